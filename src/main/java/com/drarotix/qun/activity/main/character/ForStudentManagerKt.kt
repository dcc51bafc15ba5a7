package com.drarotix.qun.activity.main.character

// 学生模式底部页签索引
const val TAB_STUDENT_BEFORE = 0
/**
 * Must match the bottom button order passed to checkTab.
 */
const val TAB_STUDENT_AFTER = 1
const val TAB_STUDENT_LEARN = 2
const val TAB_STUDENT_CORRECT = 3
const val TAB_STUDENT_ME = 4

package com.drarotix.qun.activity.classCenter.courseDetail.chapter

/**
 *class name：JumpFlag
 *
 *class description：判断是否跳转
 */
data class JumpFlag(
        private var state: Int = 0
)

package com.drarotix.qun.activity.live.contract

/**
 * 添加笔记：笔记所在的课程进度，截图的本地路径，或已上传截图的文件id
 */
data class AddNoteFlag(val lessonMs: Long, val filePath: String, val fileId: String)

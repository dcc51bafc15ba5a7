package com.drarotix.qun.activity.live.live.interact

/**
 * 课程开始和结束的通知接口
 */
interface ILessonStart {
    //开始
    fun onLessonStart()
    //结束
    fun onLessonEnd()
}

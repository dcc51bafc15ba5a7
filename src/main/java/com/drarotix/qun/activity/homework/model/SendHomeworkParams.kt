/*
 * Plain value holder for the text, course, deadline in seconds and the integer and boolean
 * settings of a homework being sent.
 */
package com.drarotix.qun.activity.homework.model

data class SendHomeworkParams(
        val content:String,
        val course:String,
        val deadlineSecond:Long,
        val needRemind: Int,
        val guardianVisible:Int,
        val channels:String,
        val submitedPublic:Int,
        val isAllowDownloadVideo: Boolean,
        val isNeedSelfComment:Boolean
)

/*
 * Callback pair for a lesson starting and for it stopping.
 */
package com.drarotix.qun.activity.room.live

interface ILessonStart {
    fun onLessonStart()
    fun onLessonStop()
}

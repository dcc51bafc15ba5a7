/*
 * Declares the four push controls an implementer must provide: start, stop, pause and resume.
 */
package com.drarotix.qun.activity.room.live.push

interface IPushAction {
    fun startPush()
    fun stopPush()
    fun pausePush()
    fun resumePush()
}

/*
 * Lets an activity expose a live-position provider, which may be null.
 */
package com.drarotix.qun.activity.room.replay.utils

interface IGetLivePosition {
    fun getLivePositionProvider(): ILivePosition?
}

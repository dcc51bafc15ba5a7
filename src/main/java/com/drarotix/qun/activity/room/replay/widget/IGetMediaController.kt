package com.drarotix.qun.activity.room.replay.widget

/**
 * Implemented by an activity that can hand out its player controller. Null means no controller is
 * available.
 */
interface IGetMediaController {
    /**
     * Not named getMediaController: Activity.getMediaController() is final.
     */
    fun getPlayController(): IMediaController?
}

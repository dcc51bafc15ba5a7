/*
 * Lets callers push playback time and a position listener into any note adapter.
 */
package com.drarotix.qun.activity.room.note.adapter

interface INoteCommonAdapter {
    fun updateLiveMillis(millis: Long)
    fun setLiveMillisListener(listener: OnUpdateLiveMillisListener?)
}

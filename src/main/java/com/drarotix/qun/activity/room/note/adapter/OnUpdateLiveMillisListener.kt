/*
 * Callback that receives the live item index each time a note adapter changes it.
 */
package com.drarotix.qun.activity.room.note.adapter

interface OnUpdateLiveMillisListener {
    fun onLiveMillisUpdated(newUpdatePos: Int)
}

/*
 * Describes one upload task, identified by id plus sceneType, with mutable progress and state.
 * Listeners and UpdateMediaManager update these fields and post the whole bean on the event bus.
 * The manager sets state 2 while a task runs and 4 when it fails.
 */
package com.drarotix.qun.activity.room.note.upload

import android.util.SparseIntArray
import com.drarotix.qun.domain.XImageData

data class UploadRequestBean(
    val id: Long,
    val chapterId: Long,
    val autoPlay: Int,
    var localVideo: String,
    var localType: String,
    var state: Int = 0,
    val sceneType: Int? = SCENE_FOR_11AB,
    var imageList: MutableList<XImageData>? = null,
    var progress: Int = 0,
    var imageProgressList: SparseIntArray? = null
) {

    fun isVideo(): Boolean {
        return localType == TYPE_VIDEO
    }

    /**
     * Creates the sparse table on first use. A later call with the same index overwrites that
     * index's value.
     */
    fun putImageProgress(index: Int, progress: Int) {
        if (imageProgressList == null) {
            imageProgressList = SparseIntArray()
        }
        imageProgressList!!.put(index, progress)
    }
}

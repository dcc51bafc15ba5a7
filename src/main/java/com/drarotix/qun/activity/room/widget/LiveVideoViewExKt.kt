/*
 * Builds the snapshot listener for the video view and routes each captured bitmap by the type of
 * its tag: a Snapshot4Cover goes to CoverManager, a String tag is saved as a PNG and posted on the
 * event bus, and a Long tag is saved and added as a note through the view's note helper. Each save
 * writes a new file named by a random UUID under the SnapShot folder of Constants.ROOT_PATH;
 * errors are printed and swallowed, and a failed snapshot shows the str_save_try toast.
 */
package com.drarotix.qun.activity.room.widget

import android.graphics.Bitmap
import com.drarotix.qun.activity.room.note.data.findAddNoteHelper
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.control.media.CoverManager
import com.drarotix.qun.activity.room.note.control.media.Snapshot4Cover
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.util.UUID

fun createSnapshotListener() : IVideoPlayer.OnSnapshotListener {
    return object : IVideoPlayer.OnSnapshotListener {
        override fun onSnapshotError(tag: Any, errorCode: Int) {
            ToastUtil.showToastById(R.string.str_save_try)
        }

        override fun onSnapshot(view: View, tag: Any, bitmap: Bitmap) {
            // Tags of any other type are ignored, since the when has no else branch.
            when (tag) {
                is Snapshot4Cover -> {
                    CoverManager.postCover(tag, bitmap)
                }
                is String -> {
                    saveSnapshotEvent(tag, bitmap)
                }
                is Long -> {
                    saveSnapshotNote(view, tag, bitmap)
                }
            }
        }
    }
}

fun saveSnapshotEvent(tag: String, bitmap: Bitmap) {
    writeSnapshotToEvent(tag, bitmap)
}

fun saveSnapshotNote(view: View, tag: Long, bitmap: Bitmap) {
    writeSnapshotToNote(view, tag, bitmap)
}

/**
 * A new random UUID per call gives each snapshot its own file name.
 */
private fun newSnapshotPath() =
        "${Constants.ROOT_PATH}/SnapShot/${UUID.randomUUID()}.png"

private fun writeSnapshotToNote(view: View, tag: Long, bitmap: Bitmap) {
    val path = newSnapshotPath()
    try {
        ImageUtils.saveBitmap(path, bitmap)
        // If saveBitmap throws, no note is added and the exception is only printed. A null result
        // from findAddNoteHelper also adds nothing.
        view.findAddNoteHelper()?.addNote(AddNoteFlag(tag, path, ""))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun writeSnapshotToEvent(tag: String, bitmap: Bitmap) {
    val path = newSnapshotPath()
    try {
        ImageUtils.saveBitmap(path, bitmap)
        // Posted only after saveBitmap returns; if it throws, no SnapShotFlag is sent.
        EventBusUtils.post(SnapShotFlag(tag, path))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Takes a snapshot of the current speaker's video and routes the result file to one of two places.
 * A start method records what the pending snapshot is for and asks NeChannelManager to capture the
 * speaker. onSnapShotResult then receives the file. With a flag set, it posts a SnapShotFlag
 * event. Without one, it adds a note for the stored course through the renderer's note helper.
 * Because flag and courseId are shared between the start methods and the result, each result is
 * handled according to the most recent start call.
 */
package com.drarotix.qun.activity.live.live

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.data.findAddNoteHelper
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class InteractSnapShot(
    private var renderer: MySurfaceViewRenderer?
) {

    private var flag: String? = null
    private var courseId: Long = 0L

    private fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * With a flag, the file goes out as an event. With no flag, it becomes a note only if a
     * renderer is set. With neither, the file is ignored.
     */
    private fun submitSnapShot(filePath: String) {
        flag?.let {
            EventBusUtils.post(SnapShotFlag(it, filePath))
        }

        renderer?.let {
            flag ?: run {
                val noteAbility = it.findAddNoteHelper()
                val addNoteFlag = AddNoteFlag(courseId, filePath, "")
                noteAbility?.addNote(addNoteFlag)
            }
        }
    }

    /**
     * A failure, or a success without a path, only shows a toast.
     */
    fun onSnapShotResult(isSuccess: Boolean, filePath: String?) {
        if (!isSuccess) {
            showToast("NIM failed.")
            return
        }

        filePath?.let { submitSnapShot(it) } ?: run { showToast("Miss file.") }
    }

    fun setRenderer(renderer: MySurfaceViewRenderer?) {
        this.renderer = renderer
    }

    /**
     * Clearing the flag sends the coming result down the note path. A speaker id of 0 or less
     * shows an error and takes no snapshot.
     */
    fun startSnapShotByCourse(courseid: Long) {
        this.flag = null
        this.courseId = courseid
        if (ActorVideoDataSource.getSpeakerId() > 0) {
            NeChannelManager.takeUserSnapshot(ActorVideoDataSource.getSpeakerId())
        } else {
            ToastUtil.showToastRes(R.string.error_params)
        }
    }

    /**
     * courseId keeps its earlier value here because only the flag path runs.
     */
    fun startSnapShotByFlag(flag: String) {
        this.flag = flag
        if (ActorVideoDataSource.getSpeakerId() > 0) {
            NeChannelManager.takeUserSnapshot(ActorVideoDataSource.getSpeakerId())
        } else {
            ToastUtil.showToastRes(R.string.error_params)
        }
    }
}

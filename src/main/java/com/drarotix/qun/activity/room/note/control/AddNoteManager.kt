/*
 * Adds a note at the current playback moment. addNote reads the position from the fragment's media
 * controller and maps it through the live-position provider when one exists. It then floors the
 * position with clampPosition and posts a save request for the chapter with empty content. The
 * reply goes to addListener, which shows toasts, tells the callback a note was added and, when the
 * server returns a star reward, shows it. The listener also acts on dialogFragment when it is set,
 * dismissing it on success and switching it to its retry view on error.
 */
package com.drarotix.qun.activity.room.note.control

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.note.AddNoteDialogFragment
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.replay.widget.getMediaControllerFromFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.ToastUtil
import kotlin.math.max

class AddNoteManager(
    private val fragment: BaseFragment,
    private val chapterId: Long,
    private val callback: ICallback,
    private val showSuccessToast: Boolean = true,
    private val autoDismiss: Boolean = true,
) {
    interface ICallback {
        fun onNoteAdded()
    }

    private val saveUrl = "/v2/course/remark/save"
    private var dialogFragment: AddNoteDialogFragment? = null

    fun addNote() {
        val mediaController = fragment.getMediaControllerFromFragment()
        // Without a media controller the position falls back to 0, which clampPosition then raises
        // to at least the live floor.
        val pos = mediaController?.currentPosition ?: 0L
        // With a live-position provider the player time is converted to its time base; otherwise
        // the raw player time is used.
        val position = fragment.getLivePosition()?.toLivePosition(pos) ?: pos
        val builder = ApiEnqueue.Builder(saveUrl).apply {
            addLong("chapter_id", chapterId)
            addInt("type", 8)
            addLong("msec", clampPosition(position))
            addString("content", "")
        }
        ApiWorkflow.request(
            fragment.requireActivity() as BaseActivity,
            builder,
            addListener,
            false
        )
    }

    /**
     * Floors the sent msec at what the provider maps player time 0 to. For example, if 0 maps to
     * 30000 and the position maps to 12000, 30000 is sent. Without a provider the floor is 0, so
     * negative values become 0.
     */
    private fun clampPosition(pos: Long): Long {
        val relativePos = fragment.getLivePosition()?.toLivePosition(0) ?: 0L
        return max(pos, relativePos)
    }

    private val addListener: BaseOnApiModelListener<AddRemarkResponse> =
        object : BaseOnApiModelListener<AddRemarkResponse>() {

            override fun onSuccess(data: AddRemarkResponse) {
                if (showSuccessToast) {
                    ToastUtil.showToastById(R.string.str_note_success)
                }
                dialogFragment?.dismiss()
                // The callback and the star reward run only when the reply carries a remark; a
                // missing remark shows an error toast and stops there.
                if (data.remark == null) {
                    ToastUtil.showToastById(R.string.err_param_is_null)
                    return
                }
                callback.onNoteAdded()
                data.starBean?.let {
                    // requireContext throws if the fragment is no longer attached when the reply
                    // arrives.
                    val ctx = fragment.requireContext()
                    NoteUtils.showStarReward(ctx, it, chapterId)
                }
            }

            override fun onErrorMessage(response: AddRemarkResponse?, err: Int, msg: String?) {
                // The base listener handles the error message first; the dialog, if set, then
                // shows its retry view.
                super.onErrorMessage(response, err, msg)
                dialogFragment?.showTryView()
            }
        }
}

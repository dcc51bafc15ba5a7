/*
 * Shows a dialog for awarding stars to a live-room user and, once a number is confirmed, posts it
 * to the give_star endpoint. popupDialog reads the cached star total, gets the user's display name
 * and wires the dialog's confirm button to sendGiveStarRequest, which builds the request from the
 * activity's live model. The reply goes to a fresh listener whose tag carries that model and
 * number. On success the chapter's star info is adjusted and saved.
 */
package com.drarotix.qun.activity.room.live.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.EncourageStarDialogFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.LessonPositionUtils
import com.drarotix.qun.activity.room.live.utils.StudentsUtil
import com.drarotix.qun.activity.room.star.util.StarChangeUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.CacheMyAccountInfo
import org.json.JSONObject

object GiveStarUtil {
    /**
     * 弹出颁奖弹框
     */
    fun popupDialog(fragment: BaseFragment, bean: LiveUserBean) {
        // Without an attached activity there is no fragment manager to show the dialog in, so
        // nothing happens.
        val activity = fragment.activity ?: return
        // Any exception while reading the total or showing the dialog is swallowed, which leaves
        // no dialog and sends no request.
        try {
            val totalStarTmp = CacheMyAccountInfo.getStarTotal(activity)
            val name = with(StudentsUtil) { bean.getDisplayName() }
            EncourageStarDialogFragment.newInstance(name, totalStarTmp, 0).also { dialog ->
                dialog.setOnClickConfirmListener(object : EncourageStarDialogFragment.OnClickConfirmListener {
                    override fun onConfirm(fragment: EncourageStarDialogFragment, v: View, number: Int) {
                        sendGiveStarRequest(activity, bean, number)
                        fragment.dismiss()
                    }
                })
            }.show(activity.supportFragmentManager, "GiveStar")
        } catch (ignored: Exception) {
        }
    }

    /**
     * 发送请求
     */
    private fun sendGiveStarRequest(activity: FragmentActivity, bean: LiveUserBean, number: Int) {
        // A missing live model drops the request silently, and the confirm handler still dismisses
        // the dialog afterwards.
        val model = activity.getLiveModel() ?: return
        val builder = ApiEnqueue.Builder("/v1/live/give_star").apply {
            addLong("qid", model.qunId)
            addLong("course_id", model.courseId)
            addLong("chapter_id", model.chapterId)
            addString("token", model.token)
            addInt("star_value", number)
            addString("suid", bean.userId!!)
            // Adds the playback position to this same builder, so it is sent along with the other
            // fields.
            LessonPositionUtils.addPlaybackPosition(this)
        }
        // Each request gets its own listener, so every reply uses the values it was sent with.
        val listener = onEncourageStarListener
        listener.tag = Params(model, number)
        ApiWorkflow.request(activity, builder, listener, true, true)
    }

    private val onEncourageStarListener get() = object : OnWorkflowListener() {
        // Only its request holds this listener, so the request keeps it strongly.
        override fun isWeak(): Boolean = false

        override fun onSuccessInUiThread(json: JSONObject) {
            // The tag set in sendGiveStarRequest carries the model and the count; if it is absent
            // or the model has no star info, the reply is ignored.
            val params = tag as? Params
            val starInfo = params?.model?.starInfo ?: return
            // The count is negated, so awarding 3 stars passes -3.
            starInfo.chapterStarValueChange(-params.number)
            StarChangeUtils.saveStarChange(
                    starInfo,
                    params.model.courseId,
                    params.model.chapterId)
        }
    }

    private data class Params(val model: EnterClassModel, val number: Int)
}

/*
 * Asks the user to confirm giving a live-room user the compere role or removing it, then sends the
 * matching request and refreshes the calling fragment on success. The bean's compere flag picks
 * both the dialog text and the endpoint. The fragment is carried through the confirm callback into
 * the request and its listener.
 */
package com.drarotix.qun.activity.room.live.dialog

import android.content.DialogInterface
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.live.utils.StudentsUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject

object SetCompereUtil {
    /**
     * 设置或取消主持人
     */
    fun showCompereDialog(fragment: BaseFragment, bean: LiveUserBean) {
        val context = fragment.context ?: return

        // The chosen string is a format pattern filled with the user's display name; the same flag
        // is read again when the request is built.
        val message = if (bean.compere) {
            context.getString(R.string.tip_cancel_compere)
        } else {
            context.getString(R.string.tip_set_compere)
        }.format(with(StudentsUtil) { bean.getDisplayName() })

        MyAlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok) { dialog, which ->
                    onCompereConfirmed(fragment, bean, dialog, which)
                }.create()?.show()
    }

    /**
     * Sends before dismissing, and the button index is not checked because only the positive
     * button is wired to this handler.
     */
    private fun onCompereConfirmed(fragment: BaseFragment, bean: LiveUserBean, dialog: DialogInterface, which: Int) {
        sendCompereRequest(fragment, bean)
        dialog.dismiss()
    }

    /**
     * 发送请求
     */
    private fun sendCompereRequest(fragment: BaseFragment, bean: LiveUserBean) {
        val model = fragment.getLiveModel() ?: return
        val url = if (bean.compere) {
            "/v1/live/cancel_compere"
        } else {
            "/v1/live/set_compere"
        }
        val builder = ApiEnqueue.Builder(url).apply {
            addLong("qid", model.qunId)
            addLong("course_id", model.courseId)
            addLong("chapter_id", model.chapterId)
            addString("token", model.token)
            addString("uid", bean.userId!!)
        }
        // The listener keeps a strong reference to the fragment until the reply arrives.
        ApiWorkflow.request(fragment, builder, OnListener(fragment), true)
    }

    private class OnListener(private val fragment: BaseFragment) : OnWorkflowListener() {
        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Only fragments implementing ILiveSubFragment are refreshed; others get no visible
            // update.
            if (fragment is ILiveSubFragment) {
                fragment.refresh()
            }
        }
    }
}

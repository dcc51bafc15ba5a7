/*
 * Loads a multi-person chat's data from the server and holds it in public fields, then hands it to
 * the view. The setting methods send one-field requests and update the local chat list when they
 * succeed. The exit request finishes the activity. Every method that reads qunBean with !! needs a
 * successful load first.
 */
package com.drarotix.qun.activity.qun.set

import android.app.Activity
import android.content.Intent
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.domain.ChaoQun
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

internal class MultiChatSetPresenter(
    private val activity: BaseActivity, private val qunId: Long,
    private val view: MultiChatSetContract.View
) : MultiChatSetContract.Presenter {
    /**
     * Null until getQunListener's UI step deserializes the "qun" object; it is replaced on every
     * later load.
     */
    var qunBean: QunBean? = null
    var chaoQun: ChaoQun? = null
    var qunJson: JSONObject? = null
    var permission: QunPermission? = null


    private val getQunListener: OnWorkflowListener = object : OnWorkflowListener() {
        // Runs before the UI-thread step and parses the same "qun" object into chaoQun.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            qunJson = json.optJSONObject("qun")
            qunJson?.let {
                chaoQun = CqObjectUtils.toChaoQun(it)
            }
        }

        // Parses "qun" again on the UI thread, builds the logged-in user's permission,
        // deserializes the QunBean and renders it. If "qun" is missing, nothing is rendered and
        // the earlier values stay.
        override fun onSuccessInUiThread(json: JSONObject) {
            qunJson = json.optJSONObject("qun")
            qunJson?.let {
                val userId: Long = AppUtils.getLoginUid()
                permission = QunSrcUtil.buildPermission(userId, it)
                qunBean = Xson().fromJsonClass(qunJson.toString(), QunBean::class.java)
                renderView()
            }
        }
    }

    private val setChatNotifyListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getCurrentUid())
        }
    }

    private val setHintChatCardListener = object : OnWorkflowListener() {
        // Holds the value most recently sent by setHideCard, so the success handler writes that
        // same value into the local chat list.
        var hideCard = 0

        override fun onSuccessInUiThread(json: JSONObject) {
            ChatListManager.updateJsonField(
                Xnw.getInstance(),
                AppUtils.getCurrentUid(),
                2,
                qunId,
                "hide_card",
                hideCard
            )
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getCurrentUid())

            // Tells broadcast receivers to refresh, with the extra refresh=multi.
            activity.sendBroadcast(Intent(Constants.S).putExtra("refresh", "multi"))
        }
    }
    private val quitListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // org.json's getString and getInt throw if "msg" or "errcode" is missing. The toast is
            // shown whatever the result; only errcode 0 removes the chat entry and closes the
            // screen.
            val msg = json.getString("msg")
            val errcode = json.getInt("errcode")
            AppUtils.showToast(activity, msg, true)

            if (errcode == 0) {
                val uid: Long = AppUtils.getLoginUid()
                ChatListManager.deleteChatEntry(
                    activity,
                    uid,
                    2,
                    qunBean!!.qunId!!
                )
                activity.sendBroadcast(Intent(Constants.J))

                // Returns dismiss_qun_flag=1 to the caller along with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("dismiss_qun_flag", 1))
                activity.finish()
            }
        }
    }

    private fun loadQun(qid: Long) {
        val b = ApiEnqueue.Builder("/v1/weibo/get_qun")
        b.addLong("qid", qid)
        // The last argument is true only before the first load, while qunBean is still null.
        ApiWorkflow.request(activity, b, getQunListener, qunBean == null)
    }

    fun exitMultiSession() {
        val builder = ApiEnqueue.Builder("/v1/weibo/exit_multi_session")
        builder.addLong("qid", qunBean!!.qunId!!)
        ApiWorkflow.request(activity, builder, quitListener)
    }

    fun setChatPushStatus(status: Boolean) {
        val b = ApiEnqueue.Builder("/v1/weibo/set_chat_push_status")
        b.addLong("qid", qunBean!!.qunId!!)
        // The boolean is inverted: true, meaning the box is checked, sends 0, and false sends 1.
        b.addInt("status", if (!status) 1 else 0)
        ApiWorkflow.request(activity, b, setChatNotifyListener)
    }


    fun setHideCard(hide: Boolean) {
        val b = ApiEnqueue.Builder("/v1/weibo/set_groupcard")
        b.addLong("qid", qunBean!!.qunId!!)
        // Set before the request so the listener reads the matching value when it succeeds.
        setHintChatCardListener.hideCard = if (hide) 1 else 0
        b.addInt("hide_card", setHintChatCardListener.hideCard)
        ApiWorkflow.request(activity, b, setHintChatCardListener, true)
    }

    fun renderView() {
        // Called only right after getQunListener has assigned qunBean, so the !! holds there.
        view.showQun(qunBean!!)
    }

    fun refreshQun() {
        loadQun(qunId)
    }

}

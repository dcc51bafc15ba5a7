/*
 * Turns actions on a group settings screen into server requests and screen launches. Each toggle
 * method builds an ApiEnqueue request with a group id and a flag, then hands it to ApiWorkflow
 * with a listener. On success on the UI thread, that listener refreshes home data or the chat list
 * and marks the model as changed. addLabel and deleteLabel open the label manager for the group or
 * the class, and saveLabels opens the chat filter screen. One model, built from the activity, is
 * shared with the view through getModel.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter

import android.content.Intent
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

class QunLabelMgrCommonPresenter(
    private val activity: BaseActivity,
    private val view: QunLabelMgrCommonInteract.IView
) :
    QunLabelMgrCommonInteract.IPresenter {

    /**
     * Built once per presenter; the view reads this same instance through getModel, so whatever
     * the listeners store here is what refreshState shows.
     */
    private val model: QunLabelMgrCommonModel = QunLabelMgrCommonModel(activity)

    override fun start() {
    }

    override fun getModel(): QunLabelMgrCommonModel {
        return model
    }

    override fun setSortMode(sortMode: Boolean) {
        val param = "unsub"
        // A true argument maps to "unsub" and false to "sub", e.g. setSortMode(false) sends
        // action=sub for the group's qid.
        val action = if (!sortMode) "sub" else param
        val builder = ApiEnqueue.Builder("/v1/weibo/set_qlog_push_status")
        builder.addLong("qid", model.qid)
        builder.addString("action", action)
        // Shares weiboNotifyListener with setAllowEdit, so success of either request triggers a
        // home data sync and setChanged(true).
        ApiWorkflow.request(activity, builder, weiboNotifyListener)
    }

    override fun setAllowEdit(allowEdit: Boolean) {
        val params = ApiEnqueue.Builder("/v1/weibo/modify_qun_post_priv")
        params.addLong("qid", model.qid)
        // Sent as the string "0" or "1", the same form the view compares allowPost against when it
        // sets the checkbox.
        params.addString("allow_post", if (!allowEdit) "0" else "1")
        ApiWorkflow.request(activity, params, weiboNotifyListener)
    }

    override fun addLabel() {
        val id = model.qid
        // Acts only with a positive qid and non-empty qunInfo; otherwise the click does nothing.
        if (id > 0 && ValueUtil.isNotEmpty(model.qunInfo)) {
            StartActivityUtils.openLabelMgr(
                activity, id.toString(), model.qunInfo,
                true
            )
        }
    }

    override fun deleteLabel() {
        // Uses the class id and class info instead of qid and qunInfo, under the same positive-id
        // and non-empty guard.
        val id = model.getClassId()
        if (id > 0 && ValueUtil.isNotEmpty(model.getClassInfo())) {
            StartActivityUtils.openLabelMgr(
                activity, id.toString(), model.getClassInfo(),
                true
            )
        }
    }

    override fun setDragEnabled(dragEnabled: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_qun_chat")
        builder.addLong("qid", model.getClassId())
        // The flag is inverted: enabling sends disable_qun_chat=0 and disabling sends 1, keyed by
        // the class id rather than qid.
        builder.addInt("disable_qun_chat", if (!dragEnabled) 1 else 0)
        ApiWorkflow.request(activity, builder, openQunChatListener)
    }

    override fun setShowHint(alert: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/set_chat_push_status")
        builder.addLong("qid", model.getClassId())
        // status is 0 when alerts are on and 1 when off, matching the view, which checks the box
        // when qchatPushStatus is 0.
        builder.addInt("status", if (!alert) 1 else 0)
        ApiWorkflow.request(activity, builder, chatNotifyListener)
    }

    override fun saveLabels() {
        val intent = Intent(activity, ChatFilterActivity::class.java)
        intent.putExtra("qunid", model.getClassId())
        intent.putExtra("new_msg_db", "new_msg_db")
        intent.putExtra("from", "label_common_mgr")
        // The same class id goes out twice: as a Long under "qunid" and as a String under
        // "target_id".
        intent.putExtra("target_id", model.getClassId().toString())
        intent.putExtra("chat_type", 2)
        // The title comes from the "name" extra and falls back to "chat_title"; if both are empty,
        // no title extra is added.
        var name = activity.intent.getStringExtra("name")
        if (!ValueUtil.isNotEmpty(name)) {
            name = activity.intent.getStringExtra("chat_title")
        }
        if (ValueUtil.isNotEmpty(name)) {
            intent.putExtra("chat_title", name)
        }
        activity.startActivity(intent)
    }

    private val qunListener = object : OnWorkflowListener() {

        override fun onSuccessInBackground(json: JSONObject) {
            // Runs off the UI thread: it stores the JSON, the converted chao qun and the
            // permission, then persists the group under the online uid and qid. A response without
            // "qun" leaves the model untouched.
            val jsQun = json.optJSONObject("qun")
            if (jsQun != null) {
                model.setJson(jsQun)
                model.setChaoQun(CqObjectUtils.toChaoQun(jsQun))
                model.setPermission(QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsQun))
                QunsContentProvider.setQunInfo(
                    activity, OnlineData.getUid(), model.qid,
                    jsQun
                )
            }
        }

        // Runs after the background step, so refreshView reads the already updated model.
        override fun onSuccessInUiThread(json: JSONObject) {
            synchronized(this@QunLabelMgrCommonPresenter.javaClass) {
                view.refreshView()
            }
        }
    }

    private val classQunListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
            val jsQun = json.optJSONObject("qun")
            if (jsQun != null) {
                model.setJson(jsQun)
                model.setChaoQun(CqObjectUtils.toChaoQun(jsQun))
                model.setPermission(QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsQun))
                QunsContentProvider.setQunInfo(
                    activity, OnlineData.getUid(), model.qid,
                    jsQun
                )
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            synchronized(QunLabelMgrCommonPresenter::class.java) {
                view.refreshView()
            }
        }
    }

    private val openQunChatListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid())
            // Only records a change; the local model's own fields are not updated from this
            // response.
            model.setChanged(true)
        }
    }

    private val chatNotifyListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getCurrentUid())
            model.setChanged(true)
        }
    }

    private val weiboNotifyListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid())
            model.setChanged(true)
        }
    }
}

/*
 * Drives a group settings screen: reloadQun fetches the group JSON, whose listener caches it
 * locally on a background thread, then builds the permission, bean and title on the UI thread and
 * hands them to the view. Every setting method sends one request keyed by the loaded bean's qunId
 * and, on success, refreshes home data or the chat list. Dismissing and quitting both end in
 * notifyQunDismissed, which clears local records and closes the activity. A successful fetch must
 * therefore come first, because the setting methods dereference qunBean with !!.
 */
package com.drarotix.qun.activity.qun.set

import android.app.Activity
import android.content.Intent
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.domain.ChaoQun
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.xson.Xson
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The constructor's qunId is used for fetching and the chat-card update, while the other requests
 * read the id from the loaded qunBean.
 */
class QunSetPresenter02(private val activity: BaseActivity, private val qunId: Long, private val view: QunSetContract02.View) : QunSetContract02.Presenter {
    /**
     * Stays null until the first successful fetch reaches its UI callback, which is the
     * precondition for dismissQun, modifyQunIcon, modifyQunChat and the push and card setters.
     */
    var qunBean: QunBean?=null
    private var qunTitle: String?=null
    /**
     * Written twice per response, once by the background callback and once by the UI callback,
     * from the same "qun" object.
     */
    var qunJson: JSONObject?=null
    var chaoQun:ChaoQun?=null
    var permission: QunPermission?=null

    companion object{

        /**
         * Holds the activity only weakly, so if the screen has been collected before the response
         * arrives, success does nothing.
         */
        class QuitQunListener(private var activityRef: WeakReference<Activity?>?, private var qunId: Long) : OnWorkflowListener() {
            override fun isWeak(): Boolean {
                return false
            }

            override fun onSuccessInUiThread(json: JSONObject) {
                if (activityRef != null) {
                    val activity = activityRef?.get()
                    if (activity != null) {
                        notifyQunDismissed(activity, qunId)
                    }
                }
            }
        }

        /**
         * Lives in the companion so a caller can leave a followed group without building a
         * presenter.
         */
        fun quitFollowQun(activity: Activity, qunId: Long) {
            val builder = ApiEnqueue.Builder("/v1/weibo/delete_follow_qun")
            builder.addLong("qid", qunId)
            ApiWorkflow.request(activity, builder, QuitQunListener(WeakReference(activity), qunId))
        }

        /**
         * Cleans up in order: removes the type-0 chat entry and home record, resyncs both lists,
         * broadcasts the removal, then sets RESULT_OK with dismiss_qun_flag 1 before finish so the
         * caller receives that result.
         */
        private fun notifyQunDismissed(activity: Activity, qunId: Long) {
            val app = activity.applicationContext
            ChatListManager.deleteChatEntry(app, AppUtils.getCurrentUid(), 0, qunId)
            HomeDataManager.deleteQun(app, AppUtils.getCurrentUid(), qunId)
            HomeDataManager.syncHomeData(app, AppUtils.getCurrentUid())
            ChatListManager.refreshChatList(app, AppUtils.getCurrentUid())
            activity.sendBroadcast(Intent(Constants.ACTION_QUN_REMOVED))
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("dismiss_qun_flag", 1))
            activity.finish()
        }
    }

    private val getQunListener = object : OnWorkflowListener() {
        // Background half: converts and stores the group under the online uid; if the response has
        // no "qun" object, nothing is cached.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            qunJson = json.optJSONObject("qun")
            qunJson?.let {
                chaoQun = CqObjectUtils.toChaoQun(it)
                val myUid = OnlineData.getUid()
                QunsContentProvider.setQunInfo(activity, myUid, qunId, it)
            }
        }
        override fun onSuccessInUiThread(json: JSONObject) {
            qunJson = json.optJSONObject("qun")
            qunJson?.let {
                // UI half: a response without "qun" leaves every field unchanged and never calls
                // the view.
                permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), it)
                qunBean = Xson().fromJsonClass(it.toString(), QunBean::class.java)
                // A title is composed only for groups carrying class_info; otherwise qunTitle
                // keeps whatever setQunTitle or an earlier fetch left. For example, rxnf "2019",
                // schname "North" and name "Class 3" give "2019 North Class 3".
                if (it.has("class_info")) {
                    val classInfo = it.optJSONObject("class_info")
                    val schoolInfo = it.optJSONObject("school_info")
                    val rxnf = SJ.getString(classInfo, "rxnf")
                    val schname = SJ.getString(schoolInfo, "schname")
                    val name = qunBean!!.name
                    qunTitle = "$rxnf $schname $name"
                }
                // Runs after qunBean and qunTitle are assigned, so the view gets this response's
                // values.
                showQunInfo()
            }
        }
    }
    private fun fetchQun(id: Long) {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_qun")
        builder.addLong("qid", id)
        // The fourth argument is true only while no bean has been loaded yet, so it differs
        // between the first load and later reloads.
        ApiWorkflow.request(activity, builder, getQunListener, qunBean== null)
    }

    fun dismissQun() {
        val builder = ApiEnqueue.Builder("/v1/weibo/dismiss_qun")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        ApiWorkflow.request(activity, builder, dissolveQunListener)
    }

    /**
     * True only for a loaded bean whose labelInt is exactly 1; a null bean or a null label yields
     * false.
     */
    fun isQunFlagOn(): Boolean {
        return qunBean!= null && qunBean!!.labelInt != null && qunBean!!.labelInt!!.toInt() == 1
    }

    private val modifyQunIconListener = object : OnWorkflowListener() {
        // Refetches the group so the view receives the new icon data, then resyncs the home list.
        override fun onSuccessInUiThread(json: JSONObject) {
            reloadQun()
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid())
        }
    }
    fun modifyQunIcon(captureFileId: String, croppedFileId: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_qun_icon")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        // The uncropped capture goes as photo_fileid and the cropped image as icon_fileid.
        builder.addString("photo_fileid", captureFileId)
        builder.addString("icon_fileid", croppedFileId)
        ApiWorkflow.request(activity, builder, modifyQunIconListener)
    }

    private val openQunChatListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid())
        }
    }
    fun modifyQunChat(isSwitchChecked: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_qun_chat")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        // The switch means "chat enabled", so checked sends disable_qun_chat 0 and unchecked sends
        // 1.
        builder.addInt("disable_qun_chat", if (isSwitchChecked) 0 else 1)
        ApiWorkflow.request(activity, builder, openQunChatListener)
    }

    private val dissolveQunListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // Takes the id from the current bean at response time; if the bean or its id is null,
            // no cleanup or finish happens.
            qunBean?.let {
                if(it.qunId!=null)
                    notifyQunDismissed(activity, it.qunId!!.toLong())
            }
        }
    }

    fun quitQun() {
        // Does nothing when no bean or id is loaded, unlike the setters, which require them.
        qunBean?.qunId?.let { quitFollowQun(activity, it.toLong()) }
    }

    /**
     * A later fetch replaces this title only if the response has class_info.
     */
    fun setQunTitle(title: String?) {
        qunTitle = title
    }

    fun setChatPushStatus(isSwitchChecked: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/set_chat_push_status")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        // Inverted like modifyQunChat: checked sends status 0.
        builder.addInt("status", if (isSwitchChecked) 0 else 1)
        ApiWorkflow.request(activity, builder, setChatNotifyListener)
    }

    private val setChatNotifyListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getCurrentUid())
        }
    }

    private val setWeiboNotifyListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getCurrentUid())
        }
    }

    private val setHintChatCardListener = object : OnWorkflowListener() {
        // value sent with the request, written into the local chat entry on success
        var hideCard:Int = 0
        // Mirrors the sent value into the local type-0 chat entry for the constructor qunId,
        // refreshes the chat list and broadcasts a "qun" refresh.
        override fun onSuccessInUiThread(json: JSONObject) {
            ChatListManager.updateJsonField(Xnw.getInstance(), AppUtils.getCurrentUid(), 0, qunId, "hide_card", hideCard)
            ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getCurrentUid())
            activity.sendBroadcast(Intent(Constants.ACTION_REFRESH).putExtra("refresh", "qun"))
        }
    }

    fun setHintChatCard(isSwitchChecked: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/set_groupcard")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        // Not inverted: checked means hide, so it sends 1.
        setHintChatCardListener.hideCard = if (isSwitchChecked) 1 else 0
        builder.addInt("hide_card", setHintChatCardListener.hideCard)
        ApiWorkflow.request(activity, builder, setHintChatCardListener)
    }

    fun setQlogPushStatus(isSwitchChecked: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/weibo/set_qlog_push_status")
        builder.addLong("qid", qunBean?.qunId!!.toLong())
        // Checked unsubscribes ("unsub") and unchecked subscribes ("sub"), and success resyncs
        // home data.
        builder.addString("action", if (isSwitchChecked) "unsub" else "sub")
        ApiWorkflow.request(activity, builder, setWeiboNotifyListener)
    }

    fun showQunInfo(){
        // Requires a loaded bean; it is called from the fetch listener after assignment.
        view.showQunInfo(qunBean!!, qunTitle)
    }

    fun reloadQun(){
        // The entry point for loading; it works before any bean exists because it uses the
        // constructor id.
        fetchQun(qunId)
    }
}

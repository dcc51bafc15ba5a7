/*
 * Routes the app to a screen in response to push data. That data is either a key-value map from a
 * push receiver (gotoByMap) or a NotifyData taken from OsNotifyMgr or the launching intent's
 * "data" extra (gotoByNotifyBar). Both entry points share mActionMills: a dispatch within 1000 ms
 * of the last handled one is ignored, and an unknown type resets it to 0 so the next call is not
 * blocked. Each returns a tab code (TAB_CHAT_LIST, 2 for the qun list, TAB_DONE, or -1 when there
 * is nothing to dispatch) for the caller to act on. restoreAudio and setRestoreAudio form a
 * separate path through a bundle flag.
 */
package com.drarotix.qun.activity.main.util

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.model.UserTitleBean
import com.drarotix.qun.activity.friends.HomeContactsActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.score.ScoreWeiboListActivity
import com.drarotix.qun.activity.startup.SplashActivity
import com.drarotix.qun.activity.weibolist.MsgAtMeActivity
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.datadefine.NotifyData
import com.drarotix.qun.engine.push.ShowNotification
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class DispatchAction(private val mActivity: BaseActivity) {

    /**
     * Read once from the launching intent's "data" extra in init; it is null when the activity was
     * not started with such an extra, which isNotNewIntent reports.
     */
    private val intentData: Serializable?
    private val mLava: Xnw
    /**
     * Time of the last handled dispatch in milliseconds; it is set before the screen is opened, so
     * a dispatch that later throws still throttles the next second.
     */
    private var mActionMills: Long = 0

    private 
	/**
	 * Removes the activity tagged with MainActivity's simple name, except while RoomPlaySupplier
	 * reports play content, so an active room is not torn down.
	 */
	fun closeActivities() {
        if (!RoomPlaySupplier.hasPlayContent()) {
            mLava.removeActivityByTag(MainActivity::class.simpleName!!)
        }
    }

    private 
	/**
	 * JSONObject.getString throws JSONException when qid or qun_name is missing, which
	 * gotoByNotifyBar catches. "multi_session_chat" opens the chat with the stored qun name, and
	 * any other chat type opens it from the list. Activities are closed only when a non-empty qid
	 * is present.
	 */
	fun gotoGroupChat(data: NotifyData) {
        val obj = JSONObject(data.jsonData)
        val qid = obj.getString("qid")
        if (T.isNotEmpty(qid)) {
            closeActivities();
            if ("multi_session_chat" == data.chatType) {
                StartActivityUtils.openChat(mActivity, qid, obj.getString("qun_name"))
            } else {
                StartActivityUtils.openChatFromList(mActivity, qid)
            }
        } else {
            log2sd("gotoGroupChat qid is empty")
        }
    }

    private 
	/**
	 * Reads data.message.cuser from the JSON; a missing object throws JSONException. System
	 * messages open the class-center chat with the sender's org fields. Otherwise a person chat
	 * opens only for a positive id; optLong gives 0 when id is absent, so that case is only
	 * logged.
	 */
	fun gotoMessage(data: NotifyData) {
        val jo = JSONObject(data.jsonData)
        val dat = jo.getJSONObject("data")
        val msg = dat.getJSONObject("message")
        val cUser = msg.getJSONObject("cuser")
        val icon = cUser.optString("icon")
        var userId = cUser.optLong("id")
        if ("system" == msg.optString("content_type")) {
            val nickName = cUser.optString("nickname")
            val name = DisplayNameUtil.getDisplayNameOf(cUser)
            val remark = cUser.optString("remark")
            val orgId = cUser.optLong("org_id")
            val orgAddress = cUser.optString("org_address")

            closeActivities()
            StartActivityUtils.openClassCenterChat(mActivity,
                    nickName, remark, icon, userId.toString(), orgId.toString(), name, orgAddress,
                    "HomeMsgActivity")
        } else {
            if (userId > 0) {
                closeActivities()
                // 打开跟此人的聊天界面
                val name = DisplayNameUtil.getDisplayName(mActivity, AppUtils.getLoginUid(), 1, userId, cUser)
                val userInfo = UserTitleBean()
                userInfo.titleText = name
                userInfo.id = userId
                userInfo.icon = icon
                JumpPersonChatUtil.openChat(mActivity, userInfo, false, null)
            } else {
                log2sd("gotoMessage userId <=0")
            }
        }
    }

    private 
	/**
	 * Clears the matching OS notification before showing the notice list.
	 */
	fun gotoNotify() {
        OsNotifyMgr.cancelNotify(11)
        StartActivityUtils.openNoticeList(mActivity)
    }

    private 
	/**
	 * Returns 2 only when a forum qun is opened, otherwise 10 (TAB_DONE). For example, channel
	 * "work" gives 10, no channel with qid "5" gives 2, and an unknown channel with no qid opens
	 * nothing and gives 10.
	 */
	fun gotoReminder(data: NotifyData): Int {
        val channel = data.channel
        if (T.isNotEmpty(channel) && channel == "notify") {
            closeActivities()
            gotoNotify()
        } else if (T.isNotEmpty(channel) && channel == "work") {
            closeActivities()
            gotoWork()
        } else {
            val qid = data.qid
            if (T.isNotEmpty(qid)) {
                closeActivities()
                StartActivityUtils.enterForumQunByName(mActivity, qid)
                return 2
            }
        }
        return 10
    }

    private 
	fun gotoWork() {
        OsNotifyMgr.cancelNotify(12)
        StartActivityUtils.openHomeWorkList(mActivity)
    }

    private 
	/**
	 * True only when the extras carry restore_audio equal to 1, the value setRestoreAudio writes;
	 * getInt returns 0 for an absent key.
	 */
	fun isRestoreAudio(intent: Intent?): Boolean {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null && bundle.getInt("restore_audio") == 1) {
                return true
            }
        }
        return false
    }

    private 
	/**
	 * An empty uid does nothing. A non-numeric uid makes the first Long.valueOf throw, the outer
	 * handler catches it, and no chat opens. The title is set only when an icon URL is known.
	 */
	fun onActionChat(params: Map<String, String>) {
        val p = params["uid"]
        if (p != null) {
            try {
                if (p.isNotEmpty()) {
                    val myUserId = AppUtils.getLoginUid()
                    val uid = java.lang.Long.valueOf(p)
                    val name = DisplayNameUtil.getDisplayName(mActivity, myUserId, 1, uid, null)
                    val iconUrl = DisplayNameUtil.getIconUrl(mActivity, myUserId, 1, uid)
                    val userInfo = UserTitleBean()
                    var userId: Long = 0
                    try {
                        userId = java.lang.Long.valueOf(p)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                    userInfo.id = userId
                    if (T.isNotEmpty(iconUrl)) {
                        userInfo.icon = iconUrl
                        userInfo.titleText = name
                    } else {
                        userInfo.icon = ""
                    }
                    JumpPersonChatUtil.openChat(mActivity, userInfo, false, null)
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns -1 for a null map. The throttle check runs before OsNotifyMgr.pollNotifyData, and
     * the polled result is not used here. Unlike gotoByNotifyBar, screens open without
     * closeActivities. For example, type=group_chat returns TAB_CHAT_LIST (1), weibo_reminder with
     * a qid returns 2, and other handled types return TAB_DONE.
     */
    fun gotoByMap(map: Map<String, String>?): Int {
        if (map == null) {
            Log.i("MzPushMessageReceiver", "onAction: extras == null")
            return -1
        }

        AppUtils.logOemPush("MainActivity : $map")
        // If the last action was at 5000 ms and the call comes at 5600 ms, 6000 > 5600, so
        // TAB_DONE is returned without acting.
        if (mActionMills + 1000 > System.currentTimeMillis()) {
            return TAB_DONE
        }
        OsNotifyMgr.pollNotifyData()
        var ret = TAB_DONE
        val type = map["type"]
        try {
            mActionMills = System.currentTimeMillis()
            when (type) {
                "at_comment", "at_weibo" -> {
                    OsNotifyMgr.cancelNotify(14)
                    val intent = Intent(mActivity, MsgAtMeActivity::class.java)
                    mActivity.startActivity(intent)
                }
                "message" -> {
                    onActionChat(map)
                }
                "system_notify" -> {
                    Intent(mActivity, MsgSystemTabActivity::class.java).let {
                        mActivity.startActivity(it)
                    }
                }
                "weibo_reminder" -> {
                    val channel = map["channel"]
                    if (T.isNotEmpty(channel) && channel == "notify") {
                        gotoNotify()
                    } else if (T.isNotEmpty(channel) && channel == "work") {
                        gotoWork()
                    } else {
                        val qid = map["qid"]
                        if (T.isNotEmpty(qid)) {
                            ret = 2
                            StartActivityUtils.enterForumQunByName(mActivity, qid)
                        }
                    }
                }
                "group_chat" -> {
                    ret = TAB_CHAT_LIST
                    val qid = map["qid"]
                    if ("mchat" == map["chat_type"]) {
                        StartActivityUtils.openChat(mActivity, qid, "")
                    } else {
                        StartActivityUtils.openChatFromList(mActivity, qid)
                    }
                }
                "new_fans" -> {
                    Intent(mActivity, HomeContactsActivity::class.java).let {
                        mActivity.startActivity(it)
                    }
                }
                else -> {
                    AppUtils.logDebug("[push action]", "type=$type")
                    // Resets the throttle so an unhandled type does not block a real action in the
                    // next second.
                    mActionMills = 0
                }
            }
            val taskID = mActivity.taskId
            SplashActivity.logDebug("$taskID action $type")
            return ret
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return ret
        }
    }

    /**
     * Takes data from OsNotifyMgr first and falls back to the intent's NotifyData. If neither
     * exists, the return inside run exits the whole function with -1. NullPointerException or
     * JSONException is logged and the current ret is returned, which is TAB_DONE unless a branch
     * had already set it.
     */
    fun gotoByNotifyBar(): Int {
        var ret = TAB_DONE
        try {
            if (mActionMills + 1000 > System.currentTimeMillis()) {
                log2sd("gotoByNotifyBar tooFast")
                return ret
            }
            var data = OsNotifyMgr.pollNotifyData()
            run {
                if (data != null) {
                    return@run
                }
                data = intentData as? NotifyData
                if (data != null) {
                    return@run
                }
                return -1
            }
            // The push payload is logged to the server before the throttle timestamp is updated.
            RequestServerUtil.writeLog("/api/push", data!!.toString())
            mActionMills = System.currentTimeMillis()
            val type = data!!.msgType
            log2sd("gotoByNotifyBar msgType=$type")
            when (type) {
                "at_comment", "at_weibo" -> {
                    // 提醒
                    OsNotifyMgr.cancelNotify(14)
                    closeActivities()
                    mActivity.startActivity(Intent(mActivity, MsgAtMeActivity::class.java))
                    ret = TAB_DONE
                }
                "message" -> {
                    // Returns TAB_CHAT_LIST even when gotoMessage opens the class-center chat or
                    // only logs.
                    gotoMessage(data!!)
                    ret = TAB_CHAT_LIST
                }
                "system_notify" -> {
                    closeActivities()
                    Intent(mActivity, MsgSystemTabActivity::class.java).let {
                        mActivity.startActivity(it)
                    }
                }
                "weibo_reminder" -> {
                    ret = gotoReminder(data!!)
                }
                "group_chat" -> {
                    gotoGroupChat(data!!)
                    ret = TAB_CHAT_LIST
                }
                "new_fans" -> {
                    closeActivities()
                    Intent(mActivity, HomeContactsActivity::class.java).let {
                        mActivity.startActivity(it)
                    }
                }
                "score_notify" -> {
                    OsNotifyMgr.cancelNotify(13)
                    closeActivities()
                    Intent(mActivity, ScoreWeiboListActivity::class.java).let {
                        mActivity.startActivity(it)
                    }
                }
                else -> {
                    AppUtils.logDebug("notify", "type=$type")
                    mActionMills = 0
                }
            }
            val taskID = mActivity.taskId
            SplashActivity.logDebug("$taskID start $type")
            return ret
        } catch (e: NullPointerException) {
            log2sd("gotoByNotifyBar " + e.localizedMessage)
            e.printStackTrace()
        } catch (e: JSONException) {
            log2sd("gotoByNotifyBar " + e.localizedMessage)
            e.printStackTrace()
        }

        return ret
    }

    /**
     * True when the activity was not launched with a "data" extra.
     */
    fun isNotNewIntent(): Boolean {
        return intentData == null
    }

    /**
     * Returns true after reopening the audio room, so the caller can skip its normal handling.
     */
    fun restoreAudio(intent: Intent?): Boolean {
        if (isRestoreAudio(intent)) {
            AudioBackPresenter2.restartActivity(mActivity)
            return true
        }
        return false
    }

    /**
     * Runs after the property initializers and must assign intentData, a val with no initializer;
     * a missing extras bundle leaves it null.
     */
    init {
        mLava = mActivity.application as Xnw
        val bundle = mActivity.intent.extras
        val data = bundle?.getSerializable("data")
        log2sd(" intentData.data $data")
        intentData = data
    }

    companion object {

        /**
         * Matches the literal 10 that gotoReminder returns.
         */
        private const val TAB_DONE = 10
        private const val RESTORE_AUDIO = "restore_audio"
        const val ACTION_SKIP = -1
        const val TAB_CHAT_LIST = 1
        const val TAB_QUN_LIST = 2

        private 
		fun log2sd(message: String) {
            ShowNotification.log(" .DispatchAction $message")
        }

        /**
         * Writes the flag that isRestoreAudio later checks in an intent's extras.
         */
        fun setRestoreAudio(bundle: Bundle) {
            bundle.putInt(RESTORE_AUDIO, 1)
        }
    }
}

/*
 * Handles a forced-logout notice, arriving either as a push whose type is "control" with payload
 * type "unbind_quit" or through onApiError, by signing the current account out. For a push,
 * onDeliver parses it and handleUnbind checks that both the target gid and the device uuid match
 * this user and device. On a match, onPushLogout saves the notice to the "push_login" preferences,
 * opens the login screen if the app is in the foreground, and tears down account state. The notice
 * is held both in a shared in-memory Cache and in preferences, so a later onActivityStart can
 * reload it and show a non-cancelable alert. Tapping that alert, or any gid or uuid mismatch,
 * clears both copies.
 */
package com.drarotix.qun.engine.push

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.login.AccountCache
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.controller.FFMpegUtils
import com.drarotix.qun.datadefine.NotifyData
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.model.PushQuitBean
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * Preference file shared by saveToPrefs, loadFromPrefs and clearLoginState; clearLoginState wipes
 * every key in it.
 */
private const val PUSH_STATE_PREF = "push_login"
private const val PUSH_TAG = "PushLogin"
private const val KEY_PAYLOAD = "payload"
private const val KEY_TYPE = "type"

/**
 * 控制消息：unbind_quit。
 * 职责：解析 JSON、展示弹窗、登出清理、持久化。
 */
object PushLoginHelper {

    /**
     * Pending-notice holder; gid 0 with a null bean means there is no notice to show.
     */
    data class Cache(var gid: Long, var bean: PushQuitBean?) {
        override fun toString(): String = "Cache(gid=$gid, bean=${bean})"
    }
    /**
     * Empty marker posted on the event bus as the first step of clearAppState.
     */
    class LogoutFlag
    /**
     * Created on first access; every method reads and mutates this one instance.
     */
    private val cacheLazy = lazy { Cache(0L, null) }
    private val cache: Cache get() = cacheLazy.value

    /**
     * Returns true only when the message was consumed as an unbind_quit control. Null content, a
     * missing payload, other types or unparsable JSON return false; for example, a top-level type
     * of "chat" returns false even if the payload type is unbind_quit.
     */
    fun onDeliver(ndata: NotifyData): Boolean {
        val content = ndata.content ?: return false
        return try {
            val json = JSONObject(content)
            // This return leaves onDeliver itself with false, not just the try block.
            val ctrl = json.optJSONObject(KEY_PAYLOAD) ?: return false
            if ("control" == json.optString(KEY_TYPE, "")
                && "unbind_quit" == ctrl.optString(KEY_TYPE)) {
                logDebug("deliver to=${ndata.to} $ctrl")
                handleUnbind(ndata.to, ctrl)
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            false
        }
    }

    // 推送的 gid 为当前用户且 uuid 为本机时才登出，否则清除缓存
    private fun handleUnbind(gidString: String, jsonObject: JSONObject) {
        val currentGid = OnlineData.getCurrentGid()
        // ndata.to must be a decimal gid string; toLong throws NumberFormatException for anything
        // else.
        val pushGid = gidString.toLong()
        // A non-positive current gid means nobody is signed in. With currentGid 1001 and pushGid
        // 1002 the stored notice is only cleared and nobody is logged out.
        if (currentGid <= 0 || currentGid != pushGid) {
            logDebug("onPushUnbind currentGid=${currentGid} pushGid=${pushGid} ")
            clearLoginState()
            return
        }
        cache.gid = pushGid
        // The gid is cached before the uuid check; on a mismatch, clearLoginState resets it again.
        cache.bean = Xson().fromJsonClass(jsonObject.toString(), PushQuitBean::class.java) as PushQuitBean?
        val uuid = DeviceUuidUtils.getDeviceUuid(Xnw.getInstance())
        // The notice applies only to the device whose uuid it names; other devices of the same
        // user just drop it.
        if (cache.bean?.uuid != uuid) {
            logDebug("onPushUnbind NOT my device")
            clearLoginState()
            return
        }
        logDebug("onPushUnbind $cache")
        onPushLogout()
    }

    /** The login screen's check for a pending forced-logout notice; the same as onActivityStart. */
    @JvmStatic
    fun checkPush(activity: Activity) = onActivityStart(activity)

    /**
     * When memory holds no notice, for example after the process restarts, it is reloaded from
     * preferences. The alert is shown on every call while a bean is present, until its button
     * clears the state.
     */
    fun onActivityStart(activity: Activity) {
        logDebug("onActivityStart $cache")
        if (cache.bean == null) {
            logDebug("onActivityStart loadSp()")
            loadFromPrefs()
        }
        cache.bean?.let { bean ->
            logDebug("onActivityStart showAlert $bean")
            showAlert(activity, bean)
        }
    }

    /**
     * Same logout path triggered by an API response; the gid and uuid checks in handleUnbind are
     * skipped.
     */
    fun onApiError(gid: Long, bean: PushQuitBean) {
        logDebug("onApiError gid=$gid $bean")
        cache.gid = gid
        cache.bean = bean
        onPushLogout()
    }

    /**
     * apply() writes the cleared preferences asynchronously, while the in-memory reset takes
     * effect immediately.
     */
    private fun clearLoginState() {
        logDebug("clearSp")
        val sp = Xnw.getInstance().getSharedPreferences(PUSH_STATE_PREF, Context.MODE_PRIVATE)
        sp.edit().apply { clear(); apply() }
        cache.gid = 0L
        cache.bean = null
    }

    /**
     * Saving comes first so the notice outlives the logout and can be shown later by
     * onActivityStart. Navigation happens only in the foreground and only if a top activity
     * exists.
     */
    private fun onPushLogout() {
        saveToPrefs(cache)
        if (!AppUtils.isAppBackground()) {
            logDebug("onPush jump LoginActivity")
            Xnw.getInstance().topBaseActivity?.let { LoginActivity.startWithEnterMain(it) }
        }
        logoutQuit()
    }

    private fun logoutQuit() {
        logDebug(" logoutQuit")
        val xnw = Xnw.getInstance()
        clearAppState(xnw)
        xnw.removeActivityByTag(LoginActivity::class.qualifiedName!!)
    }

    /**
     * The LogoutFlag event is posted before any account data is removed, so subscribers run while
     * the old account is still in place.
     */
    private fun clearAppState(context: Context) {
        EventBusUtils.post(LogoutFlag())
        AccountCache(context).removeAccount(AppUtils.getCurrentUid())
        FFMpegUtils.stopCompress()
        AudioBackPresenter2.uninit(context)
        Xnw.getInstance().logout()
        val account = LavaPref.getLastAccount(context)
        LavaPref.clearAccount(context, account)
        NeChannelManager.leaveLastRoom()
    }

    /**
     * Restores a notice only if a positive gid is stored and either nobody is signed in or the
     * same gid is. Because && binds tighter than ||, stored 1001 with current 0 loads, while
     * stored 1001 with current 1002 yields null.
     */
    private fun loadFromPrefs() {
        val currentGid = OnlineData.getCurrentGid()
        val sp = Xnw.getInstance().getSharedPreferences(PUSH_STATE_PREF, Context.MODE_PRIVATE)
        cache.gid = sp.getLong("gid", 0L)
        cache.bean = if (cache.gid <= 0L || currentGid != 0L && currentGid != cache.gid) {
            null
        } else {
            PushQuitBean().apply {
                // Missing keys come back as empty strings, never null.
                uuid = sp.getString("uuid", "") ?: ""
                token = sp.getString("token", "") ?: ""
                type = sp.getString("type", "") ?: ""
                reason = sp.getString("reason", "") ?: ""
                mobile = sp.getString("mobile", "") ?: ""
                email = sp.getString("email", "") ?: ""
            }
        }
    }

    /**
     * With a null bean only the gid is written; the string keys are left as they are.
     */
    private fun saveToPrefs(cache: Cache) {
        val edit = Xnw.getInstance().getSharedPreferences(PUSH_STATE_PREF, Context.MODE_PRIVATE).edit()
        edit.putLong("gid", cache.gid)
        cache.bean?.let { bean ->
            edit.putString("type", bean.type)
            edit.putString("reason", bean.reason)
            edit.putString("mobile", bean.mobile)
            edit.putString("email", bean.email)
            edit.putString("token", bean.token)
            edit.putString("uuid", bean.uuid)
        }
        edit.apply()
    }

    /**
     * Back and outside taps cannot dismiss the dialog; only its button can, and that clears the
     * notice so later starts do not show it again.
     */
    private fun showAlert(context: Context, bean: PushQuitBean) {
        MyAlertDialog.Builder(context)
            .setMessage(bean.reason)
            .setPositiveButton(R.string.str_know) { _: DialogInterface, _: Int -> clearLoginState() }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .create().show()
    }

    /**
     * Writes to both logcat and the SD-card log, but only while AppLife reports logging enabled.
     */
    fun logDebug(msg: String) {
        if (!AppLife.getLogEnabled()) return
        Log.d(PUSH_TAG, msg)
        SdLogUtils.writeLog(PUSH_TAG, "$msg\n")
    }
}

/*
 * Keeps the logged-in account for the app in one lazily created instance and runs the login
 * request against the server. The public entry points store credentials and go through tryDoLogin,
 * which throttles attempts and calls doLogin to build and enqueue the request. Its callback either
 * runs onLoginSuccess and onProLoginSuccess, which save account, token and prefs and start data
 * syncs, or handles error codes with retries, server switches or an exit to the logged-out state.
 * Each handled answer is broadcast as a success or failure intent, except a 308 redirect. The
 * instance fields are shared by all of these paths: the in-flight call, gid, site, redirect count
 * and the timestamps that throttle repeat logins.
 */
package com.drarotix.qun.engine.online

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.productlibrary.net.NetStatus
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.LavaAgent
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.AdUtils
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.agreement.AgreeUtils
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.login.AccountBean
import com.drarotix.qun.activity.login.AccountCache
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.activity.login.LoginResponse
import com.drarotix.qun.activity.portal.PortalFlag
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.activity.settings.modify.password.PwdModifySharePreference
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.CacheData
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.CheckLastTime
import com.drarotix.qun.controller.FriendsManager
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.crash.CrashHandler
import com.drarotix.qun.datadefine.SiteBean
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.net.ApiCallback
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.push.PushLoginHelper
import com.drarotix.qun.engine.push.model.PushQuitBean
import com.drarotix.qun.engine.stat.StatReportUtils
import com.drarotix.qun.lava
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.DeviceUtil
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.NetDiag
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.PerformanceUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson

import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

import okhttp3.Call
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Constructor defaults leave gid at -1, which getGidWithLoad and tryLogin treat as not yet loaded;
 * getInstance builds it with these defaults and loads prefs at once.
 */
class OnlineData(
        private var mAccount: String = "",
        private var mPassword: String = "",
        private var mGid: Long = -1) {
    /**
     * Holds the OkHttp call of the current login; callbacks compare their call with it to drop
     * answers from cancelled or replaced requests, and it is cleared once an answer is handled.
     */
    private val mCall: AtomicReference<Call?> = AtomicReference<Call?>()
    /**
     * Site whose api url the default login request uses; replaced by login arguments, stored prefs
     * or a server redirect in applyServerConfig.
     */
    private var mSite: SiteBean = SiteBean.productionSite()
    /**
     * Count of consecutive 308 answers; sent as ttl while above zero and reset to 0 on an agreed
     * success, on any exception, or once it passes 3.
     */
    private var mTtl = 0
    /**
     * Start of the last attempt that passed tryDoLogin's guards; blocks repeats within 1 s and is
     * the base for the latency reported on success.
     */
    private var mLastLoginTime: Long = 0
    /**
     * Time of the last successful login; tryLogin does nothing for 20 s after it.
     */
    private var mLastSuccessTime: Long = 0
    private var mTimer: Timer? = null
    /**
     * Server clock minus local clock in ms as measured at login; serverTimeMillis adds it to the
     * local clock.
     */
    private var mTimeDiff: Long = 0
    /**
     * Start of the last onProLoginSuccess run, used to skip repeats within 1 s.
     */
    private var mLastProLoginTime: Long = 0

    /**
     * 是否有登录请求正在执行
     *
     * @return boolean
     */
    private val isRequesting: Boolean
        /**
         * True only while a call is stored and OkHttp reports it executed, which holds from
         * enqueue until the callback or cancelCall clears mCall.
         */
        private get() = if (mCall.get() != null && mCall.get()!!.isExecuted()) {
            true
        } else false

    /** A login request is in flight. */
    fun isAuthenticating(): Boolean = isRequesting

    /**
     * A stored gid above 0 brings back account, password and site; otherwise gid becomes 0 and the
     * site comes from PathUtil, so gid leaves the -1 default either way.
     */
    private fun loadPref(context: Context) {
        val pref = LavaPref()
        pref.loadLastAccount(context)
        log(" loadPref " + pref.gid.toString() + " when mGid=" + mGid)
        val gid = pref.gid
        if (gid > 0) {
            setGid(gid)
            mAccount = pref.account
            mPassword = pref.password
            mSite = pref.site
        } else {
            setGid(0)
            mSite = PathUtil.getCurrentSiteBean()
        }
    }

    /**
     * Writes to logcat and the SD card log only when AppLife logging is enabled.
     */
    private fun log(s: String) {
        if (!AppLife.getLogEnabled()) {
            return
        }
        Log.d("OnlineDa", s)
        SdLogUtils.writeLog("OnlineDa", s)
    }

    /**
     * 开启定时器
     */
    @Synchronized
    private fun startTimer(app: Xnw) {
        // Only the first call creates the timer, so one repeating task exists per instance; it
        // first fires after 900000 ms (15 min), then every 1800000 ms (30 min), each run passing
        // through tryLogin's guards.
        if (mTimer == null) {
            mTimer = Timer()
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    tryLogin(app)
                }
            }
            mTimer!!.schedule(task, 900000L, 1800000L)
        }
    }

    /**
     * 登录成功
     */
    private fun onLoginSuccess(json: JSONObject, account: String, password: String?, app: Xnw) {
        // Order matters here: newLogin compares the response uid with mGid, and
        // clearCacheIfChanged compares it with the stored pref gid, both before setGid and
        // savePref overwrite them.
        CrashHandler.attach(app)
        val now = System.currentTimeMillis()
        val serverTime = SJ.getLong(json, "ts")
        var diff: Long = 0
        // A ts of 1000 or less counts as absent and gives a diff of 0.
        if (serverTime > 1000) {
            val serverMillis = TimeUtil.toMillis(serverTime)
            diff = serverMillis - now
        }
        // Once a diff exists the larger one is kept: an old 500 and a new -200 give 500, while an
        // old -300 and a missing ts give max(-300, 0) = 0.
        if (mTimeDiff != 0L) {
            diff = Math.max(mTimeDiff, diff)
        }
        mTimeDiff = diff
        log("onLoginSuccess diffMillis=$diff")
        // Measured from the attempt start set in tryDoLogin, which doLogin retries do not reset,
        // so the figure includes any retries.
        val latency = System.currentTimeMillis() - mLastLoginTime
        NetCheck.getInstance().setLatency(latency.toInt())
        val type = NetCheck.getInstance().networkType
        if (type != 1) {
            NetStatus.checkHost(SiteHelper.getApiBaseUrl())
        }
        val gid = json.optLong("uid")
        // True when the uid differs from the current gid, including the first login when gid is 0;
        // only then is the account list updated and the send queue started rather than restarted.
        val newLogin = gid != mGid
        if (newLogin) {
            PerformanceUtils.logElapsedTime("do_login succ.", System.currentTimeMillis())
            // The audio session is reset only when switching away from a real account (gid above
            // 0), not on a first login.
            if (mGid > 0) {
                resetAudioSession(app, gid)
            }
            saveAccountBean(json)
        }
        val xnw = Xnw.getInstance()
        clearCacheIfChanged(xnw, gid)
        setGid(gid)
        val new_user = SJ.getInt(json, "new_user")
        if (new_user != 0) {
            PwdModifySharePreference.setPwdModified(Xnw.getInstance(), false)
        }
        onProLoginSuccess(account, password, json, app)
        val url = json.optString("portal_url")
        FunctionStore.saveUrl(url)
        val character = AuditAccountUtil.getGroupRole(json)
        log("character=$character portal=$url")
        // Runs after clearCacheIfChanged, which needed the previous gid still in prefs; saves
        // under the new gid with the group role from the response.
        savePref(character)
        CharacterLiveData.parseRoleList(json)
        CharacterLiveData.updateState()
        if (newLogin) {
            AutoSend.startSend()
        } else {
            AutoSend.restartIfReady()
        }
        // 文件上传
        UpdateMediaManager.retryAll()
        mLastSuccessTime = System.currentTimeMillis()
        // Runs last; the callback then broadcasts the login result only when AgreeUtils.isAgreed
        // is true.
        AgreeUtils.checkAndShowAgreement(app, json.optInt("agreement_version"))
    }

    /**
     * 登录成功
     */
    @Synchronized
    private fun onProLoginSuccess(account: String, password: String?, json: JSONObject, app: Xnw) {
        // A second success arriving 600 ms after the first is skipped entirely, including its
        // credential and token updates.
        if (mLastProLoginTime + 1000 > System.currentTimeMillis()) {
            log("proLoginSucc skip")
            return
        }
        mLastProLoginTime = System.currentTimeMillis()
        try {
            startTimer(app)
            // A null password means the credentials come from the response: account falls back to
            // the given one when the response has none, and oldpasswd becomes the stored password.
            if (password == null) {
                mAccount = SJ.getStringByKeys(json, "account", account)
                mPassword = SJ.getString(json, "oldpasswd")
            } else {
                mAccount = account
                mPassword = password
            }
            val uid = SJ.getLong(json, "uid")
            setGid(uid)
            val token = SJ.getString(json, "token")
            LoginTokenManager.saveToken(token, mGid)
            CrashReport.setUserId(mGid.toString() + "")
            // getString throws JSONException when passport is missing; the catch below logs it and
            // the remaining steps are skipped.
            val mPassport = json.getString("passport")
            LavaAgent.login2(app, mGid, mPassport, "", 1)
            app.checkLavaThread()
            CacheMyAccountInfo.putStringPref(app, uid, "account", json.optString("account"))
            CacheMyAccountInfo.putIntPref(app, uid, "class_room_status", json.optInt("class_room_status", 1))
            CheckLastTime.saveLastTimes(app, uid, json.optJSONObject("user_time"))
            StatReportUtils.flushStatReports()
            // When setByApi returns false, everything after the chapter check is skipped: unread
            // counts, home, chat, friends, personal and portal syncs, and AppLife.start.
            val hasSet = PassportData.setByApi(uid, mPassport)
            checkRedAlert(json)
            val array = json.optJSONArray("learning_chapter_list")
            // unsafe_password is removed from this same json object, the one the callback reads
            // that key from after this method returns.
            if (Macro.isNotEmptyJsonArray(array) && LearningPrompter.updateChapter(uid, array)) {
                json.remove("unsafe_password")
            }
            if (!hasSet) {
                return
            }
            val reminder = json.optJSONObject("reminder")
            if (T.isNonEmptyJsonObject(reminder)) {
                UnreadMgr.updateCountsFromJson(app, reminder)
            }
            HomeDataManager.syncHomeData(app, uid)
            ChatListManager.refreshChatList(app, uid)
            // Friends, personal info and portal refresh only when CheckLastTime reports them
            // stale; the portal flag is posted 2000 ms later.
            if (CheckLastTime.isFriendsStale(app, uid)) {
                FriendsManager.refreshOnlineUser()
            }
            if (CheckLastTime.isPersonalStale(app, uid)) {
                AppUtils.refreshPersonalInfo(false)
            }
            if (CheckLastTime.isPortalStale(app, uid)) {
                EventBusUtils.postDelayed(PortalFlag(), 2000L)
            }
            WeightDataSource.refreshIfStale(mGid)
            AppLife.start()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            val msg = e.message
            if (msg != null) {
                log(msg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            val msg = e.message
            if (msg != null) {
                log(msg)
            }
        }
    }

    /**
     * 存储accountBean
     */
    private fun saveAccountBean(json: JSONObject) {
        // Converts the login response into an AccountBean and puts it at the head of the cached
        // account list.
        val xson = Xson()
        val accountResult = xson.fromJsonClass(json.toString(), LoginResponse::class.java) as LoginResponse
        val accountBean = AccountBean()
        accountBean.uid = accountResult.uid
        accountBean.account = accountResult.account
        accountBean.password = accountResult.oldPassword
        accountBean.nickName = accountResult.nick
        accountBean.avatar = accountResult.icon
        accountBean.token = accountResult.token
        val instance = Xnw.getInstance()
        val accountCache = AccountCache(instance)
        val accountBeans = accountCache.getAccountList()
        //更新列表
        for (oldBean in accountBeans) {
            if (oldBean.uid == accountBean.uid) {
                accountBeans.remove(oldBean)
                break
            }
        }
        //存储缓存
        accountBeans.add(0, accountBean)
        accountCache.saveAccountList(accountBeans)
    }

    /**
     * 广播登录结果
     */
    private fun sendLoginResult(context: Context, errno: Int, errmsg: String,
                                uid: Long = 0) {
        // Codes 0, 103, 104 and 105 broadcast the success action, the last three derived in the
        // callback from an empty nick or unsafe password; any other code, including the local 300
        // and -201, is a failure. uid stays 0 when no response exists.
        var action = Constants.ACTION_LOGIN_FAILED
        if (errno == 0 || errno == 103 || errno == 104 || errno == 105) {
            action = Constants.ACTION_LOGIN_SUCCESS
        }
        val intent = Intent(action)
        LoginResult(errno, uid, errmsg).putIntoIntent(intent)
        context.sendBroadcast(intent)
    }

    /**
     * 设置gid
     * @param gid
     */
    private fun setGid(gid: Long) {
        // mGid is assigned only here and in the constructor, so every change after construction is
        // logged.
        mGid = gid
        log(" setGid $gid\r\n")
    }

    /**
     * 发起登录,1秒内的重复调用被忽略
     */
    @Synchronized
    private fun tryDoLogin(account: String, password: String, app: Xnw, builder: ApiEnqueue.Builder?) {
        // Attempts within 1000 ms of the previous one are dropped without a broadcast: last at
        // 10,000 and a new call at 10,600 gives 11,000 > 10,600. A call still in flight instead
        // gets a 300 failure broadcast.
        if (mLastLoginTime + 1000 > System.currentTimeMillis()) {
            return
        }

        // 上次调用未响应前,不允许再次调用
        if (isRequesting) {
            val errmsg = app.getResources().getString(R.string.login_authing)
            sendLoginResult(app, 300, errmsg)
            return
        }
        StatReportUtils.recordPoint(1, this)
        mLastLoginTime = System.currentTimeMillis()
        // The first retry delay is 3000 ms; onException doubles it on each backoff retry.
        doLogin(account, password, app, 3000, builder)
    }

    /**
     * 登录
     * @param account
     * @param password
     */
    @Synchronized
    private fun doLogin(account: String, password: String, app: Xnw, delay: Int, builder_in: ApiEnqueue.Builder?) {
        // Without a builder, an empty account or password ends the attempt silently; a supplied
        // builder carries its own fields, so empty values are allowed.
        if ((!T.isNotEmpty(account)
                        || !T.isNotEmpty(password))
                && builder_in == null) {
            return
        }
        if (!NetworkStateUtils.isNetworkConnected(app)) {
            val errmsg = app.getResources().getString(R.string.hint_no_network)
            sendLoginResult(app, -201, errmsg)
            return
        }
        // Any earlier call is cancelled and cleared first, so its late answer fails the mCall
        // check in the callback.
        cancelCall()
        val pref = LavaPref()
        pref.loadLastAccount(app)
        // Compares the account with the stored gid as text; tryLogin passes mGid.toString(), so
        // its re-logins send auto=1, while other accounts get export=user.
        val isLastAccount = account == pref.gid.toString()
        var builder = builder_in

        // default
        if (builder == null) {
            val urlDoLogin = mSite.apiUrl + "/v1/weibo/do_login"
            builder = ApiEnqueue.Builder(urlDoLogin, false)
            builder.addString("account", account)
            builder.addString("password", password)
            builder.addLong("log_tm", System.currentTimeMillis())
            if (isLastAccount) {
                builder.addString("auto", "1")
            } else {
                builder.addString("export", "user")
            }
        } else {
            builder.addString("export", "user")
        }
        // A builder without a gid gives an empty string, which skips the token fallback below.
        val gid = builder.gid ?: ""
        // device_name
        var deviceName = DeviceUtil.getDeviceName(app)
        // An empty device name falls back to Build.DEVICE, and the field is added only when the
        // result is not null.
        if (deviceName == null || deviceName.length == 0) {
            deviceName = Build.DEVICE
        }
        if (deviceName != null) {
            builder.addString("device_name", deviceName)
        }
        // device_model
        builder.addString("device_model", Build.MODEL)
        // token
        var token = LoginTokenManager.getToken(account)
        if (!Macro.isNotEmptyString(token)) { // 账号无token时改用gid的token
            if (Macro.isNotEmptyString(gid)) {
                token = LoginTokenManager.getToken(gid)
            }
        }
        if (Macro.isNotEmptyString(token)) {
            builder.addString("token", token)
        }
        // uuid
        if (!PathUtil.isDebuggableApp()
                || !Macro.isNotEmptyString(token)
        ) {
            // uuid is sent in every non-debuggable build, and in a debuggable build only when no
            // token was found.
            builder.addString("uuid", DeviceUuidUtils.getDeviceUuid(app))
        }
        // ttl
        if (mTtl > 0) {
            builder.addInt("ttl", mTtl)
        }
        // The callback captures this attempt's account, password, delay and builder, so its
        // retries reuse them.
        val call = ApiEnqueue.enqueueRequest(builder, getCallback(account, password, app, delay, builder))
        mCall.set(call)
    }

    /**
     * 取消认证请求
     */
    private fun cancelCall() {
        // Cancels the call unless already cancelled, then clears the reference, so isRequesting
        // turns false at once.
        synchronized(this) {
            val call = mCall.get()
            if (null != call) {
                if (!call.isCanceled()) {
                    call.cancel()
                }
                mCall.set(null)
            }
        }
    }

    /**
     * The stored pref gid still belongs to the previous account here; a different uid resets SD
     * cache timestamps and clears cached data for the new uid.
     */
    private fun clearCacheIfChanged(context: Context, uid: Long) {
        val pref = LavaPref()
        pref.loadLastAccount(context)
        if (pref.gid != uid) {
            SdCacheUtils.resetTimestamps(uid)
            CacheData.clearCache(uid)
        }
    }

    /**
     * 退出至未登录状态
     * @param context
     */
    @Synchronized
    private fun exitOffline(context: Context?) {
        // Does nothing when gid is 0, so a second exit or one before any login is a no-op;
        // otherwise the app logs out and prefs are saved with character -1 before any screen
        // change.
        log("exitOffline" + mGid)
        if (mGid == 0L) {
            return
        }
        val instance = Xnw.getInstance()
        instance.logout()
        savePref(-1)
        try {
            // A LoginActivity passed as context stops here, as that screen is already showing;
            // other contexts open the login screen from the top activity, or close all activities
            // when none is live.
            if (instance != context) {
                if (context is LoginActivity) {
                    return
                }
            }
            if (instance.hasLiveActivity()) {
                val activity = instance.topBaseActivity
                if (null != activity) {
                    LoginActivity.jump(activity)
                }
            } else {
                instance.clearActivities()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理登录结果
     */
    private fun getCallback(account: String,
                            password: String,
                            app: Xnw,
                            delay: Int,
                            builder: ApiEnqueue.Builder?): ApiCallback {
        // The callback acts only on the call still stored in mCall; answers from a cancelled or
        // replaced call are ignored.
        return object : ApiCallback(false, false, null) {
            override fun onResponse(call: Call, response: Response) {
                super.onResponse(call, response)
                if (call == mCall.get()) {
                    mCall.set(null)
                    val gid = SJ.getLong(responseJson, "uid")

                    if (errcode == 0)
                    {
                        // Password is passed only when builder is null; null makes
                        // onProLoginSuccess take the credentials from the response.
                        onLoginSuccess(responseJson, account, if (builder == null) password else null, app)
                        if (AgreeUtils.isAgreed(app)) {
                            val isNickEmpty = TextUtils.isEmpty(SJ.getString(responseJson, "nick"))
                            val isUnsafePwd = SJ.getInt(responseJson, "unsafe_password") == 1
                            val errLogin: Int
                            // Two flags give four codes: empty nick and unsafe password give 105,
                            // only empty nick 103, only unsafe password 104, neither 0.
                            if (isNickEmpty && isUnsafePwd) {
                                errLogin = 105
                            } else if (isNickEmpty) {
                                errLogin = 103
                            } else if (isUnsafePwd) {
                                errLogin = 104
                            } else {
                                errLogin = 0
                            }
                            sendLoginResult(app, errLogin, errorMsg, gid)
                            mTtl = 0
                        }
                    }
                    else {
                        val context: Activity? = Xnw.getInstance().currentActivity
                        when (errcode) {
                            // Codes 4 and 5 always exit to the logged-out state; -1000 shows the
                            // message and exits unless skipOfflineExit is set.
                            4, 5 -> exitOffline(context)
                            -1000 ->
                                if (!skipOfflineExit) {
                                    ToastUtil.showToastWithDuration(errorMsg, 1)
                                    exitOffline(context)
                                }
                            308 -> {
                                // Each 308 raises mTtl and applies the server config from the
                                // response, which sends a new request carrying ttl; the fourth in
                                // a row (mTtl 4) resets it to 0 and is handled as a network
                                // exception. Return skips the result broadcast.
                                mTtl++
                                if (mTtl > 3) {
                                    mTtl = 0
                                    errorMsg += " ttl > 3"
                                    onException(call, IOException(" ttl > 3"))
                                } else {
                                    applyServerConfig(responseJson)
                                }
                                return
                            }
                            -200, -201, -202 -> {
                                // One re-login is scheduled 30 s later on a new Timer that cancels
                                // itself when it fires; tryLogin's guards still apply then.
                                val sdd = Timer()
                                val sddd: TimerTask = object : TimerTask() {
                                    override fun run() {
                                        sdd.cancel()
                                        tryLogin(app)
                                    }
                                }
                                sdd.schedule(sddd, 30 * 1000.toLong())
                            }
                            -1001 -> {
                                // Clears every saved token and hands the push helper a quit record
                                // with the response token, the cached email and mobile of the
                                // current gid, and the error message.
                                LoginTokenManager.clearAll()
                                val bean = PushQuitBean()
                                bean.token = SJ.getString(responseJson, "token")
                                val email = CacheMyAccountInfo.getEmail(Xnw.getInstance(), mGid)
                                if (!TextUtils.isEmpty(email)) {
                                    bean.email = email!!
                                }
                                val mobile = CacheMyAccountInfo.getMobile(Xnw.getInstance(), mGid)
                                if (!TextUtils.isEmpty(mobile)) {
                                    bean.mobile = mobile!!
                                }
                                bean.platform = "app"
                                bean.reason = errorMsg
                                PushLoginHelper.onApiError(mGid, bean)
                            }
                            else -> {
                            }
                        }
                        // Every error code except 308 ends with this broadcast after its own
                        // handling.
                        sendLoginResult(app, errcode, errorMsg, gid)
                    }
                }
            }

            override fun onRetry() {
            }

            override fun onException(call: Call, e: IOException) {
                // Reset before the stale-call check, so even an ignored exception clears the
                // redirect count.
                mTtl = 0
                if (call == mCall.get()) {
                    mCall.set(null)
                    // Builder logins pass an empty account, so with a gid above 0 they stop here
                    // without a broadcast or retry.
                    if (mGid > 0 && mGid.toString() != account) {
                        log("Not match mGid=" + mGid + " account=" + account)
                        return
                    }
                    // On the current site with a stale cache time, the time is refreshed and the
                    // request resent at once; the refreshed time sends the next failure down the
                    // path below.
                    if (PathUtil.isCurrentSiteUrl(SiteHelper.getApiBaseUrl()) && !ApiEnqueue.isCacheFresh()) {
                        ApiEnqueue.updateCacheTime()
                        doLogin(account, password, app, delay, builder)
                        return
                    }
                    ApiEnqueue.clearCacheTime()
                    super.onException(call, e)
                    val errmsg = if (T.isNotEmpty(errorMsg)) errorMsg else app.getResources().getString(R.string.net_status_tip)
                    sendLoginResult(app, errcode, errmsg!!)
                    NetDiag.getInstance().diagnose(null, "do_login failed")
                    // Backoff runs on this callback thread: delays 3000, 6000, 12000, 24000 and
                    // 48000 ms each sleep and resend with double the delay; 96000 is not below
                    // 60000, so retrying stops there.
                    if (NetCheck.isNetAvailable() && delay > 0 && delay < 60000) {
                        try {
                            Thread.sleep(delay.toLong())
                            doLogin(account, password, app, delay * 2, builder)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun getSite(): SiteBean {
        return mSite
    }

    /**
     * Account and password are cleared, so a later tryLogin reloads prefs and the callback takes
     * credentials from the response.
     */
    fun loginByBuilder(builder: ApiEnqueue.Builder, app: Xnw) {
        log(" login by builder \r\n")
        mAccount = ""
        mPassword = ""
        tryDoLogin("", "", app, builder)
    }

    /**
     * 使用用户名登录
     * @param account
     * @param password
     */
    fun login(account: String, password: String, siteBean: SiteBean?) {
        // Credentials are stored before the attempt, so tryLogin and savePref use them even when
        // this attempt is throttled; a null site keeps the current one.
        log(" login $account\r\n")
        mAccount = account
        mPassword = password
        if (siteBean != null) {
            mSite = siteBean
        }
        val instance = Xnw.getInstance()
        tryDoLogin(account, password, instance, null)
    }

    /**
     * 加密登录
     */
    fun loginEncrypted(account: String, passwordEdit: String, siteBean: SiteBean?) {
        log(" login $account\r\n")
        mAccount = account
        // The value lava.md5 returns for the typed text's UTF-8 bytes is sent and stored as the
        // password; the typed text itself is not kept here.
        val password = lava.md5(passwordEdit.toByteArray())
        mPassword = password
        if (siteBean != null) {
            mSite = siteBean
        }
        val instance = Xnw.getInstance()
        tryDoLogin(account, password, instance, null)
    }

    /**
     * 使用短信登录
     * @param mobile
     * @param code
     */
    fun loginBySms(mobile: String, code: String?, app: Xnw) {
        // Posts to the do_login path of SiteHelper's base url rather than mSite; code must not be
        // null, as code!! throws otherwise.
        log(" login by Sms $mobile\r\n")
        mAccount = mobile
        mPassword = ""
        val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/do_login", false)
        builder.addString("account", mobile)
        builder.addString("code", code!!)
        tryDoLogin("", "", app, builder)
    }

    /**
     * logout
     */
    fun logout() {
        // Clears the stored account, in-memory credentials and any login call; the periodic timer
        // keeps running, but its tryLogin sends nothing unless prefs still yield a gid above 0 and
        // a password.
        LavaPref.clearAccount(Xnw.getInstance(), mAccount)
        setGid(0)
        mAccount = ""
        mPassword = ""
        log(" logout $mGid\r\n")
        cancelCall()
    }

    /**
     * save pref
     */
    fun savePref(character: Int) {
        // The password is written to both the password and md5 fields; exitOffline passes -1 as
        // character.
        val pref = LavaPref()
        pref.gid = mGid
        pref.account = mAccount
        pref.password = mPassword
        pref.md5 = mPassword
        pref.site = mSite
        pref.character = character
        val instance = Xnw.getInstance()
        pref.save(instance, mGid)
    }

    /**
     * tryLogin
     */
    fun tryLogin(app: Xnw) {
        // No attempt while a call is in flight or within 20000 ms of the last success: success at
        // 100,000 blocks calls until 120,000.
        if (isRequesting) // 此时不允许再次调用
        {
            return
        }
        if (mLastSuccessTime + 20000 > System.currentTimeMillis()) { // 登录成功后20秒内不再登录
            return
        }
        // Prefs reload when gid is still -1 or no password is held; a request follows only with a
        // gid above 0 and a password.
        if (mGid < 0 || !T.isNotEmpty(mPassword)) {
            loadPref(app)
        }
        log(" tryLogin $mGid\r\n")
        if (mGid > 0 && T.isNotEmpty(mPassword)) {
            tryDoLogin(mGid.toString(), mPassword, app, null)
        }
    }

    /**
     * apply server config
     * @param resp
     */
    fun applyServerConfig(resp: JSONObject) {
        val server = resp.optJSONObject("server")
        if (server != null) {
            var host = server.optString("api")
            if (host.isNotEmpty()) {
                if (!host.startsWith("http")) {
                    host = "https://$host"
                }
                var appHost = server.optString("web")
                if (appHost.isEmpty()) {
                    appHost = host
                } else if (!appHost.startsWith("http")) {
                    appHost = "https://$appHost"
                }
                mSite = SiteBean(host, appHost)
                // Re-login uses the stored credentials, a fresh 3000 ms delay and the default
                // request built for the new site.
                doLogin(mAccount, mPassword, Xnw.getInstance(), 3000, null)
            }
        }
    }

    /**
     * Loads prefs only while gid is negative and a context is given; after logout it returns 0 as
     * is.
     */
    fun getGidWithLoad(context: Context?): Long {
        if (mGid < 0 && null != context) {
            loadPref(context)
        }
        return mGid
    }

    /**
     * 切换账号,清除音频实体
     * @param app
     */
    private fun resetAudioSession(app: Xnw, gid: Long) {
        // Logs the app out, closes the floating audio view for the new gid and blocks the calling
        // thread for 1000 ms.
        app.logout()
        AudioBackPresenter2.exitFloatView(app, gid)
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * A non-empty red_alert is stored with the flag for the response uid, otherwise the test unit
     * runs with the flag; a popup_event_time above 0 triggers a popup check.
     */
    private fun checkRedAlert(json: JSONObject) {
        val gid = json.optLong("uid")
        val redAlert = SJ.getString(json, "red_alert")
        if (T.isNotEmpty(redAlert)) {
            AdUtils.putRedAlertUrl(gid, redAlert, redAlertFlag)
        } else {
            AdUtils.runTestUnit(redAlertFlag)
        }
        val tm = json.optLong("popup_event_time")
        AdUtils.log(" ====== checkRedAlert popup_event_time=$tm")
        if (tm > 0) {
            AdUtils.checkPopup(gid, tm)
        }
    }

    companion object {
        private var sInstance: OnlineData? = null

        /**
         * Set by callers: the red alert flag goes to AdUtils at each login success, and
         * skipOfflineExit stops a -1000 answer from exiting to the logged-out state.
         */
        private var sRedAlertFlag = false
        private var sSkipOfflineExit = false

        /**
         * Local clock plus the last login's diff: a diff of 2000 turns local 10,000 into 12,000;
         * before any login the diff is 0.
         */
        @JvmStatic
        val serverTimeMillis: Long
            @JvmName("serverTimeMillisValue")
            get() = System.currentTimeMillis() + getInstance().mTimeDiff

        /**
         * Reading it can create the instance, and reloads prefs while gid is negative.
         */
        @JvmStatic
        val currentGid: Long
            @JvmName("currentGidValue")
            get() = getInstance().getGidWithLoad(Xnw.getInstance())

        // The same two values under the names that the app's callers use.
        @JvmStatic fun getCurrentGid(): Long = currentGid
        @JvmStatic fun getCurrentGidFor(): Long = currentGid
        @JvmStatic fun getUid(): Long = currentGid
        @JvmStatic fun uid(): Long = currentGid
        @JvmStatic val uid: Long @JvmName("uidValue") get() = currentGid
        @JvmStatic fun getGid(): Long = currentGid
        @JvmStatic val gid: Long @JvmName("gidValue") get() = currentGid
        @JvmStatic fun getCurrentUid(): Long = currentGid
        @JvmStatic fun currentUid(): Long = currentGid
        @JvmStatic val currentUid: Long @JvmName("currentUidValue") get() = currentGid
        @JvmStatic fun getUserId(): Long = currentGid
        @JvmStatic fun getCurrentUserId(): Long = currentGid
        @JvmStatic fun getCurrentId(): Long = currentGid
        @JvmStatic fun currentId(): Long = currentGid
        @JvmStatic fun getCurrent(): Long = currentGid
        @JvmStatic fun getEnterId(): Long = currentGid
        @JvmStatic fun getAccountId(): Long = currentGid
        @JvmStatic fun loginUid(): Long = currentGid
        @JvmStatic fun getLoginUid(): Long = currentGid
        @JvmStatic fun getSelfUid(): Long = currentGid
        @JvmStatic fun getSelfId(): Long = currentGid
        @JvmStatic fun getMyUid(): Long = currentGid
        @JvmStatic fun getId(): Long = currentGid
        @JvmStatic fun getOnlineId(): Long = currentGid
        /**
         * Text form of the gid, so before any stored login it gives "0".
         */
        @JvmStatic fun userKey(): String = currentGid.toString()
        @JvmStatic fun getUserKey(): String = currentGid.toString()
        @JvmStatic fun getLabel(): String = currentGid.toString()

        @JvmStatic fun getServerTimeMillis(): Long = serverTimeMillis
        @JvmStatic fun getServerTime(): Long = serverTimeMillis
        @JvmStatic fun getServerMillis(): Long = serverTimeMillis
        @JvmStatic fun currentTime(): Long = serverTimeMillis
        @JvmStatic fun getCurrentTime(): Long = serverTimeMillis
        @JvmStatic fun currentTimeMillis(): Long = serverTimeMillis
        @JvmStatic fun getCurrentTimeMillis(): Long = serverTimeMillis
        @JvmStatic fun currentServerTime(): Long = serverTimeMillis
        @JvmStatic fun getTimeMillis(): Long = serverTimeMillis
        @JvmStatic fun getTimeDiff(): Long = serverTimeMillis

        /**
         * Never returns null, since getInstance creates the instance when needed.
         */
        @JvmStatic fun getInstanceOrNull(): OnlineData = getInstance()
        @JvmStatic val instance: OnlineData @JvmName("instanceValue") get() = getInstance()

        /**
         * Goes through getInstance, so logging can create the instance; output still depends on
         * AppLife logging.
         */
        fun log(s: String) = getInstance().log(s)

        /** No account to return to: the login screen starts empty. */
        const val DEFAULT_ONLINE_QUN_ID = 0L

        /** True while the account list screen is in front. */
        @JvmStatic
        var isActive = false

        /** True while the login screen is shown, so that an offline exit does not open it again. */
        private var loginShowing = false

        @JvmStatic
        fun setLoginShowing(showing: Boolean) {
            loginShowing = showing
        }

        @JvmStatic
        fun getInstance(): OnlineData {
            // Created lazily and loaded from prefs right away, so gid is 0 or a stored gid from
            // then on, not -1.
            if (null == sInstance) {
                sInstance = OnlineData()
                sInstance!!.loadPref(Xnw.getInstance())
            }
            return sInstance!!
        }

        val redAlertFlag: Boolean
            get() = sRedAlertFlag

        val skipOfflineExit: Boolean
            get() = sSkipOfflineExit

        fun setRedAlertFlag(flag: Boolean) {
            sRedAlertFlag = flag
        }

        fun setSkipOfflineExit(skip: Boolean) {
            sSkipOfflineExit = skip
        }
    }
}

/*
 * Startup screen that decides where the user lands. onCreate records push extras and then gates
 * all further setup on the privacy agreement, either through the PrivacyDialogFragment callback or
 * directly if already agreed. After agreement, a first-run alert lets the user set the new-message
 * reminder, and either answer leads to scheduleInit. scheduleInit runs initApp at once or after a
 * delay through the main-thread handler. initApp tunes the heap, checks for upgrades, handles a
 * deep link, then routes to the main screen or login and finishes this activity. onDestroy clears
 * pending handler messages so a delayed init cannot run afterwards.
 */
package com.drarotix.qun.activity.startup

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.drarotix.qun.R
import com.drarotix.qun.SwitchAccountPresent
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.ad.LearningPrompter
import com.drarotix.qun.activity.agreement.AgreeUtils
import com.drarotix.qun.activity.agreement.PrivacyDialogFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.activity.main.MainActivity
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.datadefine.UserInfo
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.oem.ECardUtils
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.push.PushActionMgr
import com.drarotix.qun.model.AppStatic
import com.drarotix.qun.protocol.scheme.SwitchAccount
import com.drarotix.qun.push.EmPusher
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.LogReportUtil
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.Shortcut
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.version.UpgradeManager
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.reflect.InvocationTargetException

/**
 * 启动页面
 * 看看是否需要登录，然后跳转到相应的页面
 */
class SplashActivity : BaseActivity(),
    PrivacyDialogFragment.ICallback,
    LearningPrompter.ILearn {

    /**
     * Created lazily in initApp, and only for switch-account links; onDestroy unregisters its
     * receiver only when it exists.
     */
    private var switchAccountPresent: SwitchAccountPresent? = null

    /**
     * Any message, whatever its what value, triggers initApp on the main thread; only scheduleInit
     * posts here.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            initApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFixOrientation()
        super.onCreate(savedInstanceState)
        AppStatic.isRecover = false
        setContentView(R.layout.activity_splash)
        logDebug("Splash " + callingPackage + " , " + Build.MANUFACTURER)
        // Extras are captured before the agreement check, so they are kept even while the privacy
        // dialog is waiting for the user.
        handleIntentPush(intent)
        val changedVersion = AppUtils.isVersionChanged(this)
        // A version change shows the privacy dialog again even when the user agreed earlier. Init
        // continues only through onAgreementConfirmed().
        if (!AgreeUtils.isAgreed(this) || changedVersion) {
            // Init does not continue here; it waits for the fragment to call
            // onAgreementConfirmed().
            PrivacyDialogFragment.newInstance(true, 0).show(supportFragmentManager, "agree")
        } else {
            onAgreementConfirmed()
        }
        // Runs on both branches, before the user has necessarily agreed.
        CharacterLiveData.refreshState()
    }

    private fun handleIntentPush(intent: Intent) {
        // An intent without extras leaves PushActionMgr untouched.
        val bundle = intent.extras ?: return
        PushActionMgr.getInstance().loadFromBundle(bundle)
    }

    private fun initApp() {
        logDebug(" init ")
        applyHeapTarget(0.75f)
        // memoryClass is the per-app heap limit in megabytes; it is only logged here.
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val heapSize = activityManager?.memoryClass
        if (activityManager != null) {
            AppUtils.logDebug("heap", "MaxMemory " + heapSize + "MB")
        }
        if (UpgradeManager.getInstance().shouldCheck()) {
            UpgradeManager.getInstance().checkUpgrade(true)
        }
        val data = intent.data
        // A switch-account URL is handed to SwitchAccountPresent, and routing stops if it reports
        // the intent handled; any other URI is stored in AppStatic.chatStart.param for later use,
        // and routing goes on.
        if (data != null) {
            val uri = data.toString()
            if (SwitchAccount.isSwitchAccountUrl(uri)) {
                if (switchAccountPresent == null) {
                    switchAccountPresent = SwitchAccountPresent(this)
                }
                if (switchAccountPresent!!.handleSwitchIntent()) {
                    return
                }
            } else {
                AppStatic.chatStart.param = data
            }
        }
        routeNextScreen()
    }

    /**
     * Order matters: initAfterAgree and push setup run before the first-run alert and the eventual
     * initApp.
     */
    override fun onAgreementConfirmed() {
        mLava.initAfterAgree()
        EmPusher.onMainCreate(this)
        startPrivacyCheck()
    }

    override fun isSplash(): Boolean {
        return true
    }

    /**
     * On first run, init waits until the user presses one of the two buttons of a dialog that
     * cannot be cancelled; otherwise it is scheduled straight away.
     */
    private fun showAlertOrProceed() {
        if (shouldShowAlert()) {
            MyAlertDialog.Builder(this)
                .setMessage(R.string.alert_content)
                .setNegativeButton(R.string.alert_close) { di: DialogInterface, which: Int -> onDeclinePrivacy(this, di, which) }
                .setPositiveButton(R.string.alert_open) { di: DialogInterface, which: Int -> onAgreePrivacy(this, di, which) }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
                .show()
        } else {
            scheduleInit()
        }
    }

    private fun startPrivacyCheck() {
        showAlertOrProceed()
    }

    /**
     * Three outcomes: a changed version or version code "2999" goes through clearBadgeAndEnter; an
     * existing passport opens the main screen; otherwise the saved login decides between an
     * automatic login and the login screen.
     */
    private fun routeNextScreen() {
        val guide = AppUtils.isVersionChanged(this)
        logDebug(" guide = $guide")
        if (guide || "2999" == Xnw.getVersionCode()) {
            clearBadgeAndEnter()
        } else {
            if (!launchIfLoggedIn()) {
                // Falls back to the last account stored through LavaPref when ECardUtils returns
                // null.
                var lastLogin = ECardUtils.getLavaPref(this)
                if (lastLogin == null) {
                    lastLogin = LavaPref()
                    lastLogin.loadLastAccount(this)
                }
                // Both account and password must be non-empty. If so, the main screen opens and a
                // login starts with the gid as a string; otherwise the login screen opens with the
                // main screen to follow.
                if (T.isNotEmpty(lastLogin.account)
                    && T.isNotEmpty(lastLogin.password)
                ) {
                    StartActivityUtils.openMainActivity(this)
                    OnlineData.getInstance().login(lastLogin.gid.toString(), lastLogin.password, lastLogin.site)
                    finish()
                } else {
                    LoginActivity.startWithEnterMain(this)
                    finish()
                }
            }
        }
    }

    /**
     * Returns true after starting the main screen and finishing; returns false having started
     * nothing, so the caller must route.
     */
    private fun launchIfLoggedIn(): Boolean {
        System.gc()
        if (AppUtils.hasPassport()) {
            // Activities are cleared only when both push and OS notifications are disabled.
            if (!EmPusher.isPushEnabled(this) && !OsNotifyMgr.isNotifyEnabled()) {
                mLava.clearActivities()
            }
            StartActivityUtils.openMainActivity(this)
            finish()
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        logDebug("onDestroy: ")
        handler.removeCallbacksAndMessages(null)
        if (switchAccountPresent != null) {
            switchAccountPresent!!.unregisterAccountReceiver()
        }
    }

    /**
     * Resets the badge to 0, adds the shortcut only if it is missing, resets cache timestamps only
     * for a positive uid, and saves the current version before jumping.
     */
    private fun clearBadgeAndEnter() {
        logDebug(" clear badge ")
        OsNotifyMgr.setBadgeNumber(this, 0)
        if (!Shortcut.hasShortcut(this)) {
            Shortcut.addShortcut(this)
        }
        val lastLogin = LavaPref()
        val lastAccount = UserInfo(0, 0, 0, 0)
        lastLogin.loadLastAccount(this)
        val uid = lastAccount.uid
        if (uid > 0) {
            CacheMyAccountInfo.clearLastUpdate(this, uid)
            SdCacheUtils.resetTimestamps(lastAccount.uid)
        }
        logDebug(" enter ")
        AppUtils.saveCurrentVersion(this)
        jumpToMainOrLogin()
    }

    private fun shouldShowAlert(): Boolean {
        return AppUtils.isFirstRun(this)
    }

    /**
     * Synchronized on this activity. The isFinishing check stops a second call, made after
     * finish(), from starting the login screen again.
     */
    @Synchronized
    private fun jumpToMainOrLogin() {
        if (AppUtils.hasPassport()) {
            MainActivity.jump(this)
            finish()
            return
        }
        if (!isFinishing) {
            LoginActivity.startWithEnterMain(this)
            finish()
        }
    }

    override fun onResume4FloatLayout() {}

    /**
     * Runs init immediately if the last active time is within 1000 ms of now. Example: with last
     * active at 10000, now 10600 gives 11000 > 10600, so it runs at once; now 11500 posts message
     * 0 to run initApp after 500 ms.
     */
    private fun scheduleInit() {
        if (mLava.getLastActiveTime() + 1000 > System.currentTimeMillis()) {
            initApp()
        } else {
            handler.sendEmptyMessageDelayed(0, 500)
        }
    }

    companion object {

        /**
         * Does nothing unless logging is enabled. Otherwise it sends the text to
         * RequestServerUtil.writeLog and to logcat at warning level.
         */
        @JvmStatic
        fun logDebug(log: String) {
            if (LogReportUtil.isLogEnabled()) {
                RequestServerUtil.writeLog("/api/start", log)
                Log.w("SplashActivity", log)
            }
        }

        /**
         * Declining turns the new-message reminder off but still continues startup, and dismisses
         * the alert explicitly.
         */
        private fun onDeclinePrivacy(activity: SplashActivity, di: DialogInterface, which: Int) {
            SettingHelper.setNewMsgReminder(activity, false)
            activity.scheduleInit()
            di.dismiss()
        }

        /**
         * Agreeing turns the reminder on and continues startup the same way.
         */
        private fun onAgreePrivacy(activity: SplashActivity, di: DialogInterface, which: Int) {
            SettingHelper.setNewMsgReminder(activity, true)
            activity.scheduleInit()
        }

        /**
         * Reaches dalvik.system.VMRuntime by reflection. It invokes the static getRuntime with a
         * null receiver, sets the target utilization and a minimum heap size, then reads the
         * target back to log it. Any of the caught failures stops the remaining steps. For
         * example, if setMinimumHeapSize is absent, the target is already set but the readback and
         * log are skipped.
         */
        private fun applyHeapTarget(target: Float) {
            try {
                val cVMRuntime = Class.forName("dalvik.system.VMRuntime")
                val getRt = cVMRuntime.getMethod("getRuntime")
                val rt = getRt.invoke(null)
                if (rt == null) {
                    AppUtils.logError("heap", "obj is null")
                    return
                }
                val runtime = rt.javaClass
                val setTarget = runtime.getMethod(
                    "setTargetHeapUtilization",
                    java.lang.Float.TYPE
                )
                setTarget.invoke(rt, target)
                val setMin = runtime.getMethod(
                    "setMinimumHeapSize",
                    java.lang.Long.TYPE
                )
                setMin.invoke(rt, 6291456L)
                val getTarget = runtime.getMethod("getTargetHeapUtilization")
                val ret = getTarget.invoke(rt)
                AppUtils.logError("heap", "TargetHeapUtilization:$ret")
            } catch (ce: ClassNotFoundException) {
                ce.printStackTrace()
            } catch (nfe: NoSuchMethodException) {
                nfe.printStackTrace()
            } catch (ie: IllegalAccessException) {
                ie.printStackTrace()
            } catch (ite: InvocationTargetException) {
                ite.printStackTrace()
            } catch (iae: IllegalArgumentException) {
                iae.printStackTrace()
            }
        }
    }
}

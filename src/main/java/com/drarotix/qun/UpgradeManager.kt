/*
 * Checks a remote update service for a newer app build, downloads the upgrade APK, and asks the
 * user to install it. A single shared instance runs the version check and the download on one
 * background thread, so a download queued from a dialog runs only after any check still in
 * progress. The check stores the download URL, checksum, description and force level in fields.
 * Dialogs, notifications and the install prompt later read these fields. A found URL is consumed
 * once by startDownload, which fills apkPath and then opens the installer. When nothing is due or
 * the server returns no version, the executor is shut down and the shared instance is dropped, so
 * the next getOrCreate starts fresh.
 */
package com.drarotix.qun

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.OpenFileUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ScheduledThreadPoolExecutor
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

class UpgradeManager {
    /**
     * Local target file of the APK download; set by startDownload and set back to null when that
     * download fails.
     */
    private var apkPath: String? = null
    private var pendingUrl: String? = null
    /**
     * Set to 1 while the HTTP download runs and 0 after it; the checksum step can also store
     * AppUtils.checkFile's result here.
     */
    private var downloadState = 0
    /**
     * A null error means success; resultPending stays true until showResult consumes it.
     */
    private var downloadResult: Int? = null
    private var resultPending = false
    /**
     * Seconds since the epoch, not milliseconds, to match the "tm" value kept in the checkUpdate
     * preferences.
     */
    private var lastCheckTime: Long = 0
    var forceLevel = 0
        private set
    private var remoteChecksum: String? = null
    private var updateDesc: String? = null
    private var dialog: MyAlertDialog? = null
    /**
     * One worker thread, so checks and downloads never overlap and run in the order they were
     * submitted.
     */
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory("UpgradeManager"))

    /**
     * Holds the build number recorded when a download URL was last found; it reads 0 after
     * clearUpgradePrefs.
     */
    private val savedVersion: Int
        get() = Xnw.getApp().getSharedPreferences("xnw_upgrade", Activity.MODE_PRIVATE)
                .getInt("version", 0)

    /**
     * Hands out the URL only once under the lock, so a second startDownload without a new check
     * returns early.
     */
    private fun takePendingUrl(): String? {
        synchronized(this) {
            val url = pendingUrl ?: return null
            pendingUrl = null
            OsNotifyMgr.cancelUpgradeNotify()
            return url
        }
    }

    private fun saveVersion(version: Int) {
        val prefs = Xnw.getApp().getSharedPreferences("xnw_upgrade", Activity.MODE_PRIVATE)
        prefs.edit().putInt("version", version).apply()
    }

    private fun clearUpgradePrefs() {
        val prefs = Xnw.getApp().getSharedPreferences("xnw_upgrade", Activity.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }

    /**
     * The only construction here, in checkUpdate, passes null, so the toast and immediate-download
     * branches apply only to a non-null activity.
     */
    private inner class CheckUpdateThread(
            private val activity: Activity?
    ) : Runnable {
        private val app = Xnw.getApp()

        override fun run() {
            requestUpdateInfo()
            // Sent after every check, including failed ones, because requestUpdateInfo catches its
            // own exceptions.
            Xnw.getApp().sendBroadcast(Intent(Constants.UPGRADE_CHECKED_ACTION))
        }

        private fun requestUpdateInfo() {
            val client = DefaultHttpClient()
            try {
                val url = URI("https", null, "cu.example", 443, "/cgi-bin/update",
                        "oslc=1&product=${Xnw.getProduct()}&_prd_cid=${Xnw.getProductCid()}&oemid=${Xnw.getOemId()}&build=${Xnw.getVersionCode()}&v=2", null)
                AppUtils.log("UpgradeManager", "url=$url")

                val response = client.execute(HttpGet(url))
                if (response.statusLine.statusCode != 200) {
                    activity?.let { AppUtils.toast(it, R.string.net_status_tip) }
                    return
                }

                lastCheckTime = System.currentTimeMillis() / 1000
                app.getSharedPreferences("checkUpdate", Activity.MODE_PRIVATE)
                        .edit().putLong("tm", lastCheckTime).apply()

                val result = EntityUtils.toString(response.entity)
                AppUtils.log("UpgradeManager", "Response=$result")

                val version = LavaData.parseVersionData(result)
                if (version != null) {
                    val index = version.urls
                    remoteChecksum = version.checksum
                    updateDesc = version.description

                    // A force level passed to checkUpdate wins; the server's level is used only
                    // when the caller passed 0.
                    if (forceLevel == 0) {
                        forceLevel = version.forceLevel
                    }

                    if (!index.isNullOrEmpty()) {
                        // Only the first line is used; anything after '^' is dropped
                        val lines = index.split(Regex("\r\n"))
                        if (lines.isNotEmpty()) {
                            var downloadUrl = lines[0]
                            val idx = downloadUrl.indexOf("^")
                            if (idx != -1) downloadUrl = downloadUrl.substring(0, idx)
                            if (downloadUrl.isNotEmpty()) handleDownloadUrl(downloadUrl)
                            // Returns before the reset below, so the fields set above stay even if
                            // the first line is empty.
                            return
                        }
                    }
                } else {
                    // This branch still falls through to the reset lines below.
                    executor.shutdown()
                    resetInstance()
                }

                // Reached when the version has no URLs or parsing failed; it clears everything
                // that hasUpdate and startDownload rely on.
                forceLevel = 0
                pendingUrl = null
                clearUpgradePrefs()
            } catch (e: URISyntaxException) { e.printStackTrace()
            } catch (e: IOException) { e.printStackTrace()
            } catch (e: IllegalArgumentException) { e.printStackTrace()
            } catch (e: SecurityException) { e.printStackTrace()
            } finally { client.connectionManager.shutdown() }
        }

        /**
         * Records the URL and the current build so hasUpdate reports true, then either downloads,
         * forces the upgrade, or posts a notification.
         */
        private fun handleDownloadUrl(url: String): Boolean {
            pendingUrl = url
            saveVersion(Xnw.getVersionCode().toInt())

            if (activity != null) {
                startDownload(Xnw.getApp(), activity)
                return true
            }

            if (forceLevel != 0) {
                // Wait up to 30 seconds for an activity to be opened
                for (i in 0..149) {
                    if (app.activitySet.isNotEmpty()) break
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) { e.printStackTrace() }
                }
                app.onForceUpgrade()
                return true
            } else if (downloadState <= 0) {
                OsNotifyMgr.showUpgradeNotify(app)
            }
            return false
        }
    }

    /**
     * Falls back to the app's current context; does nothing without a context or a downloaded
     * apkPath.
     */
    fun promptUpgrade(context: Context?) {
        val ctx = context ?: Xnw.getApp().getCurrentContext() ?: return
        if (!T.isNotEmpty(apkPath)) return
        OsNotifyMgr.cancelDownloadNotify()
        showUpdateDialog(ctx, false)
    }

    val hasUpdate: Boolean
        get() {
            val saved = savedVersion
            // The saved build equals the running build once a URL was found for it, so this stays
            // true across restarts until the preferences are cleared.
            if (saved >= Xnw.getVersionCode().toInt()) return true
            return pendingUrl?.isNotEmpty() == true
        }

    val isForced: Boolean
        get() = forceLevel != 0

    /**
     * True only when the state matches and a target path exists.
     */
    fun isDownloadingState(state: Int): Boolean =
            downloadState == state && T.isNotEmpty(apkPath)

    /** The end of the upgrade apk's CDN download (CdnDownloadFile): null when it succeeded, else its error. */
    fun setResult(error: Int?) {
        downloadResult = error
        resultPending = true
    }

    fun hasResult(): Boolean = resultPending

    /**
     * Maps a successful null to 0, which showResult treats as success.
     */
    fun getResult(): Int = downloadResult ?: 0

    /** Shows a finished download once: its error, or the install prompt when it succeeded. */
    fun showResult(error: Int) {
        resultPending = false
        if (error != 0) {
            showErrorCode(error)
        } else {
            promptUpgrade(null)
        }
    }

    /** Whether the CDN transfer with this id carries the upgrade apk: none does, startDownload fetches it over HTTP. */
    @Suppress("UNUSED_PARAMETER")
    fun isUpgradeTask(taskId: Int): Boolean = false

    /** In front, the result shows at once; else the start screen shows it (SplashActivity). */
    fun onDownloadFinished() {
        // In the background, resultPending stays true, so a later screen can still call
        // showResult.
        if (!Xnw.isAppBackground()) {
            showResult(getResult())
        }
    }

    fun showErrorCode(code: Int) {
        AppUtils.showTextToast(Xnw.getApp(),
                T.getString(R.string.upgrade_apk_download_failed_errcode) + code
                        + T.getString(R.string.please_wait_2), true)
    }

    /**
     * The URL is consumed before any work, so a failed download needs a new check before it can
     * retry.
     */
    fun startDownload(app: Xnw, context: Context) {
        val url = takePendingUrl() ?: return
        if (url.isEmpty()) return

        val idx = url.lastIndexOf('/')
        if (idx > 0) {
            apkPath = app.getStoragePath() + "/upgrade" + url.substring(idx)
        }

        AppUtils.showToastRes(context, R.string.upgrade_apk_start, true)
        OsNotifyMgr.showDownloadNotify(app, context.getString(R.string.upgrade_apk_download))

        executor.execute {
            // A positive checkFile result ends the task without downloading or prompting.
            if (T.isNotEmpty(remoteChecksum)) {
                downloadState = AppUtils.checkFile(apkPath, remoteChecksum)
                if (downloadState > 0) return@execute
            }
            downloadState = 1
            if (RequestServerUtil.downloadFileIfValid(url, apkPath)) {
                downloadState = 0
                // Runs on the executor thread; showUpdateDialog moves itself to the UI thread when
                // the context is an Activity.
                promptUpgrade(context)
            } else {
                downloadState = 0
                // Removes the partial file and clears the path, so isDownloadingState and
                // promptUpgrade see no APK.
                if (T.isNotEmpty(apkPath)) { File(apkPath!!).delete(); apkPath = null }
                AppUtils.showToastRes(context, R.string.upgrade_apk_download_failed, true)
            }
        }
    }

    fun checkUpdate(forceLevel: Int) {
        this.forceLevel = forceLevel
        executor.execute(CheckUpdateThread(null))
    }

    fun checkUpdateIfDue(context: Context) {
        val prefs = context.getSharedPreferences("checkUpdate", Activity.MODE_PRIVATE)
        lastCheckTime = prefs.getLong("tm", 0)
        // 24 * 3600 = 86400 seconds, so at most one automatic check per day unless PathUtil forces
        // it.
        if (System.currentTimeMillis() / 1000 - lastCheckTime > 24 * 3600 || PathUtil.alwaysCheckUpdate()) {
            checkUpdate(0)
        } else {
            // Nothing is due, so the worker is stopped and the next getOrCreate builds a new
            // manager with a new executor.
            executor.shutdown()
            resetInstance()
        }
    }

    /**
     * Returns false only when nothing is pending; every other path shows a toast, a dialog or the
     * market prompt and returns true.
     */
    @Synchronized
    fun confirmUpdate(activity: Activity): Boolean {
        val app = Xnw.getApp()
        logDebug("confirmUpdate $activity")

        // A pending upgrade without install permission goes through the official site
        if (!T.isNotEmpty(apkPath) && !T.isNotEmpty(pendingUrl) || RequestPermission.isInstallAllowed(activity)) {
            if (T.isNotEmpty(apkPath)) {
                activity.runOnUiThread {
                    // While the download runs, the user sees the target path; after it ends, the
                    // installer is offered.
                    if (downloadState > 0)
                        AppUtils.showTextToast(activity,
                                activity.getString(R.string.upgrade_apk_downloading)
                                        + apkPath + activity.getString(R.string.please_wait), true)
                    else
                        promptUpgrade(activity)
                }
                return true
            }

            if (pendingUrl.isNullOrEmpty()) return false
            // Avoids stacking a second download dialog over one already visible.
            if (dialog?.isShowing == true) return true

            val builder = buildDownloadDialog(activity, app)
            if (forceLevel != 0) {
                // Consumes the first Back press, so a forced dialog can be left only through
                // Download or Quit.
                builder.setOnKeyListener { _, which, event ->
                    which == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
                }
                builder.setNegativeButton(R.string.quit_str) { di, _ ->
                    app.exit(); di?.dismiss(); dialog = null
                }
            } else {
                builder.setNegativeButton(R.string.str_cancel) { di, _ ->
                    di?.dismiss(); dialog = null
                }
            }

            activity.runOnUiThread {
                // Assigned on the UI thread, so dismissCurrentDialog and the button handlers see
                // the same dialog.
                dialog = builder.create()
                dialog!!.show()
            }
            return true
        }
        activity.runOnUiThread {
            showMarketPrompt(activity)
        }
        return true
    }

    private fun showMarketPrompt(activity: Activity) {
        val builder = MyAlertDialog.Builder(activity)
        builder.setMessage(R.string.prompt_to_market)
        builder.setPositiveButton(R.string.goto_official) { di, _ ->
            StartActivityUtils.openUrl(activity, "https://app.example")
            di?.dismiss()
        }
        builder.setNegativeButton(R.string.cancel_upgrade) { di, _ ->
            di?.dismiss()
        }
        builder.create().show()
    }

    /**
     * The message is the description from the last check; Download consumes the pending URL
     * through startDownload.
     */
    private fun buildDownloadDialog(context: Context, app: Xnw): MyAlertDialog.Builder {
        val builder = MyAlertDialog.Builder(context)
        builder.setTitle(R.string.update_confirm_download)
        builder.setMessage(updateDesc)
        builder.setPositiveButton(R.string.btn_download) { _, _ ->
            startDownload(app, context)
            dialog = null
        }
        return builder
    }

    fun showUpdateDialog(context: Context, checkPermission: Boolean) {
        if (!Macro.isNotEmptyString(apkPath)) return
        // Only an Activity can be reposted; a plain Context continues on the current thread.
        if (!T.isMainThread() && context is Activity) {
            context.runOnUiThread { showUpdateDialog(context, checkPermission) }
            return
        }

        // The market-permission dialog is shown, but the file is still opened below unless
        // checkPermission is true.
        if (context is Activity && !RequestPermission.isInstallAllowed(context)) {
            val builder = MyAlertDialog.Builder(context)
            builder.setTitle(R.string.fun_new_version_title)
            builder.setMessage(R.string.permission_to_market)
            builder.setPositiveButton(R.string.str_ok) { di, _ ->
                RequestPermission.openMarketPage(context)
                di?.dismiss()
            }
            builder.create().show()
        }

        if (checkPermission) {
            if (context is Activity && !RequestPermission.isInstallAllowed(context)) return
        }
        OpenFileUtils.openFile(context, apkPath)
    }

    // the same work under the names other screens call it by
    fun startUpgrade(app: Xnw, context: Context) = startDownload(app, context)

    fun checkUpgrade(activity: Activity): Boolean = confirmUpdate(activity)

    fun prepareCheck() = checkUpdate(0)

    companion object {
        // Dropped by resetInstance; any caller that still holds the old reference keeps the
        // shut-down executor.
        private var instance: UpgradeManager? = null

        @JvmStatic
        fun getInstance(): UpgradeManager = getOrCreate()

        @JvmStatic
        fun log(msg: String) = logDebug(msg)

        @JvmStatic
        fun getOrCreate(): UpgradeManager {
            if (instance == null) {
                instance = UpgradeManager()
            }
            return instance!!
        }

        @JvmStatic
        fun resetInstance() {
            instance = null
        }

        @JvmStatic
        fun clearCheckUpdatePrefs(context: Context) {
            context.getSharedPreferences("checkUpdate", Activity.MODE_PRIVATE)
                    .edit().clear().apply()
        }

        @JvmStatic
        fun logDebug(msg: String) {
            // Logging is off unless AppLife enables it; when on, each message goes to logcat and
            // to the SD log file.
            if (!AppLife.getLogEnabled()) return
            Log.d("UpgradeManager", msg)
            SdLogUtils.writeLog("UpgradeApk", msg + " \r\n")
        }
    }

    /**
     * Clears the reference even when the dialog was already closed.
     */
    fun dismissCurrentDialog() {
        dialog?.let {
            if (it.isShowing) { it.dismiss() }
        }
        dialog = null
    }
}

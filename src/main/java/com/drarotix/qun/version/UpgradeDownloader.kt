/*
 * Downloads the update APK into the external Downloads directory and hands the finished file to
 * UpgradeInstaller. startDownload takes the file name from the URL's last path segment and records
 * the target path. If that file already exists and no download is running, it installs at once;
 * otherwise it shows a toast and a notification and queues downloadApk on a single worker thread.
 * downloadApk tries a file-id download first and falls back to a direct URL download.
 * downloadStatus and upgradeApkPath are shared between the UI thread and the worker, and
 * installIfReady and isDownloadTask read them.
 */
package com.drarotix.qun.version

import android.app.Activity
import android.os.Environment

import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.T

import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Owns APK download, download status tracking, save path management, and notification.
 * Results are dispatched to [UpgradeInstaller] on completion.
 */
object UpgradeDownloader {
    /**
     * With one worker thread, repeated startDownload calls run their downloads one after another
     * rather than at the same time.
     */
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory("UpgradeDownloader"))

    /** Current download task status: 0 = idle, >0 = downloading with this id. */
    @Volatile
    private var downloadStatus = 0

    /** Absolute path to the downloaded APK file. Null if none or the download failed. */
    var upgradeApkPath: String? = null
        private set

    fun getDownloadDir(): String {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DOWNLOADS
    }

    private fun buildFilePath(apkName: String): String {
        // The name is kept as-is when it already ends in .apk, in any letter case, so "qun.APK"
        // stays unchanged and "qun" becomes "<downloads>/qun.apk".
        return getDownloadDir() + File.separator + (if (apkName.endsWith(".apk", ignoreCase = true)) apkName else "${apkName}.apk")
    }

    private fun isApkReady(mUpgradeApk: String): Boolean {
        return try {
            // The file counts as ready only while downloadStatus is 0 or less, so a file that is
            // still being written is not handed to the installer.
            downloadStatus <= 0 && File(mUpgradeApk).exists()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun isDownloadTask(status: Int): Boolean {
        // A task id matches only if it equals the current status and a path is recorded; an id of
        // 0 therefore matches whenever the downloader is idle with a path set.
        return status == downloadStatus && T.isNotEmpty(upgradeApkPath)
    }

    /**
     * Returns true whenever a path is recorded, even if activity is null and nothing is done;
     * UpgradeConfirmer then skips showing its dialog.
     */
    fun installIfReady(activity: Activity?): Boolean {
        if (upgradeApkPath.isNullOrEmpty()) {
            return false
        }
        if (activity != null) {
            activity.runOnUiThread { installOrShowDownloading(activity) }
        }
        return true
    }

    /** Shows a "still downloading" toast while a download runs, else installs the downloaded APK. */
    private fun installOrShowDownloading(activity: Activity) {
        if (downloadStatus > 0) {
            AppUtils.showToast(activity, activity.getString(R.string.upgrade_apk_downloading) + upgradeApkPath + activity.getString(R.string.please_wait), true)
            return
        }
        // The path is read into a local because the worker thread can clear it between the status
        // check and the install call.
        val path = upgradeApkPath ?: return
        UpgradeInstaller.execUpgrade(activity, path)
    }

    /**
     * Called when a download completes: resets the status and installs the file.
     */
    fun onDownloadCompleted(filePath: String) {
        logDownloader("onCompleted $filePath apk=$upgradeApkPath")
        // The status is reset before installing so that later isApkReady and
        // installOrShowDownloading checks treat the file as complete.
        downloadStatus = 0
        UpgradeInstaller.execUpgrade(null, filePath)
    }

    fun onDownloadError(errno: Int) {
        AppUtils.logError("UpgradeDownloader", " onError $errno")
        downloadStatus = 0
        // Deletes the partly written file and clears the path, so the next confirmUpdate shows the
        // dialog again instead of the downloading toast.
        upgradeApkPath?.let { File(it).delete() }
        upgradeApkPath = null
        AppUtils.showToast(Xnw.getInstance(), T.getStringById(R.string.upgrade_apk_download_failed_errcode) + errno + T.getStringById(R.string.please_wait_2), true)
    }

    /** Starts downloading the APK at [downloadUrl], or installs it if it is already downloaded. */
    fun startDownload(context: Activity, downloadUrl: String) {
        logDownloader("startDownloadUpgradeApk url=$downloadUrl")
        if (downloadUrl.isEmpty()) return
        val index = downloadUrl.lastIndexOf('/')
        if (index <= 0) return
        val apkName = downloadUrl.substring(index + 1)
        // The path is recorded before the download starts, so installIfReady returns true and
        // shows the "still downloading" toast while the download runs.
        upgradeApkPath = buildFilePath(apkName)
        logDownloader("startDownloadUpgradeApk mUpgradeApk=$upgradeApkPath")
        if (isApkReady(upgradeApkPath!!)) {
            logDownloader("startDownloadUpgradeApk execUpgrade ")
            UpgradeInstaller.execUpgrade(context, upgradeApkPath!!)
            return
        }
        AppUtils.showToastRes(context, R.string.upgrade_apk_start, true)
        val xnw = context.applicationContext as Xnw
        OsNotifyMgr.showUpgradeNotify(xnw, context.getString(R.string.upgrade_apk_download))
        executor.execute { downloadApk(downloadUrl, context) }
    }

    /** Runs on the executor thread: tries the file-id download first, then the direct URL download. */
    private fun downloadApk(downloadUrl: String, context: Activity) {
        val updateFileid = UpgradeManager.getInstance().getUpdateFileId()
        logDownloader("DownloadUpgradeApk mUpdateFileid=$updateFileid")
        if (T.isNotEmpty(updateFileid)) {
            // A positive return is kept as the task id and the direct URL download is skipped;
            // zero or a negative value falls through to the URL download.
            downloadStatus =
                    AppUtils.downloadFile(upgradeApkPath, updateFileid)
            logDownloader("DownloadUpgradeApk mUpdateTrid=$downloadStatus")
            if (downloadStatus > 0) {
                return
            }
        }
        logDownloader("DownloadUpgradeApk mUpgradeApk=$upgradeApkPath")
        try {
            // marks the direct URL download as running
            downloadStatus = 1056
            if (RequestServerUtil.downloadFileIfValid(downloadUrl, upgradeApkPath)) {
                logDownloader("DownloadUpgradeApk execUpgrade mUpgradeApk=$upgradeApkPath")
                UpgradeInstaller.execUpgrade(context, upgradeApkPath!!)
                return
            }
        } finally {
            // The finally block sets the status back to 0 on success, on failure and when an
            // exception is thrown.
            downloadStatus = 0
        }
        AppUtils.logError("UpgradeDownloader", "DownloadUpgradeApk failed saveFileFromNet")
        // On failure the partial file is removed and the path cleared, so a later attempt
        // downloads again instead of installing a broken file.
        if (T.isNotEmpty(upgradeApkPath)) {
            File(upgradeApkPath!!).delete()
            upgradeApkPath = null
        }
        AppUtils.showToastRes(context, R.string.upgrade_apk_download_failed, true)
    }

    private fun logDownloader(msg: String) {
        UpgradeManager.log(":downloader $msg")
    }
}

/*
 * Installs a downloaded APK. If it is called off the main thread with an Activity, it moves the
 * install to the UI thread, and if the install call throws it opens a file-manager app instead.
 * execUpgrade uses the given context, or the top activity when none is given, then cancels the
 * upgrade notification and calls installApk. installDownloadedApk uses the path stored by
 * UpgradeDownloader. isRequested is passed to each install call and is set after the first call
 * that does not throw.
 */
package com.drarotix.qun.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.OpenFileUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil

import java.io.File

/**
 * Owns APK installation and the file-manager fallback when installing fails.
 */
object UpgradeInstaller {
    /**
     * Shared by every install attempt; it becomes true after the first call to
     * installApkWithPermission that does not throw, and nothing here resets it.
     */
    private var isRequested = false

    /** Installs the APK at [path], using the top activity when [context] is null. */
    fun execUpgrade(context: Context?, path: String) {
        logInstaller("execUpgrade")
        val top = context ?: Xnw.getInstance().getTopActivity()
        if (top == null) {
            AppUtils.logError("UpgradeManager", "execUpgrade error getTopActivity")
            return
        }
        if (!T.isNotEmpty(path)) {
            AppUtils.logError("UpgradeManager", "execUpgrade error mUpgradeApk")
            return
        }
        OsNotifyMgr.cancelUpgradeNotify()
        installApk(top, path, false)
    }

    /** Installs the APK already downloaded by [UpgradeDownloader], if any. */
    fun installDownloadedApk(context: Activity, openFileManager: Boolean) {
        val apkPath = UpgradeDownloader.upgradeApkPath ?: return
        installApk(context, apkPath, openFileManager)
    }

    /**
     * Core install logic: dispatches to the UI thread if needed, falls back to a file manager on failure.
     */
    private fun installApk(context: Context, mUpgradeApk: String, isOpenFileManager: Boolean) {
        logInstaller("installApk")
        if (!Macro.isNotEmptyString(mUpgradeApk)) {
            AppUtils.logError("UpgradeManager", "installApk error mUpgradeApk")
            return
        }
        // A non-Activity context off the main thread cannot be moved to the UI thread, so the
        // install call then runs on the current thread.
        if (!T.isMainThread() && context is Activity) {
            logInstaller("installApk runOnUiThread")
            context.runOnUiThread { installApkInUi(context, mUpgradeApk, isOpenFileManager) }
        } else {
            logInstaller("installApk openFileByAPP isRequested=$isRequested $mUpgradeApk")
            try {
                OpenFileUtils.installApkWithPermission(context, mUpgradeApk, isRequested)
                if (!isRequested) {
                    isRequested = true
                    return
                }
            } catch (e: Exception) {
                // The fallback needs an Activity to start the file manager from; with any other
                // context the failure is ignored.
                if (context is Activity) {
                    showInstallFallback(context)
                }
            }
        }
    }

    private fun installApkInUi(context: Context, mUpgradeApk: String, isOpenFileManager: Boolean) {
        installApk(context, mUpgradeApk, isOpenFileManager)
    }

    private fun showInstallFallback(activity: Activity) {
        ToastUtil.show(R.string.prompt_to_install)
        // A file manager whose label matches the first string is tried first; the generic "file
        // manager" label is tried only if none matched.
        if (openFileManagerByLabel(
                        activity,
                        activity.getString(R.string.XNW_AddQuickLogActivity_61)
                )
        ) {
            return
        }
        openFileManagerByLabel(activity, activity.getString(R.string.file_manager))
    }

    private fun openFileManagerByLabel(context: Context, label: String): Boolean {
        // Compares each installed app's label with label and takes the first match that has a
        // launch intent. It returns true once an activity starts, and false if nothing matched or
        // every start failed.
        val pm: PackageManager = context.getApplicationContext().getPackageManager()
        val packages = pm.getInstalledPackages(0)
        for (info in packages) {
            if (info.applicationInfo?.loadLabel(pm) == label) {
                val intent = pm.getLaunchIntentForPackage(info.packageName) ?: continue
                try {
                    // The launch intent becomes a VIEW request for the Downloads directory with
                    // any MIME type, plus the documents-provider initial-URI extra for apps that
                    // read it.
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.fromFile(File(UpgradeDownloader.getDownloadDir())), "*/*")
                    intent.putExtra(
                            "android.provider.extra.INITIAL_URI",
                            Uri.parse("content://com.android.externalstorage.documents/document/primary:download")
                    )
                    logInstaller("--- start name=$label  ${info.packageName}")
                    context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the VIEW request cannot be started, the app is launched plainly; if that
                    // also fails, the loop moves on to the next app with the same label.
                    try {
                        logInstaller("--- start empty param  ${info.packageName}")
                        context.startActivity(pm.getLaunchIntentForPackage(info.packageName))
                        return true
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    private fun logInstaller(msg: String) {
        UpgradeManager.log("::installer $msg")
    }
}

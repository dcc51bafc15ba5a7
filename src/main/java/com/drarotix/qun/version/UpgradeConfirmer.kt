package com.drarotix.qun.version

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * Shows the "confirm update" dialog and manages its lifecycle (currently showing dialog).
 * Flow:
 *   1. confirmUpdate() -> handle an already downloaded APK, or show the dialog if not already showing
 *   2. User clicks Download / Quit / Cancel
 *   3. If Download clicked -> check permission -> start the download
 *
 * Delegates download and install to [UpgradeDownloader] and [UpgradeInstaller].
 */
object UpgradeConfirmer {
    private var currentDialog: MyAlertDialog? = null

    /**
     * @return true if a downloaded APK was handled or a dialog was shown or is already showing,
     * false if no update to offer.
     */
    @Synchronized
    fun confirmUpdate(activity: Activity): Boolean {
        if (UpgradeDownloader.installIfReady(activity)) {
            return true
        }
        val xnw = Xnw.getInstance()
        val mgr = UpgradeManager.getInstance()
        val versionInfo = mgr.getUpdateInfo()
        if (versionInfo.isNullOrEmpty()) {
            return false
        }

        if (currentDialog != null && currentDialog!!.isShowing()) {
            UpgradeManager.log("confirmUpdate isShowing " + activity)
            return true
        }

        val dialog = buildDialog(activity)
        if (mgr.isForceUpdate()) {
            dialog.setOnKeyListener { _, keyCode, event -> isBackKey(keyCode, event) }
            dialog.setPositiveButton(R.string.quit_str) { d, _ -> onQuitClicked(xnw, d) }
        } else {
            dialog.setPositiveButton(R.string.str_cancel) { d, _ -> onCancelClicked(d) }
        }
        activity.runOnUiThread { showDialog(dialog) }
        return true
    }

    private fun buildDialog(activity: Activity): MyAlertDialog.Builder {
        val dialog = MyAlertDialog.Builder(activity)
        dialog.setTitle(R.string.update_confirm_download)
        dialog.setMessage(UpgradeManager.getInstance().getUpdateMessage())
        dialog.setNegativeButton(R.string.btn_download) { d, _ -> onDownloadClicked(activity, d) }
        dialog.setOnDismissListener { d -> onDialogDismissed(d) }
        dialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun onDownloadClicked(activity: Activity, d: DialogInterface) {
        if (RequestPermission.needsStoragePermission(activity)) {
            return
        }
        val downloadUrl = UpgradeManager.getInstance().getDownloadUrl()
        if (downloadUrl != null) {
            UpgradeDownloader.startDownload(activity, downloadUrl)
        }
        d.dismiss()
        currentDialog = null
    }

    private fun isBackKey(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
    }

    private fun onQuitClicked(xnw: Xnw, d: DialogInterface?) {
        xnw.clearActivities()
        d?.dismiss()
        currentDialog = null
    }

    private fun onCancelClicked(d: DialogInterface?) {
        d?.dismiss()
        currentDialog = null
    }

    private fun onDialogDismissed(d: DialogInterface?) {
        currentDialog = null
    }

    private fun showDialog(builder: MyAlertDialog.Builder) {
        currentDialog = builder.create()
        currentDialog!!.show()
    }

    fun dismissDialog() {
        if (currentDialog != null && currentDialog!!.isShowing()) {
            currentDialog!!.dismiss()
        }
        currentDialog = null
    }
}

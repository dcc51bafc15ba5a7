/*
 * Manages debug log capture, packing and sharing under PathUtil's root path. startLogCapture sets
 * the in-memory flag and creates <root>/log/api. It records that folder in
 * RequestServerUtil.logDir and redirects System.out and System.err into files there. clearLogs
 * resets the flag and removes those folders. Packing copies crash, per-user JSON, database and
 * lava agent files into <root>/log and zips that folder for upload; the Ne variant zips
 * NeChannelManager's log folder. Zipping runs on new threads, and sharing goes back to the UI
 * thread to open BottomShareDialog.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.CdnUploadFile
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.PrintStream

@StabilityInferred(parameters = 0)
object LogReportUtil {
    /**
     * Kept only in memory, so it is false in every new process until init() or startLogCapture
     * sets it.
     */
    private var logEnabled = false

    /**
     * The unwrapped activity must be a FragmentActivity for the cast. The share targets are
     * offered in the order Qun, QQ, WeChat, File, and nothing opens when no activity can be
     * unwrapped.
     */
    private fun showShareDialog(context: Context, share: ShareInfo) {
        val activity = BaseActivityUtils.unwrapActivity(context) ?: return
        val appList: ArrayList<APPInfo> = ArrayList()
        val appInfo = APPInfo.Qun
        appList.add(appInfo)
        appList.add(APPInfo.QQ)
        appList.add(APPInfo.WeChat)
        appList.add(APPInfo.File)
        BottomShareDialog.show(activity as FragmentActivity, appList, share, null)
    }

    @JvmStatic
    fun startLogCapture() {
        logEnabled = true

        val dir: File = PathUtil.getTestEnvFile()
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // When PathUtil reports this flag, the <root>/dev file is deleted.
        if (PathUtil.isGenymotionOrDevFlag()) {
            val flag = File(PathUtil.getInstance().getRootPath() + "/dev")
            flag.delete()
        }
        // This local logDir shadows the object's logDir property, which is <root>/log; capture
        // goes into its api subfolder.
        var logDir = File(PathUtil.getInstance().getRootPath() + "/log/api")
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        RequestServerUtil.logDir = logDir.absolutePath

        try {
            logDir = File(RequestServerUtil.logDir + "/sysout.txt")
            if (!logDir.exists()) {
                logDir.createNewFile()
            }
            // PrintStream(File) truncates the file, so each start overwrites earlier output. From
            // here on, anything printed to System.out or System.err in this process lands in these
            // two files.
            System.setOut(PrintStream(logDir))

            val errDir = File(RequestServerUtil.logDir + "/syserr.txt")
            if (!errDir.exists()) {
                errDir.createNewFile()
            }
            System.setErr(PrintStream(errDir))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * When packLogs fails it returns an empty name, and the existence check then skips the upload.
     */
    private fun uploadApiLogs() {
        val zipName = packLogs()
        val file = File(zipName)
        if (file.exists()) {
            CdnUploadFile.getInstance().startUpload("u5.imghost.example", zipName, 7)
        }
    }

    private fun uploadNeLogs() {
        val zipName = packNeLogs()
        val file = File(zipName)
        if (file.exists()) {
            CdnUploadFile.getInstance().startUpload("u5.imghost.example", zipName, 7)
        }
    }

    /**
     * With xcf true the test-environment and crash folders are kept. <root>/log and any .zip files
     * directly under <root> are always removed, and RequestServerUtil.logDir is reset to null.
     */
    fun clearLogs(xcf: Boolean = false) {
        logEnabled = false

        if (!xcf) {
            var file = PathUtil.getTestEnvFile()
            if (file.exists()) {
                deleteRecursively(file)
            }
            file = getCrashDir()
            if (file.exists()) {
                deleteRecursively(file)
            }
        }

        val dir = File(logDir)
        if (dir.exists()) {
            deleteRecursively(dir)
        }

        val debugDir = File(PathUtil.getInstance().getRootPath())
        val files = debugDir.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isFile && f.name.endsWith(".zip")) {
                    f.delete()
                }
            }
        }
        RequestServerUtil.logDir = null
    }

    /**
     * Everything is gathered under <root>/log before zipping: crash files into log/crash, the
     * user's JSON files and the database files into log itself, and the lava agent file as
     * lavaagnt.txt. The zip goes to <root>/androidLog<uid>_<millis>.zip, or an empty string is
     * returned on failure.
     */
    private fun packLogs(): String {
        var extLogDir = getCrashDir()
        if (extLogDir.exists()) {
            val files = extLogDir.listFiles()
            if (files != null) {
                for (f in files) {
                    SdCacheUtils.copyFile(
                        f.absolutePath,
                        PathUtil.getInstance().getRootPath() + "/log/crash/" + f.name,
                        true
                    )
                }
            }
        }

        extLogDir = File(PathUtil.getInstance().getRootPath() + "/" + AppUtils.getLoginUid())
        if (extLogDir.exists()) {
            val files = extLogDir.listFiles { _, name -> isJsonFile(name) }
            if (files != null) {
                for (f in files) {
                    SdCacheUtils.copyFile(
                        f.absolutePath,
                        PathUtil.getInstance().getRootPath() + "/log/" + f.name,
                        true
                    )
                }
            }
        }

        val data = File("data/data/com.drarotix.qun/databases/")
        val files = data.listFiles()
        val outLogDir = logDir

        if (files != null) {
            for (f in files) {
                if (f.isFile) {
                    SdCacheUtils.copyFile(f.absolutePath, "$outLogDir/${f.name}", true)
                }
            }
        }
        SdCacheUtils.copyFile(lavaAgentPath, "$outLogDir/lavaagnt.txt", true)
        val zipName =
            PathUtil.getInstance().getRootPath() + "/androidLog" + AppUtils.getLoginUid() + "_" + System.currentTimeMillis() + ".zip"
        try {
            ZipUtils.zipFolder(outLogDir, zipName)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return zipName
    }

    private fun isJsonFile(name: String): Boolean {
        return name.endsWith(".json")
    }

    /**
     * Creates the Ne log folder if needed and zips it into androidNe<uid>_<millis>.zip in its
     * parent folder; with no parent the name starts at '/'. Returns an empty string on failure.
     */
    private fun packNeLogs(): String {
        val logDir = File(NeChannelManager.getLogDir())
        logDir.mkdirs()
        val parent = logDir.parent
        val zipName =
            (parent ?: "") + "/androidNe" + AppUtils.getLoginUid() + "_" + System.currentTimeMillis() + ".zip"
        try {
            ZipUtils.zipFolder(logDir.path, zipName)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return zipName
    }

    /**
     * Only directories are handled; a plain file or a missing path is left alone. Files are
     * deleted first and subfolders recurse, so the directory is empty by the time it is deleted.
     */
    private fun deleteRecursively(dir: File?) {
        if (dir == null) return
        if (!dir.exists() || !dir.isDirectory) return

        val files = dir.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isFile) {
                    f.delete()
                } else if (f.isDirectory) {
                    deleteRecursively(f)
                }
            }
        }
        dir.delete()
    }

    private val lavaAgentPath: String
        get() = PathUtil.getInstance().getRootPath() + File.separator + "lavaagnt.txt"

    private val pushLogPath: String
        get() = logDir + File.separator + "push.txt"

    @JvmStatic
    fun logPushMessage(text: String) {
        // This is gated by AppLife's flag, not this object's logEnabled, so push messages can be
        // logged while capture here is off.
        if (!AppLife.getLogEnabled()) {
            return
        }
        AppLife.logEvent("push")
        Log.d("push", text)
        SdLogUtils.writeLog("push", text)
    }

    /**
     * Zips the whole <root>/log tree, not only the api folder, into <root>/api<millis>.zip on a
     * new thread. On failure a toast shows the message and no dialog opens.
     */
    fun shareApiLogs(activity: FragmentActivity) {
        Thread(Runnable {
            val tempFilePath =
                PathUtil.getInstance().getRootPath() + File.separator + "api" + System.currentTimeMillis() + ".zip"
            try {
                ZipUtils.zipFolder(logDir, tempFilePath)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showMessage(e.localizedMessage)
                return@Runnable
            }
            activity.runOnUiThread {
                shareApiZipFile(tempFilePath, activity)
            }
        }).start()
    }

    private fun shareApiZipFile(tempFilePath: String, activity: FragmentActivity) {
        val share = ShareInfo()
        share.title = "api" + OnlineData.getLabel()
        share.description = ""
        share.url = ""
        share.filePath = tempFilePath
        showShareDialog(activity, share)
    }

    fun getCrashDir(): File {
        return File(PathUtil.getInstance().getRootPath() + "/crash")
    }

    /**
     * Same flow as shareApiLogs, but for the crash folder, zipped to <root>/crash<millis>.zip.
     */
    fun shareCrashLogs(activity: FragmentActivity) {
        Thread(Runnable {
            val tempFilePath =
                PathUtil.getInstance().getRootPath() + File.separator + "crash" + System.currentTimeMillis() + ".zip"
            try {
                ZipUtils.zipFolder(getCrashDir().absolutePath, tempFilePath)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showMessage(e.localizedMessage)
                return@Runnable
            }
            activity.runOnUiThread {
                shareCrashZipFile(tempFilePath, activity)
            }
        }).start()
    }

    private fun shareCrashZipFile(tempFilePath: String, activity: FragmentActivity) {
        val share = ShareInfo()
        share.title = "crash"
        share.description = ""
        share.url = ""
        share.filePath = tempFilePath
        showShareDialog(activity, share)
    }

    fun shareLavaAgent(context: Context) {
        val share = ShareInfo()
        share.title = "lava agent"
        share.description = ""
        share.url = ""
        share.filePath = lavaAgentPath
        showShareDialog(context, share)
    }

    fun shareNeLogs(activity: BaseActivity) {
        // The loading dialog is closed in shareNeZipFile, or on the UI thread when packing fails.
        activity.showLoadDialog("", true)
        Thread(Runnable {
            val tempFilePath = packNeLogs()
            if (TextUtils.isEmpty(tempFilePath)) {
                activity.runOnUiThread { activity.showLoadDialog("", false) }
                ToastUtil.showMessageRes(R.string.err_data_tip)
                return@Runnable
            }
            activity.runOnUiThread {
                shareNeZipFile(activity, tempFilePath)
            }
        }).start()
    }

    private fun shareNeZipFile(activity: BaseActivity, tempFilePath: String) {
        activity.showLoadDialog("", false)
        val share = ShareInfo()
        share.title = "ne" + OnlineData.getLabel()
        share.description = ""
        share.url = ""
        share.filePath = tempFilePath
        showShareDialog(activity, share)
    }

    /**
     * Only the existence of <root>/log is checked; the file shared is push.txt inside it.
     */
    fun sharePushLogs(context: Context) {
        val logDir = File(logDir)
        if (!logDir.exists()) {
            ToastUtil.showMessageRes(R.string.please_log_api)
            return
        }
        val share = ShareInfo()
        share.title = "push" + OnlineData.getLabel()
        share.description = ""
        share.url = ""
        share.filePath = pushLogPath
        showShareDialog(context, share)
    }

    /**
     * A process that starts while the log folder is still there (capture was started and not yet
     * cleared) goes on capturing.
     */
    @JvmStatic
    fun init() {
        if (!logEnabled && File(logDir).exists()) {
            startLogCapture()
        }
    }

    /**
     * Packing and upload run off the calling thread, and no result is reported back.
     */
    fun uploadApiLogsInBackground() {
        Thread(Runnable {
            uploadApiLogs()
        }).start()
    }

    fun uploadNeLogsInBackground() {
        Thread(Runnable {
            uploadNeLogs()
        }).start()
    }

    /**
     * Recomputed on each read, so it follows PathUtil's current root.
     */
    val logDir: String
        get() = PathUtil.getInstance().getRootPath() + File.separator + "log"

    fun isLogEnabled(): Boolean {
        return logEnabled
    }
}

/*
 * Gathers a user's profile fields through setters and, on startExport, exports them as a zip that
 * can be shared. startExport writes the fields into a timestamped folder as a UTF-8 text file and
 * a GBK text file, and prepareHeadIcon may copy the avatar from Glide's cache into the folder.
 * startZipThread then zips the folder on a background thread and stores a ShareInfo for the
 * QQ/WeChat share dialog. The activity is held weakly, and isActivityGone is checked before the
 * avatar and zip steps. Call withActivity before startExport, or startExport returns at once.
 */
package com.drarotix.qun.activity.myinfo.task

import android.app.Activity
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.GlideUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ZipUtils
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.UnsupportedCharsetException

class ExportFilesTask {
    /**
     * Profile values for the info files; each starts empty, so an unset field still writes its
     * label followed by an empty value.
     */
    private var userName = ""
    private var nickName = ""
    private var area = ""
    private var introduction = ""
    private var xnwId = ""
    private var mobile = ""
    private var email = ""
    private var gender = ""

    /**
     * Held weakly so the task does not keep the activity alive; every use goes through get() and
     * copes with a cleared reference.
     */
    private var activityRef: WeakReference<BaseActivity>? = null
    /**
     * Absolute path of the export folder; empty means no export is in progress, and the zip is
     * written beside it as this path plus ".zip".
     */
    private var exportDir = ""
    private var avatarUrl = ""
    private var shareInfo: ShareInfo? = null
    /**
     * Set only by cancel() and read only by isActivityGone, so it stops the avatar and zip steps
     * that have not yet begun.
     */
    private var cancelled = false

    /**
     * Appends one line of the form "label\tvalue\r\n" with the label read from resources; when the
     * activity is gone the line is silently skipped.
     */
    private fun appendInfoLine(sb: StringBuilder, resId: Int, value: String): StringBuilder {
        activityRef?.get()?.run {
            sb.append("${getString(resId)}\t$value\r\n")
        }
        return sb
    }

    /**
     * True between startExport creating the folder and the zip thread storing shareInfo;
     * startExport uses it to refuse a second concurrent export.
     */
    private val isExporting: Boolean
        get() = exportDir.isNotEmpty() && shareInfo == null

    private fun showShareDialog() {
        val infoShare = shareInfo ?: return

        // Only QQ and WeChat are offered as share targets.
        val sharedAppList: ArrayList<APPInfo> = arrayListOf(
                APPInfo.QQ,
                APPInfo.WeChat
        )

        activityRef?.get()?.let {
            BottomShareDialog.show(it, sharedAppList, infoShare, null)
        } ?: log("showShareDialog miss activity")
    }

    /**
     * Adds the avatar to the folder when avatarUrl is an http URL, then hands over to
     * startZipThread in every path that does not return early.
     */
    private fun prepareHeadIcon(activity: BaseActivity) {
        if (isActivityGone) {
            return
        }

        if (!PathUtil.isHttpUrl(avatarUrl)) {
            startZipThread()
            return
        }

        // The zip thread starts once Glide answers; if no existing cached file is returned, the
        // archive is made without the avatar.
        GlideUtils.getCacheFileAsync(activity, avatarUrl) { out, _ ->
            if (out?.exists() != true) {
                startZipThread()
            }
            out?.run {
                if (exists()) {
                    // The file is named .gif only when the cached file is a GIF; any other image
                    // is named .png whatever its real format.
                    val ext = if (ImageUtils.isGifFile(absolutePath)) ".gif" else ".png"
                    val target = "$exportDir${File.separator}head_icon$ext"
                    // The copy result is only logged; the zip is started before the check, so a
                    // failed copy just leaves the avatar out.
                    val result = SdCacheUtils.copyFile(absolutePath, target, true)

                    startZipThread()

                    if (!result) {
                        log("copyFile " + result + " from " + absolutePath + " to " + target)
                    }
                }
            }
        }
    }

    private fun startZipThread() {
        if (isActivityGone) {
            return
        }

        Thread {
            // For a folder ".../xnw_my_info<millis>" the archive becomes
            // ".../xnw_my_info<millis>.zip", beside the folder rather than inside it.
            val zipfile = "$exportDir.zip"
            try {
                ZipUtils.zipFolder(exportDir, zipfile)
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.localizedMessage
                log(message ?: "zip failed $exportDir")
                // On failure the folder is forgotten, so isExporting turns false and a later
                // startExport can try again.
                exportDir = ""
                activityRef?.get()?.let { activity ->
                    activity.runOnUiThread {
                        // Called with false, the counterpart of the true call startExport makes
                        // when the export begins.
                        activity.showLoadDialog("", false)
                        ToastUtil.showText(message)
                    }
                }
                return@Thread
            }

            // If the activity has been released by the time zipping ends, no ShareInfo is built
            // and no dialog is shown.
            activityRef?.get()?.let { activity ->
                val share = ShareInfo().run {
                    setTitle(activity.getString(R.string.export_my_info))
                    setDescription(userName + " " + activity.getString(R.string.me_info))
                    setUrl("")
                    setFilePath(zipfile)
                    this
                }
                // Once this is set, isExporting is false and any later startExport reopens the
                // dialog with this same zip instead of exporting again.
                shareInfo = share
                activity.runOnUiThread {
                    activity.showLoadDialog("", false)
                    showShareDialog()
                }
            }
        }.start()
    }

    /**
     * True when the task was cancelled, the weak reference is empty, or the activity is already
     * destroyed.
     */
    private val isActivityGone: Boolean
        get() {
            val activity = if (cancelled) {
                null
            } else {
                activityRef?.get()
            }

            if (null == activity || (activity as? Activity)?.isDestroyed == true) {
                return true
            }

            return false
        }

    /**
     * A null encoding writes "xnw_my_info.txt" in UTF-8, and "GBK" writes "xnw_my_info_GBK.txt" in
     * GBK, from the same eight lines.
     */
    private fun writeInfoFile(encoding: String?) {
        val fileName = if (encoding == null) {
            "xnw_my_info.txt"
        } else "xnw_my_info_${encoding}.txt"
        val infoFile = File("$exportDir${File.separator}$fileName")
        // A file left from an earlier run is removed first so createNewFile can succeed.
        if (infoFile.exists()) {
            infoFile.delete()
        }

        if (!infoFile.createNewFile()) {
            log("info file create failed.")
            return
        }

        val sb = StringBuilder()
        sb.run {
            appendInfoLine(this, R.string.user_name, userName)
            appendInfoLine(this, R.string.xnw_id, xnwId)
            appendInfoLine(this, R.string.str_auto_0273, mobile)
            appendInfoLine(this, R.string.emailbox, email)
            appendInfoLine(this, R.string.str_nick, nickName)
            appendInfoLine(this, R.string.gender, gender)
            appendInfoLine(this, R.string.area, area)
            appendInfoLine(this, R.string.brief_introduction, introduction)
        }

        // An unknown or unsupported charset name is swallowed, which leaves the newly created file
        // empty.
        try {
            val charset = if (null == encoding) {
                Charsets.UTF_8
            } else Charset.forName(encoding)
            infoFile.writeText(sb.toString(), charset)
        } catch (_: IllegalCharsetNameException) {
        } catch (_: UnsupportedCharsetException) {
        }
    }

    /**
     * Runs on the caller's thread; both text files are written synchronously before the avatar and
     * zip steps go asynchronous.
     */
    fun startExport() {
        val activity = activityRef?.get() ?: return

        shareInfo?.let {
            showShareDialog()
            return
        }

        if (isExporting) {
            ToastUtil.show(R.string.waiting_verify)
            return
        }

        activity.showLoadDialog("", true)
        // The millisecond timestamp keeps each export in a fresh folder, so older exports are not
        // overwritten.
        exportDir = DevMountUtils.getStorageDir(activity) + File.separator +
                "xnw_my_info" + System.currentTimeMillis()

        val dir = File(exportDir)
        dir.mkdirs()

        writeInfoFile(null)

        writeInfoFile("GBK")

        prepareHeadIcon(activity)
    }

    fun withActivity(activity: BaseActivity): ExportFilesTask {
        this.activityRef = WeakReference(activity)
        return this
    }

    fun setArea(area: String) {
        this.area = area
    }

    fun setDesc(desc: String) {
        this.introduction = desc
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun setGender(gender: String) {
        this.gender = gender
    }

    /**
     * A value that is not an http URL makes prepareHeadIcon skip the avatar and zip at once.
     */
    fun setAvatarUrl(url: String): ExportFilesTask {
        this.avatarUrl = url
        return this
    }

    fun setMobile(mobile: String) {
        this.mobile = mobile
    }

    fun setName(name: String) {
        this.userName = name
    }

    fun setNick(nick: String) {
        this.nickName = nick
    }

    fun setId(id: String) {
        this.xnwId = id
    }

    fun cancel() {
        cancelled = true
    }

    companion object {

        /**
         * Writes only when app logging is enabled, and then to both logcat and the SD-card log
         * under the tag "ExportFiles".
         */
        fun log(text: String) {
            if (!AppLife.getLogEnabled()) {
                return
            }
            val tag = "ExportFiles"
            Log.d(tag, text)
            text.apply {
                SdLogUtils.writeLog(tag, this)
            }
        }

        fun create(): ExportFilesTask = ExportFilesTask()
    }
}

/*
 * Shows one attachment and drives its download and opening. parseIntent reads the attachment JSON
 * from the launching bundle. updateViews then picks a starting state: an open state if a complete
 * file is already on disk, canceled if a partial progress value was saved, or not downloaded.
 * onActionClick acts on that state by starting or pausing the DownloadUiTask or by opening the
 * file. The task reports back through onDownloadProgress, onPathReady, onError and onCancel, and
 * onDestroy stops any transfer and saves or clears the progress stored per file id.
 */
package com.drarotix.qun.activity.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.drarotix.productlibrary.net.NetStatus
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.attachment.utils.AttachmentSharedPreferencesUtil
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.databinding.ActivitySingleFileDownloadBinding
import com.drarotix.qun.engine.cdn.DownloadFlag
import com.drarotix.qun.engine.cdn.DownloadUiTask
import com.drarotix.qun.engine.cdn.OnDownloadUiListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.OpenFileUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.videoplay.VideoParams
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer
import java.io.File
import java.util.Locale

/**
 * 下载附件
 */
class SingleFileDownloadActivity : BaseActivity(), OnDownloadUiListener {

    /**
     * Receives this activity as its listener; start and stop are the only calls made on it here.
     */
    private val downloadTask = DownloadUiTask(this)
    private var attachInfo: JSONObject? = null
    private var fileId: String = ""
    private var fileSize: Long = 0
    private var fileName = ""
    private var filePath: String? = null
    /**
     * Holds one of the companion's state constants; onActionClick, pauseDownload and onDestroy all
     * branch on it.
     */
    private var state: Int = 0
    /**
     * Formatted total size, set in updateViews and reused as the right half of every "x / y"
     * progress label.
     */
    private var totalSizeText: String? = null
    private var downloadFileInput: DownloadFileInput? = null
    private var finished:Boolean = false
    /**
     * Checked before each button click; a click it reports as too fast is dropped.
     */
    private val clickGuard = TooFastUtil()


    private lateinit var binding: ActivitySingleFileDownloadBinding

    /**
     * The order matters: parseIntent must fill attachInfo before updateViews, which dereferences
     * it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivitySingleFileDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        RequestPermission.hasWriteStorage(this)
        parseIntent()
        initView()
        updateViews()
    }


    override fun onDestroy() {
        super.onDestroy()
        // pauseDownload() changes the state, so read it first
        val downloading = state != STATE_OPEN && state != STATE_OPEN_OTHER && state != OPEN_OTHER_STATE &&
            binding.progressBar.progress > 0
        pauseDownload()
        // Progress is saved for any started, unfinished download with a known id; every other
        // exit clears any stored progress so a stale value is not restored.
        if (downloading && !finished && T.isNotEmpty(fileId)) {
            AttachmentSharedPreferencesUtil.saveDownloadProgress(binding.progressBar.progress, fileId)
        } else {
            AttachmentSharedPreferencesUtil.removeDownloadProgress(fileId)
        }
    }

    private fun initView() {
        binding.tvDownload.setOnClickListener { v: View -> onActionClick() }
    }

    private fun isDownloading(): Boolean {
        return state == STATE_DOWNLOADING
    }

    /**
     * Every action needs an available network, even opening a file already on disk, and nothing
     * happens while attachInfo is null or empty.
     */
    private fun onActionClick() {
        if(clickGuard.isTooFast) {
            return
        }
        if (NetworkStateUtils.isNetworkAvailable(this)) {
            if (T.isNonEmptyJsonObject(attachInfo)) {
                when (state) {
                    STATE_NOT_DOWNLOAD, STATE_DOWNLOAD_ERROR, STATE_DOWNLOAD_CANCELD -> startDownload()
                    STATE_DOWNLOADING -> {
                        // State is set to canceled first so that pauseDownload's guard lets the
                        // stop through. pauseDownload then leaves STATE_NOT_DOWNLOAD, which the
                        // first branch also accepts, so the next click starts the download again.
                        state = STATE_DOWNLOAD_CANCELD
                        binding.tvDownload.setText(R.string.str_continue_download)
                        pauseDownload()
                    }
                    STATE_OPEN -> {
                        val localFilePath = localFilePath
                        if (localFilePath != null) {
                            OpenFileUtils.openAttachment(this, localFilePath)
                        }
                    }
                    STATE_OPEN_OTHER -> OpenFileUtils.openFileInApp(this, localFilePath, fileName, null)
                    // Reached when the type is unsupported or the caller turned off opening in
                    // other apps; only a tip is shown.
                    OPEN_OTHER_STATE -> OpenFileUtils.showCannotOpenTip(this)

                }
            }
        } else {
            AppUtils.showToastRes(this, R.string.net_status_tip, false)
        }

    }

    /**
     * Acts only while a transfer is running or marked canceled. The state drops to
     * STATE_NOT_DOWNLOAD before the task is stopped.
     */
    private fun pauseDownload() {
        if (state != STATE_DOWNLOADING && state != STATE_DOWNLOAD_CANCELD) {
            return
        }
        state = STATE_NOT_DOWNLOAD
        downloadTask.stop()
    }

    /**
     * Rebuilt from attachInfo on each read; unlike downloadedFilePath, it does not check that the
     * file exists or is complete.
     */
    private val localFilePath: String?
        get() {
            val videoParams = VideoParams(attachInfo)
            return buildFilePath(
                getFileId(attachInfo, videoParams),
                getFileName(attachInfo, videoParams),
                videoParams.isValid
            )
        }

    private fun updateViews() {
        // Set up the view contents
        val videoParams = VideoParams(attachInfo)
        fileName = getFileName(attachInfo, videoParams)
        binding.tvFileName.text = fileName
        binding.tvTitle.text = fileName
        // attachInfo must be non-null here; if parseIntent found no valid JSON, the !! throws.
        fileSize = attachInfo!!.optLong("file_size")
        totalSizeText = TextUtil.formatFileSizeWithUnits(fileSize)
        binding.tvFileSize.text = totalSizeText
        // A non-empty result means a finished file of the expected size is on disk, so the screen
        // starts in one of the open states.
        val downloadFilePath = downloadedFilePath
        if (!downloadFilePath.isNullOrEmpty()) {
            updateOpenButton(binding, downloadFilePath)
        } else {
            fileId = getFileId(attachInfo, videoParams)
            if (T.isNotEmpty(fileId)) {
                val progress = AttachmentSharedPreferencesUtil.getDownloadProgress(fileId)
                // Only a strictly partial value restores a paused download; 0, 100 or anything
                // outside that range falls through to a fresh download button.
                if (progress > 0 && progress < 100) {
                    state = STATE_DOWNLOAD_CANCELD
                    binding.tvDownload.setText(R.string.str_continue_download)
                    binding.tvCurrentProgress.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = progress
                    binding.tvFileSize.text = TextUtil.formatFileSizeWithUnits(fileSize)
                    // Estimates the bytes already fetched from the stored percentage; for example,
                    // 40 for a 1000-byte file gives 400 for the left side of the label.
                    val index = (progress * 1.0 / 100 * fileSize).toLong()
                    if (index >= 0) {
                        val progressTxt = String.format(
                            Locale.getDefault(),
                            "%s / %s",
                            TextUtil.formatFileSizeWithUnits(index),
                            totalSizeText
                        )
                        binding.tvFileSize.text = TextUtil.formatFileSizeWithUnits(fileSize)
                        binding.tvCurrentProgress.text = progressTxt
                    }
                    // The saved value is used once and then removed; onDestroy writes it again if
                    // the download is still partial when the screen closes.
                    AttachmentSharedPreferencesUtil.removeDownloadProgress(fileId)
                } else {
                    state = STATE_NOT_DOWNLOAD
                    binding.tvDownload.setText(R.string.btn_download)
                }
            } else {
                state = STATE_NOT_DOWNLOAD
                binding.tvDownload.setText(R.string.btn_download)
            }
        }
        // Lowercased only after the name has been shown, so the labels keep their case; the icon
        // lookup and the later open and preview calls get the lowercase name.
        fileName = fileName.lowercase(Locale.CHINA)
        val iconRes = AttachmentUtil.getFileIconRes(fileName)
        binding.ivFileIcon.setImageResource(iconRes)
    }

    /**
     * Maps a finished file to its open state. Small previewable files and PDFs get STATE_OPEN.
     * Other supported types get STATE_OPEN_OTHER unless the launch bundle set is_can_open to
     * false. Everything else gets OPEN_OTHER_STATE. A missing bundle or key counts as allowed,
     * because null != false.
     */
    private fun updateOpenButton(
        binding: ActivitySingleFileDownloadBinding,
        downloadFilePath: String
    ) {
        if (AttachmentUtil.isSmallPreviewableFile(downloadFilePath) || AttachmentUtil.isPdfFile(downloadFilePath)) {
            state = STATE_OPEN
            binding.tvFileTip.visibility = View.INVISIBLE
            binding.tvDownload.setText(R.string.txt_open)
        } else if (AttachmentUtil.isSupportedFileType(downloadFilePath) && intent.getBundleExtra("bundle")?.getBoolean("is_can_open", true) != false) {
            state = STATE_OPEN_OTHER
            binding.tvFileTip.visibility = View.VISIBLE
            binding.tvDownload.setText(R.string.open_with_other)
        } else {
            state = OPEN_OTHER_STATE
            binding.tvFileTip.visibility = View.VISIBLE
            binding.tvDownload.setText(R.string.open_with_other)
        }
    }

    /**
     * Leaves attachInfo null when the bundle or the string is missing or the JSON does not parse;
     * the exception is only printed.
     */
    private fun parseIntent() {
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            val attachInfoStr = bundle.getString("attach_info")
            if (attachInfoStr != null && T.isNotEmpty(attachInfoStr)) {
                try {
                    attachInfo = JSONObject(attachInfoStr)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * On Wi-Fi the download starts at once; on other connections the user must first confirm in
     * showWifiWarning.
     */
    private fun startDownload() {
        if (NetStatus.isConnected(this)) {
            if (NetworkStateUtils.isWifi(this)) {
                downloadFile(attachInfo)
            } else {
                showWifiWarning()
            }
        } else {
            AppUtils.showToastRes(this, R.string.net_status_tip, false)
        }
    }

    private fun showWifiWarning() {
        if (!T.isNonEmptyJsonObject(attachInfo)) {
            return
        }
        val builder = MyAlertDialog.Builder(this)
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(R.string.tip_not_wifi)
        builder.setPositiveButton(R.string.str_continue) { dialog, which ->
            downloadFile(attachInfo)
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.str_cancel) { dialog, which -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Returns early if storage is not ready. It shows a toast and returns if no file id or no
     * target path can be derived. Only after those checks does it switch to STATE_DOWNLOADING and
     * start the task with that path and id.
     */
    private fun downloadFile(attachInfo: JSONObject?) {
        if (!DevMountUtils.isStorageReady(true)) {
            return
        }
        // Init
        val videoParams = VideoParams(attachInfo)
        fileId = getFileId(attachInfo, videoParams)
        if (!T.isNotEmpty(fileId)) {
            AppUtils.showToastRes(this, R.string.video_cannot_download, true)
            return
        }
        val filePath = buildFilePath(
            fileId,
            getFileName(attachInfo, videoParams), videoParams.isValid
        )
        if (filePath == null) {
            AppUtils.showToastRes(this, R.string.video_cannot_download, true)
            return
        }
        this.filePath = filePath
        // 下载进行中
        state = STATE_DOWNLOADING
        binding.tvDownload.setText(R.string.XNW_EntryMgrAdapter_1)
        binding.tvCurrentProgress.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.tvDownloadFailTip.visibility = View.GONE
        downloadTask.start(this.filePath!!, fileId)
    }


    /**
     * Called by the task once the file is in place. updateOpenButton sets the open state first.
     * PDFs and small previewable files then open right away and this screen finishes, while other
     * files stay here with an open button.
     */
    override fun onPathReady(pathFile: String) {
        log2sd(" onCompleted: at $pathFile")
        binding.tvDownload.visibility = View.VISIBLE
        binding.tvDownloadFailTip.visibility = View.INVISIBLE
        binding.tvCurrentProgress.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.INVISIBLE
        AppUtils.showShortToastRes(this, R.string.gdoc_download_finished)
        updateOpenButton(binding, pathFile)
        if (AttachmentUtil.isPdfFile(pathFile)) {
            PdfPreviewActivity.launch(this, pathFile, fileName)
            finish()
        } else if (AttachmentUtil.isSmallPreviewableFile(pathFile)) {
            StartActivityUtils.openFilePreview(this, pathFile, fileName)
            finish()
        }
    }

    /**
     * The percentage is computed against file_size from attachInfo, not the total argument. For
     * example, 500 of 2000 bytes gives 100*500/2000 = 25, and a size of 0 keeps the bar at 0.
     */
    override fun onDownloadProgress(downloaded: Long, total: Long) {
        val curP = if (fileSize > 0) (100 * downloaded / fileSize).toInt() else 0
        if (downloaded >= 0) {
            val progressTxt = String.format(
                Locale.getDefault(),
                "%s / %s",
                TextUtil.formatFileSizeWithUnits(downloaded),
                totalSizeText
            )
            binding.tvCurrentProgress.text = progressTxt
        }
        binding.tvFileSize.text = TextUtil.formatFileSizeWithUnits(fileSize)
        binding.progressBar.setProgress(curP)
    }

    /**
     * Leaves the progress bar as it is and shows the continue label; onActionClick's first branch
     * accepts STATE_DOWNLOAD_ERROR and restarts the download.
     */
    override fun onError(errMsg: String) {
        state = STATE_DOWNLOAD_ERROR
        binding.tvDownload.setText(R.string.str_continue_download)
        binding.tvDownloadFailTip.visibility = View.VISIBLE
        binding.tvCurrentProgress.visibility = View.INVISIBLE
        binding.tvCurrentProgress.text = ""
    }

    override fun onCancel() {
        state = STATE_DOWNLOAD_CANCELD
        binding.tvDownload.setText(R.string.str_continue_download)
    }

    /**
     * Returns a path only when storage is ready, the file exists with exactly file_size bytes, and
     * its DownloadFlag reports it is not downloading. Otherwise it returns null, and updateViews
     * then treats the file as not downloaded.
     */
    private val downloadedFilePath: String?
        get() {
            if (!DevMountUtils.isStorageReady(false)) {
                return null
            }
            val videoParams = VideoParams(attachInfo)
            val filePath = buildFilePath(
                getFileId(attachInfo, videoParams),
                getFileName(attachInfo, videoParams), videoParams.isValid
            )
                ?: return null
            val fileLen = File(filePath).length()
            if (!File(filePath).isFile || fileLen != SJ.getLong(attachInfo, "file_size")) {
                return null
            }
            val flag = DownloadFlag(filePath)
            if (!flag.isNotDownloading()) {
                return null
            }
            return filePath
        }

    /**
     * Videos with valid VideoParams use mp4Id; other attachments pass the keys "cloud" and
     * "fileid" to SJ.getStringByKeys.
     */
    private fun getFileId(`object`: JSONObject?, videoParams: VideoParams): String {
        return if (videoParams.isValid) {
            // 视频使用videoId下载
            videoParams.mp4Id
        } else SJ.getStringByKeys(`object`, "cloud", "fileid")
    }

    /**
     * For non-video attachments, attachInfo must be non-null; a null name from either source
     * becomes an empty string.
     */
    private fun getFileName(attachInfo: JSONObject?, videoParams: VideoParams): String {
        val filename = if (videoParams.isValid) {
            // 视频使用视频文件名
            videoParams.fileName
        } else {
            attachInfo!!.optString("orig_filename")
        }
        return filename ?: ""
    }

    companion object {
        private const val STATE_NOT_DOWNLOAD = 1
        private const val STATE_DOWNLOADING = 2
        private const val STATE_DOWNLOAD_CANCELD = 4
        private const val STATE_DOWNLOAD_ERROR = 5
        private const val STATE_OPEN = 6
        private const val STATE_OPEN_OTHER = 7
        private const val OPEN_OTHER_STATE = 8

        @Parcelize
        data class DownloadFileInput(
            val fileId: String,
            val name: String,
            val size: Long = -1,
            val disableOtherAppOpen: Boolean = false
        ): Parcelable

        /**
         * Builds the attachment JSON with fileid, orig_filename and file_size keys and hands it to
         * open, with opening in other apps allowed.
         */
        @JvmStatic
        fun start(
            context: Context,
            fileId: String,
            fileName: String,
            size: Long
        ) {
            val s = JSONStringer()
            s.`object`()
            s.key("fileid").value(fileId)
            s.key("orig_filename").value(fileName)
            s.key("file_size").value(size)
            s.endObject()
            val jsonStr = s.toString()
            open(context,jsonStr)
        }

        /**
         * Wraps the JSON string in a bundle under "attach_info", which parseIntent reads back from
         * the "bundle" extra.
         */
        @JvmStatic
        fun open(context: Context, jsonString: String, disableOtherAppOpen: Boolean = false) {
            val b = Bundle()
            b.putString("attach_info", jsonString)
            // The flag is stored as "is_can_open", the opposite of disableOtherAppOpen;
            // updateOpenButton reads it.
            b.putBoolean("is_can_open", !disableOtherAppOpen)
            val intent = Intent(context, SingleFileDownloadActivity::class.java)
            intent.putExtra("bundle", b)
            context.startActivity(intent)
        }

        /**
         * Videos and other files go through the same path helper, with isVideo choosing the
         * variant; a null result aborts the download in downloadFile and makes downloadedFilePath
         * report nothing on disk.
         */
        private fun buildFilePath(fileId: String, fileName: String, isVideo: Boolean): String? {
            return OpenFileUtils.getVideoDownloadPath(fileId, fileName, isVideo)
        }

    }
}

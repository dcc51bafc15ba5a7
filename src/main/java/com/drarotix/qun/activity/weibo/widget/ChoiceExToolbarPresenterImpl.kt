/*
 * Presenter behind a post-editing toolbar that keeps pictures, one video, audio clips and file
 * attachments in a ChoiceExData model and shows them through image, expression, video and record
 * panels. Child views, launchers and the record layout report into it, and each edit ends in
 * markChanged: that clears the saved flag, pushes the four "exists" flags to the view through
 * release, then calls callback.onCancel. saveCache writes the model to SharedPreferences named by
 * params.cacheKey. loadCache replaces the model from that store and then empties it, so one save
 * is restored at most once. Panels change through switchPanel and switchView, which use 100 ms
 * posted steps.
 */
package com.drarotix.qun.activity.weibo.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.filemanager.model.FileEntity
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.video.VideoSelectorActivity
import com.drarotix.qun.activity.video.model.VideoFile
import com.drarotix.qun.activity.AtListActivity
import com.drarotix.qun.activity.weibo.model.AttachFile
import com.drarotix.qun.activity.weibo.model.ChoiceExData
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordLayoutContract
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordPresenterImpl
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.iface.IAutoCache
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SafeJson
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject
import java.io.File

/**
 * Construction registers two activity result launchers on the host activity, so an instance must
 * be created before that activity reaches STARTED, as AndroidX requires.
 */
class ChoiceExToolbarPresenterImpl(
    private val view: ChoiceExToolbar,
    private val callback: ChoiceExContract.ICallback,
    private val params: Params
) : ChoiceExContract.IPresenter, IAutoCache {

    companion object

    /**
     * cacheKey names the SharedPreferences file used by saveCache and loadCache, and qunId is
     * passed to the recording screen opened by onVoiceToggle.
     */
    data class Params(
        val cacheKey: String,
        val qunId: Long,
        val weiboType: Int,
    )

    /**
     * The unwrapped context must be a BaseActivity, or this cast throws during construction.
     */
    private val activity: BaseActivity =
        BaseActivityUtils.unwrapActivity(view.context) as BaseActivity

    /**
     * True from saveCache until the next markChanged, and saveCache writes nothing while it is
     * true.
     */
    private var cacheSaved = false
    /**
     * Mirrors the record layout's state, so canAddMore returns true and the voice flag shows even
     * before any clip exists.
     */
    private var recording = false
    private val atListLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val account = it.data?.getStringExtra("account") ?: return@registerForActivityResult
        val text = "@$account "
        callback.onTextInput(text)
    }
    private val viewContract: ChoiceExContract.IView = view
    /**
     * Each of these callbacks ends in markChanged, so the view flags and the cache state follow
     * the recorder.
     */
    private val recordCallback = object : RecordLayoutContract.ICallback {
        override fun setRecordVisible(voiceRecording: Boolean) {
            viewContract.setVoiceRecording(voiceRecording)
            markChanged()
        }

        override fun onStateChange(count: Int) {
            // A count of 0 empties the audio list; other counts leave it as it is.
            if (count == 0) {
                model.audioList.clear()
            }
            markChanged()
        }

        override fun onRecordingChanged(recording: Boolean) {
            this@ChoiceExToolbarPresenterImpl.recording = recording
            markChanged()
        }

        // The finished clip is appended, and then every panel, the record layout included, is
        // hidden.
        override fun onComplete(audioInfo: AudioInfo) {
            model.audioList.add(audioInfo)
            onPhotoPick()
            markChanged()
        }
    }
    /**
     * Built from the child R.id.recordLayout, so the toolbar's layout must contain that view.
     */
    private val recordPresenter: RecordLayoutContract.IPresenter = RecordPresenterImpl(
        activity,
        view.findViewById<View>(R.id.recordLayout) as RecordLayoutContract.IView,
        recordCallback
    )

    private var photoAllowed = true
    /**
     * Applied through removeAttachmentAt, which also updates the counter suffix.
     */
    private var pictureMax = 10
    /**
     * Above 1, onVoiceToggle opens a separate recording screen with this limit; at 1 or below, the
     * inline record layout is used.
     */
    private var audioMax = 10
    override val model = ChoiceExData()

    /**
     * Any change reported by the image layout marks the model changed and opens the image panel if
     * it is hidden.
     */
    private val weiboContent = IWeiboContent {
        markChanged()
        showPanel(1)
    }

    private val videoSelector = object : VideoPlayLayout.ISelectVideo {
        // With a video, it plays directly on Wi-Fi; otherwise a dialog asks first. The negative
        // button plays it and the positive one only dismisses. With no video, the selector is
        // started.
        override fun onAlbumClick() {
            val video = model.video
            val path = video?.playSource
            if (path != null) {
                if (NetCheck.isWifiConnected()) {
                    openAttachment(path)
                } else {
                    val dialog = MyAlertDialog.Builder(activity)
                        .setTitle(getStringRes(R.string.XNW_AddQuickLogActivity_57))
                        .setMessage(getStringRes(R.string.XNW_AddQuickLogActivity_58))
                        .setPositiveButton(getStringRes(R.string.XNW_AddQuickLogActivity_59)) { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                        }
                        .setNegativeButton(getStringRes(R.string.XNW_AddQuickLogActivity_60)) { _, _ ->
                            openAttachment(path)
                        }
                        .create()
                    dialog.show()
                }
            } else {
                requestVideoPermission()
            }
        }

        override fun onVideoPathSelected(videoPath: String) {
            // An empty path shows a toast and stores a VideoFile built from the empty string, so
            // video is no longer null.
            if (ValueUtil.isNotEmpty(videoPath)) {
                selectVideo(VideoFile(videoPath))
                showPanel(4)
            } else {
                ToastUtil.show(R.string.XNW_AddQuickLogActivity_69)
                selectVideo(VideoFile(""))
            }
            markChanged()
        }

        override fun onVideoDeleted() {
            clearVideo()
            markChanged()
        }
    }

    /**
     * Assumes the contract yields a non-null result bean, which the video layout applies before
     * the model is marked changed.
     */
    private val videoLauncher = activity.registerForActivityResult(VideoSelectorActivity.VideoSelectActivityResultContract()) {
        setVideoFromResult(it!!)
    }

    private val imagesLayout: SelectImagesLayout
    private val videoLayout: VideoPlayLayout
    private val expressionLayout: SelectExpressionLayout

    /**
     * Wiring runs first, then release syncs the view's flags with the empty model.
     */
    init {
        view.setPresenter(this)
        imagesLayout = view.findViewById(R.id.sil_images)
        imagesLayout.setInterfaceWeiboContent(weiboContent)
        videoLayout = view.findViewById(R.id.vpl_video)
        videoLayout.setISelectVideo(videoSelector)
        expressionLayout = view.findViewById(R.id.sl_expression)
        expressionLayout.setISelectExpression(callback)

        release()
    }

    override fun hasAudio(): Boolean {
        // Reports the video layout's isAllowDownload, not whether any audio clip exists.
        return videoLayout.isAllowDownload
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // While the image panel is visible, a configuration change hides every panel.
        if (imagesLayout.visibility == View.VISIBLE) {
            onPhotoPick()
        }
    }

    override fun getCacheKey(): String {
        return params.cacheKey
    }

    override fun isCacheSaved(): Boolean {
        return cacheSaved
    }

    /**
     * switchPanel(3) posts a 100 ms step, and onPhotoPick then hides everything at once. So if the
     * expression panel was hidden, it reappears when the posted step runs. If it was visible, it
     * stays hidden and the soft input is toggled.
     */
    override fun openAudioRecorder() {
        callback.onSelectPhoto()
        switchPanel(3)
        onPhotoPick()
        expressionLayout.refreshAsync()
    }

    /**
     * With no video, the selector is launched (if storage permission allows); with one, the video
     * panel is toggled.
     */
    override fun chooseFile() {
        val video = model.video
        if (video == null) {
            requestVideoPermission()
        } else {
            switchPanel(4)
        }
    }

    override val imageListParams: ArrayList<String>
        get() {
        // Each picture is serialized with toValue, in list order; loadCache turns these strings
        // back into items with parseValue.
        return ArrayList(model.pictureList.map { it.toValue() })
    }

    override val videoList: ArrayList<String>
        get() {
        // Holds the file attachments' apiParam strings, which are also what clearAllAttachments
        // passes to the selected-file screen.
        return ArrayList(model.fileList.map { it.apiParam })
    }

    override val selectedFiles: ArrayList<Any?>
        get() {
        val list = ArrayList<Any?>()
        val video = model.video
        if (video != null) {
            if (video.isLocal) {
                list.add(video.apiParam)
            } else {
                list.add(DbSending.makeVideoInfo(video.apiParam, 0))
            }
        }
        list.addAll(videoList)
        return list
    }

    override fun removeAttachmentAt(count: Int) {
        pictureMax = count
        imagesLayout.setPictureMax(pictureMax)
        // For example, count 9 gives the suffix "/9)", while count 1 or less gives only ")".
        val endStr = if (pictureMax > 1) {
            "/" + pictureMax + ")"
        } else {
            ")"
        }
        imagesLayout.setEndString(endStr)
    }

    fun setAudioMax(max: Int) {
        audioMax = max
    }

    override fun setImageList(list: ArrayList<*>) {
        val audioList = model.audioList
        audioList.clear()
        // Replaces the clips with the AudioInfo elements of the list, and drops any other element
        // type.
        audioList.addAll(list.filterIsInstance<AudioInfo>())
    }

    override fun setCacheSaved(saved: Boolean) {
        this.cacheSaved = saved
    }

    private fun getAudioJsonList(): ArrayList<String> {
        val list = model.audioList
        // Each clip is turned into a JSON string by Xson, which is the form loadCache parses back.
        return ArrayList(list.map { Xson().toJson2(it) })
    }

    /**
     * Returns a new list, so callers cannot change the model's clips through it.
     */
    override fun getAudioParams(): ArrayList<AudioInfo> = ArrayList(model.audioList)

    override fun saveCache() {
        // Skipped while a save is already current; markChanged resets that.
        if (isCacheSaved()) return
        val model = this.model

        val sp = imagesLayout.context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)
        val editor = sp.edit()

        editor.putBoolean("isBatchRaw", OrderedImageList.getOrCreate().isRaw)
        // Lists are stored as string sets, so equal entries are kept once and come back in no
        // fixed order.
        editor.putStringSet("picList", imageListParams.toSet())
        editor.putString("video", model.video?.apiParam)
        editor.putStringSet("voiceList", getAudioJsonList().toSet())
        editor.putStringSet("fileList", videoList.toSet())
        // apply writes asynchronously, and the saved flag is set without waiting for the write.
        editor.apply()

        setCacheSaved(true)
    }

    override fun loadCache() {
        // Clears the model and the shared ordered image list first, so restored values replace the
        // current ones instead of merging with them.
        onVoiceStart()
        val sp = imagesLayout.context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)

        OrderedImageList.getOrCreate().isRaw = sp.getBoolean("isBatchRaw", false)
        val urlList = sp.getStringSet("picList", null)
        urlList?.forEach { image ->
            addImage(ImageItem().apply { parseValue(image) })
        }
        val videoUrl = sp.getString("video", null)
        videoUrl?.let {
            model.video = VideoFile(it)
        }

        val voiceUrls = sp.getStringSet("voiceList", null)
        voiceUrls?.let { voiceList ->
            val imagesModel = model
            imagesModel.audioList.clear()
            voiceList.forEach {
                // Entries that Xson cannot turn into an AudioInfo come back null and are skipped.
                Xson().fromJsonClass(it, AudioInfo::class.java)?.let(imagesModel.audioList::add)
            }
        }

        val fileList = sp.getStringSet("fileList", null)
        fileList?.forEach { attach ->
            addFile(AttachFile(attach))
        }

        // Emptying the store after reading means a second loadCache restores nothing until
        // saveCache runs again.
        sp.edit().clear().apply()
    }

    override fun canAddMore(): Boolean {
        // True while recording, or when any of the four attachment kinds is present.
        if (recording) return true
        val model = this.model
        return model.pictureList.isNotEmpty()
                || model.audioList.isNotEmpty()
                || model.video != null
                || model.fileList.isNotEmpty()
    }

    override fun getContext(): Context {
        return view.context
    }

    override fun openPhotoPicker() {
        // Panel 2 hides all panels and, 100 ms later, calls onSelectPhoto.
        switchPanel(2)
        // Opens the @ list; the picked account is inserted as text by
        // atListLauncher.
        atListLauncher.launch(Intent(activity, AtListActivity::class.java))
    }

    override fun onVoiceStart() {
        // Clears the model without markChanged, so the view flags stay stale until release runs.
        OrderedImageList.getOrCreate().clear()
        model.apply {
            pictureList.clear()
            audioList.clear()
            video = null
            fileList.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A result that is not OK, or that has no data, is left for other handlers by returning
        // false.
        if (resultCode != Activity.RESULT_OK) return false
        if (data == null) return false

        // The image layout gets the first chance; if it takes the result, the image panel is
        // opened.
        if (imagesLayout.handleActivityResult(requestCode, resultCode)) {
            markChanged()
            showPanel(1)
            return true
        }

        return when (requestCode) {
            7 -> {
                // 选择文件
                val data2 = data.getSerializableExtra("data")
                if (data2 is List<*>) {
                    // The "append" extra defaults to true, and false replaces the existing files
                    // instead of adding to them.
                    val append = data.getBooleanExtra("append", true)
                    addFileEntities(data2, append)
                    markChanged()
                }
                true
            }

            10000 -> {
                // Request 10000 matches onVoiceToggle; a result with no list is still consumed but
                // changes nothing.
                val voiceList = data.getParcelableArrayListExtra<AudioInfo>("audioList") ?: return true
                setImageList(voiceList)
                markChanged()
                true
            }
            else -> false
        }
    }

    private fun addFileEntities(list: List<*>, append: Boolean) {
        if (!append) {
            model.apply {
                fileList.clear()
            }
        }
        // Elements that are not FileEntity, and entities with an empty path, are skipped.
        if (ValueUtil.isNonEmptyList(list)) {
            for (obj in list) {
                if (obj is FileEntity) {
                    val path = obj.path
                    if (!ValueUtil.isNotEmpty(path)) continue
                    val jsonOrPath = obj.getJsonOrPath()
                    val attach = AttachFile(jsonOrPath)
                    addFile(attach)
                }
            }
        }
        markChanged()
    }

    override fun addFile(file: AttachFile) {
        // Does not call markChanged, so callers must refresh the flags themselves.
        model.fileList.add(file)
    }

    override fun clearAllAttachments() {
        callback.onSelectPhoto()
        // Without storage permission, it stops after the callback; otherwise both screens use
        // request code 7, which onActivityResult handles.
        if (!RequestPermission.checkStoragePermission(activity)) return

        if (model.fileList.isNotEmpty()) {
            ActivityUtil.openSelectedFileList(activity, videoList, 7)
        } else {
            ActivityUtil.openFileManagerForResult(activity, 0, 7)
        }
    }

    override fun onVoiceToggle() {
        if (!MicUtils.canUseMic(
                activity
            )
        ) {
            return
        }
        // For example, with audioMax 10 the recording screen gets the current clips and request
        // code 10000. With 1, the keyboard is hidden and the inline recorder is shown, or, if
        // already shown, all panels are hidden.
        if (audioMax > 1) {
            StartActivityUtils.openRecording(
                activity,
                params.qunId, model.audioList,
                10000,
                audioMax
            )
        } else {
            BaseActivityUtils.hideSoftInputFromActivity(activity)
            val isMicOpen = recordPresenter.isShown2()
            if (isMicOpen) {
                onPhotoPick()
            } else {
                recordPresenter.setVisible(true)
            }
        }
    }

    override fun onVoiceStop() {
        // When not recording, it notifies at once; otherwise it asks first, and cancelling leaves
        // the recording running.
        if (!recording) {
            callback.onSelectVideo()
            return
        }

        val dialog: MyAlertDialog = MyAlertDialog.Builder(activity)
            .setTitle(getStringRes(R.string.title_dialog))
            .setMessage(getStringRes(R.string.uncomplete_record))
            .setPositiveButton(getStringRes(R.string.complete_send)) { dialogInterface, _ ->
                dialogInterface?.dismiss()
                stopRecordAndNotify()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface?.dismiss() }
            .create()
        dialog.show()
    }

    private fun stopRecordAndNotify() {
        // Pauses the recorder before notifying the callback.
        recordPresenter.onPause()
        callback.onSelectVideo()
    }

    override fun openCamera() {
        photoAllowed = true
        val model = this.model
        // With no pictures, it starts picking in mode 0 and shows no panel.
        if (model.pictureList.isEmpty()) {
            imagesLayout.setPickMode(0)
            imagesLayout.pickImages()
            return
        }

        // isShown is read before the toggle, so a panel not on screen is forced visible and
        // refreshed at once, even though switchView also shows it 100 ms later.
        val viewShown = imagesLayout.isShown
        switchPanel(1)
        if (!viewShown) {
            imagesLayout.visibility = View.VISIBLE
            imagesLayout.refresh()
        }
    }

    override fun onPhotoPick() {
        // Hides all three layouts and the record layout without calling back.
        imagesLayout.visibility = View.GONE
        expressionLayout.visibility = View.GONE
        videoLayout.visibility = View.GONE
        recordPresenter.setVisible(false)
    }

    // 1: pictures, 3: expressions, 4: video; 0, 2 and 5 hide all panels
    private fun switchPanel(newPanel: Int) {
        // Numbers outside 0 to 5 do nothing, and 1, 3 and 4 return after switchView.
        when (newPanel) {
            1 -> {
                switchView(imagesLayout, expressionLayout, videoLayout)
                return
            }
            3 -> {
                switchView(expressionLayout, imagesLayout, videoLayout)
                return
            }
            0, 2, 5 -> {
            }
            4 -> {
                switchView(videoLayout, expressionLayout, imagesLayout)
                return
            }
            else -> return
        }
        imagesLayout.visibility = View.GONE
        videoLayout.visibility = View.GONE
        expressionLayout.visibility = View.GONE

        // After 100 ms, panel 0 with the soft input inactive calls onSelectFile, and every other
        // case calls onSelectPhoto.
        view.postDelayed({
            if (newPanel == 0
                && !BaseActivityUtils.isSoftInputActive(activity)
            ) {
                callback.onSelectFile()
            } else {
                callback.onSelectPhoto()
            }
        }, 100)
    }

    private fun markChanged() {
        // The saved flag is cleared before release and the callback run, so the next saveCache
        // writes the new state.
        setCacheSaved(false)
        release()
        callback.onCancel()
    }

    override fun release() {
        viewContract.apply {
            setPhotoExist(model.pictureList.isNotEmpty())
            setVideoExist(model.video != null)
            // Voice counts as present while recording, even before any clip exists.
            setVoiceExist(model.audioList.isNotEmpty() || recording)
            setFileExist(model.fileList.isNotEmpty())
        }
    }

    private fun getStringRes(resId: Int): String {
        return activity.getString(resId)
    }

    override fun addAudio(audioInfo: AudioInfo) {
        // Hands the clip to the record layout too, without markChanged.
        model.audioList.add(audioInfo)
        recordPresenter.setAudioInfo(audioInfo)
    }

    override fun addImage(image: ImageItem) {
        model.pictureList.add(image)
        // The image layout refreshes after each single add, including each item restored by
        // loadCache.
        imagesLayout.refresh()
    }

    private fun setVideoFromResult(bean: VideoSelectorActivity.ResultBean) {
        videoLayout.setVideoByIntent(bean)
        markChanged()
    }

    override fun selectVideo(videoFile: VideoFile) {
        val model = this.model

        when {
            // A remote video without videoInfo leaves the layout as it is, but it is still stored
            // in the model.
            videoFile.isNull -> videoLayout.resetVideo()
            videoFile.isLocal -> videoLayout.setVideoByPath(videoFile.playSource)
            else -> videoFile.videoInfo?.let(videoLayout::setVideoByServer)
        }

        model.video = videoFile
    }

    private fun requestVideoPermission() {
        photoAllowed = false
        // The selector launches only if write-storage permission is already held; otherwise
        // nothing happens here.
        if (RequestPermission.hasWriteStorage(activity)) {
            videoLauncher.launch(null)
        }
    }

    fun clearVideo() {
        // Clears only the model and the layout, and onVideoDeleted then calls markChanged.
        model.video = null
        videoLayout.resetVideo()
    }

    private fun openAttachment(urlOrPath: String) {
        try {
            if (!ValueUtil.isNotEmpty(urlOrPath)) return

            val intent = Intent(Intent.ACTION_VIEW)
            if (urlOrPath.contains("{")) {
                val jo = JSONObject(urlOrPath)
                intent.setDataAndType(Uri.parse(SafeJson.getString(jo, "url")), "video/*")
                activity.startActivity(intent)
            } else {
                var path: String = urlOrPath
                if (DbSending.isVideo(urlOrPath)) {
                    path = DbSending.getVideoPath(urlOrPath)
                }
                val file = File(path)
                if (file.exists()) {
                    StartActivityUtils.openVideoFile(activity, file)
                }
            }
            PushDataMgr.finishWorking()
        } catch (e: Exception) {
            // Any exception, such as malformed JSON or no app for the intent, is printed and
            // swallowed, and finishWorking is then skipped.
            e.printStackTrace()
        }
    }

    private fun switchView(target: View, other1: View, other2: View) {
        // A hidden target is shown 100 ms after the callback, with the other two hidden at the
        // same moment. A shown target is hidden at once with the others, and the soft input is
        // toggled 100 ms later.
        if (target.visibility == View.GONE) {
            callback.onSelectPhoto()
            target.postDelayed({
                other1.visibility = View.GONE
                other2.visibility = View.GONE
                target.visibility = View.VISIBLE
            }, 100)
        } else {
            target.visibility = View.GONE
            other1.visibility = View.GONE
            other2.visibility = View.GONE

            target.postDelayed({
                BaseActivityUtils.toggleSoftInput2(activity)
            }, 100)
        }
    }

    private fun showPanel(newPanel: Int) {
        // Opens panel 1 or 4 only when it is hidden, so it never closes an open panel through
        // switchPanel's toggle, and other numbers are ignored.
        when (newPanel) {
            1 -> if (imagesLayout.visibility == View.GONE) {
                switchPanel(newPanel)
            }

            4 -> if (videoLayout.visibility == View.GONE) {
                switchPanel(newPanel)
            }

            else -> {}
        }
    }
}

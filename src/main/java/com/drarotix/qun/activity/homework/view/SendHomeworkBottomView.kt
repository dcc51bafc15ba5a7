/*
 * Provides the attachment toolbar under a homework text editor: buttons open photo, mention,
 * emotion, video, voice-recording and file pickers, and their results come back through
 * onActivityResult or the registered video launcher. Selected photos live in the shared
 * OrderedImageList, while the video path, recorded voices and file paths are held here and handed
 * out together through data. A change to an attachment posts an event, sets a dot on its button,
 * calls callback.onChanged and clears cacheSaved, so saveCache and loadCache can store and restore
 * the selection in SharedPreferences named by cacheKeyName. The host must pass its EditText
 * through setContentView before mention or emotion input arrives, and the context must be a
 * BaseActivity.
 */
package com.drarotix.qun.activity.homework.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.filemanager.model.FileEntity
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil
import com.drarotix.qun.activity.homework.Codes
import com.drarotix.qun.activity.homework.event.AudioEvent
import com.drarotix.qun.activity.homework.event.FileEvent
import com.drarotix.qun.activity.homework.event.PhotoEvent
import com.drarotix.qun.activity.homework.event.VideoEvent
import com.drarotix.qun.activity.homework.model.ContentExData
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PictureActivity
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.activity.video.VideoSelectorActivity
import com.drarotix.qun.activity.AtListActivity
import com.drarotix.qun.adapter.EmotionAdapter
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter
import com.drarotix.qun.controller.EmotionControl
import com.drarotix.qun.controller.FFMpegUtils
import com.drarotix.qun.databinding.ViewSendHomeworkBottomBinding
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.iface.IAutoCache
import com.drarotix.qun.utils.DcimUtils
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.ScrollLayout
import com.drarotix.qun.view.common.MyAlertDialog
import org.json.JSONObject
import java.io.File
import kotlin.math.ceil

class SendHomeworkBottomView : ConstraintLayout, View.OnClickListener, IAutoCache {

    /**
     * Set this before saveCache or loadCache; views given the same name read and write the same
     * preferences file.
     */
    var cacheKeyName = ""
    /**
     * Target for mention and emotion insertions; being lateinit, setContentView must run before a
     * mention result or an emotion tap, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var editText: EditText
    var callback: ICallback? = null
    var expressPage = 0 // 标记当前的表情页
    /**
     * Cleared by each selection change and set only by saveCache; read back through isCacheSaved.
     */
    private var cacheSaved = false
    /**
     * Holds the chosen video, either a path prefixed by a DbSending.FILE_DECLARE_VIDEO entry or a
     * JSON string with a "url" field; null or empty means no video.
     */
    private var videoPath: String? = null
    /**
     * Created lazily on the first refreshPhotoGrid call and reused afterwards.
     */
    private var photoAdapter: WeiboEditPagedDragDropGridAdapter? = null
    /**
     * Upper bound handed to the photo picker; the viewer receives the room left, this value minus
     * the current count.
     */
    private val maxPhotoCount = 300
    private val lavaData: LavaData
    /**
     * Paths in arrival order; addFilePath does not drop duplicates.
     */
    private val fileList: ArrayList<String> = ArrayList()
    private val voiceList: ArrayList<AudioInfo> = ArrayList()

    private lateinit var expressDataLoading: ExpressDataLoading
    private lateinit var binding: ViewSendHomeworkBottomBinding

    interface ICallback {
        fun onChanged()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * With no primary constructor, each secondary constructor runs every property initializer,
     * including the listeners and activityResultLauncher declared further down, before this body,
     * so initViews can already use them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        lavaData = Xnw.getInstance().lavadata
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the layout to the view itself; bind then maps its
        // children.
        binding = ViewSendHomeworkBottomBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_send_homework_bottom, this)
        )
        expressDataLoading = ExpressDataLoading(this)

        binding.photoButton.setOnClickListener(this)
        binding.atButton.setOnClickListener(this)
        binding.emotionButton.setOnClickListener(this)
        binding.videoButton.setOnClickListener(this)
        binding.videoLump.videoDeleteImage.setOnClickListener(this)
        binding.videoLump.videoAlbumImage.setOnClickListener(this)
        binding.voiceButton.setOnClickListener(this)
        binding.fileButton.setOnClickListener(this)

        // The photo grid is built once here, while the emotion grid is rebuilt on each
        // emotion-button tap.
        setupPhotoGrid()
    }

    /**
     * Rebuilds every emotion page from scratch, 21 cells per page in 7 columns; removeAllViews
     * keeps repeated taps from stacking duplicate pages.
     */
    private fun setupEmotionGrid() {
        val count = lavaData.getEmotionCount(context)
        var pageNum = 0
        // pageNum is the index of the last page: for 50 emotions 50 / 21 gives 2, so the loop
        // builds pages 0, 1 and 2; with 21 or fewer it stays 0 and one page is built.
        if (count > 21) {
            pageNum = (count / 21).toFloat().toInt()
            if ((count / 21).toFloat() > (count / 21).toFloat().toInt()) {
                ++pageNum
            }
        }
        binding.scrollLayoutEmotion!!.removeAllViews()
        for (page in 0..pageNum) {
            val gridView = GridView(context)
            gridView.setNumColumns(7)
            val lp = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gridView.layoutParams = lp
            gridView.horizontalSpacing = 0
            gridView.verticalSpacing = 0
            gridView.setPadding(0, 0, 0, 0)
            gridView.setSelector(R.color.gray_light)
            gridView.onItemClickListener = emotionItemClickListener
            gridView.gravity = Gravity.CENTER_VERTICAL
            // The page index tells EmotionAdapter which slice of emotions this grid shows.
            gridView.adapter = EmotionAdapter(context, lavaData, page)
            binding.scrollLayoutEmotion.addView(gridView)
            binding.scrollLayoutEmotion.setPadding(0, 0, 0, 0)
        }
        // Both the page indicator and ExpressDataLoading follow scrolls, which keeps expressPage
        // in step with the visible page for emotionItemClickListener.
        binding.emotionPageControl.bindScrollViewGroup(binding.scrollLayoutEmotion)
        expressDataLoading.bindScrollLayout(binding.scrollLayoutEmotion)
    }

    private fun setupPhotoGrid() {
        refreshPhotoGrid()
        binding.pddgPhotoGridview.setItemClickListeners(photoAddListener, photoDeleteListener)
        binding.pddgPhotoGridview.setBackgroundColor(ContextCompat.getColor(context, R.color.gray))
        // The adapter count is read again on every page flip so the indicator matches after photos
        // are added or removed.
        binding.pddgPhotoGridview.setOnPageChangedListener { _, newIndex ->
            val s = photoAdapter!!.count
            binding.photoPageControl.setCount(s)
            binding.photoPageControl.setCurrentPage(newIndex)
        }
        // These run after refreshPhotoGrid, so at startup the indicator shows one page on page 0
        // whatever count the refresh set.
        binding.photoPageControl.setCount(1)
        binding.photoPageControl.setCurrentPage(0)
    }

    /**
     * Built anew on each read from the current video path, voice list and file list.
     */
    val data: ContentExData
        get() = ContentExData(videoPath, voiceList, fileList)

    /**
     * The host activity forwards its results here; each branch updates one kind of attachment and
     * marks the cache unsaved.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        val codes = Codes
        // The grid is rebuilt from the shared OrderedImageList, which also posts the photo count
        // and fires onChanged.
        if (requestCode == codes.photoRequestCode()) {
            refreshPhotoGrid()
            setCacheSaved(false)
        } else if (requestCode == codes.atRequestCode()) {
            val account = data?.getStringExtra("account")
            if (account != null) {
                // Inserts "@account" at the cursor and moves the cursor past it: with the cursor
                // at 5 and account "amy", "@amy" fills 5 to 8 and the selection lands at 9.
                val str = "@$account"
                val idx = editText.selectionStart
                val text = editText.editableText
                text.insert(idx, str)
                editText.setSelection(idx + str.length)
                setCacheSaved(false)
            }
        } else if (requestCode == 10000) {
            if (data != null) {
                // 录音
                val audioInfoList: ArrayList<AudioInfo>? =
                    data.getParcelableArrayListExtra("audioList")
                if (audioInfoList != null) {
                    // The returned list replaces voiceList as a whole, so recordings removed in
                    // the recorder disappear here too.
                    voiceList.clear()
                    voiceList.addAll(audioInfoList)
                    setCacheSaved(false)
                    setVoiceDotVisibility(!voiceList.isEmpty())
                    AudioEvent.postAudios(voiceList)
                    callback?.onChanged()
                }
            }
        } else if (requestCode == codes.fileRequestCode() && data != null) {
            val fileEntityList =
                data.getSerializableExtra("data") as List<FileEntity>?
            if (fileEntityList != null) {
                // append defaults to true; only an explicit false drops the existing paths before
                // the returned ones are added.
                if (!data.getBooleanExtra("append", true)) {
                    fileList.clear()
                }
                // Each addFilePath fires onChanged, so a result with three files triggers four
                // callbacks counting the one below.
                for (fe in fileEntityList) {
                    val path = fe.path
                    addFilePath(path)
                }
            }
            // These run even when the "data" extra is missing, re-posting the current list
            // unchanged.
            setCacheSaved(false)
            setFileDotVisibility(!fileList.isEmpty())
            FileEvent.postFiles(fileList)
            callback?.onChanged()
        }
    }

    /**
     * Closes the photo, emotion and video panels; the dot indicators keep their state.
     */
    fun hideDots() {
        binding.photoGroup.visibility = GONE
        binding.emotionGroup.visibility = GONE
        binding.videoLump.root.visibility = GONE
    }

    fun setContentView(editText: EditText) {
        this.editText = editText
    }

    override fun setCacheSaved(saved: Boolean) {
        cacheSaved = saved
    }

    override fun isCacheSaved(): Boolean {
        return cacheSaved
    }

    /**
     * Lists are stored as string sets, so order is not kept and identical entries collapse into
     * one; photos are stored through toValue and voices as Xson JSON.
     */
    override fun saveCache() {
        val sp = context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)
        val e = sp.edit()
        // The raw flag comes from the shared image list, not from the video checkbox read by
        // isBatchRawChecked.
        e.putBoolean("isBatchRaw", OrderedImageList.getOrCreate().isRaw)
        e.putStringSet("picList", getImageListParams().toSet())
        e.putString("video", videoPath)
        e.putStringSet("voiceList", getVoiceListParams().toSet())
        e.putStringSet("fileList", fileList.toSet())
        e.apply()
        setCacheSaved(true)
    }

    override fun getCacheKey(): String {
        return cacheKeyName
    }

    /**
     * Restores what saveCache wrote. Photos and files are always emptied first; voiceList is
     * replaced only when a stored set exists, and videoPath becomes null when no video was saved.
     */
    override fun loadCache() {
        // 清理上次的缓存数据，避免重复
        OrderedImageList.getOrCreate().images.clear()
        fileList.clear()
        val sp = context.getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)
        OrderedImageList.getOrCreate().isRaw = sp.getBoolean("isBatchRaw", false)
        val picList: Set<String>? = sp.getStringSet("picList", null)
        if (picList != null) {
            for (str in picList) {
                // parseValue reverses the toValue strings written by getImageListParams.
                val item = ImageItem().apply { parseValue(str) }
                if (item != null) {
                    OrderedImageList.getOrCreate().images.add(item)
                }
            }
        }
        videoPath = sp.getString("video", null)
        val voiceListCache = sp.getStringSet("voiceList", null)
        if (voiceListCache != null) {
            voiceList.clear()
            for (str in voiceListCache) {
                val info = Xson().fromJsonClass(
                    str,
                    AudioInfo::class.java
                )
                // Entries Xson cannot turn into an AudioInfo are skipped.
                if (info != null) {
                    voiceList.add(info)
                }
            }
        }
        val fileListCache = sp.getStringSet("fileList", null)
        if (fileListCache != null) {
            for (str in fileListCache) {
                // Goes through addFilePath, so onChanged fires once per restored path.
                addFilePath(str)
            }
        }
        setPhotoDotVisibility(!OrderedImageList.getOrCreate().images.isEmpty())
        setVoiceDotVisibility(!voiceList.isEmpty())
        // Voice and video share binding.videoDot, so this combined test decides its final state
        // and overrides the voice-only call above.
        setVideoDotVisibility(!videoPath.isNullOrEmpty() || !voiceList.isEmpty())
        setFileDotVisibility(!fileList.isEmpty())
    }

    /**
     * Each button closes the other panels so at most one of the photo, emotion and video panels
     * stays open; the photo, emotion and video buttons toggle their own panel.
     */
    override fun onClick(v: View) {
        if (v === binding.photoButton) {
            binding.emotionGroup.visibility = GONE
            binding.videoLump.root.visibility = GONE
            val size = OrderedImageList.getOrCreate().images.size
            // The count is appended to a resource string and closed with ")", so three photos end
            // the label in "3)".
            val text: String = getContext().getString(R.string.XNW_AddQuickLogActivity_6) + size + ")"
            binding.photoSizeText.text = text
            if (size == 0) {
                openPhotoPicker() // 无图片，打开选择器
            } else {
                refreshPhotoGrid() // 有图片，刷新并切换显示
                // isShown also needs every ancestor visible, so a panel under a hidden parent
                // counts as closed and is made VISIBLE.
                binding.photoGroup.visibility = if (binding.photoGroup.isShown) GONE else VISIBLE
            }
        } else if (v === binding.atButton) {
            (context as Activity).startActivityForResult(
                Intent(context, AtListActivity::class.java),
                Codes.atRequestCode()
            )
            // The account picked in AtListActivity returns through onActivityResult under
            // atRequestCode.
            binding.photoGroup.visibility = GONE
            binding.emotionGroup.visibility = GONE
            binding.videoLump.root.visibility = GONE
        } else if (v === binding.emotionButton) {
            binding.photoGroup.visibility = GONE
            binding.videoLump.root.visibility = GONE
            binding.emotionGroup.visibility = if (binding.emotionGroup.isShown) GONE else VISIBLE
            // Rebuilt on every tap, including the tap that closes the panel.
            setupEmotionGrid()
        } else if (v === binding.videoButton) {
            // The selector opens only when no video is set and write-storage permission is held;
            // otherwise just the dot is shown. The video panel toggles either way.
            if (!T.isNotEmpty(videoPath) && RequestPermission.hasWriteStorage(context as BaseActivity)) {
                activityResultLauncher.launch(null)
            } else {
                binding.videoDot.visibility = VISIBLE
            }
            binding.photoGroup.visibility = GONE
            binding.emotionGroup.visibility = GONE
            binding.videoLump.root.visibility = if (binding.videoLump.root.isShown) GONE else VISIBLE
        } else if (v === binding.videoLump.videoDeleteImage) {
            // videoPath is cleared before the event is posted, so VideoEvent receives null.
            videoPath = null
            binding.videoLump.apply {
                videoDeleteImage.visibility = GONE
                videoIconImage.visibility = GONE
                videoAlertLayout.visibility = GONE
                videoAlbumImage.setImageResource(R.drawable.weibo_edit_video_add)
                videoAlbumImage.isClickable = true
            }
            setVideoDotVisibility(false)
            VideoEvent.postVideo(videoPath)
        } else if (v === binding.videoLump.videoAlbumImage) {
            // Off Wi-Fi, playing needs confirmation: the positive button plays, the negative only
            // closes the dialog.
            if (T.isNotEmpty(videoPath)) {
                if (NetCheck.isWifi()) {
                    playVideo(videoPath)
                } else {
                    AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.video_network_title))
                        .setMessage(context.getString(R.string.video_network_content))
                        .setNegativeButton(
                            context.getString(R.string.XNW_AddQuickLogActivity_59),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                    dialog: DialogInterface?,
                                    which: Int
                                ) {
                                    dialog?.dismiss()
                                }
                            })
                        .setPositiveButton(context.getString(R.string.XNW_AddQuickLogActivity_60),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                    dialog: DialogInterface?,
                                    which: Int
                                ) {
                                    playVideo(videoPath)
                                }
                            })
                        .setCancelable(false)
                        .create()
                        .show()
                }
            } else if (!DcimUtils.lacksStoragePermission(context as BaseActivity)) {
                // With no video the album image is a second way into the selector, gated on
                // storage permission.
                if (!T.isNotEmpty(videoPath)) {
                    activityResultLauncher.launch(null)
                } else {
                    binding.videoDot.visibility = VISIBLE
                }
            }
        } else if (v === binding.voiceButton) {
            // The current voiceList is handed over for editing; the result returns under 10000.
            StartActivityUtils.openRecording(context, 0L, voiceList, 10000, 10)
            binding.photoGroup.visibility = GONE
            binding.emotionGroup.visibility = GONE
            binding.videoLump.root.visibility = GONE
        } else if (v === binding.fileButton) {
            // When checkSdcard(true) fails nothing opens and the panels stay as they are.
            if (DevMountUtils.checkSdcard(true)) {
                // With files already chosen the selected-list screen opens instead of the file
                // manager; both answer under fileRequestCode.
                if (fileList.isNotEmpty()) {
                    ActivityUtil.openSelectedFileList(
                        context as BaseActivity,
                        fileList,
                        Codes.fileRequestCode()
                    )
                } else {
                    ActivityUtil.openFileManagerForResult(
                        context as BaseActivity,
                        0,
                        Codes.fileRequestCode()
                    )
                }
                binding.photoGroup.visibility = GONE
                binding.emotionGroup.visibility = GONE
                binding.videoLump.root.visibility = GONE
            }
        }
    }

    /**
     * Appends without checking for duplicates and notifies callback for each path.
     */
    private fun addFilePath(path: String) {
        fileList.add(path)
        callback?.onChanged()
    }

    /**
     * Produces the strings loadCache parses back with ImageItem.parseValue.
     */
    private fun getImageListParams(): ArrayList<String> {
        val imgList = OrderedImageList.getOrCreate().images
        val strList = ArrayList<String>()
        for (item in imgList) {
            strList.add(item.toValue())
        }
        return strList
    }

    /**
     * Produces the JSON strings loadCache turns back into AudioInfo with Xson.
     */
    private fun getVoiceListParams(): ArrayList<String> {
        val audioListJson = ArrayList<String>()
        for (item in voiceList) {
            audioListJson.add(Xson().toJson2(item))
        }
        return audioListJson
    }

    /**
     * A path containing "{" is read as JSON and its "url" field is played; otherwise a path
     * DbSending recognizes as video is mapped through getVideoPath first. Any exception, such as
     * malformed JSON or no app for the intent, is printed and dropped.
     */
    private fun playVideo(path: String?) {
        if (path == null) return
        try {
            val intent: Intent
            if (path.contains("{")) {
                intent = Intent("android.intent.action.VIEW")
                val jsonObj = JSONObject(path)
                val url = SJ.getString(jsonObj, "url")
                val uri = Uri.parse(url)
                intent.setDataAndType(uri, "video/*")
            } else {
                var videoPath = path
                if (DbSending.isVideo(videoPath)) {
                    videoPath = DbSending.getVideoPath(videoPath)
                }
                intent = Intent("android.intent.action.VIEW")
                val uri = Uri.parse(videoPath)
                intent.setDataAndType(uri, "video/*")
            }
            context.startActivity(intent)
            // Reached only when startActivity did not throw.
            PushDataMgr.finishWorking()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Commits a chosen video: stores and posts the path, then shows a thumbnail. Only non-JSON
     * paths get a real thumbnail; a null bitmap falls back to video_bg.
     */
    private fun showVideoPreview(path: String) {
        val k = binding.videoLump
        if (T.isNotEmpty(path)) {
            videoPath = path
            VideoEvent.postVideo(videoPath)
            if (!videoPath!!.contains("{")) {
                val bitmap = ThumbnailUtils.createVideoThumbnail(
                    videoPath!!,
                    MediaStore.Video.Thumbnails.MINI_KIND
                )
                if (bitmap != null) {
                    k.videoAlbumImage.setImageBitmap(bitmap)
                } else {
                    k.videoAlbumImage.setImageResource(R.drawable.video_bg)
                }
            } else {
                k.videoAlbumImage.setImageResource(R.drawable.video_bg)
            }
            k.videoIconImage.visibility = VISIBLE
            k.videoAlertLayout.visibility = VISIBLE
            k.videoDeleteImage.visibility = VISIBLE
            k.videoTimeText.visibility = VISIBLE
            k.videoIconImage.visibility = VISIBLE
            setVideoDotVisibility(true)
        } else {
            // An empty path shows a toast and hides the video controls but leaves videoPath
            // unchanged.
            Toast.makeText(context, context.getString(R.string.XNW_AddQuickLogActivity_69), Toast.LENGTH_SHORT).show()
            k.videoIconImage.visibility = GONE
            k.videoAlertLayout.visibility = GONE
            k.videoDeleteImage.visibility = GONE
        }
        callback?.onChanged()
    }

    /**
     * Reloads the grid from OrderedImageList, returns to its first page, updates the page
     * indicator, label and dot, then posts the count and fires onChanged.
     */
    private fun refreshPhotoGrid() {
        if (photoAdapter == null) {
            photoAdapter = WeiboEditPagedDragDropGridAdapter(context, binding.pddgPhotoGridview)
            binding.pddgPhotoGridview.setAdapter(photoAdapter)
        }
        if (photoAdapter != null) {
            photoAdapter!!.reloadItems()
            binding.pddgPhotoGridview.backToFirstPage() // 返回第一页
            binding.pddgPhotoGridview.notifyDataSetChanged() // 刷新ViewGroup以重新绘制
            binding.photoPageControl.setCount(photoAdapter!!.count)
            binding.photoPageControl.setCurrentPage(binding.pddgPhotoGridview.currentPage())
        }
        val size = OrderedImageList.getOrCreate().images.size
        val str: String = getContext().getString(R.string.XNW_AddQuickLogActivity_6) + size + ")"
        binding.photoSizeText.text = str
        setPhotoDotVisibility(size > 0)
        PhotoEvent.postPhoto(size)
        callback?.onChanged()
    }

    private fun openPhotoPicker() {
        StartActivityUtils.openPhotoSelector(context as BaseActivity, Codes.photoRequestCode(), maxPhotoCount)
    }

    /**
     * An item without a name is the add cell and opens the picker; a real photo opens the viewer
     * on its position.
     */
    private val photoAddListener = OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            if (item == null || item.name == null) {
                openPhotoPicker()
            } else {
                // 打开浏览页面
                val adapter = photoAdapter
                if (adapter != null) {
                    // The reverse position is passed to the viewer as its starting index.
                    val indexBig = adapter.getReversePosition(item)
                    val orderedImageList = OrderedImageList.getOrCreate()
                    // Remaining capacity: with 120 images selected the viewer may add 180 more.
                    val params = PictureParams(
                        orderedImageList.isRaw, true,
                        false, true, false,
                        0, maxPhotoCount - orderedImageList.images.size, indexBig, ""
                    )
                    PictureActivity.start(
                        context as Activity, null, orderedImageList.images, null, params, Codes.photoRequestCode()
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes from the shared list and redraws; any exception, such as an index no longer in
     * range, is printed and dropped.
     */
    private fun deletePhoto(index: Int) {
        try {
            val orderedImageList = OrderedImageList.getOrCreate()
            orderedImageList.removeAt(index)
            refreshPhotoGrid()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val photoDeleteListener = OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            if (item == null || item.name == null) {
                // 用户点击加号
                openPhotoPicker()
            } else {
                val adapter = photoAdapter
                if (adapter != null) {
                    // Captured when the dialog is built, so deletion uses the position at the time
                    // of the tap.
                    val indexBig = adapter.getReversePosition(item)
                    val items = arrayOf<CharSequence>(getContext().getString(R.string.XNW_AddQuickLogActivity_4))
                    val dialog: Dialog? = AlertDialog.Builder(context)
                        .setTitle(getContext().getString(R.string.XNW_AddQuickLogActivity_5))
                        .setItems(items, object : DialogInterface.OnClickListener {
                            override fun onClick(
                                dialog: DialogInterface?,
                                which: Int
                            ) {
                                // The dialog has a single item, so which 0 is the only choice that
                                // deletes.
                                if (0 == which) {
                                    deletePhoto(indexBig)
                                }
                            }
                        })
                        .create()
                    dialog?.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drives the same videoDot as setVideoDotVisibility, so the later call decides what is shown.
     */
    private fun setVoiceDotVisibility(visible: Boolean) {
        binding.videoDot.visibility = if (visible) VISIBLE else GONE
    }

    private fun setVideoDotVisibility(visible: Boolean) {
        binding.videoDot.visibility = if (visible) VISIBLE else GONE
    }

    private fun setPhotoDotVisibility(visible: Boolean) {
        binding.photoDot.visibility = if (visible) VISIBLE else GONE
    }

    private fun setFileDotVisibility(visible: Boolean) {
        binding.fileDot.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Keeps the view's expressPage and page indicator in sync with the emotion pager.
     */
    class ExpressDataLoading(private var view: SendHomeworkBottomView) {
        fun bindScrollLayout(scrollViewGroup: ScrollLayout) {
            scrollViewGroup.setOnScreenChangeListener { whichScreen ->
                view.expressPage = whichScreen
                view.binding.emotionPageControl.setCurrentPage(whichScreen)
            }
            // 表情页无需动态加载
            scrollViewGroup.setOnScreenChangeListenerDataLoad { }
        }
    }

    /**
     * Each page holds 20 emotions followed by a delete cell, so the last cell of a page deletes
     * and the others insert.
     */
    private val emotionItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, _id ->
            val appCount = lavaData.getEmotionCount(context)
            // For 50 emotions the integer quotient gives totalPage 2, the last page's index.
            val totalPage = ceil((appCount / 21).toDouble())
                .toInt()
            val itemCount = (totalPage + 1 + appCount)
            // On the last page only itemCount % 21 cells count: for 50 emotions itemCount is 53
            // and 53 % 21 is 11, so positions 0 to 9 insert and 10 deletes.
            val nItemCount =
                if (expressPage == totalPage && itemCount % 21 != 0) (itemCount % 21) else 21
            val control = EmotionControl(context, lavaData)
            // 每页最后一格为删除键
            if (position < nItemCount - 1) {
                // This equals page * 20 + position: page 1, position 3 gives emotion 23.
                val idx = expressPage * 21 + position - expressPage
                val _str = control.createEmotionSpan(idx)
                val curPos = editText.selectionStart
                editText.text.insert(curPos, _str)
            } else {
                EmotionControl.deleteEmotion(editText)
            }
        }

    /**
     * Reads the checkbox in the video panel; saveCache stores the shared list's raw flag instead.
     */
    fun isBatchRawChecked(): Boolean {
        return binding.videoLump.allowDownloadVideoCheckBox.isChecked
    }

    /**
     * Shows the picked video's length and size, then asks how to compress it; videoPath itself is
     * set later through showVideoPreview.
     */
    private fun setVideoResult(result: VideoSelectorActivity.ResultBean) {
        val videoPath = result.videoPath
        val isNotEmpty = T.isNotEmpty(videoPath)
        if (isNotEmpty) {
            val size: String = FFMpegUtils.formatFileSize(File(videoPath!!).length())
            binding.videoLump.apply {
                videoTimeText.text = result.videoLength
                tvVideoSize.text = size
                videoTimeText.visibility = VISIBLE
                videoAlertLayout.visibility = VISIBLE
                videoIconImage.visibility = VISIBLE
            }
        } else {
            binding.videoLump.videoAlertLayout.visibility = GONE
        }
        // With no path, no video is set.
        if (isNotEmpty) showCompressDialog(videoPath!!)
        setCacheSaved(false)
        // this.videoPath still holds the previous video here unless compression is off, because
        // the dialog sets the new one only after a choice.
        setVideoDotVisibility(!this.videoPath.isNullOrEmpty())
        callback?.onChanged()
    }

    @SuppressLint("StringFormatInvalid")
    private fun showCompressDialog(path: String) {
        // With compression off the path takes prefix 0 and is committed at once.
        if (!FFMpegUtils.isCompressEnabled()) {
            showVideoPreview(DbSending.FILE_DECLARE_VIDEO[0] + path)
            return
        }

        val file = File(path)
        // Each option shows an estimated size: a 50 MB file lists about 2 MB (length / 25), about
        // 4.2 MB (length / 12) and 50 MB.
        val options = Array(4) { "" }
        options[0] = String.format(
            resources.getStringArray(R.array.compress_type)[0],
            TextUtil.formatFileSizeWithUnits(file.length() / 25)
        )
        options[1] = String.format(
            resources.getStringArray(R.array.compress_type)[1],
            TextUtil.formatFileSizeWithUnits(file.length() / 12)
        )
        options[2] = String.format(
            resources.getStringArray(R.array.compress_type)[2],
            TextUtil.formatFileSizeWithUnits(file.length())
        )
        options[3] = resources.getString(R.string.cancel)
        MyAlertDialog.Builder(context)
            .setItems(options) { _, which ->
                when (which) {
                    0, 1, 2 -> {
                        // Maps choices to prefixes 0 to 1, 1 to 2 and 2 to 0, so the full-size
                        // choice uses the same prefix as the no-compression path; the cancel item,
                        // 3, matches nothing and does nothing.
                        val index = (1 + which) % 3
                        showVideoPreview(DbSending.FILE_DECLARE_VIDEO[index] + path)
                    }
                }
            }
            .create()
            .show()
    }

    /**
     * Registered during construction, so the view must be created before its BaseActivity reaches
     * STARTED, as registerForActivityResult requires.
     */
    private val activityResultLauncher = (context as BaseActivity).registerForActivityResult(
        VideoSelectorActivity.VideoSelectActivityResultContract()
    ) { result ->
        setVideoResult(result!!)
    }

    companion object
}

/*
 * Provides a bottom toolbar that attaches photos, @-mentions, emojis, one video, voice recordings
 * and files to text typed in an EditText the host supplies. The photo, emoji and video panels sit
 * inline, and each toolbar action hides the others, while the file list opens in a popup window.
 * Most actions launch another activity through the host Activity with a request code from Codes.
 * The host must forward the results to handleActivityResult, which updates the view and reports
 * the new state through PhotoEvent, VideoEvent, AudioEvent or FileEvent. Photos live in the shared
 * OrderedImageList, while files, audio and the video path are kept in this view's fields.
 */
package com.drarotix.qun.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.PictureActivity
import com.drarotix.qun.activity.homework.Codes
import com.drarotix.qun.activity.homework.event.AudioEvent
import com.drarotix.qun.activity.homework.event.FileEvent
import com.drarotix.qun.activity.homework.event.PhotoEvent
import com.drarotix.qun.activity.homework.event.VideoEvent
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.others.ExDialog
import com.drarotix.qun.activity.photo.ImageItem
import com.drarotix.qun.activity.photo.OrderedImageList
import com.drarotix.qun.activity.photo.PhotoSelectorActivity
import com.drarotix.qun.activity.weibo.AtListActivity
import com.drarotix.qun.adapter.EmotionAdapter
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter
import com.drarotix.qun.controller.EmotionControl
import com.drarotix.qun.controller.FFMpegUtils
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.DevMountInfo
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.PageControlView
import com.drarotix.qun.view.ScrollLayout
import com.drarotix.qun.view.common.MyAlertDialog

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * The photo, @, video and file actions cast context to Activity to start activities for results,
 * so the view must be built with an Activity context. setContentView must also run before any
 * emoji or @ text is inserted.
 */
class SendHomeworkBottomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stays null until the first getCachedView call, which creates it and then fills it one id at
     * a time.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Callers pass the remaining capacity, so with 280 photos already in OrderedImageList the
     * selector and PictureActivity get a limit of 20.
     */
    private val maxPhotoCount = 300

    private lateinit var inputEditText: EditText

    private val lavaData: LavaData = Xnw.getApp().lavadata

    /**
     * ExpressDataLoading updates this on each screen change, and emotionClickListener reads it to
     * map a grid cell to an emoji index.
     */
    var expressPage: Int = 0 //当前表情分页

    private var atNamePopup: PopupWindow? = null            /*文件(*.pdf等)弹出窗口*/

    private var atNameTitleView: TextView? = null/*文件(*.pdf等) 弹出窗口标题View*/

    private var atNameAdapter: AtNameAdapter? = null        /*文件(*.pdf等)弹出窗口ListAdapter*/

    private var photoGridAdapter: WeiboEditPagedDragDropGridAdapter? = null

    /**
     * Each entry is either a plain path or a JSON string, recognised by a "{". AtNameAdapter shows
     * the entries, and FileEvent receives the whole list after every add or remove.
     */
    private val attachedFiles = ArrayList<String>()/*附件列表*/

    private var selectedAtIndex: Int = 0

    /**
     * Handed to the audio recorder, then replaced in place by the list returned under 10000.
     */
    var audioInfos = ArrayList<AudioInfo>()

    /**
     * Cells per emoji page, three rows of seven. The last cell is a delete key, so each page holds
     * 20 emojis.
     */
    private val emotionsPerPage = 21

    private lateinit var expressDataLoading: ExpressDataLoading

    /**
     * Null or empty means no video is attached. showVideo sets it to the picked path with an entry
     * of DbSending.FILE_DECLARE_VIDEO in front, and playVideo also accepts a JSON form containing
     * "{".
     */
    var videoPath: String? = null

    /**
     * The when subject is compared with each cached view in turn, so a branch fires only for the
     * exact instance registered in initViews. Each cast must match the layout's type, or the
     * lookup throws before later branches are tried.
     */
    override fun onClick(v: View) {
        when (v) {
            // When external storage is not ready the click is ignored, and no panel is hidden.
            getCachedView(R.id.btn_photo) as ImageView -> {
                // 插入照片
                if (!DevMountInfo.isSdCardReady(context)) return
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = View.GONE
                val listSize = OrderedImageList.getInstance().imageList.size
                val prefix = context.getString(R.string.XNW_AddQuickLogActivity_6)
                // The label is the resource prefix, the photo count and a closing parenthesis.
                // With 3 photos it ends in "3)".
                val text = "$prefix$listSize)"
                val photoSize = getCachedView(R.id.tv_photo_size) as TextView
                photoSize.text = text
                // With no photos yet, the selector opens at once and the panel is not toggled.
                // Otherwise the grid is rebuilt from OrderedImageList before the panel is shown or
                // hidden.
                if (listSize == 0) {
                    openPhotoSelector()
                } else {
                    refreshPhotoGrid()
                    val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                    // isShown is also false while an ancestor is hidden, so in that case this
                    // toggle makes the group visible instead of hiding it.
                    groupPhoto.visibility = if (groupPhoto.isShown) View.GONE else View.VISIBLE
                }
            }
            // AtListActivity answers under Codes.AT, and handleActivityResult inserts the returned
            // account as "@account" at the cursor.
            getCachedView(R.id.btn_at) as ImageView -> {
                // @某人
                val intent = Intent(context, AtListActivity::class.java)
                (context as Activity).startActivityForResult(intent, Codes.AT)
                val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                groupPhoto.visibility = View.GONE
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = View.GONE
            }
            getCachedView(R.id.btn_emotion) as ImageView -> {
                // 插入表情
                val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                groupPhoto.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = View.GONE
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = if (groupEmotion.isShown) View.GONE else View.VISIBLE
                setupEmotionGrid()
            }
            getCachedView(R.id.btn_video) as ImageView -> {
                // 插入视频
                if (!DevMountInfo.isSdCardReady(context)) return
                // With no video yet, the recorder starts under Codes.VIDEO. With a video already
                // attached, only the dot is shown.
                if (!T.isNotEmpty(videoPath)) {
                    StartActivityUtils.startVideoRecord(context as Activity, Codes.VIDEO)
                } else {
                    (getCachedView(R.id.iv_video_dot) as ImageView).visibility = View.VISIBLE
                }
                val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                groupPhoto.visibility = View.GONE
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = if (includeVideo.isShown) View.GONE else View.VISIBLE
            }
            getCachedView(R.id.iv_video_delete) as ImageView -> {
                // Cleared before VideoEvent is told, so listeners receive null. The thumbnail is
                // reset and made clickable again so a new video can be recorded.
                videoPath = null
                (getCachedView(R.id.iv_video_delete) as ImageView).visibility = View.GONE
                (getCachedView(R.id.iv_top_weibo_video_icon) as ImageView).visibility = View.GONE
                (getCachedView(R.id.rl_video_alert) as RelativeLayout).visibility = View.GONE
                (getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView).setImageResource(R.drawable.weibo_edit_video_add)
                (getCachedView(R.id.iv_rizhi_video_ablum) as ImageView).isClickable = true
                VideoEvent.updateSendingData(videoPath)
            }
            getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView -> {
                if (T.isNotEmpty(videoPath)) {
                    // Playback starts at once only on Wi-Fi. On any other network it starts only
                    // from the positive button of the confirmation dialog.
                    if (NetCheck.isWifi()) {
                        playVideo(videoPath)
                    } else {
                        AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.video_network_title))
                                .setMessage(context.getString(R.string.video_network_content))
                                .setNegativeButton(context.getString(R.string.XNW_AddQuickLogActivity_59)) { dialog, which -> dialog.dismiss() }
                                .setPositiveButton(context.getString(R.string.XNW_AddQuickLogActivity_60)) { dialog, which -> playVideo(videoPath) }
                                .create()
                                .show()
                    }
                } else {
                    // Without a video, the thumbnail behaves like the video button: it needs
                    // storage and opens the recorder under Codes.VIDEO.
                    if (!DevMountInfo.isSdCardReady(context)) return
                    if (!T.isNotEmpty(videoPath)) {
                        StartActivityUtils.startVideoRecord(context as Activity, Codes.VIDEO)
                    } else {
                        (getCachedView(R.id.iv_video_dot) as ImageView).visibility = View.VISIBLE
                    }
                }
            }
            getCachedView(R.id.btn_voice) as ImageView -> {
                // 录音
                if (!DevMountInfo.isSdCardReady(context)) return
                // handleActivityResult reads the "audioList" extra back under this same value,
                // 10000.
                StartActivityUtils.startAudioRecord(context, 0, audioInfos, 10000, 10)
                val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                groupPhoto.visibility = View.GONE
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = View.GONE
            }
            getCachedView(R.id.btn_file) as ImageView -> {
                // 附件
                if (!DevMountInfo.isSdCardReady(context)) return
                // Invalidating the adapter makes the list redraw from attachedFiles before the
                // popup opens at the bottom centre of this view's window.
                atNameAdapter?.notifyDataSetInvalidated()
                atNameTitleView?.text = context.getString(R.string.XNW_AddQuickLogActivity_61)
                atNamePopup?.isFocusable = true
                atNamePopup?.showAtLocation(this, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                val groupPhoto = getCachedView(R.id.groupPhoto) as Group
                groupPhoto.visibility = View.GONE
                val groupEmotion = getCachedView(R.id.groupEmotion) as Group
                groupEmotion.visibility = View.GONE
                val includeVideo = getCachedView(R.id.include_video)
                includeVideo.visibility = View.GONE
            }
        }
    }

    /**
     * A cell without an image opens the photo selector. An image cell opens PictureActivity over
     * the whole OrderedImageList, passing the remaining capacity and the tapped item's adapter
     * index. Exceptions are printed and not rethrown.
     */
    private val photoClickListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOfView(v)
            if (item == null || item.image == null) {
                openPhotoSelector()
            } else {
                photoGridAdapter?.let { adapter ->
                    val index = adapter.indexOf(item)
                    val params = PictureActivity.Params(ImageItem.isOriginal(), true, false, true, false, 0, maxPhotoCount - OrderedImageList.getInstance().imageList.size, index, "")
                    PictureActivity.start(context as Activity, null, OrderedImageList.getInstance().imageList, null, params, Codes.PHOTO)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Looks up the cell the same way as photoClickListener, but an image cell asks for
     * confirmation in a one-item dialog. The position is captured when the dialog is built, so
     * choosing item 0 removes that index through removePhoto.
     */
    private val photoDeleteListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOfView(v)
            if (item == null || item.image == null) {
                openPhotoSelector()
            } else {
                photoGridAdapter?.let { adapter ->
                    val position = adapter.indexOf(item)
                    val menuString = arrayOf(context.getString(R.string.XNW_AddQuickLogActivity_4))
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(context.getString(R.string.XNW_AddQuickLogActivity_5))
                            .setItems(menuString) { dialog, which -> if (which == 0) removePhoto(position) }
                            .create()
                            .show()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A position at or past attachedFiles.size can only be AtNameAdapter's trailing add row, which
     * opens a file chooser rooted at external storage under Codes.FILE. A file row asks to delete
     * that file, showing the row's name in the dialog title.
     */
    private val atNameClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (position >= attachedFiles.size) {
            ExDialog.showFileChooser(context as Activity, Environment.getExternalStorageDirectory(), Codes.FILE)
        } else {
            selectedAtIndex = position
            val title = (view.findViewById(R.id.tv_atname) as TextView).text
            confirmDeleteFile(title as String, position)
        }
    }

    /**
     * Maps a tapped cell to an emoji index, with one delete cell reserved on each page. With 50
     * emojis, totalPage = 50 / 21 = 2, because the integer division happens before ceil, and
     * lengthLavaNew = 53. On page 2, size = 53 % 21 = 11, which the pre-decrement turns into 10.
     * Cells 0 to 9 then insert emojis 40 to 49, and any later cell deletes.
     */
    private val emotionClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
        //获取表情总个数
        val lengthLava = lavaData.getLavaCount(this.context)
        //通过表情总个数计算总页数
        var totalPage = Math.ceil((lengthLava / emotionsPerPage).toDouble()).toInt()
        // Adds one delete cell for each of the totalPage + 1 pages, so the remainder of this total
        // is the last page's cell count.
        val lengthLavaNew = lengthLava + (totalPage + 1)
        //计算每页表情个数
        var size = emotionsPerPage
        if (this.expressPage == totalPage) {
            // A remainder of zero means the last page is full and keeps all 21 cells.
            size = if (lengthLavaNew % this.emotionsPerPage == 0)
                emotionsPerPage
            else
                lengthLavaNew % this.emotionsPerPage
        }
        //创建表情对象
        val emotionControl = EmotionControl(this.context, lavaData)
        // The pre-decrement makes cell size - 1 the delete key. On a full page, cells 0 to 19
        // insert an emoji and cell 20 deletes.
        if (position < --size) {
            // Subtracting expressPage skips the delete cells of earlier pages. For example, page
            // 1, cell 3 gives 21 + 3 - 1 = 23.
            val lavaId = emotionControl.getLavaSpan(expressPage * emotionsPerPage + position - expressPage)
            this.inputEditText.apply {
                val selection = selectionStart
                // Inserted at selectionStart of the EditText given to setContentView.
                text.insert(selection, lavaId)
            }
        } else {
            // 最后一格为删除键
            EmotionControl.deleteLava(this.inputEditText)
        }
    }

    /**
     * Property initializers and init blocks run in source order, so the listeners declared above
     * already exist when initViews hands them to the photo grid and the popup. Placed above them,
     * this block would pass null listeners.
     */
    init {
        initViews()
    }

    /**
     * Lets the host close every inline panel at once, the same hiding each toolbar button does.
     */
    fun hideAllPanels() {
        (getCachedView(R.id.groupPhoto) as Group).visibility = View.GONE
        (getCachedView(R.id.groupEmotion) as Group).visibility = View.GONE
        getCachedView(R.id.include_video).visibility = View.GONE
    }

    /**
     * inputEditText is lateinit, and emoji taps and @ results both read it, so this call must come
     * first.
     */
    fun setContentView(editText: EditText) {
        inputEditText = editText
    }

    /**
     * These four setters show the dot for true and set it to GONE for false.
     */
    fun setPhotoDotVisibity(visibility: Boolean) {
        (getCachedView(R.id.iv_photo_dot) as ImageView).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setVoiceDotVisibity(visibility: Boolean) {
        (getCachedView(R.id.iv_voice_dot) as ImageView).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setVideoDotVisibity(visibility: Boolean) {
        (getCachedView(R.id.iv_video_dot) as ImageView).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setFileDotVisibity(visibility: Boolean) {
        (getCachedView(R.id.iv_file_dot) as ImageView).visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the host's expressPage and the emoji page indicator in step with the ScrollLayout.
     * setupEmotionGrid binds it again each time it rebuilds the grids.
     */
    class ExpressDataLoading(val hostView: SendHomeworkBottomView) {

        /**
         * 绑定分屏控件
         *
         * @param scrollViewGroup 分屏控件
         */
        fun bindScrollViewGroup(scrollViewGroup: ScrollLayout) {
            //分屏控件监听：切换分屏时更新当前页
            scrollViewGroup.setOnScreenChangeListener(object : ScrollLayout.OnScreenChangeListener {
                override fun onScreenChange(whichScreen: Int) {
                    hostView.expressPage = whichScreen
                    (hostView.getCachedView(R.id.pageControl_emotion) as PageControlView).selectPage(whichScreen)
                }
            })
            //分屏控件数据加载监听：无需加载数据
            scrollViewGroup.setOnScreenChangeListenerDataLoad { }
        }

    }

    /**
     * Runs once from initViews. refreshPhotoGrid creates the adapter before the listeners are
     * attached, and photoGridAdapter is never set back to null, so the !! in the page-change
     * callback always finds it. That callback rereads the page count and the selected page from
     * the adapter.
     */
    private fun setupPhotoGrid() {
        refreshPhotoGrid()
        (getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid).apply {
            setPhotoClickListener(photoClickListener, photoDeleteListener)
            setBackgroundColor(ContextCompat.getColor(context, R.color.gray))
            setOnPageChangedListener { pagedDragDropGrid, newPageIndex ->
                val adapter = photoGridAdapter!!
                (getCachedView(R.id.pc_pageControl_photo) as PageControlView).setCount(adapter.pageCount)
                (getCachedView(R.id.pc_pageControl_photo) as PageControlView).selectPage(newPageIndex)
            }
        }
        (getCachedView(R.id.pc_pageControl_photo) as PageControlView).apply {
            // Overrides the adapter page count that refreshPhotoGrid just set: the indicator shows
            // one page, the first selected, until the next refresh or page change.
            setCount(1)
            selectPage(0)
        }
    }

    /**
     * Rebuilds every emoji page on each emoji-button click, removing the old grids first so that
     * pages do not pile up.
     */
    private fun setupEmotionGrid() {
        val count = lavaData.getLavaCount(context)
        // count / emotionsPerPage is integer division, and counts of 21 or less give 0. With 50
        // emojis, pageCount is 2 and the inclusive loop below builds 3 grids, the same page count
        // emotionClickListener assumes.
        val pageCount = if (count > emotionsPerPage) {
            val pageCountFloat = (count / emotionsPerPage).toFloat()
            pageCountFloat.toInt() + if (pageCountFloat > pageCountFloat.toInt()) 1 else 0
        } else {
            0
        }
        (getCachedView(R.id.scrollLayout_emotion) as ScrollLayout?)?.removeAllViews()
        for (i in 0..pageCount) {
            val gridView = GridView(context).apply {
                // Seven columns with emotionsPerPage = 21 gives three rows per page.
                numColumns = 7
                layoutParams = WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                horizontalSpacing = 0
                verticalSpacing = 0
                setPadding(0, 0, 0, 0)
                setSelector(R.color.gray_light)
                onItemClickListener = emotionClickListener
                gravity = Gravity.CENTER_VERTICAL
                // Each grid's adapter gets its page index i, but all grids share
                // emotionClickListener, which tells the pages apart only through expressPage.
                adapter = EmotionAdapter(context, lavaData, i)
            }
            (getCachedView(R.id.scrollLayout_emotion) as ScrollLayout).apply {
                addView(gridView)
                setPadding(0, 0, 0, 0)
            }
        }
        (getCachedView(R.id.pageControl_emotion) as PageControlView)
                .bindScrollLayout(getCachedView(R.id.scrollLayout_emotion) as ScrollLayout)
        val scrollViewGroup = getCachedView(R.id.scrollLayout_emotion) as ScrollLayout
        // Binding again after the rebuild keeps expressPage following the visible page.
        expressDataLoading.bindScrollViewGroup(scrollViewGroup)
    }

    private fun initViews() {
        // Inflates straight into this layout, so getCachedView finds the ids through findViewById.
        // expressDataLoading is created here, before any setupEmotionGrid call needs it.
        LayoutInflater.from(context).inflate(R.layout.view_send_homework_bottom, this)
        expressDataLoading = ExpressDataLoading(this)
        // register click listener
        (getCachedView(R.id.btn_photo) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.btn_at) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.btn_emotion) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.btn_video) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_video_delete) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView).setOnClickListener(this)
        (getCachedView(R.id.btn_voice) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.btn_file) as ImageView).setOnClickListener(this)
        // setup photo grid
        setupPhotoGrid()
        // setup @ name popup
        setupAtNamePopup()
    }

    /**
     * Creates the adapter on first use, then reloads it and the grid from OrderedImageList. It
     * sets the indicator to the grid's current page, rewrites the count label and reports the
     * count. It is called for photo results, after a removal and from the photo button.
     */
    private fun refreshPhotoGrid() {
        if (photoGridAdapter == null) {
            photoGridAdapter = WeiboEditPagedDragDropGridAdapter(context, getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid)
            (getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid).adapter = photoGridAdapter
        }
        photoGridAdapter?.let { adapter ->
            adapter.refresh()
            (getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid).reloadPages()
            (getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid).notifyPagesChanged()
            (getCachedView(R.id.pc_pageControl_photo) as PageControlView).setCount(adapter.pageCount)
            (getCachedView(R.id.pc_pageControl_photo) as PageControlView).selectPage((getCachedView(R.id.pddg_photo_gridview) as PagedDragDropGrid).currentPage)
        }
        val listSize = OrderedImageList.getInstance().imageList.size
        val prefix = context.getString(R.string.XNW_AddQuickLogActivity_6)
        val text = "$prefix$listSize)"
        val photoSizeText = getCachedView(R.id.tv_photo_size) as TextView
        photoSizeText.text = text
        // Listeners receive only the count, not the images.
        PhotoEvent.updateSendingData(listSize)
    }

    /**
     * The limit is the remaining capacity, so 300 - 120 = 180 with 120 photos. The result comes
     * back under Codes.PHOTO.
     */
    private fun openPhotoSelector() {
        val intent = Intent(context, PhotoSelectorActivity::class.java).apply {
            putExtra("isFromChat", false)
            putExtra("limit", maxPhotoCount - OrderedImageList.getInstance().imageList.size)
        }
        (context as Activity).startActivityForResult(intent, Codes.PHOTO)
    }

    /**
     * The popup view is inflated without a parent, hence the lint suppression. The window is as
     * wide as its parent and as tall as its content.
     */
    @SuppressLint("InflateParams")
    private fun setupAtNamePopup() {
        val atNamePopupView = LayoutInflater.from(this.context).inflate(R.layout.atname_popupwindow, null)

        atNamePopup = PopupWindow(atNamePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            // A background drawable, here fully transparent, is what lets a PopupWindow close on
            // outside touches and Back on older Android versions.
            setBackgroundDrawable(ColorDrawable(0x0))
        }

        atNameTitleView = atNamePopupView.findViewById(R.id.atpopup_title_txtv) as TextView
        val listView = atNamePopupView.findViewById(R.id.atname_listview) as ListView
        atNameAdapter = AtNameAdapter(context)
        listView.apply {
            divider = ContextCompat.getDrawable(context, R.drawable.listview_line_2)
            onItemClickListener = atNameClickListener
            adapter = atNameAdapter
        }
    }

    /**
     * The title is a resource prefix, the file name and a closing quote. Only the positive button
     * removes the entry at index.
     */
    private fun confirmDeleteFile(title: String, index: Int) {
        AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.XNW_AddQuickLogActivity_42) + title + "\"")
                .setPositiveButton(context.getString(R.string.XNW_AddQuickLogActivity_4)) { dialog, which ->
                    removeFile(index)
                    dialog.dismiss()
                }
                .setNegativeButton(context.getString(R.string.XNW_AddAllFriendActivity_5)) { dialog, which -> dialog.dismiss() }
                .create()
                .show()
    }

    private fun playVideo(path: String?) {
        if (path != null) {
            try {
                val videoIntent = Intent(Intent.ACTION_VIEW)
                if (path.contains("{")) {
                    val jsonPlayFile = JSONObject(path)
                    videoIntent.setDataAndType(Uri.parse(SJ.getString(jsonPlayFile, "url")), "video/*")
                } else {
                    videoIntent.setDataAndType(Uri.parse(if (DbSending.isVideo(path)) DbSending.getVideoPath(path) else path), "video/*")
                }
                context.startActivity(videoIntent)
                PushDataMgr.onStartVideo()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * The host Activity must forward its results here. resultCode is not passed, so a cancelled
     * activity shows up only as null data or missing extras, and Codes.PHOTO refreshes either way.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?) {
        when (requestCode) {
            // The photo list is reread from OrderedImageList, and nothing is taken from data.
            Codes.PHOTO -> // 图片集合
                refreshPhotoGrid()
            Codes.AT -> // @XX
                if (data != null) {
                    val account = data.getStringExtra("account")
                    if (account != null) {
                        // Example: with the cursor at 5 and account "abc", "@abc" is inserted at 5
                        // and the cursor moves to 9.
                        val result = "@$account"
                        val selection = inputEditText.selectionStart
                        inputEditText.editableText.insert(selection, result)
                        inputEditText.setSelection(selection + result.length) // 调整光标位置
                    }
                }
            // The local videoPath shadows the property, which only showVideo changes. The time and
            // size labels are filled before the compression choice, so they stay visible even if
            // that dialog is cancelled.
            Codes.VIDEO -> try {
                val videoPath = data?.getStringExtra("video_path")
                val videoTime = data?.getStringExtra("video_length")
                if (T.isNotEmpty(videoPath)) {
                    val file = File(videoPath)
                    val fileSize = file.length()
                    val fileSizeString = FFMpegUtils.formatSize(fileSize.toInt())
                    // 视频时长
                    (getCachedView(R.id.tv_video_time) as TextView?)?.text = videoTime
                    // 视频文件大小
                    (getCachedView(R.id.tv_video_size) as TextView?)?.text = fileSizeString
                    // 视频时长布局显示
                    (getCachedView(R.id.tv_video_time) as TextView?)?.visibility = View.VISIBLE
                    (getCachedView(R.id.rl_video_alert) as RelativeLayout?)?.visibility = View.VISIBLE
                    (getCachedView(R.id.iv_top_weibo_video_icon) as ImageView?)?.visibility = View.VISIBLE
                } else {
                    (getCachedView(R.id.rl_video_alert) as RelativeLayout?)?.visibility = View.GONE
                }
                // An empty result ends in showVideo(""), which shows a toast and hides the video
                // indicators.
                if (T.isNotEmpty(videoPath)) showCompressDialog(videoPath) else showVideo("")
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }

            // The list object given to the recorder is kept, and its contents are swapped for the
            // returned list before AudioEvent is told.
            10000 -> {
                data?.let {
                    val audioInfos = it.getParcelableArrayListExtra<AudioInfo>("audioList")
                    this.audioInfos.clear()
                    this.audioInfos.addAll(audioInfos)
                    AudioEvent.updateSendingData(this.audioInfos)
                }
            }
            Codes.FILE -> {
                data?.let {
                    val path = ExDialog.getPathFromResult(it)
                    if (T.isNotEmpty(path)) addFile(path)
                    // FileEvent receives the whole list even when no path came back.
                    FileEvent.updateSendingData(attachedFiles)
                }
            }
        }
    }

    /**
     * Without FFmpeg support, the video is taken as is with prefix FILE_DECLARE_VIDEO[0].
     * Otherwise the dialog offers three sizes estimated as length/25, length/12 and the full
     * length, plus cancel. For a 50 MB file that is about 2 MB, 4.2 MB and 50 MB.
     */
    private fun showCompressDialog(videoPath: String?) {
        if (!FFMpegUtils.isSupported()) {
            showVideo(DbSending.FILE_DECLARE_VIDEO[0] + videoPath)
        } else {
            val file = File(videoPath)
            val items = arrayOfNulls<String>(4)
            items[0] = String.format(resources.getStringArray(R.array.compress_type)[0], TextUtil.formatFileSize(file.length() / 25))
            items[1] = String.format(resources.getStringArray(R.array.compress_type)[1], TextUtil.formatFileSize(file.length() / 12))
            items[2] = String.format(resources.getStringArray(R.array.compress_type)[2], TextUtil.formatFileSize(file.length()))
            items[3] = resources.getString(R.string.cancel)
            MyAlertDialog.Builder(context)
                    .setItems(items)
                    { dialog, item ->
                        if (item == 0 || item == 1 || item == 2) {
                            // Maps the menu item to a prefix index: 0 to 1, 1 to 2, and 2 to 0, so
                            // the full-size choice uses the same prefix as the unsupported path.
                            // Item 3, cancel, leaves videoPath unchanged.
                            val index = (item + 1) % 3
                            showVideo(DbSending.FILE_DECLARE_VIDEO[index] + videoPath)
                        }
                    }
                    .create().show()
        }
    }

    /**
     * pos comes from a file row, so it is below attachedFiles.size. The adapter and FileEvent both
     * see the list after the removal.
     */
    private fun removeFile(pos: Int) {
        attachedFiles.removeAt(pos)
        atNameAdapter?.notifyDataSetChanged()
        FileEvent.updateSendingData(attachedFiles)
    }

    /**
     * VideoEvent and playVideo later see the prefixed value stored here, not the raw file path.
     * The thumbnail is a mini-kind frame; a null bitmap or a JSON form falls back to video_bg.
     */
    private fun showVideo(videoPath: String) {
        if (T.isNotEmpty(videoPath)) {
            this.videoPath = videoPath
            VideoEvent.updateSendingData(this@SendHomeworkBottomView.videoPath)
            if (!videoPath.contains("{")) {
                val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1)
                if (bitmap != null) {
                    (getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView).setImageBitmap(bitmap)
                } else {
                    (getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView).setImageResource(R.drawable.video_bg)
                }
            } else {
                (getCachedView(R.id.iv_rizhi_video_ablum) as AsyncImageView).setImageResource(R.drawable.video_bg)
            }
            (getCachedView(R.id.iv_top_weibo_video_icon) as ImageView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.rl_video_alert) as RelativeLayout?)?.visibility = View.VISIBLE
            (getCachedView(R.id.iv_video_delete) as ImageView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.tv_video_time) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(R.id.iv_top_weibo_video_icon) as ImageView?)?.visibility = View.VISIBLE
        } else {
            // On an empty path, this.videoPath keeps its earlier value, and only the indicators
            // are hidden.
            Toast.makeText(context, context.getString(R.string.XNW_AddQuickLogActivity_69), Toast.LENGTH_SHORT).show()
            (getCachedView(R.id.iv_top_weibo_video_icon) as ImageView?)?.visibility = View.GONE
            (getCachedView(R.id.rl_video_alert) as RelativeLayout?)?.visibility = View.GONE
            (getCachedView(R.id.iv_video_delete) as ImageView?)?.visibility = View.GONE
        }
    }

    /**
     * The refresh shares the try, so an invalid index is printed and the grid is left as it was.
     */
    private fun removePhoto(index: Int) {
        try {
            OrderedImageList.getInstance().remove(index)
            refreshPhotoGrid()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Paths are not checked for duplicates, so the same file picked twice appears twice. The
     * caller sends FileEvent.
     */
    private fun addFile(path: String) {
        attachedFiles.add(path)
        atNameAdapter?.notifyDataSetChanged()
    }

    /**
     * An inner class, so it reads attachedFiles directly. The rows are the files followed by one
     * add row.
     */
    private inner class AtNameAdapter(context: Context) : BaseAdapter() {

        private val inflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            val filesSize = attachedFiles.size
            // Shows at most 9 rows. With 3 files there are 4 rows, the last being the add row.
            // From 9 files on, only the first 9 show and there is no add row.
            return if (filesSize < 9) filesSize + 1 else 9
        }

        override fun getItem(position: Int) = attachedFiles[position]

        override fun getItemId(position: Int) = position.toLong()

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: inflater.inflate(R.layout.atname_item, null)
            val title = view.findViewById(R.id.tv_atname) as TextView
            if (position >= attachedFiles.size) {
                title.setText(R.string.XNW_AddQuickLogActivity_76)
            } else {
                val file = attachedFiles[position]
                // A JSON entry shows its "orig_filename". A parse failure is printed and does not
                // set the title.
                if (file.contains("{")) {
                    try {
                        val jsonPlayFile = JSONObject(file)
                        val name = jsonPlayFile.getString("orig_filename")
                        title.text = name
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // Only the text up to the last slash is removed. For example, "a/b/c.pdf"
                    // shows as "c.pdf".
                    val index = file.lastIndexOf('/')
                    if (index >= 0) {
                        val name = file.substring(index + 1)
                        title.text = name
                    } else {
                        title.text = file
                    }
                }
            }
            return view
        }
    }

    /**
     * Each id is looked up with findViewById once and stored, so later calls, including the
     * matching in onClick, return the same instance. It is public so ExpressDataLoading can reach
     * the page indicator.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}

/*
 * Lets the user pick up to a limit of device photos from a grid, filtered by album through a
 * folder popup, with a camera tile at grid position 0. Photos reach the grid through a
 * LoaderManager cursor loader built from folderName, while album buckets are read on a background
 * thread into buckets and folderNames, which the popup indexes with an offset of one for the
 * leading "all" entry. The selection lives in selectedList: it is seeded from OrderedImageList and
 * changed by grid checks, SelectPhotoFlag events and camera captures, and each change that goes
 * through refreshSelection redraws the grid and updates the send button. Confirming hands the list
 * to PhotoWorkPresenterImpl when a work id was given; otherwise it writes the list into
 * OrderedImageList and returns pick_ok through setResult or an EventBus LiveChatPhotoFlag. The
 * companion start helpers check storage access and put the extras that readIntent later reads.
 */
package com.drarotix.qun.activity.photo.select

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.PhotoFolderNameAdapter
import com.drarotix.qun.activity.photo.PhotosAdapter
import com.drarotix.qun.activity.photo.model.ArrayImage
import com.drarotix.qun.activity.photo.model.ImageBucket
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.model.PhotoCursorLoader
import com.drarotix.qun.activity.photo.presenter.PhotoWorkPresenterImpl
import com.drarotix.qun.activity.photo.util.AlbumHelper
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DcimUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ImageUriUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TouchUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.log.LogWriteBlog
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 图片选择器
 */
class PhotoSelectorActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    private var gridView: GridView? = null
    private var btnSend: Button? = null
    private var tvCount: TextView? = null
    private var adapter: PhotosAdapter? = null
    /**
     * Filled from the "limit" extra with a default of -1; with -1, selectedList.size >= limit
     * holds for any size, so every new check and the camera tile show the limit dialog instead.
     */
    private var limit = 0
    /**
     * Non-null only when the "workId" extra is above 0; confirmSelection then sends the photos
     * through it instead of returning a result.
     */
    private var workPresenter: PhotoWorkPresenterImpl? = null
    /**
     * Path of the file the camera writes to, set in takePicture and read by addTakenPhoto,
     * loadAlbums and the media receiver.
     */
    private var currentPhotoPath: String? = null


    // 选择中的列表
    private val selectedList = ArrayList<ImageItem>()
    /**
     * Toggles an item in selectedList when its check mark is tapped, keeping the item's own
     * selected flag in step with list membership.
     */
    private val itemCheckedListener = object : PhotosAdapter.OnItemCheckedListener {
        override fun onItemChecked(imageItem: ImageItem) {
            //判断
            val isSelected = ImageItemUtil.containsItem(
                selectedList,
                imageItem
            )
            if (isSelected) {
                selectedList.remove(imageItem)
            } else {
                // Example: with limit 3 and three items selected, checking a fourth shows the
                // dialog and returns before setSelected, so neither the list nor the item changes.
                if (selectedList.size >= limit) {
                    showLimitDialog()
                    return
                }
                selectedList.add(imageItem)
            }
            imageItem.setSelected(!isSelected)
            refreshSelection()
        }
    }

    private val loaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
            // folderName is read only when the loader is created, so a folder change takes effect
            // through restartLoader in loadPhotos; "" selects every photo.
            return PhotoCursorLoader(this@PhotoSelectorActivity, folderName)
        }

        override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
            adapter!!.swapCursor(cursor)
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            // Swapping in null stops the adapter from using a cursor the loader is about to
            // release.
            adapter!!.swapCursor(null)
        }
    }

    // 图片文件夹列表
    private val buckets: MutableList<ImageBucket> = ArrayList()
    /**
     * Index 0 is the "all" label added by updateAlbums, and index i above 0 names buckets[i - 1];
     * the popup adapter holds this same instance, so it must be filled in place, not reassigned,
     * after initFolderPopup.
     */
    private var folderNames: ArrayList<String> = ArrayList()
    private var tvFolderName: TextView? = null
    private var folderPop: PopupWindow? = null
    private var isFromChat = false
    private var folderName: String? = null
    /**
     * Last popup position chosen, kept so the media receiver can reload the same folder.
     */
    private var folderIndex = 0

    private var mediaReceiver: MyBroadcastReceiver? = null
    private var rlRhotoFolder: RelativeLayout? = null
    private var tvPreview: TextView? = null
    private var isAddDescription = true
    private fun loadPhotos() {
        updateSendButton(selectedList.size)
        // restartLoader creates the loader with id 0 again, so on a folder change the new
        // folderName reaches the loader.
        LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks)
    }

    private fun refreshSelection() {
        adapter!!.notifyDataSetChanged()
        updateSendButton(selectedList.size)
    }

    /**
     * Runs after a successful capture: adds the new photo when ImageItemUtil can build an item
     * from the path, asks the media scanner to index the file, then confirms the selection at
     * once.
     */
    private fun addTakenPhoto() {
        val imageItem = ImageItemUtil.fromPath(
            currentPhotoPath
        )
        if (imageItem != null) {
            selectedList.add(imageItem)
        }
        // The scan's finish broadcast is what MyBroadcastReceiver compares with currentPhotoPath
        // to reload the current folder.
        sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$currentPhotoPath")
            )
        )
        // Goes through onClick to confirmSelection, so a capture ends the picking without a
        // further tap.
        btnSend!!.performClick()
    }

    /**
     * Registered as a field so registration happens during construction, before the activity
     * starts, as the Activity Result API requires; result is true only when the camera saved an
     * image to the launched uri.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        if (result) {
             log2sd("takeLauncher $currentPhotoPath")
            addTakenPhoto()
        }
    }

    private fun showLimitDialog() {
        // The message places the limit number between two string resources.
        MyAlertDialog.Builder(this)
            .setMessage(
                (getString(R.string.XNW_DisplayBigPhotoActivity_3)
                        + limit
                        + getString(R.string.XNW_DisplayBigPhotoActivity_4))
            )
            .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4)) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Reads all albums off the main thread and posts them to updateAlbums on the UI thread, since
     * the popup adapter reads the same lists.
     */
    private fun loadAlbums() {
        // 从系统读取全部相册数据.
        Thread(object : Runnable {
            // Set to the index of the captured photo inside the "camera" bucket once found; it
            // only controls when the retry loop stops.
            private var select = -1
            override fun run() {
                val dataUtil = AlbumHelper.getInstance()
                dataUtil.init(applicationContext)
                var list: List<ImageBucket> = dataUtil.getBucketList(true)
                select = -1
                // After a capture the new file may not be indexed yet, so the bucket list is
                // queried again: up to three checks with a one-second sleep and a fresh query
                // after each miss, stopping early once the path is found in the "camera" bucket.
                if (ValueUtil.isNotEmpty(currentPhotoPath)) {
                    for (i in 0..2) {
                        var bucket: ImageBucket? = null
                        for (bement in list) {
                            if ("camera" == bement.bucketName) {
                                bucket = bement
                                break
                            }
                        }
                        if (bucket != null) {
                            val listBucket = bucket.items
                            if (listBucket != null) {
                                for (j in listBucket.indices) {
                                    if (currentPhotoPath == (listBucket[j] as ImageItem).getImagePath()) {
                                        select = j
                                        break
                                    }
                                }
                            }
                        }
                        if (select >= 0) {
                            break
                        }
                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // Also runs after the third miss, so the list handed to updateAlbums is
                        // always the most recent query.
                        list = dataUtil.getBucketList(true)
                    }
                }
                runOnUiThread { updateAlbums(list) }
            }

            // Rebuilds buckets and folderNames in place; with an empty result only the "all" label
            // remains.
            private fun updateAlbums(result: List<ImageBucket>) {
                buckets.clear()
                folderNames.clear()
                if (ValueUtil.isNonEmptyList(result)) {
                    buckets.addAll(result)
                    for (count in buckets.indices) {
                        folderNames.add(buckets[count].bucketName)
                    }
                }
                // Inserted at index 0 after the bucket names, which is why popup position p maps
                // to buckets[p - 1].
                folderNames.add(0, getString(R.string.XNW_ClassAttendanceRecordsActivity_1))
            }
        }).start()
    }

    /**
     * With a size above 0 the send button is enabled and the count and preview are shown; with 0
     * the button is disabled and both are hidden.
     */
    private fun updateSendButton(size: Int) {
        if (size > 0) {
            btnSend!!.isEnabled = true
            btnSend!!.setTextColor(Color.parseColor("#ffffff"))
            btnSend!!.background = ContextCompat.getDrawable(this, R.drawable.selector_shape_button_photo)
            tvPreview!!.visibility = View.VISIBLE
            tvCount!!.text = size.toString()
            tvCount!!.visibility = View.VISIBLE
        } else {
            tvCount!!.visibility = View.INVISIBLE
            btnSend!!.isEnabled = false
            btnSend!!.background = ContextCompat.getDrawable(this, R.drawable.selector_shape_button_photo_disable)
            btnSend!!.setTextColor(Color.parseColor("#ffffff"))
            tvPreview!!.visibility = View.INVISIBLE
        }
    }

    private fun showFolderPopup(parent: View?) {
        // The popup opens under the given anchor view, which onClick passes as the folder bar.
        folderPop!!.showAsDropDown(parent)
    }

    /**
     * 打开照相机
     */
    private fun takePicture() {
        // Returns without launching when storage permission is missing or no camera uri could be
        // created.
        if (DcimUtils.lacksStoragePermission(this)) {
            return
        }
        val uri = DcimUtils.createCameraUri(this) ?: return
        takePictureLauncher.launch(uri)
        // The capture result arrives later through takePictureLauncher, so the path is set before
        // addTakenPhoto reads it.
        currentPhotoPath = ImageUriUtils.getImagePath(this, uri)
        log2sd("takePic uri=$uri savePath=$currentPhotoPath ")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridLayout()
    }

    /**
     * Picks a column count and gives the adapter a square item size; called from onCreate and on
     * every configuration change.
     */
    private fun updateGridLayout() {
        val colNum: Int
        if (BaseActivityUtils.isLargeScreenMode()) {
            // In large-screen mode the column count is the screen width divided by the album width
            // dimension and is applied to the grid; otherwise the grid keeps the three columns set
            // in initViews.
            colNum = ScreenUtils.getScreenWidth(this) / resources.getDimensionPixelSize(R.dimen.os_album_width)
            gridView!!.numColumns = colNum
        } else {
            colNum = GRID_COLUMNS_NUM
        }
        // 计算每个item应设置的大小
        val horSpacing =
            DensityUtil.dip2px(this, GRID_HOR_SPACING) * (colNum - 1) + DensityUtil.dip2px(this, 10f)
        val displayWidth = ScreenUtils.getScreenWidth(this)
        val displayHeight = ScreenUtils.getScreenHeight(this)
        // The shorter screen side is used, so the item size stays the same when rotating; on a
        // 1080 × 2340 screen w is 1080 and itemSize is (1080 - 42) / 3 = 346.
        val w = if (displayHeight < displayWidth) displayHeight else displayWidth
        val itemSize = (w - horSpacing) / colNum
        adapter!!.setImageSize(itemSize)
    }

    /**
     * 更改图片列表
     *
     * @param bucket 选中的相册，null 表示全部
     */
    private fun setFolder(bucket: ImageBucket?) {
        // A null bucket maps to "", which the loader treats as all photos.
        folderName = if (null == bucket) "" else bucket.folderName
        loadPhotos()
    }

    /**
     * 点击确认选择图片
     */
    private fun confirmSelection() {
        LogWriteBlog.logText(
            "confirm clonedList.size="
                    + selectedList.size
        )
        if (selectedList.isNotEmpty()) {
            LogWriteBlog.logText(
                "confirm isRaw="
                        + OrderedImageList.getOrCreate().isRaw + " clonedList[0]="
                        + selectedList[0].getImagePath()
            )
            LogWriteBlog.logImageInfo(selectedList[0].getImagePath())
        }
        // The presenter branch neither sets a result nor finishes here; the other branch does
        // both.
        if (workPresenter != null) {
            val list = selectedList
            workPresenter!!.sendPhotos(list)
        } else {
            // Replaces the shared list with the current selection while keeping the current isRaw
            // flag, so the caller reads the picked photos from OrderedImageList rather than from
            // the result intent.
            OrderedImageList.getOrCreate().replaceAll(
                ArrayImage(
                    selectedList,
                    OrderedImageList.getOrCreate().isRaw
                )
            )
            val data = Intent()
            data.putExtra("pick_ok", true)
            // With the "forceEventReturn" extra the result intent travels inside a
            // LiveChatPhotoFlag event instead of setResult.
            if (intent?.getBooleanExtra("forceEventReturn", false) == true) {
                    val flag = LiveChatPhotoFlag()
                    flag.intent = data
                    EventBusUtils.post(flag)
            } else {
                setResult(RESULT_OK, data)
            }
            finish()
        }
    }


    /**
     * 初始化图片分类列表
     */
    private fun initFolderPopup() {
        // Builds the popup once; later calls keep the existing window and its adapter.
        if (folderPop == null) {
            val rootView = View.inflate(this, R.layout.photo_folder_name, null)
            val listView = rootView.findViewById<ListView>(R.id.lv_photo_folder_name)
            // The adapter receives the folderNames instance that updateAlbums later fills.
            listView.adapter = PhotoFolderNameAdapter(this, folderNames as ArrayList<String?>)
            listView.onItemClickListener = this
            // 设置窗口大小为充满屏幕
            folderPop = PopupWindow(rootView, -1, -1)
            folderPop!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            folderPop!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // 设置popupWindow弹出窗体动画效果
            folderPop!!.animationStyle = R.style.mypopwindow_anim_style
            // 实例化一个透明的ColorDrawable
            val display = ColorDrawable()
            folderPop!!.setBackgroundDrawable(display)
            // 设置popupWindow弹出窗体可点击
            folderPop!!.isFocusable = true
            folderPop!!.isOutsideTouchable = false
            // Resets the folder label's arrow from isShowing once the popup closes, mirroring the
            // arrow set in onClick.
            folderPop!!.setOnDismissListener {
                tvFolderName!!.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (folderPop!!.isShowing) R.drawable.img_arrow_to_up else R.drawable.img_arrow_to_down,
                    0
                )
            }
            // Any touch on the popup's root outside the list closes the popup and is consumed.
            rootView.setOnTouchListener { view, motionEvent ->
                if (folderPop!!.isShowing) {
                    folderPop!!.dismiss()
                }
                true
            }
        }
    }

    private fun readIntent() {
        val intent = intent
        // Defaults: limit -1, description enabled, not from chat, no work id.
        limit = intent.getIntExtra("limit", -1)
        isAddDescription = intent.getBooleanExtra("addDesc", true)
        isFromChat = intent.getBooleanExtra("isFromChat", false)
        val workid = intent.getLongExtra("workId", 0)
        // Only a positive work id creates the presenter; 0 or a negative value leaves
        // workPresenter null.
        if (workid > 0) {
            workPresenter = PhotoWorkPresenterImpl(this, workid)
        }
    }

    private fun initViews() {
        tvFolderName = findViewById(R.id.tv_photo_folder_name)
        tvFolderName?.setOnClickListener(this)
        tvPreview = findViewById(R.id.tv_preview)
        TouchUtil.addTouchFeedback(tvPreview!!)
        tvPreview?.setOnClickListener(this)
        btnSend = findViewById(R.id.btn_send)
        btnSend?.setOnClickListener(this)
        tvCount = findViewById(R.id.tv_count)
        tvCount?.visibility = View.INVISIBLE
        btnSend?.isEnabled = false
        btnSend?.setTextColor(Color.parseColor("#ffffff"))
        tvPreview?.visibility = View.INVISIBLE
        // The send button text depends on whether the picker was opened from chat.
        if (isFromChat) {
            btnSend?.text = getString(R.string.XNW_DisplayBigPhotoActivity_2)
        } else {
            btnSend?.text = getString(R.string.XNW_AddAllFriendActivity_4)
        }
        val btn = findViewById<Button>(R.id.btn_photo_ok)
        btn.visibility = View.GONE
        if (limit >= 0) {
            btn.setText(R.string.upload_chose_tip)
        }
        btn.setOnClickListener(this)
        gridView = findViewById(R.id.photoitem_gridview)
        // Default of three columns; updateGridLayout may override it in large-screen mode.
        gridView?.numColumns = GRID_COLUMNS_NUM
        gridView?.onItemClickListener = this
        rlRhotoFolder = findViewById(R.id.rl_photo_folder)
    }

    /**
     * Handles the return from PictureActivity; non-OK results are ignored, so backing out of the
     * preview keeps the selector open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            CODE_SEND_PHOTO -> {
                // Passes PictureActivity's data on to the caller through the same event or
                // setResult choice as confirmSelection, then closes.
                if (intent?.getBooleanExtra("forceEventReturn", false) == true) {
                    val flag = LiveChatPhotoFlag()
                    flag.intent = data
                    EventBusUtils.post(flag)
                } else {
                    setResult(RESULT_OK, data)
                }
                finish()
            }

            else -> {}
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send -> {
                confirmSelection()
            }

            // The arrow is chosen from isShowing right after the popup is shown, so it points up
            // while open.
            R.id.tv_photo_folder_name -> {
                showFolderPopup(rlRhotoFolder)
                (v as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    if (folderPop!!.isShowing) R.drawable.img_arrow_to_up else R.drawable.img_arrow_to_down, 0
                )
            }
            R.id.tv_preview -> {
                // Opens PictureActivity with the current selection under CODE_SEND_PHOTO; its OK
                // result is handled in onActivityResult.
                val pictureParams = PictureParams(
                    OrderedImageList.getOrCreate().isRaw,
                    true,
                    false,
                    isAddDescription,
                    false, 1, limit, 0, ""
                )
                PictureActivity.start(
                    this, folderName,
                    selectedList, null,
                    pictureParams, CODE_SEND_PHOTO
                )
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed before super.onCreate.
        setFixOrientation()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_selector)
        folderNames = ArrayList()
        // Creates the receiver only if none exists yet.
        mediaReceiver ?: MyBroadcastReceiver().also { mediaReceiver = it }
        val intentFilter = IntentFilter(Intent.ACTION_MEDIA_MOUNTED)
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED)
        // With a data scheme set, the filter only matches broadcasts whose data uses file:, such
        // as the scan request sent in addTakenPhoto.
        intentFilter.addDataScheme("file")
        // From TIRAMISU on the receiver is registered as not exported, so only broadcasts that may
        // reach non-exported receivers arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mediaReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else  {
            registerReceiver(mediaReceiver, intentFilter)
        }
        readIntent()
        initViews()

        //解决选中的保持不变。
        @Suppress("UNCHECKED_CAST")
        selectedList.addAll(OrderedImageList.getOrCreate().images.clone() as Collection<ImageItem>)

        // The adapter holds selectedList itself, so check marks follow every change once
        // notifyDataSetChanged runs.
        adapter = PhotosAdapter(this, null, selectedList, true)
        adapter!!.setOnItemCheckedListener(itemCheckedListener)
        gridView!!.adapter = adapter
        disableAutoFit()
        updateGridLayout()

        // The popup is built before loadAlbums so it binds the same folderNames list that the
        // background load fills.
        initFolderPopup()
        loadAlbums()
        // folderName is set before the first loadPhotos so the initial loader shows all photos.
        folderName = ""
        loadPhotos()

        // Registered for SelectPhotoFlag events and unregistered in onDestroy.
        EventBusUtils.register(this)
        LogWriteBlog.logText(
            "onCreate ImageItem.isRaw="
                    + OrderedImageList.getOrCreate().isRaw
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver once and clears the field so it is not unregistered again.
        mediaReceiver?.let {
            unregisterReceiver(it)
            mediaReceiver = null
        }
        EventBusUtils.unregister(this)
    }

    /**
     * Syncs selections made in other screens: a present item is removed when the flag is not an
     * add, an absent one is added when it is, and other combinations leave the list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SelectPhotoFlag) {
        // The lookup uses the photo's image id against selectedList.
        val item = ImageItemUtil.findByPath(
            selectedList, flag.photo.getImageId()
        )
        if (item != null && !flag.isAdd) {
            selectedList.remove(item)
            refreshSelection()
        } else if (item == null && flag.isAdd) {
            selectedList.add(flag.photo)
            refreshSelection()
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (parent.id) {
            R.id.lv_photo_folder_name -> {
                folderIndex = position
                folderPop!!.dismiss()
                tvFolderName!!.text = folderNames[position]
                // Position 0 is "all" (null bucket); any other position p uses buckets[p - 1].
                setFolder(if (position == 0) null else buckets[position - 1])
            }
            // Grid position 0 is the camera tile; example: with limit 9 and nine photos in either
            // selectedList or OrderedImageList, the dialog shows instead of the camera.
            R.id.photoitem_gridview -> if (position == 0) {
                if (selectedList.size < limit && OrderedImageList.getOrCreate().size < limit) {
                    takePicture()
                } else {
                    showLimitDialog()
                }
            } else {
                val pictureParams = PictureParams(
                    OrderedImageList.getOrCreate().isRaw,
                    false,
                    false,
                    isAddDescription,
                    false, -1, limit, position - 1, ""
                )
                PictureActivity.start(
                    this, folderName,
                    selectedList, null,
                    pictureParams, CODE_SEND_PHOTO
                )
            }
            else -> {}
        }
    }


    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Reacts only to a finished media scan, and only when the scanned path equals the capture
         * path, reloading the current folder so the new photo appears.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val data = intent.dataString
            if (intent.action == Intent.ACTION_MEDIA_SCANNER_FINISHED) {
                // The scanner reports a URI string, whose path is compared with the plain path.
                if (data != null && currentPhotoPath != null && Uri.parse(data).path == currentPhotoPath) {
                    // Uses folderIndex the same way as the popup: 0 means all, otherwise
                    // buckets[folderIndex - 1].
                    setFolder(if (folderIndex == 0) null else buckets[folderIndex - 1])
                }
            }
        }
    }

    companion object {
        /** 相机胶卷列的数量  */
        private const val GRID_COLUMNS_NUM = 3

        /** 相机胶卷列表的横向间隔  */
        private const val GRID_HOR_SPACING = 2f
        private const val CODE_SEND_PHOTO = 1
        /**
         * Returns true when storage access is still missing (and asks for it); the start helpers
         * then abort.
         */
        fun lacksStorageAccess(activity: Activity): Boolean {
            return RequestPermission.lacksStorageAccess(activity)
        }

        @JvmStatic
        fun startForWork(context: Context, workId: Long) {
            val activity = BaseActivityUtils.unwrapActivity(context)
            if (null != activity) {
                if (lacksStorageAccess(activity)) {
                    return
                }
            }
            val intent = Intent(context, PhotoSelectorActivity::class.java)
            intent.putExtra("limit", 1)
            intent.putExtra("workId", workId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(activity: BaseActivity, limit: Int, requestCode: Int, addDesc: Boolean) {
            if (lacksStorageAccess(activity)) {
                return
            }
            val intent = Intent(activity, PhotoSelectorActivity::class.java)
            intent.putExtra("limit", limit)
            intent.putExtra("addDesc", addDesc)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as startForResult but marks the picker as from chat, which changes the send button
         * text, and adds the chat type and target extras.
         */
        fun startFromChat(activity: BaseActivity, chatType: Int, target: String, limit: Int, requestCode: Int) {
            if (lacksStorageAccess(activity)) {
                return
            }
            val intent = Intent(activity, PhotoSelectorActivity::class.java)
            intent.putExtra("isFromChat", true)
            intent.putExtra("limit", limit)
            intent.putExtra("chatType", chatType)
            intent.putExtra("target", target)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startFromChatForced(activity: BaseActivity, chatType: Int, target: String, limit: Int, requestCode: Int, forceEventReturn: Boolean) {
            if (lacksStorageAccess(activity)) {
                return
            }
            val intent = Intent(activity, PhotoSelectorActivity::class.java)
            intent.putExtra("isFromChat", true)
            intent.putExtra("limit", limit)
            intent.putExtra("chatType", chatType)
            intent.putExtra("target", target)
            intent.putExtra("forceEventReturn", forceEventReturn)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Default input: one photo with descriptions enabled.
         */
        data class ActivityParams(val limit: Int = 1, val isAddDesc: Boolean = true)

        class PhotoSelectorActivityResultContract : ActivityResultContract<ActivityParams, Boolean>() {
            /**
             * Puts only the limit and description extras, so the picker returns its result through
             * setResult.
             */
            override fun createIntent(context: Context, input: ActivityParams): Intent {
                return Intent(context, PhotoSelectorActivity::class.java).apply {
                    putExtra("limit", input.limit)
                    putExtra("addDesc", input.isAddDesc)
                }
            }
            override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
                // A missing intent or a missing "pick_ok" extra both count as a successful pick.
                val pickSuccess = intent?.getBooleanExtra("pick_ok", true) ?: true
                // Example: RESULT_OK with a null intent gives true, RESULT_CANCELED gives false,
                // and RESULT_OK with pick_ok false gives false.
                val success = if (resultCode != Activity.RESULT_OK) {
                    false
                } else {
                    pickSuccess
                }
                return success
            }
        }
    }
}

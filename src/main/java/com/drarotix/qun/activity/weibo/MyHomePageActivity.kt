/*
 * Shows a scrollable page of posts for one group id (qid) and lets the user search those posts,
 * write a new post and replace the header's group image. onCreate reads the launch extras,
 * registers a broadcast receiver, builds the list and its header, asks for the group info and then
 * starts the first load of posts. onRefresh and onLoadMore set page and loadType before each
 * request, and requestDataListener reads both fields again when the response arrives to decide
 * whether to replace or extend dataList. dataList is shared with the adapter, and on page 1 it
 * also gets locally stored posts that are still being sent. EventBus events and send-failure
 * broadcasts either reload the list or hand a single item update to the adapter.
 */
package com.drarotix.qun.activity.weibo

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.util.PopupWindowPlus
import com.drarotix.qun.activity.myinfo.MyInfoActivity
import com.drarotix.qun.activity.set.PrivacyActiveSetActivity
import com.drarotix.qun.activity.utils.SelectCropUploadPictureUtil
import com.drarotix.qun.activity.weibo.adapter.MyHomePageAdapter
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.datadefine.ChannelData
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.domain.ChaoQun
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.WeiboViewHolderUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 个人圈子首页
 */
class MyHomePageActivity : BaseActivity(), XRecyclerView.LoadingListener {

    private var qun: ChaoQun? = null
    /**
     * Holds the first entry of channel_list from the group info response; openChannel uses its id
     * and name, and it stays null until that response has arrived.
     */
    private var channelData: ChannelData? = null
    private var titleView: TextView? = null
    private var userName: String? = null
    private var userId: String? = null
    private var userIcon: String? = null
    private var qid: String? = null

    private var moreButton: ImageView? = null
    /**
     * Taken from the "uid" field of the group JSON each time the group info is loaded.
     */
    private var uid: Long = 0

    private var searchLayout: RelativeLayout? = null
    private var searchEditText: EditText? = null

    private var writeFab: FloatingActionButton? = null
    /**
     * The adapter is built on this same list object, so it is only changed in place (clear, add,
     * remove) and each change is followed by notifyDataSetChanged; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private val dataList: MutableList<JSONObject> = ArrayList()
    private var emptyView: View? = null
    /**
     * Set to this in onCreate; the listener objects and click lambdas pass it wherever a Context
     * or activity is needed.
     */
    private var activity: MyHomePageActivity? = null
    private var adapter: MyHomePageAdapter? = null
    private var userIconView: AsyncImageView? = null
    private var qunIconView: AsyncImageView? = null

    /**
     * pickedPicturePath stores what takePhoto returns, photoFileId is the id from the crop
     * callback sent as photo_fileid, and photoUrl is the local cropped path shown in the header
     * once the banner request succeeds.
     */
    private var pickedPicturePath: String? = null
    private var photoUrl: String? = null
    private var photoFileId: String? = null

    private var receiver: MyReceiver? = null
    private var recyclerView: XRecyclerView? = null
    private var headerView: View? = null

    /**
     * Built from the group response; while it is null the image edit dialog does not open.
     */
    private var permission: QunPermission? = null
    /**
     * page and loadType are written by onRefresh and onLoadMore just before a request, and the
     * list listener reads them when the reply comes back, so each reply is handled according to
     * the most recent of those calls.
     */
    private var loadType: Int = LOAD_TYPE_pull_down_to_refresh
    private var page: Int = DEFAULT_PAGE

    /**
     * Source-only lint annotation listing the two allowed load type values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        LOAD_TYPE_pull_down_to_refresh,
        LOAD_TYPE_pullup_to_loading_more
    )
    private annotation class ActionType

    /**
     * Runs on the main thread. The adapter already exists here because registration happens at the
     * end of onCreate, after initViews has created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NormalCommentFlag?) {
        adapter!!.onUpdateItem(flag)
    }

    /**
     * The order of steps matters: the extras must be read before requestQunInfo and refresh,
     * because both use qid with !!, and the views must be built before refresh and bindClicks
     * dereference them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_page_activity)

        activity = this

        readIntentExtras()
        initReceiver()
        initViews()
        requestQunInfo()
        // Called after initViews has set this activity as the loading listener.
        recyclerView!!.refresh()
        bindClicks()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // receiver is set in initReceiver during onCreate, and the null check protects the
        // unregister call if it was never created.
        if (null != receiver) {
            unregisterReceiver(receiver)
        }
        EventBusUtils.unregister(this)
    }

    /**
     * Only RESULT_OK replies are handled. For request 101, a dismiss_qun_flag of 1 closes the
     * page; when data is null, delete is null and the page stays open. For request 201, the group
     * info is fetched again. Any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                101 -> {
                    // 解散圈子
                    val delete = data?.getIntExtra("dismiss_qun_flag", 0)
                    if (delete != null && delete == 1) {
                        finish()
                    }
                }
                201 ->
                    requestQunInfo()
            }
        }
    }

    /**
     * The page number is raised before the request is sent. If the request fails, the failure
     * listener lowers it again when it is above 1. For example, if loading page 3 fails, page
     * drops back to 2, and the next load-more asks for page 3 again.
     */
    override fun onLoadMore() {
        page++
        loadType = LOAD_TYPE_pullup_to_loading_more
        requestWeiboList()
    }

    /**
     * A refresh always restarts from DEFAULT_PAGE, and the success handler then clears dataList
     * before adding the new items.
     */
    override fun onRefresh() {
        page = DEFAULT_PAGE
        loadType = LOAD_TYPE_pull_down_to_refresh
        requestWeiboList()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Stops any banner upload still running when the page is no longer visible.
        pictureCropUtil.cancelUpload() // 停止上传
    }

    /**
     * Type 1 reloads only when the event's qunId list contains this page's qid. Types 4 to 7
     * always reload the list. Every other type is passed to the adapter so that it can update a
     * single item.
     */
    @SuppressLint("InflateParams")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: WeiboFlag) {
        if (flag.type == 1) {
            val targetList = flag.qunId
            if (targetList != null && targetList.contains(qid!!)) {
                onRefresh()
            }
        } else if (flag.type == 4) { // 通知刷新
            onRefresh()
        } else if (flag.type == 5 || flag.type == 6 || flag.type == 7) {
            onRefresh()
        } else {
            adapter!!.onUpdateItem(flag)
        }
    }

    /**
     * Reads the "qun" object from the reply. It keeps the first channel, the group's uid and a
     * permission object built from the login uid, and converts the group JSON to a ChaoQun.
     */
    private val qunListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val qun = SJ.getJSONObject(json, "qun")
            val channelList = SJ.getJSONArray(qun, "channel_list")
            if (T.isNonEmptyJsonArray(channelList)) {
                channelData = ChannelData(channelList!!.optJSONObject(0))
            }

            val jsonNewCreateQun = qun
            uid = SJ.getLong(jsonNewCreateQun, "uid")
            permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonNewCreateQun)

            this@MyHomePageActivity.qun = CqObjectUtils.toChaoQun(jsonNewCreateQun)

            // When the group object is empty, clientBanner is "" and the header image is left
            // unchanged.
            val clientBanner =
                if (T.isNonEmptyJsonObject(jsonNewCreateQun))
                    SJ.getString(jsonNewCreateQun, "client_banner") else ""
            if (T.isNotEmpty(clientBanner) && qunIconView != null) {
                qunIconView!!.setPicture(clientBanner)
            }
        }
    }

    private val requestDataListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            // Rolls back the page raised by onLoadMore so that the next attempt asks for the same
            // page again; page 1 is never lowered.
            if (page > 1) {
                page = page - 1
            }
            recyclerView!!.completeLoading()
        }

        // The unread notification count is cleared and broadcast only after a pull-down refresh,
        // not after loading more.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            if (loadType == LOAD_TYPE_pull_down_to_refresh) {
                UnreadMgr.clearNotifyCount(activity)
                UnreadMgr.sendUnreadBroadcast(activity, false)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onSuccessInUiThread(json: JSONObject) {
            recyclerView!!.completeLoading() //停止刷新
            // A missing errcode reads as -1 and is treated as an error. completeLoading has
            // already run on the line above, so the loading indicator stops on error replies as
            // well.
            if (json.optInt("errcode", -1) != 0) {
                var errMsg = activity!!.resources
                    .getString(R.string.err_server_return_1)
                // On that device or dev flag, the listener's class name is added to the toast text
                // to help tell where the error came from.
                if (PathUtil.isGenymotionOrDevFlag()) {
                    errMsg += " " + this::class.java.name
                }
                AppUtils.showToast(
                    activity, errMsg,
                    true
                )
                return
            }

            val list = CqObjectUtils.toList(json, "weibo_list")

            // 置特征值
            if (T.isNonEmptyList(list)) {
                // Every item returned gets isMyHomePage=true before it is added to the list. If
                // put throws, the error is only logged and the loop moves on to the next item.
                val lengthList = list.size
                for (index in 0 until lengthList) {
                    val weiboItem = list[index] as JSONObject
                    try {
                        weiboItem.put("isMyHomePage", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // An empty page turns load-more off, and the next non-empty reply turns it back on.
            // For example, if page 4 comes back with 0 items, pulling up does nothing more until a
            // refresh brings items.
            recyclerView!!.setLoadingMoreEnabled(list.size != 0)
            when {
                // On a refresh the empty view is shown only when the first page has no items, and
                // the old items are cleared. On a load-more the new items are simply appended to
                // the end.
                loadType == LOAD_TYPE_pull_down_to_refresh -> {
                    if (emptyView != null) {
                        emptyView!!.visibility = if (list.size == 0) View.VISIBLE else View.GONE
                    }
                    dataList.clear()
                }
            }

            dataList.addAll(list)

            // 发送未成功事件
            if (page == DEFAULT_PAGE) {
                // Local posts that are still being sent are merged in only when page 1 has been
                // loaded, so they stay at the top of the list.
                loadSendingItems()
            }

            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private val bannerListener: OnWorkflowListener = object : OnWorkflowListener() {
        // photoUrl is the local cropped file set in onPictureCropped, so the header shows the new
        // image only after the server accepts it.
        override fun onSuccessInUiThread(json: JSONObject) {
            if (qunIconView != null) {
                qunIconView!!.setPicture(photoUrl)
            }
        }
    }

    private val selectPictureListener =
        SelectCropUploadPictureUtil.Listener { intent, path -> onPictureCropped(intent, path) }

    /**
     * Property initializers run in declaration order, so selectPictureListener is declared above
     * and is already non-null when it is passed in here.
     */
    private val pictureCropUtil = SelectCropUploadPictureUtil(
        this, selectPictureListener, 94,
        30
    )

    /**
     * These keys are the same ones that start() puts into the intent.
     */
    private fun readIntentExtras() {
        userName = intent.getStringExtra("username")
        userId = intent.getStringExtra("userid")
        userIcon = intent.getStringExtra("user_icon")
        qid = intent.getStringExtra("qid")
    }

    @SuppressLint("InflateParams")
    private fun initViews() {
        searchLayout = findViewById<RelativeLayout>(R.id.rl_qun_home_search)
        // The close button clears only the search text, while the cancel button hides the whole
        // search bar.
        findViewById<View>(R.id.btn_qun_close)
            .setOnClickListener {
                searchEditText!!.setText("")
            }
        findViewById<View>(R.id.tv_search_cancle)
            .setOnClickListener { hideSearch() }

        searchEditText = findViewById<EditText>(R.id.et_search_text)
        if (null != searchEditText) {
            searchEditText!!.setFocusable(true)
            searchEditText!!.setFocusableInTouchMode(true)
            searchEditText!!.setHint(R.string.search_str)
            // Editor action ids 0 and 2 through 6 hide the bar and open the search for this qid
            // with the typed text. The listener returns false, so the default handling of the
            // action still runs.
            searchEditText!!.setOnEditorActionListener { _ , actionId, _ ->
                if (actionId in 2..6 || actionId == 0) {
                    searchLayout!!.visibility = View.GONE

                    StartActivityUtils
                        .openSearchQunWeibo(activity, qid!!.toLong(), searchEditText!!.text.toString())
                }
                false
            }
        }

        titleView = findViewById<TextView>(R.id.tv_title)
        titleView!!.text = userName

        moreButton = findViewById<ImageView>(R.id.iv_more)
        recyclerView = findViewById<XRecyclerView>(R.id.xrecyclerview)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        recyclerView!!.addItemDecoration(GrayStripeDecoration(this, 2, 0))

        adapter = MyHomePageAdapter(dataList)
        adapter!!.setOffsetNotifyItem(1)
        recyclerView!!.adapter = adapter

        // The header is inflated with the list as its parent so that it gets the list's layout
        // params, but it is not attached there; addHeaderView adds it to the list.
        val firstItemView: View = LayoutInflater.from(this).inflate(R.layout.friend_circle_header, recyclerView, false)
        recyclerView!!.addHeaderView(firstItemView)
        userIconView = firstItemView.findViewById<AsyncImageView>(R.id.userIcon)
        qunIconView = firstItemView.findViewById<AsyncImageView>(R.id.qunIcon)
        headerView = firstItemView

        recyclerView!!.setLoadingListener(this)

        emptyView = findViewById<View>(R.id.tv_none)
        // Falls back to the user_default drawable for the user icon.
        userIconView!!.setImageUrl(userIcon, R.drawable.user_default)

        writeFab = findViewById<FloatingActionButton>(R.id.fab_dock_write)
        writeFab!!.visibility = View.VISIBLE
    }

    /**
     * Builds the menu from pop_my_homepage together with the title bar view. Search dismisses the
     * menu and shows the search bar, and set opens PrivacyActiveSetActivity. Dismissing the menu
     * clears the selected state that bindClicks set on moreButton.
     */
    private fun showPopupMenu() {
        val titleBar = findViewById<View>(R.id.rl_title)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.pop_my_homepage, null)
        val searchButton = view.findViewById<View>(R.id.ll_qunhome_search)
        val setButton = view.findViewById<View>(R.id.ll_qunhome_set)
        val plus = PopupWindowPlus(this, view!!, titleBar!!)
        searchButton.setOnClickListener { _ ->
            plus.dismiss()
            dismissMenu()
            this@MyHomePageActivity.showSearchBar()
        }
        setButton.setOnClickListener { _ ->
            plus.dismiss()
            dismissMenu()

            val IntentPrivacy = Intent(activity, PrivacyActiveSetActivity::class.java)
            startActivity(IntentPrivacy)
        }
        plus.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                moreButton?.isSelected = false
            }
        })
        plus.show()
    }

    private fun hideSearch() {
        searchLayout!!.visibility = View.GONE
    }

    /**
     * Sends qid and photoFileId, which onPictureCropped sets just before calling this, along with
     * s, s1 and s2 as icon_fileid, photo_wxh and icon_crop. bannerListener handles the reply.
     */
    private fun modifyQunBanner(s: String, s1: String, s2: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/modify_qun_banner")
        builder.addString("qid", qid!!)
        builder.addString("photo_fileid", photoFileId!!)
        builder.addString("icon_fileid", s)
        builder.addString("photo_wxh", s1)
        builder.addString("icon_crop", s2)
        ApiWorkflow.request(this, builder, bannerListener, true)
    }

    private fun bindClicks() {
        // moreButton is marked selected while the popup is open; the popup's dismiss listener
        // clears it again.
        moreButton!!.setOnClickListener {
            moreButton!!.isSelected = true
            showPopupMenu()
        }
        userIconView!!.setOnClickListener {
            startActivity(Intent(activity, MyInfoActivity::class.java))
        }

        qunIconView!!.setOnClickListener {
            showImageEditDialog()
        }

        writeFab!!.setOnClickListener {
            openChannel()
        }
    }

    /**
     * Opens only when the group info has been loaded and the user can post or is an admin. Item 0
     * starts a photo and keeps the returned path, item 1 calls retryCapture, and any other item
     * does nothing.
     */
    private fun showImageEditDialog() {
        if (permission != null
            && (permission!!.canPost || permission!!.isAdmin)) {
            MyAlertDialog.Builder(activity)
                .setTitle(R.string.qun_edit_image)
                .setItems(R.array.set_items) { _, which ->
                    when (which) {

                        0 -> pickedPicturePath = pictureCropUtil!!.takePhoto()

                        1 -> pictureCropUtil!!.retryCapture()
                    }

                }.create().show()

        }
    }

    /**
     * Nothing is sent when picPath is null or either side of the cropped image is 0. For a 200 by
     * 310 crop, photo_wxh becomes "200x310" and icon_crop becomes "0,0,200,310", and picPath is
     * passed as icon_fileid.
     */
    private fun onPictureCropped(picId: String?, picPath: String?) {
        if (picPath != null) {
            photoFileId = picId
            photoUrl = pictureCropUtil!!.croppedPath
            val size = ImageUtils.getRect(photoUrl)

            // photo_wxh,icon_crop
            // "200x310"
            // "0,0,200,200"
            if (size.right > 0 && size.bottom > 0) {
                modifyQunBanner(
                    picPath, Integer.toString(size.right) + "x" + size.bottom, "0"
                        + "," + 0 + "," + size.right + "," + size.bottom
                )
            }
        }
    }

    /**
     * Asks for 20 posts of the current page; requestDataListener handles the reply.
     */
    private fun requestWeiboList() {
        val builder = ApiEnqueue.Builder("/v4/weibo/get_home_weibo_list")
        builder.addString("qid", qid!!)
        builder.addInt("page", page)
        builder.addInt("limit", 20)
        ApiWorkflow.request(this, builder, requestDataListener, false)
    }

    private fun requestQunInfo() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_qun")
        builder.addString("qid", qid!!)
        ApiWorkflow.request(this, builder, qunListener, false)
    }

    /**
     * If either the channel id or the name is empty, the post is written to "weibo" with the
     * journal string as its name. A null or non-numeric qid is caught and only logged, so nothing
     * opens.
     */
    private fun openChannel() {
        try {
            val qunId = qid!!.toLong()
            var weiboType: String? = channelData?.channelId
            var name: String? = channelData?.name
            if (!Macro.isNotEmptyString(weiboType) || !Macro.isNotEmptyString(name)) {
                weiboType = "weibo"
                name = resources.getString(R.string.journal)
            }
            StartActivityUtils.openWriteWeiboInChannel(this, qunId, weiboType, name
                , 0, 0, false)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    private fun showSearchBar() {
        searchLayout!!.visibility = View.VISIBLE
        searchEditText!!.setText("")
        // The focus and keyboard request is posted so that it runs after the bar has been made
        // visible; the application context provides the input method service.
        searchEditText!!.post {
            searchEditText!!.requestFocus()
            //为了弹出键盘
            (applicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(searchEditText, 0)
        }
    }

    /**
     * 加载发送中数据
     */
    private fun loadSendingItems() {
        // Deletes successfully sent rows from the local store. It then drops the leading items
        // with a localid above 0 that an earlier call inserted, and uses the ctime of the first
        // remaining server item as the query bound, or 0 when the list is empty.
        val dbSending = DbSending()
        dbSending.clearSuccessData()

        while (dataList.size > 0 && (dataList[0] as JSONObject).optLong("localid") > 0) {
            dataList.removeAt(0)
        }

        val ctime: Long = if (dataList.size > 0) {
            (dataList[0] as JSONObject).optLong("ctime")
        }
        else 0L

        var weiboList: ArrayList<JSONObject>

        try {
            // A null qid becomes channel 0 and is skipped. Any exception in this block, such as a
            // non-numeric qid, is swallowed, and the list keeps the server items only.
            val channel = (if (null != qid) qid else "0")!!.toLong()
            if (channel > 0) {
                weiboList = dbSending.queryByChannel(channel, ctime)
                if (T.isNonEmptyArrayList(weiboList)) {
                    val it = weiboList.iterator()
                    while (it.hasNext()) {
                        val weiboItem = it.next()
                        // Only items of type 0 are kept. Each one is inserted at index 0, so the
                        // query order is reversed: if the query returns A then B, the list starts
                        // with B, A and then the server items.
                        if (WeiboViewHolderUtils.getWeiboType(weiboItem) == 0) {
                            emptyView!!.visibility = View.GONE
                            dataList.add(0, weiboItem)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // do nothing
        }

    }

    /**
     * Registered in onCreate and unregistered in onDestroy; every action in the filter reaches
     * MyReceiver.
     */
    private fun initReceiver() {
        val filter = IntentFilter(Constants.ACTION_SEND_STATE_CHANGED)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(Constants.ACTION_SEND_WEIBO)
        filter.addAction(Constants.ACTION_SEND_COMMENT)
        filter.addAction(Constants.ACTION_SEND_FAILED)
        filter.addAction(Constants.ACTION_UPLOAD_PROGRESS)
        filter.addAction(Constants.ACTION_FILE_SEND_SUCCESS) // 文件发送成功 通知
        filter.addAction(Constants.ACTION_RECEIPT_UPLOAD_SUCCESS) // 回执信息上传成功 通知
        filter.addAction(Constants.ACTION_SEND_RETRY)

        receiver = MyReceiver()
        registerReceiver(receiver, filter)
    }

    private inner class MyReceiver : BroadcastReceiver() {

        /**
         * Broadcasts are ignored while the app is in the background. Only those that AutoSend
         * counts as send failures reload the local items and redraw the list; the other actions in
         * the filter cause nothing here.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (AppUtils.isAppBackground()) {
                return
            }
            if (AutoSend.isSendFailBroadcast(intent)) {
                loadSendingItems()
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {

        private const val LOAD_TYPE_pull_down_to_refresh = 1
        private const val LOAD_TYPE_pullup_to_loading_more = 2

        /**
         * Puts the same extra keys that readIntentExtras reads and starts the page from any
         * context.
         */
        @JvmStatic
        fun start(
            context: Context, userid: String, username: String, userIcon: String,
            qid: String?
        ) {
            val intent = Intent(context, MyHomePageActivity::class.java)
            intent.putExtra("userid", userid)
            intent.putExtra("username", username)
            intent.putExtra("user_icon", userIcon)
            intent.putExtra("qid", qid)
            context.startActivity(intent)
        }

        /**
         * Paging starts at 1, and both the failure rollback and the merge of local posts compare
         * against this value.
         */
        private const val DEFAULT_PAGE = 1
    }
}

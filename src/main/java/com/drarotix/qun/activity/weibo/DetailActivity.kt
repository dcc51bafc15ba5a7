/*
 * Shows one weibo post in detail and acts as the view that WeiboPresenter calls back. onCreate
 * reads the launch extras, builds the reader-icon strip and the comment list with its header, and
 * then asks the presenter for the post. The presenter answers through onSendSuccess, which stamps
 * source flags onto the post JSON and fills the tags, video, counts, online activity and first
 * comment page; later pages come in through CommentLoadingListener and showLabels. Broadcasts
 * (MyReceiver) and EventBus flags trigger reloads, each with the first-load flag false. The
 * comments and visitUsers lists are owned here and shared by reference with their adapters, so
 * every change to them is followed by a notify call.
 */
package com.drarotix.qun.activity.weibo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity
import com.drarotix.qun.activity.qun.adapter.QunJournalCommentListAdapter
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem
import com.drarotix.qun.activity.weibo.adapter.ReaderIconAdapter
import com.drarotix.qun.activity.weibo.contract.WeiboContract
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.activity.weibo.presenter.WeiboPresenter
import com.drarotix.qun.cache.BlogVideoUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.databinding.WeiboCommentListHeaderBinding
import com.drarotix.qun.databinding.WeiboDetailActivityBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.utils.WeiboViewHolderUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.view.tag.XNWTag
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.videoplay.BlogDetailViewController
import java.lang.ref.WeakReference
import java.text.MessageFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class DetailActivity : BaseActivity(), WeiboContract.IView {
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            iswebviewContent: Boolean,
            wid: String?,
            fwid: String?,
            channelId: String?,
            fromType: Int,
            topType: Int
        ) {
            // Each extra key here must match a key read in readIntentExtras. This helper puts no
            // "item" extra, so item stays null and the remark action stays hidden for screens
            // opened this way.
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra("iswebviewContent", iswebviewContent)
            intent.putExtra("wid", wid)
            intent.putExtra("fwid", fwid)
            intent.putExtra("channelid", channelId)
            intent.putExtra("is_top", topType)
            intent.putExtra("from_type", fromType)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: WeiboDetailActivityBinding
    /**
     * Stays null until initViews inflates the comment-list header. Code that runs earlier skips it
     * silently through the safe calls.
     */
    private var headerBinding: WeiboCommentListHeaderBinding? = null

    private var videoController: BlogDetailViewController? = null
    private var presenter: WeiboPresenter? = null
    /**
     * Number of pinned comments from the last full load. bindComments sets it, and showLabels
     * copies it onto each later page.
     */
    private var topCount: Int = 0

    private var uid: Long = 0L
    /**
     * Total comment count from the server. showLabels compares it with comments.size to decide
     * whether more pages can load.
     */
    private var commentCount: Int = 0

    private var isTop = 0
    private var wid: String? = null
    private var fwid: String? = null
    private var channelId: String? = null
    private var mFromType: Int = 0

    private var adapter: QunJournalCommentListAdapter? = null
    /**
     * Shared by reference with QunJournalCommentListAdapter. Mutate it only on the main thread,
     * and follow each change with notifyDataSetChanged.
     */
    private val comments: MutableList<JSONObject> = ArrayList()
    private val visitUsers: MutableList<JSONObject> = ArrayList()

    private var iconAdapter: ReaderIconAdapter? = null
    private var isWebviewContent = false
    /**
     * Both helpers hold the activity only weakly, so a late broadcast or load-more callback cannot
     * keep a destroyed screen alive.
     */
    private val receiver: MyReceiver = MyReceiver(this)
    private val loadingListener = CommentLoadingListener(this)

    private val tooFastUtil: TooFastUtil = TooFastUtil()
    /**
     * Built lazily on the first tap and then reused. Its item set is chosen from item.preTrail
     * only at that first build.
     */
    private var mMaterialDialog: MyAlertDialog? = null
    private var qid: String? = null
    private var item: EvaluationItem? = null

    /**
     * One listener is shared by every get_qun request. loadQunInfo must set the tag before each
     * request, because onSuccessInUiThread casts the tag back to the online-activity JSON to read
     * its id and opus_count.
     */
    private val qunInfoListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val jsonQun = SJ.getJSONObject(json, "qun")
            // Falls back to false when the response has no usable "qun" object.
            val isQunmaster =
                if (T.isNonEmptyJsonObject(jsonQun)
                ) SJ.getBoolean(
                    jsonQun,
                    "is_qunmaster"
                ) else false

            val jsonOnlineActivity = this.tag as JSONObject

            val qunId = SJ.optString(jsonOnlineActivity, "id")
            val count = SJ.getInt(jsonOnlineActivity, "opus_count")
            ActivitiesInfoActivity.start(
                this@DetailActivity, qunId, wid,
                count, false, isQunmaster, channelId, isTop, false
            )
        }
    }

    /**
     * Each predicate groups from-type codes, and putSourceFlags turns a match into a flag on the
     * post JSON. For example, mFromType 4 makes isPublicCircle true, so "isFriendCircle" is added,
     * and hideLoading also collapses the app bar for code 4.
     */
    private val isClass: Boolean
        get() {
            return mFromType == 6 || mFromType == 7
        }

    private val isFriend: Boolean
        get() {
            return mFromType == 10 || mFromType == 11
        }

    private val isPublicCircle: Boolean
        get() {
            return mFromType == 3 || mFromType == 4
        }

    private val isMyHomePage: Boolean
        get() {
            return mFromType == 5
        }

    private val isTopenable: Boolean
        get() {
            return mFromType == 8 || mFromType == 9
        }

    private val isFromQunArchive: Boolean
        get() {
            return mFromType == 12
        }

    /**
     * The order of steps matters. The extras must be read before initViews, because
     * ReaderIconAdapter takes wid. initViews must run before bindClickListeners, or headerBinding
     * is still null and the header comment link gets no listener. The receiver is registered
     * before the presenter exists, so every callback checks presenter for null.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeiboDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initReceiver()
        readIntentExtras()
        initViews()
        bindClickListeners()

        presenter = WeiboPresenter(this, this)
        // The second argument is true only for this first load. Every reload elsewhere passes
        // false.
        presenter?.loadWeibo(isWebviewContent, true, wid, fwid)

        disableAutoFit()
    }

    private fun bindClickListeners() {
        // The OEM edition hides the comment button, but its click listener is still bound below.
        val isOem = AuditAccountUtil.isOemEdition()
        if (isOem) {
            binding.menuCommentButton.visibility = View.GONE
        }
        binding.menuMoreButton.setOnClickListener {
            if (!tooFastUtil.isTooFast) {
                // Passes true only when the screen was opened with from-type 1.
                presenter?.checkAndFetchQun(
                    mFromType == 1
                )
            }
        }
        binding.menuCommentButton.setOnClickListener {
            if (!tooFastUtil.isTooFast) {
                presenter?.openComments()
            }
        }
        // The header "comment" text forwards to the menu button, so it goes through the same
        // tooFastUtil throttle.
        headerBinding?.tvComment?.setOnClickListener { binding.menuCommentButton.performClick() }
        // The tag is the online-activity JSON that onSendSuccess stores for type-21 posts. For any
        // other post the view is GONE.
        binding.onlineActivityView.setOnClickListener { v: View ->
            val jsonOnlineActivity = v.tag as JSONObject
            if (T.isNonEmptyJsonObject(
                    jsonOnlineActivity
                )
            ) {
                loadQunInfo(jsonOnlineActivity)
            }
        }

        binding.upCountText.setOnClickListener { presenter?.openLikes() }
        binding.upView.setOnClickListener { presenter?.toggleLike(wid) }
        binding.favView.setOnClickListener { presenter?.toggleFavorite(wid) }
        binding.remarkText.setOnClickListener { showMaterialDialog() }
    }

    /**
     * Asks get_qun about the activity's group. The "qid" argument is sent only when onSendSuccess
     * copied a non-empty qid into the activity JSON.
     */
    private fun loadQunInfo(jsonOnlineActivity: JSONObject) {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_qun")
        val qid = SJ.optString(jsonOnlineActivity, "qid")
        if (T.isNotEmpty(qid)) {
            builder.addString("qid", qid.toString())
        }
        qunInfoListener.setTag(jsonOnlineActivity)
        ApiWorkflow.request(
            this@DetailActivity, builder,
            qunInfoListener, false
        )
    }

    /**
     * Builds the tag texts for bindTags. A post whose type is 7 gets one tag, its method_name.
     * Otherwise the keys of channel2tag_list become tags in the object's key order, so
     * {"a":…,"b":…} gives ["a","b"]. The method returns null when neither case applies.
     */
    private fun getChannelTags(jsonWeibo: JSONObject): List<String>? {
        val list: MutableList<String>
        if (WeiboViewHolderUtils.getWeiboType(jsonWeibo) == 7) {
            list = ArrayList()
            list.add(jsonWeibo.optString("method_name"))
            return list
        }
        if (jsonWeibo.has("channel2tag_list") && T.isNonEmptyJsonObject(
                jsonWeibo.optJSONObject(
                    "channel2tag_list"
                )
            )
        ) {
            val jsonChannelTagList = jsonWeibo.optJSONObject("channel2tag_list")
            list = ArrayList()
            if (jsonChannelTagList != null) {
                val iterator = jsonChannelTagList.keys()
                while (iterator.hasNext()) {
                    list.add(iterator.next())
                }
            }

            return list
        }
        return null
    }

    /**
     * Missing extras fall back to 0, false or null. "item" is read only when the caller placed a
     * Parcelable under that key.
     */
    private fun readIntentExtras() {
        isTop = intent.getIntExtra("is_top", 0)
        isWebviewContent = intent.getBooleanExtra("iswebviewContent", false)
        wid = intent.getStringExtra("wid")
        fwid = intent.getStringExtra("fwid")
        channelId = intent.getStringExtra("channelid")
        mFromType = intent.getIntExtra("from_type", 0)
        item = intent.getParcelableExtra("item")
    }

    /**
     * Mutates the post JSON in place before the header and content views bind it, so those views
     * can read the flags. The from-type groups do not overlap, so at most one flag is added; codes
     * 0, 1 and 2 add none.
     */
    private fun putSourceFlags(jsonWeibo: JSONObject) {
        if (isClass) {
            try {
                jsonWeibo.put("from_livecourse_qunclass", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isFriend) {
            try {
                jsonWeibo.put("fromMyWeiboList", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isPublicCircle) {
            try {
                jsonWeibo.put("isFriendCircle", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isMyHomePage) {
            try {
                jsonWeibo.put("isMyHomePage", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isTopenable) {
            try {
                jsonWeibo.put("isTopenable", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (isFromQunArchive) {
            try {
                jsonWeibo.put("fromQunArchive", true)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: WeiboFlag) {
        if (presenter == null) {
            return
        }
        if (flag.weiboId != wid!!.toLong()) {
            return
        }

        when (flag.type) {
            // Types 18, 19 and 4 reload without the first-load flag. CommentMaterial posts type 4
            // with this weibo's wid, so that reload reaches the matching instance.
            18, 19, 4 -> presenter?.loadWeibo(isWebviewContent, false, wid, fwid)
            // Type 5 closes this screen.
            5 -> if (flag.weiboId == wid!!.toLong()) {
                finish()
            }

            6 -> presenter?.setTop(true)
            7 -> presenter?.setTop(false)
            9 -> presenter?.setLike(true)
            10 -> presenter?.setLike(false)
            11 -> presenter?.setFavorite(true)
            12 -> presenter?.setFavorite(false)
            13 -> presenter?.toggleSubscribe()
            15 -> presenter?.setPublicInHomepage(true)
            16 -> presenter?.setPublicInHomepage(false)
            else -> {}
        }
    }

    /**
     * Replaces the whole comment list after a full load. Each comment is stamped with the pinned
     * count, the author uid and a detail-screen marker. With topCount 2, indices 0 and 1 get
     * top_item and index 1 also gets top_last_item; with topCount 0 no comment matches either
     * test.
     */
    private fun bindComments(jsonWeibo: JSONObject) {
        val arr = CqObjectUtils.toList(jsonWeibo, "comment_list")
        comments.clear()
        // Notifies right after clearing, so the adapter never binds a stale position while the new
        // list is built.
        adapter!!.notifyDataSetChanged()
        commentCount = SJ.getInt(jsonWeibo, "comment_count")
        topCount = SJ.getInt(jsonWeibo, "top_comment_count")
        uid = SJ.getLong(jsonWeibo, "uid")
        var i = 0
        val n = arr.size
        while (i < n) {
            try {
                val obj = arr[i] as JSONObject
                obj.put("top_comment_count", topCount)
                obj.put("w_uid", uid)
                obj.put("from_weibo_detail_comment", true)

                if (i < topCount) {
                    obj.put("top_item", true)
                }
                if (i == topCount - 1) {
                    obj.put("top_last_item", true)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            i++
        }
        comments.addAll(arr)
        adapter!!.notifyDataSetChanged()
        // Shows the load-more view only while the pinned count exceeds the comments that arrived.
        binding.recyclerView.setLoadingMoreViewEnabled(topCount > comments.size)
    }

    /**
     * The finally block runs even after the early return. A post without tags therefore clears any
     * earlier tags and hides the tag view, and a failure while building tags still leaves a
     * consistent view.
     */
    private fun bindTags(jsonWeibo: JSONObject) {
        val list: MutableList<XNWTag> = ArrayList()
        try {
            val tags = getChannelTags(jsonWeibo)
            if (tags == null || tags.isEmpty()) {
                return
            }
            for (i in tags.indices) {
                val xnwTag = XNWTag(this, tags[i])
                xnwTag.isDeletable = false
                xnwTag.layoutColor = ContextCompat.getColor(
                    this,
                    R.color.gray_f7
                )
                xnwTag.layoutColorPress = ContextCompat.getColor(
                    this, R.color.gray_88f7f7f7
                )
                xnwTag.tagTextColor = ContextCompat.getColor(
                    this,
                    R.color.gray_a99b86
                )
                list.add(xnwTag)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            binding.tagView.setTags(list)
            binding.tagView.setVisibility(if (T.isNonEmptyList(binding.tagView.getTags()
                )
            ) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Reloads call onSendSuccess again, so the previous controller is released before a new one is
     * built. A post without a video keeps the existing controller untouched.
     */
    private fun bindVideo(jsonWeibo: JSONObject) {
        val jsonVideo = SJ.getJSONObject(jsonWeibo, "video")
        if (T.isNonEmptyJsonObject(jsonVideo)) {
            videoController?.release()
            videoController = BlogDetailViewController(
                this, binding.vlVideoPlayer,
                binding.detailContentView.videoView, binding.appbarlayout
            )

            binding.detailContentView.videoView.findViewById<View>(R.id.weibovideo)
                .setOnClickListener { videoController!!.togglePlay() }

            // A locally cached file is preferred over the network. A null wid is looked up as id
            // 0.
            val path: String? = BlogVideoUtils.getCachedVideoPath(((wid?:"0").toLong()))
            if (path != null) {
                videoController!!.setVideoUrl(path, null)
            } else {
                // Without a cache entry, the controller gets the default url plus url_orig from
                // the url_720p object as the second source.
                val url720 = SJ.getJSONObject(jsonVideo, "url_720p")
                videoController!!.setVideoUrl(
                    SJ.optString(jsonVideo, "url"),
                    SJ.optString(url720, "url_orig")
                )
            }

            // The title bar is hidden while the player reports itself visible, and shown again
            // otherwise.
            videoController!!.setListener { visibility: Boolean ->
                ViewUtility.setVisible(
                    binding.titleLayout,
                    !visibility
                )
            }
        }
    }

    private fun initReceiver() {
        // Listens for both the weibo-list refresh action and the comment-upload action. onDestroy
        // unregisters the receiver.
        val filter = IntentFilter(Constants.REFRESH_WEIBO_LIST)
        filter.addAction(Constants.ACTION_UPLOAD_COMMENT)
        this.registerReceiver(receiver, filter)
    }

    private class MyReceiver(activity: DetailActivity) : BroadcastReceiver() {
        private val activityRef: WeakReference<DetailActivity> = WeakReference<DetailActivity>(activity)
        /**
         * An uploaded comment first posts a flag update through the presenter and then reloads the
         * post. An auto-send success broadcast only reloads it.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val activity = activityRef.get()
            if (activity != null) {
                if (Constants.ACTION_UPLOAD_COMMENT == intent.action && activity.presenter != null) {
                    activity.presenter!!.postFlagUpdate()
                    activity.presenter!!.loadWeibo(
                        activity.isWebviewContent,
                        false,
                        activity.wid,
                        activity.fwid
                    )
                }
                if (AutoSend.isSendSuccessBroadcast(intent) && activity.presenter != null) {
                    activity.presenter!!.loadWeibo(
                        activity.isWebviewContent,
                        false,
                        activity.wid,
                        activity.fwid
                    )
                }
            }
        }
    }

    /**
     * Appends one further page of comments fetched by loadNextComments. The page gets the same
     * stamping as bindComments but no pinned flags, and only JSONObject elements are added.
     * Load-more stays enabled while fewer comments are held than commentCount; for example, 20 of
     * 25 keeps it on and 25 of 25 turns it off.
     */
    override fun showLabels(result: List<*>) {
        // Ends the footer's loading state first, so an empty page also stops the spinner.
        binding.recyclerView.loadMoreComplete()
        val arr = result
        val commentsEnabled = T.isNonEmptyList(arr)
        if (commentsEnabled) {
            var i = 0
            val n = arr.size
            while (i < n) {
                try {
                    val obj = arr[i] as JSONObject
                    obj.put("top_comment_count", topCount)
                    obj.put("w_uid", uid)
                    obj.put("from_weibo_detail_comment", true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                i++
            }
            this@DetailActivity.comments.addAll(arr.filterIsInstance<JSONObject>())
            adapter!!.notifyDataSetChanged()
        }
        val enabled = this.comments.size < commentCount
        binding.recyclerView.setLoadingMoreEnabled(enabled)
    }

    private class CommentLoadingListener(detailActivity: DetailActivity) :
        XRecyclerView.LoadingListener {
        private val activityRef: WeakReference<DetailActivity> = WeakReference(detailActivity)
        /**
         * Left empty because initViews disables pull-to-refresh.
         */
        override fun onRefresh() {
        }

        override fun onLoadMore() {
            val activity = activityRef.get()
            if (activity != null && activity.presenter != null) {
                val presenter = activity.presenter
                // The presenter fetches the next page by wid and answers through showLabels.
                presenter!!.loadNextComments(activity.wid)
            }
        }
    }

    /**
     * An inner class, so it reads the activity's qid, item and wid. All three must be set: qid is
     * written at the end of onSendSuccess, and item comes only from the intent extras.
     */
    private inner class CommentMaterial(activity: Activity, private val mScoreType: String) :
        ApiWorkflow("", false, activity) {
        override fun execute() {
            super.execute()
            val builder = ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/comment_material")
            builder.addString("qid", qid!!.toString())
            builder.addString("item_id", item!!.id.toString())
            builder.addString("score_type", mScoreType.toString())
            builder.addString("wid", wid!!.toString())
            // The request goes out through this workflow's own callback, so success arrives in
            // onSuccessInUiThread below.
            this.pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            super.onSuccessInUiThread(json)
            EventBusUtils.post(
                WeiboFlag(
                    4, wid!!.toLong(),
                    qid
                )
            )
        }
    }

    private fun submitCommentMaterial(marked: String) {
        val material = CommentMaterial(this, marked)
        material.execute()
    }

    /**
     * The remark text that opens this dialog is shown only when item is non-null. Each row index
     * is offset by 301 to form the score type, so the first row sends "301" and the third sends
     * "303".
     */
    private fun showMaterialDialog() {
        if (mMaterialDialog == null) {
            val builder = MyAlertDialog.Builder(this)
            val resId =
                if (item!!.preTrail > 0) R.array.material_marked else R.array.evaluation_material_marked
            builder.setItems(resId) { dialog: DialogInterface?, which: Int -> this@DetailActivity.submitCommentMaterial((which + 301).toString()) }
            mMaterialDialog = builder.create()
        }
        mMaterialDialog!!.show()
    }

    override fun showWeiboDetail(jsonObject: JSONObject) {
        // Updates only the header view, leaving comments, counts and video as they are.
        binding.detailHeadView.setData(jsonObject)
    }

    /**
     * The main callback after the post loads. An empty response is ignored. Flag 17 carries the
     * page view count so other screens holding this post can update it. The source flags, is_top
     * and current_channel_id are added before any child view binds the JSON.
     */
    override fun onSendSuccess(json: JSONObject) {
        if (!T.isNonEmptyJsonObject(json)) {
            return
        }
        EventBusUtils.post(
            WeiboFlag(
                17, wid!!.toLong(),
                ""
            ).apply { value = SJ.getLong(json, "page_view_count") })
        putSourceFlags(json)
        try {
            json.put("is_top", isTop)
            json.put("current_channel_id", channelId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val onlineActivity = SJ.getJSONObject(json, "online_activity")
        // The online-activity card is shown only for type-21 posts with a non-empty activity. The
        // post's qid is copied into it for loadQunInfo.
        if (WeiboDataUtil.isType21(json) && T.isNonEmptyJsonObject(onlineActivity)) {
            requireNotNull(onlineActivity)
            binding.onlineActivityView.visibility = View.VISIBLE
            try {
                onlineActivity.put("qid", SJ.optString(json, "qid"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            binding.onlineActivityView.tag = onlineActivity
            binding.onlineActivityView.setData(onlineActivity)
        } else {
            binding.onlineActivityView.visibility = View.GONE
        }

        bindTags(json)
        binding.detailHeadView.setData(json)
        bindVideo(json)

        binding.detailContentView.bindData(
            json, fwid,
            true, binding.vlVideoPlayer
        )

        // This local value shadows the field of the same name. The field itself is set later in
        // bindComments.
        val commentCount: Long = SJ.getLong(json, "comment_count")
        val pageCount: Long = SJ.getLong(json, "page_view_count")
        val upCount: Long = SJ.getLong(json, "up")
        binding.upView.setChecked(SJ.getInt(json, "yizan") == 1)
        binding.favView.setChecked(SJ.getInt(json, "is_fav") == 1)

        val textRtWeiboAddress: TextView = binding.rtWeiboAddressText

        val locationJson: JSONObject? = SJ.getJSONObject(json, "location")
        val address: String? = SJ.optString(locationJson, "address")

        if (T.isNonEmptyJsonObject(locationJson) && T.isNotEmpty(
                address
            )
        ) {
            textRtWeiboAddress.visibility = View.VISIBLE
            textRtWeiboAddress.text = SJ.optString(locationJson, "address")
        } else {
            textRtWeiboAddress.visibility = View.GONE
        }

        headerBinding?.tvCommentNum?.text =
            MessageFormat.format("{0} {1}", getString(R.string.msg_comment), commentCount)

        // When the view count is hidden, the reader-icon strip is hidden too.
        if (WeiboUtils.isPageViewCountShown(json)) {
            binding.readingQuantityText.text = String.format(
                getString(R.string.reading_quantity),
                TextUtil.formatCountWithUnit(pageCount, this)
            )
        } else {
            binding.readingQuantityText.visibility = View.GONE
            binding.iconRecyclerView.visibility = View.GONE
        }

        binding.upCountText.text = String.format(getString(R.string.up_count), upCount.toString())

        val utime: Long = SJ.getLong(json, "utime")
        // The modified-time label is shown only when an edit time is present. Otherwise its
        // visibility is left unchanged.
        if (utime > 0) {
            binding.modifyOnText.visibility = View.VISIBLE
            binding.modifyOnText.text = String.format(getString(R.string.modify_on), TimeUtil.formatTime(utime))
        }

        bindComments(json)

        // Replaces the reader list that iconAdapter shares, then notifies it.
        val arr = CqObjectUtils.toList(json, "visit_user_list")
        visitUsers.clear()
        visitUsers.addAll(arr)
        iconAdapter!!.notifyDataSetChanged()
        val qunPermission = QunSrcUtil.buildPermission(
            OnlineData.getUid(),
            json.optJSONObject("qun")
        )
        // The remark action needs all of these: a teacher permission in this group, score_type 0
        // (the default), is_zp above 0, and an item from the launch extras. A missing is_zp reads
        // as -1 and a null permission gives false, so the action stays hidden in either case.
        val isZp = if (qunPermission != null) (qunPermission.isTeacher && SJ.getInt(
            json, "score_type", 0
        ) == 0 && json.optInt("is_zp", -1) > 0 && item != null) else false
        binding.remarkText.visibility = if (isZp) View.VISIBLE else View.GONE
        // Set last, after all binding. A missing qid reads as 0 and becomes "0", which
        // CommentMaterial then sends.
        qid = json.optInt("qid").toString()
    }

    override fun onDeleteSuccess(count: Long) {
        // The count passed in is written straight into the like-count text.
        binding.upCountText.text =
            String.format(getString(R.string.up_count), count.toString())
    }

    override fun setLoadingVisible(visible: Boolean) {
        // The flag drives the like view's checked state.
        binding.upView.setChecked(visible)
    }

    override fun showError(topType: Int) {
        // Stores the value that getTopType returns. The next onSendSuccess also writes it into the
        // post's "is_top".
        isTop = topType
    }

    override fun setEditable(isFav: Boolean) {
        binding.favView.setChecked(isFav)
    }

    override fun onRefresh2() {
        // Only ends the footer's load-more state.
        binding.recyclerView.loadMoreComplete()
    }

    override fun hideLoading() {
        // For from-types 2, 4, 7, 9 and 11, the app bar is collapsed with an animation. The
        // collapse waits 300 ms and then the next layout pass, so it acts on laid-out content. The
        // listener removes itself and so runs once, and the isAlive check avoids using a dead
        // observer.
        if (mFromType == 2 || mFromType == 4 || mFromType == 7 || mFromType == 9 || mFromType == 11) {
            val appBarLayout = binding.appbarlayout
            appBarLayout.postDelayed({
                if (appBarLayout.getViewTreeObserver().isAlive()) {
                    appBarLayout.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                appBarLayout.setExpanded(false, true)
                            }
                        })
                }
            }, 300)
        }
    }

    /**
     * The reader icons use a horizontal list, and the added decoration adds no offsets. The
     * comment list starts with pull-to-refresh and the load-more view off until bindComments
     * decides. The header is added before the adapter is set.
     */
    fun initViews() {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.iconRecyclerView.setLayoutManager(layoutManager)
        binding.iconRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        iconAdapter = ReaderIconAdapter(visitUsers, wid)
        binding.iconRecyclerView.setAdapter(iconAdapter)


        binding.recyclerView.setLayoutManager(
            MyLinearLayoutManager(
                this@DetailActivity
            )
        )
        binding.recyclerView.setPullRefreshEnabled(false)
        binding.recyclerView.setLoadingMoreViewEnabled(false)
        adapter = QunJournalCommentListAdapter(comments)

        headerBinding = WeiboCommentListHeaderBinding.inflate(
                LayoutInflater.from(this), binding.recyclerView, false)

        binding.recyclerView.addHeaderView(headerBinding!!.getRoot())
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLoadingListener(loadingListener)
    }

    fun getChannelId(): String? {
        return channelId
    }

    fun getTopType(): Int {
        return isTop
    }

    override fun onPause() {
        // Stops playback while the screen is not in the foreground. The controller stays alive for
        // onResume-time reuse by the user.
        super.onPause()
        if (videoController != null) {
            videoController!!.pause()
        }
    }

    /**
     * Registrations are undone here: the receiver from onCreate and EventBus from onStart. The
     * presenter is detached and set to null, so any late receiver, load-more or event callback
     * sees null and does nothing.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        if (videoController != null) {
            videoController!!.release()
        }

        unregisterReceiver(receiver)
        EventBusUtils.unregister(this)
        if (presenter != null) {
            presenter!!.detach()
        }
        presenter = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NormalCommentFlag) {
        if (presenter != null) {
            presenter!!.loadWeibo(isWebviewContent, false, wid, fwid)
        }
    }

    protected override fun onStart() {
        super.onStart()
        // Events are delivered only after this point, so flags posted before onStart are not seen.
        EventBusUtils.register(this)
    }

    @Retention(AnnotationRetention.RUNTIME)
    private annotation class FromType
}

/*
 * Shows one submitted homework entry with its comment list, and lets the viewer comment, favorite,
 * share, edit the work or open a review. onCreate reads the three ids from the intent and sets up
 * the list. onPostCreate requests the detail, and detailListener hands its "content" object to
 * bindDetail. bindDetail stores the detail, decides which header and buttons to show, and starts
 * the first comment load when comments are public. The page field is shared by loadComments, the
 * load-more listener and mCommentListListener, which rolls it back when a request fails. EventBus
 * events reload the detail or the first comment page, and the review button fetches an evaluation
 * standard before opening a remark screen or a score dialog.
 */
package com.drarotix.qun.activity.homework

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.homework.model.HomeworkFlag
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.activity.qun.adapter.QunJournalCommentListAdapter
import com.drarotix.qun.activity.qun.evaluation.remark.EvaluateStandard
import com.drarotix.qun.activity.qun.evaluation.remark.ReMarkActivity
import com.drarotix.qun.activity.qun.evaluation.remark.Level
import com.drarotix.qun.activity.qun.evaluation.remark.ScoreDialog
import com.drarotix.qun.activity.weibo.DetailWorkflowSet
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityHomeworkSubmitedDetailBinding
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.MessageFormat

class SubmittedDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Id of the submitted work. It is sent as "id" to get_weibo and as "wid" to the comment list,
     * and it is passed to the comment, favorite, share and review screens.
     */
    private var commitWorkId: Long = 0
    private var workId: Long = 0
    private var ruid: Long = 0
    /**
     * One-based comment page. A NormalCommentFlag resets it to 1, onLoadMore adds 1, and a failed
     * request takes the increment back.
     */
    private var page = 1
    /**
     * Added to the list only once, on the first bind that finds it null: the comment header when
     * comments are public, otherwise a 600-pixel blank spacer. Later binds keep whichever header
     * was created first.
     */
    private var headerView: View? = null
    /**
     * Backing list handed to the adapter itself, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val comments = arrayListOf<JSONObject>()
    /**
     * Last non-null detail content. removeTeacherReviewIfNotAllowed may delete its teacher_review
     * key.
     */
    private var mDetailJsonObj: JSONObject? = null
    private var mCommentAdapter: QunJournalCommentListAdapter? = null

    /**
     * Set after the first successful comment page, so later detail reloads through bindDetail do
     * not load comments again.
     */
    private var commentsLoaded = false
    private lateinit var binding: ActivityHomeworkSubmitedDetailBinding
    /**
     * 0 means not favorited. Each detail bind overwrites it, and toggleFavorite flips it after a
     * successful favorite request.
     */
    private var isFav = 0
    private var mOwnerUid: String? = null
    private var qid: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeworkSubmitedDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extras must be read before the detail is loaded; the load itself waits until
        // onPostCreate.
        readIntentExtras()
        initViews()
        EventBusUtils.register(this)
    }

    private fun initViews() {
        binding.ibMenuComment.setOnClickListener(this)
        binding.ivMenu.setOnClickListener(this)
        binding.tvReview.setOnClickListener(this)
        binding.tvModifyWork.setOnClickListener(this)

        val rv = binding.recyclerview
        // Pull-to-refresh and load-more start disabled. mCommentListListener turns load-more on
        // once a page returns items.
        rv.layoutManager = MyLinearLayoutManager(this)
        rv.setPullRefreshEnabled(false)
        rv.setLoadingMoreViewEnabled(false)

        mCommentAdapter = QunJournalCommentListAdapter(comments)
        rv.adapter = mCommentAdapter
        rv.setLoadingListener(mLoadingListener)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here to match the register call in onCreate.
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HomeworkFlag) {
        // Types 4, 6 and 8 reload the detail; every other type is ignored.
        when (flag.type) {
            4, 6, 8 -> loadDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: NormalCommentFlag?) {
        // Any comment event, even a null one, reloads page 1. The success handler then clears the
        // old list before adding the new items.
        page = 1
        loadComments()
    }

    /**
     * Built in a field initializer, so it exists before initViews attaches it to the list.
     */
    private val mLoadingListener = CommentLoadingListener(this)

    private val detailListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val content = SJ.getJSONObject(json, "content")
            bindDetail(content)
        }
    }

    private fun loadComments() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_weibo_comment_list")
        builder.addString("wid", commitWorkId.toString())
        builder.addString("page", page.toString())
        builder.addString("limit", 20.toString())
        // Requests 20 comments per page. The reply goes to mCommentListListener, which appends the
        // items or rolls the page back.
        ApiWorkflow.request(this, builder, mCommentListListener, false)
    }

    private fun loadDetail() {
        val builder = ApiEnqueue.Builder("/v1/weibo/get_weibo")
        builder.addString("id", commitWorkId.toString())
        builder.addString("fwid", workId.toString())
        builder.addString("ruid", ruid.toString())
        ApiWorkflow.request(this, builder, detailListener, true)
    }

    /**
     * Returns false while no detail has been stored yet.
     */
    private fun isOwnWork(): Boolean = mDetailJsonObj?.optLong("uid") == OnlineData.uid

    /**
     * When content is non-null it is the same object bindDetail reads later, so the removal
     * changes the review button. For example, a non-admin viewing someone else's reviewed work has
     * teacher_review removed, so the button becomes selected and uses the XNW_WeiboEditUtils_12
     * text.
     */
    private fun removeTeacherReviewIfNotAllowed(permission: QunPermission) {
        if (permission.isAdmin || isOwnWork()) return
        mDetailJsonObj?.remove("teacher_review")
    }

    private fun readIntentExtras() {
        // A missing extra becomes 0.
        commitWorkId = intent.getLongExtra("commit_work_id", 0)
        workId = intent.getLongExtra("work_id", 0)
        ruid = intent.getLongExtra("ruid", 0)
    }

    private fun shareAndDismiss(
        menuPopupWindow: PopupWindow,
        activity: SubmittedDetailActivity,
        v: View
    ) {
        // Closes the popup first, then opens the quick-log editor for this work.
        menuPopupWindow.dismiss()
        StartActivityUtils.openEditQuickLog(activity, activity.commitWorkId)
    }

    private fun bindDetail(content: JSONObject?) {
        // A null content does not replace an already stored detail.
        if (content != null) {
            mDetailJsonObj = content
        }

        mOwnerUid = SJ.optString(content, "uid") // 发布者的uid
        qid = SJ.getLong(content, "qid")
        // The !! throws if no permission is found for this qid.
        val permission = QunSrcUtil.getPermission(this, SJ.getLong(content, "qid"))!!
        removeTeacherReviewIfNotAllowed(permission)
        val commentPublic = SJ.getInt(content, "committed_work_public")
        // Public comments show the comment button and the comment header, and start the first page
        // unless comments are already loaded. Otherwise the comment button is hidden and a blank
        // spacer fills the header.
        if (commentPublic == 1) {
            binding.ibMenuComment.visibility = View.VISIBLE
            if (headerView == null) {
                headerView = LayoutInflater.from(this)
                    .inflate(R.layout.weibo_comment_list_header, binding.recyclerview, false)
                headerView!!.findViewById<View>(R.id.tv_comment)
                    .setOnClickListener(this@SubmittedDetailActivity)
                binding.recyclerview.addHeaderView(headerView!!)
            }
            binding.recyclerview.visibility = View.VISIBLE
            if (!commentsLoaded) {
                loadComments()
            }
        } else {
            binding.ibMenuComment.visibility = View.GONE
            if (headerView == null) {
                headerView = View(this)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    600
                )
                headerView!!.layoutParams = lp
                binding.recyclerview.addHeaderView(headerView!!)
            }
        }

        val uid = OnlineData.uid
        val myRole = QunsContentProvider.getMyRole(this, uid, qid)
        // For role 3, the work counts as mine when its author uid is one of the account's
        // children. For every other role, the author uid must equal the logged-in uid.
        val isMyWork: Boolean = if (myRole == 3) {
            CacheMyAccountInfo.hasChildWithId(this, uid, SJ.getLong(content, "uid"))
        } else {
            SJ.getLong(content, "uid") == uid
        }

        val allowModify = SJ.getInt(content, "allow_modify") == 1
        // The viewer's own work with allow_modify set to 1 shows only the modify button. Every
        // other case shows the review button, whose state is worked out below.
        if (isMyWork && allowModify) {
            binding.tvReview.visibility = View.GONE
            binding.tvModifyWork.visibility = View.VISIBLE
        } else {
            binding.tvModifyWork.visibility = View.GONE
            binding.tvReview.visibility = View.VISIBLE
            val teacher_jobj = content?.optJSONObject("teacher_review")
            val text: Int
            // An existing teacher review deselects the button and uses the XNW_WeiboEditUtils_13
            // text. The button is hidden when the reviewer is not the current user and the viewer
            // has neither post nor comment permission.
            if (T.isNonEmptyJsonObject(teacher_jobj)) {
                binding.tvReview.isSelected = false
                // 非本人评阅且无权限时隐藏
                if (SJ.getLong(teacher_jobj, "uid") != AppUtils.getCurrentUid() && !permission.canPost && !permission.canComment) {
                    binding.tvReview.visibility = View.GONE
                }
                text = R.string.XNW_WeiboEditUtils_13
            } else {
                binding.tvReview.isSelected = true
                text = R.string.XNW_WeiboEditUtils_12
            }

            // This overrides the visibility set above. For example, a non-admin who reviewed the
            // work himself still gets the button hidden here, and only an admin without canSync
            // and canModerate sees it.
            if (permission.isAdmin && !permission.canSync && !permission.canModerate) {
                binding.tvReview.visibility = View.VISIBLE
            } else {
                binding.tvReview.visibility = View.GONE
            }

            // 评阅分数，隐藏评阅按钮
            val scoreType: Int = SJ.getInt(content, "score_type")
            val type: Long = SJ.getLong(content, "type")
            // A scored work of type 12 never shows the review button, whatever was decided before.
            if (scoreType > 0 && type == 12L) {
                binding.tvReview.visibility = View.GONE
            }
            binding.tvReview.setText(text)
        }

        if (content != null) {
            // Only a non-null detail is passed to the shared work view, together with the video
            // player and app bar it controls.
            binding.submiedView.initData(
                content,
                commitWorkId,
                true,
                this,
                binding.vlVideoPlayer,
                null,
                binding.appbarlayout
            )
        }
        // Re-read on each bind, so the favorite label follows the server state after a reload.
        isFav = SJ.getInt(content, "is_fav")
    }

    /**
     * Holds the activity weakly, so the listener does not keep a finished activity alive. If the
     * activity is already gone, onLoadMore does nothing.
     */
    private class CommentLoadingListener(detailActivity: SubmittedDetailActivity) :
        XRecyclerView.LoadingListener {
        private val activityRef = WeakReference(detailActivity)
        override fun onRefresh() {}
        override fun onLoadMore() {
            val activity = activityRef.get() ?: return
            // The page is bumped before the request. A failure lowers it again, so the next scroll
            // retries the same page.
            activity.page += 1
            activity.loadComments()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_menu_comment, R.id.tv_comment -> {
                StartActivityUtils.openWriteCommentById(this@SubmittedDetailActivity, commitWorkId)
            }
            R.id.iv_menu -> {
                showMoreMenu(v)
            }
            R.id.tv_review -> {
                // The qid and subject_tid come from the stored detail, not from the qid field, and
                // are used to fetch the evaluation standard.
                val qid = SJ.getLong(mDetailJsonObj, "qid")
                val subjectTid = SJ.optString(mDetailJsonObj, "subject_tid")
                requestEvaluateStandard(qid, subjectTid)
            }
            R.id.tv_modify_work -> StartActivityUtils.loadWeiboSource(this, mDetailJsonObj)
        }
    }

    private fun requestEvaluateStandard(qid: Long, subjectTid: String) {
        val builder = ApiEnqueue.Builder("/v1/evaluation/get_work_evaluate_standard")
        builder.addString("qid", qid.toString())
        builder.addString("subject_tid", subjectTid)
        ApiWorkflow.request(this, builder, mEvaluateStandardListener, true)
    }

    private fun showMoreMenu(v: View) {
        val view = View.inflate(this, R.layout.commited_homework_pop_dialog_clap, null)
        // -2 is WRAP_CONTENT for both width and height. The empty ColorDrawable background lets
        // the focusable popup close on back presses.
        val menuPopupWindow = android.widget.PopupWindow(view, -2, -2)
        menuPopupWindow.animationStyle = R.style.mypopwindow_anim_style
        menuPopupWindow.setBackgroundDrawable(ColorDrawable())
        menuPopupWindow.isFocusable = true
        menuPopupWindow.isOutsideTouchable = false

        val tvFavorite = view.findViewById<TextView>(R.id.tv_favorite)
        // The label is chosen from the isFav flag cached from the last detail bind.
        tvFavorite.setText(if (isFav == 0) R.string.XNW_WeiboDetailMoreDialogData_4 else R.string.XNW_WeiboDetailMoreDialogData_5)
        val isTeacher: Boolean = CacheMyAccountInfo.isTeacherOfQid(
            this, AppUtils.getLoginUid(), qid
        )
        val isLabelOne: Boolean = QunSrcUtil.isLabelOne(SJ.getJSONObject(mDetailJsonObj, "qun"))
        // The share row is shown only to a teacher of this qid whose qun object passes isLabelOne.
        view.findViewById<View>(R.id.ll_share).visibility = if (isTeacher && isLabelOne) View.VISIBLE else View.GONE

        // This replaces the animation style set earlier, so showPopupAnimation is the one used.
        menuPopupWindow.animationStyle = R.style.showPopupAnimation
        menuPopupWindow.showAsDropDown(v)

        val activity: SubmittedDetailActivity = this

        view.findViewById<View>(R.id.ll_favorite)
            .setOnClickListener {
                onFavoriteClicked(activity, menuPopupWindow, it)
            }
        view.findViewById<View>(R.id.ll_share).setOnClickListener {
            shareAndDismiss(menuPopupWindow, activity, it)
        }
    }

    private fun onFavoriteClicked(
        activity: SubmittedDetailActivity,
        menuPopupWindow: PopupWindow,
        v: View
    ) {
        // Sends the current isFav, so the server is asked to change the favorite state the cached
        // flag reports. The popup is closed only when the request succeeds.
        val flow = DetailWorkflowSet.WeiboFavoriteSetWorkflow(
            true,
            activity,
            activity.commitWorkId.toString(),
            activity.isFav
        )
        flow.execute()
        flow.setSuccessListener { toggleFavorite(activity, menuPopupWindow) }
    }

    private fun toggleFavorite(activity: SubmittedDetailActivity, menuPopupWindow: PopupWindow) {
        // 0 becomes 1, and any other value becomes 0.
        activity.isFav = if (activity.isFav == 0) 1 else 0
        menuPopupWindow.dismiss()
    }

    private val mCommentListListener: OnWorkflowListener = object : GetQunInfoWorkflow.OnGetQunListener() {
        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            // Takes back the increment from onLoadMore. A failure on page 1 leaves it at 1.
            if (page > 1) {
                page--
            }
            binding.recyclerview.loadMoreComplete()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            commentsLoaded = true
            val topCount = SJ.getInt(json, "top_comment_count")
            val list = CqObjectUtils.toList(json, "comment_list")
            binding.recyclerview.loadMoreComplete()
            // The first page clears old items and writes "label total" into the header. The spacer
            // header has no tvCommentNum, so the let block is skipped there.
            if (page == 1) {
                comments.clear()
                mCommentAdapter!!.notifyDataSetChanged()
                val total = SJ.getLong(json, "total")
                val text = MessageFormat.format(
                    "{0} {1}",
                    getString(R.string.msg_comment),
                    total
                )
                headerView?.findViewById<TextView>(R.id.tvCommentNum)?.let { it.text = text }
            }

            val count = list.size
            // offset + i is each item's overall position. With top_comment_count 3 on page 1
            // (offset 0), items 0, 1 and 2 get top_item and item 2 also gets top_last_item. On
            // page 2 (offset 20), no item qualifies.
            val offset = comments.size
            var i = 0
            while (i < count) {
                try {
                    val jsonObject = list[i] as JSONObject
                    // Each item's own top count is set to 0, and the work owner's uid is added for
                    // the adapter to use.
                    jsonObject.put("top_comment_count", 0)
                    jsonObject.put("w_uid", mOwnerUid)
                    jsonObject.put("from_weibo_detail_comment", true)
                    if (offset + i < topCount) {
                        jsonObject.put("top_item", true)
                    }
                    if (offset + i == topCount - 1) {
                        jsonObject.put("top_last_item", true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                i++
            }
            comments.addAll(list)
            mCommentAdapter!!.notifyDataSetChanged()
            // Load-more stays enabled while pages return items; an empty page turns it off.
            binding.recyclerview.setLoadingMoreEnabled(list.size != 0)
        }
    }

    private val mEvaluateStandardListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            BaseActivityUtils.resetTooFastTimer()
            val qid = SJ.getLong(mDetailJsonObj, "qid")
            val standardJson = json.optJSONObject("evaluate_standard")
            // Without an evaluate_standard object, nothing happens.
            val standard = if (standardJson == null) {
                null
            } else {
                EvaluateStandard(standardJson)
            }
            if (standard != null) {
                // 0.自定义 1.评阅分数
                val scoreType = SJ.getInt(standardJson, "score_type", -1)
                val context = this@SubmittedDetailActivity
                when (scoreType) {
                    0 -> {
                        val subjectTid = SJ.optString(mDetailJsonObj, "subject_tid")
                        // The existing comment, if any, supplies the id, text, mark type and audio
                        // that are passed to the remark screen. Missing audio is passed as an
                        // empty string.
                        val commentJson = mDetailJsonObj!!.optJSONObject("comment")
                        val commentId = SJ.optString(commentJson, "id")
                        val commentText = SJ.optString(commentJson, "content")
                        val markType = SJ.getInt(commentJson, "mark_type")
                        val audioJsonArray = commentJson?.optJSONArray("audio_list")
                        val audioArray = audioJsonArray?.toString() ?: ""
                        val list: ArrayList<Level> = ArrayList()
                        // The levels are copied into a new ArrayList, which stays empty when the
                        // standard has no levels.
                        if (Macro.isNotEmptyList(standard.levels)) {
                            list.addAll(standard.levels)
                        }
                        ReMarkActivity.start(
                            context, qid, workId, commitWorkId.toString(),
                            commentId,
                            subjectTid,
                            commentText,
                            markType,
                            audioArray,
                            list
                        )
                    }
                    1 -> {
                        val fm: FragmentManager = context.supportFragmentManager
                        // Removes an earlier "SCORE" dialog before showing a new one, so at most
                        // one stays attached under that tag.
                        val dialog = fm.findFragmentByTag("SCORE") as ScoreDialog?
                        if (dialog != null) {
                            val ft: FragmentTransaction = fm.beginTransaction()
                            ft.remove(dialog).commit()
                        }
                        ScoreDialog.newInstance(commitWorkId.toString(), workId, standard.maxScore)
                            .show(fm, "SCORE")
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: Long, work_id: Long, ruid: Long) {
            val it = Intent(context, SubmittedDetailActivity::class.java)
            it.putExtra("commit_work_id", id)
            it.putExtra("work_id", work_id)
            it.putExtra("ruid", ruid)
            context.startActivity(it)
        }
    }
}

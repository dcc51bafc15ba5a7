/*
 * Shows a paged exam star ranking and lets the user praise other students, open their own praise
 * list or open a student's detail. launch packs five ids into intent extras; onCreate reads them
 * back, builds the list, registers for events and requests page 1. studentListener fills the
 * shared rankList and currentUser, then refreshes the empty message, the own score row and the
 * adapter. A praise tap keeps the tapped view, sendPraise records the row index, and
 * praiseListener binds both to that one request. A StuListFlag event or a refresh resets paging to
 * page 1.
 */
package com.drarotix.qun.activity.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebViewSimpleActivity
import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.live.test.question.result.teacher.StuListFlag
import com.drarotix.qun.activity.room.star.StarRankAdapter
import com.drarotix.qun.activity.room.star.bean.CurrentUser
import com.drarotix.qun.activity.room.star.bean.Rank
import com.drarotix.qun.activity.room.star.bean.StudentResponseBean
import com.drarotix.qun.activity.room.star.view.ScoreRankView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityRankBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 考试排行
 */
class RankByStudentActivity : BaseActivity(), XRecyclerView.LoadingListener {

    companion object {

        /**
         * Each field is written by launch under the extra key that onCreate reads back.
         */
        data class ExamInput(val qid: Long, val courseId: Long, val chapterId: Long, val examId: Long, val paperId: Long)

        /**
         * Keys must match the getLongExtra calls in onCreate; a key that is not there reads back
         * as 0.
         */
        @JvmStatic
        fun launch(context: Context, input: ExamInput) {
            val intent = Intent()
            intent.setClass(context, RankByStudentActivity::class.java)
            intent.putExtra("qid", input.qid)
            intent.putExtra("course_id", input.courseId)
            intent.putExtra("chapter_id", input.chapterId)
            intent.putExtra("exam_id", input.examId)
            intent.putExtra("paper_id", input.paperId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityRankBinding

    /**
     * Server total from the last reply; zero shows tvNoContent even when rows are cached.
     */
    private var total: Int = 0
    private var qid: Long = 0
    private var courseId: Long = 0
    private var chapterId: Long = 0
    private var examId: Long = 0
    private var paperId: Long = 0
    /**
     * Written by sendPraise just before praiseListener is read, so each praise request binds to
     * this row.
     */
    private var selectedIndex: Int = 0
    private var itemCount: Int = 0
    /**
     * Assigned only in studentListener.onSuccess; click handlers and updateMyScoreView read it.
     */
    private lateinit var currentUser: CurrentUser
    private lateinit var adapter: StarRankAdapter
    private lateinit var scoreRankView: ScoreRankView
    /**
     * One-based page sent with each load; on page 1 the reply replaces rankList instead of
     * appending to it.
     */
    private var page: Int = 1
    /**
     * The adapter holds this same list, so changes show only after notifyDataSetChanged.
     */
    private val rankList = ArrayList<Rank>()

    private val studentListener: BaseOnApiModelListener<StudentResponseBean> = object :
        BaseOnApiModelListener<StudentResponseBean>() {
        // A failed load only ends the loading state and leaves rankList and page as they are.
        override fun onErrorMessage(t: StudentResponseBean?, errorCode: Int, message: String?) {
            super.onErrorMessage(t, errorCode, message)
            binding.xRecyclerView.loadComplete()
        }

        override fun onSuccess(bean: StudentResponseBean) {
            // With limit 10, page 1 refills rows 0 to 9 and page 2 appends rows 10 to 19.
            if (page == 1) {
                rankList.clear()
            }
            total = bean.total
            val role = bean.currentUser.role
            rankList.addAll(bean.rankingList)
            currentUser = bean.currentUser
            // The detail arrow is hidden only when the viewer's role is 2.
            adapter.setArrowRightVisible(role != 2)
            itemCount = rankList.size
            binding.tvNoContent.visibility = if (total != 0) View.GONE else View.VISIBLE
            updateMyScoreView()
            binding.xRecyclerView.loadComplete()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Being a getter, this builds a new listener each time it is read, copying selectedIndex and
     * scoreRankView at that moment.
     */
    private val praiseListener: OnWorkflowListener
        get() {
            // Each request gets its own listener, which keeps the row and view it was sent for.
            val index = selectedIndex
            val view = scoreRankView
            return object : OnWorkflowListener() {
                override fun onSuccessInUiThread(json: JSONObject) {
                    // Bumps the cached count locally instead of reloading, so a reload that
                    // reorders rankList before the reply arrives would credit the wrong row.
                    val praiseValue: Int = rankList[index].praiseValue + 1
                    rankList[index].praiseValue = praiseValue
                    view.setZanCount(praiseValue.toString())
                    view.setZanViewState(true)
                }
            }
        }


    private fun sendPraise(index: Int) {
        selectedIndex = index
        val uid: Long = rankList[index].uid
        // From onZanClick isPraise is always 0 here, so status is 1; a row with isPraise 1 would
        // send 2.
        val status: Int = if (rankList[index].isPraise == 0) 1 else 2
        val builder = ApiEnqueue.Builder("/v1/live/praise_user")
        builder.addLong("uid", uid)
        builder.addLong("qid", qid)
        builder.addLong("course_id", courseId)
        builder.addLong("chapter_id", chapterId)
        builder.addLong("exam_id", examId)
        // The same type value 4 is passed to StarPraiseActivity.start in openPraiseList.
        builder.addInt("type", 4)
        builder.addInt("status", status)
        // praiseListener is read after selectedIndex is set, so its reply updates rankList[index].
        ApiWorkflow.request(this, builder, praiseListener)
    }

    private fun initView() {
        val rightBtn: Button = binding.titleBar.rightBtn
        rightBtn.setTextColor(ContextCompat.getColor(this, R.color.bg_ffaa33))
        rightBtn.setOnClickListener { WebViewSimpleActivity.jump(this, 7231445) }
        binding.xRecyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.xRecyclerView.setLoadingListener(this)
        binding.xRecyclerView.setPullRefreshEnabled(false)
        binding.xRecyclerView.setLoadingMoreEnabled(false)
        // The adapter receives rankList itself, not a copy of it.
        adapter = StarRankAdapter(this, rankList, true)
        binding.xRecyclerView.setAdapter(adapter)
        // Only the current user's own row opens anything; taps on other rows are ignored.
        adapter.setOnItemClickListener { itemView, position ->
            if (rankList[position].uid == currentUser.uid) openPraiseList(position)
        }
        adapter.setOnViewClickListener(object : StarRankAdapter.OnViewClickListener {
            override fun onArrowClick(position: Int) {
                openStudentDetail(position)
            }

            override fun onZanClick(view: View, position: Int) {
                val uid: Long = rankList[position].uid
                // Praise is sent only for another student who has not been praised yet (isPraise
                // 0).
                if (uid != currentUser.uid && rankList[position].isPraise == 0) {
                    // The tapped view is kept so the praise reply can update its count and state.
                    scoreRankView = view as ScoreRankView
                    sendPraise(position)
                }
            }

        })
    }

    /**
     * Requests ten rows for the current page; the reply goes to studentListener.
     */
    private fun loadRankList() {
        val builder = ApiEnqueue.Builder("/v1/live/exam_star_ranking")
        builder.addLong("qid", qid)
        builder.addLong("course_id", courseId)
        builder.addLong("exam_id", examId)
        builder.addLong("paper_id", paperId)
        builder.addInt("limit", 10)
        builder.addInt("page", page)
        ApiWorkflow.request(this, builder, studentListener)
    }

    private fun updateMyScoreView() {
        // the own score row is shown only when the user is not in the ranking
        val roleNotOne = currentUser.role != 1
        // Example: role 3 with ranking 0 shows the row, while role 1 hides it whatever the
        // ranking.
        val rankNoZero = currentUser.ranking == 0
        val visibility = roleNotOne && rankNoZero
        if (visibility) {
            binding.viewScoreNotOn.setIcon(currentUser.user.icon)
            binding.viewScoreNotOn.setName(currentUser.user.nick)
            binding.viewScoreNotOn.setScore(currentUser.score)
            binding.viewScoreNotOn.setStarCount(currentUser.starValue.toString())
            binding.viewScoreNotOn.setZanCount(currentUser.praiseValue.toString())
            // The praise icon is shown as selected when the user has at least one praise.
            binding.viewScoreNotOn.setZanViewSelected(currentUser.praiseValue > 0)
        }
        // Visibility is set on every reply, so the row hides again once the user is ranked.
        binding.viewScoreNotOn.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun openPraiseList(position: Int) {
        // From the item click this row is always the current user's own row.
        val uid: Long = rankList[position].uid
        StarPraiseActivity.start(this, uid, 4, chapterId, courseId, -1, examId)
    }


    private fun openStudentDetail(position: Int) {
        // The detail screen gets user.id and nickname, not the row's uid used for praise.
        val userId: Long = rankList[position].user.id
        val nick = rankList[position].user.nickname
        LaunchUtils.launch(this, LaunchUtils.Param(qid, courseId, chapterId, examId, paperId, userId, nick, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before initView and before any listener touches views.
        binding = ActivityRankBinding.inflate(layoutInflater)
        setContentView(binding.root)
        qid = intent.getLongExtra("qid", 0)
        courseId = intent.getLongExtra("course_id", 0)
        chapterId = intent.getLongExtra("chapter_id", 0)
        examId = intent.getLongExtra("exam_id", 0)
        paperId = intent.getLongExtra("paper_id", 0)
        // initView creates the adapter before loadRankList, because onSuccess calls adapter
        // methods.
        initView()
        // Registering before the first load means a StuListFlag posted during it is not missed.
        EventBusUtils.register(this)
        loadRankList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: StuListFlag) {
        // Only listType 0 triggers a reload; the list is emptied right away, then page 1 is
        // fetched.
        if (flag.listType == 0) {
            rankList.clear()
            adapter.notifyDataSetChanged()
            page = 1
            loadRankList()
        }
    }

    override fun onLoadMore() {
        // The page is advanced before the request, so the reply is appended after the rows already
        // loaded.
        page++
        loadRankList()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes onSuccess clear the old rows before adding the new ones.
        page = 1
        loadRankList()
    }
}

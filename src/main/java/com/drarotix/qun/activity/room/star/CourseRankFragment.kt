/*
 * Shows the star ranking for one course and qid. Once the view exists, it requests page one of ten
 * ranks, fills the shared rankList from the reply and notifies StarRankAdapter. Tapping your own
 * row opens your praise list. Tapping the praise control on another row that is not yet praised
 * sends a praise request, and the reply raises that row's count and marks it praised. mCurrentUser
 * is set by the ranking reply, which must arrive before the click handlers read it.
 */
package com.drarotix.qun.activity.room.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebViewSimpleActivity
import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.activity.room.star.bean.CurrentUser
import com.drarotix.qun.activity.room.star.bean.Rank
import com.drarotix.qun.activity.room.star.bean.StudentResponseBean
import com.drarotix.qun.activity.room.star.view.RankView
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentCourseRankBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class CourseRankFragment : BaseFragment() {

    companion object {

        fun newInstance(courseId: Int, qid: Long): BaseFragment {
            val fragment = CourseRankFragment()
            val bundle = Bundle()
            bundle.putInt("course_id", courseId)
            bundle.putLong("qid", qid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, and the reply callbacks check it
     * before touching views.
     */
    private var binding: FragmentCourseRankBinding? = null

    private var courseId: Int = 0

    private var qid: Long = 0L

    /**
     * Sent as the page parameter. A page 1 reply replaces rankList, and any other page appends to
     * it.
     */
    private var page = 1

    /**
     * Index of the row whose praise request was sent last. Each request's reply updates the row
     * it was sent for.
     */
    private var selectedIndex: Int = 0

    /**
     * The total from the last ranking reply; 0 shows the no-content view.
     */
    private var total: Int = 0

    private lateinit var mCurrentUser: CurrentUser

    private lateinit var mAdapter: StarRankAdapter
    /**
     * The row view of the last praise request sent. It is cleared with the view; praise replies
     * after that skip the view update.
     */
    private var rankView: RankView? = null

    /**
     * Passed to StarRankAdapter. The ranking reply fills it and then calls notifyDataSetChanged.
     */
    private val rankList = ArrayList<Rank>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance, and requireArguments throws if the fragment was
        // created without them.
        courseId = requireArguments().getInt("course_id", 0)
        qid = requireArguments().getLong("qid", 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentCourseRankBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        rankView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requestRankList()
    }

    private fun initView() {
        // Created on every onViewCreated, so a recreated view gets a new adapter over the same
        // rankList.
        mAdapter = StarRankAdapter(requireContext(), rankList, false)

        binding?.let {
            it.tvRule.setOnClickListener {
                WebViewSimpleActivity.jump(requireContext(), 9433633)
            }


            it.xRecyclerView.layoutManager = LinearLayoutManager(context)
            // With pull refresh and load more both off, no gesture sends another ranking request.
            it.xRecyclerView.setPullRefreshEnabled(false)
            it.xRecyclerView.setLoadingMoreEnabled(false)
            it.xRecyclerView.adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { view, position ->
            // 如果点击自己，跳转至点赞列表，否则不做处理
            if (rankList[position].uid == mCurrentUser.uid) {
                openPraiseList(position)
            }
        }

        mAdapter.setOnViewClickListener(object : StarRankAdapter.OnViewClickListener {
            override fun onArrowClick(position: Int) {
            }

            override fun onZanClick(view: View, position: Int) {
                // 如果点击自己，则不做处理
                if (rankList[position].uid != mCurrentUser.uid) {
                    // 如果点过赞，则不能再点
                    if (rankList[position].isPraise == 0) {
                        // Kept so that the praise reply can update this row's view; the cast
                        // requires the adapter to pass a RankView.
                        rankView = view as RankView
                        praise(position)
                    }
                }
            }
        })
    }

    private fun requestRankList() {
        val builder = ApiEnqueue.Builder("/v1/live/course_star_ranking")
        builder.addLong("qid", qid)
        builder.addInt("course_id", courseId)
        builder.addInt("limit", 10)
        builder.addInt("page", page)
        // The host activity must be a BaseActivity, or this cast throws.
        ApiWorkflow.request(activity as BaseActivity, builder, rankingListener)
    }

    private val rankingListener =
            object : BaseOnApiModelListener<StudentResponseBean>() {
                override fun onErrorMessage(response: StudentResponseBean?, code: Int, message: String?) {
                    super.onErrorMessage(response, code, message)
                    // On error, only loading is ended, and rankList and the views keep their
                    // previous content.
                    binding?.xRecyclerView?.loadComplete()
                }

                override fun onSuccess(model: StudentResponseBean) {
                    if (page == 1) {
                        rankList.clear()
                    }
                    total = model.total
                    binding?.let {
                        it.tvNoContent?.setVisibility(
                            if (total == 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        )
                    }

                    val role = model.currentUser.role
                    rankList.addAll(model.rankingList)
                    mCurrentUser = model.currentUser
                    // Role 2 hides the right arrow on the rows.
                    mAdapter.setArrowRightVisible(role != 2)

                    // 更新无列表中我的排名信息
                    updateMyRankView()

                    // Called after updateMyRankView, so the list and the separate own-rank view
                    // refresh from the same reply.
                    mAdapter.notifyDataSetChanged()
                }
            }

    private fun praise(position: Int) {
        selectedIndex = position
        val view = rankView
        val uid = rankList[position].uid
        // onZanClick calls this only for rows with isPraise 0, so status is 1 on that path.
        val status = if (rankList[position].isPraise == 0) 1 else 2

        val builder = ApiEnqueue.Builder("/v1/live/praise_user")
        builder.addLong("uid", uid)
        builder.addLong("qid", qid)
        builder.addInt("course_id", courseId)
        builder.addInt("type", 1)
        builder.addInt("status", status)
        // The request is tied to this fragment rather than to the host activity.
        ApiWorkflow.request(this@CourseRankFragment, builder, object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                // position and view were captured when the request was sent, so a tap on another
                // row before the reply does not redirect it.
                onPraised(position, view)
            }
        })
    }

    private fun onPraised(index: Int, view: RankView?) {
        // Example: a row with praiseValue 4 becomes 5 with isPraise 1, and then its view shows "5"
        // in the selected state.
        rankList[index].praiseValue = rankList[index].praiseValue + 1

        if (rankList[index].isPraise == 0) {
            rankList[index].isPraise = 1
        }

        // After onDestroyView the list data is still updated, but the old row view is left alone.
        if (binding == null) return
        view?.setZanCount(rankList[index].praiseValue.toString())
        view?.setZanViewState(true)
    }

    private fun openPraiseList(position: Int) {
        // Only reached for the current user's own row, so fromUid is that user's uid.
        val fromUid = rankList[position].uid
        StarPraiseActivity.start(this.requireContext(), fromUid, 1, -1L,
            courseId.toLong(), -1L, -1L)
    }

    private fun updateMyRankView() {
        val uid = mCurrentUser.uid

        // Users with role 1 never see the own-rank view.
        val isPerson = mCurrentUser.role != 1

        var show = true
        // Only the loaded page is scanned, so a user ranked below the first ten counts as not
        // listed and gets the own-rank view.
        for (rank in rankList) {
            if (rank.user.id == uid) {
                show = false
                break
            }
        }

        if (isPerson && show) {
            binding?.let {
                it.viewNotOn.setIcon(mCurrentUser.user.icon)
                it.viewNotOn.setName(mCurrentUser.user.nick)
                it.viewNotOn.setStarCount(mCurrentUser.courseStarValue.toString())
                it.viewNotOn.setZanCount(mCurrentUser.praiseValue.toString())
                it.viewNotOn.setZanViewSelected(mCurrentUser.praiseValue > 0)
            }
        }

        // Set on every reply, so a later reply that lists the user hides the view again.
        binding?.viewNotOn?.visibility = if (isPerson && show) View.VISIBLE else View.GONE
    }

}

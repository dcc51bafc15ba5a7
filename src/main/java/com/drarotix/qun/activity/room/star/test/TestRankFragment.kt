/*
 * Shows one page of a star ranking for a class session and lets the user praise other entries.
 * onCreate reads the arguments that newInstance packs, and onViewCreated wires the rule link and
 * calls requestRankList. The response listener then fills the header, builds a RankAdapter over
 * the returned list, and shows a bottom bar for the current user when they are missing from that
 * list. Tapping a row's praise area either opens the star praise screen for the user's own row or
 * sends a praise request. On success that item is changed in place and the adapter redrawn. The
 * binding shared by these steps is null once the view is destroyed.
 */
package com.drarotix.qun.activity.room.star.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebViewSimpleActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.activity.qun.archives.widget.setDrawableRes
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentTestRankListBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.AppUtils
import kotlin.math.abs

class TestRankFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can arrive later go through
     * binding?. so they do nothing without a view.
     */
    private var binding: FragmentTestRankListBinding? = null

    private var mid = ""
    private var enterClassModel: EnterClassModel? = null
    private var type = 0

    /**
     * Stored as the root view's tag in onCreateView.
     */
    private var adapterIndex = 0
    /**
     * Sent as the page parameter with limit 10; nothing in this class changes it from 1.
     */
    private var page = 1
    private var adapter: RankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to "" when missing, but jumpToStarPraise calls toLong on it, which throws
        // NumberFormatException unless it holds a number.
        mid = arguments?.getString("mid") ?: ""
        // requireArguments throws IllegalStateException when no arguments were set; newInstance
        // always sets them.
        enterClassModel = requireArguments().getParcelable("model")
        type = requireArguments().getInt("type", 0)
        adapterIndex = requireArguments().getInt("adapterIndex", 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTestRankListBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root.also {
            it.tag = adapterIndex
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was assigned in onCreateView, which runs before onViewCreated, so the !! holds
        // here.
        binding!!.run {
            tvRankRule.setOnClickListener {
                // Types 0 and 1 open one rule page; every other type opens the second one.
                if(type==0||type==1){
                    WebViewSimpleActivity.jump(requireContext(), 7231480)
                }else{
                    WebViewSimpleActivity.jump(requireContext(), 7231469)

                }
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            requestRankList()
        }
    }

    /**
     * Masters never see the bottom bar. For others it shows when no ranking entry's uid matches
     * currentUser's. If currentUser is null nothing matches, so the bar shows without
     * bindNoRankView being called.
     */
    private fun updateSelfRank(result: ResponseBean) {
        binding?.layoutBottom?.run {
            if (enterClassModel?.isMaster == true) {
                this.visibility = View.GONE
            } else {
                var isAddBottom = true
                for (item in result.rankingList) {
                    val currentUser = result.currentUser
                    if (currentUser != null && item.uid == currentUser.uid) {
                        isAddBottom = false
                    }
                }
                if (isAddBottom) {
                    this.visibility = View.VISIBLE
                    result.currentUser?.let { bindNoRankView(it) }
                } else {
                    this.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A total of 0 shows the empty text and hides the list and header; INVISIBLE keeps the list's
     * space. Any other total builds a fresh adapter. updateSelfRank runs in both cases.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {
            binding?.let {
                if (model.total == 0) {
                    it.tvEmpty.visibility = View.VISIBLE
                    it.recyclerView.visibility = View.INVISIBLE
                    it.layoutHeader.root.visibility = View.GONE
                } else {
                    updateHeaderVisibility(model)
                    it.recyclerView.visibility = View.VISIBLE
                    // The adapter wraps model.rankingList itself, so applyPraise's in-place edits
                    // appear after notifyDataSetChanged.
                    adapter = RankAdapter(requireContext(), model.rankingList)
                    adapter!!.setClickListener(zanClickListener)
                    it.recyclerView.adapter = adapter
                }
                updateSelfRank(model)
            }
        }
    }

    /**
     * Returns silently when no model was passed. The host activity must be a BaseActivity, or the
     * cast throws.
     */
    fun requestRankList(){
        val enterClassModel = this.enterClassModel ?: return
        val builder = ApiEnqueue.Builder("/v1/live/question_star_ranking").apply {
            put("qid", enterClassModel.qunId)
            put("course_id", enterClassModel.courseId)
            put("chapter_id", enterClassModel.chapterId)
            put("token", enterClassModel.token)
            put("mid", mid)
            put("limit", 10)
            put("page", page)

        }

        ApiWorkflow.request(
            activity as BaseActivity,
            builder,
            requestListener,
            false
        )
    }

    /**
     * Opens the star praise screen for the current user, passing the session ids and mid converted
     * to Long.
     */
    private fun jumpToStarPraise() {
        val enterClassModel = this.enterClassModel ?: return
        StarPraiseActivity.start(
            requireContext(),
            AppUtils.getCurrentUid(),
            3,
            enterClassModel.chapterId,
            enterClassModel.courseId,
            mid.toLong(),
            -1
        )
    }
    /**
     * Set just before a praise request; requestPraise copies it into a local so the callback
     * updates the row that was tapped.
     */
    var currentItem: TestRankItem?=null
        private set
    /**
     * The tag comes from RankAdapter's bind. Other users' rows are sent only when isPraise is 0,
     * so status is abs(0 - 1) = 1 and a praise is never withdrawn from here.
     */
    val zanClickListener = View.OnClickListener { view ->
        val item:TestRankItem = view.tag as TestRankItem
        if (item.user.id == AppUtils.getCurrentUid()) {
            jumpToStarPraise()
        } else {
            // 已点赞就不需要点赞了
            if (item.isPraise == 0) {
                currentItem = view.tag as TestRankItem
                requestPraise(abs(item.isPraise-1), item.user.id)
            }
        }
    }

    /**
     * A status of 1 is sent as 1, and any other value as 2.
     */
    private fun requestPraise(status: Int, uid: Long) {
        val enterClassModel = this.enterClassModel ?: return
        val builder = ApiEnqueue.Builder("/v1/live/praise_user").apply {
            put("qid", enterClassModel.qunId)
            put("course_id", enterClassModel.courseId)
            put("chapter_id", enterClassModel.chapterId)
            put("token", enterClassModel.token)
            put("mid", mid)
            put("status", if (status == 1) 1 else 2)
            put("uid", uid)
            put("type",3)
        }
        // Captured before the asynchronous call so a later click that replaces currentItem cannot
        // redirect this callback.
        val item = currentItem
        ApiWorkflow.request(activity as BaseActivity, builder, object :
            BaseOnApiModelListener<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                // From a click, isPraise 0 differs from status 1, so applyPraise runs. When the
                // item already matches the requested status, nothing changes.
                if (item?.isPraise != status) {
                    applyPraise(item)
                }
            }
        }, true)
    }

    /**
     * Flips isPraise between 0 and 1 and moves praiseValue by one, never below 0. For example,
     * isPraise 0 with praiseValue 4 becomes 1 with 5. With a null item only the redraw happens.
     */
    private fun applyPraise(item: TestRankItem?) {
        item?.let {
            it.isPraise = abs(it.isPraise-1)
            if(it.isPraise==1){
                it.praiseValue = it.praiseValue + 1
            }else{
                it.praiseValue = it.praiseValue - 1
            }
            if (it.praiseValue < 0) {
                it.praiseValue = 0
            }
        }
        // Redraws every row, since the changed item's position is not tracked.
        adapter?.notifyDataSetChanged()
    }


    /**
     * Filled by Gson through the SerializedName keys; the private setters leave the fields
     * writable only by reflection. equals and hashCode both use total, currentUser and
     * rankingList, and hashCode combines them with 31.
     */
    class ResponseBean : ApiResponse() {
        @SerializedName("total")
        var total = 0
            private set

        @SerializedName("current_user")
        var currentUser: TestRankItem? = null
            private set

        @SerializedName("ranking_list")
        var rankingList: ArrayList<TestRankItem> = ArrayList()
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseBean) return false

            if (total != other.total) return false
            if (currentUser != other.currentUser) return false
            if (rankingList != other.rankingList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = total
            result = 31 * result + (currentUser?.hashCode() ?: 0)
            result = 31 * result + rankingList.hashCode()
            return result
        }

        override fun toString(): String {
            return "ResponseBean(total=$total, currentUser=$currentUser, rankingList=$rankingList)"
        }


    }

    /**
     * Chooses a header column from the first entry's type only: 0, 1 or 4 show vResult01, and any
     * other type shows vResult02. Neither is ever hidden again. An empty list only shows the
     * header root.
     */
    private fun updateHeaderVisibility(result: ResponseBean) {
        binding?.layoutHeader?.let {
            if (result.rankingList.isNotEmpty()) {
                when (result.rankingList[0].type) {
                    0,
                    1, 4 -> {
                        it.vResult01.visibility = View.VISIBLE
                    }
                    else -> {
                        it.vResult02.visibility = View.VISIBLE
                    }
                }
            }
            it.root.visibility = View.VISIBLE
        }
    }

    /**
     * A starValue of 0 gets the unselected star icon. Tapping the praise count here opens the star
     * praise screen rather than sending a praise.
     */
    private fun bindNoRankView(item:TestRankItem){
        binding?.layoutNoRank?.run {
            nameText.text = item.user.nickname
            avatarView.setPicture(item.user.icon)
            starCountText.text = item.starValue.toString()
            if(item.starValue==0){
                starCountText.setDrawableRes(R.drawable.img_star_unsel)
            }else{
                starCountText.setDrawableRes(R.drawable.img_star)
            }
            zanCountText.text = item.praiseValue.toString()
            zanCountText.setOnClickListener{
                // 跳到点星位置去点赞
                jumpToStarPraise()
            }
        }

    }
    companion object {
        /**
         * index defaults to 0 and becomes the adapterIndex argument.
         */
        fun newInstance(
            enterClassModel: EnterClassModel,
            mid: String,
            type: Int,
            index: Int = 0
        ): TestRankFragment {
            val fragment = TestRankFragment()
            val args = Bundle()
            args.putString("mid", mid)
            args.putParcelable("model", enterClassModel)
            args.putInt("type", type)
            args.putInt("adapterIndex", index)
            fragment.arguments = args
            return fragment
        }
    }
}

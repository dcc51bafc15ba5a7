/*
 * Shows a paged list of users with a title and an empty-state view, driven by a presenter through
 * Contract.IView. The activity forwards pull-to-refresh and load-more from XRecyclerView to the
 * presenter, which calls back into showList, showEmpty, setRank and hideLoading. The adapter keeps
 * no list of its own and reads the presenter's list on every count and bind, so
 * notifyDataSetChanged is enough to show new data. Launch parameters are passed as a Parcelable
 * DataSource under the "data" bundle key.
 */
package com.drarotix.qun.activity.live.starpraise

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.starpraise.presenter.Contract
import com.drarotix.qun.activity.live.starpraise.presenter.PresenterImpl
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import kotlinx.parcelize.Parcelize

/**
 * 明星点赞
 */
class StarPraiseActivity : BaseActivity(), XRecyclerView.LoadingListener, Contract.IView {
    private var titleView: TextView? = null
    private var emptyView: TextView? = null
    private var recyclerView: XRecyclerView? = null
    /**
     * Assigned in onCreate before initView, because any read of a lateinit property before
     * assignment throws.
     */
    private lateinit var presenter: Contract.IPresenter
    private var adapter: StarPraiseAdapter? = null

    /**
     * Launch parameters packed into the start bundle; chapterId, courseId, mid and examId default
     * to 0 when they are not given.
     */
    @Parcelize
    data class DataSource(
        var uid: Long,
        var type: Int,
        var chapterId: Long = 0,
        var courseId: Long = 0,
        var mid: Long = 0,
        var examId: Long = 0
    ) : Parcelable

    /**
     * Turns load-more back on before asking the presenter to reload, so paging works again after a
     * refresh.
     */
    override fun onRefresh() {
        recyclerView?.setLoadingMoreEnabled(true)
        presenter.refresh()
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_praise)
        // The presenter is created before initView because the adapter's data source calls
        // presenter.getList. start runs last so that any callback finds the views already set up.
        presenter = PresenterImpl(this, this)
        initView()
        presenter.start()
    }

    private fun initView() {
        titleView = findViewById(R.id.tvTitle)
        recyclerView = findViewById(R.id.recycler_view)
        emptyView = findViewById(R.id.empty_txt)
        adapter = StarPraiseAdapter(this, object : StarPraiseAdapter.DataSource {
            override fun getItems(): ArrayList<UserBean> {
                return presenter.getList()
            }
        })
        recyclerView?.setLoadingListener(this)
        val layoutManager = MyLinearLayoutManager(this@StarPraiseActivity)
        layoutManager.setAutoMeasureEnabled(true)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLoadingMoreEnabled(true)
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    override fun showEmptyTip() {
        recyclerView?.loadMoreComplete()
    }

    override fun showEmpty(show: Boolean) {
        if (show) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    override fun showList(users: ArrayList<UserBean>?) {
        // The adapter reads the presenter's list directly, so a redraw is all that is needed here.
        adapter?.notifyDataSetChanged()
    }

    override fun setRank(rank: Int) {
        // A rank of 0 or more is formatted into praise_me_count2, so a rank of 3 shows that string
        // with 3 filled in. Any negative rank shows praise_me_count1 instead.
        if (rank >= 0) {
            titleView?.text = String.format(getString(R.string.praise_me_count2), rank)
        } else {
            titleView?.text = getString(R.string.praise_me_count1)
        }
    }

    override fun hideLoading() {
        recyclerView?.refreshComplete()
    }

    companion object {
        fun start(
            context: Context,
            uid: Long,
            type: Int,
            chapterId: Long,
            courseId: Long,
            mid: Long,
            examId: Long
        ) {
            val bundle = Bundle().apply {
                putParcelable(
                    "data",
                    DataSource(uid, type = type, chapterId, courseId, mid, examId)
                )
            }
            StartActivityUtils.startActivityWithBundle(
                context,
                bundle,
                StarPraiseActivity::class.java
            )
        }
    }
}

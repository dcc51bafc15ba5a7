/*
 * Binds the ranking list screen: a load-more-only XRecyclerView, an empty-state text view and a
 * StarRankByTeacherAdapter. attach records the root view, and start must follow it, because
 * initView finds its widgets under that root and does nothing while the root, the context or the
 * activity is missing. The adapter reads rows from the presenter's list on every bind. Taps on a
 * row or its arrow, as well as load-more and refresh events, are forwarded to that presenter. The
 * presenter in turn drives this view through the IView calls for paging state, the empty state and
 * the praise count.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.room.star.StarRankByTeacherAdapter
import com.drarotix.qun.activity.room.star.bean.RankByTeacher
import com.drarotix.qun.widget.recycle.XRecyclerView

class FragmentLeftView(
    private val activityContext: ICorrectActivityContext?
) : BaseViewImpl(), FragmentLeftInteract.IView, XRecyclerView.LoadingListener {

    private var recyclerView: XRecyclerView? = null
    private var adapter: StarRankByTeacherAdapter? = null
    private var presenter: FragmentLeftInteract.IPresenter? = null
    private var emptyView: TextView? = null
    private var praiseView: TextView? = null

    /**
     * Only a root attach stores the view; other attaches are ignored.
     */
    override fun attach(view: View?, setAsRoot: Boolean) {
        if (setAsRoot) {
            rootView = view
        }
    }

    companion object {
        fun create(context: ICorrectActivityContext?): FragmentLeftView {
            return FragmentLeftView(context)

        }
    }

    override fun start() {
        initView()
        isVisible = recyclerView == null
    }

    private fun initView() {
        if (rootView != null) {
            if (activityContext != null) {
                activityContext.getActivity()?.let {
                    // Fetched once here and captured by the adapter source and the click listeners
                    // below.
                    val presenter = obtainPresenter()

                    recyclerView = rootView?.findViewById(R.id.xRecyclerView)
                    emptyView = rootView?.findViewById<TextView>(R.id.tv_no_content)

                    recyclerView?.layoutManager = LinearLayoutManager(it)
                    recyclerView?.setLoadingListener(this)
                    // Pull-to-refresh is off, so new pages come only from load-more; onRefresh
                    // still forwards if it is triggered.
                    recyclerView?.setPullRefreshEnabled(false)
                    adapter = StarRankByTeacherAdapter(it,object :StarRankByTeacherAdapter.AdapterSource{
                        // Returns the presenter's live list, so notifyDataSetChanged shows
                        // whatever the presenter has loaded.
                        override fun getList(): MutableList<RankByTeacher>? {
                            return presenter?.getList()
                        }
                    })

                    recyclerView?.adapter = adapter
                    // Row taps and arrow taps both end in presenter.onItemClick with the same
                    // position.
                    adapter?.setOnItemClickListener { view, position ->
                        handleItemClick(
                            presenter,
                            view,
                            position
                        )
                    }

                    adapter?.setOnViewClickListener(object : StarRankByTeacherAdapter.OnViewClickListener {
                        override fun onArrowClick(position: Int) {
                            presenter?.onItemClick(position)
                        }
                    })

                }
            }
        }
    }

    /**
     * 条目点击
     */
    private fun handleItemClick(presenter: FragmentLeftInteract.IPresenter?, view: View?, position: Int) {
        presenter?.onItemClick(position)
    }


    private fun obtainPresenter(): FragmentLeftInteract.IPresenter? {
        if (presenter == null) {
            // The presenter is found under key 30 in the context's presenter registry, the same
            // key the presenter uses to find this view in the view registry; it is cached after
            // the first successful lookup.
            presenter = activityContext?.getPresenter(30) as FragmentLeftInteract.IPresenter?
        }
        return presenter
    }

    override fun updateTotal(total: Int) {
    }

    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        recyclerView?.setLoadingMoreEnabled(enabled)
    }

    override fun finishLoading() {
        recyclerView?.stopLoading()
    }

    override fun showPraiseCount(text: String) {
        praiseView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_zan, 0, 0, 0)
        praiseView?.setText(text)
    }


    override fun showEmpty(b: Boolean,isShowSearch: Boolean) {
        // The list and the empty view are always set to opposite visibility.
        emptyView?.visibility = if (b) View.VISIBLE else View.GONE
        if (b) {
            // While the search bar is showing, a search-specific drawable and tip replace the
            // no-submission ones; the drawable is placed above the text.
            val gif: Int =
                if (isShowSearch) R.drawable.bg_empty_answer_result_search else R.drawable.bg_empty_answer_result
            emptyView?.setCompoundDrawablesWithIntrinsicBounds(0, gif, 0, 0)
            val tip: Int =
                if (isShowSearch) R.string.tip_not_search else R.string.empty_tip_no_commit
            emptyView?.setText(tip)
        }
        recyclerView?.visibility = if (b) View.GONE else View.VISIBLE
    }


    /**
     * XRecyclerView callbacks, passed on to the presenter obtained through obtainPresenter.
     */
    override fun onLoadMore() {
        obtainPresenter()?.onLoadMore()
    }

    override fun onRefresh() {
        obtainPresenter()?.onRefresh()
    }

}

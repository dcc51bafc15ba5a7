/*
 * Shows the recommendation feed in a pull-to-refresh list and passes user actions to a presenter.
 * onViewCreated picks the layout manager, wires refresh and load-more to the presenter and turns
 * load-more off. It then builds the presenter and asks it for cached data, which arrives through
 * showRecommends. A card click opens the tagged bean; the delete button opens a dislike dialog
 * whose choice goes back to the presenter for the bean held in selectedBean. The fragment is
 * registered on the event bus from onCreateView to onDestroyView and refreshes when a PayFlag
 * arrives.
 */
package com.drarotix.qun.activity.portal.recommend

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.pay.event.PayFlag
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView
import kotlinx.android.synthetic.main.fragment_portal_recommend.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendFragment : BaseFragment(), RecommendContract.View {
    lateinit var mPresenter: RecommendPresenter
    private var adapter: RecommendAdapter? = null
    private val loadingListener = object : XRecyclerView.LoadingListener {
        override fun onRefresh() {
            mPresenter.refresh()
        }

        override fun onLoadMore() {
            mPresenter.loadNextPage()
        }
    }
    private val itemClickListener = View.OnClickListener { v ->
        mPresenter.openItem(v.tag as RecommendBean)
    }
    var selectedBean: RecommendBean? = null
    /**
     * The bean is remembered even when no course is found; in that case no dialog opens and
     * nothing is reported.
     */
    private val moreClickListener = View.OnClickListener { v ->
        val bean = v.tag as RecommendBean
        val course = if (bean.type == "course") {
            bean.course
        } else if (bean.type == "chapter") {
            bean.chapter?.course
        } else {
            null
        }
        course?.let {
            showDislikeDialog(it)
            mPresenter.reportDislikeBehavior(bean, 0)
        }
        selectedBean = bean
    }
    /**
     * By the time the dialog reports a choice, the click that opened it has already set
     * selectedBean. A callback while it is still null throws.
     */
    private val dislikeListener = object : DislikeDialogFragment.Listener {
        override fun onDislikeOption(type: Int, optionType: Int, exposure: Boolean, also: Boolean) {
            mPresenter.dislikeCourse(selectedBean!!, type, optionType, exposure, also)
        }
    }

    /**
     * Only stops the refresh and load-more indicators; the list already shown stays as it is.
     */
    override fun showEmptyView() {
        recycler_view.stopRefresh()
        recycler_view.stopLoadMore()
    }

    /**
     * Only the first call hands a list to the adapter. Later calls just notify, so new data shows
     * only if it was put into that same list.
     */
    override fun showRecommends(beans: MutableList<RecommendBean>) {
        if (adapter == null) {
            adapter = RecommendAdapter(context!!, beans, itemClickListener, moreClickListener)
            recycler_view.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun setRecyclerNestedScrolling(enable: Boolean) {
        recycler_view.isNestedScrollingEnabled = enable
    }

    fun setLoadMoreEnabled(enable: Boolean) {
        recycler_view?.setLoadingMoreEnabled(enable)
    }

    /**
     * Every card is rebound after the layout manager is swapped, so the items are laid out again
     * under the new one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutManager(newConfig)
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutoFit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBusUtils.register(this)
        return inflater.inflate(R.layout.fragment_portal_recommend, container, false)
    }

    /**
     * Dropping the adapter makes the next showRecommends build a new one for the recreated
     * recycler view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        EventBusUtils.unregister(this)
    }

    /**
     * Delivered on the main thread; any PayFlag refreshes the feed and logs the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PayFlag) {
        mPresenter.refresh()
        log2sd(flag.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutManager(resources.configuration)
        recycler_view.setLoadingListener(loadingListener)
        setLoadMoreEnabled(false)
        // The presenter is set here, after the listeners that call it are defined and before any
        // data can produce a clickable card.
        mPresenter = RecommendPresenter(activity as BaseActivity, this)
        mPresenter.reloadFromCache()
    }

    /**
     * Landscape gives a two-column grid; any other orientation, or a null configuration, gives a
     * single-column list.
     */
    private fun updateLayoutManager(newConfig: Configuration?) {
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lm = GridLayoutManager(context!!, 2)
            // headers and footers take the whole row
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Returning the full span count makes a header or footer fill both columns,
                    // while each card takes one.
                    return if (recycler_view.isHeaderOrFooter(position)) {
                        lm.spanCount
                    } else {
                        1
                    }
                }
            }
            recycler_view.layoutManager = lm
        } else {
            recycler_view.layoutManager = LinearLayoutManager(context!!)
        }
    }

    override fun showDislikeDialog(courseBean: CourseBean) {
        DislikeDialogFragment.newInstance(courseBean, dislikeListener).show(childFragmentManager, "DislikeDialogFragment")
    }
}

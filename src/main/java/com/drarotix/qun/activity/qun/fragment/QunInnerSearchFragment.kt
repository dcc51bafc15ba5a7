/*
 * A fragment that slides the host's content view up to reveal a search bar, sends the typed text
 * to a presenter and shows the results in a load-more list. The host context must implement
 * OnSearchParentListener, which onAttach checks. The arguments must carry "qid" and "labels", as
 * newInstance builds them. The presenter, adapter and this view share dataSource and keywordData,
 * and the view callbacks onSearchFinished and setFooterVisible refresh the list state. onStart
 * calls showSearch, and the bar's cancel action calls hideSearch, which animates the content back
 * and removes this fragment.
 */
package com.drarotix.qun.activity.qun.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.IAssignor
import com.drarotix.qun.activity.live.fragment.model.SearchFlag
import com.drarotix.qun.activity.qun.adapter.AuthorWeiboAdapter
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorWeiboDecoration
import com.drarotix.qun.databinding.FragmentSearchBinding
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView

@StabilityInferred(parameters = 0)
class QunInnerSearchFragment : BaseFragment(), SearchInQunContract.IView {

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks use safe calls, so they do
     * nothing once the view is gone.
     */
    private var binding: FragmentSearchBinding? = null
    private var adapter: AuthorWeiboAdapter? = null

    // paras
    private var parentListener: OnSearchParentListener? = null
    private val keywordData = KeywordLiveData()
    /**
     * Created at construction, but it only receives the group id and channels later, in onCreate.
     */
    private val dataSource = QunMixSearchDataSource(this)
    private val presenter: QunInnerSearchPresenterImpl =
        QunInnerSearchPresenterImpl(this, dataSource, keywordData)

    // property
    var isSearching = false
        private set

    private fun initView() {
        binding?.apply {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@QunInnerSearchFragment.context)
                addItemDecoration(AuthorWeiboDecoration(this@QunInnerSearchFragment.context))
                // The adapter is handed dataSource.items and keywordData directly, so
                // onSearchFinished only needs notifyDataSetChanged. The field copy made through
                // also lets that callback reach the adapter.
                adapter =
                    AuthorWeiboAdapter(dataSource.items, keywordData).also { this@QunInnerSearchFragment.adapter = it }
                // Pull-to-refresh is off. Scrolling to the end triggers onLoadMore, which asks the
                // presenter for the next page through refresh().
                setPullRefreshEnabled(false)
                setLoadingListener(
                        object : XRecyclerView.LoadingListener {
                            override fun onRefresh() {}
                            override fun onLoadMore() {
                                presenter.refresh()
                            }
                        }
                    )
                // Empty text is still passed to the presenter. It also hides llSearchContent, and
                // any non-empty text shows it again.
                searchBar.setOnSearchListener { str ->
                    presenter.search(str)
                    if (str.isEmpty()) {
                        binding?.llSearchContent?.visibility = View.GONE
                    } else {
                        binding?.llSearchContent?.visibility = View.VISIBLE
                    }
                }
                searchBar.setOnCancelListener { hideSearch() }
            }
        }
    }

    override fun onSearchFinished() {
        adapter?.notifyDataSetChanged()

        // Shows the empty-result view only when the data source reports no results, then ends the
        // list's load-more state.
        val isEmpty = dataSource.isResultEmpty()
        binding?.searchNoneBinding?.root?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding?.recyclerView?.loadMoreComplete()
    }

    fun showSearch() {
        isSearching = true
        // If the listener or its container is null, nothing is animated, but isSearching has
        // already been set to true.
        val contentView = parentListener?.contentView
        val searchBarContainer = parentListener?.searchBarContainer

        if (contentView != null && searchBarContainer != null) {
            if (context is IAssignor) {
                EventBusUtils.post(SearchFlag(false))
            }
            // TranslateAnimation deltas are in pixels. This moves the content from its own
            // position to 94 pixels above it.
            val animation: Animation = getAnimation(0f, -94f, contentView)
            contentView.startAnimation(animation)
            searchBarContainer.visibility = View.VISIBLE
        }
    }

    fun hideSearch() {
        isSearching = false
        val contentView = parentListener?.contentView
        if (contentView != null) {
            val animation: Animation = getAnimation(-94f, 0f, contentView)
            contentView.startAnimation(animation)
            val searchBarContainer = parentListener?.searchBarContainer
            if (searchBarContainer != null) {
                // The fragment removes itself from the parent fragment's child manager. Without a
                // parent fragment it falls back to the activity's manager, and it returns early if
                // it is detached. commitAllowingStateLoss lets the removal run even after the
                // state has been saved.
                var manager: FragmentManager? = parentFragment?.childFragmentManager
                if (manager == null) {
                    // fragment 已脱离 activity 时直接返回
                    activity ?: return
                    manager = requireActivity().supportFragmentManager
                }
                manager.beginTransaction()
                    .apply {
                        remove(this@QunInnerSearchFragment)
                        commitAllowingStateLoss()
                    }

                // These steps run only when the container exists. With a null container, the
                // content animates back but the fragment stays attached.
                searchBarContainer.visibility = View.GONE
                if (context is IAssignor) {
                    EventBusUtils.post(SearchFlag(true))
                }
            }
        }
    }

    /**
     * `to` decides the direction. showSearch passes 0 to -94, so to < 0, and llSearch is shown and
     * focused when the animation ends. hideSearch passes -94 to 0, so llSearch is hidden as soon
     * as the animation starts. The animation starts after 100 ms and lasts 300 ms.
     */
    private fun getAnimation(from: Float, to: Float, view: View): TranslateAnimation {
        val animation = TranslateAnimation(0f, 0f, from, to)
        animation.duration = 300
        animation.startOffset = 100
        animation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    if (to >= 0) {
                        binding?.llSearch?.visibility = View.GONE
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                    view.clearAnimation()
                    if (to < 0) {
                        binding?.llSearch?.visibility = View.VISIBLE
                        binding?.searchBar?.requestSearchFocus()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            }
        )
        return animation
    }

    /**
     * setChildFragment() runs before super.onAttach. A host that does not implement
     * OnSearchParentListener causes a RuntimeException.
     */
    override fun onAttach(context: Context) {
        setChildFragment()
        super.onAttach(context)
        if (context !is OnSearchParentListener) {
            throw RuntimeException("$context must implement OnSearchParentListener")
        }
        parentListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments throw an exception. A missing "qid" reads as 0, and a missing or null
        // "labels" becomes an empty string.
        arguments?.apply {
            dataSource.setQunId(getLong("qid"))
            dataSource.setChannels(getString("labels") ?: "")
        } ?: throw IllegalStateException("miss arguments.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        initView()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Every return to the started state calls showSearch again, which replays the slide-up
     * animation.
     */
    override fun onStart() {
        super.onStart()
        showSearch()
    }

    /**
     * When hasMore is false, load-more is turned off, so onLoadMore stops firing.
     */
    override fun setFooterVisible(hasMore: Boolean) {
        binding?.recyclerView?.setLoadingMoreEnabled(hasMore)
    }

    companion object {

        /**
         * labels may be null, and onCreate maps that to an empty string.
         */
        fun newInstance(qid: Long, labels: String?): QunInnerSearchFragment {
            val fragment = QunInnerSearchFragment()
            val args = Bundle().apply {
                putLong("qid", qid)
                putString("labels", labels)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Only contentView is required. showSearch and hideSearch skip most of their work when
         * searchBarContainer is null.
         */
        interface OnSearchParentListener {
            val contentView: View
            val searchBarContainer: View?
        }
    }
}

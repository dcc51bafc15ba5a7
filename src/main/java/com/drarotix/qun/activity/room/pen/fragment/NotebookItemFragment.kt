/*
 * Shows the notebook list in an `XRecyclerView`, with pull-to-refresh and load-more handled by
 * `NotebookDataSource`. Two adapters wrap the data source's same `notebooks` list and differ only
 * in the 3 or 5 passed to them; the fragment swaps between them when the orientation changes. The
 * `isRefreshing` flag is set before each request so that the callbacks end the matching spinner.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.fragment.adapter.NotebookLineRecyclerViewAdapter
import com.drarotix.qun.widget.recycle.XRecyclerView

class NotebookItemFragment : BaseFragment(), XRecyclerView.LoadingListener, NotebookDataSource.ICallback {
    private var recyclerView: XRecyclerView? = null
    private var portraitAdapter: NotebookLineRecyclerViewAdapter? = null
    private var landscapeAdapter: NotebookLineRecyclerViewAdapter? = null
    /**
     * Chooses between `refreshComplete` and `loadMoreComplete` when a response or an error
     * arrives.
     */
    private var isRefreshing = true

    private val dataSource = NotebookDataSource(this)

    override fun onDataLoaded(hasMore: Boolean) {
        // Both adapters share one list, so both are told, and the hidden one is current when it is
        // swapped in.
        portraitAdapter?.notifyDataSetChanged()
        landscapeAdapter?.notifyDataSetChanged()
        recyclerView?.setLoadingMoreEnabled(hasMore)
        if (isRefreshing) recyclerView?.refreshComplete()
        else recyclerView?.loadMoreComplete()
    }

    override fun onLoadFinished() {
        if (isRefreshing) recyclerView?.refreshComplete()
        else recyclerView?.loadMoreComplete()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait keep whichever adapter is set.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                recyclerView?.adapter = landscapeAdapter
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                recyclerView?.adapter = portraitAdapter
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notebook_item_list, container, false)
        portraitAdapter = NotebookLineRecyclerViewAdapter(dataSource.notebooks, 3, dataSource)
        landscapeAdapter = NotebookLineRecyclerViewAdapter(dataSource.notebooks, 5, dataSource)
        // Set the adapter
        view.findViewById<XRecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                landscapeAdapter else portraitAdapter
            setEmptyView(view.findViewById(R.id.frame_view))
            setLoadingListener(this@NotebookItemFragment)
        }.also { recyclerView = it }

        // Runs after `recyclerView` is assigned, so the first response can reach the view.
        onRefresh()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a response arriving after the view is gone does nothing through the safe
        // calls.
        recyclerView = null
    }

    override fun onLoadMore() {
        isRefreshing = false
        (activity as BaseActivity?)?.let {
            dataSource.loadMore(it)
        }
    }

    override fun onRefresh() {
        isRefreshing = true
        (activity as BaseActivity?)?.let {
            dataSource.refresh(it)
        }
    }

    companion object {
        fun newInstance() = NotebookItemFragment()
    }
}

/*
 * Drives the outline list: it sets up the pull-to-refresh XRecyclerView once and then switches
 * between a grouped adapter and a flat adapter depending on the unit list it receives. Clicks from
 * either adapter are normalized to group and child positions and forwarded to ICallback. The
 * binding is held weakly, so the view getters return null once it is gone and most methods then do
 * nothing. A hint view's visibility follows the first visible row and the keepVisible flag. It is
 * refreshed when scrolling stops and after setKeepVisible.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.view.ChildViewHolder
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.databinding.FragmentOutlineBinding
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.widget.recycle.IChapterAdapter
import com.drarotix.qun.widget.recycle.XRecyclerView
import java.lang.ref.WeakReference

internal class OutlineListViewController(viewBind: FragmentOutlineBinding, private val chapterBundle: ChapterBundle,
                                         loadListener: XRecyclerView.LoadingListener, private val callback: ICallback) {

    /**
     * Receives every user action from the list; flat-list clicks are reported with group position
     * 0.
     */
    interface ICallback {
        fun onUnitClicked(unit: ChapterUnit)
        fun onHeaderClicked(groupPosition: Int)
        fun onChapterClicked(chapter: ChapterItem)
        fun onChildClicked(view: View, groupPosition: Int, childPosition: Int)
        fun onFileClicked(view: View, groupPosition: Int, childPosition: Int)
        fun onPriceClicked(groupPosition: Int, childPosition: Int)
    }

    /**
     * Set by setUnitList and used to pick currentAdapter and the position mapping in
     * scrollToNextChild.
     */
    private var groupMode = false
    /**
     * Both adapters are created lazily on first use and then reused, so the type passed later is
     * ignored.
     */
    private var groupAdapter: GroupListAdapter? = null
    private var listAdapter: com.drarotix.qun.activity.live.fragment.ListAdapter? = null
    private var keepVisible = false
    private val bindingRef: WeakReference<FragmentOutlineBinding>
    /**
     * Held strongly, unlike the binding, because updateScrollVisibility reads it from delayed and
     * scroll callbacks.
     */
    private val layoutManager: LinearLayoutManager
    /**
     * Shared by both adapters and assigned in init.
     */
    private val tagClickListener: View.OnClickListener

    private val context: Context?
        get() {
            val viewBind = bindingRef.get()
            return viewBind?.root?.context
        }

    private val hintView: View?
        get() {
            val viewBind = bindingRef.get()
            return if (viewBind == null) {
                null
            } else viewBind.moreLayout
        }

    private val recyclerView: XRecyclerView?
        get() {
            val viewBind = bindingRef.get()
            return viewBind?.listRecyclerView
        }


    /**
     * Null when the adapter for the current mode has not been created yet.
     */
    private val currentAdapter: RecyclerView.Adapter<*>?
        get() = if (groupMode) groupAdapter else listAdapter

    fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        // Other orientation values are ignored, and only the grouped adapter is notified.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (groupAdapter != null) groupAdapter!!.onOrientationChanged()
        }
    }

    fun setKeepVisible(keepVisible: Boolean) {
        // Schedules a refresh unless both the old and new states are true. The 300 ms delay lets
        // layout settle before the first visible position
        // is read.
        if (!this.keepVisible || !keepVisible) {
            val hintView = hintView
            hintView?.postDelayed({ updateScrollVisibility() }, 300)
        }
        // Stored before the delayed refresh runs, so that refresh reads the new value.
        this.keepVisible = keepVisible
    }

    fun highlightChapter(chapterId: String) {

        // Does nothing when no adapter exists for the current mode.
        currentAdapter.apply {
            if (this != null) {
                (this as IChapterAdapter).setSelectedId(chapterId)
            }
        }
    }

    fun scrollToPosition(position: Int) {
        val recyclerView = recyclerView
        if (recyclerView != null) {
            // The target is offset by one row; for example, position 4 scrolls to row 5, and only
            // when the adapter has at least 6 items.
            val target = position + 1
            if (target >= 0 && target <= (recyclerView.adapter?.itemCount ?: 0) - 1) {
                recyclerView.scrollToPosition(target)
            }
        }
    }

    fun scrollToNextChild(groupPosition: Int, childPosition: Int) {
        var position = groupPosition
        if (groupMode)
            // In group mode the group adapter maps the child and group pair to a row (child
            // first); in flat mode the group position is used as is.
            position = if (groupAdapter != null)groupAdapter!!.getItemPosition(childPosition, groupPosition) else -1
       
        if (position >= 0) {
            scrollToPosition(position)
        }
    }

    fun setUnitList(unitList: ArrayList<ChapterUnit>, type: Int) {
        // An empty list, or a first unit whose id is "0", selects the flat list; any other first
        // id selects groups.
        groupMode = unitList.isNotEmpty() && unitList[0].id != "0"
        if (groupMode) {
            showGroupList(unitList, type)
        } else {
            showFlatList(unitList, type)
        }
    }

    private fun showGroupList(unitList: ArrayList<ChapterUnit>, type: Int) {
        if (groupAdapter == null) {
            createGroupAdapter(unitList, type)
        }
        // The adapter is only reassigned when it differs, so repeated updates do not reset the
        // list.
        if (recyclerView?.adapter !== groupAdapter) {
            recyclerView?.adapter = groupAdapter
        }
        groupAdapter!!.setUnits(unitList)
    }

    private fun showFlatList(unitList: ArrayList<ChapterUnit>, type: Int) {
        if (listAdapter == null) {
            createListAdapter(type)
        }
        if (recyclerView?.adapter !== listAdapter) {
            recyclerView?.adapter = listAdapter
        }
        updateFlatAdapter(unitList)
    }

    /**
     * Only the first unit's chapter list is shown; rows are selectable when that unit has a
     * non-zero appointment course id. An empty list leaves the previous items in place.
     */
    private fun updateFlatAdapter(unitList: ArrayList<ChapterUnit>) {
        if (unitList.isNotEmpty() && listAdapter != null) {
            listAdapter!!.setSelectable(unitList[0].appointCourseId != 0L)
            listAdapter!!.setItems(unitList[0].list)
        }
    }

    private fun updateScrollVisibility() {
        val first = layoutManager.findFirstVisibleItemPosition()
        // For example, with keepVisible true the hint is hidden at first row 0 or 1 and shown at
        // 2; with keepVisible false it is always shown.
        ViewVisibility.setVisible(hintView, !keepVisible || first > 1)
    }

    private fun createGroupAdapter(list: ArrayList<ChapterUnit>, type: Int) {
        groupAdapter = GroupListAdapter(list, chapterBundle, type)
        val adapter = groupAdapter

        adapter!!.setOnChildClickListener { view, groupPosition, childPosition -> callback.onChildClicked(view, groupPosition, childPosition) }          // 点击条目
        adapter.setOnHeaderClickListener { view, groupPosition -> callback.onHeaderClicked(groupPosition) }
        // The booking view's tag must hold the ChapterUnit.
        adapter.setBookingListener{ v -> callback.onUnitClicked(v?.tag as ChapterUnit) }           // 预约
        adapter.setFileClickListener(fileOnClickListener)               // 查看文件
        adapter.setChapterClickListener(tagClickListener)
    }

    private fun createListAdapter(type: Int) {
        // With no context no flat adapter is created; showFlatList then sets a null adapter and
        // updateFlatAdapter skips.
        val context = context ?: return
        listAdapter = ListAdapter(context, chapterBundle, type)
        val adapter = listAdapter
        adapter?.setOnItemClickListener { view, position -> callback.onChildClicked(view, 0, position) }      // 点击子项
        adapter?.setPriceClickListener(priceOnClickListener)                  // 收费课程点击
        adapter?.setFileClickListener(fileOnClickListener)                  // 文件
        adapter?.setDownloadClickListener(tagClickListener)
    }

    private val fileOnClickListener: ChildViewHolder.FileOnClickListener = object : ChildViewHolder.FileOnClickListener {
        override fun onFileClick(view: View?, groupPosition: Int, childPosition: Int) {
            // A group position of -1, as in the flat list, is reported as group 0.
            val parent = if (groupPosition == -1) 0 else groupPosition
            callback.onFileClicked(view!!, parent, childPosition)
        }
    }

    private val priceOnClickListener: ChildViewHolder.PriceOnClickListener = object : ChildViewHolder.PriceOnClickListener {
        override fun onPriceClick(view: View?, groupPosition: Int, childPosition: Int) {
            // Same mapping as the file listener; the clicked view is not forwarded.
            val parent = if (groupPosition == -1) 0 else groupPosition
            callback.onPriceClicked(parent, childPosition)
        }
    }


    // 初始化监听器
    init {
        bindingRef = WeakReference(viewBind)
        val recyclerView = viewBind.listRecyclerView
        layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setLoadingListener(loadListener)
        // Refresh and load-more events go to loadListener.
        recyclerView.setPullRefreshEnabled(true)
        recyclerView.setAutoRefreshEnabled(true)
        recyclerView.setLoadingMoreEnabled(true)
        // The hint is only re-evaluated once scrolling stops, not on every scroll step.
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrollVisibility()
                }
            }
        }
        recyclerView.addOnScrollListener(onScrollListener)
        tagClickListener = View.OnClickListener { v ->
            if (v.tag is ChapterItem) {
                val chapterItem = v.tag as ChapterItem
                callback.onChapterClicked(chapterItem)
            }
        }
    }


}

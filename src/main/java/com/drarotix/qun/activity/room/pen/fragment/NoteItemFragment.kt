/*
 * Shows the note units of a NoteDataSource in an XRecyclerView and turns the list's
 * pull-to-refresh and load-more events into refresh and loadNextPage calls. Two adapters are kept
 * over the same units list and swapped when the orientation changes. The refreshing flag records
 * which kind of load was started, so the result callbacks stop the matching indicator. Clicking a
 * note opens its detail and remembers its id, and the next onResume fetches that chapter again so
 * its row can be redrawn.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.AutoNoteHelper
import com.drarotix.qun.activity.room.pen.fragment.adapter.UnitNoteAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.NoteBean
import com.drarotix.qun.activity.room.pen.livedata.SearchLiveData
import com.drarotix.qun.widget.recycle.XRecyclerView

class NoteItemFragment : BaseFragment(), NoteDataSource.ICallback,
    XRecyclerView.LoadingListener {
    private var courseId: Long = 0
    private var qid:Long = 0
    /**
     * Set before each load starts; picks refreshComplete or loadMoreComplete when the load ends or
     * fails.
     */
    private var refreshing = true
    private var adapter: UnitNoteAdapter? = null
    private var landscapeAdapter: UnitNoteAdapter? = null
    private var dataSource: NoteDataSource? = null
    private var recyclerView: XRecyclerView? = null
    /**
     * Chapter last opened from the list; 0 means none.
     */
    private var pendingChapterId:Long = 0
    private val itemClickListener = View.OnClickListener { v ->
        val item = v.tag
        if (item is NoteBean) {
            val activity = getActivity()
            if (activity != null) {
                // Remembered so the next onResume requests this chapter's cover.
                pendingChapterId = item.id
                AutoNoteHelper.jumpToNoteDetail(activity, qid, item.id, 0L)
            }
        }
    }

    /**
     * Both adapters get the same units list, so whichever one is attached after a rotation is
     * already current.
     */
    override fun onLoadComplete(hasMore: Boolean) {
        dataSource?.let {
            adapter?.setData(it.units)
        }
        dataSource?.let {
            landscapeAdapter?.setData(it.units)
        }
        recyclerView?.setLoadingMoreEnabled(hasMore)
        if (refreshing) {
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.loadMoreComplete()
        }
        // Scrolls only when the data source kept a last chapter, which happens on a load into an
        // empty list; the row is looked up in the adapter for the current orientation, and -1
        // means not found.
        dataSource?.let {
            val note = it.lastChapter2
            if (note != null) {
                val lineIndex: Int = if (isLandscape()) {
                    landscapeAdapter?.findLineIndexOfNote(note.id)?:-1
                } else {
                    adapter?.findLineIndexOfNote(note.id)?:-1
                }
                if (lineIndex >= 0) {
                    // The list position is one past the adapter's line index;
                    // scrollToPositionWithOffset with 0 then puts that row at the top, where
                    // scrollToPosition alone only brings it into view. The cast relies on the
                    // LinearLayoutManager set in onCreateView.
                    recyclerView?.scrollToPosition(lineIndex + 1)
                    recyclerView?.layoutManager?.also { layoutManager ->
                        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(lineIndex + 1, 0)
                    }
                }
            }
        }
    }

    /**
     * Both adapters are notified, since both hold the same units.
     */
    override fun onItemUpdated(item: NoteBean, unitIndex: Int, noteIndex: Int) {
        adapter?.notifyNoteChanged(unitIndex, noteIndex)
        landscapeAdapter?.notifyNoteChanged(unitIndex, noteIndex)
    }

    override fun onLoadError() {
        if (refreshing) {
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.loadMoreComplete()
        }
    }

    /**
     * Any other orientation value leaves the current adapter in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> recyclerView?.adapter = adapter
            Configuration.ORIENTATION_LANDSCAPE -> recyclerView?.adapter = landscapeAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getLong("id")
            qid = it.getLong("qid")
        }
        // Created once per fragment instance, so a recreated view reuses it and its units.
        dataSource = NoteDataSource(this, courseId,qid, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_item_note, container, false)

        //生成2种adapter,用于竖屏/横屏切换
        adapter = UnitNoteAdapter(itemClickListener,4)
        landscapeAdapter = UnitNoteAdapter(itemClickListener,6)
        val list: XRecyclerView = view.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(list.context)
        // The first choice follows the current orientation; later changes go through
        // onConfigurationChanged.
        list.adapter = if (isLandscape()) landscapeAdapter else adapter
        list.setEmptyView(view.findViewById(R.id.frame_view))
        list.setLoadingListener(this)
        recyclerView = list
        val activity = activity
        // Keyword search works only when the host activity supplies a SearchLiveData; the observer
        // follows the view lifecycle and is dropped with the view.
        if (activity is SearchLiveData.IGetSearchLiveData) {
            dataSource?.observeSearch(viewLifecycleOwner, activity.getSearchLiveData())
        }
        // Each new view starts a page-1 load; if one is already running, refresh only shows a
        // toast.
        onRefresh()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Load callbacks that arrive later skip the list through their null-safe calls.
        recyclerView = null
    }

    override fun onLoadMore() {
        refreshing = false
        dataSource?.loadNextPage()
    }

    override fun onRefresh() {
        refreshing = true
        dataSource?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Reset after requesting, so the cover is fetched once per opened note.
        if (pendingChapterId>0){
            dataSource?.requestCover(pendingChapterId)
            pendingChapterId = 0
        }
    }

    companion object {

        /**
         * The ids travel in arguments, which onCreate reads back under the same keys.
         */
        fun newInstance(id: Long, qid:Long): NoteItemFragment {
            val fragment = NoteItemFragment()

            val args = Bundle()
            args.putLong("id", id)
            args.putLong("qid", qid)
            fragment.arguments = args

            return fragment
        }
    }
}

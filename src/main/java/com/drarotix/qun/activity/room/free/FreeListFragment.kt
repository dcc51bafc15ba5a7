/*
 * Shows a chapter list in a RecyclerView and keeps one chapter highlighted, starting with the
 * chapter passed to newInstance. Taps are throttled by tooFastUtil and move the highlight through
 * FreeListAdapter.setSelectedId. They are also forwarded to the hosting activity when it
 * implements FreeAudioFragment.InteractionListener. selectChapter lets the host move the highlight
 * from outside.
 */
package com.drarotix.qun.activity.room.free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.model.ChapterItem

class FreeListFragment : BaseFragment() {
    private var adapter: FreeListAdapter? = null
    private val tooFastUtil = TooFastUtil()

    /**
     * Reads the ChapterItem that the adapter stored as the row tag, and drops taps that arrive
     * while tooFastUtil.isTooFast is true.
     */
    private val itemClickListener = View.OnClickListener { v ->
        if (!tooFastUtil.isTooFast) {
            val chapter = v.tag as ChapterItem
            adapter?.setSelectedId(chapter.id)
            val activity = activity
            // The activity is notified only if it implements the listener; otherwise only the
            // highlight changes.
            if (activity is FreeAudioFragment.InteractionListener) {
                val callback = activity as FreeAudioFragment.InteractionListener?
                callback!!.onChapterChanged(chapter.id)
            }
        }
    }

    /**
     * Both are assigned only in newInstance; onViewCreated builds no list when they are unset.
     */
    private lateinit var mList: ArrayList<ChapterItem>
    private lateinit var chapterItem: ChapterItem

    /**
     * Does nothing until onViewCreated has built the adapter.
     */
    fun selectChapter(id: String){
        adapter?.setSelectedId(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chapter_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::mList.isInitialized || !::chapterItem.isInitialized) return
        val rv_chapters = view.findViewById<RecyclerView>(R.id.recycler_view)
        rv_chapters.layoutManager = LinearLayoutManager(context)
        adapter = FreeListAdapter(requireContext(), mList, itemClickListener)
        // The selection is set before the adapter is attached, so the first layout already shows
        // the starting chapter highlighted.
        adapter!!.setSelectedId(chapterItem.id)
        rv_chapters.adapter = adapter
    }

    companion object {

        fun newInstance(chapterItem: ChapterItem ,list: ArrayList<ChapterItem>): FreeListFragment {
            val f = FreeListFragment()
            f.mList =  list
            f.chapterItem = chapterItem
            return f
        }
    }
}

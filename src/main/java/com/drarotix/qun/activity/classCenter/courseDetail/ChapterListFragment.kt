/*
 * Shows a course's chapters in a vertical RecyclerView and reports chapter taps to the hosting
 * activity. newInstance must set the bundle and list before the view is created, because
 * onViewCreated and the click listener read those lateinit fields, and they are not stored in
 * fragment arguments. The host activity must implement ChapterMediaContract.ActivityListener, or
 * the cast in onViewCreated throws.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.live.model.ChapterBundle
import kotlinx.android.synthetic.main.fragment_chapter_list.*
import java.util.ArrayList

class ChapterListFragment: BaseFragment() {

    private lateinit var chapterBundle: ChapterBundle
    private lateinit var mList: ArrayList<ChapterItem>
    private lateinit var mActivityListener: ChapterMediaContract.ActivityListener
    private var adapter: ChapterListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chapter_list, container, false)
    }

    /**
     * Each item view carries its ChapterItem as its tag. A tap writes that id into the shared
     * bundle, sets isReset and hands the same bundle and the full list back to the activity.
     */
    private val onClickListener = View.OnClickListener { v ->
        val clickItem = v.tag as ChapterItem
        chapterBundle.chapterId = clickItem.id
        chapterBundle.isReset = true
        mActivityListener.onChaptersLoaded(chapterBundle, mList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.layoutManager = LinearLayoutManager(context)
        mActivityListener = activity as ChapterMediaContract.ActivityListener
        // The list is passed by reference, so the adapter and the listener callback see the same
        // ArrayList.
        adapter = ChapterListAdapter(context!!, mList, onClickListener)
        recycler_view.adapter = adapter
    }

    /**
     * Does nothing until onViewCreated has built the adapter, so calls made before the view exists
     * are dropped.
     */
    fun highlightChapter(id: String) {
        adapter?.let {
            it.setSelectedId(id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(bundle: ChapterBundle, list: ArrayList<ChapterItem>): ChapterListFragment {
            val fragment = ChapterListFragment()
            fragment.chapterBundle = bundle
            fragment.mList = list
            return fragment
        }
    }
}

/*
 * Shows one chapter's notes as a paged list, where each row holds up to the host activity's column
 * count of notes. The chapter comes from the qid and chapter_id strings in the activity's "bundle"
 * intent extra, and an optional keyword narrows it. A refresh, a load-more or a keyword search all
 * call requestNoteList, which asks for page pageIndex + 1 of 20. Responses that are still current
 * reach workflowListener, which ends the loading indicators, parses the notes into pager.lines and
 * redraws. The adapter reads rows only through dataSource, and taps come back through
 * adapterListener to open a note's detail.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.AutoNoteHelper
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.adapter.CourseNoteListByChapterSearchRecyclerViewAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceData
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceLineData
import com.drarotix.qun.activity.room.pen.fragment.data.IPageGrid
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class CourseNoteListByChapterSearchFragment : BaseFragment(), XRecyclerView.LoadingListener {
    /**
     * Pages loaded since the last refresh; the next request asks for page pageIndex + 1, so 0
     * means the next result replaces the list.
     */
    private var pageIndex = 0

    // Bumped on every refresh so responses to requests issued before it are ignored.
    private var requestGeneration = 0

    private val pager: PagerEntity = PagerEntity()

    /**
     * Holds the displayed rows and the search keyword that requests, parsing and regrouping share;
     * each row is one CourseNoteIntroduceLineData of up to a column count of notes.
     */
    inner class PagerEntity {
        val lines = ArrayList<CourseNoteIntroduceLineData>()
        var keyword: String? = null

        // Flattens every row and repacks the notes into rows of the activity's current column
        // count. It returns false and leaves the list as is for a non-IPageGrid activity or an
        // empty list. For example, rows of 3, 3 and 1 notes with a count of 2 become rows of 2, 2,
        // 2 and 1.
        fun regroupLines(activity: Activity?): Boolean {
            if (activity !is IPageGrid) return false
            if (!ValueUtil.isNonEmptyArrayList(lines)) {
                return false
            }
            val dstLines = ArrayList<CourseNoteIntroduceLineData>()
            val gridCount: Int = activity.getColumnCount()
            var index = 0
            val size: Int = lines.size
            for (i in 0 until size) {
                // Always takes the head, so after size passes every old row is gone and the new
                // rows keep the notes in their former order.
                val srcLines = lines.removeAt(0).lines
                val srcLineSize = srcLines.size
                for (j in 0 until srcLineSize) {
                    ++index
                    // index counts notes in the current new row: the first note opens a row, and
                    // reaching gridCount resets the count so the next note opens another.
                    if (index == 1) {
                        dstLines.add(CourseNoteIntroduceLineData())
                    }
                    dstLines[dstLines.size - 1].lines.add(srcLines[j])
                    if (index == gridCount) {
                        index = 0
                    }
                }
            }
            lines.clear()
            lines.addAll(dstLines)
            return true
        }
    }

    private val dataSource = object : BaseAdapter.AdapterDataSource {
        override fun getItem(position: Int): CourseNoteIntroduceLineData {
            // A position outside the list yields an empty row instead of an exception.
            if (position in 0..<pager.lines.size) {
                return pager.lines[position]
            }
            return CourseNoteIntroduceLineData()
        }

        override fun count(): Int {
            return pager.lines.size
        }
    }

    private var recyclerView: XRecyclerView? = null

    private var adapter: CourseNoteListByChapterSearchRecyclerViewAdapter? = null

    private val adapterListener = object : BaseAdapter.OnAdapterLsn {
        // adapter里视图的点击事件都会交由这里处理，打开对应的笔记详情
        override fun onItemClick(position: Int, clicked: View?) {
            val v = clicked ?: return
            val it = dataSource.getItem(position)
            // The clicked view's tag is the note's index inside the row; a missing, non-Int or
            // out-of-range tag ignores the tap.
            val subPosition = v.getTag()
            if (subPosition !is Int || subPosition < 0 || subPosition >= (it?.lines?.size ?: 0)) {
                return
            }
            val activity = recyclerView?.context as Activity
            val bundle = activity.intent.getBundleExtra("bundle")
            val qid = bundle?.getString("qid", "") ?: ""
            // Non-numeric ids parse to 0, and the check below only requires both strings to be
            // non-empty; only a note with a positive uid opens its detail.
            val qidInt = try {
                qid.toLong()
            } catch (e: Exception) {
                0L
            }
            val chapterId = bundle?.getString("chapter_id", "") ?: ""
            val chapterIdInt = try {
                chapterId.toLong()
            } catch (e: Exception) {
                0L
            }
            if (!ValueUtil.isNotEmpty(qid) || !ValueUtil.isNotEmpty(chapterId)) {
                return
            }
            val line = it?.lines?.get(subPosition)
            val noteId = line?.uid ?: 0L
            if (noteId > 0) {
                AutoNoteHelper.jumpToNoteDetail(recyclerView?.context as Activity, qidInt, chapterIdInt, noteId)
            }
        }
    }

    /**
     * Failure ends both the refresh and the load-more indicators so neither keeps spinning.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(
            json: JSONObject, errorNumber: Int, errMsg: String
        ) {
            super.onFailedInUiThread(json, errorNumber, errMsg)
            recyclerView?.refreshComplete()
            recyclerView?.loadMoreComplete()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // On success the load-more indicator is ended only inside parseNoteDetails, when a
            // page comes back empty.
            recyclerView!!.refreshComplete()

            parseNoteDetails(json)

            adapter!!.notifyDataSetChanged()
        }
    }

    /** 解析服务器返回的课程笔记信息  */
    private fun parseNoteDetails(json: JSONObject) {
        try {
            val activity = getActivity()
            if (activity !is IPageGrid) return
            // This clearing runs before the empty check, so a refresh that returns no notes leaves
            // the list empty.
            if (pageIndex == 0 && ValueUtil.isNonEmptyArrayList(pager.lines)) {
                pager.lines.clear()
            }
            // pageIndex advances before reading; an empty or missing note_detail_list undoes it so
            // the next load-more asks for the same page again.
            ++pageIndex

            val noteArray = json.optJSONArray("note_detail_list")
            if (!ValueUtil.isNonEmptyJsonArray(noteArray)) {
                --pageIndex
                recyclerView!!.loadMoreComplete()
                return
            }

            val length = noteArray!!.length()
            // Each page starts a fresh row. With 3 columns a 20-note page fills six rows plus a
            // seventh of 2, and the next page opens a new row instead of topping that one up;
            // regroupLines repacks them.
            var index = 0
            for (i in 0 until length) {
                ++index
                val onoteObj = noteArray.optJSONObject(i)

                val noteData = CourseNoteIntroduceData()
                CourseNoteIntroduceData.fillFromJson(onoteObj!!, noteData)

                if (index == 1) {
                    pager.lines.add(CourseNoteIntroduceLineData())
                }
                pager.lines.get(pager.lines.size - 1).lines.add(noteData)

                if (index == activity.getColumnCount()) {
                    index = 0
                }
            }
        } catch (e: NullPointerException) {
            // A non-object element makes the !! above throw; notes already added stay and
            // pageIndex keeps its increment.
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_course_note_by_chapter_list, container, false)
        return view
    }

    /**
     * Must run before any request, since requestNoteList takes its activity from recyclerView's
     * context.
     */
    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.setLoadingListener(this)

        recyclerView?.setHeaderBackgroundResourceColor(R.color.gray_f6)

        adapter = CourseNoteListByChapterSearchRecyclerViewAdapter(dataSource, adapterListener)
        val mgr = LinearLayoutManager(view.context)
        mgr.setAutoMeasureEnabled(true)

        recyclerView?.setHasFixedSize(true)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setLayoutManager(mgr)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setEmptyView(view.findViewById<View?>(R.id.empty_txt))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // initView must come first, or requestNoteList would find no recycler view and send
        // nothing.
        onRefresh()
    }

    /**
     * The reset makes the next success replace the list, and the bump makes earlier in-flight
     * responses be dropped.
     */
    override fun onRefresh() {
        pageIndex = 0
        ++requestGeneration
        requestNoteList()
    }

    override fun onLoadMore() {
        requestNoteList()
    }

    fun requestNoteList() {
        val activity = recyclerView?.context
        if (activity !is Activity) return
        val bundle = activity.intent.getBundleExtra("bundle")

        val qid = bundle?.getString("qid", "") ?: ""
        val chapterId = bundle?.getString("chapter_id", "") ?: ""
        // Without a qid no request is sent; chapter_id is sent even when empty, and keyword only
        // when set.
        if (!ValueUtil.isNotEmpty(qid)) {
            return
        }
        val builder = ApiEnqueue.Builder("/v2/class/chapter/note/book/detail/list")
        builder.addInt("page", pageIndex + 1).addInt("limit", 20)
        builder.addString("qid", qid)
        builder.addString("chapter_id", chapterId)
        if (ValueUtil.isNotEmpty(pager.keyword)) {
            builder.addString("keyword", pager.keyword ?: "")
        }
        // Compared on response, so after a refresh or search a late answer only ends the load-more
        // indicator and leaves the list alone.
        val generation = requestGeneration
        ApiWorkflow.request(this, builder, object : OnWorkflowListener() {
            // Nothing else holds this listener, so the workflow keeps it strongly.
            override fun isWeak(): Boolean = false

            override fun onFailedInUiThread(
                json: JSONObject, errorNumber: Int, errMsg: String
            ) {
                if (generation != requestGeneration) {
                    recyclerView?.loadMoreComplete()
                    return
                }
                workflowListener.onFailedInUiThread(json, errorNumber, errMsg)
            }

            override fun onSuccessInUiThread(json: JSONObject) {
                if (generation != requestGeneration) {
                    recyclerView?.loadMoreComplete()
                    return
                }
                workflowListener.onSuccessInUiThread(json)
            }
        })
    }

    /**
     * The keyword applies to every later request, including load-more; a null or empty one drops
     * the filter. Nothing happens before the view is attached.
     */
    fun searchByKeyword(keyword: String?) {
        val clsActivity = recyclerView?.context
        if (clsActivity !is Activity) return
        pager.keyword = keyword
        onRefresh()
    }

    fun regroupPages() {
        // Repacks the loaded notes to the current column count and redraws; a non-IPageGrid
        // activity leaves everything as is.
        if (activity is IPageGrid) {
            pager.regroupLines(activity)
            adapter?.notifyDataSetChanged()
        }
    }
}

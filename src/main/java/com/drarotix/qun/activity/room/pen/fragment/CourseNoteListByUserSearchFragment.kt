/*
 * Shows a paged, keyword-filterable list of a student's course notes, packed into rows whose width
 * is the host activity's column count. onRefresh resets the page and bumps a generation counter.
 * requestNotes then reads qid, course_id and uid from the activity intent's "bundle" extra and
 * asks for the next page of 20. Responses from older generations are dropped; current ones reach
 * workflowListener, which appends rows through appendNotes and redraws. The adapter reads rows
 * from pager.items through dataSource, regroupPages re-packs loaded rows to the current column
 * count, and tapping a note opens its detail through AutoNoteHelper.
 */
package com.drarotix.qun.activity.room.pen.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.AutoNoteHelper
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.adapter.CourseNoteListByUserSearchRecyclerViewAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceData
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceLineData
import com.drarotix.qun.activity.room.pen.fragment.data.IPageGrid
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class CourseNoteListByUserSearchFragment : BaseFragment(), XRecyclerView.LoadingListener {

    /**
     * Counts pages already loaded. The next request asks for pageNo + 1, and appendNotes leaves it
     * raised only when a page actually brings notes.
     */
    private var pageNo: Int = 0
    // Bumped on every refresh; responses to requests sent before it are ignored.
    private var requestGen: Int = 0
    private var recyclerView: XRecyclerView? = null
    private val pager = PagerEntity()

    private var adapter: CourseNoteListByUserSearchRecyclerViewAdapter? = null

    private val dataSource = object : BaseAdapter.AdapterDataSource {
        // An out-of-range position yields an empty row instead of throwing, so the adapter never
        // indexes past pager.items.
        override fun getItem(position: Int): CourseNoteIntroduceLineData {
            return if (position >= 0 && position < pager.items.size) {
                pager.items[position]
            } else {
                CourseNoteIntroduceLineData()
            }
        }

        override fun count(): Int {
            return pager.items.size
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_note_by_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)

        // The first load must come after initView: requestNotes needs recyclerView's context to be
        // an Activity, and before initView recyclerView is null, so nothing would be sent.
        onRefresh()
    }

    private fun initView(view: View) {

        recyclerView = view.findViewById<View>(R.id.recycler_view) as XRecyclerView?
        recyclerView?.setLoadingListener(this)
        recyclerView?.setHeaderBackgroundResourceColor(R.color.gray_f6)

        adapter = CourseNoteListByUserSearchRecyclerViewAdapter(dataSource, adapterListener)

        val layoutManager = LinearLayoutManager(view.context)
        layoutManager.setAutoMeasureEnabled(true)

        recyclerView?.setHasFixedSize(true)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setEmptyView(view.findViewById(R.id.empty_txt))
    }

    /**
     * The keyword is stored and a refresh started only once the view exists. If this is called
     * before onViewCreated, the keyword is not kept.
     */
    fun setKeyword(keyword : String?){

        val act = recyclerView?.getContext()
        if (act is Activity) {

            pager.keyword = keyword
            onRefresh()
        }
    }

    fun requestNotes() {

        val act = recyclerView?.getContext()
        if (act is Activity) {


            val intent: Intent = act.intent
            val bundle = intent.getBundleExtra("bundle")
            val qid = bundle?.getString("qid", "")?:""
            val courseId : String = bundle?.getString("course_id", "")?:""
            val uid : String = bundle?.getString("uid", "")?:""

            // Without a qid no request is made.
            if (ValueUtil.isNotEmpty(qid)) {

                val url = "/v2/class/student/note/book/detail/list"
                val builder = ApiEnqueue.Builder(url)
                // The server page is 1-based, so the first request after a refresh sends page 1.
                builder.addInt("page", pageNo + 1)
                        .addInt("limit", 20)
                builder.addString("qid", qid)
                builder.addString("course_id", courseId)
                builder.addString("uid", uid)

                if (ValueUtil.isNotEmpty(pager.keyword)) {
                    builder.addString("keyword", pager.keyword?:"")
                }

                // Captures the generation for this request. For example, a refresh while page 2 is
                // in flight raises requestGen from 3 to 4, so the late page-2 response, tagged 3,
                // is ignored.
                val gen = requestGen
                ApiWorkflow.request(this, builder, object : OnWorkflowListener() {
                    // Nothing else holds this listener, so the workflow keeps it strongly.
                    override fun isWeak(): Boolean = false

                    override fun onFailedInUiThread(json: JSONObject, apiCode: Int, errMsg: String) {
                        if (gen == requestGen) workflowListener.onFailedInUiThread(json, apiCode, errMsg)
                    }

                    override fun onSuccessInUiThread(json: JSONObject) {
                        if (gen == requestGen) workflowListener.onSuccessInUiThread(json)
                    }
                })
            }
        }
    }

    override fun onLoadMore() {
        requestNotes()
    }

    override fun onRefresh() {
        // Resetting pageNo makes appendNotes clear the old rows when the first page arrives, so
        // the old rows stay visible until then.
        pageNo = 0
        requestGen++
        requestNotes()
    }

    /**
     * Only re-packs when the host implements IPageGrid, then redraws every row.
     */
    fun regroupPages() {
        if (activity is IPageGrid) {
            pager.regroup(activity)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * A failure stops both the refresh and load-more indicators. A success stops only the refresh
     * indicator, appends the page and redraws.
     */
    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, apiCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, apiCode, errMsg)
            recyclerView?.refreshComplete()
            recyclerView?.loadMoreComplete()
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            recyclerView!!.refreshComplete()
            appendNotes(json)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Holds the rows shown by the adapter and the current search keyword, which requestNotes sends
     * when non-empty.
     */
    inner class PagerEntity {
        val items = ArrayList<CourseNoteIntroduceLineData>()
        var keyword : String? = null

        // Rebuilds the rows so that each one holds the activity's column count of notes
        fun regroup(activity: Activity?): Boolean {
            // Returns false, leaving rows untouched, when the host gives no column count or there
            // are no rows.
            if (activity !is IPageGrid) return false
            if (!ValueUtil.isNonEmptyArrayList(items)) return false

            val newItems = ArrayList<CourseNoteIntroduceLineData>()
            // countInRow carries across old rows, so the notes are flattened and re-chunked. With
            // 3 columns, rows [a,b] and [c,d] become [a,b,c] and [d].
            var countInRow = 0
            val countInColumn = (activity as IPageGrid).getColumnCount()
            val len = items.size
            for (i in 0 until len) {
                // Consumes old rows from the front. The loop runs the original row count, so items
                // is empty afterwards and is then refilled from newItems.
                val lineData = items.removeAt(0)
                val size = lineData.lines.size
                for (j in 0 until size) {
                    countInRow++
                    if (countInRow == 1) {
                        newItems.add(CourseNoteIntroduceLineData())
                    }
                    val newLineData = newItems[newItems.size - 1]
                    newLineData.lines.add(lineData.lines[j])
                    if (countInRow == countInColumn) {
                        countInRow = 0
                    }
                }
            }

            items.clear()
            items.addAll(newItems)

            return true
        }
    }

    private fun appendNotes(json: JSONObject) {
        try {
            if (activity is IPageGrid) {
                // pageNo 0 marks the first page of a refresh, so the previous rows are discarded
                // before appending.
                if (pageNo == 0) {
                    if (ValueUtil.isNonEmptyArrayList(pager.items)) {
                        pager.items.clear()
                    }
                }

                pageNo++
                val array = json.optJSONArray("note_detail_list")
                // On an empty page, pageNo is restored so the next load-more asks for the same
                // page again, and the load-more indicator is stopped.
                if (!ValueUtil.isNonEmptyJsonArray(array)) {
                    pageNo--
                    recyclerView!!.loadMoreComplete()
                    return
                }

                val len = array!!.length()
                // countInRow restarts for every page, so each page begins a new row. With 3
                // columns, 20 notes give six full rows and one of 2, and the next page does not
                // fill that short row.
                var countInRow = 0
                // Notes are packed into rows of the activity's column count
                for (i in 0 until len) {
                    countInRow++
                    val item = array.optJSONObject(i)
                    val data = CourseNoteIntroduceData()
                    CourseNoteIntroduceData.fillFromJson(item!!, data)
                    if (countInRow == 1) {
                        pager.items.add(CourseNoteIntroduceLineData())
                    }
                    val lineData = pager.items[pager.items.size - 1]
                    lineData.lines.add(data)
                    if (countInRow == (activity as IPageGrid).getColumnCount()) {
                        countInRow = 0
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private val adapterListener = object : BaseAdapter.OnAdapterLsn {
        override fun onItemClick(position: Int, v: View?) {
            val view = v ?: return
            val lineData = dataSource.getItem(position)

            // The clicked view's tag holds the note's index within the row. A missing or
            // out-of-range tag ignores the click.
            val index = if (view.tag is Int) view.tag as Int else -1
            if (index < 0 || index >= lineData.lines.size) {
                return
            }

            val act = recyclerView?.context as Activity
            val intent: Intent = act.intent
            val bundle = intent.getBundleExtra("bundle")
            val qid = bundle?.getString("qid", "")?:""
            val uid : String = bundle?.getString("uid", "")?:""

            // Both qid and uid must be present to open a detail.
            if (!ValueUtil.isNotEmpty(qid) || !ValueUtil.isNotEmpty(uid)) {
                return
            }

            val data = lineData.lines[index]
            // Only notes with a positive chapterId open a detail. qunId and stuId stay 0 when
            // their strings do not parse as numbers.
            var qunId: Long = 0
            if (data.chapterId > 0) {
                try {
                    qunId = qid.toLong()
                } catch (e: Exception) {
                }
                var stuId: Long = 0
                try {
                    stuId = uid.toLong()
                } catch (e: Exception) {
                }
                val activity = recyclerView?.context as Activity
                AutoNoteHelper.jumpToNoteDetail(activity, qunId, data.chapterId, stuId)
            }
        }
    }
}

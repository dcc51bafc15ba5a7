/*
 * Loads paged lists from the server for one recycler view. Depending on mode, the list is either
 * course units with their chapters or class students, and the parsed rows go into public lists
 * that the adapters read. A caller passes the view and both adapters to reload, which requests the
 * next page for the current mode. The reply reaches the matching listener, which parses it into
 * chapterItems or studentItems and then attaches and notifies the right adapter. The page counters
 * and requestGen are shared state: a restart sets the pages to zero and bumps the generation, so
 * replies to older requests are dropped.
 */
package com.drarotix.qun.activity.room.pen.fragment.mgr

import android.app.Activity
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseChapterDataItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class CourseChapterOrUserDataSource {

    //1, 课文列表 ；2, 学生列表
    var mode: Int = 1
    /**
     * Flat rows for the chapter adapter, in server order: a unit header item (type 1) followed by
     * that unit's chapter items.
     */
    val chapterItems: ArrayList<CourseChapterDataItem> = ArrayList<CourseChapterDataItem>()
    val studentItems: ArrayList<UserBean> = ArrayList<UserBean>()
    private val pendingItems: ArrayList<CourseChapterDataItem> = ArrayList<CourseChapterDataItem>()

    /**
     * Sent as the keyword parameter only when T.isStringValid accepts it; searchByKeyword changes
     * it and restarts the load.
     */
    var keyword = ""

    private var recyclerView: XRecyclerView? = null
    private var chapterAdapter: BaseAdapter? = null
    private var studentAdapter: BaseAdapter? = null


    /**
     * Number of pages already loaded for each mode. The next request asks for this value plus one,
     * and a value of zero means the list is cleared when the next reply is parsed.
     */
    private var chapterPage: Int = 0
    private var studentPage: Int = 0
    // Bumped on every restart from page one; replies to requests sent before it are ignored.
    private var requestGen: Int = 0


    //页码是0代表调用刷新，这时候需要清空列表
    fun reload(
        recyclerView: XRecyclerView?,
        chapterAdapter: BaseAdapter?,
        studentAdapter: BaseAdapter?,
        refresh: Boolean
    ) {
        // The view and adapters are kept so the listeners and searchByKeyword can reuse them;
        // passing null replaces a stored one.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView
        }
        if (this.chapterAdapter != chapterAdapter) {
            this.chapterAdapter = chapterAdapter
        }
        if (this.studentAdapter != studentAdapter) {
            this.studentAdapter = studentAdapter
        }
        // When refresh is false the load restarts at page one. Both counters go to zero and the
        // generation is bumped, so a slower reply for an earlier page cannot append to the new
        // list.
        if (!refresh) {
            chapterPage = 0
            studentPage = 0
            requestGen++
        }
        // Only the list for the current mode is requested; the rows of the other list are left as
        // they are.
        if (mode == 1) {
            requestChapterList()
        } else {
            requestStudentList()
        }
    }

    private val chapterListener =
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                // On success this stops the refresh indicator, parses the page and refreshes the
                // adapter. The load-more indicator is stopped here only by the parser, when the
                // page comes back empty.
                val recyclerView = recyclerView!!
                recyclerView.stopRefresh()
                parseChapterList(json)
                updateAdapter()
            }

            // On failure both indicators stop and the page counter is unchanged, so the next
            // request asks for the same page again.
            override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
                super.onFailedInUiThread(json, errCode, errMsg)
                recyclerView?.stopRefresh()
                recyclerView?.stopLoadMore()
            }
        }

    /**
     * Wraps a shared listener so that a reply is forwarded only if requestGen still equals the
     * value captured when the request was built. For example, a page-2 request sent at generation
     * 3 is ignored if a search has since moved the generation to 4.
     */
    private fun latest(listener: OnWorkflowListener): OnWorkflowListener {
        val gen = requestGen
        return object : OnWorkflowListener() {
            // Nothing else holds this listener, so the workflow keeps it strongly.
            override fun isWeak(): Boolean = false

            override fun onSuccessInUiThread(json: JSONObject) {
                if (gen == requestGen) listener.onSuccessInUiThread(json)
            }

            override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
                if (gen == requestGen) listener.onFailedInUiThread(json, errCode, errMsg)
            }
        }
    }

    private val studentListener =
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                val recyclerView = recyclerView!!
                recyclerView.stopRefresh()
                parseStudentList(json)
                updateAdapter()
            }

            override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
                super.onFailedInUiThread(json, errCode, errMsg)
                recyclerView?.stopRefresh()
                recyclerView?.stopLoadMore()
            }
        }

    /**
     * Attaches the current mode's adapter if the view holds a different one, then notifies it so
     * the rows just parsed are shown.
     */
    private fun updateAdapter() {
        if (mode == 1) {
            if (recyclerView?.adapter != chapterAdapter) {
                recyclerView?.adapter = chapterAdapter
            }
            chapterAdapter?.notifyDataSetChanged()
        } else {
            if (recyclerView?.adapter != studentAdapter) {
                recyclerView?.adapter = studentAdapter
            }
            studentAdapter?.notifyDataSetChanged()
        }
    }

    private fun parseChapterList(json: JSONObject) {
        try {
            // The clear happens here, on the first reply after a restart, so the old rows stay
            // visible until new data arrives.
            if (chapterPage == 0 && T.isListValid(chapterItems)) {
                chapterItems.clear()
            }
            // The page is counted before the array is checked; if unit_list is empty or missing,
            // the else branch undoes the increment.
            chapterPage++

            val unitList = json.optJSONArray("unit_list")

            if (T.isArrayValid(unitList)) {
                // Unit id of the last row already in the list, or 0 when the list is empty or that
                // row has no chapter data; it is used to find a unit repeated across a page
                // boundary.
                var lastItemId = 0L
                if (T.isListValid(chapterItems)) {
                    val lastItem = chapterItems[chapterItems.size - 1]
                    lastItemId = lastItem.chapterData?.unitId ?: 0L
                }
                val len = unitList!!.length()
                for (i in 0 until len) {
                    val data = unitList.optJSONObject(i)
                    val unitId = data.optLong("id", 0L)
                    // Only a page's first unit can count as a repeat. If page 1 ended with
                    // chapters of unit 7 and page 2 starts with unit 7, no second header is added,
                    // but the unit 7 chapters from page 2 are still appended.
                    if (i == 0 && unitId > 0 && lastItemId > 0 && lastItemId == unitId) {
                        //说明与上一页有数据重复
                    } else {
                        // A unit without a positive id gets no header row, but its chapters are
                        // still appended.
                        if (unitId > 0) {
                            val item = CourseChapterDataItem()
                            item.type = 1 //1是单元
                            CourseChapterDataItem.fillFromJson(data, item)
                            chapterItems.add(item)
                        }
                    }
                    val chapterList = data.optJSONArray("chapter_list")
                    if (T.isArrayValid(chapterList)) {
                        val childLen = chapterList!!.length()
                        for (j in 0 until childLen) {
                            val chapterData = chapterList.optJSONObject(j)
                            val item = CourseChapterDataItem()
                            CourseChapterDataItem.fillFromJson(chapterData, item)
                            chapterItems.add(item)
                        }
                    }
                }
            } else {
                // No units means there is nothing more to load, so the counter goes back and a
                // later load-more asks for the same page.
                chapterPage--
                recyclerView!!.stopLoadMore()
            }
        } catch (e: NullPointerException) {
            // A null element in the reply arrays makes the loop throw and land here; rows added
            // before that point stay in the list.
            e.printStackTrace()
        }
    }

    private fun parseStudentList(json: JSONObject) {
        try {
            // Follows the chapter parser's page rules without the duplicate check: on page 0, any
            // existing rows are cleared first.
            if (studentPage == 0 && T.isListValid(studentItems)) {
                studentItems.clear()
            }
            studentPage++

            val jsonArray = json.optJSONArray("student_list")
            if (T.isArrayValid(jsonArray)) {
                val len = jsonArray!!.length()
                for (i in 0 until len) {
                    val item = jsonArray.optJSONObject(i)
                    val bean = UserBean()
                    bean.id = SJ.getLong(item, "uid")
                    bean.nickname = SJ.getString(item, "name")
                    bean.icon = SJ.getString(item, "icon")
                    studentItems.add(bean)
                }
            } else {
                studentPage--
                recyclerView!!.stopLoadMore()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun requestChapterList() {
        // Requires the view's context to be an Activity, whose launch intent carries the ids in
        // its "bundle" extra; otherwise no request is sent.
        if (recyclerView?.context !is Activity) {
            return
        }
        val intent = (recyclerView?.context as Activity).intent
        val bundle = intent.getBundleExtra("bundle")
        val cId = bundle?.getString("course_id", "") ?: ""
        val qid = bundle?.getString("qid", "") ?: ""
        // With chapterPage at 2 this asks for page 3 with 20 rows per page; qid and keyword are
        // added only when T.isStringValid accepts them.
        val builder = ApiEnqueue.Builder("/v2/class/note/chapter/list")
        //分页
        builder.addInt("page", chapterPage + 1).addInt("limit", 20)
        builder.addString("course_id", cId)
        if (T.isStringValid(qid)) {
            builder.addString("qid", qid)
        }
        if (T.isStringValid(keyword)) {
            builder.addString("keyword", keyword)
        }
        // Each request gets a new wrapper from latest, tagged with the generation current at this
        // moment.
        ApiWorkflow.request(recyclerView!!.context as Activity, builder, latest(chapterListener))
    }

    fun requestStudentList() {
        if (recyclerView?.context !is Activity) {
            return
        }
        val intent = (recyclerView?.context as Activity).intent
        val bundle = intent.getBundleExtra("bundle")

        val qid = bundle?.getString("qid", "") ?: ""
        val builder = ApiEnqueue.Builder("/v2/course/class/student/list")
        //分页
        builder.addInt("page", studentPage + 1).addInt("limit", 20)
        // Unlike the chapter request, this one always sends qid, even when it was read as an empty
        // string.
        builder.addString("qid", qid)
        if (T.isStringValid(keyword)) {
            builder.addString("keyword", keyword)
        }
        ApiWorkflow.request(recyclerView!!.context as Activity, builder, latest(studentListener))
    }

    /**
     * Stores the keyword and restarts the current mode from page one, using the view and adapters
     * already held. Before the first reload these are null, and the request returns without
     * sending.
     */
    fun searchByKeyword(key: String) {
        keyword = key
        reload(
            recyclerView,
            chapterAdapter,
            studentAdapter,
            false
        )
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    fun getChapterItem(position: Int): CourseChapterDataItem? {
        if (position >= 0 && position < chapterItems.size) {
            return chapterItems[position]
        }
        return null
    }

    fun getStudent(position: Int): UserBean? {
        if (position >= 0 && position < studentItems.size) {
            return studentItems[position]
        }
        return null
    }

    companion object

}

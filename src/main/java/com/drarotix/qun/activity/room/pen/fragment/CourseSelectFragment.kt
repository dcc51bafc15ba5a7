/*
 * Shows a paged list of courses related to the qid found in the host activity's "bundle" extra,
 * and opens the chapter-selection screen for a tapped course. onViewCreated sets up the recycler
 * view and calls onRefresh for page 1. If the account is a parent of that qid, it also fetches the
 * student list to learn whether there is exactly one child. Course pages arrive in
 * courseListListener and are appended to pagerEntity.courseItems, which the adapter reads through
 * dataSource. A tap by a parent opens the chapter screen at once; for anyone else,
 * checkCourseMember first asks the server whether the user is a course member.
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
import com.drarotix.qun.activity.room.pen.CourseChapterSelectListActivity
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.adapter.CourseSelectRecyclerViewAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseDataItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONArray
import org.json.JSONObject

class CourseSelectFragment : BaseFragment(), XRecyclerView.LoadingListener {
    /**
     * Page number of the last page asked for. It goes up before a load-more, is set to 1 on
     * refresh, and drops by one whenever a request is skipped, fails or returns no courses, so it
     * ends up pointing at the last page that actually loaded.
     */
    private var pageIndex = 0
    private var recyclerView: XRecyclerView? = null
    private var recyclerAdapter: CourseSelectRecyclerViewAdapter? = null
    /**
     * Shared by the adapter data source, the click handler and the request listeners, all of which
     * run on the UI thread.
     */
    private val pagerEntity = PagerEntity()

    private val dataSource: BaseAdapter.AdapterDataSource = object : BaseAdapter.AdapterDataSource {


        // Returns a blank placeholder item while the list is empty; otherwise position must lie
        // within courseItems.
        override fun getItem(position: Int): CourseDataItem {
            if (T.isNonEmptyArrayList(pagerEntity.courseItems)) {
                return pagerEntity.courseItems[position]
            }
            return CourseDataItem()
        }

        override fun count(): Int {
            return pagerEntity.courseItems.size
        }
    }
    private val adapterListener: BaseAdapter.OnAdapterLsn = object : BaseAdapter.OnAdapterLsn {


        override fun onItemClick(position: Int, clicked: View?) {
            val v = clicked ?: return
            // Ignores taps whose position no longer matches the list, for example after a refresh
            // has cleared it.
            if (position >= 0 && position < pagerEntity.courseItems.size) {
                val courseItem: CourseDataItem = pagerEntity.courseItems[position]
                // A missing extra or key yields "", which makes toLong below throw.
                val qid: String = (recyclerView!!.context as Activity)
                        .intent.getBundleExtra("bundle")
                        ?.getString("qid", "") ?: ""
                // An empty or non-numeric qid throws NumberFormatException here, is swallowed, and
                // the tap falls through to the membership check.
                try {
                    val qid_value = qid.toLong()
                    if (CacheMyAccountInfo.isParentOfQid(v.context, OnlineData.getAccountId(), qid_value)) {
                        // oneChild and uid come from studentListListener; uid stays "" unless that
                        // reply listed exactly one student. A course with no id is sent as "0".
                        val b = Bundle().apply {
                            putString("qid", qid)
                            putString("course_id", (courseItem.course?.id ?: 0L).toString())
                            putString("courseName", courseItem.course?.name ?: "")
                            putBoolean("oneChild", pagerEntity.oneChild)
                            putString("uid", pagerEntity.uid)
                        }

                        StartActivityUtils.startActivityWithBundle(recyclerView!!.context as Activity, b, CourseChapterSelectListActivity::class.java)
                        return
                    }
                } catch (e: Exception) {
                }

                //不是家长身份，检查是否为本课程的学生身份
                checkCourseMember(courseItem.course?.id ?: 0L, courseItem.course?.name)
            }
        }
    }
    /**
     * Sets oneChild only when student_list has exactly one entry; with two entries oneChild is
     * false and uid keeps its earlier value. A failed request also clears oneChild.
     */
    private val studentListListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            pagerEntity.oneChild = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val studentList: JSONArray? = json.optJSONArray("student_list")
            val length = studentList?.length() ?: 0
            pagerEntity.oneChild = length == 1
            if (pagerEntity.oneChild) {
                // Falls back to the literal string "0L" when the student has no uid.
                pagerEntity.uid = studentList?.optJSONObject(0)?.optString("uid", "0L") ?: "0L"
            }
        }
    }
    private val courseListListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
            // Undoes the increment so the next load-more asks for the same page again. Both
            // completion calls run because the failing request may have come from either gesture.
            pageIndex--
            recyclerView?.apply {
                refreshComplete()
                loadMoreComplete()
            }
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            recyclerView!!.refreshComplete()
            // Parsing happens before notifyDataSetChanged so the adapter sees the new count.
            parseCourseList(json)
            recyclerAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * A getter, so every access builds a new listener; checkCourseMember reads it once into a
     * local so the tag it sets is on the listener it sends.
     */
    private val memberCheckListener get() = object : OnWorkflowListener() {
        // Nothing else holds a listener made here, so the workflow keeps it strongly.
        override fun isWeak(): Boolean = false

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            super.onFailedInUiThread(json, errCode, errMsg)
        }

        override fun onSuccessInUiThread(json: JSONObject) {

            if (recyclerView?.context !is Activity) {
                return
            }

            // When the server says the user is not a member, a toast is shown and nothing is
            // opened.
            if (!SJ.getBoolean(json, "is_course_member")) {
                AppUtils.showShortToastRes(recyclerView!!.context, R.string.course_no_join)
                return
            }

            val qid: String = (recyclerView!!.context as Activity)
                    .intent.getBundleExtra("bundle")
                    ?.getString("qid", "") ?: ""
            val b = Bundle().apply {
                putString("qid", qid)
                val tags = tag
                // The course id and name travel through the listener's tag, set in
                // checkCourseMember just before the request; each request gets its own listener,
                // so a second tap before the first reply leaves them intact.
                if (tags is Array<*> && tags.size == 2) {
                    putString("course_id", tags[0] as String)
                    putString("courseName", tags[1] as String)
                }
            }
            StartActivityUtils.startActivityWithBundle(recyclerView!!.context as Activity, b, CourseChapterSelectListActivity::class.java)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_select_item_list, container, false)
    }

    override fun onLoadMore() {
        pageIndex++
        loadRelatedCourses(false)
    }

    /**
     * Old items are not cleared here; parseCourseList drops them only when the page-1 reply
     * arrives, so the list stays visible until then.
     */
    override fun onRefresh() {
        pageIndex = 1
        recyclerView?.setLoadingMoreEnabled(true)
        loadRelatedCourses(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)

        onRefresh()

        // Only a parent of a numeric qid triggers the student-list request; an empty or bad qid
        // skips it silently.
        val qid: String = (recyclerView?.context as Activity)
                .intent.getBundleExtra("bundle")
                ?.getString("qid", "") ?: ""
        if (T.isNotEmpty(qid)) {
            try {
                val qid_value = qid.toLong()
                if (CacheMyAccountInfo.isParentOfQid(view.context, OnlineData.getAccountId(), qid_value)) {
                    loadStudentList()
                }
            } catch (e: Exception) {
            }

        }


    }

    private fun parseCourseList(json: JSONObject) {
        try {
            // Page 1 replaces the list and later pages append to it. Clearing happens only on a
            // successful reply.
            if (1 == pageIndex && T.isNonEmptyArrayList(pagerEntity.courseItems)) {
                pagerEntity.courseItems.clear()
            }

            val courseList: JSONArray? = json.optJSONArray("course_list")
            if (T.isNonEmptyJsonArray(courseList)) {
                val length = courseList!!.length()
                for (i in 0 until length) {
                    val obj: JSONObject = courseList.optJSONObject(i)
                    CourseDataItem().run {
                        CourseDataItem.fillFromJson(obj, this)
                        pagerEntity.courseItems.add(this)
                    }
                }
            } else {
                // no more data: step back to the last loaded page
                --pageIndex
                recyclerView!!.loadMoreComplete()
            }

        } catch (e: NullPointerException) {
            // A null pointer during parsing is only logged, so the items parsed before it stay in
            // the list.
            e.printStackTrace()
        }
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.apply {
            setLoadingListener(this@CourseSelectFragment)
            setHeaderBackgroundResourceColor(R.color.gray_f6)
        }

        // The adapter holds no list of its own; it pulls count and items from dataSource and
        // reports taps to adapterListener.
        recyclerAdapter = CourseSelectRecyclerViewAdapter(dataSource, adapterListener)
        LinearLayoutManager(view.context).run {
            setAutoMeasureEnabled(true)
            recyclerView?.setHasFixedSize(true)
            recyclerView?.setNestedScrollingEnabled(false)
            recyclerView?.setLayoutManager(this)
        }
        recyclerView?.setAdapter(recyclerAdapter)
        // The empty view is shown while the adapter has no items.
        recyclerView?.setEmptyView(view.findViewById(R.id.empty_txt))
    }

    fun checkCourseMember(cid: Long, courseName: String?) {
        if (recyclerView?.context !is Activity) {
            return
        }
        ApiEnqueue.Builder("/v2/is/course/member").run {
            addLong("course_id", cid)
            val listener = memberCheckListener
            // The reply handler reads these two strings back as course_id and courseName; a null
            // name becomes "".
            listener.tag = arrayOf(cid.toString(), courseName ?: "")
            ApiWorkflow.request(this@CourseSelectFragment, this, listener)
        }
    }

    /**
     * Both early exits decrement pageIndex to undo the caller's change. Each page holds 20
     * courses, and useCache is passed to the workflow unchanged.
     */
    fun loadRelatedCourses(useCache: Boolean) {
        if (recyclerView?.context !is Activity) {
            pageIndex--
            return
        }

        val qid: String = (recyclerView?.context as? Activity)
                ?.intent?.getBundleExtra("bundle")
                ?.getString("qid", "") ?: ""
        if (!T.isNotEmpty(qid)) {
            pageIndex--
            return
        }

        ApiEnqueue.Builder("/v2/class/relate/course/list").run {
            addInt("page", this@CourseSelectFragment.pageIndex).addInt("limit", 20)
            addString("qid", qid)
            ApiWorkflow.request(this@CourseSelectFragment, this@run, courseListListener, useCache)
        }
    }

    /**
     * Always requests only page 1 with 20 students, enough to tell one child from several. This
     * request is tied to the activity rather than to the fragment.
     */
    fun loadStudentList() {

        if (recyclerView?.context !is Activity) {
            return
        }

        val qid: String = (recyclerView?.context as? Activity)
                ?.intent?.getBundleExtra("bundle")
                ?.getString("qid", "") ?: ""
        ApiEnqueue.Builder("/v2/course/class/student/list").run {
            addInt("page", 1).addInt("limit", 20)
            addString("qid", qid)
            ApiWorkflow.request(recyclerView!!.context as Activity, this@run, studentListListener, false)
        }
    }

    /**
     * An inner class, so each instance holds a reference to the fragment.
     */
    inner class PagerEntity {
        var oneChild: Boolean = false
        val courseItems: ArrayList<CourseDataItem> = arrayListOf()
        var uid: String = ""
    }


}

/*
 * Loads course chapters and interested courses for the portal and hands them to
 * ChapterContract.View. Chapter lists come from a live-chapter request whose result is saved as
 * JSON in CourseStore, so showCachedChapters can show the last result again without a new request.
 * Interested courses are fetched once and kept in courseListResponse. They are then shown four at
 * a time through pageCourses, whose page counter moves on with each call and goes back to zero
 * when a new list arrives.
 */
package com.drarotix.qun.activity.portal.course

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.portal.PortalFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.model.course.CourseBean
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class ChapterPresenter(private val activity: BaseActivity, val view: ChapterContract.View) : ChapterContract.Presenter {

    /**
     * Holds the last interested-courses response; while it is set, loadInterestedCourses pages
     * through it without sending a new request.
     */
    private var courseListResponse: ResponseBean02? = null
    private var page: Int = 0
    /**
     * Makes sure the ChapterFinish event is posted only the first time this presenter shows cached
     * chapters.
     */
    private var firstLoad = true

    override fun showCachedChapters() {
        val data = CourseStore.getSavedData()
        // An empty string means nothing is cached for this user, so nothing is shown.
        if (data.isNotEmpty()) {
            val responseBean = Xson().fromJsonClass(data, ResponseBean::class.java) as ResponseBean
            view.showChapters(responseBean.regedChapters!!, responseBean.unregedChapters!!, responseBean.total!!)
            if (firstLoad) {
                firstLoad = false
                EventBusUtils.post(PortalFragment.ChapterFinish())
            }
        }
    }

    override fun loadInterestedCourses() {
        val responseBean = courseListResponse
        if (null == responseBean) {
            val builder = ApiEnqueue.Builder("/v2/course/interested")
            ApiWorkflow.request(activity, builder, interestedListener, false, false, false)
        } else {
            view.showCourses(pageCourses(responseBean.courseList!!))
        }
    }

    fun setCourseListResponse(responseBean: ResponseBean02?) {
        this.courseListResponse = responseBean
    }

    fun setPage(page: Int) {
        this.page = page
    }

    private val interestedListener = object : BaseOnApiModelListener<ResponseBean02>() {
        override fun onSuccess(bean: ResponseBean02) {
            setCourseListResponse(bean)
            // The page is reset so that a new list starts at its first four courses.
            setPage(0)
            view.showCourses(pageCourses(bean.courseList!!))
        }
    }

    override fun loadLiveChapters(time: Long) {
        val builder = ApiEnqueue.Builder("/v2/course/live/get_chapter_list")
        builder.addParam("date", TimeUtil.formatTime(time, "yyyy-MM-dd"))
        ApiWorkflow.request(activity, builder, chapterListListener, false, false, false)
    }

    // Returns the next page of 4 courses, starting over from the first page after the last one.
    fun pageCourses(courses: List<CourseBean>): List<CourseBean> {
        // With page 0 and 10 courses, successive calls return the ranges 0-4, 4-8 and then 8-10,
        // after which page is 0 again.
        val fromIndex = page * 4
        val toIndex: Int
        if (courses.size > (page + 1) * 4) {
            // The pre-increment stores the next page before the end index is computed from it.
            toIndex = (++page) * 4
        } else {
            page = 0
            toIndex = courses.size
        }
        return courses.subList(fromIndex, toIndex)
    }

    private val chapterListListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(bean: ResponseBean) {
            // The bean is stored as JSON so that showCachedChapters can rebuild it later.
            val dataString = Gson().toJson(bean)
            CourseStore.saveData(dataString)
            view.showChapters(bean.regedChapters!!, bean.unregedChapters!!, bean.total!!)
        }

        // A failure leaves the cache unchanged and lets the view show its failure state.
        override fun onErrorMessage(bean: ResponseBean?, code: Int, message: String?) {
            super.onErrorMessage(bean, code, message)
            view.showRequestFailure()
        }
    }

    data class ResponseBean(
            @SerializedName("reged_chapter_list")
            var regedChapters: List<ChapterBean>? = ArrayList(),
            @SerializedName("unreged_chapter_list")
            var unregedChapters: List<ChapterBean>? = ArrayList(),
            @SerializedName("unreged_total")
            var total: Int? = 0
    ) : ApiResponse() {
        override fun toString(): String {
            return "ResponseBean(list=$regedChapters, otherList=$unregedChapters, total=$total)"
        }
    }

    data class ResponseBean02(
            @SerializedName("course_list")
            var courseList: ArrayList<CourseBean>? = ArrayList()
    ) : ApiResponse() {
        override fun toString(): String {
            return "ResponseBean02(list=$courseList)"
        }
    }
}

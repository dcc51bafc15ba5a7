/*
 * Drives a paged recommendation list. Cached items from RecommendStore are shown first, then pages
 * of 20 are fetched from the server and appended to recommendList, which is passed to the view
 * after each change. requestPage records the page number before the call, and requestListener
 * either appends the results or restores the previous page number. Only a first-page result
 * replaces the whole list and is written back to the cache. Opening or disliking an item also
 * sends a behavior report, and a dislike removes the item locally without waiting for the server.
 */
package com.drarotix.qun.activity.portal.recommend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorRoot
import com.drarotix.qun.engine.net.ApiWorkflow

class RecommendPresenter(private val activity: BaseActivity, val view: RecommendContract.View) : RecommendContract.Presenter {
    /**
     * Shared by the cache load, both listeners and dislikeCourse, and passed to the view each time
     * it changes.
     */
    val recommendList: MutableList<RecommendBean> = mutableListOf()
    /**
     * Holds the page most recently requested. The success listener reads it to decide whether to
     * clear the list and write the cache.
     */
    var page: Int = 1
        private set
    private var previousPage: Int = 1


    /**
     * Cached items are appended and shown at once. They stay on screen until a successful page 1
     * response clears and replaces them.
     */
    override fun reloadFromCache() {
        loadLocalData()
        requestPage(1)
    }

    /**
     * 加载缓存数据
     */
    private fun loadLocalData() {
        // Falls back to "[]" when nothing is stored, so the parsed list is empty.
        val cache = RecommendStore.cacheJson
        @Suppress("UNCHECKED_CAST")
        val list = Xson().fromJsonType(cache, object : TypeToken<List<RecommendBean>>() {}.type) as List<RecommendBean>
        recommendList.apply {
            addAll(list)
        }
        view.showRecommends(recommendList)
    }

    override fun loadNextPage() {
        requestPage(page + 1)
    }

    override fun refresh() {
        requestPage(1)
    }


    fun requestPage(page: Int) {
        // The page is stored before the request returns and restored if the request fails, so
        // loadNextPage after a failed request asks for that page number again.
        previousPage = this.page
        this.page = page

        ApiEnqueue.Builder("/v2/course/get_water_course_list").apply {
            // Each request asks for 20 items.
            put("limit", 20)
            put("page", page)
            ApiWorkflow.request(activity, this,
                    requestListener,
                    false, false, false)
        }
    }

    //请求结果
    /*{
        "data_list": [],
        "total": 0
    }*/
    data class ResponseBean(@SerializedName("data_list") val list: List<RecommendBean>? = mutableListOf(),
                            @SerializedName("total") val total: Int? = 0) : ApiResponse()


    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {
            // On page 1 the list is rebuilt rather than appended to, and only this page's items
            // are saved as the cache.
            if (page == 1) {
                recommendList.clear()
                val json = Gson().toJson(model.list)
                RecommendStore.saveCacheJson(json)
            }
            recommendList.addAll(model.list!!)
            view.showRecommends(recommendList)
            // Called after every successful response, whether or not the list is empty.
            view.showEmptyView()
        }

        override fun onErrorMessage(bean: ResponseBean?, code: Int, msg: String?) {
            super.onErrorMessage(bean, code, msg)
            page = previousPage
            view.showEmptyView()
        }
    }


    override fun openItem(item: RecommendBean) {

        // Any type other than "course" is handled as a chapter item. If the needed course object
        // is null, nothing is opened or reported.
        if (item.type == "course") {
            BehaviorReporter.setRoot(BehaviorRoot("0", "10"))
            item.course?.apply {
                LiveCourseUtils.openCourse(activity, "${this.id}")
                BehaviorReporter.reportBean(activity, BehaviorBean("${this.id}", "1", "0", "10", "0", "10"))
            }
        } else {
            item.chapter?.course?.apply {
                LiveCourseUtils.openChapter(activity, "${this.id}", "${item.chapter!!.id}", item.chapter!!.learnMethod)
                BehaviorReporter.reportBean(activity, BehaviorBean("${item.chapter!!.id}", "80", "0", "10", "0", "10"))
            }
        }
    }

    /**
     * category_id、type_id 大于0时才传入，is_teacher 为1表示屏蔽教师；
     * course_id、chapter_id 总是传入，课程类型时 chapter_id 为0
     */
    override fun dislikeCourse(recommendBean: RecommendBean, categoryId: Int, typeId: Int, isTeacher: Boolean, flag: Boolean) {
        ApiEnqueue.Builder("/v2/dislike_course").apply {
            // Later checks override earlier ones, so the value comes from the last option that
            // matches. For example, categoryId 5, typeId 3 and isTeacher false give 3, and no
            // filters give 1.
            var reportType = 1
            if (categoryId > 0) {
                this.put("category_id", categoryId)
                reportType = 2
            }
            if (typeId > 0) {
                this.put("type_id", typeId)
                reportType = 3
            }
            if (isTeacher) {
                this.put("is_teacher", 1)
                reportType = 4
            }

            reportDislikeBehavior(recommendBean, reportType)

            if (recommendBean.type == "course") {
                this.put("course_id", recommendBean.course!!.id)
                this.put("chapter_id", 0)
            } else {
                this.put("course_id", recommendBean.chapter!!.course!!.id)
                this.put("chapter_id", recommendBean.chapter!!.id)
            }

            ApiWorkflow.request(activity, this, deleteListener, false, false, false)
        }

        // The item is removed and the view redrawn right away, whatever the outcome of the dislike
        // request.
        recommendList.remove(recommendBean)
        view.showRecommends(recommendList)
    }

    fun reportDislikeBehavior(recommendBean: RecommendBean, reportType: Int) {
        // Course items report the course id and other items report the chapter id. The chosen
        // reportType goes into value.
        val id = if (recommendBean.type == "course") {
            recommendBean.course!!.id
        } else {
            recommendBean.chapter!!.id
        }
        BehaviorBean("$id", "51", "0", "10", "0", "10").apply {
            value = "$reportType"
            BehaviorReporter.reportBean(activity, this)
        }
    }

    private val deleteListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(model: ApiResponse) {
            // 屏蔽结果无需处理
        }
    }


}

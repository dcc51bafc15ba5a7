/*
 * Decides whether a lesson may start from the live status value, the current online time, the
 * chapter start time and the handout count. It also sends the start-live request.
 */
package com.drarotix.qun.activity.room.live.beforelesson

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.livedata.LiveStatusLiveData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isMajorDevice
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData

class BeforeLessonModel(
    val dataId: Int,
    val bean: EnterClassModel,
    val handoutCount: Int = 0,
    var isCurrentHandout: Boolean = false,
    private val status: LiveStatusLiveData = LiveStatusSupplier.statusLiveData,
) : BeforeLessonContract.IModel {
    /**
     * Builds from parcelled params but ignores params.status and isEnableStart, so status always
     * comes from the default supplier.
     */
    constructor(params: BeforeLessonParams) : this(params.dataId, params.bean, params.handoutCount, params.isCurrentHandout)

    /**
     * For audio lives the lead is 60,000 × 1000 = 60,000,000 ms; otherwise it is zero.
     */
    private val leadTimeMillis = if (bean.isAudioLive()) 60_000 * 1000L else 0L

    /**
     * The lead time is added to now before comparing. With start 10,000 and now 9,000, a zero lead
     * gives false and the audio lead gives true.
     */
    private fun isStartWindowOpen() = status.value == 0 && OnlineData.currentTime() + leadTimeMillis > bean.chapterStartTime
    /**
     * True only while the current time has not passed chapterStartTime.
     */
    private fun hasClassStarted() = status.value == 0 && OnlineData.currentTime() <= bean.chapterStartTime

    fun hasMultipleHandouts() = handoutCount > 1

    /**
     * Needs status 0, at least one handout, a time not yet past the start and a course that is not
     * an AI course.
     */
    fun canStartLesson() = status.value == 0 && handoutCount > 0 && hasClassStarted() && !bean.isAiCourse()
    fun canStartOnMajorDevice() = isStartWindowOpen() && bean.isMajorDevice()


    fun startLive(activity: BaseActivity, callback: BaseOnApiModelListener<*>) {
        // Posts qun, course and chapter ids with the token; ApiWorkflow delivers the result to
        // callback.
        val builder = ApiEnqueue.Builder("/v1/live/start_live")
        builder.addLong("qid", bean.qunId)
        builder.addLong("course_id", bean.courseId)
        builder.addLong("chapter_id", bean.chapterId)
        builder.addString("token", bean.token)
        ApiWorkflow.request(activity, builder, callback, true, true, true)
    }
}

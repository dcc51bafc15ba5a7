/*
 * Requests course plan dates from the server and passes the parsed dates, each with its chapters,
 * back through a CallBack. requestPlanDates builds the query and hands it to ApiWorkflow with one
 * shared listener. That listener's onSuccess forwards ResponseBean.dateList to onPlanLoaded.
 * ResponseBean, DateBean and ChapterBean are Gson-mapped holders with value equality over their
 * declared fields.
 */
package com.drarotix.qun.activity.live.plan

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class PlanDataSource(private val callBack: CallBack) {
    /**
     * One listener instance serves every call to requestPlanDates. Only onSuccess is overridden
     * here.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(bean: ResponseBean) {
            callBack.onPlanLoaded(bean.dateList)
        }
    }

    interface CallBack {
        /**
         * The list passed in holds DateBean items, so callers must cast its elements.
         */
        fun onPlanLoaded(list: List<*>)
    }

    fun requestPlanDates(
        fragment: BaseFragment, courseId: Int, chapterId: Int,
        startDate: String, endDate: String
    ) {
        val builder = ApiEnqueue.Builder("/v2/course/plan/date/list")
        builder.addInt("course_id", courseId)
        // A negative chapterId leaves out chapter_id, so -1 sends only course_id and the two
        // dates; 0 and above are sent.
        if (chapterId >= 0) {
            builder.addInt("chapter_id", chapterId)
        }
        // Dates are sent as given, without checks, under start_date and end_date.
        builder.addString("start_date", startDate)
        builder.addString("end_date", endDate)
        // The fragment is passed to ApiWorkflow along with the builder, and the response reaches
        // requestListener.
        ApiWorkflow.request(fragment, builder, requestListener)
    }

    class ResponseBean : ApiResponse() {
        /**
         * This field is filled from date_list and stays empty when the key is absent, because Gson
         * builds this class through its no-argument constructor.
         */
        @SerializedName("date_list")
        var dateList: List<DateBean> = listOf()

        override fun toString(): String {
            return "ResponseBean(dateList=$dateList)"
        }

        /**
         * Equality and hash depend only on dateList, not on any fields inherited from ApiResponse.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseBean) return false

            if (dateList != other.dateList) return false

            return true
        }

        override fun hashCode(): Int {
            return dateList.hashCode()
        }
    }

    class DateBean {
        @SerializedName("date")
        var date: String = ""

        @SerializedName("chapter_list")
        var chapterList: List<ChapterBean> = listOf()

        override fun toString(): String {
            return "DateBean(date=$date, chapterList=$chapterList)"
        }

        /**
         * Compares the date, then every chapter in order through ChapterBean.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DateBean) return false

            if (date != other.date) return false
            if (chapterList != other.chapterList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = date.hashCode()
            result = 31 * result + chapterList.hashCode()
            return result
        }
    }

    /**
     * One chapter row. ChapterAdapter treats unitId 0 as a chapter with no unit and shows seq and
     * unitSeq as the numbers.
     */
    class ChapterBean {
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("name")
        var name: String = ""

        @SerializedName("cdate")
        var cDate: String = ""

        // first:关联课程第一章节
        @SerializedName("first")
        var first: Int = 0

        @SerializedName("segment_end_time")
        var segmentEndTime: Int = 0

        @SerializedName("segment_start_time")
        var segmentStartTime: Int = 0

        @SerializedName("seq")
        var seq: Int = 0

        @SerializedName("start_time")
        var startTime: Int = 0

        @SerializedName("unit_id")
        var unitId: Int = 0

        @SerializedName("unit_name")
        var unitName: String = ""

        @SerializedName("unit_seq")
        var unitSeq: Int = 0

        override fun toString(): String {
            return "ChapterBean(id=$id, name=$name, cDate=$cDate, first=$first, segmentEndTime=$segmentEndTime, segmentStartTime=$segmentStartTime, seq=$seq, startTime=$startTime, unitId=$unitId, unitName=$unitName, unitSeq=$unitSeq)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChapterBean) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (cDate != other.cDate) return false
            if (first != other.first) return false
            if (segmentEndTime != other.segmentEndTime) return false
            if (segmentStartTime != other.segmentStartTime) return false
            if (seq != other.seq) return false
            if (startTime != other.startTime) return false
            if (unitId != other.unitId) return false
            if (unitName != other.unitName) return false
            if (unitSeq != other.unitSeq) return false

            return true
        }

        /**
         * Combines the fields in declaration order with multiplier 31. The fields are the same
         * ones compared in equals, so equal beans hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + cDate.hashCode()
            result = 31 * result + first
            result = 31 * result + segmentEndTime
            result = 31 * result + segmentStartTime
            result = 31 * result + seq
            result = 31 * result + startTime
            result = 31 * result + unitId
            result = 31 * result + unitName.hashCode()
            result = 31 * result + unitSeq
            return result
        }
    }
}

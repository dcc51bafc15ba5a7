/*
 * Maps one course entry from a JSONObject onto mutable, setter-based fields. The top-level
 * fromJson reads msec from the outer object and every other field from its nested "course_info"
 * object. It then builds a fresh CourseClass and MarketingInfo from objects nested inside
 * course_info. Each fromJson is a static helper that fills an instance supplied by the caller, and
 * every write goes through ?. so a null target is left as nothing. Only some fields have getters,
 * so most parsed values are stored and not read in this class.
 */
package com.drarotix.qun.activity.live.chat.courselink.model

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class CourseData {
    /**
     * msec stays at Long.MIN_VALUE until setMsec runs. The Gson name only affects Gson
     * serialization, not the manual fromJson below.
     */
    @SerializedName("msec")
    private var msec: Long = Long.MIN_VALUE
    private var id: Long = 0
    private var name = ""
    private var cover = ""
    private var longCover = ""
    private var intro: String = ""
    private var kind: Int = 0
    private var primary: Boolean = false
    /**
     * The defaults for courseStatus (1) and category (2) only last on instances never passed to
     * fromJson, which always overwrites both with the values read for "status" and "category".
     */
    private var courseStatus: Int = 1
    private var category: Int = 2
    private var createTime: Long = 0
    private var extraText: String = ""
    private var extraInfo: String = ""
    private var is365Type: Boolean = false
    private var grouping: Boolean = false
    private var spiking: Boolean = false
    private var quaning: Boolean = false
    private var vipCourse: Boolean = false
    private var flag = 1
    /**
     * Both nested objects are null until fromJson, which always replaces them with new instances
     * on a non-null target.
     */
    private var courseClass: CourseClass? = null
    private var marketingInfo: MarketingInfo? = null

    fun setCourseClass(courseClass: CourseClass?) {
        this.courseClass = courseClass
    }

    fun getCourseClass(): CourseClass? {
        return courseClass
    }

    fun setMarketingInfo(marketingInfo: MarketingInfo?) {
        this.marketingInfo = marketingInfo
    }

    fun getMarketingInfo(): MarketingInfo? {
        return marketingInfo
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun getId(): Long {
        return id
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getName(): String {
        return name
    }

    fun setCover(cover: String) {
        this.cover = cover
    }

    fun getCover(): String {
        return cover
    }

    fun setLongCover(longCover: String) {
        this.longCover = longCover
    }

    fun setIntro(intro: String) {
        this.intro = intro
    }

    fun setKind(kind: Int) {
        this.kind = kind
    }

    fun setPrimary(primary: Boolean) {
        this.primary = primary
    }

    fun setCourseStatus(courseStatus: Int) {
        this.courseStatus = courseStatus
    }

    fun setCategory(category: Int) {
        this.category = category
    }

    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }

    fun setIs365Type(is365Type: Boolean) {
        this.is365Type = is365Type
    }

    fun setGrouping(grouping: Boolean) {
        this.grouping = grouping
    }

    fun setSpiking(spiking: Boolean) {
        this.spiking = spiking
    }

    fun setQuaning(quaning: Boolean) {
        this.quaning = quaning
    }

    fun setVipCourse(vipCourse: Boolean) {
        this.vipCourse = vipCourse
    }

    fun setMsec(msec: Long) {
        this.msec = msec
    }

    fun getMsec(): Long {
        return msec
    }

    /**
     * Schedule and pricing for the course's class: price and specialPrice are kept as strings,
     * while realPrice is an Int read from a separate key.
     */
    class CourseClass {
        private var id: Long = 0
        private var qid: Long = 0
        private var startTime: Long = 0
        private var regEndTime: Long = 0
        private var classHour: Int = 0
        private var price: String = ""
        private var specialPrice: String = ""
        private var status: Int = 1
        private var classCount: Int = 0
        private var updateClassHour: Int = 0
        private var realPrice: Int = 0

        fun setId(id: Long) {
            this.id = id
        }

        fun setQid(qid: Long) {
            this.qid = qid
        }

        fun setStartTime(startTime: Long) {
            this.startTime = startTime
        }

        fun setRegEndTime(regEndTime: Long) {
            this.regEndTime = regEndTime
        }

        fun setClassHour(classHour: Int) {
            this.classHour = classHour
        }

        fun setPrice(price: String) {
            this.price = price
        }

        fun setSpecialPrice(specialPrice: String) {
            this.specialPrice = specialPrice
        }

        fun setStatus(status: Int) {
            this.status = status
        }

        fun setClassCount(classCount: Int) {
            this.classCount = classCount
        }

        fun setUpdateClassHour(updateClassHour: Int) {
            this.updateClassHour = updateClassHour
        }

        fun setRealPrice(realPrice: Int) {
            this.realPrice = realPrice
        }

        fun getPrice(): String {
            return price
        }

        fun getSpecialPrice(): String {
            return specialPrice
        }

        companion object {
            /**
             * Fills an existing CourseClass and creates nothing itself. With a null cc no setter
             * runs. Every key is snake_case except "realPrice". Status is written with the value
             * read for "status", so the field default of 1 is replaced.
             */
            fun fromJson(obj: JSONObject?, cc: CourseClass?) {
                cc?.setId(SJ.getLong(obj, "id", 0L))
                cc?.setQid(SJ.getLong(obj, "qid", 0L))
                cc?.setStartTime(SJ.getLong(obj, "start_time", 0L))
                cc?.setRegEndTime(SJ.getLong(obj, "reg_end_time", 0L))
                cc?.setClassHour(SJ.getInt(obj, "class_hour",0))
                // getStringByKeys takes the default first and then the object and key, which is a
                // different argument order from getLong and getInt.
                cc?.setPrice(SJ.getStringByKeys("",obj, "price"))
                cc?.setSpecialPrice(SJ.getStringByKeys("",obj, "special_price"))
                cc?.setStatus(SJ.getInt(obj, "status", 0))
                cc?.setClassCount(SJ.getInt(obj, "class_count",0))
                cc?.setUpdateClassHour(SJ.getInt(obj, "update_class_hour",0))
                cc?.setRealPrice(SJ.getInt(obj, "realPrice",0))
            }
        }
    }

    class Org {

        companion object
    }

    class MarketingInfo {
        private var saleChapterId: Long = 0
        private var registered = false

        fun getSaleChapterId(): Long {
            return saleChapterId
        }

        fun isRegistered(): Boolean {
            return registered
        }

        fun setSaleChapterId(saleChapterId: Long) {
            this.saleChapterId = saleChapterId
        }

        fun setRegistered(registered: Boolean) {
            this.registered = registered
        }

        companion object {
            /**
             * registered is true only for an integer 1, so 0 or 2 both give false.
             */
            fun fromJson(obj: JSONObject?, info: MarketingInfo?) {
                info?.setRegistered(SJ.getInt(obj,"registered",0) == 1)
                info?.setSaleChapterId(SJ.getLong(obj,"sale_chapter_id",0L))
            }
        }
    }

    /**
     * Comparing to true turns a missing marketingInfo into false rather than null.
     */
    fun isRegistered(): Boolean {
        return marketingInfo?.isRegistered() == true
    }

    companion object {
        fun fromJson(obj: JSONObject?, data: CourseData?) {
            // msec is read from the outer object, unlike every other field, which comes from
            // course_info.
            data?.setMsec(SJ.getLong(obj,"msec"))
            val courseInfo = SJ.getJSONObject(obj,"course_info")
            data?.setId(SJ.getLong(courseInfo, "id", 0L))
            data?.setName(SJ.getStringByKeys("",courseInfo, "name"))
            data?.setCover(SJ.getStringByKeys("",courseInfo, "cover"))
            data?.setLongCover(SJ.getStringByKeys("", courseInfo, "long_cover"))
            // Kind and primary are read from their own keys; primary is true only for an integer 1.
            data?.setKind(SJ.getInt(courseInfo, "kind", 0))
            data?.setPrimary(SJ.getInt(courseInfo, "primary", 0) == 1)
            data?.setIntro(SJ.getStringByKeys("",courseInfo,"intro"))
            data?.setCourseStatus(SJ.getInt(courseInfo, "status", 0))
            data?.setCategory(SJ.getInt(courseInfo, "category", 0))
            data?.setCreateTime(SJ.getLong(courseInfo, "ctime", 0L))
            // Each flag follows the same rule as primary; for example, a grouping value of 2
            // leaves grouping false.
            data?.setIs365Type(SJ.getInt(courseInfo, "type365", 0) == 1)
            data?.setGrouping(SJ.getInt(courseInfo, "grouping", 0) == 1)
            data?.setSpiking(SJ.getInt(courseInfo, "spiking", 0) == 1)
            data?.setQuaning(SJ.getInt(courseInfo, "quaning", 0) == 1)
            data?.setVipCourse(SJ.getInt(courseInfo, "is_vip_ourse", 0) == 1)

            // The new CourseClass replaces any earlier one before it is filled. When data is null,
            // getCourseClass() yields null, so CourseClass.fromJson sets nothing.
            data?.setCourseClass(CourseClass())
            val cc = SJ.getJSONObject(courseInfo,"course_class")
            CourseClass.fromJson(cc, data?.getCourseClass())

            // Same pattern as courseClass: replace the object first, then fill it from
            // course_info's "marketing_info".
            data?.setMarketingInfo(MarketingInfo())
            val mi = SJ.getJSONObject(courseInfo, "marketing_info")
            MarketingInfo.fromJson(mi, data?.getMarketingInfo())
        }
    }
}

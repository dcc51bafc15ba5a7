/*
 * Holds the entry state of a live, AI or recorded lesson room, filled either by Gson through the
 * SerializedName keys or by the JSONObject constructor, which reads the server response key by
 * key. The constructor derives role flags from the nested user object and passes the raw JSON to
 * EnterClassSupplierUtils. For AI courses it then rewrites liveStatus and startTime from the
 * current time and the play supplier's total duration. The query methods combine liveStatus,
 * learnMethod, type365/packageType and the role flags to tell the room's mode. A lazily created
 * Marketing object holds link-course counters that hasLinkCourses reads.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract
import com.drarotix.qun.activity.room.IRoom
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.StarBean
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.xson.Xson

import org.json.JSONObject

import kotlinx.parcelize.Parcelize

/**
 * Keep protects the field names from shrinking, so reflection-based Gson mapping still matches.
 * Parcelize writes only the primary-constructor properties into a Parcel.
 */
@Keep
@Parcelize
class EnterClassModel(
    override var qunId: Long = 0,
    @SerializedName("course_id")
    override var courseId: Long = 0,
    @SerializedName("chapter_id")
    override var chapterId: Long = 0,
    var category: Int = 0,
    @SerializedName("course_cover")
    var courseCover: String = "",
    var title: String = "",
    override var token: String = "",
    @SerializedName("learn_method")
    var learnMethod: Int = 0,
    @SerializedName("live_status")
    var liveStatus: Int = 0,
    var host: HostBean = HostBean(),
    var isCompere: Boolean = false,
    var isMaster: Boolean = false,
    var isTeacher: Boolean = false,
    var day: Int = 0,
    @SerializedName("allow_record_screen")
    var isAllowRecordScreen: Boolean = false,
    @SerializedName("open_video")
    var isOpenVideo: Boolean = false,
    @SerializedName("main_screen")
    var mainScreen: String = "",
    @SerializedName("chapter_start_time")
    var chapterStartTime: Long = 0L,
    @SerializedName("chapter_end_time")
    var chapterEndTime: Long = 0L,
    @SerializedName("start_time")
    var startTime: Long = 0L,
    @SerializedName("room_open_second")
    var aiOpenSecond: Int = 0,
    @SerializedName("video_ahead_second")
    var videoAheadSecond: Int = 0,
    @SerializedName("class_over_second")
    var aiFinishSecond: Int = 0,
    @SerializedName("ai_live")
    var isAI: Int = 0,
    @SerializedName("forbid_speech")
    var hasForbidSpeech: Int = 0,
    private var type365: Int = 0,
    @SerializedName("package_type")
    var packageType: Int = 0,
    var userBean: UserBean = UserBean(),
    @SerializedName("encourage_info")
    var starInfo: StarBean? = null,
    @SerializedName("marketing")
    var marketing: Marketing? = null,
    @SerializedName("interact_version")
    var interactVersion: Int = 0,
    @SerializedName("scene_type")
    var sceneType: Int = 0,
    @SerializedName("allow_capture")
    private var allowCapture: Int = 0,
    @SerializedName("exam_count")
    var examCount: Int = 0,
    @SerializedName("pre_live_image")
    var preLiveImage: String = "",
    @SerializedName("test_pop")
    var ignoreTryLearn: Int = 0,
    @SerializedName("video_screenshot_mode")
    var videoScreenshotMode: Int = 0,

    @SerializedName("interaction_chat")
    var interactionChat: Int = 0,
    // 回放/点播的视频列表
    @SerializedName("video_list")
    var video_list: ArrayList<LiveVideoItem>? = null,
    // 视频模式（见 LiveStateUtil.Model）
    @SerializedName("video_mode")
    var video_model: Int = 0,
    @SerializedName("http_url")
    var http_url: String = "",
) : IRoom, Parcelable {
    // This is not a primary-constructor property, so Parcelize does not write it, and it is null
    // after the model is read back from a Parcel.
    var subQunList: ArrayList<SubQunBean>? = null

    // The user object is parsed first because isTeacher and isMaster depend on its role; head and
    // assistant also count as master. Absent keys fall back to the optX or SJ defaults, and qunId
    // is read from "qid".
    constructor(liveClassObject: JSONObject) : this() {
        userBean = UserBean.parse(liveClassObject.optJSONObject("user"))
        isTeacher = userBean.role == RoleInClass.ROLE_TEACHER
        isMaster = userBean.role == RoleInClass.ROLE_TEACHER || userBean.role == RoleInClass.ROLE_ASSISTANT
                || userBean.role == RoleInClass.ROLE_HEAD
        qunId = liveClassObject.optLong("qid")
        courseId = liveClassObject.optLong("course_id")
        chapterId = liveClassObject.optLong("chapter_id")
        category = liveClassObject.optInt("category")
        // Only a present, non-empty sub_live_qun object produces a list, always with exactly one
        // entry; otherwise subQunList keeps its previous value.
        liveClassObject.optJSONObject("sub_live_qun")?.run {
            if (T.isNonEmptyJsonObject(this)) {
                subQunList = arrayListOf(
                    SubQunBean(
                        id = SJ.getLong(this, "id", 0L),
                        name = SJ.optString("", this, "name")
                    )
                )
            }
        }
        day = liveClassObject.optInt("course_replay_days")
        isAllowRecordScreen = liveClassObject.optInt("allow_record_screen") == 1
        title = liveClassObject.optString("name")
        courseCover = liveClassObject.optString("course_cover")
        token = liveClassObject.optString("token")
        liveClassObject.apply {
            // These two fall back to -1 rather than 0 when the key is absent, so a missing value
            // stays apart from a real zero.
            learnMethod = optInt("learn_method", -1)
            liveStatus = optInt("live_status", -1)
            isOpenVideo = SJ.getInt(this, "open_video") == 1
            mainScreen = SJ.getString(this, "main_screen")
            chapterStartTime = SJ.getLong(this, "chapter_start_time")
            chapterEndTime = SJ.getLong(this, "chapter_end_time")
            startTime = SJ.getLong(this, "start_time")
            isCompere = SJ.getBoolean(this, "is_compere", false)
            // The host is replaced only when the key exists; otherwise the default HostBean from
            // the primary constructor stays.
            optJSONObject("host")?.let { jsonObject ->
                host = Gson().fromJson(jsonObject.toString(), HostBean::class.java)
            }
            type365 = SJ.getInt(this, "type365")
            packageType = SJ.getInt(this, "package_type")
        }
        // encourage_info is read from inside the user object, not from the top level of the
        // response.
        liveClassObject.optJSONObject("user")?.optJSONObject("encourage_info")?.let {
            starInfo = Xson().fromJsonClass(it.toString(), StarBean::class.java)
        }
        // update forbid speech flag
        hasForbidSpeech = SJ.getInt(liveClassObject, "forbid_speech")

        isAI = SJ.getInt(liveClassObject, "ai_live")
        aiOpenSecond = SJ.getInt(liveClassObject, "room_open_second")
        videoAheadSecond = SJ.getInt(liveClassObject, "video_ahead_second")
        aiFinishSecond = SJ.getInt(liveClassObject, "class_over_second")
        ignoreTryLearn = liveClassObject.optInt("test_pop", 0)
        videoScreenshotMode = liveClassObject.optInt("video_screenshot_mode", 0)
        // adjust4Ai runs after these calls, and after isAI, aiFinishSecond, videoAheadSecond and
        // chapterStartTime have been set, because it reads all of them.
        EnterClassSupplierUtils.register(liveClassObject)
        EnterClassSupplierUtils.cacheRoom(liveClassObject)
        adjust4Ai()
        // Only a non-empty marketing object updates the counters, creating Marketing on demand;
        // hasPushLinkCourse is left as it was.
        liveClassObject.optJSONObject("marketing")?.apply {
            if (T.isNonEmptyJsonObject(this)) {
                innerMarketing().assocCount = SJ.getInt(this, "assoc_count", 0)
                val sentCount = SJ.getInt(this, "sented_count", 0)
                updateLinkCourseCount(sentCount)
            }
        }

        interactVersion = SJ.getInt(liveClassObject, "interact_version")
        sceneType = SJ.getInt(liveClassObject, "scene_type")
        allowCapture = SJ.getInt(liveClassObject, "allow_capture")
        examCount = SJ.getInt(liveClassObject, "exam_count")
        preLiveImage = liveClassObject.optString("pre_live_image", "")
        interactionChat = SJ.getInt(liveClassObject, "interaction_chat", 0)
    }

    // Can be negative: with videoAheadSecond 300 and aiOpenSecond 600 it gives -300.
    val chatBeginSeconds: Int
        get() = videoAheadSecond - aiOpenSecond

    // The 1000L multiplier keeps the product in Long; chapterStartTime 1_000_000 with
    // videoAheadSecond 30 gives 970_000.
    fun getVideoStartMillis(): Long {
        return chapterStartTime - videoAheadSecond * 1000L
    }

    // For AI courses only, this forces the interact room type to 1 and turns hand-up off. It then
    // sets liveStatus to 2 (finished), 0 (not started) or 1 (in class). The finished check comes
    // first, and startTime is aligned to chapterStartTime in the finished and in-class cases.
    private fun adjust4Ai() {
        if (!isAiCourse()) {
            return
        }
        InteractNeRoomSupplier.getRoom().type = 1
        InteractNeRoomSupplier.setHandUp(false)
        if (isAiFinished()) {
            // 已下课
            liveStatus = 2
            startTime = chapterStartTime
        } else if (isAiNotStart()) {
            // 未上课
            liveStatus = 0
        } else {
            // 上课中
            liveStatus = 1
            startTime = chapterStartTime
        }
    }

    private fun isAiFinished(): Boolean {
        // chapterStartTime：真直播开始时间
        // videoStartTime：视频开播时间=真直播开始时间-视频提前播放时间
        // videoEndTime：视频播放结束时间=视频开播时间+总时长
        // aiFinishTime：下课时间=视频播放结束时间+下课到结束的时间间隔
        val currentTimeMillis = OnlineData.getCurrentTime()
        // Example: chapterStartTime 10_000_000 and videoAheadSecond 60 give videoStart 9_940_000.
        // A total duration of 1_800_000 gives end 11_740_000, and aiFinishSecond 120 gives finish
        // 11_860_000. totalDuration is added directly to these millisecond times.
        val videoStartTime = chapterStartTime - videoAheadSecond * 1000
        val totalDuration = RoomPlaySupplier.getTotalDuration()
        val videoEndTime = videoStartTime + totalDuration
        val aiFinishTime = videoEndTime + aiFinishSecond * 1000
        return currentTimeMillis > aiFinishTime
    }

    // Compares only against chapterStartTime, so the early video window before it still counts as
    // not started.
    fun isAiNotStart(): Boolean {
        val currentTimeMillis = OnlineData.getCurrentTime()
        val openTime = chapterStartTime
        return currentTimeMillis < openTime
    }

    // packageType 1 or 2 marks a 365 course, and packageType 3 marks a multi course (see
    // isMultiCourse), so the two checks never both hold.
    fun is365Course(): Boolean {
        return type365 == 2 && packageType in 1..2
    }

    fun isDoubleVideo(): Boolean {
        return learnMethod == LearnMethod.DOUBLE_VIDEO
    }


    // Needs an exact string match; any other or empty mainScreen gives false.
    fun isMainVideo(): Boolean {
        return "main_video" == mainScreen
    }

    /**
     * 是否适用多视角课程
     */
    fun isMultiVideo(): Boolean {
        return learnMethod == LearnMethod.DOUBLE_VIDEO
                || learnMethod == LearnMethod.LIVE_CLASSROOM
    }

    fun isMultiCourse(): Boolean {
        return type365 == 2 && packageType == 3
    }

    // True for assistant and head roles, which are master but not teacher.
    fun isAssistant(): Boolean {
        return isMaster && !isTeacher
    }

    // Unlike isInLesson, this also counts NOT_START as live mode.
    val isLiveMode: Boolean
        get() = (LiveStateUtil.State.NOT_START == liveStatus || LiveStateUtil.State.LIVING == liveStatus
                || LiveStateUtil.State.PAUSE == liveStatus)

    fun isInLesson(): Boolean {
        return LiveStateUtil.State.LIVING == liveStatus || LiveStateUtil.State.PAUSE == liveStatus
    }

    // True when the host pushes from a named device other than "app". Failing that, it is true
    // when the push uuid is set and differs from this device's uuid.
    fun hasPushDevice(): Boolean {
        return if (host.pushDevice.isNotEmpty() && host.pushDevice != "app") {
            true
        } else host.pushUuid.isNotEmpty() && host.pushUuid != DeviceUuidUtils.getDeviceUuid(Xnw.getApp())
    }

    // Masters never get capture permission, whatever allow_capture says.
    val isAllowCapture: Boolean
        get() = allowCapture == 1 && !isMaster

    // 互动类型 1旧版本互动 2新版本互动 3不能互动
    fun isDisableInteract(): Boolean {
        return interactVersion > 2
    }

    fun isAiCourse(): Boolean {
        return isAI == 1
    }

    fun isDoubleCourse(): Boolean {
        return sceneType == SCENE_TYPE_DOUBLE
    }

    fun isDoubleSchool(): Boolean {
        return isDoubleCourse() && !isMaster
    }

    @Deprecated("")
    fun isRecordLesson(): Boolean {
        return learnMethod == 2 || learnMethod == 4
    }

    fun isBookCourse(): Boolean {
        return category == 6
    }

    // Reads the role directly, so it does not depend on the isMaster or isTeacher flags.
    fun isStudent(): Boolean {
        return userBean.role == RoleInClass.ROLE_STUDENT
    }

    /**
     * 是否可以连名
     */
    fun enableHandUp(): Boolean {
        // Both the supplier's hand-up flag and the LIVING status must hold; adjust4Ai clears the
        // flag for AI courses.
        return InteractNeRoomSupplier.isHandUp() && isLiving()
    }

    /**
     * 是否正在上课
     */
    fun isLiving(): Boolean {
        return liveStatus == LiveStateUtil.State.LIVING
    }

    // Together with isWaitStartTime this splits NOT_START by time: past chapterStartTime means
    // waiting for the speaker, and equal time counts as still waiting for the start.
    fun isWaitSpeaker(): Boolean {
        return liveStatus == LiveStateUtil.State.NOT_START && OnlineData.getCurrentTime() > chapterStartTime
    }

    fun isWaitStartTime(): Boolean {
        return liveStatus == LiveStateUtil.State.NOT_START && OnlineData.getCurrentTime() <= chapterStartTime
    }

    /**
     * 是否录播课 或者 回放课程
     */
    fun isReplayOrRecordCourse(): Boolean {
        // && binds tighter than ||, so this reads !isLiveMode || (isOrder && !isAiCourse()).
        return !isLiveMode || LearnMethod.isOrder(this) && !isAiCourse()
    }

    // Creates Marketing on first use, so callers get a non-null object from then on.
    private fun innerMarketing(): Marketing {
        if (null == marketing) {
            marketing = Marketing()
        }
        return marketing!!
    }

    fun markPushLinkCourse(hasPushLinkCourse: Boolean) {
        innerMarketing().hasPushLinkCourse = hasPushLinkCourse
    }

    fun updateLinkCourseCount(sentedCount: Int) {
        innerMarketing().sentedCount = sentedCount
    }

    // Masters always get false. AI courses in live mode decide early from the presenter's list or
    // the push flag. Otherwise live mode checks sent/pushed, replay or record also accepts
    // assocCount, and the presenter's list size is the last fallback.
    fun hasLinkCourses(activity: BaseActivity): Boolean {
        if (isMaster) {
            // 老师以及助教不显示相关课程
            return false
        }
        if (isAiCourse() && isLiveMode) {
            // ai 课
            if (isAiNotStart()) {
                // ai未开始，不显示相关课程
                return false
            }
            // If the activity does not provide a presenter, an AI live course falls through to the
            // general checks below.
            if (activity is CourseLinkDialogContract.IGetPresenter) {
                val size = getCourseLinkListSize(activity)
                return size > 0 || innerMarketing().hasPushLinkCourse
            }
        }
        var haveLinkCourses = isLiveMode && (innerMarketing().sentedCount > 0 || innerMarketing().hasPushLinkCourse)

        haveLinkCourses =
            haveLinkCourses || isReplayOrRecordCourse() && (innerMarketing().assocCount > 0
                    || innerMarketing().sentedCount > 0 || innerMarketing().hasPushLinkCourse)

        if (!haveLinkCourses && activity is CourseLinkDialogContract.IGetPresenter) {
            haveLinkCourses = getCourseLinkListSize(activity) > 0
        }

        return haveLinkCourses
    }

    // A null presenter counts as an empty list, giving 0.
    private fun getCourseLinkListSize(presenter: CourseLinkDialogContract.IGetPresenter): Int {
        return presenter.getCourseLinkDialogPresenter()?.size() ?: 0
    }

    fun isLiveClassroom(): Boolean {
        return learnMethod == LearnMethod.LIVE_CLASSROOM
    }
}

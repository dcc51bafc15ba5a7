/*
 * Decides where to send the user for one chapter after fetching its details from the server.
 * loadChapterDetail starts the request, and the listener hands audio and exam chapters to their
 * own workflows; for any other chapter it parses a ChapterItem and calls jump. jump builds an
 * EnterClassModel and fills lessonParams. It then opens the bought chapter, enters the class for a
 * testable chapter, or opens a web page for the rest. chapterItem and enterClassModel are set by
 * the listener and jump, so the later steps run only after a successful response.
 */
package com.drarotix.qun.activity.room.utils

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.utils.JumpAudioRoomWorkflow
import com.drarotix.qun.activity.live.utils.JumpChapterExamWorkflow
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.ChapterItemJSON
import com.drarotix.qun.activity.room.model.DatumItem
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.model.isPureAi
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class JumpRoomWorkflow(
        private val activity: BaseActivity,
        private val lessonParams: LessonParams
) {
    /**
     * Null until a successful response carries a chapter that is neither audio nor exam.
     */
    private var chapterItem: ChapterItem? = null
    private var enterClassModel: EnterClassModel? = null

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            log(" activity=$activity")
            BaseActivityUtils.resetTooFastTimer()
            val chapter = SJ.getJSONObject(json, "chapter")
            // An empty or missing chapter object ends the flow here after a log line, and nothing
            // is opened.
            if (!T.isNonEmptyJsonObject(chapter)) {
                log(" error: api response.")
                return
            }
            requireNotNull(chapter)
            //检测
            val learnMethod = SJ.getInt(chapter, "learn_method")
            if (learnMethod == LEARN_METHOD_AUDIO) {
                // Learn method 8 is handed to JumpAudioRoomWorkflow with an empty first argument,
                // and chapterItem stays unset.
                activity.let { JumpAudioRoomWorkflow("", activity, lessonParams).execute() }
                return
            }
            if (learnMethod == LEARN_METHOD_EXAM) {
                val qunJson = QunsContentProvider.getQunJSON(activity, OnlineData.getUserId(), lessonParams.qunId)
                // The user counts as master only when the qun's local record exists and QunSrcUtil
                // says so.
                val isMaster = qunJson != null && QunSrcUtil.isQunMaster(qunJson)
                val examItem = JumpChapterExamWorkflow.parseExamItem(chapter)
                // If no exam item can be parsed, nothing is opened.
                if (examItem != null) {
                    JumpChapterExamWorkflow.jumpToExam(activity, lessonParams, examItem, isMaster)
                }
                return
            }
            chapterItem = ChapterItemJSON.parseChapterItem(chapter)
            jump()
        }
    }

    fun loadChapterDetail() {
        val api = ApiEnqueue.Builder("/v2/course/chapter/detail")
        // The chapter id from lessonParams is the only parameter, and the answer arrives in
        // workflowListener.
        api.addLong("id", lessonParams.chapterId)
        ApiWorkflow.request(activity, api, workflowListener)
    }

    private fun canTakeTest(): Boolean {
        // False when no chapter has been parsed yet or when allowTest is zero or negative.
        return if (chapterItem != null && chapterItem!!.allowTest > 0) {
            true
        } else false
    }

    private fun jumpLiveCourse(activity: BaseActivity, lessonParams: LessonParams, item: ChapterItem) {
        LiveCourseUtils.jumpChapter(activity, lessonParams, item)
    }

    private fun buildEnterClassModel(item: ChapterItem) : EnterClassModel {
        val bean = item.courseBean
        // A missing course bean gives role 0, which makes the user neither master nor teacher.
        val role = bean?.role ?: 0
        val model = EnterClassModel()
        val enterClassInfo = JSONObject()
        EnterClassSupplierUtils.register(enterClassInfo)

        model.qunId = lessonParams.qunId
        model.courseId = lessonParams.courseId
        model.chapterId = lessonParams.chapterId
        // Roles 1 and 4 both count as master, but only role 1 counts as teacher; the ids come from
        // lessonParams, not from the chapter item.
        model.isMaster = role == 1 || role == 4
        model.isTeacher = role == 1
        model.isAllowRecordScreen = true
        model.learnMethod = item.learnMethod
        model.liveStatus = item.liveStatus
        model.title = item.title
        model.courseCover = item.cover

        val videoItems = ArrayList<LiveVideoItem>()
        val datumList: ArrayList<DatumItem>? = item.itemList
        if(datumList != null) {
            for(i in datumList.indices) {
                // Only the third and tenth components are used: the item type and its url object.
                val (_, _, type, _, _, _, _, _, _, url) = datumList[i]
                // Only items typed "video" that have a url object become playable, and the same
                // url fills both the 480p and 720p slots.
                if("video" == type && url != null){
                    val video = LiveVideoItem()
                    video.video_480p_url = url.url
                    video.video_720p_url = url.url
                    video.duration = url.duration
                    videoItems.add(video)
                }
            }
        }
        RoomPlaySupplier.setupFromModel(model, videoItems)
        return model
    }

    private fun jump() {
        val item = chapterItem!!
        enterClassModel = buildEnterClassModel(item)
        lessonParams.learnMethod = item.learnMethod
        // AI live holds when any monk flag file exists on the device or the chapter is pure AI.
        lessonParams.isAiLive = MonkAIUtils.hasMonkAi() || item.isPureAi()
        // Order matters, because a bought chapter opens directly even when tests are allowed. For
        // example, isPaid 0 with allowTest 1 reports a behaviour and enters the class, while
        // isPaid 0 with allowTest 0 opens the web page.
        if (item.isPaid == 1) {   // bought: enter the chapter
            jumpLiveCourse(activity, lessonParams, item)
            log(" jump chapter $lessonParams")
        } else if (canTakeTest()) { // 能测试
            val b = BehaviorReporter.createBehavior("" + lessonParams.chapterId, "80")
            BehaviorReporter.reportBean(activity, b)
            jumpVideo(activity)
            log(" jump video $lessonParams")
        } else {    // 不能测试，跳用户外联网页
            LiveCourseUtils.jumpH5(activity, lessonParams.courseId.toString(), lessonParams.chapterId.toString())
            log(" jump h5 $lessonParams")
        }
    }

    private fun jumpVideo(activity: BaseActivity) {
        log(" jumpVideo " + lessonParams.chapterId)
        val chapter = chapterItem!!
        val enterClassUtil = EnterClassUtil(activity, chapter)
        enterClassUtil.enterClass(enterClassModel!!, lessonParams)
        EventBusUtils.post(JumpFlag())
    }

    companion object {
        private const val LEARN_METHOD_AUDIO = 8
        private const val LEARN_METHOD_EXAM = 9

        private fun log(s: String) {
            Log.d("JumpRoom", s)
        }
    }
}

/*
 * Opens an audio course chapter by fetching the course's audio chapter list and then choosing a
 * route from the target chapter's purchase state. execute sends the list request, and
 * onSuccessInUiThread parses the chapters into chapterList, finds the one whose id matches
 * lessonParams.chapterId and builds enterClassModel from the same response. A paid chapter
 * triggers a second enter-class request whose listener replaces enterClassModel before openReplay;
 * a chapter that allows a trial opens replay directly; otherwise the user goes to the qun course
 * or the course web page. openReplay reads all three fields with !!, so it must run only after
 * this parsing has set them.
 */
package com.drarotix.qun.activity.live.utils

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.RoleInClass
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.ChapterItemJSON
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.replay.ReplayActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class JumpAudioRoomWorkflow(s: String?, activity: Activity?,
                            private val jumpToQun: Boolean,
                            private val lessonParams: LessonParams):ApiWorkflow(s, false, activity) {

    private fun isAllowTest(chapter: ChapterItem) = chapter.allowTest > 0
    private fun requestEnterClass(params: LessonParams) {
        // Without a live activity nothing is sent, and the paid route ends silently.
        val liveActivity = liveActivity ?: return
        val builder = EnterClassUtil.createEnterRequest(params)
        ApiWorkflow.request(liveActivity, builder, listener, true)
    }

    private fun buildEnterClassModel(obj:JSONObject): EnterClassModel {
        val chapter = chapter!!
        // A missing course bean gives role 0, which makes the model neither master nor teacher.
        val role = chapter.courseBean?.role ?: 0
        val model = EnterClassModel()
        EnterClassSupplierUtils.register(obj)
        EnterClassSupplierUtils.cacheRoom(obj)
        model.qunId = lessonParams.qunId
        model.courseId = lessonParams.courseId
        model.chapterId = lessonParams.chapterId
        // 角色 1 为老师，4 为助教
        model.isMaster = (role == RoleInClass.ROLE_TEACHER) || (role == RoleInClass.ROLE_ASSISTANT)
        model.isTeacher = role == RoleInClass.ROLE_TEACHER
        model.isAllowRecordScreen = true

        val course = obj.optJSONObject("course")
        if(course != null){
            model.courseCover = course.optString("cover_url")
        }

        // 8: 音频课
        model.learnMethod = LearnMethod.ORDER_AUDIO
        return model
    }

    private fun openReplay() {
        val activity = liveActivity
        if (activity != null) {
            // The flag is stamped with the current time and posted only after the replay screen is
            // launched; the log line runs even when the activity is gone.
            val jump = JumpFlag(System.currentTimeMillis())
            ReplayActivity.launchWithChapterList(
                activity,
                enterClassModel!!,
                chapterList!!,
                chapter!!,
                lessonParams.getExtraCourseId()
            )
            EventBusUtils.post(jump)
        }
        FinishAlertDialog.log(" jump audio $lessonParams" )
    }

    override fun execute() {
        super.execute()
        val builder = ApiEnqueue.Builder("/v2/course/audio/chapter/list")
        builder.addLong("course_id", lessonParams.courseId)

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
    }

    private var chapterList: ArrayList<ChapterItem>? = null
    private var chapter:ChapterItem? = null
    private var enterClassModel:EnterClassModel? = null
    override fun onSuccessInUiThread(json: JSONObject) {
        super.onSuccessInUiThread(json)

        val chapterArr = SJ.getJSONArray(json, "chapter_list")
        if (!T.isNonEmptyJsonArray(chapterArr)) {
            AppUtils.showToastRes(liveActivity, R.string.str_audio_not_ready, false)
            return
        }
        // Past the check above the array is known to be non-empty; requireNotNull narrows its
        // type.
        requireNotNull(chapterArr)
        chapterList = arrayListOf()
        val count = chapterArr.length()
        for(i in 0 until count){
            val chapterObj = chapterArr.optJSONObject(i)
            if (T.isNonEmptyJsonObject(chapterObj)) {
                val chapterTemp = ChapterItemJSON.parseChapterItem(chapterObj!!)
                chapterTemp.learnMethod = LearnMethod.ORDER_AUDIO
                chapterList!!.add(chapterTemp)
                // Ids compare as strings, so chapterId 123 matches "123", and if several chapters
                // match the last one wins; every non-empty entry is kept in chapterList, matched
                // or not.
                if(chapterTemp.id == lessonParams.chapterId.toString()){
                    chapter = chapterTemp
                }
            }
        }
        if(chapter == null){
            FinishAlertDialog.log(" jump audio not found $lessonParams" )
            ToastUtil.showToast(R.string.search_no_content,0)
            return
        }
        val activity = liveActivity ?: return
        // Built before branching so openReplay has a model on the trial route; the paid route
        // overwrites it in listener.
        enterClassModel = buildEnterClassModel(json)
        // Checks run in order: isPaid of 1, then allowTest above 0, then jumpToQun; only the last
        // two routes post a plain JumpFlag.
        if(chapter!!.isPaid == 1){
            requestEnterClass(lessonParams)
            return
        } else if(isAllowTest(chapter!!)){
            val behaviorReportHelper = BehaviorReporter
            val bean = behaviorReportHelper.createBehavior(
                lessonParams.chapterId.toString(),
                "80"
            )
            behaviorReportHelper.reportBean(activity as BaseActivity, bean)
            openReplay()
            return
        } else if(jumpToQun){
            LiveCourseUtils.openQunCourse(activity,lessonParams.qunId,lessonParams.courseId.toString())
            FinishAlertDialog.log(" jump qun $lessonParams" )
            val ev = JumpFlag()
            EventBusUtils.post(ev)
        }else{
            LiveCourseUtils.openCourseH5(activity,lessonParams.courseId.toString(),lessonParams.chapterId.toString())
            FinishAlertDialog.log(" jump h5 $lessonParams" )
            val ev = JumpFlag()
            EventBusUtils.post(ev)
        }

    }
    /**
     * Defaults jumpToQun to false, so an unpaid chapter without a trial falls through to the
     * course web page.
     */
    constructor(s: String?, activity: Activity?, lessonParams: LessonParams):this(s,activity,false,lessonParams)
    private val listener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean = false
        override fun onSuccessInUiThread(json: JSONObject) {
            // A response without live_class leaves the earlier model in place and shows a
            // no-content toast instead of opening replay.
            val liveObj = json.optJSONObject("live_class")
            if (liveObj != null) {
                enterClassModel = EnterClassModel(liveObj)
                enterClassModel!!.isAllowRecordScreen = true
                openReplay()
            } else {
                ToastUtil.showToast(R.string.search_no_content,0)
            }
        }
    }
}

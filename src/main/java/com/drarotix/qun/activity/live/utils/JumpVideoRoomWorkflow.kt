/*
 * Sends the user to the right place for a chapter and, for playable chapters, enters the class and
 * starts replay. jumpToChapter stores the chapter, builds a local EnterClassModel from it and then
 * branches. Paid chapters request enter-class from the server. Chapters that allow a trial report
 * a behavior and replay at once. All others open the course group or the chapter's H5 page,
 * depending on isQunEntry. mEnterLiveClassListener replaces the model with the server's live_class
 * data before replay. mGetDetailListener parses a "chapter" reply and passes it to jumpToChapter.
 */
package com.drarotix.qun.activity.live.utils

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.ChapterItemJSON
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.JumpFlag
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONObject

class JumpVideoRoomWorkflow(
    private val activity: Activity,
    private val isQunEntry: Boolean,
    private val lessonParams: LessonParams,
) {
    /**
     * Both fields are set by jumpToChapter. startReplay dereferences both with !!, so replay
     * before jumpToChapter throws.
     */
    private var chapterItem: ChapterItem? = null
    private var enterClassModel: EnterClassModel? = null


    /**
     * Returns true only when a chapter is stored and its allowTest is above zero. No chapter, or
     * allowTest 0, gives false.
     */
    private fun isAllowTest(): Boolean {
        val chapterItem = chapterItem
        if(chapterItem != null)
            if(chapterItem.allowTest>0) return true
        return false
    }


    /**
     * Adds purpose=1 only when the launching intent's "from_where" extra is "menu_bak_mode". A
     * missing intent or extra counts as empty and adds nothing. The reply goes to
     * mEnterLiveClassListener.
     */
    private fun requestEnterClass(activity: BaseActivity, params: LessonParams) {
        val builder = EnterClassUtil.createEnterClassBuilder(params)
        val fromWhere = activity.intent?.getStringExtra("from_where") ?: ""
        if ("menu_bak_mode" == fromWhere) {
            builder.addInt("purpose", 1)
        }
        ApiWorkflow.request(activity, builder, mEnterLiveClassListener, true)
    }


    /**
     * Inside apply, register is called with an empty JSONObject before the model is filled.
     * Filling the model also hands its video list to RoomPlaySupplier.
     */
    private fun createEnterClassModel(item: ChapterItem): EnterClassModel {
        val model = EnterClassModel().apply {
            EnterClassSupplierUtils.register(JSONObject())
            fillEnterClassModel(item)
        }
        return model
    }

    /**
     * The activity is cast to BaseActivity on the paid and trial paths, so those paths need a
     * BaseActivity.
     */
    fun jumpToChapter(chapterItem: ChapterItem){
            this@JumpVideoRoomWorkflow.chapterItem = chapterItem
            enterClassModel = createEnterClassModel(chapterItem)

            // Payment is checked first, so the trial flag only matters for unpaid chapters.
            if (chapterItem.isPaid()) {
                log(" jump chapter $lessonParams")
                requestEnterClass(activity as BaseActivity, lessonParams)
            } else {
                if(isAllowTest()){
                    val behavior = BehaviorReporter.createBehavior(lessonParams.chapterId.toString(), "80")
                    BehaviorReporter.reportBean(activity as BaseActivity, behavior)
                    log(" jump video $lessonParams")
                    startReplay(activity as BaseActivity)
                }else {
                    if (isQunEntry) {
                        log(" jump qun $lessonParams")
                        LiveCourseUtils.jumpToCourseQun(activity, lessonParams.qunId, lessonParams.courseId.toString())
                        // JumpFlag is posted after the group jump but not after the H5 jump.
                        EventBusUtils.post(JumpFlag())
                    } else {
                        log(" jump h5 $lessonParams")
                        LiveCourseUtils.jumpToChapterH5(activity, lessonParams.courseId.toString(), lessonParams.chapterId.toString())
                    }
                }
            }
    }
    private val mGetDetailListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            log(" mGetDetailListener activity=$activity")
            BaseActivityUtils.resetTooFastTimer()
           val chapterJson=  SJ.getJSONObject(json, "chapter")
            // A missing or empty chapter object is logged and stops the flow without navigating.
            if(!T.isNonEmptyJsonObject(chapterJson)){
                log(" error: api response.")
                return
            }
            val chapterContainer =ChapterItemJSON.parseChapterItem(chapterJson!!)
            jumpToChapter(chapterContainer)

        }
    }

    private val mEnterLiveClassListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            val classObj = json.optJSONObject("live_class")
            log(" mEnterLiveClassListener activity=$activity ")
            if (classObj != null) {
                enterClassModel = EnterClassModel(classObj)

                // When the supplier's video list is empty, a not-ready toast is shown and the
                // supplier with the id from maxActiveId is unregistered instead of replaying.
                if (RoomPlaySupplier.videoList.isEmpty()) {
                    ToastUtil.show(R.string.str_video_not_ready)
                    EnterClassSupplierUtils.unregister(EnterClassSupplierUtils.maxActiveId())
                } else {
                    BaseActivityUtils.resetTooFastTimer()
                    startReplay(activity as BaseActivity)
                }
            } else {
                // Without live_class, a no-content toast is shown and the model built from the
                // chapter stays in place.
                ToastUtil.showWithDuration(R.string.search_no_content, 0)
            }
        }
    }


    /**
     * Enters the class with the stored chapter, the current model and the lesson params, then
     * posts JumpFlag.
     */
    private fun startReplay(activity: BaseActivity) {
        log(" ReplayActivity.jumpVideo ${lessonParams.chapterId}")
        EnterClassUtil(activity, chapterItem!!).enterClass(enterClassModel!!, lessonParams)
        EventBusUtils.post(JumpFlag())
    }


    companion object {
        /**
         * Every message is prefixed with the class name and added to FinishAlertDialog's log.
         */
        private fun log(s: String) {
            FinishAlertDialog.addLog("JumpVideoRoomWorkflow $s")
        }
    }
}

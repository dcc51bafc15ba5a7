package com.drarotix.qun.activity.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.live.model.isOrder
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.room.live.LiveSubActivity
import com.drarotix.qun.activity.room.live.MajorAudioActivity
import com.drarotix.qun.activity.room.live.MajorVideoActivity
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.replay.ReplayActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

/**
 * Enters a lesson room: builds the enter_class request, hands the EnterClassModel to the room
 * screens through their intent, and opens the screen that fits the lesson's state and the
 * user's role.
 */
class EnterClassUtil private constructor(
    private val activity: Activity?,
    private val chapter: ChapterItem?,
    private val isMaster: Boolean,
    private val hasPermission: Boolean
) {

    constructor(activity: Activity?, chapter: ChapterItem) : this(activity, chapter, false, false)

    constructor(activity: Activity?, isMaster: Boolean, hasPermission: Boolean) :
            this(activity, null, isMaster, hasPermission)

    /** Opens the room of a lesson whose EnterClassModel is already known. */
    fun enterClass(model: EnterClassModel, lessonParams: LessonParams) {
        val activity = activity as? BaseActivity ?: return
        if (lessonParams.sceneType >= 0) {
            model.sceneType = lessonParams.sceneType
        }
        val chapter = chapter
        if (chapter != null && (model.isOrder() || LiveStateUtil.end(model.liveStatus))) {
            ReplayActivity.launchWithExtra(activity, model, chapter, lessonParams.getExtra())
            return
        }
        // a live lesson's room runs on the class the server gives (its token, chat, the user's role)
        requestRoom(activity, lessonParams)
    }

    /** Requests the lesson's room and opens it. */
    fun enterClass(qunId: String?, courseId: String?, chapterId: Long, name: String?, replayDays: Int) {
        val activity = activity as? BaseActivity ?: return
        requestRoom(activity, LessonParams(courseId?.toLongOrNull() ?: 0L, chapterId, qunId?.toLongOrNull() ?: 0L))
    }

    private fun requestRoom(activity: BaseActivity, params: LessonParams) {
        ApiWorkflow.request(activity, createEnterRequest(params), object : OnWorkflowListener() {
            override fun isWeak() = false // nothing else holds it until the answer comes

            override fun onSuccessInUiThread(json: JSONObject) {
                val obj = json.optJSONObject("live_class") ?: return
                val model = EnterClassModel(obj)
                if (isMaster) {
                    model.isMaster = true
                }
                if (params.sceneType >= 0) {
                    model.sceneType = params.sceneType
                }
                when {
                    model.isTeacher && model.isAudioLive() -> MajorAudioActivity.start(activity, model, false)
                    model.isTeacher -> MajorVideoActivity.launch(activity, model)
                    else -> LiveSubActivity.startLive(activity, model)
                }
            }
        }, true)
    }

    companion object {
        private const val API_ENTER_CLASS = "/v1/live/enter_class"
        private const val KEY_MODEL = "EnterClassModel"
        private const val KEY_MODEL_ID = "EnterClassModelId"

        /** The enter_class request of a lesson. */
        @JvmStatic
        fun createEnterRequest(params: LessonParams): ApiEnqueue.Builder {
            val builder = ApiEnqueue.Builder(API_ENTER_CLASS)
            builder.addLong("qid", params.qunId)
            builder.addLong("course_id", params.courseId)
            builder.addLong("chapter_id", params.chapterId)
            return builder
        }

        @JvmStatic
        fun createEnterClassBuilder(params: LessonParams) = createEnterRequest(params)

        @JvmStatic
        fun buildRequestBuilder(params: LessonParams) = createEnterRequest(params)

        @JvmStatic
        fun requestEnterClass(params: LessonParams) = createEnterRequest(params)

        @JvmStatic
        fun buildEnterRequest(params: LessonParams) = createEnterRequest(params)

        @JvmStatic
        fun buildEnterClassApi(params: LessonParams) = createEnterRequest(params)

        /**
         * The model is held in the process and only its key rides in the intent, since a room's
         * model can be too large for a binder transaction.
         */
        @JvmStatic
        fun putModel(intent: Intent, model: EnterClassModel) {
            val id = System.identityHashCode(model)
            LargeDataTransactionUtil.getInstance().put(id, model)
            intent.putExtra(KEY_MODEL_ID, id)
        }

        @JvmStatic
        fun putEnterModel(intent: Intent, model: EnterClassModel) = putModel(intent, model)

        @JvmStatic
        fun putEnterClassModel(intent: Intent, model: EnterClassModel) = putModel(intent, model)

        @JvmStatic
        fun parseModel(extras: Bundle?): EnterClassModel? {
            if (extras == null) return null
            if (extras.containsKey(KEY_MODEL_ID)) {
                val model = LargeDataTransactionUtil.getInstance().get(extras.getInt(KEY_MODEL_ID))
                if (model is EnterClassModel) return model
            }
            return extras.getParcelable<Parcelable>(KEY_MODEL) as? EnterClassModel
        }

        @JvmStatic
        fun parseModel(intent: Intent?): EnterClassModel? = parseModel(intent?.extras)

        @JvmStatic
        fun parseEnterModel(intent: Intent?): EnterClassModel? = parseModel(intent?.extras)

        @JvmStatic
        fun readModel(intent: Intent?): EnterClassModel? = parseModel(intent?.extras)

        @JvmStatic
        fun parseBundle(extras: Bundle?): EnterClassModel? = parseModel(extras)
    }
}

/*
 * Reads the correcting screen's launch parameters from the activity intent, once, at construction.
 * A parceled "unit_param" object takes precedence; otherwise separate extras are read. Without an
 * item bean the model shows an error toast and finishes the activity. The getters then serve the
 * stored values. canStart combines the launch scene type with the chapter id, while getSceneType
 * returns a separate state that stays -1 until setState is called.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartParam
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil

class CorrectStartModel(private val context: ICorrectActivityContext) :
    CorrectStartInteract.IModel {
    private var itemBeanRef: ItemBean? = null
    private var qid: Long = 0
    private var courseId: Long = 0
    private var chapterId: Long = 0

    //USE SCENE_TYPE
    private var intentSceneType = -1
    private var state = -1

    /**
     * If the activity or its intent is null, nothing is read, itemBeanRef stays null, and the
     * error path below runs.
     */
    init {
        val activity = context.getActivity()
        val intent = activity?.intent
        if (intent != null) {
            val param = intent.getParcelableExtra<CorrectStartParam?>("unit_param")
            if (param != null) {
                applyParam(param)
            } else {
                qid = intent.getLongExtra("qid", 0)
                courseId = intent.getLongExtra("course_id", 0)
                chapterId = intent.getLongExtra("chapter_id", 0)
                intentSceneType = intent.getIntExtra("sceneType", -1)
                itemBeanRef = intent.getParcelableExtra("itemBean")
            }
        }
        // Finishing here does not stop construction, so later calls still work: getItemBean falls
        // back to an empty bean.
        if (itemBeanRef == null) {
            ToastUtil.show(R.string.error_params)
            context.getActivity()?.finish()
        }
    }

    private fun applyParam(param: CorrectStartParam) {
        qid = param.qid
        courseId = param.courseId
        // Chapter id is copied as is, the same as on the separate-extras path; 0 means no
        // chapter for isNoChapter.
        chapterId = param.chapterId
        intentSceneType = param.sceneType
        itemBeanRef = param.itemBean
    }

    /**
     * Returns a new empty ItemBean on every call when none was passed, never null.
     */
    override fun getItemBean(): ItemBean {
        return itemBeanRef ?: ItemBean()
    }

    override fun getQid(): Long {
        return qid
    }

    override fun getCourseId(): Long {
        return courseId
    }

    /**
     * For example, a scene type of 2 allows starting with any chapter, and a scene type of -1 with
     * chapter id 0 also allows it. A scene type of -1 with chapter id 5 does not.
     */
    override fun canStart(): Boolean {
        return intentSceneType == SCENE_TYPE || isNoChapter()
    }

    override fun getChapterId(): Long {
        return chapterId
    }

    override fun getSceneType(): Int {
        return state
    }

    /**
     * Returns 0 when the bean, its paper exam or that exam's id is missing.
     */
    override fun getPaperId(): Long {
        return itemBeanRef?.livePaperExam?.id?.toLong() ?: 0L
    }

    fun setState(state: Int) {
        this.state = state
    }

    /**
     * True only if the course model is cached and has a positive child id or a non-empty child
     * class list.
     */
    fun hasChildClass(): Boolean {
        val model = CourseQunSource.getModel(courseId)
        return model != null && (model.childId > 0 || T.isNonEmptyArrayList(model.childClassList))
    }

    fun isNoChapter(): Boolean {
        return chapterId == 0L
    }

    companion object {
        private const val SCENE_TYPE = 2
    }
}

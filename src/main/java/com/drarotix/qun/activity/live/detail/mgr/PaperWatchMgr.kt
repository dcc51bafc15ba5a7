/*
 * Routes a tap on an exam list item to the right screen. handleItemClick stores the item in
 * currentItem, then either starts the correction flow or calls openExam. openExam sends submitted
 * papers to the result launcher, stops students from after-class exercises while waiting, and
 * otherwise calls enterExam. A timed, unsubmitted paper first fetches exam info, and the
 * asynchronous reply reads currentItem, so the latest click decides where that reply leads. Each
 * step reads context and lesson params from IData when it runs, and without lesson params nothing
 * opens.
 */
package com.drarotix.qun.activity.live.detail.mgr

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.LiveFileParams
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils
import com.drarotix.qun.activity.live.test.question.result.student.startpage.StartAlertActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartParam
import com.drarotix.qun.activity.live.test.question.task.ExamInfoTask
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class PaperWatchMgr (private val data:IData){
    /**
     * Item of the most recent click, read later by navigateToPaper and by the exam-info reply; a
     * second click before the reply arrives redirects that reply.
     */
    private var currentItem: ItemBean? = null

    // Returns whether an exam was opened since the last call and clears the flag
    @Synchronized
    fun consumePending(): Boolean {
        val result = examPending
        examPending = false
        return result
    }

    /**
     * Set on every click and again before each fetch; only consumePending clears it.
     */
    private var examPending: Boolean = false

    fun handleItemClick(ac: BaseActivity, itemBean: ItemBean) {
        currentItem=itemBean
        val lessonParams=data.getLessonParams()
        examPending = true

        // The correction flow runs when lesson params exist and either a teacher taps a paper that
        // is not in-class or a student taps in the special scene. Every other case, including null
        // lesson params, goes to openExam.
        if (lessonParams!=null&&((itemBean.livePaperExam.isTeacher && !itemBean.isExamIn()) || (!itemBean.livePaperExam.isTeacher && lessonParams.isSpecialScene)) ) {
            CorrectStartActivity.startWithParam(ac, CorrectStartParam.create(lessonParams,itemBean))
        } else {
            openExam(ac,itemBean)
        }

    }

    private fun openExam(activity:BaseActivity,itemBean: ItemBean) {
        val paperId = itemBean.livePaperExam.id.toString()
        val livePaperExam=itemBean.livePaperExam

        if(itemBean.livePaperExam.isSubmitted){
            val lessonParams = data.getLessonParams()
            if (lessonParams!=null){
                // A teacher passes the current uid, while a student gets 0, which makes the launch
                // param fall back to lessonParams.getExtraChapterId().
                val userId=if(itemBean.livePaperExam.isTeacher)AppUtils.getCurrentUid()
                else 0L

                LaunchUtils.launch(activity,LaunchUtils.Param(lessonParams.qunId,lessonParams.courseId,lessonParams.chapterId,livePaperExam.id.toLong(),livePaperExam.paperId.toLong(),if(userId>0)userId else lessonParams.getExtraChapterId(),"",livePaperExam.isTeacher))

            }
            // A submitted paper stops here even when lesson params are null, in which case nothing
            // opens.
            return
        }

        if(!itemBean.livePaperExam.isTeacher){
            // Only a student tapping an after-class exam while isWaitAfter is set gets the toast;
            // a null LiveFileParams lets the student through.
            if(itemBean.isExamAfter()){
                val liveFileParams = data.getLiveFileParams()
                if (liveFileParams != null) {
                    if (liveFileParams.isWaitAfter) {
                        AppUtils.showToastRes(activity, R.string.str_cannot_exercise, false)
                        return
                    }
                }
            }
        }
        enterExam(activity,paperId,livePaperExam)
    }

    private fun enterExam(activity:BaseActivity,paperId:String,paperExam: LivePaperExam) {
        // An untimed paper opens directly, while a timed, unsubmitted one waits for the fetched
        // exam info.
        if(!paperExam.isLimitTime){
            navigateToPaper()
        } else{
            if(paperExam.isSubmitted){
                navigateToPaper()
            } else{
                fetchExamInfo(activity,paperId)
            }
        }

    }

    private fun handleDataInfo(response: JSONObject) {
        val dataInfoObj = SJ.getJSONObject(response, "data_info")
        if (dataInfoObj != null) {
            val paperDescription=JsonObjectParser.parsePaperDescription(SJ.getJSONObject(response, "data_info"))
            val dataObject=SJ.getJSONObject(response, "data_info")
            if(dataObject != null){
                val questionListDTO=SJ.getJSONArray(dataObject, "question_list")
                // Navigation happens only when data_info holds a question_list array; otherwise
                // the reply is dropped with no message.
                if(questionListDTO != null){
                    val questions = ArrayList<Any?>(questionListDTO.length())
                    val length = questionListDTO.length()
                    for (i in 0 until length) {
                        val json = questionListDTO.optJSONObject(i)
                        if (json != null) {
                            questions.add(JsonObjectParser.parseQuestion(json, true,data.getContext()))
                        }
                    }

                    // If currentItem is null, the reply opens nothing.
                    currentItem?.livePaperExam?.let {
                        if(it.isLimitTime){
                            // A timed paper at level 3 shows the start prompt first
                            if(paperDescription.examStatus==3){
                                StartAlertActivity.startFromItem(data.getContext(),paperDescription,data.getLessonParams()?.qunId?:0,currentItem)
                            }else{
                                navigateToPaper()
                            }
                        }else{
                            navigateToPaper()
                        }
                    }
                }
            }


        }
    }

    private fun navigateToPaper() {
        currentItem?.let { item ->
            data.getLessonParams()?.let {
                openPaper(data.getContext(), item, it.qunId)
            }
        }
    }

    private fun fetchExamInfo(activity:BaseActivity,paperId: String) {
        examPending = true
        // The result arrives on the UI thread through workflowListener, which passes the JSON to
        // handleDataInfo.
        ExamInfoTask(activity,workflowListener, paperId).execute()
    }

    private val workflowListener = object : OnWorkflowListener() {
        public override fun onSuccessInUiThread(json: JSONObject) {
            handleDataInfo(json)
        }
    }

    /**
     * Supplies context and params on demand, so each step sees the values current at that moment.
     */
    interface IData {
        fun getContext():Context

        fun getLessonParams(): LessonParams?

        fun getLiveFileParams():LiveFileParams?
    }

    companion object{

        /**
         * Teachers get the teacher H5 page keyed by qun and paper id. Students get the in-class
         * page keyed by paper id alone, or otherwise the H5 page that also carries course and
         * chapter ids.
         */
        fun openPaper(context:Context,bean: ItemBean,qunId:Long){
            if (bean.livePaperExam.isTeacher) {
                openTeacherQuestionPage(context, bean.livePaperExam, qunId)
            }
            else {
                if(bean.isExamIn()){
                    openQuestionPage(context, bean.livePaperExam.id.toLong())
                }else{
                    openH5QuestionPage(context,bean.livePaperExam,qunId)
                }
            }
        }

        private fun openQuestionPage(context: Context,paperId:Long) {
            val url = PathH5Util.getQuestionInPage(paperId)
            WebWeiboActivity.startWithUrl(context, url)
        }

        private fun openH5QuestionPage(context: Context,exam: LivePaperExam,qunId:Long) {
            val url = PathH5Util.getH5QuestionPage(qunId,exam.id.toLong(),exam.courseId.toLong(),exam.chapterId.toLong())

            WebWeiboActivity.startWithUrl(context, url)
        }

        private fun openTeacherQuestionPage(context: Context,exam: LivePaperExam,qunId:Long) {
                val url = PathH5Util.getH5QuestionTeacherPage(qunId,exam.id.toLong())

                WebWeiboActivity.startWithUrl(context, url)
        }
    }
}

/*
 * Binds a chat row that shows an exam report: the title, type, formatted time, icon and name are
 * copied from `ChatData`, and the score rows are filled by `ExamReportMgr`. The string it returns,
 * joined with the class and exam ids, becomes the tag read by the adapter's
 * `jumpExamDetailListener`. `findViews` must run before `bindData`. The report's click handler is
 * removed during multi-share selection or when building the score layout throws `JSONException`.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.controller.ExamReportMgr
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONException

open class ChatSchoolReportBaseHolder(v: View) : ChatFrameBaseHolder(v) {

    private var qunIcon: AsyncImageView? = null
    private var userName: TextView? = null
    private var examTitle: TextView? = null
    private var examType: TextView? = null
    private var examTime: TextView? = null
    private var scoreContainer: LinearLayout? = null
    private var reportContainer: ViewGroup? = null

    /**
     * Outside selection mode, stores a tag for the adapter's exam-detail listener; during
     * selection, the tag and listener are cleared so taps do nothing.
     */
    private fun bindExamClickListener(view: View?, classId: Long, examId: Long, examReport: String) {
        if (view == null) return
        val adapter = this.dataSource?.chatEntityData?.adapterEntity
        if (adapter?.multiShareMgr?.isSelecting == true) {
            view.apply {
                setTag(null)
                setOnClickListener(null)
            }
        } else {
            val builder = StringBuilder()
            // The report string is appended with no separator, e.g. class 12, exam 34 and report
            // "R" give "12,34R".
            builder.append(classId).append(",").append(examId).append(examReport)
            view.apply {
                tag = builder.toString()
                setOnClickListener(adapter?.jumpExamDetailListener)
            }
        }

    }

    private fun bindExamReport(chatData: ChatData, position: Int) {
        examTitle?.text = chatData.scoreTitle
        examType?.text = chatData.typeName
        examTime?.text = TimeUtil.formatTime(chatData.examTime)
        qunIcon?.setImageUrl(chatData.qunIcon, R.drawable.user_default)
        userName?.text = chatData.qunName

        try {
            // Fills `scoreContainer` from `scoreList` and uses the returned string for the tag.
            // `!!` throws if it is null, and only `JSONException` is caught here.
            val examReport = ExamReportMgr.fillScoreLayout(LayoutInflater.from(itemView.context), chatData.scoreList, scoreContainer)
            bindExamClickListener(reportContainer, chatData.qunId, chatData.scoreId, examReport!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            // Clears any tag and listener left on this reused container from an earlier row, so a
            // failed report cannot open another exam.
            reportContainer?.apply {
                setTag(null)
                setOnClickListener(null)
            }
        }
        val longMenuUtils = this.dataSource?.longMenuUtils
        longMenuUtils?.bindLongClick(reportContainer, chatData, position)
    }

    override fun findViews() {
        super.findViews()
        qunIcon = itemView.findViewById(R.id.aiv_qun_icon_l)
        userName = itemView.findViewById(R.id.tv_user_name)
        examTitle = itemView.findViewById(R.id.tv_exam_title)
        examType = itemView.findViewById(R.id.tv_exam_type)
        BaseActivityUtils.applyFontScale(userName,null)
        BaseActivityUtils.applyFontScale(examTitle,null)
        BaseActivityUtils.applyFontScale(examType,null)
        examTime = itemView.findViewById(R.id.tv_exam_time)
        scoreContainer = itemView.findViewById(R.id.ll_score_container)
        // Uses whichever of the two container ids the inflated layout contains; `reportContainer`
        // stays null if neither is found, and click binding then does nothing.
        reportContainer = itemView.findViewById(R.id.ll_msg_show_exam_report_container) ?: (itemView.findViewById<ViewGroup>(R.id.rl_msg_show_exam_report_container))

    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
    }

    override fun bindData(position: Int, data: ChatData) {
        bindExamReport(data, position)
        super.bindData(position, data)
    }

}

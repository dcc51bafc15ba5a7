/*
 * Shows the submitted and unsubmitted counts in the correction header and starts UnCommitActivity
 * when the unsubmitted label is tapped. start finds the child views inside rootView and sets the
 * click listener. showExamStatus writes the counts and keeps the last ExamStatus, which onClick
 * reads later for the unsubmitted count it passes on. The paper, course and question ids come from
 * the model of the start presenter held in the shared activity context.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.UnCommitActivity
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.ExamStatus

class HeaderSubmitView(private val context: ICorrectActivityContext?) : BaseViewImpl(), HeaderSubmitInteract.IView,
    View.OnClickListener {

    private var rightSubmitLayout: LinearLayout? = null
    private var verticalLine: ImageView? = null
    private var hasSubmitText: TextView? = null
    private var unSubmitText: TextView? = null
    private var examStatus: ExamStatus? = null

    override fun showExamStatus(examStatus: ExamStatus?) {
        // When already shown, the view is attached to the container returned by the header view's
        // getBackView, and the child views are looked up again so the fields point at that layout.
        if (this.isShown()) {
            attach((context?.getView(1) as HeaderView?)?.getBackView(), true)
            initViews()
        }
        this.examStatus = examStatus
        // A missing status or count becomes 0. For example, 25 of 30 submitted with 5 left gives
        // the commited_tip text plus 25/30, and the uncommited_tip text plus 5.
        val studentNum = examStatus?.studentNum ?: 0
        val submitNum = examStatus?.submitNum ?: 0
        val unsubmitNum = examStatus?.unsubmitNum ?: 0
        val strCommited = Xnw.getInstance().getString(R.string.commited_tip)
        hasSubmitText?.text = strCommited + submitNum + "/" + studentNum
        // With nothing unsubmitted, the right-hand part and the divider are removed from the
        // layout.
        if (unsubmitNum <= 0) {
            rightSubmitLayout?.visibility = View.GONE
            verticalLine?.visibility = View.GONE
            unSubmitText?.visibility = View.INVISIBLE
        } else {
            rightSubmitLayout?.visibility = View.VISIBLE
            verticalLine?.visibility = View.VISIBLE
            unSubmitText?.visibility = View.INVISIBLE
            unSubmitText?.visibility = View.VISIBLE
            val strUnCommit = Xnw.getInstance().getString(R.string.uncommited_tip)
            unSubmitText?.text = strUnCommit + unsubmitNum
        }
    }

    override fun onClick(v: View?) {
        val startPresenter =
            context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val startModel = startPresenter?.getModel() ?: return
        when (v?.id) {
            R.id.tv_un_submit -> {
                val qid = startModel.getQid()
                val courseId = startModel.getCourseId()

                // looked up, result not used
                context?.getPresenter(4)
                val status = examStatus
                // Uses the count from the last status shown, or 0 if no status has been shown yet.
                val unsubmitNum = status?.unsubmitNum ?: 0

                // Starting UnCommitActivity needs an activity; without one the tap does nothing.
                context?.getActivity()?.let {
                    UnCommitActivity.start(it, startModel.getPaperId(), courseId, qid, "", unsubmitNum)
                }
            }
        }
    }

    override fun start() {
        initViews()
        this.isVisible = hasSubmitText == null
    }

    fun initViews() {
        rootView?.run {
            rightSubmitLayout = findViewById(R.id.ll_right_submit)
            verticalLine = findViewById(R.id.iv_vertical_line)
            hasSubmitText = findViewById(R.id.tv_has_submit)
            unSubmitText = findViewById(R.id.tv_un_submit)
            unSubmitText?.setOnClickListener(this@HeaderSubmitView)
        }
    }

    companion object {
        fun create(context: ICorrectActivityContext): HeaderSubmitView {
            return HeaderSubmitView(context)
        }
    }
}

/*
 * Shows a fill-in question's result as a full-screen dialog. newInstance sets the bean, question
 * number and showAnswer flag before the fragment is shown. onViewCreated then finds the views,
 * registers a one-time layout check and fills the title and the FillInAnswerView. After the first
 * real layout, the check decides whether the content must stretch to full height and scroll inside
 * the dialog. Taps on the close icon, the outer frame or either spacer dismiss it.
 */
package com.drarotix.qun.activity.room.report.look

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.test.question.model.AnswerLinkLineBean
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.widget.FillInAnswerView
import com.drarotix.qun.utils.T

class ResultFillInDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var scrollView: NestedScrollView? = null
    private var outerLayout: FrameLayout? = null
    private var contentLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var answerView: FillInAnswerView? = null
    private var bean: AnswerLinkLineBean? = null
    private var showAnswer = false
    private var questionNum = ""

    companion object {

        /**
         * Fields are set directly on the new instance, so updateTitle in onViewCreated reads them;
         * a null bean passes null on to setAnswers.
         */
        fun newInstance(bean: AnswerLinkLineBean?, questionNum: String, showAnswer: Boolean): ResultFillInDialogFragment {
            return ResultFillInDialogFragment().apply {
                this.bean = bean
                this.questionNum = questionNum
                this.showAnswer = showAnswer
            }
        }
    }

    override fun onStart() {
        // Runs after super.onStart so that the shown dialog's window is resized to match the
        // parent in both directions; without a dialog nothing changes.
        super.onStart()
        setFullscreenWindow()
    }

    private fun setFullscreenWindow() {
        val window = dialog?.window
        if (null != window) {
            val attr = window.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attr
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to come before the dialog is created, which is why it sits in onCreate; it
        // drops the title bar and applies the CenterDialog theme.
        val theme = R.style.CenterDialog
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_result_fill_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        addLayoutListener()
        updateTitle()
    }

    private fun initView(view: View) {
        scrollView = view.findViewById(R.id.ns_view)
        outerLayout = view.findViewById(R.id.fl_outer)
        contentLayout = view.findViewById(R.id.ll_inner)
        answerView = view.findViewById(R.id.fill_in_answer_view)
        titleView = view.findViewById(R.id.tv_title)

        outerLayout?.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<View>(R.id.v_space1).setOnClickListener(this)
        view.findViewById<View>(R.id.v_space2).setOnClickListener(this)
    }

    private fun addLayoutListener() {
        val vto = outerLayout?.viewTreeObserver
        if (null != vto) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val outer = outerLayout ?: return
                    val inner = contentLayout ?: return

                    // Before a real layout the heights are zero; returning here keeps the listener
                    // registered, so the check runs again on the next layout pass.
                    if (outer.height <= 0 || inner.height <= 0)
                        return

                    // content does not fit: let it and the scroll view fill the whole height
                    if (outer.height <= inner.measuredHeight) {
                        // For example, an outer height of 1600 px and content measured at 2000 px
                        // switch both views to MATCH_PARENT, giving the scroll view a bounded
                        // height; content of 900 px keeps its own size. The casts require the
                        // content to sit in a FrameLayout and the scroll view in a LinearLayout.
                        val lp1 = inner.layoutParams as FrameLayout.LayoutParams
                        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT
                        inner.layoutParams = lp1

                        val lp2 = scrollView!!.layoutParams as LinearLayout.LayoutParams
                        lp2.height = ViewGroup.LayoutParams.MATCH_PARENT
                        scrollView!!.layoutParams = lp2
                    }

                    // Removed once a real size has been seen, so the height change above does not
                    // run the check again.
                    outerLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    private fun updateTitle() {
        // With questionNum "3" the title is "3." followed by the result or answer string; an empty
        // number leaves just the string.
        var title = if (T.isNotEmpty(questionNum)) "$questionNum." else ""
        title += if (!showAnswer) {
            titleView!!.context.getString(R.string.fill_in_result)
        } else {
            titleView!!.context.getString(R.string.fill_in_answer)
        }
        titleView?.text = title

        // The display mode is chosen before the answers are passed in: plain mode when showAnswer
        // is set, grade mode otherwise.
        if (showAnswer) {
            answerView?.setPlainMode()
        } else {
            answerView?.setGradeMode()
        }
        answerView?.setAnswers(bean?.optionList as MutableList<OptionCell>?)
    }

    override fun onClick(v: View?) {
        // v is assumed non-null; clicks on any other view id are ignored.
        when (v!!.id) {
            R.id.iv_close,
            R.id.fl_outer,
            R.id.v_space1,
            R.id.v_space2 -> {
                dismiss()
            }
            else -> {
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "FillInResultDialogFragment")
    }

}

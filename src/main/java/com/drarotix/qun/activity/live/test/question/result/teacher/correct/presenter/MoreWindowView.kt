/*
 * Builds and shows the "more" popup menu for the correction screen and forwards row clicks to the
 * presenter. showWindowAt needs an anchor view, the activity and the start presenter's model (key
 * 100). It fetches the popup presenter (key 20) the first time a popup is shown. It then inflates
 * a new PopupWindowPlus on each call and sets row visibility and text from the model's exam bean.
 * A click dismisses the popup first and then calls the matching presenter action.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.main.util.PopupWindowPlus

class MoreWindowView(private val context: ICorrectActivityContext) : BaseViewImpl(), MoreWindowInteract.IView, View.OnClickListener {
    /**
     * Filled lazily in showWindowAt; until then, clicks reach no presenter.
     */
    private var presenter: MoreWindowInteract.IPresenter? = null
    /**
     * Holds only the most recent popup, which a later showWindowAt replaces, so dismissPopup
     * closes just that one.
     */
    private var popupWindow: PopupWindowPlus? = null


    override fun onClick(v: View?) {
        dismissPopup()
        // v is force-unwrapped, so a null view throws here after the popup is already dismissed.
        when (v!!.id) {
            R.id.ll_reward_set -> {
                val pst = presenter
                pst?.openRewardSettings()
            }
            R.id.ll_correct_question -> {
                val pst = presenter
                pst?.openCorrectList()
            }
            R.id.ll_do_question -> {
                val pst = presenter
                pst?.openExam()
            }
        }
    }

    /**
     * Row rules: the reward row is hidden when model.canStart() is true; the correction row is
     * hidden when the exam has no subjective questions; the do-question label becomes do_watch for
     * a teacher whose exam is submitted.
     */
    override fun showWindowAt(view: View?) {
        if (view == null) return
        val activity = context.getActivity()
        if (activity != null) {
            val startPresenter = context.getPresenter(100) as CorrectStartInteract.IPresenter?
            val model = startPresenter?.getModel()
            if (model != null) {
                if (presenter == null) {
                    presenter = context.getPresenter(20) as MoreWindowInteract.IPresenter?
                }
                val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_dialog_menu_more, null)
                val popupWindow = PopupWindowPlus(activity, contentView, view)
                this.popupWindow = popupWindow

                val item = model.getItemBean()
                val exam = item.livePaperExam

                // Despite its name, isSubmit holds isHavSubjective and decides only whether the
                // correction row stays visible.
                val isSubmit = exam.isHavSubjective

                contentView.findViewById<View>(R.id.ll_reward_set).also {
                    it.setOnClickListener(this)
                    it.visibility = if (model.canStart()) View.GONE else View.VISIBLE
                }
                contentView.findViewById<View>(R.id.ll_correct_question).also {
                    it.setOnClickListener(this)
                }
                contentView.findViewById<TextView>(R.id.tv_do_question).apply {
                    val root = contentView.findViewById<View>(R.id.ll_do_question)
                    // Qualified this is needed because inside apply the receiver is the TextView,
                    // not this listener.
                    root.setOnClickListener(this@MoreWindowView)

                    if ((exam.isTeacher && exam.isSubmitted)) {
                        setText(R.string.do_watch)
                    }
                }

                if (!isSubmit) {
                    contentView.findViewById<View>(R.id.ll_correct_question).let {
                        it.visibility = View.GONE
                    }
                }

                popupWindow.show()
            }
        }
    }

    fun dismissPopup() {
        // Does nothing when no popup has been shown yet.
        popupWindow?.dismiss()
    }

    companion object {
        /**
         * Factory that only calls the constructor.
         */
        fun create(context: ICorrectActivityContext): MoreWindowView {
            return MoreWindowView(context)
        }
    }
}

/*
 * Presents a fill-in question (type code 5 in the manager) read-only. onViewCreated binds the
 * label, then builds a FillInView.FillInData that turns off answer display and touch input, keeps
 * the score visible and passes only the stem. The Question comes from newInstance and is held in a
 * field, so a fragment re-created without it still builds the data, with a null stem.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.FillInView

class CheckFillInFragment : Fragment() {


    private var numberLayout: QuestionNumberLayout? = null
    private var question: Question? = null
    private var fillInView: FillInView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_fillin_check, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        numberLayout = view.findViewById(R.id.view_number)
        fillInView = view.findViewById(R.id.fill_in_view)

        // The label is set only when question is present, and the fill-in data below reads
        // question?. and tolerates null.
        question?.let { numberLayout!!.setData(it.questionLabel) }
        // A fresh data object is built on each view creation, so nothing from an earlier view
        // carries over.
        val data = FillInView.FillInData()
        data.isAnswerVisible = false
        data.showAnswer = false
        data.enableTouchFillIn = false
        data.showScore = true
        data.stemContentBean = question?.stemContent
        // These four fields are nulled explicitly, so the view receives no option cells, resolve,
        // statistics or score options.
        data.optionCells = null
        data.resolveBean = null
        data.statisticsOptions = null
        data.scoreOptions = null
        // Unlike the label call above, this step is skipped silently if fill_in_view is absent
        // from the layout.
        fillInView?.setView(data)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): CheckFillInFragment {
            val result = CheckFillInFragment()
            result.question = item
            return result
        }
    }
}

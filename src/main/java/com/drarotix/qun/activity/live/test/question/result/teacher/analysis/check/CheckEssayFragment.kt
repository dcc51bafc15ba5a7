/*
 * Shows an essay-type question (type code 2 in the manager) as just its label and stem, with no
 * options or answer view. onCreateView inflates the layout, and onViewCreated binds the Question
 * stored by newInstance. That Question lives in a field rather than in arguments, so a copy
 * re-created by the fragment manager has nothing to show.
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
import com.drarotix.qun.activity.live.test.widget.StemContentView

class CheckEssayFragment : Fragment() {

    private var stemView: StemContentView? = null
    private var numberLayout: QuestionNumberLayout? = null
    private var question: Question? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_essay_check, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stemView = view.findViewById(R.id.view_stem)
        numberLayout = view.findViewById(R.id.view_number)

        // Both calls throw if the layout lacks either id; nothing is shown if the question was never set.
        val item = question ?: return
        // The label is bound first, so a layout missing view_number throws before the stem is
        // touched.
        numberLayout!!.setData(item.questionLabel)
        stemView!!.setData(item.stemContent)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): CheckEssayFragment {
            val result = CheckEssayFragment()
            result.question = item
            return result
        }
    }
}

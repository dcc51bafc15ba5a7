/*
 * Renders a composite question (type code 3 in the manager) read-only: the stem and label first,
 * then a MultiCheckLayout filled from the question's child list. onCreateView inflates the layout
 * and onViewCreated finds the views. The Question comes only from newInstance and is stored in a
 * field, not in arguments, so a fragment re-created by the fragment manager shows an empty layout.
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
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget.MultiCheckLayout
import com.drarotix.qun.activity.live.test.widget.StemContentView

class CheckMultiFragment : Fragment() {

    private var stemView: StemContentView? = null
    private var numberLayout: QuestionNumberLayout? = null
    private var multiCheckLayout: MultiCheckLayout? = null
    private var question: Question? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_multi_check, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stemView = view.findViewById(R.id.view_stem)
        numberLayout = view.findViewById(R.id.view_number)
        multiCheckLayout = view.findViewById(R.id.view_multi)

        // Shows nothing if question was never set; the dereferences with !! throw if a view id is
        // missing from the layout.
        val question = question ?: return
        stemView!!.setData(question.stemContent)
        numberLayout!!.setData(question.questionLabel)
        // Only the child list reaches this layout; the parent's own option list is not read here,
        // unlike in the choice fragment.
        multiCheckLayout!!.setChildStemAndChoiceData(question.childList)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): CheckMultiFragment {
            val result = CheckMultiFragment()
            result.question = item
            return result
        }
    }
}

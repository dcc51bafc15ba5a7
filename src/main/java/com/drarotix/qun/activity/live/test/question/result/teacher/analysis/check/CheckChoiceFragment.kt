/*
 * Displays a choice-type question read-only on the teacher's analysis screen. onCreateView
 * inflates the layout, and onViewCreated finds the stem, label and options views and fills them
 * from the Question passed to newInstance. The Question is kept only in an instance field, not in
 * the fragment arguments. So an instance that the fragment manager re-creates by itself starts
 * with it null and stays blank.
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
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.live.test.widget.StemContentView

class CheckChoiceFragment : Fragment() {

    private var stemView: StemContentView? = null
    private var numberLayout: QuestionNumberLayout? = null
    private var optionsView: OptionsView? = null
    /**
     * Only newInstance sets this field; the view fields above are assigned in onViewCreated and
     * never cleared.
     */
    private var question: Question? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_fragment_choice_check, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stemView = view.findViewById(R.id.view_stem)
        numberLayout = view.findViewById(R.id.view_number)
        optionsView = view.findViewById(R.id.view_option)

        // Shows nothing if the fragment was built without newInstance, since question is then null;
        // every view is dereferenced with !!.
        val question = question ?: return
        stemView!!.setData(question.stemContent)
        numberLayout!!.setData(question.questionLabel)
        val options = question.optionList
        val type = question.type
        // The type is passed on unchanged, so a question of type 4 hands 4 to the options view,
        // the same value the manager used to choose this fragment.
        optionsView!!.setOptions(options, type, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: Question): CheckChoiceFragment {
            val result = CheckChoiceFragment()
            result.question = item
            return result
        }
    }

}

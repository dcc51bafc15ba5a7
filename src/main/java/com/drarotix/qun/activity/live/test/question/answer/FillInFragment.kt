/*
 * Shows a fill-in question and reads back what the student typed into its blanks. The Question
 * arrives in the arguments together with a "from" flag. bindQuestion builds FillInView data from
 * it and adds the expected fill-in answers only when from is false. fillStudentAnswers copies the
 * current blanks into a Question's options, and getAnswerJson turns them into a JSON array string.
 */
package com.drarotix.qun.activity.live.test.question.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.FillInView
import com.drarotix.qun.activity.live.test.wrong.FragmentContract
import com.drarotix.qun.utils.CheckUtils
import org.json.JSONObject

class FillInFragment : BaseFragment(), FragmentContract.IFragment {
    private var question: Question? = null
    private var numberLayout: QuestionNumberLayout? = null
    private var fillInView: FillInView? = null
    /**
     * When true, bindQuestion leaves fillInAnswers unset on the view data.
     */
    private var from = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = requireArguments().getParcelable("question")
        from = requireArguments().getBoolean("from", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fragment_fillin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillInView = view.findViewById(R.id.fill_in_view)
        numberLayout = view.findViewById(R.id.question_number_layout)
        bindQuestion()
    }

    /**
     * Trims each blank, quotes it with JSONObject.quote, then drops the trailing comma, so blanks
     * " a" and "b " give ["a","b"]. Returns an empty string when the view, its fill text or the
     * blank list is missing.
     */
    fun getAnswerJson(): String {
        val stemContentBean = fillInView?.stemContentView?.fillText ?: return ""
        val fillTexts = stemContentBean.fillTexts
        if (fillTexts != null) {
            val builder = StringBuilder("[")
            for (fillText in fillTexts) {
                builder.append(JSONObject.quote(fillText.trim())).append(",")
            }
            builder.delete(builder.length - 1, builder.length)
            builder.append("]")
            return builder.toString()
        }
        return ""
    }

    fun bindQuestion() {
        // Returns until onViewCreated has found the views, so calling it earlier has no effect.
        if (fillInView == null) {
            return
        }

        numberLayout?.setData(question!!.questionLabel)

        val data = FillInView.FillInData()
        data.isAnswerVisible = true
        data.showAnswer = false
        data.enableTouchFillIn = true
        data.showScore = true
        data.stemContentBean = question!!.stemContent
        if (!from) {
            data.fillInAnswers = Question.getFillInAnswers(question)
        }
        fillInView?.setView(data)
    }

    /**
     * Writes blank i into option i, gives options past the last blank an empty answer and ignores
     * extra blanks. With three options and two blanks, the third option gets "". Does nothing when
     * the view, its blanks or the option list are missing.
     */
    fun fillStudentAnswers(item: Question) {
        val fillText = fillInView?.stemContentView?.fillText ?: return
        val fillTexts = fillText.fillTexts
        if (null != fillTexts && CheckUtils.isNotEmpty(item.optionList)) {
            for (i in item.optionList.indices) {
                if (i < fillTexts.size) {
                    item.optionList[i].studentAnswer = fillTexts[i]
                } else {
                    item.optionList[i].studentAnswer = ""
                }
            }
        }
    }

    override fun setData(item: Question) {
        this.question = item
    }


    companion object {
        fun newInstance(item: Question, from: Boolean) = FillInFragment().apply {
            arguments = Bundle().apply {
                putParcelable("question", item)
                putBoolean("from", from)
            }
        }
    }
}

/*
 * A horizontal row that inflates layout_question_number into itself and fills two text views: a
 * title built from a question label and an accuracy text built from a value and a rate. All three
 * constructors repeat the same setup, so the views exist whichever constructor the platform or the
 * code uses.
 */
package com.drarotix.qun.activity.live.test.question.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.question.answer.QuestionLabel
import com.drarotix.qun.activity.live.test.question.model.QuestionUtil
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.AccuracyUtil

class QuestionNumberLayout : LinearLayout {

    private lateinit var titleView: TextView
    private lateinit var accuracyView: TextView

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_question_number, this)
        titleView = view.findViewById(R.id.tv_title)
        accuracyView = view.findViewById(R.id.tv_accuracy)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_question_number, this)
        titleView = view.findViewById(R.id.tv_title)
        accuracyView = view.findViewById(R.id.tv_accuracy)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_question_number, this)
        titleView = view.findViewById(R.id.tv_title)
        accuracyView = view.findViewById(R.id.tv_accuracy)
    }

    /**
     * accuracy must be non-null, since the !! throws otherwise. The view is made visible on every
     * call.
     */
    fun setAccuracy(accuracy: String?, rate: Int) {
        accuracyView.text = AccuracyUtil.formatAccuracy(context, accuracy!!, rate)
        accuracyView.visibility = VISIBLE
    }

    fun setData(label: QuestionLabel?) {
        // label must be non-null; a null one throws NullPointerException at the !!.
        titleView.text = QuestionUtil.getLabelText(context, label!!)
    }
}

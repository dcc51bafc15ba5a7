/*
 * Shows the graded state of an answered question as a colored badge plus a line naming the correct
 * choice. Every constructor inflates the layout into this view and caches the badge and text
 * views. setState can therefore be called any time after construction, and again when the view is
 * reused for another question.
 */
package com.drarotix.qun.activity.live.test.question.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.question.answer.wedget.ColorFrameView
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.utils.ValueUtil

class AnsweredStateLayout : LinearLayout {

    private var frameView: ColorFrameView? = null
    private var correctIsView: TextView? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so root is
        // this view and the lookups below search its new children.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_answer_state, this)
        frameView = root.findViewById(R.id.frame_view)
        correctIsView = root.findViewById(R.id.tv_correct_is)
    }

    /**
     * The correct-answer line is first made visible so a view reused after a right answer shows it
     * again. isRight then picks the badge: 0 wrong, 1 right, -1 unanswered, 2 half right. Any
     * other value leaves the badge as it was.
     */
    fun setState(question: Question) {
        correctIsView!!.visibility = VISIBLE
        correctIsView!!.text =
            String.format(ValueUtil.getStringById(R.string.str_correct_is), question.rightChoseStr)
        when (question.isRight) {
            0 -> {
                frameView!!.setText(context.getString(R.string.str_answer_wrong))
                frameView!!.setShape(R.drawable.bg_white_border_ff7272_radius1)
                frameView!!.setTxtColor(ContextCompat.getColor(context, R.color.color_ff7272))
            }
            1 -> {
                // Only a right answer hides the correct-answer line.
                correctIsView!!.visibility = GONE
                frameView!!.setText(context.getString(R.string.str_answer_right))
                frameView!!.setShape(R.drawable.bg_white_border_3ad48a_radius1)
                frameView!!.setTxtColor(ContextCompat.getColor(context, R.color.color_3ad48a))
            }
            -1 -> {
                frameView!!.setText(context.getString(R.string.str_no_answer))
                frameView!!.setShape(R.drawable.bg_white_border_ff7272_radius1)
                frameView!!.setTxtColor(ContextCompat.getColor(context, R.color.color_ff7272))
            }
            2 -> {
                frameView!!.setText(context.getString(R.string.str_half_right))
                frameView!!.setShape(R.drawable.bg_white_border_ff8b00_radius1)
                frameView!!.setTxtColor(ContextCompat.getColor(context, R.color.orange_ff8b00))
            }
        }
    }

}

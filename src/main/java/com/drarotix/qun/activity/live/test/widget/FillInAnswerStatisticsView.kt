/*
 * Builds the per-blank answer summary for a fill-in question: a title row, then one row per blank
 * inside a light-red rounded container. Each row shows a numbered label from the fill_in_format
 * string, a two-layer bar and the count of correct answers. The back bar marks the full space a
 * row's bar may take. The front bar covers that space scaled by the blank's percent. Each
 * setOptions call clears the container and rebuilds every row from the list.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.AnswerOptionCell
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ValueUtil

/**
 * Description 填空题答题情况Item
 */
class FillInAnswerStatisticsView : LinearLayout {
    constructor(context: Context) : super(context) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setVerticalOrientation()
    }

    /**
     * 设置成竖向排列
     */
    private fun setVerticalOrientation() {
        orientation = VERTICAL
    }

    /**
     * Replaces all content with rows for optionCells. The view is set VISIBLE when the list passes
     * ValueUtil.isNonEmptyList and GONE otherwise, so an empty list hides the whole block.
     */
    fun setOptions(optionCells: MutableList<AnswerOptionCell>?) {
        // Removing old rows first keeps repeated calls from appending a second set of rows.
        removeAllViews()

        if (ValueUtil.isNonEmptyList(optionCells)) {
            val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_fill_in_answer_member_statistics_title, null)
            addView(rootView)

            // 选项
            val ll = LinearLayout(context)
            ll.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            ll.background = ContextCompat.getDrawable(context, R.drawable.bg_light_red_corner)
            ll.orientation = VERTICAL

            addView(ll)

            // This paint only measures the label text. Its 12dp size, converted to pixels, keeps
            // the measured width consistent with the label's text size.
            val tp = TextPaint(Paint.ANTI_ALIAS_FLAG)
            val textSizeDp = DensityUtil.dpToPx(context, 12.toFloat())
            tp.textSize = textSizeDp.toFloat()

            // The 25dp left and 80dp right allowances are subtracted from the screen width, along
            // with the label width, to get the space available to the bars.
            val leftDp = DensityUtil.dpToPx(context, 25.toFloat())
            val barDp = DensityUtil.dpToPx(context, 3.toFloat())
            val rightDp = DensityUtil.dpToPx(context, 80.toFloat())
            val screenWidth = ScreenUtils.getScreenWidth(context)
            // This is the factor used for a zero or negative percent, derived from the 3dp bar
            // width. It gives that case its own small factor rather than zero.
            val minRatio = barDp * 1.0f / screenWidth

            val tenDp = DensityUtil.dpToPx(context, 7.5f)
            val fivteenDp = DensityUtil.dpToPx(context, 15f)

            val numbertext = context.getString(R.string.fill_in_format)
            val peopletext = context.getString(R.string.people_unint3)

            // The non-null assertion is backed by the isNonEmptyList check above.
            val count = optionCells!!.size
            for (index in 0 until count) {
                val optionCell = optionCells[index]

                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_fill_in_answer_member_statistics, null)

                val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
                val vLeftBack = itemView.findViewById<View>(R.id.v_left_back)
                val vLeftFront = itemView.findViewById<View>(R.id.v_left_front)
                val tvCurrent = itemView.findViewById<TextView>(R.id.tv_current)

                // 当大于2的时候，第一个top大，最后一个bottom大，中间都小
                // 当等于2的时候，第一个top大，第二个bottom大
                // 当等于1的时候，所有padding都一样
                when (optionCells.size) {
                    1 -> itemView.setPadding(0, fivteenDp, 0, fivteenDp)
                    2 ->
                        if (index == 0) {
                            itemView.setPadding(0, fivteenDp, 0, tenDp)
                        } else {
                            itemView.setPadding(0, tenDp, 0, fivteenDp)
                        }
                    else ->
                        if (index == 0) { // 第一个的top大，bottom小
                            itemView.setPadding(0, fivteenDp, 0, tenDp)
                        } else if (index == optionCells.size - 1) { // 最后一个top小，bottom大
                            itemView.setPadding(0, tenDp, 0, fivteenDp)
                        } else { // 中间，top小，bottom小
                            itemView.setPadding(0, tenDp, 0, tenDp)
                        }
                }

                // Blanks are numbered from 1, so index 0 formats as blank 1. The formatted text is
                // read back from the TextView below to measure it.
                tvNum.text = java.lang.String.format(numbertext, index + 1)
                // This is the space left for the bars in pixels. Because the label width is
                // subtracted, a wider label such as a two-digit number gives a shorter bar.
                val contextWidth = screenWidth - leftDp -
                        TextUtil.measureTextWidthWithPaint(tp, tvNum.text.toString()) - rightDp
                var ratio = optionCell.percent
                // The back bar always takes the whole available space, expressed as a fraction of
                // the screen width.
                val backRatio = contextWidth * 1.0f / screenWidth
                // The percent is clamped to a 0..1 factor: 100 or more is 1, 0 or less falls back
                // to minRatio, and 25 becomes 0.25.
                val unitRatio = if (ratio >= 100) {
                    1.0f
                } else if (ratio <= 0) {
                    minRatio
                } else {
                    ratio * 1.0f / 100
                }
                // The front bar is the back bar's fraction scaled by that factor. For example,
                // with 705px available on a 1080px screen, the back bar gets ≈0.65. At 25 percent
                // the front bar gets 705 × 0.25 / 1080 ≈ 0.16.
                val blankRatio = contextWidth * unitRatio / screenWidth

                var layoutParams = vLeftBack.layoutParams
                // Both bar views must be direct children of a ConstraintLayout for this cast to
                // hold. Their percent widths are fractions of that parent's width.
                var constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParams.matchConstraintPercentWidth = backRatio
                vLeftBack.layoutParams = constraintLayoutParams

                layoutParams = vLeftFront.layoutParams
                constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParams.matchConstraintPercentWidth = blankRatio
                vLeftFront.layoutParams = constraintLayoutParams

                // The row's trailing text is the number of correct answers for this blank followed
                // by the people unit string.
                val currentText = optionCell.rightCount.toString() + peopletext
                tvCurrent.text = currentText
                ll.addView(itemView)
            }

            // The view is made visible only after every row is in place.
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}

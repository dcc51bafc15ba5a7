/*
 * Builds a score-rate list for a fill-in question: a title row, then one row per score level
 * inside a light-blue rounded container. Each row shows the score with its unit, a horizontal bar
 * whose width follows the level's percent, and a head count. Widths are computed once per call
 * from the screen width minus fixed side allowances and the measured width of the score label.
 * Each call to setOptions discards the previous rows and rebuilds them from the given list.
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
import com.drarotix.qun.activity.live.test.model.AnswerScoreOptionCell
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ValueUtil

/**
 * Description 填空题得分率Item
 */
class FillInAnswerScoreStatisticsView : LinearLayout {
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
     * Rebuilds the view from optionCells. A list that passes ValueUtil.isNonEmptyList makes the
     * view visible; anything else leaves it empty and GONE.
     */
    fun setOptions(optionCells: MutableList<AnswerScoreOptionCell>?) {
        // Clears the rows from any earlier call so repeated calls do not stack duplicate rows.
        removeAllViews()

        if (ValueUtil.isNonEmptyList(optionCells)) {
            val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_fill_in_answer_score_statistics_title, null)
            addView(rootView)

            // 选项
            val ll = LinearLayout(context)
            ll.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            ll.background = ContextCompat.getDrawable(context, R.drawable.bg_light_blue_corner)
            ll.orientation = VERTICAL

            addView(ll)

            val scoreDesc = context.getString(R.string.str_score)
            val peopleDesc = context.getString(R.string.people_unint3)

            // This paint is used only to measure label widths. Its text size is set to 12dp in
            // pixels so measurements track the score text size at this density.
            val tp = TextPaint(Paint.ANTI_ALIAS_FLAG)
            val textSizeDp = DensityUtil.dpToPx(context, 12.toFloat())
            tp.textSize = textSizeDp.toFloat()

            // These are fixed horizontal allowances: 25dp on the left and 80dp on the right,
            // subtracted from the screen width to leave the space a bar may fill.
            val leftDp = DensityUtil.dpToPx(context, 25.toFloat())
            val barDp = DensityUtil.dpToPx(context, 3.toFloat())
            val rightDp = DensityUtil.dpToPx(context, 80.toFloat())
            val screenWidth = ScreenUtils.getScreenWidth(context)
            // This is the fraction used when percent is zero or negative, set from the 3dp bar
            // width. It gives that case its own small non-zero factor instead of a zero-width bar.
            val minRatio = barDp * 1.0f / screenWidth

            val tenDp = DensityUtil.dpToPx(context, 7.5f)
            val fivteenDp = DensityUtil.dpToPx(context, 15f)

            // The earlier isNonEmptyList check is what makes this non-null assertion hold.
            val count = optionCells!!.size
            for (index in 0 until count) {
                val optionCell = optionCells[index]

                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_fill_in_answer_score_statistics, null)

                val tvScore = itemView.findViewById<TextView>(R.id.tv_score)
                val vFrontLeft = itemView.findViewById<View>(R.id.v_front_left)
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

                val scoreText = optionCell.score.toString() + scoreDesc
                tvScore.text = scoreText
                // This is the space left for the bar after removing both allowances and the score
                // label's measured width. A longer label leaves a shorter bar.
                val contextWidth = screenWidth - leftDp -
                        TextUtil.measureTextWidthWithPaint(tp, scoreText) - rightDp
                var ratio = optionCell.percent
                // The percent is clamped into a 0..1 factor: 100 or more gives 1, 0 or less gives
                // minRatio, and 40 gives 0.4.
                val unitRatio = if (ratio >= 100) {
                    1.0f
                } else if (ratio <= 0) {
                    minRatio
                } else {
                    ratio * 1.0f / 100
                }
                // The bar's pixel width is converted to a fraction of the screen width. For
                // example, with a 1080px screen, 75px left, 240px right and a 60px label,
                // contextWidth is 705. At 40 percent that gives 705 × 0.4 / 1080 ≈ 0.26.
                val blankRatio = contextWidth * unitRatio / screenWidth

                val layoutParams = vFrontLeft.layoutParams
                val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                // matchConstraintPercentWidth takes a fraction of the parent ConstraintLayout's
                // width. The cast assumes v_front_left sits directly in a ConstraintLayout in the
                // item layout.
                constraintLayoutParams.matchConstraintPercentWidth = blankRatio
                // Reassigning the params makes the view pick up the new percent width.
                vFrontLeft.layoutParams = constraintLayoutParams

                val currentText = optionCell.num.toString() + peopleDesc
                tvCurrent.text = currentText
                ll.addView(itemView)
            }

            // The view is shown only after all rows have been added.
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}

/*
 * Draws a homework-quality card with the point's name, a score line and a histogram that has one
 * bar per entry parsed from point.data. setData decodes each JSON entry into HomeworkQuality and
 * fills parallel arrays of names, counts and colors. It hands these to HistogramAxisView together
 * with axis labels and sizes converted from dp to pixels. The histogram needs at least two
 * entries; with fewer it is hidden.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkQuality
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.widget.HistogramAxisView

class HomeworkQualityCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var nameView: TextView
    private var moreView: TextView
    private var histogramView: HistogramAxisView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_homework_quality, this, true)
        nameView = view.findViewById(R.id.tv_name)
        moreView = view.findViewById(R.id.tv_more)
        histogramView = view.findViewById(R.id.view_histogram)
    }

    /**
     * Bar palette. A bar's color is picked by index % 6, so a seventh bar (index 6) reuses the
     * first color.
     */
    private val barColors =
        intArrayOf(
            Color.parseColor("#FB7E81"),
            Color.parseColor("#FADF04"),
            Color.parseColor("#B6DD49"),
            Color.parseColor("#E590C2"),
            Color.parseColor("#86CAFB"),
            Color.parseColor("#FB7E81")
        )

    @SuppressLint("SetTextI18n")
    fun setData(point: Point) {
        // Reset on every call so that a type-4 setting from an earlier bind does not carry over.
        histogramView.setFitToWidth(false)
        nameView.text = point.name
        moreView.text = "${context.getString(R.string.str_score_is)}:${point.score}/${point.totalScore}"

        var totalSize = 0
        // point.data must not be null here; the !! throws otherwise.
        val qualityList = point.data!!
        if (qualityList.size >= 2) {
            histogramView.visibility = View.VISIBLE
            // Parallel arrays indexed by entry. An entry that fails to parse keeps an empty name,
            // a count of 0 and color 0.
            val rankName = Array(qualityList.size) { "" }
            val rankSum = IntArray(qualityList.size) { 0 }
            val colors = IntArray(qualityList.size) { 0 }
            qualityList.forEachIndexed { index, jsonObject ->
                val homeworkQuality = Xson().fromJsonClass(jsonObject.toString(), HomeworkQuality::class.java)
                if (homeworkQuality != null) {
                    rankName[index] = homeworkQuality.name!!
                    rankSum[index] = homeworkQuality.count!!
                    colors[index] = barColors[index % barColors.size]
                    totalSize += homeworkQuality.count!!
                }
            }
            // Type 4 switches the histogram to fit its width; all other types keep the false set
            // above.
            if (point.type != null && 4 == point.type) {
                histogramView.setFitToWidth(true)
            }
            histogramView.setData(
                context,
                resources.getString(R.string.str_rank),
                resources.getString(R.string.str_count),
                rankName,
                rankSum,
                colors,
                DensityUtil.dip2px(context, 32F),
                DensityUtil.dip2px(context, 13F)
            )
        } else {
            histogramView.visibility = View.GONE
        }

        // The score line shows only when the summed counts are positive. With fewer than two
        // entries totalSize stays 0, so it is always hidden.
        moreView.visibility = if (totalSize > 0) View.VISIBLE else View.GONE
    }

}

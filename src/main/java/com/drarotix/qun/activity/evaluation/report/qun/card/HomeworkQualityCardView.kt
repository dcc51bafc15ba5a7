/*
 * Draws a homework-quality histogram from a point's JSON entries, one bar per entry labeled with
 * its name and sized by its count. setData parses each entry into a HomeworkQuality and fills
 * parallel label, value and color arrays by index. It then hands them, with pixel tick sizes and
 * axis titles from string resources, to HistogramAxisView.
 */
package com.drarotix.qun.activity.evaluation.report.qun.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkQuality
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.widget.HistogramAxisView

class HomeworkQualityCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val histogram: HistogramAxisView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_homework_quality, this, true)

        titleView = view.findViewById(R.id.tv_name)
        histogram = view.findViewById(R.id.view_histogram)
    }

    fun setData(point: Point) {
        titleView.text = point.name
        // Fit-to-width is reset on every call so a previous type-4 point does not leave it
        // switched on.
        histogram.setFitToWidth(false)

        val size = point.data?.size!!
        // data must be non-null here; fewer than two entries hide the histogram and skip the rest
        // of the setup.
        if (size < 2) {
            histogram.visibility = GONE
            return
        }
        histogram.visibility = VISIBLE

        val tickets = Array(size) {""}
        val values = IntArray(size) {0}
        val colors = IntArray(size) {0}
        val colorList = intArrayOf(
            Color.parseColor("#FB7E81"),
            Color.parseColor("#FADF04"),
            Color.parseColor("#B6DD49"),
            Color.parseColor("#E590C2"),
            Color.parseColor("#86CAFB"),
            Color.parseColor("#FB7E81")
        )
        var i = 0
        point.data?.forEach {
            val evaluationStr = it.toString()
            val evaluationBean : HomeworkQuality? = Xson().fromJsonClass(evaluationStr, HomeworkQuality::class.java)
            // Each entry must parse with a name and a count, otherwise the !! throws.
            tickets[i] = evaluationBean?.name!!
            values[i] = evaluationBean?.count!!
            // Colors cycle through the six listed values, so the seventh bar (i = 6) reuses the
            // first color.
            colors[i] = colorList[i % colorList.size]
            i++
        }
        val tickHeight = DensityUtil.dip2px(context, 32f);
        val tickGap = DensityUtil.dip2px(context, 13f);

        // Only type 4 stretches the histogram to the view's width.
        if (point.type != null && 4 == point.type) {
            histogram.setFitToWidth(true)
        }

        histogram.setData(context, resources.getString(R.string.str_rank), resources.getString(R.string.str_user_count), tickets, values, colors, tickHeight, tickGap)
    }

}

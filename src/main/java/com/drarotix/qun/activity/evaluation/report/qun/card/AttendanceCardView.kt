/*
 * Renders an attendance card: a title plus a pie chart built from the point's JSON entries, or an
 * empty-state layout when no entry has a positive count. setData parses each JsonObject into an
 * AttendanceBean through an RxJava chain, maps its markType to a slice color, and collects the
 * slices into a local list. No scheduler is applied, so the chain runs synchronously and the list
 * is complete before the visibility check that follows it.
 */
package com.drarotix.qun.activity.evaluation.report.qun.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.AttendanceBean
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.activity.qun.archives.widget.AttChartView
import com.drarotix.qun.databinding.LayoutReportQunCardAttendanceBinding
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class AttendanceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutReportQunCardAttendanceBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_attendance, this, true))

    fun setData(point: Point) {
        binding.nameText.text = point.name

        val pieces = arrayListOf<AttChartView.PieceDataHolder>()
        // Emits each data entry in order; a null data list emits nothing, which leaves pieces
        // empty.
        Observable.create<JsonObject> { e: ObservableEmitter<JsonObject?> ->
            point.data?.forEach {
                e.onNext(it)
            }
        }
            .flatMap {
                val listStr = it.toString()
                val attendanceBean: AttendanceBean? = Xson().fromJsonClass(listStr, AttendanceBean::class.java)
                // markType 0 to 3 each pick a fixed color; any other or missing value falls back
                // to the markType 0 color.
                val color = when (attendanceBean?.markType) {
                    0 -> Color.parseColor("#FFC33C")
                    1 -> Color.parseColor("#9CD9FF")
                    2 -> Color.parseColor("#FF9880")
                    3 -> Color.parseColor("#FFF19A")
                    else -> Color.parseColor("#FFC33C")
                }
                // The slice label joins name and percent, e.g. name "A" with percent 20 gives
                // "A/20%"; count must be present or the !! throws.
                Observable.just(
                    AttChartView.PieceDataHolder(
                        attendanceBean?.count!!,
                        color,
                        "${attendanceBean?.name}/${attendanceBean?.percent}%"
                    )
                )
            }
            .subscribe { holder: AttChartView.PieceDataHolder ->
                if (holder.value > 0) {
                    // Slices with a zero or negative count are dropped, so a point whose counts
                    // are all zero shows the empty layout.
                    pieces.add(holder)
                }
            }

        if (pieces.isEmpty()) {
            binding.nullLayout.visibility = VISIBLE
        } else {
            binding.nullLayout.visibility = GONE
            binding.pieChart.setData(pieces)
        }
    }

}

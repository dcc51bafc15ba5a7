/*
 * Card that shows one Point's name, its "score/totalScore" text and a pie chart of its attendance
 * entries. setData pushes each JsonObject in point.data through an Observable, parses it into an
 * AttendanceBean and turns it into a coloured, labelled chart piece. Because no scheduler is used,
 * the stream runs synchronously inside subscribe, so listData is complete before the empty check.
 * An empty result shows the placeholder layout and hides the score text.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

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
import com.drarotix.qun.databinding.LayoutReportStudentCardAttendanceBinding
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import java.util.ArrayList

class AttendanceCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view with attachToRoot true, so the binding wraps this card
     * itself.
     */
    private val binding: LayoutReportStudentCardAttendanceBinding =
            LayoutReportStudentCardAttendanceBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.layout_report_student_card_attendance, this, true))

    companion object {
        // Emits the entries in list order, and nothing when data is null.
        private fun emitPoints(point: Point, emitter: ObservableEmitter<JsonObject?>) {
            point.data?.forEach {
                emitter.onNext(it)
            }
        }

        private fun toPieceDataHolder(it: JsonObject?): ObservableSource<AttChartView.PieceDataHolder?> {
            // The JsonObject is turned back into a string so Xson can parse it as an
            // AttendanceBean.
            val json = it.toString()
            val report = Xson().fromJsonClass(json, AttendanceBean::class.java)
            // markType values 0 to 3 each get their own colour. Any other value, or a null, falls
            // back to the same colour as 0.
            val color = when (report?.markType) {
                0 -> "#FFC33C"
                1 -> "#9CD9FF"
                2 -> "#FF9880"
                3 -> "#FFF19A"
                else -> "#FFC33C"
            }
            // The piece value comes from count. The label joins name and percent, for example name
            // "A" and percent 25 give "A/25%".
            return Observable.just(AttChartView.PieceDataHolder(report!!.count!!,
                    Color.parseColor(color),
                    report.name + "/" + report.percent + "%"))
        }
    }

    fun setData(point: Point) {
        binding.nameText.text = point.name
        binding.moreText.text = context.getString(R.string.str_score_is) + ":" + point.score + "/" + point.totalScore
        val listData = ArrayList<AttChartView.PieceDataHolder?>()
        // Only pieces with a positive value are drawn
        Observable.create<JsonObject?> { emitter ->
            emitPoints(point, emitter)
        }.flatMap { toPieceDataHolder(it) }
                .subscribe {
                    if (it!!.value > 0) listData.add(it)
                }
        if (listData.isEmpty()) {
            binding.nullLayout.visibility = VISIBLE
            // INVISIBLE rather than GONE keeps the score text's space in the layout.
            binding.moreText.visibility = INVISIBLE
        } else {
            binding.nullLayout.visibility = GONE
            binding.moreText.visibility = VISIBLE
        }
        // The chart receives the list even when it is empty.
        binding.pieChart.setData(listData)
    }
}

/*
 * Renders a student's homework-count card from a Point: the name, a sentence of three counts taken
 * from point.stats, a table of rows parsed from point.data, a score line and a more link. The
 * layout is inflated in init, but its content is only filled by setData. Parsing goes through an
 * Observable that emits each JSON entry and drops any that fail to decode. With no scheduler it
 * runs synchronously on subscribe, so homeworkList is complete before the empty check reads it.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkCount02
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.activity.evaluation.report.student.HomeworkCountActivity
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity
import com.drarotix.qun.databinding.LayoutReportStudentCardHomeworkCountBinding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import java.util.ArrayList

class HomeworkCountCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init. Inflating with attachToRoot true places the layout inside this view,
     * and bind then looks up its children.
     */
    private var binding: LayoutReportStudentCardHomeworkCountBinding

    init {
        binding = LayoutReportStudentCardHomeworkCountBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_report_student_card_homework_count, this, true)
        )
        // Keeps the card at least 120 dp tall even when only the empty text shows.
        minHeight = DensityUtil.dip2px(context, 120f)
    }

    /**
     * Passed to the table so that every row gets a listener that does nothing.
     */
    private val onClickListener = View.OnClickListener { onEmptyClick(it) }

    // Table rows have no click action
    private fun onEmptyClick(it: View) {
    }

    @SuppressLint("SetTextI18n")
    fun setData(point: Point) {
        binding.nameText.text = point.name
        // Opens the full homework list only when the host is StudentReportActivity, which supplies
        // the student bundle; in any other context the tap does nothing.
        binding.moreText.setOnClickListener {
            if (context is StudentReportActivity) {
                val bundle = (context as StudentReportActivity).buildStudentBundle()
                HomeworkCountActivity.start(context, bundle, point)
            }
        }

        // Each count stays 0 when its code is absent from stats; if a code repeats, the last entry
        // wins.
        var poorTimes = 0
        var mediumTimes = 0
        var goodTimes = 0
        // Stat type codes 405, 406 and 407 carry the three counts shown in the summary text
        point.stats?.forEach {
            when (it.status) {
                405 -> poorTimes = it.count!!
                406 -> mediumTimes = it.count!!
                407 -> goodTimes = it.count!!
            }
        }
        val formatText = context.getString(R.string.str_r_rstjcjwj)
        // Fills the format's placeholders in the order good, medium, poor.
        val formatHomeworkStateText = String.format(formatText, goodTimes, mediumTimes, poorTimes)

        val homeworkList = ArrayList<HomeworkCount02>()
        val result = Observable.create<JsonObject> { emitItems(point, it) }
            .flatMap { parseHomeworkCount(it) }
        result.subscribe {
            if (it != null) {
                homeworkList.add(it)
            }
        }
        // With no rows, the score and count lines become INVISIBLE rather than GONE, so they still
        // hold their layout space.
        if (homeworkList.isEmpty()) {
            binding.contentNullText.visibility = View.VISIBLE
            binding.scoreText.visibility = View.INVISIBLE
            binding.countText.visibility = View.INVISIBLE
        } else {
            binding.contentNullText.visibility = View.GONE
            binding.table.showList(homeworkList, onClickListener)
            binding.scoreText.visibility = View.VISIBLE
            binding.scoreText.text =
                "${context.getString(R.string.str_score_is)}:${point.score}/${point.totalScore}"
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = formatHomeworkStateText
        }

        // Shows the more link when fewer rows were parsed than point.total. For example, 3 rows of
        // a total of 10 shows it, and 10 of 10 hides it. Entries dropped by parsing also count as
        // missing. The !! throws if total is null.
        binding.moreText.visibility = if (homeworkList.size < point.total!!) View.VISIBLE else View.GONE
    }

    private fun emitItems(point: Point, emitter: ObservableEmitter<JsonObject>) {
        point.data?.forEach {
            emitter.onNext(it)
        }
    }

    private fun parseHomeworkCount(it: JsonObject): ObservableSource<HomeworkCount02> {
        val item = Xson().fromJsonClass(it.toString(), HomeworkCount02::class.java)
        // Returning an empty source lets flatMap skip entries Xson could not decode.
        return if (item != null) Observable.just(item) else Observable.empty()
    }

}

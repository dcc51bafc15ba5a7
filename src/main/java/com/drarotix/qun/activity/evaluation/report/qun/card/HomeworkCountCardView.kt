/*
 * Shows a homework-count card: a title, a table of HomeworkCount01 rows parsed from the point's
 * JSON entries, an empty-state text, and a "more" link that opens the full list. setData rewires
 * the link on each call. It then rebuilds the row list through an RxJava chain that, with no
 * scheduler, runs synchronously, and sets visibility from the collected size.
 */
package com.drarotix.qun.activity.evaluation.report.qun.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkCount01
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.activity.evaluation.report.qun.HomeworkCountActivity
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity
import com.drarotix.qun.databinding.LayoutReportQunCardHomeworkCountBinding
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.ArrayList

class HomeworkCountCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutReportQunCardHomeworkCountBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_homework_count, this, true))

    private val onClickListener = OnClickListener {
        // do nothing
    }

    init {
        // Keeps the card at least 120dp tall, converted to pixels for the current screen density.
        minHeight = DensityUtil.dip2px(context, 120f)
    }

    fun setData(point: Point) {
        binding.nameText.text = point.name

        binding.moreText.setOnClickListener {
            // The link only acts when the view sits in a QunReportActivity, which supplies the
            // class bundle passed along with this point.
            if (context is QunReportActivity) {
                HomeworkCountActivity.start(context, (context as QunReportActivity).buildClassBundle(), point)
            }
        }

        val list = ArrayList<HomeworkCount01>()
        Observable.create<JsonObject> { e: ObservableEmitter<JsonObject?> ->
            point.data?.forEach {
                e.onNext(it)
            }
        }
            .flatMap {
                val listStr = it.toString()
                val item = Xson().fromJsonClass(listStr, HomeworkCount01::class.java)
                // Entries that fail to parse become an empty stream, so they are skipped rather
                // than added as null.
                if (item != null) Observable.just(item) else Observable.empty()
            }
            .subscribe { homeworkCount: HomeworkCount01? ->
                homeworkCount?.let {
                    list.add(it)
                }
            }

        if (list.isEmpty()) {
            binding.contentNullText.visibility = VISIBLE
        } else {
            binding.contentNullText.visibility = GONE
            binding.table.showList(list, onClickListener)
        }

        // The link shows only when more items exist than were listed, e.g. 5 rows with a total of
        // 12 shows it; total must be non-null.
        binding.moreText.visibility = if (list.size < point.total!!) VISIBLE else GONE
    }
}

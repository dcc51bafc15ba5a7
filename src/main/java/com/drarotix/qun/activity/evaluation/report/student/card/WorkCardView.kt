/*
 * Shows a student's work card: the point's name, a score line, and a RecyclerView of materials
 * decoded from point.data as MyWeiboBean items, or an empty layout when none decode. Decoding uses
 * an emit-then-flatMap pipeline that runs synchronously on subscribe, so materialList is complete
 * before the visibility checks. A more link opens MaterialActivity for this student and point.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.Point
import com.drarotix.qun.activity.evaluation.report.qun.MaterialActivity
import com.drarotix.qun.activity.evaluation.report.qun.MaterialAdapter
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity
import com.drarotix.qun.model.weibo.MyWeiboBean
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource

class WorkCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView
    private var nameView: TextView
    private var moreView: TextView
    private var scoreView: TextView
    private var nullLayout: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_student_card_work, this, true)
        recyclerView = view.findViewById(R.id.recycler_view)
        nameView = view.findViewById(R.id.tv_name)
        moreView = view.findViewById(R.id.tv_more)
        scoreView = view.findViewById(R.id.tv_score)
        nullLayout = view.findViewById(R.id.layout_null)
    }

    @SuppressLint("SetTextI18n")
    fun setData(point: Point) {
        // A new vertical LinearLayoutManager is set on each call, before any adapter is attached.
        recyclerView.layoutManager = LinearLayoutManager(context)
        nameView.text = point.name
        moreView.setOnClickListener {
            if (context is StudentReportActivity) {
                val bundle = (context as StudentReportActivity).buildStudentBundle()
                // Passes the qid and uid from the host's student bundle along with the point id;
                // point.id must be non-null.
                MaterialActivity.startWithUid(context, bundle.qid, bundle.uid, point.id!!)
            }
        }
        scoreView.text = "${context.getString(R.string.str_score_is)}:${point.score}/${point.totalScore}"
        val materialList = ArrayList<MyWeiboBean>()
        Observable.create<JsonObject> { emitItems(point, it) }
            .flatMap { parseMaterial(it) }
            .subscribe {
                it?.let {
                    materialList.add(it)
                }
            }
        if (materialList.isEmpty()) {
            // INVISIBLE keeps the score line's space while the empty layout takes the list's
            // place.
            scoreView.visibility = View.INVISIBLE
            nullLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            scoreView.visibility = View.VISIBLE
            nullLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // A fresh adapter is built over this call's list and replaces any earlier one.
            val adapter = MaterialAdapter(context, materialList, true)
            recyclerView.adapter = adapter
        }

        // Shown when fewer materials decoded than point.total, for example 2 of 7; point.total
        // must be non-null.
        moreView.visibility = if (materialList.size < point.total!!) View.VISIBLE else View.GONE
    }

    private fun emitItems(point: Point, e: ObservableEmitter<JsonObject>) {
        point.data?.forEach {
            e.onNext(it)
        }
    }

    private fun parseMaterial(it: JsonObject): ObservableSource<MyWeiboBean> {
        val bean = Xson().fromJsonClass(it.toString(), MyWeiboBean::class.java)
        // Returning empty makes flatMap drop entries that Xson cannot decode instead of passing
        // null downstream.
        return if (bean == null) Observable.empty() else Observable.just(bean)
    }

}

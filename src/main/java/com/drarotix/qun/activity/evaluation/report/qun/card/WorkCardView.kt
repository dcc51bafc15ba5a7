/*
 * Shows a card of posts attached to a report point: a title, a RecyclerView of MyWeiboBean items
 * parsed from the point's JSON entries, an empty-state view, and a "more" link to the full
 * material list. setData builds the item list through an RxJava chain that, with no scheduler,
 * runs synchronously. It then swaps the null view and the list, and installs a fresh
 * MaterialAdapter.
 */
package com.drarotix.qun.activity.evaluation.report.qun.card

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
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity
import com.drarotix.qun.model.weibo.MyWeiboBean
import com.drarotix.qun.utils.xson.Xson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.ArrayList

class WorkCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val nameView: TextView
    private val moreView: TextView
    private val nullView: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_report_qun_card_work, this, true)
        recyclerView = view.findViewById(R.id.recycler_view)
        nameView = view.findViewById(R.id.tv_name)
        moreView = view.findViewById(R.id.tv_more)
        nullView = view.findViewById(R.id.layout_null)

    }

    fun setData(point: Point) {
        // A new layout manager is set on each call, so setData can run again on the same view.
        recyclerView.layoutManager = LinearLayoutManager(context)
        nameView.text = point.name
        moreView.setOnClickListener {
            if (context is QunReportActivity) {
                // point.id is only read when the link is tapped, so a null id throws then rather
                // than during setData; the qid comes from the host activity.
                MaterialActivity.start(context, (context as QunReportActivity).getQid(), point.id!!)
            }
        }

        val list = ArrayList<MyWeiboBean>()
        Observable.create<JsonObject> { e: ObservableEmitter<JsonObject?> ->
            point.data?.forEach {
                e.onNext(it)
            }
        }
            .flatMap {
                val listStr = it.toString()
                val item = Xson().fromJsonClass(listStr, MyWeiboBean::class.java)
                // Unparseable entries become an empty stream and are skipped.
                if (item != null) Observable.just(item) else Observable.empty()
            }
            .subscribe { bean: MyWeiboBean? ->
                bean?.let {
                    list.add(it)
                }
            }

        if (list.isEmpty()) {
            nullView.visibility = VISIBLE
            recyclerView.visibility = GONE
        } else {
            nullView.visibility = GONE
            recyclerView.visibility = VISIBLE

            // A new adapter is built on each call instead of updating the old one.
            val adapter = MaterialAdapter(context, list, false)
            recyclerView.adapter = adapter
        }

        // For example, 3 posts with a total of 3 hides the link; total must be non-null.
        moreView.visibility = if (list.size < point.total!!) VISIBLE else GONE
    }

}

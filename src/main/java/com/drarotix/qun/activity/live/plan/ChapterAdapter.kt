/*
 * RecyclerView adapter that renders ChapterBean items as numbered chapter lines and groups
 * consecutive chapters of one unit under a single unit heading. A chapter without a unit shows its
 * line in the first TextView and hides the second. Otherwise the first view holds the unit
 * heading, built with ChineseNumberUtil from unitSeq, and the second holds the chapter line. Each
 * bind sets the visibility of both views again, so a recycled holder keeps nothing from its
 * earlier row.
 */
package com.drarotix.qun.activity.live.plan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.utils.ChineseNumberUtil

class ChapterAdapter(private val context: Context, private val list: List<*>) :
    RecyclerView.Adapter<ChapterAdapter.MyViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The list is untyped, so any element that is not a ChapterBean throws ClassCastException
        // here.
        val bean: PlanDataSource.ChapterBean = list[position] as PlanDataSource.ChapterBean
        var title = bean.seq.toString() + ". " + bean.name
        if (bean.first == 1) {
            title =
                bean.seq.toString() + ". (" + context.getString(R.string.str_9_9_zzzzzz4) + ")" + bean.name
        }

        if (bean.unitId == 0) {
            holder.subtitleView.visibility = View.GONE
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = title
        } else {
            holder.titleView.visibility = View.VISIBLE

            holder.titleView.text = ChineseNumberUtil.toChineseNumber(bean.unitSeq) + "、" +
                    bean.unitName

            holder.subtitleView.visibility = View.VISIBLE
            holder.subtitleView.text = title

            // The heading is hidden when the previous row has the same unitId. For example, rows
            // with unitIds 7, 7, 8 show headings on rows 0 and 2 only.
            if (position > 0) {
                val before: PlanDataSource.ChapterBean = list[position - 1] as PlanDataSource.ChapterBean
                if (bean.unitId == before.unitId) {
                    holder.titleView.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_chapter_plan, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.text1)
        val subtitleView: TextView = itemView.findViewById(R.id.text2)
    }

}

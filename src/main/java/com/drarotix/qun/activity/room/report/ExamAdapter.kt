/*
 * Shows one row per Student with the name, the exam score and a view link. It also supplies the
 * striped row backgrounds that CommonAdapter reuses. The link is clickable and orange only for
 * committed exams, and it carries the Student in its tag for the shared click listener.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class ExamAdapter(
    private val context: Context,
    private val list: List<*>,
) : RecyclerView.Adapter<ExamAdapter.MyHolder>() {

    private var clickListener: View.OnClickListener? = null

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    inner class MyHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.tv_name)
        val scoreView: TextView = mView.findViewById(R.id.tv_score)
        val showView: TextView = mView.findViewById(R.id.tv_show)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = list[position] as Student
        holder.nameView.text = item.userName
        // A score shows only when the exam is committed and subjectiveStatus is non-zero;
        // otherwise the row shows "--".
        holder.scoreView.text = if (item.examIsCommitted == 0 || item.subjectiveStatus == 0) {
            "--"
        } else {
            item.examScore.toString()
        }
        if (item.examIsCommitted == 0) {
            // The listener is cleared explicitly because holders are recycled and may still carry
            // one from a committed row.
            holder.showView.setOnClickListener(null)
            holder.showView.setTextColor(Color.parseColor("#999999"))
        } else {
            holder.showView.setOnClickListener(clickListener)
            holder.showView.setTextColor(Color.parseColor("#ffaa33"))
        }
        holder.showView.tag = item
        applyRowBackground(holder.mView, position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(context)
            .inflate(R.layout.layout_room_report_exam_item, parent, false))
    }

    companion object {
        const val maxItems = 8

        /**
         * Rows alternate white and #FFF6E9 by even and odd position. The last row uses a drawable
         * chosen by the same parity instead. With 3 rows, row 0 is white, row 1 is #FFF6E9 and row
         * 2 gets shape_1114.
         */
        fun applyRowBackground(view: View, position: Int, itemCount: Int) {
            if (position == itemCount - 1) { // todo only [size<=maxItems]?
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.shape_1114)
                } else {
                    view.setBackgroundResource(R.drawable.shape_1115)
                }
            } else {
                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#ffffff"))
                } else {
                    view.setBackgroundColor(Color.parseColor("#FFF6E9"))
                }
            }
        }
    }
}

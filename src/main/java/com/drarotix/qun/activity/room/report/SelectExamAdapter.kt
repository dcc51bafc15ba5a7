/*
 * Lists exams in a RecyclerView, one row per Exam showing its name, and routes every row tap to
 * one shared click listener.
 */
package com.drarotix.qun.activity.room.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

class SelectExamAdapter(

        private val context: Context,

        private val list: MutableList<ExamDataSource.Exam>

) : RecyclerView.Adapter<SelectExamAdapter.MyHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val exam = list[position]
        holder.nameView.text = exam.name
        // The tag carries the bound Exam, so the shared listener can tell from the clicked view
        // which exam was tapped; the listener is attached at bind time, so assigning
        // itemClickListener later only reaches rows bound afterwards.
        holder.itemView.tag = exam
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_room_select_exam_item, parent, false)
        return MyHolder(view)
    }

    var selectedExamId: Long = 0

    var itemClickListener: View.OnClickListener? = null

    inner class MyHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        val nameView: TextView = itemView.findViewById(R.id.tv_name) as TextView

    }
}

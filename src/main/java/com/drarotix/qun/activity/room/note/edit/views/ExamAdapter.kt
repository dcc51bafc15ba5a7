/*
 * Lists the text of each ExamEditBean, each row with its own delete button. Deleting removes the
 * entry from the list passed in, which is not a copy, tells the RecyclerView to animate the
 * removal and then calls back so the owner can react.
 */
package com.drarotix.qun.activity.room.note.edit.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.edit.ExamEditBean

class ExamAdapter(
    private val items: ArrayList<ExamEditBean>,
    private val callback: IChanged
) : RecyclerView.Adapter<ExamAdapter.MyHolderView>() {

    interface IChanged {
        fun onChanged()
    }

    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_name)
        val deleteButton: ImageView = itemView.findViewById(R.id.btn_delete)
    }

    private fun onDeleteClick(item: ExamEditBean, view: View) {
        // The index is looked up at click time rather than taken from the bound position, because
        // earlier removals shift positions. indexOf uses equals, so the first equal entry is
        // removed. An item already gone is ignored.
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
            callback.onChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val item = items[position]
        holder.textView.text = item.text
        // The listener captures this row's item, so a click always targets the bean that was
        // bound.
        holder.deleteButton.setOnClickListener { onDeleteClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_edit_note_res_exam, parent, false)
        return MyHolderView(view)
    }
}

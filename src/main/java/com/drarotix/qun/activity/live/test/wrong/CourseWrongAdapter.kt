/*
 * Renders one row per course, with its title, a formatted wrong count and a formatted reform
 * count, and launches that course's wrong-question list when the row is tapped. The adapter reads
 * the list it was given directly, so whoever owns the list must call a notify method after
 * changing it. Each bound row stores its item in the view tag, and one shared click listener reads
 * the tag back to learn which course was tapped.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.protocol.scheme.MistakeCourse

class CourseWrongAdapter(
    private val context: Context,
    private val list: ArrayList<CourseWrongBean>
) : RecyclerView.Adapter<CourseWrongAdapter.MyHolderView>() {

    /**
     * One listener serves all rows, because the tapped row's item comes from its tag rather than
     * from a captured position.
     */
    private val itemClickListener = View.OnClickListener { view ->
        onItemClick(view)
    }

    private fun onItemClick(view: View) {
        // The cast relies on onBindViewHolder having set the tag before the listener was attached.
        val item = view.tag as CourseWrongBean
        // The course's wrong questions are the web list the /mistake/course scheme opens.
        MistakeCourse.launchWrongCourse(context, item)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val item = list[position]
        holder.titleView.text = item.name
        // The count is inserted into the format string resource, and the reform count below works
        // the same way.
        val wrongCount = String.format(context.getString(R.string.str_8_8_gnd), item.count)
        holder.countView.text = wrongCount

        val reformCount = String.format(context.getString(R.string.str_8_8_ycznd), item.reformCount)
        holder.reformCountView.text = reformCount
        // The tag is reset on every bind, so a recycled row view always points at the item it
        // currently shows.
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_course_wrong_item, parent, false)
        return MyHolderView(itemView)
    }

    inner class MyHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val countView: TextView
        val reformCountView: TextView
        init {
            titleView = itemView.findViewById(R.id.tv_title)
            countView = itemView.findViewById(R.id.tv_count)
            reformCountView = itemView.findViewById(R.id.tv_reform_count)
        }
    }

}

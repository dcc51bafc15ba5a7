/*
 * Lists unit exams under a single fixed title row, with one exam row for each entry in exams.
 * Every child reports the same view type and gets the exam layout, and each bind sets the row
 * background by position, a click listener, and the name and status text. The teacher flag passed
 * in at construction, not any field on the items, decides whether the status text shows submission
 * counts or the student's own result.
 */
package com.drarotix.qun.activity.live.detail.fileadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemUnitExam
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

/**
 * exams is read directly on every count and bind; teacher stays fixed for the adapter's whole
 * life.
 */
class UnitExamListAdapter(
    private val exams: ArrayList<ItemUnitExam>,
    private val teacher: Boolean): BaseExpandAdapter<RecyclerView.ViewHolder?>() {

    override fun getGroupCount(): Int {
        return 1
    }

    override fun getChildCount(groupIndex: Int): Int {
        return exams.size
    }

    /**
     * 7 is the same value as GROUP_UNIT_EXAM in FileListAdapter; onCreateChildViewHolder here
     * ignores viewType in any case.
     */
    override fun getChildType(groupIndex: Int, childIndex: Int): Int {
        // every child is a unit exam item
        return 7
    }

    override fun isGroupExpanded(groupIndex: Int): Boolean {
        return true
    }

    /**
     * The listener is set again on each bind so recycled views report the current indices; g is
     * always 0 because there is only one group.
     */
    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, g: Int, c: Int) {
        val holder = holder!!
        holder.itemView.setOnClickListener { v->
            onChildItemClickListener?.onChildItemClick(v,g,c)
        }
        setItemBackground(holder, g, c)
        if (holder is ExamViewHolder) {
            bindExam(holder, g, c)
        }
    }

    /**
     * The title is the same for any groupIndex.
     */
    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupIndex: Int) {
        val holder = holder as TitleViewHolder?
        holder!!.title.setText(R.string.type_unit_exam)
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        // Takes the context from parent because this adapter holds none of its own.
        val inflater = LayoutInflater.from(parent.context)
        val view: View
                view = inflater.inflate(R.layout.item_exam, parent, false)
                return ExamViewHolder(view)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_title, parent, false)
        return TitleViewHolder(view)
    }

    private fun setItemBackground(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        // Only the last exam in the list gets the bottom selector; with 4 exams, index 3 gets it.
        if (childIndex + 1 == exams.size) {
            holder.itemView.setBackgroundResource(R.drawable.my_set_item_bottom_selector)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.my_set_item_middle_selector)
        }
    }

    /**
     * haveSubjective and isSubmit arrive as ints, and only 1 counts as true. Teacher mode has no
     * in-progress case here: it always shows the submission count, adding the non-choice
     * correction note when the count is above 0 and subjective questions exist.
     */
    public fun getExamStatusText(context:Context,itemBean: ItemUnitExam):String{
        val commitCount=itemBean.submitCount
        val haveSubjective=itemBean.haveSubjective==1
        val isSubmit=itemBean.isSubmit==1
        val answerTime=itemBean.answerTime
        val studentScore=itemBean.studentScore
        if (teacher) {
                if (commitCount > 0) {
                    return if (haveSubjective) {
                        String.format(context.getString(R.string.str_submit_count), commitCount.toString()) + "," + context.getString(R.string.str_correct_nonchoice)
                    } else {
                        String.format(context.getString(R.string.str_submit_count), commitCount.toString())
                    }
                }
                return String.format(context.getString(R.string.str_submit_count), commitCount.toString())
            }

        // Students see their score after submitting; otherwise they see the not-submitted tip,
        // preceded by the time limit when answerTime is not 0.
        if (isSubmit) {
            return String.format(context.getString(R.string.str_my_score), studentScore)
        } else {
            if (answerTime != 0L&&answerTime!=0L) {
                return String.format(context.getString(R.string.str_limit_time), answerTime) + " " + context.getString(R.string.uncommited_tip)
            }
            return context.getString(R.string.uncommited_tip)
        }
    }
    private fun bindExam(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        // Indexes exams by childIndex alone, since groupIndex is always 0.
        val itemBean = exams[childIndex]
        val name = itemBean.name
        val statusText = getExamStatusText(holder.itemView.context,itemBean)
        val holder = holder as ExamViewHolder?
        holder!!.name.text = name
        holder.icon.setImageResource(R.drawable.img_write)
        holder.desc.text = statusText
    }
    /**
     * The ids looked up here must all exist in item_exam, the only layout this holder is built
     * from.
     */
    private inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val desc: TextView = itemView.findViewById(R.id.tv_desc)
    }

    private inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }
}

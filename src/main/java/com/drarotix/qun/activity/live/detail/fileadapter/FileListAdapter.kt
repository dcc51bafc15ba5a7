/*
 * Shows a lesson's groups of items as a list in which every group is expanded: each Group becomes
 * a title row followed by one row per ItemBean. getChildType sorts each item into a view-type
 * constant, onCreateChildViewHolder turns that constant into one of three row layouts, and
 * onBindChildViewHolder picks the bind method from the holder's class. Exam rows get a status line
 * from getExamStatusText, handout rows get a revert status text and color, and resource rows get
 * either a downloaded label or the formatted file size. Every group's itemBeans must be non-null,
 * since each count and lookup asserts it.
 */
package com.drarotix.qun.activity.live.detail.fileadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Group
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

/**
 * dataSource is optional; when it or its lessonParams is null, getExamStatusText decides
 * teacher-style text from the exam's own isTeacher flag alone.
 */
class FileListAdapter(
    private val context: Context,
    private val groups: List<Group>,
    private val dataSource: AdapterDataSource?): BaseExpandAdapter<RecyclerView.ViewHolder?>() {

    /**
     * Read every time an exam row is bound, so a change to isSpecialScene shows on the next bind.
     */
    interface AdapterDataSource {
        val lessonParams: LessonParams?
    }


    /**
     * View-type values returned by getChildType and switched on in onCreateChildViewHolder: exam
     * and unit exam share the exam layout, handout has its own, and none, game and dynamic math
     * all fall to the document layout.
     */
    private val GROUP_NONE = 0
    private val GROUP_EXAM = 1
    private val GROUP_HANDOUT = 2
    private val GROUP_DYNAMIC_MATH = 5
    private val GROUP_GAME = 6
    private val GROUP_UNIT_EXAM = 7

    override fun getGroupCount(): Int {
        return groups.size
    }

    /**
     * A group whose itemBeans is null throws here rather than counting as empty.
     */
    override fun getChildCount(groupIndex: Int): Int {
        return groups[groupIndex].itemBeans!!.size
    }

    /**
     * Checks run in a fixed order, so an item for which several predicates are true takes the
     * first match: exam, then handout, game, dynamic math and unit exam; an item matching none is
     * GROUP_NONE.
     */
    override fun getChildType(groupIndex: Int, childIndex: Int): Int {
        val itemBeans = groups[groupIndex].itemBeans
        val bean = itemBeans!![childIndex]
        if (bean.isExam()) {
            return GROUP_EXAM
        }
        if (bean.isHandout()) {
            return GROUP_HANDOUT
        }
        if (bean.isGame()) {
            return GROUP_GAME
        }
        if (bean.isDynamicMath()) {
            return GROUP_DYNAMIC_MATH
        }
        return if (bean.isUnitExam())GROUP_UNIT_EXAM else GROUP_NONE
    }

    /**
     * Reports every group as expanded, so no group hides its children.
     */
    override fun isGroupExpanded(groupIndex: Int): Boolean {
        return true
    }

    /**
     * The listener is set again on each bind so that it captures the current group and child
     * indices rather than those of the item the recycled view showed before.
     */
    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder?, g: Int, c: Int) {
        val holder = holder!!
        holder.itemView.setOnClickListener { v->
            onChildItemClickListener?.onChildItemClick(v,g,c)
        }
        setItemBackground(holder, g, c)
        // Dispatch goes by holder class, not view type: game, dynamic math and none items all
        // received a ResourceViewHolder and so are bound as resources.
        if (holder is ResourceViewHolder) {
            bindResource(holder, g, c)
        }else if (holder is ExamViewHolder) {
            bindExam(holder, g, c)
        }else if (holder is HandoutViewHolder) {
            bindHandout(holder, g, c)
        }
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder?, groupIndex: Int) {
        val groupTitle = getGroupTitle(groupIndex)
        // Assumes the base adapter passes only holders made by onCreateGroupViewHolder here; any
        // other holder throws ClassCastException.
        val holder1 = holder as TitleViewHolder
        holder1.title.text = groupTitle
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(context)
        val view: View

        when (viewType) {
            GROUP_EXAM,GROUP_UNIT_EXAM -> {
                view = inflater.inflate(R.layout.item_exam, parent, false)
                return ExamViewHolder(view)
            }
            GROUP_HANDOUT -> {
                view = inflater.inflate(R.layout.item_note, parent, false)
                return HandoutViewHolder(view)
            }
            else -> {
                view = inflater.inflate(R.layout.item_document, parent, false)
                return ResourceViewHolder(view)
            }
        }
    }
    override fun onCreateGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.item_title, parent, false)
        return TitleViewHolder(view)
    }

    /**
     * The last child of a group gets the bottom selector and all others get the middle one; with 3
     * items, childIndex 2 gives 2 + 1 == 3 and so the bottom background.
     */
    private fun setItemBackground(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        if (childIndex + 1 == groups[groupIndex].itemBeans!!.size ) {
            holder.itemView.setBackgroundResource(R.drawable.my_set_item_bottom_selector)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.my_set_item_middle_selector)
        }
    }

    /**
     * Maps the group's type string, and for exams also its phase, to a title resource; an
     * unmatched type, or an exam phase other than 1, 2 or 3, keeps qr_unknown.
     */
    private fun getGroupTitle(groupIndex: Int): String {
        var strId = R.string.qr_unknown
        val group = groups[groupIndex]
        val type = group.type
        val phase = group.phase
        val res = context.resources
        when (type) {
            "game" -> strId = R.string.type_game
            "handout" -> strId = R.string.str_note
            "exam" -> when (phase) {
                1 -> strId = R.string.str_before_class
                2 -> strId = R.string.str_in_class
                3 -> strId = R.string.str_after_class
            }
            "resource" -> strId = R.string.str_file
            "dynamic_math"-> strId = R.string.type_dynamic_math
            // unit exam group
            "5" -> strId = R.string.type_unit_exam
        }
        return res.getString(strId)
    }

    /**
     * Builds the status line for an exam row in one of two modes, teacher-style or student-style,
     * chosen by the check below.
     */
    public fun getExamStatusText(itemBean: ItemBean):String{
        val bean = itemBean.livePaperExam
        val isTeacher=bean.isTeacher
        val commitCount=bean.submitCount
        val haveSubjective=bean.isHavSubjective
        val isSubmit=bean.isSubmitted
        val answerTime=bean.answerTime
        val studentScore=bean.studentScore
        // The == true comparison makes a null dataSource or null lessonParams count as not
        // special, leaving only isTeacher to choose teacher-style text.
        if (isTeacher||dataSource?.lessonParams?.isSpecialScene==true) {
            // An exam in progress shows the limit-use text before any count is checked; otherwise
            // the submission count is shown, with the non-choice correction note appended only
            // when the count is above 0 and subjective questions exist.
            if (itemBean.isExamIn()) {
                return String.format(context.getString(R.string.str_limit_use))
            } else if (commitCount > 0) {
                return if (haveSubjective) {
                    String.format(context.getString(R.string.str_submit_count), commitCount.toString()) + "," + context.getString(R.string.str_correct_nonchoice)
                } else {
                    String.format(context.getString(R.string.str_submit_count), commitCount.toString())
                }
            }
            // Reached when commitCount is 0 or less, so the count is still shown; 0 submissions
            // give the same plain count text as a positive count without subjective questions.
            return String.format(context.getString(R.string.str_submit_count), commitCount.toString())
        }

        // Students see their score once they have submitted; before that they see the
        // not-submitted tip, preceded by the time limit when answerTime is non-zero.
        if (isSubmit) {
            return String.format(context.getString(R.string.str_my_score), studentScore)
        } else {
            if (answerTime != 0L&&answerTime!=0L) {
                return String.format(context.getString(R.string.str_limit_time), answerTime) + " " + context.getString(R.string.uncommited_tip)
            }
            return context.getString(R.string.uncommited_tip)
        }
    }
    /**
     * Exam and unit exam items both arrive here and share the same write icon; only the name and
     * the status text differ between rows.
     */
    private fun bindExam(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        val itemBean = groups[groupIndex].itemBeans!![childIndex]
        val name = itemBean.name
        val statusText = getExamStatusText(itemBean)
        val holder = holder as ExamViewHolder?
        holder!!.name.text = name
        holder.icon.setImageResource(R.drawable.img_write)
        holder.desc.text = statusText
    }

    /**
     * The preview view is shown only when isReverted is 1 and hidden for every other value.
     */
    private fun getDividerVisibility(isReverted: Int): Int {
        return if (isReverted == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @ColorInt
    private fun getRevertColor(isReverted: Int): Int {
        return when (isReverted) {
            0 -> {
                ContextCompat.getColor(context, R.color.gray_999999)
            }
            1 -> {
                ContextCompat.getColor(context, R.color.gray_999999)
            }
            2 -> {
                ContextCompat.getColor(context, R.color.dd1133)
            }
            else -> {
                ContextCompat.getColor(context, R.color.gray_999999)
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to str_revert_ing, str_revert_finished and str_revert_failure; any other
     * value also gets the failure string.
     */
    private fun getRevertText(isReverted: Int): String {
        return when (isReverted) {
            0 -> {
                context.getString(R.string.str_revert_ing)
            }
            1 -> {
                context.getString(R.string.str_revert_finished)
            }
            2 -> {
                context.getString(R.string.str_revert_failure)
            }
            else -> {
                context.getString(R.string.str_revert_failure)
            }
        }

    }
    fun bindHandout(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        val itemBean = groups[groupIndex].itemBeans!![childIndex]
        // Positional destructuring depends on ItemBean's component order: the fourth component is
        // read as isReverted and the seventh as name, so reordering ItemBean's properties changes
        // what is bound.
        val (_, _, _, isReverted, _, _, name) = itemBean
        val statusText = getRevertText(isReverted)
        @ColorInt val color = getRevertColor(isReverted)
        val dividerVisibility = getDividerVisibility(isReverted)
        val resId = AttachmentUtil.getFileIconRes(name)
        val holder = holder as HandoutViewHolder?
        holder!!.name.text = name
        holder.icon.setImageResource(resId)
        holder.status.text = statusText
        holder.status.setTextColor(color)
        holder.preview.visibility = dividerVisibility
    }

    fun bindResource(holder: RecyclerView.ViewHolder, groupIndex: Int, childIndex: Int) {
        val itemBean = groups[groupIndex].itemBeans!![childIndex]
        // Takes url from the fifth component, name from the seventh and size from the eighth of
        // ItemBean, by position.
        val (_, _, _, _, url, _, name, size) = itemBean
        val resId = AttachmentUtil.getFileIconRes(name)
        val holder = holder as ResourceViewHolder?
        holder!!.name.text = name
        holder.icon.setImageResource(resId)
        // A cached file that matches both url and name shows the downloaded label in place of the
        // size.
        if (FileUtils.isCachedFileExists(url, name)) {
            holder.desc.setText(R.string.has_down_load)
        } else {
            val sizeStr = FileUtils.formatByteCount(size)
            holder.desc.text = sizeStr
        }
    }

    /**
     * Views are looked up once per holder, so every layout inflated for it must contain these ids.
     */
    private inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val desc: TextView = itemView.findViewById(R.id.tv_desc)
    }
    private inner class HandoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val status: TextView = itemView.findViewById(R.id.tv_status)
        val preview: TextView = itemView.findViewById(R.id.tv_preview)
    }
    private inner class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val desc: TextView = itemView.findViewById(R.id.tv_desc)
    }

    private inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }

}

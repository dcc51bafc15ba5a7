/*
 * Binds one question entry of the note list to its row: the remark text, its tags, the question
 * number and a submitted or unsubmitted badge. The badge and number are shown only when the
 * remark's question data is a ChatExamData; otherwise the number is cleared and the badge hidden.
 * bindData runs the base binding first and then fills the views from the UpdateProgress passed in.
 * bindListeners sends long clicks, row clicks and content clicks to the shared listener, unless
 * the holder is in live-fake mode.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.room.note.Remark
import com.drarotix.qun.activity.room.note.UpdateProgress
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil

/**
 * 便签模式 题目 Holder
 */
open class DoubleNoteQuestionPortraitViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {

    /**
     * Each view lookup is nullable and used with safe calls, so layouts lacking an id still bind
     * without crashing.
     */
    private val tvRemark: TextView? = rootView.findViewById<TextView?>(R.id.tv_remark)
    private val tagHolder: DoubleNoteAdapter.TagHolder = ItemViewUtil.getTagHolder(rootView)
    private val contentLayout: RelativeLayout? = rootView.findViewById<RelativeLayout?>(R.id.rl_content)
    private val tvQuestionNum: TextView? = rootView.findViewById<TextView?>(R.id.txv_question_num)
    private val tvHasDone: TextView? = rootView.findViewById<TextView?>(R.id.tv_has_done)

    init {
        rootView.findViewById<ImageView>(R.id.iv_play)
    }

    /**
     * Question number and badge come only from ChatExamData; any other question type falls through
     * to the else branch.
     */
    private fun updateQuestionInfo(remark: Remark) {
        val question = remark.questionChatBaseData
        if (question is ChatExamData) {
            val context = itemView.context
            tvHasDone?.visibility = View.VISIBLE
            val format = context.getString(R.string.format_question)
            tvQuestionNum?.text = format.format(remark.questionNum)
            // Only the pair submitStatus == -1 and isAnswer == 0 counts as unsubmitted (yellow
            // badge); e.g. submitStatus -1 with isAnswer 1 shows the grey submitted badge.
            if (question.submitStatus == -1 && question.isAnswer == 0) {
                tvHasDone?.text = itemView.context.getString(R.string.uncommited_tip)
                tvHasDone?.setTextColor(ContextCompat.getColor(context, R.color.yellow_ff7733))
                tvHasDone?.background = ContextCompat.getDrawable(context, R.drawable.shape_roundconner_yellow)
            } else {
                tvHasDone?.text = context.getString(R.string.commited_tip)
                tvHasDone?.setTextColor(ContextCompat.getColor(context, R.color.black_5b))
                tvHasDone?.background = ContextCompat.getDrawable(context, R.drawable.shape_roundconner_gray)
            }
        } else {
            tvQuestionNum?.setText(R.string.null_str)
            tvHasDone?.visibility = View.GONE
        }
    }

    /**
     * When process or its remark is null, the method returns right after the base binding, and the
     * views are left as they were.
     */
    override fun bindData(index: Int, process: UpdateProgress?) {
        super.bindData(index, process)
        val remark = process?.remark ?: return
        // Stores the index on the item view through ItemViewUtil, before the text and tags are
        // filled.
        ItemViewUtil.setPosition(itemView, index)
        val context = itemView.context
        tvRemark?.text = NoteItemUtils.getRemarkText(context, remark)
        ItemViewUtil.tagShowHide(remark, tagHolder)
        updateQuestionInfo(remark)
    }

    /**
     * In live-fake mode no click handlers are attached after the base ones.
     */
    override fun bindListeners() {
        super.bindListeners()
        if (isLiveFake) {
            return
        }
        itemView.run {
            // Returning true consumes the long press, so it does not also trigger the content
            // click below.
            contentLayout?.setOnLongClickListener {
                // adapterPosition is read when the click happens, not when the holder was bound,
                // so it follows later moves in the list.
                listener?.onLongClick(it, adapterPosition, itemViewType)
                true
            }
            setOnClickListener { listener?.onItemClick(it, adapterPosition, itemViewType) }
            // Clicks on the content area go to onJumpClick, while clicks elsewhere on the row go
            // to onItemClick.
            contentLayout?.setOnClickListener {
                listener?.onJumpClick(it, adapterPosition, itemViewType)
            }
        }
    }

}

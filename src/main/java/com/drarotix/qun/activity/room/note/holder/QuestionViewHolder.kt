/*
 * Shows a question note item. bind takes a title and body text from a Remark's first question or
 * from its question field, then fills in the count or icon, time, dot and tag, and decides whether
 * the play button shows. bindListeners wires only the row: a click reports practice, a long click
 * reports edit, and draggable mode attaches the click alone. In AI live courses, non-exam items
 * lose their click handlers and play button. Exam items in live mode only hide the button.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.T

/**
 * 整个viewHolder的整体view是可点击的 就是itemView
 * 只监听根布局的事件处理
 * */
open class QuestionViewHolder(view: View) : BaseDoubleNoteViewHolder(view) {

    private var timeView: TextView? = view.findViewById(R.id.tv_time)
    private var pointTagView: PointTagView? = view.findViewById(R.id.point_tag)

    private var contentLayout: RelativeLayout? = view.findViewById(R.id.rl_content)
    private var titleView: TextView? = view.findViewById(R.id.tv_content_title)
    private var contentTextView: TextView? = view.findViewById(R.id.tv_content)
    private var playView: ImageView? = view.findViewById(R.id.iv_play)

    private var dotView: ImageView? = view.findViewById(R.id.iv_dot)

    private var numIconView: ImageView? = view.findViewById(R.id.iv_num)
    private var numView: TextView? = view.findViewById(R.id.tv_num)

    override fun bindListeners() {
        super.bindListeners()
        // Draggable rows get only a guarded click, and this branch attaches no long click.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                if (dataSource?.isReadOnly != false || isEnabled) {
                    listener?.onPracticeClick(it, index, position)
                }
            }
        } else {
            itemView.setOnLongClickListener {
                // The check passes when dataSource is null, when isReadOnly is null or true, or
                // when the holder is enabled.
                if (dataSource?.isReadOnly != false || isEnabled) {
                    listener?.onEditClick(it, index, position)
                }
                true
            }

            itemView.setOnClickListener {
                // Unlike the long click, this click reaches the listener without the read-only or
                // enabled check.
                listener?.onPracticeClick(it, index, position)
            }
        }
    }

    override fun bind(
        index: Int,
        positionMs: PositionMs?,
        model: EnterClassModel?
    ) {
        super.bind(index, positionMs, model)
        // Non-Remark items stop after the base bind and leave the views below unchanged.
        val data: Remark = positionMs as? Remark ?: return

        ItemViewUtil.bindItemView(itemView, index)

        ItemViewUtil.bindWeightDot(dotView, data)

        // 时间显示
        timeView?.text = NoteItemUtils.formatTime(itemView.context, data)

        // 知识点
        pointTagView?.bindData(data, dataSource)

        val firstQuestion = data.getFirstQuestion()
        // When a first question exists, the numeric count replaces the icon; for example, a count
        // of 3 is inserted into format_question_num. The title comes from that question, with null
        // shown as empty.
        if (firstQuestion != null) {
            numIconView?.visibility = View.GONE
            numView?.visibility = View.VISIBLE
            numView?.text = String.format(itemView.context.getString(R.string.format_question_num), data.getQuestionCount())
            titleView?.text = firstQuestion.title ?: ""
            // The body comes from the remark content, and empty or missing content hides the text
            // view.
            val content = data.remark?.content ?: ""
            if (T.isNotEmpty(content)) {
                contentTextView?.visibility = View.VISIBLE
                contentTextView?.text = content
            } else {
                contentTextView?.visibility = View.GONE
            }
        } else if (data.question != null) {
            numIconView?.visibility = View.VISIBLE
            numView?.visibility = View.GONE
            var title = data.question?.title ?: ""
            // An empty title falls back in order: the picture label if images exist, else the
            // voice label if audio exists, else the generic label. For example, an empty title
            // with one image becomes pic_str, and the later checks are skipped because the title
            // is no longer empty.
            if (!T.isNotEmpty(title) && T.isNonEmptyArrayList(data.question?.imgList)) {
                title = titleView!!.context.getString(R.string.pic_str)
            }
            if (!T.isNotEmpty(title) && T.isNonEmptyArrayList(data.question?.audioList)) {
                title = titleView!!.context.getString(R.string.chat_voice_type_str)
            }
            if (!T.isNotEmpty(title)) {
                title = titleView!!.context.getString(R.string.wt_str)
            }
            titleView?.text = title
            val content = data.remark?.content ?: ""
            if (T.isNotEmpty(content)) {
                contentTextView?.visibility = View.VISIBLE
                contentTextView?.text = content
            } else {
                contentTextView?.visibility = View.GONE
            }
        } else {
            // With neither question form present, only the title is cleared.
            titleView?.text = ""
        }

        // 播放按钮 : 禁止AI直播课堂点击
        playView?.visibility = View.VISIBLE
        // The button is made visible on every bind first, so a hidden state left by an earlier
        // item is undone before the two cases below. Exam items in an AI live course fall through
        // to the live-mode check and keep their click handlers.
        if (isAiLiveCourse() && !data.isExam()) {
            itemView.setOnClickListener(null)
            contentView?.setOnClickListener(null)
            playView?.setOnClickListener(null)
            playView?.visibility = View.INVISIBLE
        } else if (dataSource?.model?.isLiveMode == true && data.isExam()) {
            // 直播下考试数据: 隐藏播放按钮
            playView?.visibility = View.INVISIBLE
        }
    }
}

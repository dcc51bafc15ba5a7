/*
 * Binds question-type notes in the double-column note list. For a Remark it first fills the parts
 * every row shares: weight dot, time and point tag. It then picks one of three title layouts,
 * depending on whether the item has a first question, a single question or neither. Last, it
 * decides whether the play control is shown and clickable. The number area switches between an
 * icon and a formatted question count, depending on which question path applies.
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
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.T

open class DoubleCourseQuestionViewHolder(rootView: View) :
    BaseDoubleNoteViewHolderV2(rootView) {
    private val contentLayout: RelativeLayout? = rootView.findViewById(R.id.rl_content)
    private val titleView: TextView? = rootView.findViewById(R.id.tv_content_title)
    private val contentView3: TextView? = rootView.findViewById(R.id.tv_content)
    private val numImage: ImageView? = rootView.findViewById(R.id.iv_num)
    private val numText: TextView? = rootView.findViewById(R.id.tv_num)

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun bind(position: Int, item: PositionMs?, model: EnterClassModel?) {
        super.bind(position, item, model)
        when (item) {
            is Remark -> {
                // The content block is always shown for question notes, whatever the base binding
                // set.
                contentView?.visibility = android.view.View.VISIBLE
                ItemViewUtil.bindItemView(itemView, position)
                ItemViewUtil.bindWeightDot(dotView, item)
                timeView?.text = NoteItemUtils.formatTime(itemView.context, item)
                pointTagView?.bindData(item, dataSource)
                val question = item.getFirstQuestion()
                // A first question takes priority. The count text replaces the icon; for example,
                // a count of 3 is put into format_question_num.
                if (question != null) {
                    numImage?.visibility = android.view.View.GONE
                    numText?.visibility = android.view.View.VISIBLE
                    numText?.text =
                            String.format(itemView.context.getString(R.string.format_question_num), item.getQuestionCount())
                    titleView?.text = question.title ?: ""
                    val remarkContent = item?.remark?.content ?: ""
                    if (T.isNotEmpty(remarkContent)) {
                        contentView3?.visibility = android.view.View.VISIBLE
                        contentView3?.text = remarkContent
                    } else {
                        contentView3?.visibility = android.view.View.GONE
                    }
                } else if (item.question != null) {
                    numImage?.visibility = android.view.View.VISIBLE
                    numText?.visibility = android.view.View.GONE
                    // The title falls back in this order: question title, then the picture label
                    // if the question has images, then the voice label if it has audio, then the
                    // generic question string. On this path the title is never left blank.
                    var contentText: String = item.question?.title ?: ""
                    if (!T.isNotEmpty(contentText)) {
                        if (T.isNonEmptyArrayList(item.question?.imgList)) {
                            contentText = titleView!!.context.getString(R.string.pic_str)
                        }
                    }
                    if (!T.isNotEmpty(contentText)) {
                        if (T.isNonEmptyArrayList(item.question?.audioList)) {
                            contentText = titleView!!.context.getString(R.string.chat_voice_type_str)
                        }
                    }
                    if (!T.isNotEmpty(contentText)) {
                        contentText = titleView!!.context.getString(R.string.wt_str)
                    }
                    titleView?.text = contentText
                    val remarkContent = item?.remark?.content ?: ""
                    if (T.isNotEmpty(remarkContent)) {
                        contentView3?.visibility = android.view.View.VISIBLE
                        contentView3?.text = remarkContent
                    } else {
                        contentView3?.visibility = android.view.View.GONE
                    }
                } else {
                    // With no question at all only the title is cleared; the number views and
                    // remark text keep whatever they already show.
                    titleView?.text = ""
                }
                // The play view starts each bind visible and is hidden again below only in the two
                // cases that need it.
                playView?.visibility = android.view.View.VISIBLE
                // In an AI live course, every non-exam row loses the click handlers on the row,
                // the content and the play view. The play view is made invisible, so it still
                // takes up space.
                if (isAiLiveCourse() && !item.isExam()) {
                    itemView.setOnClickListener(null)
                    contentView?.setOnClickListener(null)
                    playView?.setOnClickListener(null)
                    playView?.visibility = android.view.View.INVISIBLE
                } else {
                    val ds = dataSource
                    if (ds != null) {
                        // With no model there is nothing left to adjust, so returning here only
                        // skips the live-mode check.
                        val model = ds.model ?: return
                        if (model.isLiveMode) {
                            // 直播状态
                            if (item.isExam()) {
                                // 考试数据
                                playView?.visibility = android.view.View.INVISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    class MyHolder {


    }
}

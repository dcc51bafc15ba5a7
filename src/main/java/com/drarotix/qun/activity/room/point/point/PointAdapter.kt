/*
 * Shows a list of timed marks (jump points, handouts, questions, pauses and finish actions) in a
 * RecyclerView, with a separate layout for each kind. getItemViewType maps each item's runtime
 * type to a code from 1 to 5. onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder casts the holder and item back and passes them to the matching bind method.
 * Each bind method fills in the row and stores either a seek position or the item itself in view
 * tags. Three shared listeners read those tags: a click seeks the activity's player, and a long
 * press asks the fragment view for an edit or pause menu.
 */
package com.drarotix.qun.activity.room.point.point

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.view.BLFrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.Handout
import com.drarotix.qun.activity.room.point.data.JumpPoint
import com.drarotix.qun.activity.room.point.data.PauseAction
import com.drarotix.qun.activity.room.point.data.Question
import com.drarotix.qun.activity.room.point.data.Second
import com.drarotix.qun.activity.room.point.widget.ExamCardView
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.utils.MediaUtil

/**
 * The items list is read by index and never copied or changed here, so the caller must tell the
 * adapter when it changes. The activity must implement IGetMediaController, because seekListener
 * casts it to that type on every click.
 */
class PointAdapter(
        val activity: BaseActivity,
        private val items: List<Second>,
        val view: PointFragmentContract.IView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 单击跳转到位置播放
     * view.Tag == Long 时间戳
     */
    private val seekListener = object : View.OnClickListener {
        // One listener serves every row, so the seek position comes only from the clicked view's
        // tag. Each bind method sets that tag again on every bind, so recycled rows never seek to
        // a stale position.
        override fun onClick(view: View) {
            // Every play view bound here gets a Long tag. Finish and pause rows store second *
            // 1000L (second 90 gives 90000), and jump points store beginSecond or endSecond
            // unscaled.
            val second = view.tag as Long
            val mediaController = (activity as IGetMediaController).getPlayController()
            // If the controller is null, the click does nothing.
            mediaController?.seekTo(second)
        }
    }

    /**
     * 长按弹出编辑menu
     * view.tag == Second
     */
    private val tagLongClickListener = object : View.OnLongClickListener {
        // The tag can be a FinishAction, Handout, Question or EditJumpPoint, so showEditMenu
        // receives it untyped and must tell the kinds apart itself. Returning true consumes the
        // press, so no ordinary click follows it.
        override fun onLongClick(view: View): Boolean {
            this@PointAdapter.view.showEditMenu(view.tag)
            return true
        }
    }
    /**
     * Pause rows use this separate listener so the fragment can show a pause-specific menu. It
     * relies on bindPause having set a PauseAction as the itemView tag.
     */
    private val pauseLongClickListener = object : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            this@PointAdapter.view.showPauseMenu(view.tag as PauseAction)
            return true
        }
    }

    private fun bindFinish(viewHolder: FinishViewHolder, finishAction: FinishAction) {
        // formatTime is given milliseconds here, the same value stored as the play tag below.
        viewHolder.time.text = MediaUtil.formatTime(finishAction.second * 1000L)
        // Empty content clears the text, so a recycled holder never shows another
        // item's content.
        viewHolder.content.text = if (!TextUtils.isEmpty(finishAction.content)) finishAction.content else ""
        viewHolder.play.tag = finishAction.second * 1000L
        viewHolder.play.setOnClickListener(seekListener)
        viewHolder.itemView.tag = finishAction
        viewHolder.itemView.setOnLongClickListener(tagLongClickListener)
    }

    private fun bindHandout(viewHolder: HandoutViewHolder, handout: Handout) {
        viewHolder.time.text = MediaUtil.formatTime(handout.second * 1000L)
        // The image is loaded by URL with the activity as the Glide context. The long press is
        // attached to the image rather than the whole row.
        GlideUtil.loadImage(activity, viewHolder.image, handout.url)
        viewHolder.image.tag = handout
        viewHolder.image.setOnLongClickListener(tagLongClickListener)
    }

    private fun bindPause(viewHolder: PauseViewHolder, pauseAction: PauseAction) {
        viewHolder.time.text = MediaUtil.formatTime(pauseAction.second * 1000L)
        viewHolder.content.text = if (!TextUtils.isEmpty(pauseAction.content)) pauseAction.content else ""
        // Both branches set visibility, so a recycled row from a pause with a countdown is hidden
        // again. For example, a countDownSecond of 30 shows the tip string followed by
        // formatDuration's text for 30.
        if (pauseAction.countDownSecond > 0L) {
            viewHolder.countDown.visibility = View.VISIBLE
            val tips = activity.getString(R.string.str_auto_0113)
            val timeStr = MediaUtil.formatDuration(activity , pauseAction.countDownSecond)
            viewHolder.countDownText.text = "$tips $timeStr"
        } else {
            viewHolder.countDown.visibility = View.GONE
        }
        viewHolder.play.tag = pauseAction.second * 1000L
        viewHolder.play.setOnClickListener(seekListener)
        viewHolder.itemView.tag = pauseAction
        viewHolder.itemView.setOnLongClickListener(pauseLongClickListener)
    }

    /**
     * Unlike the other rows, beginSecond and endSecond go unscaled to formatTime and to the seek
     * tags.
     */
    private fun bindJumpPoint(viewHolder: PointViewHolder, point: JumpPoint) {
        viewHolder.startTime.text = MediaUtil.formatTime(point.beginSecond)
        viewHolder.startPlay.tag = point.beginSecond
        viewHolder.startPlay.setOnClickListener(seekListener)
        // The flag records which end was long-pressed: true means start, false means end. The
        // fragment can then edit one side of the same JumpPoint.
        viewHolder.startBg.tag = EditJumpPoint(true, point)
        viewHolder.startBg.setOnLongClickListener(tagLongClickListener)
        // An endSecond of zero or less hides the whole end group, so only the start is shown. The
        // end views keep their old tags and listeners, but they are hidden.
        if (point.endSecond <= 0L) {
            viewHolder.endGroup.visibility = View.GONE
        } else {
            viewHolder.endGroup.visibility = View.VISIBLE
            viewHolder.endTime.text = MediaUtil.formatTime(point.endSecond)
            viewHolder.endPlay.tag = point.endSecond
            viewHolder.endPlay.setOnClickListener(seekListener)
            viewHolder.endBg.tag = EditJumpPoint(false, point)
            viewHolder.endBg.setOnLongClickListener(tagLongClickListener)
        }
    }

    private fun bindQuestion(viewHolder: QuestionViewHolder, question: Question) {
        viewHolder.time.text = MediaUtil.formatTime(question.second * 1000L)
        // The question row binds its time and a long press on the whole row, and passes
        // question.data to the exam card view for display.
        viewHolder.examCard.setData(question.data)
        viewHolder.itemView.tag = question
        viewHolder.itemView.setOnLongClickListener(tagLongClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The codes returned here must match the branches in onCreateViewHolder and onBindViewHolder.
     * A type not listed falls back to 1, which is the JumpPoint code.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when {
            data is JumpPoint -> {
                1
            }
            data is Handout -> {
                2
            }
            data is Question -> {
                3
            }
            data is PauseAction -> {
                4
            }
            data is FinishAction -> {
                5
            }
            else -> {
                1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        // This switches on the holder's own view type, not the item's, so the holder cast and the
        // item cast rely on getItemViewType having put them in step.
        when (holder.itemViewType) {
            1 -> {
                holder as PointViewHolder
                bindJumpPoint(holder, data as JumpPoint)
            }
            2 -> {
                holder as HandoutViewHolder
                bindHandout(holder, data as Handout)
            }
            3 -> {
                holder as QuestionViewHolder
                bindQuestion(holder, data as Question)
            }
            4 -> {
                holder as PauseViewHolder
                bindPause(holder, data as PauseAction)
            }
            5 -> {
                holder as FinishViewHolder
                bindFinish(holder, data as FinishAction)
            }
        }
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView attach the row itself while the parent's
     * layout params still apply. Type 1 and any unknown code share the else branch and the
     * jump-point layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_teacher_point_item_handout, parent, false)
                HandoutViewHolder(layout)
            }
            3 -> {
                val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_teacher_point_item_question, parent, false)
                QuestionViewHolder(layout)
            }
            4 -> {
                val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_teacher_point_item_pause, parent, false)
                PauseViewHolder(layout)
            }
            5 -> {
                val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_teacher_point_item_finish, parent, false)
                FinishViewHolder(layout)
            }
            else -> {
                val layout = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_teacher_point_item, parent, false)
                PointViewHolder(layout)
            }
        }
    }

    /**
     * Each holder looks up its child views once when it is created, so binding never repeats
     * findViewById. endGroup is a ConstraintLayout Group, so one visibility call shows or hides
     * all the end views together.
     */
    inner class PointViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTime: TextView = view.findViewById(R.id.tv_start)
        val startPlay: ImageView = view.findViewById(R.id.iv_start_play)
        val startBg: ImageView = view.findViewById(R.id.iv_start_bg)
        val endTime: TextView = view.findViewById(R.id.tv_end)
        val endPlay: ImageView = view.findViewById(R.id.iv_end_play)
        val endBg: ImageView = view.findViewById(R.id.iv_end_bg)
        val endGroup: Group = view.findViewById(R.id.group_end)
    }

    inner class HandoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_time)
        val image: ImageView = view.findViewById(R.id.image_view)
    }

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_time02)
        val examCard: ExamCardView = view.findViewById(R.id.v_exam_card)
    }

    inner class FinishViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_time_04)
        val content: TextView = view.findViewById(R.id.tv_content_04)
        val play: View = view.findViewById(R.id.iv_play_04)
    }

    /**
     * countDown wraps the countdown text so that both are hidden together when there is no
     * countdown.
     */
    inner class PauseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_time_03)
        val content: TextView = view.findViewById(R.id.tv_content_03)
        val play: View = view.findViewById(R.id.iv_play_03)
        val countDown: BLFrameLayout = view.findViewById(R.id.layout_count_down)
        val countDownText: TextView = view.findViewById(R.id.tv_count_down)
    }

    /**
     * This is stored as a tag and handed to showEditMenu, so the menu can tell whether the start
     * or the end of the point was long-pressed.
     */
    data class EditJumpPoint(val isStart: Boolean, val point: JumpPoint)

    companion object
}

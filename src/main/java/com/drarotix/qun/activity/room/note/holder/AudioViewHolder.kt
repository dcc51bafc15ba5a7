/*
 * Binds a Remark that carries an audio attachment into a note row: its time, weight dot, point
 * tag, text, thumbnail, and a nested block with the audio file name and duration. The base-class
 * bind runs first and stores the index and position. bindListeners wires click handlers that read
 * those stored values at click time and forward them to the adapter listener. In draggable mode
 * only a whole-row click is wired. Otherwise long presses start editing and separate areas send
 * practice, play, share or remark events. In an AI live course, bind removes some of those click
 * listeners again.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

open class AudioViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    init {
        contentView = rootView.findViewById(R.id.fl_content)
    }

    private val dotView: ImageView? = rootView.findViewById(R.id.iv_dot)
    private val timeView: TextView? = rootView.findViewById(R.id.tv_time)
    private val pointTagView: PointTagView? = rootView.findViewById(R.id.point_tag)
    private val iconView: AsyncImageView? = rootView.findViewById(R.id.aiv_icon)
    private val contentView2: TextView? = rootView.findViewById(R.id.tv_content)
    private val playView: ImageView? = rootView.findViewById(R.id.iv_play)
    /**
     * Built while this holder's fields are initialised; it looks up its views under the same root
     * view.
     */
    private val contentHolder: ContentHolder? = ContentHolder(rootView)//音频

    inner class ContentHolder(rootView: View) {
        val layout: LinearLayout? = rootView.findViewById(R.id.ll_audio_content)
        private val titleView: TextView? = rootView.findViewById(R.id.tv_audio_title)
        private val durationView: TextView? = rootView.findViewById(R.id.tv_audio_duration)
        // Reads the audio through the remark's nested remark, so a null nested remark and a null
        // AudioBean are handled the same way.
        fun bindRemark(progress: Remark) {
            val audioRemark = progress.remark
            val audio: AudioBean? = audioRemark?.getAudio()
            if (null == audio) {
                // GONE rather than INVISIBLE, so a remark without audio leaves no empty gap in the
                // row.
                layout?.visibility = View.GONE
            } else {
                layout?.visibility = View.VISIBLE
                titleView?.text = audio.fileName
                val duration = DurationUtils.formatDuration(audio.duration)
                // A formatted duration of exactly "0" is shown as empty text, so a zero-length
                // clip shows no duration.
                durationView?.text = if ("0" == duration) "" else duration
            }
        }
    }

    /**
     * super.bindListeners also sets a content click when dragging. While draggable, the else
     * branch is skipped, so long-press editing and the play, share and remark clicks are not
     * available.
     */
    override fun bindListeners() {
        super.bindListeners()
        val dataSource = this.dataSource
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener { onClickItem(it) }
        } else {
            contentView?.setOnLongClickListener { onLongClickItem(it) }
            iconView?.setOnLongClickListener { onLongClickIcon(it) }
            itemView.setOnLongClickListener { onLongClickRoot(it) }
            itemView.setOnClickListener { onClickRoot(it) }
            contentView?.setOnClickListener { onClickRootView(it) }
            iconView?.setOnClickListener { onClickIcon(it) }
            playView?.setOnClickListener { onClickPlay(it) }
            contentHolder?.layout?.setOnClickListener { onClickContent(it) }
        }
    }

    private fun onLongClickItem(view: View): Boolean {
        // The tag lets the edit handler read the PositionMs from the view. The three long-press
        // handlers differ only in the view they pass. Returning true consumes the long press so no
        // click follows it.
        view.tag = position
        listener?.onEditClick(view, index, position)
        return true
    }

    private fun onLongClickIcon(view: View): Boolean {
        view.tag = position
        listener?.onEditClick(view, index, position)
        return true
    }

    private fun onLongClickRoot(view: View): Boolean {
        view.tag = position
        listener?.onEditClick(view, index, position)
        return true
    }

    private fun onClickRoot(view: View) {
        listener?.onPracticeClick(view, index, position)
    }

    private fun onClickRootView(view: View) {
        listener?.onPracticeClick(view, index, position)
    }

    private fun onClickItem(view: View) {
        listener?.onPracticeClick(view, index, position)
    }

    private fun onClickIcon(view: View) {
        listener?.onPlayClick(view, index, position)
    }

    private fun onClickPlay(view: View) {
        listener?.onShareClick(view, index, position)
    }


    private fun onClickContent(view: View) {
        listener?.onRemarkClick(view, index, position)
    }


    override fun bind(index: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(index, ms, model)

        // Only Remark positions fill the row; any other PositionMs type gets just the base-class
        // state.
        if (ms is Remark) {
            val progress = ms
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, progress)
            timeView?.apply {
                this.text = NoteItemUtils.formatTime(itemView.context, progress)
            }
            pointTagView?.bindData(progress, dataSource)
            contentView2?.apply {
                // Empty content becomes "" and, in the next block, hides the text view with GONE.
                text = if (T.isNotEmpty(progress.getContent())) progress.getContent() else ""
            }
            contentView2?.apply {
                visibility =
                    if (T.isNotEmpty(progress.getContent())) View.VISIBLE else View.GONE
            }
            // The thumbnail URL comes from NoteItemUtils for this remark and is loaded by
            // AsyncImageView.
            iconView?.setPicture(NoteItemUtils.getThumbUrl(progress))

            contentHolder?.bindRemark(progress)
            // In a live AI course the item is not clickable and the play button is hidden
            if (isAiLiveCourse()) {
                // Listeners removed here stay removed until bindListeners is called again. The
                // play button becomes INVISIBLE, so it still keeps its space in the layout.
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }

        }
    }
}

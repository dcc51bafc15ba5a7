/*
 * Binds a Remark with an audio attachment into a course row. The audio title, duration and text
 * are handed to a nested MyHolder that finds its views under ll_content_root. After the superclass
 * bind, this bind makes the content view visible for every Remark and passes the holder's index
 * and current listener to MyHolder. When the list is draggable, a click anywhere on the row sends
 * a practice click. Otherwise only the content layout is clickable, and it sends a remark click.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.T

open class DoubleCourseAudioViewHolder(rootView: View) : BaseDoubleNoteViewHolderV2(rootView) {

    private var myHolder: MyHolder? = MyHolder(itemView)

    /**
     * A static nested class, not inner, so it keeps its own copies of index, data and listener.
     * Comparing before assigning has the same result as assigning directly.
     */
    class MyHolder(private val root: View?) {
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var data: PositionMs? = null
        private var index: Int = -1
        private val rootLayout: LinearLayout? = root?.findViewById(R.id.ll_content_root)
        val contentLayout: LinearLayout? = rootLayout?.findViewById(R.id.ll_content)
        private val contentText: TextView? = rootLayout?.findViewById(R.id.tv_content)
        private val titleText: TextView? = rootLayout?.findViewById(R.id.tv_audio_title)
        private val durationText: TextView? = rootLayout?.findViewById(R.id.tv_audio_duration)

        fun bind(
            index: Int,
            position: PositionMs?,
            listener: DoubleNoteAdapter.OnAdapterListener?
        ) {
            if (index != this.index) {
                this.index = index
            }
            if (position != data) {
                data = position
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            (position as? Remark)?.let {
                val audioRemark = it.remark
                val audio = audioRemark?.getAudio()
                // Hides the whole root layout, and with it contentText, which lies inside it, so
                // any text is hidden too.
                if (null == audio) {
                    setRootVisible(false)
                    rootLayout?.visibility = View.GONE
                } else {
                    setRootVisible(true)
                    titleText?.text = audio.fileName
                    val duration = DurationUtils.formatDuration(audio.duration)
                    // A formatted duration of exactly "0" is shown as empty text.
                    durationText?.text = if ("0" == duration) "" else duration
                }
                // Text shows only when it is non-empty and the remark is not a pause. For example,
                // a paused remark that has content keeps its text hidden.
                if (T.isNotEmpty(it.getContent()) && !it.isPause()) {
                    contentText?.visibility = View.VISIBLE
                    contentText?.text = it.getContent()
                } else {
                    contentText?.visibility = View.GONE
                }
            }
        }

        fun setRootVisible(visible: Boolean) {
            rootLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }


    override fun bindListeners() {
        super.bindListeners()
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener { onClickRoot(it) }
        } else {
            myHolder?.contentLayout?.setOnClickListener { onClickLayout(it) }
        }
    }

    override fun bind(index: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(index, ms, model)
        if (ms is Remark) {
            contentView?.visibility = View.VISIBLE
            // MyHolder receives this.index, the value the holder keeps, not the index parameter.
            myHolder?.bind(this.index, ms, listener)
        }
    }

    private fun onClickRoot(view: View) {
        listener?.onPracticeClick(view, index, position)
    }

    private fun onClickLayout(v: View) {
        // Reports contentLayout rather than v. The click is set only on contentLayout, so both are
        // the same view.
        myHolder?.contentLayout?.let {
            listener?.onRemarkClick(it, index, position)
        }
    }

}

/*
 * Shows a video note row in the double-note list. The outer holder wires taps to the adapter
 * listener, and the nested MyHolder owns the row's inner views and draws the thumbnail, a status
 * overlay and the caption from a Remark. On each bind the base class runs first, then the inner
 * content is shown and MyHolder.bind receives the index, item and listener. In draggable mode only
 * the whole-row click is wired, so the video and cover controls get no handlers. Play, status and
 * progress taps are all reported with the play icon as the view, and cover taps with the cover
 * image.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getVideoState
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.CircleProgressView

open class DoubleCourseVideoViewHolder(rootView: View) :
    BaseDoubleNoteViewHolderV2(rootView) {

    /**
     * Built once per holder from itemView. Its public playIcon and iconView are the views that
     * bindListeners attaches to and passes on to onVideoClick.
     */
    private var holder: MyHolder? = MyHolder(itemView)

    private fun onItemClick(v: View) {
        listener?.onPracticeClick(v, index, positionMs)
    }

    private fun onPlayIconClick(v: View) {
        holder?.playIcon?.also {
            listener?.onVideoClick(it, index, positionMs)
        }
    }

    private fun onStatusIconClick(v: View) {
        holder?.playIcon?.also {
            listener?.onVideoClick(it, index, positionMs)
        }
    }

    private fun onProgressClick(v: View) {
        holder?.playIcon?.also {
            listener?.onVideoClick(it, index, positionMs)
        }
    }

    private fun onCoverClick(v: View) {
        holder?.iconView?.also {
            listener?.onVideoClick(it, index, positionMs)
        }
    }

    /**
     * The gate passes when there is no data source, when the data source is read-only, or when the
     * holder is enabled. For example, isReadOnly false with isEnabled false makes the long press
     * do nothing. The keyed tag and the plain tag are separate slots, so both the item_child
     * marker and positionMs travel on the view. It returns true either way, so the press is
     * consumed and no click follows.
     */
    private fun onCoverLongClick(v: View): Boolean {
        if (dataSource?.isReadOnly != false || isEnabled) {
            v.setTag(R.id.tv_item, "item_child")
            v.tag = positionMs
            listener?.onPageChange(
                v, index,
                1
            )
        }
        return true
    }

    override fun bindListeners() {
        super.bindListeners()
        // Draggable rows return early. Only the row click is wired, and it goes to onPracticeClick
        // instead of the video handlers.
        if (dataSource?.isDraggable == true) {
            itemView.setOnClickListener {
                onItemClick(it)
            }
            return
        }
        contentView?.setOnClickListener {
            onPlayIconClick(it)
        }
        holder?.playIcon?.also {
        }
        holder?.playIcon?.setOnClickListener {
            onStatusIconClick(it)
        }
        playView?.setOnClickListener {
            onProgressClick(it)
        }
        holder?.iconView?.setOnClickListener {
            onCoverClick(it)
        }
        holder?.iconView?.setOnLongClickListener(View.OnLongClickListener {
            onCoverLongClick(it)
        })
    }

    override fun bind(position: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(position, ms, model)
        // Only Remark items reveal the inner content; for other items contentView keeps whatever
        // visibility the base bind left.
        if (ms is Remark) {
            contentView?.visibility = View.VISIBLE
            holder?.bind(index, ms, listener)
        }
    }

    /**
     * Holds the inner views of a video note row. Every lookup goes through ll_content_root, so if
     * that id is absent every view stays null and each later call is skipped by the safe calls.
     */
    class MyHolder(private val root: View?) {

        private var contentRoot: LinearLayout? = null
        private var contentLayout: LinearLayout? = null
        private var contentText: TextView? = null

        private var statusLayout: ConstraintLayout? = null
        private var progressView: CircleProgressView? = null
        private var resultText: TextView? = null
        private var ingText: TextView? = null
        var playIcon: ImageView? = null
        var iconView: AsyncImageView? = null

        /**
         * Cached from the last bind, and overwritten only when the new value differs. The position
         * is -1 until the first bind.
         */
        private var remark: PositionMs? = null
        private var point: IDoublePoint? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var position = -1

        init {
            contentRoot = root?.findViewById(R.id.ll_content_root)
            contentLayout = contentRoot?.findViewById(R.id.ll_content)
            contentText = contentRoot?.findViewById(R.id.tv_content)
            statusLayout = contentRoot?.findViewById(R.id.cl_video_status)
            progressView = contentRoot?.findViewById(R.id.c_p_v)
            resultText = contentRoot?.findViewById(R.id.tv_status_result)
            ingText = contentRoot?.findViewById(R.id.tv_status_ing)
            playIcon = contentRoot?.findViewById(R.id.iv_video_play)
            iconView = contentRoot?.findViewById(R.id.aiv_icon)
        }

        private fun setStatusBackground(color: Int) {
            root?.also {
                statusLayout?.setBackgroundColor(ContextCompat.getColor(it.context, color))
            }
        }

        /**
         * When visible is false, only the status layout is hidden, and its children keep the
         * visibility the previous bind gave them. When it is true, each flag shows or hides one
         * child. The playIcon parameter shadows the field, which is why the field is written as
         * this.playIcon.
         */
        private fun setStatusVisibility(
            visible: Boolean,
            progress: Boolean,
            result: Boolean,
            uploading: Boolean,
            playIcon: Boolean
        ) {
            statusLayout?.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                progressView?.visibility = if (progress) View.VISIBLE else View.GONE
                resultText?.visibility = if (result) View.VISIBLE else View.GONE
                ingText?.visibility = if (uploading) View.VISIBLE else View.GONE
                this.playIcon?.visibility = if (playIcon) View.VISIBLE else View.GONE
            }
        }

        /**
         * Beyond caching the arguments, this does nothing unless ms is a Remark. For a Remark it
         * loads the thumbnail, then picks the status overlay from getVideoState, then sets the
         * caption.
         */
        fun bind(position: Int, ms: PositionMs?, listener: DoubleNoteAdapter.OnAdapterListener?) {
            if (position != this.position) {
                this.position = position
            }
            if (ms != this.remark) {
                this.remark = ms
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            if (ms is Remark) {
                iconView?.setPicture(NoteItemUtils.getThumbUrl(ms))
                point = ms as IDoublePoint
                // State 1 and the other-user case of state 2 show only a text line on a
                // transparent background. States 0 and 3 show only the play icon. State 4 shows
                // failure text on gray, and any other value hides the whole overlay.
                when (ms.getVideoState()) {
                    1 -> {
                        setStatusBackground(R.color.transparent)
                        setStatusVisibility(true, false, false, true, false)
                        ingText?.setText(R.string.note_video_transform_ing)
                    }
                    2 -> {
                        // Only when uid equals OnlineData.getId() does the row show the progress
                        // ring; any other uid gets the uploading text label.
                        if (ms.uid.toLong() != OnlineData.getId()) {
                            setStatusBackground(R.color.transparent)
                            setStatusVisibility(true, false, false, true, false)
                            ingText?.setText(R.string.note_video_uploading)
                        } else {
                            val uploadRequestBean = UpdateMediaManager.findBean(ms.id)
                            setStatusBackground(R.color.transparent_black)
                            setStatusVisibility(true, true, false, false, false)
                            // If UpdateMediaManager has no bean for ms.id, the ring shows 0.
                            val progress = uploadRequestBean?.progress ?: 0
                            progressView?.setProgress(progress)
                        }
                    }
                    4 -> {
                        // 上传失败，原视频转码失败
                        setStatusVisibility(true, false, true, false, false)
                        if (ms.isVideoCodeFailed()) {
                            // 原视频转码失败
                            resultText?.setText(R.string.note_video_failed_transform)
                        } else {
                            // 上传失败
                            resultText?.setText(R.string.note_video_failed_upload)
                        }
                        setStatusBackground(R.color.gray_99)
                    }
                    3 -> {
                        setStatusBackground(R.color.transparent)
                        setStatusVisibility(true, false, false, false, true)
                    }
                    0 -> {
                        setStatusBackground(R.color.transparent)
                        setStatusVisibility(true, false, false, false, true)
                    }
                    else -> {
                        statusLayout?.visibility = View.GONE
                    }
                }
                // The caption shows only when the content is non-empty and isPause() is false.
                // Otherwise it is hidden, so a recycled row never keeps an older caption.
                if (T.isNotEmpty(ms.getContent()) && !ms.isPause()) {
                    contentText?.visibility = View.VISIBLE
                    contentText?.text = ms.getContent()
                } else {
                    contentText?.visibility = View.GONE
                }
            }
        }
    }
}

/*
 * Renders one video note in a list: a weight dot, a formatted time, point tags, an optional
 * caption, a thumbnail, and an overlay that shows the video's processing state. The constructor
 * looks up the child views once, and bind fills them from a Remark. bindListeners routes clicks to
 * the holder's listener through static companion handlers, passing the holder's index and
 * position. The inner StatusHolder owns the overlay views and chooses their visibility, background
 * colour and text from the remark's video state. When the data source is draggable, only a plain
 * click on the whole item is wired.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getVideoState
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.CircleProgressView

/**
 * 笔记——视频笔记
 */
open class VideoViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    /**
     * Every view reference is nullable, and each use goes through ?., so a layout without one of
     * these ids simply skips that part.
     */
    private var dotView: ImageView? = null
    private var timeView: TextView? = null
    private var pointTagView: PointTagView? = null
    private var iconView: AsyncImageView? = null
    private var contentTextView: TextView? = null
    private var playView: ImageView? = null
    private var statusHolder: StatusHolder? = null

    init {
        dotView = rootView.findViewById(R.id.iv_dot)
        timeView = rootView.findViewById(R.id.tv_time)
        pointTagView = rootView.findViewById(R.id.point_tag)
        // contentView is not declared in this class; filling the inherited field here lets
        // bindListeners attach handlers to it.
        contentView = rootView.findViewById(R.id.fl_content)
        iconView = rootView.findViewById(R.id.aiv_icon)
        contentTextView = rootView.findViewById(R.id.tv_content)
        playView = rootView.findViewById(R.id.iv_play)
        statusHolder = StatusHolder(rootView)
    }

    /**
     * In draggable mode this returns early, so the item gets only a click that goes to
     * onPracticeClick, with no long-press editing and no video playback.
     */
    override fun bindListeners() {
        super.bindListeners()
        if (dataSource != null && dataSource!!.isDraggable) {
            itemView.setOnClickListener { v: View -> handleItemClick(this, v) }
            return
        }
        // Long presses on the content, the icon and the root all end in onEditClick.
        contentView?.setOnLongClickListener { v: View ->
            handleItemLongClick(this, v)
        }
        iconView?.setOnLongClickListener { v: View ->
            handleIconLongClick(
                this,
                v
            )
        }
        itemView.setOnLongClickListener { v: View ->
            handleRootLongClick(
                this,
                v
            )
        }
        // A click on the root goes to onPracticeClick. Clicks on the content, the icon, the play
        // icon and the overlay's play icon all go to onVideoClick.
        itemView.setOnClickListener { v: View -> handleRootClick(this, v) }
        contentView?.setOnClickListener { v: View ->
            handleContentStatusClick(
                this,
                v
            )
        }
        iconView?.setOnClickListener { v: View ->
            handleIconStatusClick(
                this,
                v
            )
        }
        playView?.setOnClickListener { v: View -> handlePlayStatusClick(this, v) }
        statusHolder?.getPlayView()?.setOnClickListener { v: View ->
            handleStatusViewClick(
                this,
                v
            )
        }
    }

    override fun bind(
        index: Int,
        point: PositionMs?,
        model: EnterClassModel?,
    ) {
        // The base bind runs first. Everything after it acts only when point is a Remark, so other
        // PositionMs types leave these views as they are.
        super.bind(index, point, model)
        if (point is Remark) {
            val remark = point
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, remark)
            timeView?.let {
                it.text = NoteItemUtils.formatTime(itemView.context, remark)
            }
            pointTagView?.bindData(remark, dataSource)
            // An empty caption is set to GONE rather than INVISIBLE, so it takes no space in the
            // row.
            if (ValueUtil.isNotEmpty(remark.getContent())) {
                contentTextView?.visibility = View.VISIBLE
                contentTextView?.text = remark.getContent()
            } else {
                contentTextView?.visibility = View.GONE
            }
            iconView?.setPicture(NoteItemUtils.getThumbUrl(remark))
            statusHolder?.bindStatus(remark)
            // For AI live courses, bind removes the click listeners from the item, the content and
            // the play icon, and hides the play icon while keeping its space. Icon clicks, the
            // overlay play click and the long presses stay wired.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * An inner class so that its constructor and colour lookups can use the holder's root view and
     * context.
     */
    inner class StatusHolder(private val rootView: View) {
        private var statusLayout: ConstraintLayout? = null
        private var progressView: CircleProgressView? = null
        private var resultView: TextView? = null
        private var uploadingView: TextView? = null
        private var statusPlayView: ImageView? = null
        private var point: IDoublePoint? = null
        fun getPlayView(): ImageView? {
            return statusPlayView
        }

        init {
            statusLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_video_status)
            progressView = rootView.findViewById<CircleProgressView>(R.id.c_p_v)
            resultView = rootView.findViewById<TextView>(R.id.tv_status_result)
            uploadingView = rootView.findViewById<TextView>(R.id.tv_status_ing)
            statusPlayView = rootView.findViewById<ImageView>(R.id.iv_video_play)
        }

        /**
         * resid must be a colour resource id; ContextCompat resolves it to a colour int against
         * the view's context.
         */
        private fun setBackgroundColor(resid: Int) {
            statusLayout?.setBackgroundColor(
                ContextCompat.getColor(
                    rootView.context,
                    resid
                )
            )
        }

        /**
         * The flags apply in this order: the whole overlay, the progress ring, the result text,
         * the uploading text and the play icon. When status is false, only the overlay is hidden,
         * and the children keep their last visibility.
         */
        private fun setVisibilities(
            status: Boolean, progress: Boolean, result: Boolean, uploading: Boolean, playView: Boolean,
        ) {
            statusLayout?.visibility = if (status) View.VISIBLE else View.GONE
            if (status) {
                progressView?.visibility = if (progress) View.VISIBLE else View.GONE
                resultView?.visibility = if (result) View.VISIBLE else View.GONE
                uploadingView?.visibility = if (uploading) View.VISIBLE else View.GONE
                statusPlayView?.visibility = if (playView) View.VISIBLE else View.GONE
            }
        }

        /**
         * Picks the overlay from getVideoState. States 0 and 3 show only a play icon. State 1
         * shows transcoding text. State 2 depends on who owns the note. State 4 shows a failure
         * message on grey. Any other state, or a null remark, hides the overlay.
         */
        fun bindStatus(point: Remark?) {
            if (point != null) {
                this.point = point
                when (point.getVideoState()) {
                    0, 3 -> {
                        setBackgroundColor(R.color.transparent)
                        setVisibilities(true, false, false, false, true)
                    }

                    1 -> {
                        setBackgroundColor(R.color.transparent)
                        setVisibilities(true, false, false, true, false) // 视频转码中
                        uploadingView?.setText(R.string.note_video_transform_ing)
                    }

                    // The owner's uid is converted to Long to compare with OnlineData.uid. Another
                    // user's note in upload shows only a text. The current user's own note shows a
                    // progress ring on a dark background instead.
                    2 -> if (point.uid.toLong() != OnlineData.uid) {
                        setBackgroundColor(R.color.transparent)
                        setVisibilities(true, false, false, true, false) // 数据提交中
                        uploadingView?.setText(R.string.note_video_uploading)
                    } else { // 数据发送中
                        // Upload progress is looked up by the remark id in UpdateMediaManager.
                        val bean: UploadRequestBean? = UpdateMediaManager.findBean(point.id)
                        setBackgroundColor(R.color.transparent_black)
                        setVisibilities(true, true, false, false, false)
                        // 提交中
                        val progress = if (bean != null) bean.progress else 0
                        progressView?.progress = progress
                    }

                    4 -> { // 提交失败
                        setVisibilities(true, false, true, false, false)
                        // The same state 4 shows different text depending on whether transcoding
                        // failed or the upload failed.
                        if (point.isVideoCodeFailed()) {
                            resultView?.setText(R.string.note_video_failed_transform)
                        } else {
                            resultView?.setText(R.string.note_video_failed_upload)
                        }
                        setBackgroundColor(R.color.gray_99)
                    }

                    else -> statusLayout?.visibility = View.GONE
                }
            } else {
                statusLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Each handler takes the holder explicitly and reads its listener at click time, so a listener
     * set after bindListeners is still used. A null listener makes the click do nothing.
     */
    companion object {
        private fun handleItemClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onPracticeClick(view, holder.index, holder.position)
            }
        }

        /**
         * The adapter position is stored in the view's tag before onEditClick, so the callback can
         * read it from the view. Returning true consumes the long press, so no ordinary click
         * fires after it.
         */
        private fun handleItemLongClick(holder: VideoViewHolder, view: View): Boolean {
            view.tag = holder.position
            if (null != holder.listener) {
                holder.listener!!.onEditClick(view, holder.index, holder.position)
            }
            return true
        }

        private fun handleIconLongClick(holder: VideoViewHolder, view: View): Boolean {
            view.tag = holder.position
            if (null != holder.listener) {
                holder.listener!!.onEditClick(view, holder.index, holder.position)
            }
            return true
        }

        private fun handleRootLongClick(holder: VideoViewHolder, view: View): Boolean {
            view.tag = holder.position
            if (null != holder.listener) {
                holder.listener!!.onEditClick(view, holder.index, holder.position)
            }
            return true
        }

        private fun handleRootClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onPracticeClick(view, holder.index, holder.position)
            }
        }

        /**
         * The clicked view is ignored, and the overlay's play icon is passed to onVideoClick
         * instead. The !! operators therefore require that StatusHolder exists and that the layout
         * has iv_video_play.
         */
        private fun handleContentStatusClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onVideoClick(
                    holder.statusHolder!!.getPlayView()!!,
                    holder.index,
                    holder.position
                )
            }
        }

        private fun handleIconStatusClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onVideoClick(
                    holder.statusHolder!!.getPlayView()!!,
                    holder.index,
                    holder.position
                )
            }
        }

        private fun handlePlayStatusClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onVideoClick(
                    holder.statusHolder!!.getPlayView()!!,
                    holder.index,
                    holder.position
                )
            }
        }

        /**
         * This is the same call as the other status handlers. Here the clicked view is itself the
         * overlay play icon.
         */
        private fun handleStatusViewClick(holder: VideoViewHolder, view: View) {
            if (null != holder.listener) {
                holder.listener!!.onVideoClick(
                    holder.statusHolder!!.getPlayView()!!,
                    holder.index,
                    holder.position
                )
            }
        }
    }
}

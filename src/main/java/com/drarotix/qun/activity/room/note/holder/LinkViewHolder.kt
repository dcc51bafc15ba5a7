/*
 * Shows one note row whose Remark carries a link. The constructor looks up the row's views. bind
 * fills the dot, time, tag, text, thumbnail and link text from the Remark. bindListeners routes
 * taps and long presses to listener callbacks. The inner ContentHolder takes the last link entry
 * of the remark list and shows it as plain colored text or as clickable linkified text, depending
 * on whether the data source is draggable. Every handler in the file applies the same dataSource
 * and isEnabled guard before it calls the listener.
 */
package com.drarotix.qun.activity.room.note.holder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.qun.archives.widget.normalizeText
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.NoteItemUtils
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.note.widget.PointTagView
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.gif.gifemo.GifTextView
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView

open class LinkViewHolder(rootView: View) : BaseDoubleNoteViewHolder(rootView) {
    private var dotView: ImageView? = null
    private var timeView: TextView? = null
    private var pointTag: PointTagView? = null
    private var iconView: AsyncImageView? = null
    private var contentTextView: TextView? = null
    private var playView: ImageView? = null
    private var contentHolder: ContentHolder? = null

    init {
        dotView = rootView.findViewById(R.id.iv_dot)
        timeView = rootView.findViewById(R.id.tv_time)
        pointTag = rootView.findViewById(R.id.point_tag)
        // contentView is not declared here but is assigned here, so the handlers below and bind
        // can attach to or clear listeners on the content frame.
        contentView = rootView.findViewById(R.id.fl_content)
        iconView = rootView.findViewById(R.id.aiv_icon)
        contentTextView = rootView.findViewById(R.id.tv_content)
        playView = rootView.findViewById(R.id.iv_play)
        contentHolder = ContentHolder(rootView)
    }

    /**
     * On a draggable data source only a row click is wired, through handleClick. Otherwise long
     * presses on the content, icon and row all go to onEditClick. Clicks go to onPracticeClick for
     * the row and content, onPlayClick for the icon, and onShareClick for the play button.
     */
    override fun bindListeners() {
        super.bindListeners()
        val ds = dataSource

        if (ds != null && ds.isDraggable) {
            itemView.setOnClickListener { v: View -> handleClick(v) }
        } else {
            contentView?.setOnLongClickListener {
                // The callback is skipped only when dataSource exists, is not read-only and
                // isEnabled is false. With a null dataSource, null == false is false, so the
                // callback runs. A read-only source also lets it run.
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    it.tag = position
                    listener?.onEditClick(it, index, position)
                }
                // Returning true consumes the long press even when the guard skipped the callback,
                // so no click follows it.
                return@setOnLongClickListener true
            }

            iconView?.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    it.tag = position
                    listener?.onEditClick(it, index, position)
                }
                return@setOnLongClickListener true
            }

            itemView.setOnLongClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    it.tag = position
                    listener?.onEditClick(it, index, position)
                }
                return@setOnLongClickListener true
            }

            itemView.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    listener?.onPracticeClick(it, index, position)
                }
            }

            contentView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    listener?.onPracticeClick(it, index, position)
                }
            }

            iconView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    listener?.onPlayClick(it, index, position)
                }
            }

            playView?.setOnClickListener {
                if (dataSource?.isReadOnly == false && !isEnabled) {
                    //Nothing.
                } else {
                    //回调
                    listener?.onShareClick(it, index, position)
                }
            }
        }
    }

    /**
     * Only a Remark gets the row filled; any other PositionMs, or null, stops after super.bind.
     */
    override fun bind(index: Int, ms: PositionMs?, model: EnterClassModel?) {
        super.bind(index, ms, model)
        if (ms is Remark) {
            val progress = ms
            ItemViewUtil.bindItemView(itemView, index)
            ItemViewUtil.bindWeightDot(dotView, progress)
            timeView?.text = NoteItemUtils.formatTime(itemView.context, progress)
            pointTag?.bindData(progress, dataSource)
            // Empty content yields an empty string and hides the text view, so a reused row shows
            // no earlier text.
            contentTextView?.text = if (T.isNotEmpty(progress.getContent())) progress.getContent() else ""
            contentTextView?.visibility = if (T.isNotEmpty(progress.getContent())) View.VISIBLE else View.GONE
            iconView?.setPicture(NoteItemUtils.getThumbUrl(progress))
            contentHolder?.bindContent(progress)
            // For an AI live course, the click listeners on the row, content and play views are
            // removed. The play button is hidden with INVISIBLE, which keeps its space. Long
            // presses and the icon click stay in place.
            if (isAiLiveCourse()) {
                itemView.setOnClickListener(null)
                contentView?.setOnClickListener(null)
                playView?.setOnClickListener(null)
                playView?.visibility = View.INVISIBLE
            }
        }
    }

    inner class ContentHolder(private val rootView: View) {

        private var textView: GifTextView? = null

        init {
            textView = rootView.findViewById(R.id.tv_text)
        }

        /**
         * Scans the remark list from its end, shows only the last entry whose type is link, then
         * stops. A null list, or one with no link entry, leaves textView as it was.
         */
        fun bindContent(progress: Remark) {
            progress.remark?.list?.let { list ->
                for (i in list.size - 1 downTo 0) {
                    val data = list[i]
                    if ("link" == data.type) {

                        // In drag mode the URL is plain text with auto-linking off, so a tap
                        // reaches handleContentClick instead of opening the link.
                        if (dataSource?.isDraggable == true) {
                            textView?.setOnClickListener { v: View -> handleContentClick(progress, v) }
                            //不让系统链接化
                            textView?.autoLinkMask = 0
                            textView?.text = data.url ?: ""
                            textView?.setTextColor(Color.parseColor("#007AFC"))
                        } else {
                            // Otherwise the text view's own click listener is cleared, the
                            // normalized URL is linkified, and LinkMovementMethod lets the
                            // resulting spans respond to taps.
                            textView?.setOnClickListener(null)
                            textView?.autoLinkMask = 11
                            val span = TextUtil.linkifyWithOptions(normalizeText(data.url ?: ""), rootView.context, true, true, false)
                            textView?.movementMethod = LinkMovementMethod.getInstance()
                            textView?.text = span.subSequence(0, span.length)
                            textView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_66))
                        }
                        break
                    }
                }
            }
        }

        /**
         * Unlike the other handlers, this passes the Remark itself rather than position, and
         * itemView rather than the tapped view, to onPracticeClick.
         */
        private fun handleContentClick(progress: Remark, v: View) {
            if (dataSource?.isReadOnly == false && !isEnabled) {
                //Nothing.
            } else {
                //回调
                listener?.onPracticeClick(itemView, index, progress)
            }
        }
    }

    /**
     * Row tap handler used only in drag mode; it applies the same guard as the other handlers
     * before onPracticeClick.
     */
    private fun handleClick(v: View) {
        if (dataSource?.isReadOnly == false && !isEnabled) {
            //Nothing.
        } else {
            //回调
            listener?.onPracticeClick(v, index, position)
        }
    }

    companion object
}

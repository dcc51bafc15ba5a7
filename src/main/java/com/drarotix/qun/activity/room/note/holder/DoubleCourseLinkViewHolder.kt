/*
 * Binds a link note row: the nested holder finds the last entry of type "link" in the remark's
 * list and shows its url, then shows the note text when it is non-empty and the remark is not
 * paused. How the url is shown depends on the data source: when it is draggable the url is plain
 * blue text and a tap on the view goes to the adapter listener's onPracticeClick, otherwise the
 * text is linkified for e-mail, map and web addresses and taps are handled by the link spans. The
 * outer holder passes its itemIndex, listener and dataSource on each bind, and MyHolder stores
 * them so the click handler reads the latest values.
 */
package com.drarotix.qun.activity.room.note.holder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.qun.archives.widget.toSpannedText
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.gif.gifemo.GifTextView
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil

open class DoubleCourseLinkViewHolder(rootView: View) : BaseDoubleNoteViewHolderV2(rootView) {

    /**
     * Created once with the row view; its init looks up the child views a single time.
     */
    private var contentHolder: MyHolder? = MyHolder(itemView)

    override fun bindListeners() {
        super.bindListeners()
    }

    override fun bind(index: Int, position: PositionMs?, liveModel: EnterClassModel?) {
        super.bind(index, position, liveModel)
        if (position is Remark) {
            contentView?.visibility = View.VISIBLE
            // Passes the base holder's itemIndex, listener and dataSource rather than the bind
            // arguments.
            contentHolder?.bind(itemIndex, position, listener, dataSource)
        }
    }

    class MyHolder(private val itemView: View?) {

        private var remark: PositionMs? = null
        private var listener: DoubleNoteAdapter.OnAdapterListener? = null
        private var dataSource: NoteAdapterDataSource? = null
        private var index: Int = -1

        /**
         * 笔记 - 链接
         */
        private var contentRoot: LinearLayout? = null
        private var contentLayout: LinearLayout? = null
        private var contentText: TextView? = null
        private var linkText: GifTextView? = null

        init {
            contentRoot = itemView?.findViewById(R.id.ll_content_root)
            contentLayout = contentRoot?.findViewById(R.id.ll_content)
            contentText = contentRoot?.findViewById(R.id.tv_content)
            linkText = contentRoot?.findViewById(R.id.tv_text)
        }

        /**
         * Stores the latest index, remark, listener and data source; onLinkClicked reads the
         * listener and remark back from these fields when tapped.
         */
        fun bind(index: Int, position: PositionMs?, listener: DoubleNoteAdapter.OnAdapterListener?, dataSource: NoteAdapterDataSource?) {
            if (index != this.index) {
                this.index = index
            }
            if (position != this.remark) {
                this.remark = position
            }
            if (listener != this.listener) {
                this.listener = listener
            }
            if (dataSource != this.dataSource) {
                this.dataSource = dataSource
            }

            if (position is Remark) {
                val current: Remark = position

                val remark = current.remark
                val list = remark?.list
                if (list != null) {
                    // Scans from the end so the last link entry wins; for entries [text, link A,
                    // link B] only B is shown, and the break stops the scan there.
                    for (i in list.size - 1 downTo 0) {
                        val data = list[i]
                        if ("link" == data.type) {
                            // Draggable mode: autoLinkMask is cleared so the url is not turned
                            // into link spans, and the whole view's click listener handles the tap
                            // instead.
                            if (null != dataSource && dataSource.isDraggable) {
                                linkText?.setOnClickListener { view -> onLinkClicked(this, index, view) }
                                linkText?.autoLinkMask = 0
                                linkText?.text = data.url ?: ""
                                linkText?.setTextColor(Color.parseColor("#007AFC"))
                            } else {
                                // Otherwise the view's click listener is removed and the url is
                                // linkified; LinkMovementMethod is needed for taps on the spans to
                                // reach them.
                                linkText?.setOnClickListener(null)
                                linkText?.autoLinkMask = Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES or Linkify.WEB_URLS
                                val spanned = (data.url ?: "").toSpannedText()
                                val spannable = TextUtil.linkifyWithOptions(spanned, itemView!!.context, true, true, false)
                                linkText?.movementMethod = LinkMovementMethod.getInstance()
                                linkText?.text = spannable.subSequence(0, spannable.length)
                                linkText?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_66))
                            }

                            break
                        }
                    }
                }
                // Note text shows only when non-empty and the remark is not paused, otherwise it
                // is hidden.
                if (T.isNotEmpty(current.getContent()) && !current.isPause()) {
                    contentText?.visibility = View.VISIBLE
                    contentText?.text = current.getContent()
                } else {
                    contentText?.visibility = View.GONE
                }
            }
        }

        /**
         * Sends the tap to onPracticeClick with the row view, the index captured when the listener
         * was set, and the holder's current remark; nothing happens if the item view or listener
         * is null.
         */
        private fun onLinkClicked(holder: MyHolder, index: Int, view: View) {
            holder.itemView?.let { itemView ->
                holder.listener?.onPracticeClick(itemView, index, holder.remark)
            }
        }
    }
}

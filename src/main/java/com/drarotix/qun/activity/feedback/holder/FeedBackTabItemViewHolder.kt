/*
 * Shows one feedback entry in a tab list: its text, up to three image thumbnails and its creation
 * time as a date. Three fixed frames and their image views are looked up in init and kept as
 * parallel lists by index. bind first resizes the frames to a square width taken from the
 * adapter's data source, then shows one frame per file id and hides the rest. Taps report the
 * position saved by the latest bind.
 */
package com.drarotix.qun.activity.feedback.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.adapter.FeedbackTabAllAdapter
import com.drarotix.qun.activity.feedback.model.ItemFeedbackTab
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView

class FeedBackTabItemViewHolder(view: View) : RecyclerView.ViewHolder(view), IFeedbackTabItemHolderView {
    private val frameLayouts: MutableList<FrameLayout> = ArrayList()
    private val imageViews: MutableList<AsyncImageView> = ArrayList()
    private var position = -1
    private var contentText: TextView? = null
    private var timeText: TextView? = null
    private var imagesLayout: LinearLayout? = null
    private var listener: FeedbackTabAllAdapter.OnItemClickListener? = null
    fun setOnItemClickListener(listener: FeedbackTabAllAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    override fun bind(data: ItemFeedbackTab, position: Int, isLast: Boolean, dataSourceOfAdapter: FeedbackTabAllAdapter.IDataSourceOfAdapter?) {
        this.position = position
        val content = if (ValueUtil.isNotEmpty(data.content)) data.content else ""
        contentText?.text = content
        if (ValueUtil.isNonEmptyList(data.fileIds)) {
            imagesLayout?.visibility = View.VISIBLE
            // Frames are resized only when a width above zero is known and the first frame's
            // current width differs from it. Frame 0 stands for all three, since each pass sets
            // them alike. Before the first layout that width is 0, so the resize runs.
            if (dataSourceOfAdapter != null &&
                    dataSourceOfAdapter.getTabPageEntity().itemWidth > 0 &&
                    frameLayouts[0].width != dataSourceOfAdapter.getTabPageEntity().itemWidth) {
                for (i in frameLayouts.indices) {
                    val fl = frameLayouts[i]
                    var params = fl.layoutParams
                    params.width = dataSourceOfAdapter.getTabPageEntity().itemWidth
                    params.height = dataSourceOfAdapter.getTabPageEntity().itemWidth
                    fl.layoutParams = params
                }
            }
            val dp10 = DensityUtil.dpToPx(itemView.context, 10f)
            // Only three slots exist. With two file ids, slots 0 and 1 show images with 10dp
            // corners and slot 2 is hidden. Ids past the third are not shown.
            for (i in 0..2) {
                val fl = frameLayouts[i]
                val aiv = imageViews[i]
                if (i < data.fileIds.size) {
                    fl.visibility = View.VISIBLE
                    aiv.setPictureWithRadius(data.fileIds[i], dp10)
                } else {
                    fl.visibility = View.GONE
                }
            }
        } else {
            imagesLayout?.visibility = View.GONE
        }
        // ctime is formatted as year, month, day, hour and minute.
        val timeTextStr = TimeUtil.formatMillisWithPattern(data.ctime, "yyyy年MM月dd日 HH:mm")
        timeText?.text = timeTextStr
    }

    init {
        contentText = itemView.findViewById(R.id.tv_content)
        timeText = itemView.findViewById(R.id.tv_time)
        imagesLayout = itemView.findViewById(R.id.ll_aiv)
        frameLayouts.add(itemView.findViewById(R.id.fl01))
        frameLayouts.add(itemView.findViewById(R.id.fl02))
        frameLayouts.add(itemView.findViewById(R.id.fl03))
        imageViews.add(itemView.findViewById(R.id.aiv01))
        imageViews.add(itemView.findViewById(R.id.aiv02))
        imageViews.add(itemView.findViewById(R.id.aiv03))
        itemView.setOnClickListener { if (listener != null) listener!!.onItemClick(position) }
    }
}

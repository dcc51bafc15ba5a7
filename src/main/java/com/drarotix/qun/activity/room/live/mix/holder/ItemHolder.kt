/*
 * RecyclerView row for the music list that shows a file name and a status line. The status line's
 * text, visibility and colors are chosen from the bean's numeric status code. Views and click
 * handlers are wired once in init. Each bind stores the current position and bean, so the click
 * and long-click callbacks report the latest bound row to the listeners the adapter sets.
 */
package com.drarotix.qun.activity.room.live.mix.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.mix.adapter.MixListAdapter
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IHolderView {
    /**
     * Refreshed on every bind; a click before the first bind reports position 0 and null data.
     */
    private var position: Int = 0
    private var itemData: MusicBean? = null
    private var nameView: TextView? = null
    private var statusView: TextView? = null
    private var clickListener: MixListAdapter.OnClickItemListener? = null
    private var longClickListener: MixListAdapter.OnItemLongCLickListener? = null

    init {
        initViews()
    }

    fun initViews() {
        nameView = itemView.findViewById(R.id.tv_name)
        statusView = itemView.findViewById(R.id.tv_status)
        itemView.setOnClickListener {
            clickListener?.onItemClick(itemView, position, itemData)
        }
        itemView.setOnLongClickListener {
            longClickListener?.onItemLongClick(itemView, position, itemData)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return@setOnLongClickListener true
        }
    }

    fun setOnClickItemListener(listener: MixListAdapter.OnClickItemListener?) {
        clickListener = listener
    }

    fun setOnItemLongClickListener(listener: MixListAdapter.OnItemLongCLickListener?) {
        longClickListener = listener
    }


    override fun bind(position: Int, musicBean: MusicBean) {
        itemData = musicBean
        this.position = position
        nameView?.text = musicBean.filename
        // These defaults are a hidden status line, a white status color and a black_31 name color,
        // and they apply to any status code not listed below.
        var status = View.GONE
        var color = ContextCompat.getColor(itemView.context, R.color.white)
        var nameColor = ContextCompat.getColor(itemView.context, R.color.black_31)
        var statusText = ""
        when (musicBean.status) {
            2 -> {
                // For example, progress 45 gives uploading_format filled with 45, followed by a
                // literal "%".
                statusText = String.format(itemView.context.getString(R.string.uploading_format), musicBean.progress) +"%"
                status = View.VISIBLE
                color = ContextCompat.getColor(itemView.context, R.color.black_31)
            }
            // Codes 1 and 6 render identically as an upload failure in dd1133.
            1 -> {
                statusText = itemView.context.getString(R.string.upload_fail)
                status = View.VISIBLE
                color = ContextCompat.getColor(itemView.context, R.color.dd1133)
            }
            6 -> {
                statusText = itemView.context.getString(R.string.upload_fail)
                status = View.VISIBLE
                color = ContextCompat.getColor(itemView.context, R.color.dd1133)
            }
            // Code 8 only recolors the name and shows no status line.
            8 -> {
                nameColor =  ContextCompat.getColor(itemView.context, R.color.yellow_ffaa33)
                status = View.GONE
            }
            9 -> {
                statusText = itemView.context.getString(R.string.play_fail)
                status = View.VISIBLE
                color = ContextCompat.getColor(itemView.context, R.color.dd1133)
            }
            // Code 7 colors both the name and the status text yellow.
            7 -> {
                statusText = itemView.context.getString(R.string.play_ready)
                status = View.VISIBLE
                color =  ContextCompat.getColor(itemView.context, R.color.yellow_ffaa33)
                nameColor =  ContextCompat.getColor(itemView.context, R.color.yellow_ffaa33)
            }
        }
        nameView?.setTextColor(nameColor)
        // The hidden case still sets GONE explicitly, because holders are reused and a status line
        // shown for an earlier bean would otherwise remain visible.
        if(status == View.VISIBLE){
            statusView?.visibility = status
            statusView?.setTextColor(color)
            statusView?.text = statusText
        }else{
            statusView?.visibility = View.GONE
        }
    }

}

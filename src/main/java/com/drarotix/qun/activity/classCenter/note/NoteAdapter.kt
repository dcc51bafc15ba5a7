/*
 * Shows a list of Remark entries as timeline rows, choosing one of four layouts by whether the
 * remark has a screenshot and whether the adapter is in portrait mode. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching layout and fills a ViewHolder's view fields, and
 * onBindViewHolder writes time, text, picture, dot icon and connector lines into it. Taps, long
 * presses and play-button taps are forwarded with the bound position to the inherited item
 * listeners or to an OnPlayListener. The isPortrait flag is shared by view-type choice and
 * theming, so both follow the value current at the time of each call.
 */
package com.drarotix.qun.activity.classCenter.note

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

/**
 * showPlay decides for every row whether the play button is shown, while isPortrait can be changed
 * later through setPortrait.
 */
class NoteAdapter(private val context: Context, private val remarks: MutableList<Remark>,
                  private val showPlay: Boolean, private var isPortrait: Boolean)
    : MyRecycleAdapter() {

    /**
     * Optional; play taps are ignored while it is null.
     */
    private var onPlayListener: NoteAdapter.OnPlayListener? = null

    override fun getItemCount(): Int {
        return remarks.size
    }

    /**
     * Screenshot presence is tested before orientation, so a remark with a screenshot in landscape
     * maps to TYPE_WITH_PIC_LANDSCAPE (1). Only the picture types get an asyncIcon, which
     * onBindViewHolder relies on.
     */
    override fun getItemViewType(position: Int): Int {
        val remark = remarks[position]
        if (remark.screenshot.isEmpty()) {
            return if (isPortrait) {
                TYPE_NO_PIC_PORTRAIT
            } else {
                TYPE_NO_PIC_LANDSCAPE
            }
        } else {
            return if (isPortrait) {
                TYPE_WITH_PIC_PORTRAIT
            } else {
                TYPE_WITH_PIC_LANDSCAPE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val remark = remarks[position]

        // The remark's second value is multiplied by 1000 before formatting, so 75 is passed as
        // 75000.
        val time = MediaUtil.formatTime(remark.second * 1000)
        val content = remark.content
        val viewHolder = holder as ViewHolder
        // Colors are reset on every bind because recycled holders keep whatever was set on them
        // before.
        applyTheme(viewHolder)
        viewHolder.tvTime.text = time
        viewHolder.tvContent.text = content
        // Same test as getItemViewType, so asyncIcon is only touched on holders that assigned it.
        if (remark.screenshot.isNotEmpty()) {
            viewHolder.asyncIcon.setPicture(remark.screenshot)
        }

        viewHolder.tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Connector lines are hidden on the ends of the list but kept INVISIBLE to hold their
        // space; with three rows, row 0 has no top line and row 2 no bottom line, and a single row
        // has neither.
        viewHolder.lineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        viewHolder.lineBottom.visibility = if (position == remarks.size - 1) View.INVISIBLE else View.VISIBLE
        // No screenshot gives the audio dot; a screenshot with text gives the text icon; a
        // screenshot without text gives the plain dot.
        val dotRes = if (remark.screenshot.isEmpty()) {
            R.drawable.img_audio_dot
        } else {
            if (remark.content.isNotEmpty()) {
                R.drawable.img_txt
            } else {
                R.drawable.img_dot
            }
        }
        viewHolder.ivDot.setImageResource(dotRes)
        viewHolder.ivPlay.visibility = if (showPlay) View.VISIBLE else View.GONE
        // The position captured here is the one from this bind and is what the listeners receive.
        viewHolder.ivPlay.setOnClickListener { view -> playClick(view, position) }
        viewHolder.itemView.setOnLongClickListener { view ->
            itemLongClick(
                view,
                position
            )
        }
        viewHolder.itemView.setOnClickListener { view -> itemClick(view, position) }
    }

    /**
     * Returns true even with no listener set, so the long press is always consumed.
     */
    private fun itemLongClick(view: View, position: Int): Boolean {
        if (onItemLongClickListener != null) {
            onItemLongClickListener!!.onItemLongClick(view, position)
        }
        return true
    }

    private fun playClick(view: View, position: Int) {
        if (onPlayListener != null) {
            onPlayListener!!.onPlay(position, view)
        }
    }

    /**
     * The else branch covers TYPE_NO_PIC_LANDSCAPE and any other value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_WITH_PIC_PORTRAIT -> {
                createPicturePortraitHolder(parent)
            }
            TYPE_WITH_PIC_LANDSCAPE -> {
                createPictureLandscapeHolder(parent)
            }
            TYPE_NO_PIC_PORTRAIT -> {
                createNoPicPortraitHolder(parent)
            }
            else -> {
                createNoPicLandscapeHolder(parent)
            }
        }
    }

    /**
     * Picture layouts use the Pic-suffixed view ids and also provide asyncIcon.
     */
    private fun createPicturePortraitHolder(group: ViewGroup): NoteAdapter.ViewHolder {
        val button = LayoutInflater.from(context).inflate(R.layout.item_note_picture_portrait, group, false)
        val viewHolder = ViewHolder(button)
        viewHolder.tvTime = button.findViewById(R.id.tvTimePic)
        viewHolder.tvContent = button.findViewById(R.id.tvContentPic)
        viewHolder.asyncIcon = button.findViewById(R.id.asyncIcon)
        viewHolder.ivDot = button.findViewById(R.id.ivDotPic)
        viewHolder.lineTop = button.findViewById(R.id.lineTopPic)
        viewHolder.lineBottom = button.findViewById(R.id.lineBottomPic)
        viewHolder.ivPlay = button.findViewById(R.id.ivPlayPic)
        return viewHolder
    }

    /**
     * No-picture layouts leave asyncIcon unassigned.
     */
    private fun createNoPicLandscapeHolder(parent: ViewGroup): NoteAdapter.ViewHolder {
        val button = LayoutInflater.from(context).inflate(R.layout.item_note_no_pic_landscape, parent, false)
        val viewHolder = ViewHolder(button)
        viewHolder.tvTime = button.findViewById(R.id.tvTime)
        viewHolder.tvContent = button.findViewById(R.id.tvContent)
        viewHolder.ivDot = button.findViewById(R.id.ivDot)
        viewHolder.lineBottom = button.findViewById(R.id.lineBottom)
        viewHolder.lineTop = button.findViewById(R.id.lineTop)
        viewHolder.ivPlay = button.findViewById(R.id.ivPlay)
        return viewHolder
    }

    private fun createNoPicPortraitHolder(parent: ViewGroup): NoteAdapter.ViewHolder {
        val button = LayoutInflater.from(context).inflate(R.layout.item_note_no_pic_portrait, parent, false)
        val viewHolder = ViewHolder(button)
        viewHolder.tvTime = button.findViewById(R.id.tvTime)
        viewHolder.tvContent = button.findViewById(R.id.tvContent)
        viewHolder.ivDot = button.findViewById(R.id.ivDot)
        viewHolder.lineBottom = button.findViewById(R.id.lineBottom)
        viewHolder.lineTop = button.findViewById(R.id.lineTop)
        viewHolder.ivPlay = button.findViewById(R.id.ivPlay)
        return viewHolder
    }

    private fun createPictureLandscapeHolder(parent: ViewGroup): NoteAdapter.ViewHolder {
        val button = LayoutInflater.from(context).inflate(R.layout.item_note_picture_landscape, parent, false)
        val viewHolder = ViewHolder(button)
        viewHolder.tvTime = button.findViewById(R.id.tvTimePic)
        viewHolder.tvContent = button.findViewById(R.id.tvContentPic)
        viewHolder.asyncIcon = button.findViewById(R.id.asyncIcon)
        viewHolder.ivDot = button.findViewById(R.id.ivDotPic)
        viewHolder.lineTop = button.findViewById(R.id.lineTopPic)
        viewHolder.lineBottom = button.findViewById(R.id.lineBottomPic)
        viewHolder.ivPlay = button.findViewById(R.id.ivPlayPic)
        return viewHolder
    }

    /**
     * Portrait uses a light background with dark time text; landscape uses a transparent
     * background with white time text. Only tvTime is recolored, not tvContent.
     */
    private fun applyTheme(holder: ViewHolder) {
        if (isPortrait) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f8))
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.black_31))
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * Forwards to the inherited item click listener when one is set.
     */
    private fun itemClick(view: View, position: Int) {
        if (onItemClickListener != null) {
            onItemClickListener!!.onItemClick(view, position)
        }
    }

    /**
     * Only stores the flag; the adapter issues no refresh itself, so rows change layout and colors
     * when they are next typed and bound.
     */
    fun setPortrait(portrait: Boolean) {
        isPortrait = portrait
    }


    interface OnPlayListener {
        fun onPlay(position: Int, playView: View)
    }

    fun setOnPlayListener(onPlayListener: NoteAdapter.OnPlayListener) {
        this.onPlayListener = onPlayListener
    }

    /**
     * Four distinct values, one per layout, returned by getItemViewType and matched in
     * onCreateViewHolder.
     */
    companion object {
        private val TYPE_WITH_PIC_PORTRAIT = 0
        private val TYPE_WITH_PIC_LANDSCAPE = 1
        private val TYPE_NO_PIC_PORTRAIT = 2
        private val TYPE_NO_PIC_LANDSCAPE = 3
    }

    /**
     * Fields are lateinit and filled by the create methods; asyncIcon is set only for the picture
     * layouts.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvTime: TextView
        lateinit var tvContent: TextView
        lateinit var asyncIcon: AsyncImageView
        lateinit var ivDot: ImageView
        lateinit var lineTop: View
        lateinit var lineBottom: View
        lateinit var ivPlay: ImageView
    }
}

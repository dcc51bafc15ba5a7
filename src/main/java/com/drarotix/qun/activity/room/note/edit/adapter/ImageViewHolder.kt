/*
 * Holds one image row's three views, which the adapter assigns after construction, and switches
 * them between an image state and an add-slot state.
 */
package com.drarotix.qun.activity.room.note.edit.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setTextDrawable
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.view.AsyncImageView

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var imageView: AsyncImageView? = null
    var deleteView: View? = null
    var textView: TextView? = null

    fun showText(text: String) {
        imageView?.setImageResource(R.drawable.icon_add_picture)
        // The image is set INVISIBLE rather than GONE, so the cell keeps its space while the text
        // shows.
        imageView?.visibility = View.INVISIBLE
        deleteView?.visibility = View.GONE
        textView?.text = text
        textView?.setTextDrawable(R.drawable.img_add_picture)
        textView?.visibility = View.VISIBLE
    }

    /**
     * Works like showText, but uses the fixed add-image string and a different drawable. The
     * adapter calls it when no image has been picked yet.
     */
    fun showAddPrompt() {
        imageView?.setImageResource(R.drawable.icon_add_picture)
        imageView?.visibility = View.INVISIBLE
        deleteView?.visibility = View.GONE
        textView?.setText(R.string.add_image)
        textView?.setTextDrawable(R.drawable.icon_add_picture)
        textView?.visibility = View.VISIBLE
    }

    fun bindData(data: XImageData) {
        imageView?.setData(data)
        imageView?.visibility = View.VISIBLE
        deleteView?.visibility = View.VISIBLE
        textView?.visibility = View.GONE
    }
}

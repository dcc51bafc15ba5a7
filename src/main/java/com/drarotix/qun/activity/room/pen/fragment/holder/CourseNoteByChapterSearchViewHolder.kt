/*
 * Binds one row of a chapter search grid: on creation the holder gathers every FrameLayout child
 * of its root as a cell and keeps, in parallel lists, each cell's image frame, icon, placeholder
 * text and name view. bindData fills up to ten of those cells from the line list, sizes the images
 * from the row count the IPageGrid context gives, and hides the leftover cells. A click on any
 * cell goes through dispatchClick, which hands the position stored by the last bind and the
 * clicked cell to the listener.
 */
package com.drarotix.qun.activity.room.pen.fragment.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.pen.fragment.adapter.BaseAdapter
import com.drarotix.qun.activity.room.pen.fragment.data.CourseNoteIntroduceLineData
import com.drarotix.qun.activity.room.pen.fragment.data.IPageGrid
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView

class CourseNoteByChapterSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Receives every cell click; while it is null, clicks are dropped.
     */
    private var listener : BaseAdapter.OnAdapterLsn? = null
    private val itemViews = ArrayList<FrameLayout>()
    private val imageLayouts = ArrayList<FrameLayout>()
    private val blankTexts = ArrayList<TextView>()
    private val images = ArrayList<AsyncImageView>()
    private val nameTexts = ArrayList<TextView>()
    /**
     * Position from the last successful bindData, so a click before the first bind reports 0.
     */
    private var position = 0

    init {
        val layout = itemView as ViewGroup
        var index = 0
        for (i in 0 until layout.childCount){
            val view = layout.getChildAt(i)
            if (view !is FrameLayout){
                continue
            }
            // Tags count only FrameLayout children, so other child views do not shift the
            // numbering: children TextView, FrameLayout, FrameLayout get tags 0 and 1. The
            // listener receives the clicked cell and can read this tag.
            view.tag = index++
            view.setOnClickListener { dispatchClick(this, it) }
            // The five lists grow together, so index i in each of them refers to the same cell.
            itemViews.add(view)
            val iconView = view.findViewById<AsyncImageView>(R.id.iv_icon)
            val image = view.findViewById<FrameLayout>(R.id.fl_img)
            val blankText = view.findViewById<TextView>(R.id.tv_blank)
            val nameText = view.findViewById<TextView>(R.id.tv_name)
            imageLayouts.add(image)
            blankTexts.add(blankText)
            images.add(iconView)
            nameTexts.add(nameText)

        }
    }

    fun setListener(listener : BaseAdapter.OnAdapterLsn?){
        this.listener = listener
    }



    fun bindData(position: Int,data: CourseNoteIntroduceLineData?){
        // Without an IPageGrid context nothing is rebound and the stored position keeps its old
        // value.
        if (itemView.context !is IPageGrid){
            return
        }
        this.position = position

        val columnCount = (itemView.context as IPageGrid).getColumnCount()
        val rowCount =(itemView.context as IPageGrid).getRowCount()

        // at most 10 entries are shown
        val numTotal = data?.lines?.size?:0
        // Null data or a null list counts as 0 lines, so no cell is shown as filled.
        val count = if (numTotal > 10) 10 else numTotal

        for (i in images.indices){
            if (i < count){
                val image = images[i]
                val name = data?.lines?.get(i)?.name?:""
                val img = data?.lines?.get(i)?.fileId?:""
                val lp = image.layoutParams
                // Integer arithmetic: a row count of 90 gives a height of 120, and 100 gives 133.
                lp.height = 4 * rowCount / 3
                image.layoutParams= lp
                nameTexts[i].text = name

                val layoutParams = imageLayouts[i].layoutParams
                layoutParams.height = 4 * rowCount / 3
                imageLayouts[i].layoutParams = layoutParams

                // When the file id fails ValueUtil.isNotEmpty, the placeholder text shows and the
                // icon becomes INVISIBLE, so it keeps its space.
                if (ValueUtil.isNotEmpty(img)){
                    blankTexts[i].visibility = View.GONE
                    image.visibility = View.VISIBLE
                    image.setPicture(img)
                }else{
                    image.visibility = View.INVISIBLE
                    blankTexts[i].visibility = View.VISIBLE
                }
                itemViews[i].visibility = View.VISIBLE
            }else if (i >= count && i < columnCount){
                itemViews[i].visibility = View.INVISIBLE
            }else{
                itemViews[i].visibility = View.GONE
            }
        }
    }

    companion object{
        /**
         * Reads listener and position when the click happens, so a click reports the most recent
         * bind.
         */
        private fun dispatchClick(holder : CourseNoteByChapterSearchViewHolder,v : View){
            holder.listener?.onItemClick(holder.position,v)
        }
    }
}

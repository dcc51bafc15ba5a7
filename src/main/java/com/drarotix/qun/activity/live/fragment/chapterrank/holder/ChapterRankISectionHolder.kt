/*
 * Row holder that meets HolderView but does nothing: its setup runs from the constructor and both
 * setup and bind are empty.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData

class ChapterRankISectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HolderView {
    init {
        init()
    }

    fun init() {
    }

    override fun bind(position: Int, itemData: ItemData) {
    }
}

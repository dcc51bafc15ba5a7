package com.drarotix.qun.activity.portal.style

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

/**
 * Pages of the portal style picker for a ViewPager2: the two styles alternate (even positions the
 * classic style, odd positions the new one, as StyleActivity reads it) over an almost endless page
 * count, so the pager can be swiped without end like the old [GalleryAdapter].
 */
class GalleryViewPager2Adapter : RecyclerView.Adapter<GalleryViewPager2Adapter.PageHolder>() {

    class PageHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val label = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            textSize = 18f
            setTextColor(Color.DKGRAY)
            setBackgroundResource(R.drawable.photo_gallery_normal)
        }
        return PageHolder(label)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.label.text = if (isNewStyle(position)) NEW_STYLE_NAME else CLASSIC_STYLE_NAME
    }

    override fun getItemCount(): Int = PAGE_COUNT

    companion object {
        /** Large enough to feel endless, and even so both styles appear equally often. */
        const val PAGE_COUNT = 2 * 10_000
        private const val CLASSIC_STYLE_NAME = "Classic"
        private const val NEW_STYLE_NAME = "New"

        fun isNewStyle(position: Int): Boolean = position % 2 == 1
    }
}

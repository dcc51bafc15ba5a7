/*
 * Binds one ranked member's row onto a StarRankLayout. bind copies the rank, icon, short display
 * name, star and praise counts and praised state into the view, and remembers the row. The
 * constructor wires the layout's star and praise taps. A praise tap tags the tapped view with the
 * remembered ItemData and hands it to the listener given to setZanListener; with no listener set,
 * the tap is dropped. If the item view is not a StarRankLayout, both binding and tap wiring are
 * skipped.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData
import com.drarotix.qun.activity.live.fragment.chapterrank.view.StarRankLayout
import com.drarotix.qun.utils.DisplayNameUtil

class ChapterRankItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HolderView {
    private var zanListener: View.OnClickListener? = null
    private var starListener: View.OnClickListener? = null
    private var itemData: ItemData? = null

    init {
        setupListeners()
    }

    private fun onStarClick(v: View) {
    }

    private fun onZanClick(v: View) {
        // The tag is set on the tapped view just before forwarding, so the listener reads the row
        // last bound to this recycled holder.
        zanListener?.let {
            v.setTag(itemData)
            it.onClick(v)
        }
    }

    fun setupListeners() {
        if (itemView is StarRankLayout) {
            (itemView as StarRankLayout).setOnCLickStarListener { v ->
                onStarClick(v)
            }
            (itemView as StarRankLayout).setOnCLickZanListener { v ->
                onZanClick(v)
            }
        }
    }

    fun setZanListener(
        zanListener: View.OnClickListener?
    ) {
        this.zanListener = zanListener
    }

    fun setStarListener(
        starListener: View.OnClickListener?
    ) {
        this.starListener = starListener
    }

    override fun bind(position: Int, itemData: ItemData) {
        // Kept for tap handling; rebinding a recycled holder replaces it.
        this.itemData = itemData
        if (itemView is StarRankLayout) {
            (itemView as StarRankLayout).setRank(itemData.ranking)
            (itemView as StarRankLayout).setIcon(itemData.user.icon)
            val name = DisplayNameUtil.getShortDisplayName(
                itemData.user.remark,
                itemData.user.nickname,
                itemData.user.nick,
                itemData.user.account
            )
            (itemView as StarRankLayout).setName(name)
            (itemView as StarRankLayout).setStarNum(itemData.starValue)
            (itemView as StarRankLayout).setPraiseNum(itemData.praiseValue)
            (itemView as StarRankLayout).setPraised(itemData.isPraised)
        }
    }
}

/*
 * Base for connecting-list rows that show several user columns side by side. A subclass calls
 * bindColumns once at construction to collect each FrameLayout column under ll_item_column_root
 * into innerHolders. bind then fills those columns in order from the item's users and asks
 * updateColumn to style each one, passing null for columns left without a user. Taps on a filled
 * column reach the listener through onClick, which uses the user that bind stored in the column's
 * tag.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

/**
 * 直播连麦列表的ViewHolder基类
 */
abstract class LiveConnectingBaseHolder(
    v: View,
    protected val adapterSource: LiveConnectingAdapter.AdapterSource,
    protected val listener: LiveConnectingAdapter.OnAdapterListener?
) : RecyclerView.ViewHolder(v), ILiveConnectingHolderView, View.OnClickListener {

    /**
     * One entry per collected column, in child order; it stays empty when bindColumns was not
     * called or found no columns, and then bind does nothing.
     */
    protected val innerHolders = arrayListOf<ViewHolderInner>()

    /**
     * View references for one column; any of them is null when the column layout lacks that id.
     */
    class ViewHolderInner {
        var rootView: FrameLayout? = null
        var nameView: TextView? = null
        var avatarView: AsyncImageView? = null
        var videoView: MySurfaceViewRenderer? = null
        var selectIcon: ImageView? = null
        var audioIcon: ImageView? = null
    }

    companion object {
        /**
         * Maps a stage level to a mic icon: -1 gives the off icon, 1 to 10 give the matching
         * volume icon, and 0 or any other value gives the level 6 icon, so 12 shows volume6.
         */
        fun getVolumeIcon(level: Int): Int {
            return when (level) {
                -1 -> {
                    R.drawable.icon_mic_connecttiing_off
                }

                1 -> {
                    R.drawable.icon_mic_connecttiing_volume1
                }

                2 -> {
                    R.drawable.icon_mic_connecttiing_volume2
                }

                3 -> {
                    R.drawable.icon_mic_connecttiing_volume3
                }

                4 -> {
                    R.drawable.icon_mic_connecttiing_volume4
                }

                5 -> {
                    R.drawable.icon_mic_connecttiing_volume5
                }

                6 -> {
                    R.drawable.icon_mic_connecttiing_volume6
                }

                7 -> {
                    R.drawable.icon_mic_connecttiing_volume7
                }

                8 -> {
                    R.drawable.icon_mic_connecttiing_volume8
                }

                9 -> {
                    R.drawable.icon_mic_connecttiing_volume9
                }

                10 -> {
                    R.drawable.icon_mic_connecttiing_volume10
                }

                else -> {
                    R.drawable.icon_mic_connecttiing_volume6
                }
            }
        }
    }

    /**
     * Appends to innerHolders, so a second call would add each column twice. Only direct
     * FrameLayout children count and other children are skipped. Each column's height is set to
     * itemHelper.itemHeightFour, which subclasses may replace later in bind.
     */
    protected fun bindColumns() {
        val view = itemView.findViewById<View>(R.id.ll_item_column_root) ?: return
        if (view is ViewGroup) {
            for (i in 0..<view.childCount) {
                val child = view.getChildAt(i)
                if (child is FrameLayout) {
                    val params = child.layoutParams
                    params.height = adapterSource.itemHelper.itemHeightFour
                    child.layoutParams = params
                    val holderInner = ViewHolderInner()
                    holderInner.rootView = child
                    holderInner.nameView = child.findViewById(R.id.tv_content)
                    holderInner.avatarView = child.findViewById(R.id.aiv_icon)
                    holderInner.videoView = child.findViewById(R.id.live_interact_render)
                    holderInner.audioIcon = child.findViewById(R.id.iv_audio)
                    holderInner.selectIcon = child.findViewById(R.id.iv_select)
                    // The holder itself handles clicks for every column; onClick reads the user
                    // from the tag set in bind.
                    holderInner.rootView?.setOnClickListener(this)
                    innerHolders.add(holderInner)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks on views without a LiveUserBean tag, or on views whose id is not
        // fl_item_column_root, are ignored.
        if (view != null && view.tag is LiveUserBean) {
            when (view.id) {
                R.id.fl_item_column_root -> {
                    val user = view.tag as LiveUserBean
                    listener?.onUserClicked(user)
                }
            }
        }
    }

    /**
     * Pairs users[i] with column i. With 3 columns and 2 users, columns 0 and 1 get users and
     * column 2 gets updateColumn(null); users beyond the column count are dropped.
     */
    override fun bind(data: LiveConnectingItemData) {
        if (T.isNonEmptyArrayList(innerHolders)) {
            var index = 0
            if (T.isNonEmptyArrayList(data.users)) {
                val users = data.users!!
                val userCount = users.count()
                for (i in 0..<userCount) {
                    if (i >= innerHolders.count()) {
                        break
                    }
                    val user = users[i]
                    val holderInner = innerHolders[i]
                    // Making the column visible before updateColumn means subclasses only have to
                    // hide or decorate it.
                    holderInner.rootView?.visibility = View.VISIBLE
                    holderInner.rootView?.tag = user
                    // The nickname fills the first three slots, so the only candidates are the
                    // nickname and then the account.
                    holderInner.nameView?.text = DisplayNameUtil.pickFirstNonEmpty(
                        user.nickname,
                        user.nickname,
                        user.nickname,
                        user.account
                    )
                    holderInner.avatarView?.setPicture(user.icon)
                    holderInner.audioIcon?.setImageResource(getVolumeIcon(user.stage))
                    updateColumn(user, holderInner)
                    // index ends as the number of filled columns, which is where the empty-column
                    // loop starts.
                    index++
                }
            }
            // 剩余的列没有对应的用户
            for (i in index..<innerHolders.count()) {
                updateColumn(null, innerHolders[i])
            }
        }
    }

    /**
     * Called once per column on every bind; user is null for a column with no user, and for a
     * non-null user the column root is already visible.
     */
    abstract fun updateColumn(user: LiveUserBean?, holder: ViewHolderInner)
}

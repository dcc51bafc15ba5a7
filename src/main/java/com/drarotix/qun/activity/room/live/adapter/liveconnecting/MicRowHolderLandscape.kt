/*
 * Row of user columns for landscape mode, with an optional remote video per column. The
 * constructor collects the columns via bindColumns. bind first runs the base fill, then resizes
 * every column, and finally sets up each filled column's video view according to the source's
 * release and video flags.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.ActorSelectDataSource
import com.drarotix.qun.utils.T

class MicRowHolderLandscape(
    v: View,
    data: LiveConnectingAdapter.AdapterSource,
    lsn: LiveConnectingAdapter.OnAdapterListener
) : LiveConnectingBaseHolder(v, data, lsn) {

    init {
        bindColumns()
    }

    /**
     * A highlighted user shows the select icon and an ordinary user hides it with INVISIBLE,
     * keeping its space. A missing user hides the whole column while keeping its width, so the
     * columns stay aligned.
     */
    override fun updateColumn(user: LiveUserBean?, holder: ViewHolderInner) {
        if (user != null && user.highlighted) {
            holder.rootView?.visibility = View.VISIBLE
            holder.selectIcon?.visibility = View.VISIBLE
            holder.selectIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.page_item_sel
                )
            )
        } else if (user != null) {
            holder.selectIcon?.visibility = View.INVISIBLE
        } else {
            holder.rootView?.visibility = View.INVISIBLE
        }
    }

    override fun bind(data: LiveConnectingItemData) {
        super.bind(data)
        if (T.isNonEmptyArrayList(innerHolders)) {
            val holdersCount = innerHolders.count()
            for (i in 0..<holdersCount) {
                val holderInner = innerHolders[i]
                val params = holderInner.rootView?.layoutParams
                // Replaces the itemHeightFour height set in bindColumns with the landscape height,
                // on every bind.
                params?.height = adapterSource.itemHelper.landscapeItemHeightFallback
                holderInner.rootView?.layoutParams = params
            }
            if (T.isNonEmptyArrayList(data.users)) {
                val users = data.users!!
                val userCount = users.count()
                for (i in 0..<userCount) {
                    if (i >= innerHolders.count()) {
                        break
                    }
                    val user = users[i]
                    val holderInner = innerHolders[i]
                    if (holderInner.videoView != null) {
                        // isReleaseVideo takes precedence: the view is released and no canvas is
                        // set up, whatever isVideoEnabled says.
                        if (adapterSource.isReleaseVideo) {
                            holderInner.videoView?.release()
                        } else {
                            if (adapterSource.isVideoEnabled) {
                                val longValue = user.getUserIdAsLong()
                                // Users whose id as a long is zero or less get no remote canvas;
                                // columns without a user are not touched by this loop.
                                if (longValue > 0) {
                                    ActorSelectDataSource.addWhite(longValue)
                                    holderInner.videoView!!
                                        .setupRemoteCanvas(longValue)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

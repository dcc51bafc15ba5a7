/*
 * Lets the adapter bind a user to a row holder and forward its clicks.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.view.View
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

interface IPraiseHolderView {
    fun bind(user: LiveUserBean)

    fun onClick(v: View)
}

/*
 * Base row holder implementing IViewHolder; bind receives the position, the item and the preceding
 * item, and does nothing unless overridden.
 */
package com.drarotix.qun.activity.chat.newchat.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.chat.newchat.model.BaseChat

open class BaseHolder(v: View) : RecyclerView.ViewHolder(v), IViewHolder {
    open fun bind(
        position: Int,
        chat: BaseChat?,
        previous: BaseChat?
    ) {}
}

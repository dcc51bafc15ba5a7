/*
 * Holds one list row's checkbox, icon and two text views so recycled rows skip findViewById.
 */
package com.drarotix.qun.activity.weibo.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.drarotix.qun.view.AsyncImageView

data class QunViewHolder(
    var cbSelect: CheckBox? = null,
    var ivIcon: AsyncImageView? = null,
    var tvPublic: TextView? = null,
    var tvName: TextView? = null
)

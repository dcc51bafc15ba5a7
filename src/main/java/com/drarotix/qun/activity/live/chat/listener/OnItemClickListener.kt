/*
 * Callback for a click on a view at a given list position.
 */
package com.drarotix.qun.activity.live.chat.listener

import android.view.View

/**
 * 点击事件
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}

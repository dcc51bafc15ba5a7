/*
 * Callback that reports a view's new selected state and its list position.
 */
package com.drarotix.qun.activity.live.chat.listener

import android.view.View

interface OnClickSelectListener {
    fun onSelect(view: View, isSelect: Boolean, position: Int)
}

/*
 * A frame that inflates layout_chat into itself and lets callers show or hide its unread marker.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R

class LayoutChat @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat, this)
    }

    fun setUnreadVisibility(visibility: Int) {
        // Looks ivUnread up on each call and takes a View visibility constant.
        findViewById<View>(R.id.ivUnread).visibility = visibility
    }
}

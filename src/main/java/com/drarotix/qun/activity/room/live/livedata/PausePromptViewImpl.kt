/*
 * Renders the pause prompt through one TextView: text comes from a string resource, and hidden
 * means GONE, so the view takes no layout space.
 */
package com.drarotix.qun.activity.room.live.livedata

import android.view.View
import android.widget.TextView

class PausePromptViewImpl(private val textView: TextView) :
    PausePromptContract.IView {
    private var enabled = true
    override fun setText(resId: Int) {
        textView.setText(resId)
    }

    override fun setEnable(enable: Boolean) {
        enabled = enable
    }

    override fun setVisibility(visible: Boolean) {
        textView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

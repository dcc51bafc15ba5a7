/*
 * Marks views with string tags so that later visibility logic can tell apart a cover that must
 * stay hidden and an overlay that must stay visible.
 */
package com.drarotix.qun.activity.live.live

import android.view.View
import com.drarotix.qun.R

fun LiveMediaController.isCoverAlwaysGone(): Boolean {
    return findViewById<View>(R.id.iv_cover).tag == "always_gone"
}

fun LiveMediaController.isOverAlwaysShown(): Boolean {
    return findViewById<View>(R.id.layout_over).tag == "always_show"
}

fun LiveMediaController.setCoverAlwaysGone() {
    val view: View = findViewById<View>(R.id.iv_cover)
    view.setTag("always_gone")
    view.setVisibility(View.GONE)
}

/**
 * isOverAlwaysShown reports true only when this is applied to the layout_over view.
 */
fun setAlwaysShown(view: View) {
    view.tag = "always_show"
    view.visibility = View.VISIBLE
}

/*
 * Collapses the app bar, animated, after the first layout pass.
 */
package com.drarotix.qun.activity.weibo

import android.view.ViewTreeObserver

import com.google.android.material.appbar.AppBarLayout

class DetailActivityScrollListener(private val appBarLayout: AppBarLayout) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this fire only once.
        appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        appBarLayout.setExpanded(false, true)
    }
}

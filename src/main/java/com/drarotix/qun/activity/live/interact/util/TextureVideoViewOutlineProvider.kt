package com.drarotix.qun.activity.live.interact.util

import android.annotation.SuppressLint
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.drarotix.qun.utils.DensityUtil

class TextureVideoViewOutlineProvider(private val useRoundRadius: Boolean, private val radius: Float) : ViewOutlineProvider() {
    @SuppressLint("NewApi")
    override fun getOutline(view: View?, outline: Outline?) {
        // The outline takes the view's own size with its origin at 0,0; a partly hidden view
        // keeps its full outline.
        val selfRect = Rect(0, 0, view?.width ?: 0, view?.height ?: 0)
        if (useRoundRadius) {
            // A radius of zero or less falls back to 12dp.
            if (radius > 0) {
                outline?.setRoundRect(selfRect, radius)
            } else {
                view?.let { v -> outline?.setRoundRect(selfRect, DensityUtil.dip2px(v.context, 12f).toFloat()) }
            }
        } else {
            outline?.setRect(selfRect)
        }
    }
}

package com.drarotix.qun.activity.room.interact.util

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.drarotix.qun.utils.DensityUtil

class TextureVideoViewOutlineProvider(private val isRoundedCornerEnable: Boolean, private val radius: Float) :
    ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        // Uses the view's own width and height, placed at the origin, so a partly clipped view
        // keeps its full outline. A null view gives a zero sized outline.
        val selfRect = Rect(0, 0, view?.width ?: 0, view?.height ?: 0)

        if (isRoundedCornerEnable) {
            // A non-positive radius falls back to 12 dp, converted to pixels for the view's
            // context.
            if (radius > 0.0) {
                outline?.setRoundRect(selfRect, radius)
            } else if (view != null && outline != null) {
                outline.setRoundRect(selfRect, DensityUtil.dp2px(view.context, 12.0f).toFloat())
            }
        } else {
            outline?.setRect(selfRect)
        }
    }
}

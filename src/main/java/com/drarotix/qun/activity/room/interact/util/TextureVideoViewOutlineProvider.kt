package com.drarotix.qun.activity.room.interact.util

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.drarotix.qun.utils.DensityUtil

class TextureVideoViewOutlineProvider(private val isRoundedCornerEnable: Boolean, private val radius: Float) :
    ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        val rect = Rect()
        // With a null view the rect stays empty and the outline is zero sized.
        view?.getGlobalVisibleRect(rect)

        // Uses only the width and height of the visible global rect, placed at the origin, so a
        // partly clipped view gets a smaller outline.
        val selfRect = Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top)

        if (isRoundedCornerEnable) {
            // A non-positive radius falls back to 12 dp, converted to pixels for the view's
            // context.
            if (radius > 0.0) {
                outline?.setRoundRect(selfRect, radius)
            } else if (view != null && outline != null) {
                outline.setRoundRect(selfRect, DensityUtil.a(view.context, 12.0f).toFloat())
            }
        } else {
            outline?.setRect(selfRect)
        }
    }
}

/*
 * Extends the NERtc video view so its drawn area can be clipped to a rectangle or a rounded
 * rectangle through TextureVideoViewOutlineProvider. Each outline method replaces the outline
 * provider and turns on clipping to it.
 */
package com.drarotix.qun.activity.live.interact.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.drarotix.qun.utils.DensityUtil

class MySurfaceViewRenderer(context: Context, attributeSet: AttributeSet) : NERtcVideoView(context, attributeSet) {

    private val mClipPath = Path()
    private val mViewRect = RectF()

    fun rotateMatrix(rotation: Int, px: Float) {
        Log.d("MyAVRenderer", "rotateMatrix $rotation $px")

    }


    @SuppressLint("NewApi")
    fun applyRoundCorners() {
        // The radius is 8 dp converted to pixels, so on a screen density of 2 it becomes 16 px.
        outlineProvider = TextureVideoViewOutlineProvider(true, DensityUtil.dip2px(context, 8f).toFloat())
        clipToOutline = true
    }

    @SuppressLint("NewApi")
    fun applyRectOutline() {
        outlineProvider = TextureVideoViewOutlineProvider(false, -1f)
        clipToOutline = true
    }

    @SuppressLint("NewApi")
    fun setRadiusOutLine(px: Float) {
        // A px of zero or less still rounds the corners, because the provider then falls back to
        // 12 dp.
        outlineProvider = TextureVideoViewOutlineProvider(true, px)
        clipToOutline = true
    }


    companion object {

    }

}

package com.drarotix.qun.activity.room.utils

import android.app.Activity
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Rounds the corners of the video views of a room by clipping them to a rounded outline; the
 * radius that the room currently uses is shared in `radius`.
 */
object ViewOutlineUtil {

    /** Corner radius in pixels that the room's video frames use now. */
    @JvmStatic
    var radius: Float = 0f

    @JvmStatic
    fun getDefaultRadius(): Float = radius

    private class RoundOutlineProvider(var cornerRadius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }

    /** Clips the view to a rounded outline, with no radius yet. */
    @JvmStatic
    fun initOutline(view: View) {
        if (view.outlineProvider !is RoundOutlineProvider) {
            view.outlineProvider = RoundOutlineProvider(0f)
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun setOutline(activity: Activity?, view: View, radius: Float) {
        initOutline(view)
        (view.outlineProvider as RoundOutlineProvider).cornerRadius = radius
        view.invalidateOutline()
    }

    /** Recomputes the outline after the view's size changed. */
    @JvmStatic
    fun updateOutline(view: View) {
        view.invalidateOutline()
    }

    /** Rounds the view while the owner lives; the outline goes when the owner is destroyed. */
    @JvmStatic
    fun attach(owner: LifecycleOwner, view: View, radius: Float) {
        setOutline(null, view, radius)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    view.clipToOutline = false
                    view.outlineProvider = ViewOutlineProvider.BACKGROUND
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}

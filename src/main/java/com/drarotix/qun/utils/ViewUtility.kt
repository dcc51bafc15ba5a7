package com.drarotix.qun.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * Small helpers for views: showing and hiding, finding the hosting activity or lifecycle owner,
 * and reading the state of the screen a view is on.
 */
object ViewUtility {

    /** Shows the view, or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the view, or hides it with the given visibility (INVISIBLE or GONE). */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean, hiddenVisibility: Int) {
        view?.visibility = if (visible) View.VISIBLE else hiddenVisibility
    }

    @JvmStatic
    fun setViewVisible(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    @JvmStatic
    fun isHidden(view: View?): Boolean = view == null || !view.isShown

    /** Enables or disables the view and everything in it. */
    @JvmStatic
    fun setEnabled(view: View?, enabled: Boolean) {
        if (view == null) return
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnabled(view.getChildAt(i), enabled)
            }
        }
    }

    /** The height the view has, or would have when measured without limits. */
    @JvmStatic
    fun getViewHeight(view: View?): Int {
        if (view == null) return 0
        if (view.height > 0) return view.height
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        return view.measuredHeight
    }

    private fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    @JvmStatic
    fun findActivity(view: View?): Activity? = findActivity(view?.context)

    @JvmStatic
    fun findFragmentActivity(view: View?): FragmentActivity? = findActivity(view?.context) as? FragmentActivity

    @JvmStatic
    fun findLifecycleOwner(view: View?): LifecycleOwner? = findActivity(view?.context) as? LifecycleOwner

    @JvmStatic
    fun getLifecycleOwner(view: View?): LifecycleOwner? = findLifecycleOwner(view)

    @JvmStatic
    fun findOwner(view: View?): LifecycleOwner? = findLifecycleOwner(view)

    @JvmStatic
    fun isLandscape(view: View?): Boolean =
        view != null && view.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A tablet-sized screen (large or extra large). */
    @JvmStatic
    fun isTablet(view: View?): Boolean {
        if (view == null) return false
        val size = view.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    fun isLargeScreen(view: View?): Boolean = isTablet(view)

    /** The user chose text larger than normal. */
    @JvmStatic
    fun isLargeTextMode(view: View?): Boolean = view != null && view.resources.configuration.fontScale > 1f

    /** Rows in landscape are laid out compactly. */
    @JvmStatic
    fun isCompact(view: View?): Boolean = isLandscape(view)

    /** End weights are laid out at the row's end only in portrait. */
    @JvmStatic
    fun useEndWeightLayout(view: View?): Boolean = !isLandscape(view)

    /** Over video (landscape) a bar has no background of its own. */
    @JvmStatic
    fun needTransparentBackground(view: View?): Boolean = isLandscape(view)

    /** A selected row is shown highlighted. */
    @JvmStatic
    fun isHighlighted(view: View?): Boolean = view != null && view.isSelected

    /** A selected row keeps the background it has. */
    @JvmStatic
    fun keepsBackground(view: View?): Boolean = view != null && view.isSelected

    /** A disabled row is drawn grey. */
    @JvmStatic
    fun isGrayStyle(view: View?): Boolean = view != null && !view.isEnabled

    /** Content that is disabled cannot be edited. */
    @JvmStatic
    fun isReadOnly(view: View?): Boolean = view != null && !view.isEnabled
}

/*
 * A horizontal bar, inflated from view_network_prompt_bar, that starts hidden and is switched
 * between two layouts. In landscape it sits centred with a top margin and rounded background;
 * otherwise it spans the full width at a fixed height with a rectangular background. Layout
 * changes go through the bar's own layout params, so it must already be placed in a parent before
 * applyLayoutMode is called.
 */
package com.drarotix.qun.widget.networkbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

class NetworkPromptBar : LinearLayout {
    private var maxWidth: Int = 0
    private var minHeight: Int = 0
    /**
     * Fixed height used outside landscape, 39dp converted to pixels.
     */
    private var collapsedHeight: Int = 0
    /**
     * Top margin used in landscape, 40dp converted to pixels.
     */
    private var expandedTopMargin: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot true, so the layout's views become children of this bar.
        LayoutInflater.from(context).inflate(
                R.layout.view_network_prompt_bar, this, true)
        orientation = HORIZONTAL
        maxWidth = DensityUtil.dip2px(context, 130f)
        minHeight = DensityUtil.dip2px(context, 30f)
        collapsedHeight = DensityUtil.dip2px(context, 39f)
        expandedTopMargin = DensityUtil.dip2px(context, 40f)

        setBarVisible(false)
    }

    fun applyLayoutMode(landscape: Boolean) {
        // The cast requires MarginLayoutParams; a bar without layout params, or with plain
        // LayoutParams, throws here.
        val lp = layoutParams

        var margin = lp as ViewGroup.MarginLayoutParams
        margin.width = ViewGroup.LayoutParams.MATCH_PARENT
        margin.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Both branches overwrite the width and height set just above, so those two lines only set
        // a starting value.
        if (landscape) {
            margin.leftMargin = 0
            margin.rightMargin = 0
            margin.topMargin = expandedTopMargin
            margin.bottomMargin = 0
            margin.height = ViewGroup.LayoutParams.WRAP_CONTENT
            margin.width = ViewGroup.LayoutParams.WRAP_CONTENT
            background = ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_weak_net_landscape_corner)
            // Gravity is set only for FrameLayout or LinearLayout params; any other parent keeps
            // its own placement.
            if (margin is FrameLayout.LayoutParams) {
                margin.gravity = Gravity.CENTER_HORIZONTAL
            } else if (margin is LinearLayout.LayoutParams) {
                margin.gravity = Gravity.CENTER_HORIZONTAL
            }
            // Raises the bar above its siblings so the centred landscape bar is drawn on top.
            bringToFront()
        } else {
            margin.leftMargin = 0
            margin.rightMargin = 0
            margin.topMargin = 0
            margin.bottomMargin = 0
            margin.height = collapsedHeight
            margin.width = ViewGroup.LayoutParams.MATCH_PARENT
            background = ContextCompat.getDrawable(context,
                    R.drawable.bg_weak_net_reactangle)
            if (margin is FrameLayout.LayoutParams) {
                margin.gravity = Gravity.LEFT
            } else if (margin is LinearLayout.LayoutParams) {
                margin.gravity = Gravity.LEFT
            }
        }
        // Assigning the params back makes the view lay itself out again with the new size and
        // margins.
        this.layoutParams = margin
    }

    fun setBarVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}

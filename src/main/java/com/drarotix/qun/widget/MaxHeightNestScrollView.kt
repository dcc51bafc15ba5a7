/*
 * NestedScrollView that caps its own height, either as a fraction of the parent's measured height
 * or as a fixed pixel size, both read from XML. When a ratio is set, it listens to the parent's
 * layout changes. It requests a new layout whenever the parent's height changes, so the cap
 * follows it.
 */
package com.drarotix.qun.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.drarotix.qun.R
import kotlin.math.min

@SuppressLint("CustomViewStyleable")
class MaxHeightNestScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {
    private val layoutChangeListener = OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onParentLayoutChanged(this@MaxHeightNestScrollView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }
    private var maxHeightRatio = 0f
    private var maxHeightPixels = 0

    /**
     * The ratio takes precedence once the parent has a measured height and is capped at 1: a
     * parent of 1000 with ratio 0.6 gives 600, and ratio 1.5 gives 1000. Otherwise the pixel limit
     * applies if it is positive, or else defaultHeight is returned.
     */
    private fun resolveHeight(defaultHeight: Int): Int {
        if (hasMaxHeightRatio()) {
            val parent = parent as View
            if (parent.measuredHeight > 0) {
                return (parent.measuredHeight * min(maxHeightRatio, 1f)).toInt()
            }
        }
        return if (maxHeightPixels > 0) {
            maxHeightPixels
        } else defaultHeight
    }

    private fun hasMaxHeightRatio(): Boolean {
        return maxHeightRatio > 0f
    }

    private fun onParentLayoutChanged(scrollView: MaxHeightNestScrollView, v: View, left: Int,
                                      top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
                                      oldRight: Int, oldBottom: Int) {
        if (bottom - top != oldBottom - oldTop) {
            scrollView.requestLayout()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach and detach check the same ratio, which only init sets, so each listener added
        // here is removed on detach.
        if (hasMaxHeightRatio()) {
            (parent as View).addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (hasMaxHeightRatio()) {
            (parent as View).removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = resolveHeight(-1)
        if (maxHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // UNSPECIFIED becomes AT_MOST the cap, EXACTLY keeps its mode but shrinks to the cap, and
        // AT_MOST 800 with a cap of 600 becomes AT_MOST 600.
        val size = if (mode == MeasureSpec.UNSPECIFIED) maxHeight else min(MeasureSpec.getSize(heightMeasureSpec), maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, if (mode == MeasureSpec.EXACTLY) mode else MeasureSpec.AT_MOST))
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.max_height_scroll_view)
        maxHeightRatio = typedArray.getFloat(R.styleable.max_height_scroll_view_max_height_ratio, 0f)
        maxHeightPixels = typedArray.getDimensionPixelSize(R.styleable.max_height_scroll_view_max_height, 0)
        typedArray.recycle()
    }
}

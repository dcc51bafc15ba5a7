/*
 * RelativeLayout whose height is always its measured width times an aspect ratio read from XML,
 * with 0.5625 as the default.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.drarotix.qun.R

class FixRatioLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private var aspectRatio = 0.5625f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A width of 1080 at 0.5625 gives a height of 607.5, which is truncated to 607 and forced
        // with EXACTLY.
        val height = (width * aspectRatio)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        Log.d("FixRatioLayout", "w=$width h=$height, spec=$newHeightMeasureSpec, id=$id")
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    init {
        // In the layout editor the attributes are skipped, so the default ratio is used.
        if (!this.isInEditMode) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.FixRatioLayout)
            this.aspectRatio = a.getFloat(R.styleable.FixRatioLayout_aspect_ratio, 0.5625f)
            a.recycle()
        }
    }
}

package com.drarotix.qun.widget.recycle.xitemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider strip below every item except adapter position 0; dividerHeight starts at 0 and
 * dividerPaint at null, unless the strip's colour and height (dp) are given.
 */
class XRecyclerViewItemDecoration : RecyclerView.ItemDecoration {
    private var dividerHeight = 0
    private var dividerPaint: Paint? = null

    constructor() : super()

    constructor(context: Context, color: Int, heightDp: Float) : super() {
        dividerHeight = (heightDp * context.resources.displayMetrics.density + 0.5f).toInt()
        dividerPaint = Paint().apply { this.color = color }
    }
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Position 0 gets no offset, so the first item sits flush and the strip is drawn below
        // each later item.
        if (pos != 0) {
            outRect.set(0, 0, 0, dividerHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(view)
            // Skipped to match getItemOffsets, which reserves no space under position 0.
            if (pos == 0) continue
            val params = view.layoutParams as RecyclerView.LayoutParams
            val left = view.left - params.leftMargin
            val right = view.right + params.rightMargin
            // The strip starts below the bottom margin, inside the space that getItemOffsets
            // reserved.
            val top = view.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            // Without a colour given, dividerPaint is null, so no strip is drawn.
            dividerPaint?.let { c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), it) }
        }
    }
}

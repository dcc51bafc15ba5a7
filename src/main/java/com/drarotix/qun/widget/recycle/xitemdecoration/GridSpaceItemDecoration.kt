/*
 * Gives every item in a RecyclerView with a GridLayoutManager a gap of topSpacing above and
 * rightSpacing to its right, with no left or bottom gap. Any other layout manager falls back to
 * the default offsets.
 */
package com.drarotix.qun.widget.recycle.xitemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration(private val topSpacing: Int, private val rightSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager) {
            outRect.left = 0
            outRect.right = rightSpacing

            //item top
            outRect.top = topSpacing
            outRect.bottom = 0
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}

package com.drarotix.qun.activity.weibo

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DetailActivityItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A negative left offset draws the item 5 pixels further left, overlapping the item before
        // it; the item at adapter position 0 keeps its normal offset.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = -5
        }
    }
}

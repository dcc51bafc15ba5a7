/*
 * Caps the height of the RecyclerView it lays out at a set maximum.
 */
package com.drarotix.qun.widget.recycle

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class MaxHeightLinearLayoutManager(context:Context): LinearLayoutManager(context) {
    private var maxHeight:Int = 0

    override fun setMeasuredDimension(childrenBounds: Rect, wSpec: Int, hSpec: Int) {
        // Replaces the height spec with AT_MOST maxHeight while the width spec passes through;
        // until setMaxHeight is called the cap is 0.
        super.setMeasuredDimension(childrenBounds,wSpec,View.MeasureSpec.makeMeasureSpec(maxHeight,View.MeasureSpec.AT_MOST))
    }

    fun setMaxHeight(maxHeight:Int) {
        this.maxHeight = maxHeight
    }
}

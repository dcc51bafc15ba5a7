/*
 * Set up the same way as PopupWindowPlus4, except that the caller gives the width in pixels or as
 * a LayoutParams constant such as -1, and the height wraps content.
 */
package com.drarotix.qun.activity.main.util

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.drarotix.qun.R

class PopupWindowPlus5(view: View, width: Int) : PopupWindow(view, width, -2) {
    init {
        setAnimationStyle(R.style.showPopupAnimation)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = false
    }
}

/*
 * A full-width, wrap-content popup set up like the others, with the shared animation, focus on and
 * outside touchable off, but with no alpha handling.
 */
package com.drarotix.qun.activity.main.util

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.drarotix.qun.R

class PopupWindowPlus4(view: View) : PopupWindow(view, -1, -2) {
    init {
        setAnimationStyle(R.style.showPopupAnimation)
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = false
    }
}

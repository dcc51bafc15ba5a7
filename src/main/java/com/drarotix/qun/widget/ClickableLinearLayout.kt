/*
 * LinearLayout that is clickable from the start and intercepts every touch event, so its children
 * never receive touches and the whole layout acts as one click target.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class ClickableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        isClickable = true;
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true;
    }
}

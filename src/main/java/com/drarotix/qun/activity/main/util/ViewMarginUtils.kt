/*
 * Sets left and right margins in dp on a view whose parent is a LinearLayout, converting each
 * value through DensityUtil.dip2px, and leaves views in any other parent untouched.
 */
package com.drarotix.qun.activity.main.util

import android.view.View
import android.widget.LinearLayout
import floatingview.xnw.libs.utils.DensityUtil

class ViewMarginUtils {
    companion object {
        // A negative value leaves that margin unchanged.
        @JvmStatic
        fun setMarginLeftRightDp(view: View, left: Float, right: Float) {
            if (view.parent is LinearLayout) {
                val lp = view.layoutParams as LinearLayout.LayoutParams
                if (left >= 0) {
                    lp.leftMargin = DensityUtil.dip2px(view.context, left.toDouble())
                }
                if (right >= 0) {
                    lp.rightMargin = DensityUtil.dip2px(view.context, right.toDouble())
                }
                // Assigning layoutParams again makes the view request a new layout with the
                // changed margins.
                view.layoutParams = lp
            }
        }
    }
}

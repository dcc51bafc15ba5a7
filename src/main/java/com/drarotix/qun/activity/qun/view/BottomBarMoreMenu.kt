/*
 * Builds and shows a popup menu with order and coupon entries just above an anchor view. Each
 * showMenu call inflates a fresh layout and PopupWindow. Disabled entries get no click handler and
 * both their row and label are marked disabled. Tapping an enabled entry first dismisses the
 * popup, then calls the matching IMenuListeners method.
 */
package com.drarotix.qun.activity.qun.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.drarotix.qun.R

class BottomBarMoreMenu(
    private val listeners: IMenuListeners,
    private val orderEnabled: Boolean,
    private val couponEnabled: Boolean
) {
    interface IMenuListeners {
        fun onOrderSelected()
        fun onCouponSelected()
    }

    fun showMenu(v: View) {
        val root = LayoutInflater.from(v.context).inflate(R.layout.qun_bottom_more_menu, null)
        val tvOrder = root.findViewById<View>(R.id.tv_my_order)
        val llOrder = root.findViewById<View>(R.id.ll_my_order)
        val tvCoupon = root.findViewById<View>(R.id.tv_my_coupon)
        val llCoupon = root.findViewById<View>(R.id.ll_my_coupon)
        val popupWindow = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isTouchable = true
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        if (orderEnabled) {
            llOrder.setOnClickListener { onOrderItemClick(popupWindow, this, it) }
        } else {
            tvOrder.isEnabled = false
            llOrder.isEnabled = false
        }
        if (couponEnabled) {
            llCoupon.setOnClickListener { onCouponItemClick(popupWindow, this, it) }
        } else {
            tvCoupon.isEnabled = false
            llCoupon.isEnabled = false
        }
        // Measuring with UNSPECIFIED gives the menu's natural size before it is shown, which the
        // placement maths needs.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val viewPos = IntArray(2)
        v.getLocationOnScreen(viewPos)
        // Place the menu horizontally centered just above the anchor view
        popupWindow.showAtLocation(
            v,
            Gravity.NO_GRAVITY,
            viewPos[0] + v.width / 2 - root.measuredWidth / 2,
            viewPos[1] - root.measuredHeight
        )
    }

    companion object {
        /**
         * Dismisses before notifying, so a listener that opens new UI does not do so under a
         * still-visible popup.
         */
        private fun onOrderItemClick(
            popupWindow: PopupWindow,
            menu: BottomBarMoreMenu,
            v: View
        ) {
            popupWindow.dismiss()
            menu.listeners.onOrderSelected()
        }

        private fun onCouponItemClick(
            popupWindow: PopupWindow,
            menu: BottomBarMoreMenu,
            v: View
        ) {
            popupWindow.dismiss()
            menu.listeners.onCouponSelected()
        }
    }
}

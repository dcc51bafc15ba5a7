/*
 * Shows a full-width dropdown under an anchor view that lists class names with their unread
 * markers through ClassAdapter. show acts as a toggle, and a new PopupWindow is built on each
 * opening. A tapped row is reported to OnSelectedListener by position, and the same listener is
 * also handed to the adapter. The popup closes through dismiss(), a tap on the list's container,
 * or the anchor's second show call.
 */
package com.drarotix.qun.activity.live.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.adapter.ClassAdapter

class ClassListPopup(private val mActivity: Context,
                     private val classNames: List<String>,
                     private val unreadList: List<String>,
                     private val selectedIndex: Int,
                     private val selectedListener: OnSelectedListener?): AdapterView.OnItemClickListener {

    interface OnSelectedListener {
        fun onItemSelected(position: Int)
    }

    private var popupWindow: PopupWindow? = null

    private var dismissListener: PopupWindow.OnDismissListener? = null


    fun dismiss() {
        if (isShowing()) {
            popupWindow?.dismiss()
        }
    }

    fun isShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    /**
     * Applied only to popups created by later show calls, so it must be set before show.
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        dismissListener = listener
    }

    fun show(anchorView: View, unreadFilterEnabled: Boolean) {
        // A second call while open closes the popup instead of reopening it, so one button can
        // both open and close the list.
        if (isShowing()) {
            dismiss()
            return
        }

        val layout = LayoutInflater.from(mActivity).inflate(R.layout.classes_select, null)
        val listView = layout.findViewById<ListView>(R.id.listView)
        val adapter = ClassAdapter(mActivity, classNames, unreadList, selectedIndex, unreadFilterEnabled, selectedListener)
        listView.adapter = adapter

        listView.onItemClickListener = this

        // 触摸其他地方时，消失
        (listView.parent as View).setOnClickListener {
            dismiss()
        }

        val popupWindow = PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (null != dismissListener) popupWindow.setOnDismissListener(dismissListener)
        // A background drawable is set even though the popup is neither focusable nor
        // outside-touchable; closing relies on the container click listener and on dismiss().
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false

        popupWindow.showAsDropDown(anchorView)
        popupWindow.update()
        this.popupWindow = popupWindow
    }

    /**
     * Only forwards the position. The popup stays open unless the listener dismisses it.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        selectedListener?.onItemSelected(position)
    }
}

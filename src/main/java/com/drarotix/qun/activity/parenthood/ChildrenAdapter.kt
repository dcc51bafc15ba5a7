/*
 * Shows one row per child FamilyItem with name, account and mobile, and offers two actions on each
 * row. Click listeners are attached once when a row view is inflated. Each bind stores the current
 * FamilyItem in the tags of the menu icon and the reset-password area, so the shared listeners act
 * on the right child. The reset-password area opens the reset screen through StartActivityUtils.
 * The menu icon opens a popup, created once and then reused, whose unbind entry passes the
 * remembered child's id to IUnbind with an empty class id, and the host window is dimmed to half
 * opacity while the popup shows.
 */
package com.drarotix.qun.activity.parenthood

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.model.FamilyItem
import com.drarotix.qun.adapter.base.XnwBaseAdapter
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T

class ChildrenAdapter(
    private val iUnbind: IUnbind?,
    private val mContext: BaseActivity,
    private val listChildren: List<FamilyItem>
) : XnwBaseAdapter() {

    /**
     * The child whose menu was opened last; onUnbindClick reads it after the popup closes.
     */
    private var mSelectChild: FamilyItem? = null
    private var mPopupWindow: PopupWindow? = null

    override fun getCount(): Int {
        return listChildren.size
    }

    override fun getItem(position: Int): Any? {
        // Positions past the end give null instead of throwing, but getView casts the result, so
        // it relies on valid positions.
        if (position >= count) return null
        return listChildren[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        // A recycled view already has its holder in its tag and its listeners set, so only the
        // data below is rebound.
        if (convertView == null) {
            holder = ViewHolder()
            view =
                BaseActivityUtils.inflateWithFontScale(
                    mContext,
                    R.layout.item_my_children_info,
                    null
                )
            holder.nameView = view.findViewById(R.id.tv_name)
            holder.userNameView = view.findViewById(R.id.tv_user_name)
            holder.mobileView = view.findViewById(R.id.tv_mobile)
            holder.mobileLayout = view.findViewById(R.id.ll_mobile)
            val pwdLayout = view.findViewById<LinearLayout>(R.id.rl_reset_pwd)
            pwdLayout.setOnClickListener { v -> openChildInfo(v) }
            holder.resetPwdLayout = pwdLayout
            val iv_menu = view.findViewById<View>(R.id.iv_menu)
            iv_menu.setOnClickListener { v -> showDialog(v) }
            holder.menuView = iv_menu
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val child = getItem(position) as FamilyItem
        // Setting the tags again on every bind is what points the reused listeners at this row's
        // child.
        holder.menuView!!.tag = child
        holder.resetPwdLayout!!.tag = child
        holder.nameView!!.text = child.name
        holder.userNameView!!.text = child.accout
        val mobile = child.mobile
        // The text is only replaced when a mobile exists; a recycled row may keep an old number,
        // but its layout is hidden just below in that case.
        if (T.isNotEmpty(mobile)) {
            holder.mobileView!!.text = mobile
        }
        holder.mobileLayout?.visibility =
            if (T.isNotEmpty(mobile)) View.VISIBLE else View.GONE
        //有手机号或邮箱不能重置密码
        holder.resetPwdLayout?.visibility =
            if (T.isNotEmpty(mobile) || T.isNotEmpty(child.email)) View.GONE else View.VISIBLE
        return view
    }

    private fun openChildInfo(v: View) {
        val fItem = v.tag as FamilyItem
        val id = fItem.id
        StartActivityUtils.openResetChildPwd(mContext, id)
    }

    private fun showDialog(sender: View) {
        val fItem = sender.tag as FamilyItem
        showUnbindPopupView(sender, fItem)
    }

    private fun showUnbindPopupView(sender: View, fItem: FamilyItem) {
        mSelectChild = fItem
        // The popup and its unbind listener are built on first use; later calls reuse them and
        // only update mSelectChild.
        if (null == mPopupWindow) {
            val childView = View.inflate(mContext, R.layout.my_child_popup_menu, null)
            childView.findViewById<View>(R.id.ll_unbind_child)
                .setOnClickListener { this.onUnbindClick(it) }
            mPopupWindow = PopupWindow(
                childView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val popupWindow = mPopupWindow!!
        popupWindow.animationStyle = R.style.mypopwindow_anim_style
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        // Any dismissal restores the full opacity lowered just below.
        popupWindow.setOnDismissListener { setWindowAlpha(1.0f) }
        setWindowAlpha(0.5f)
        // Show the popup just below and to the right of the clicked view.
        val location = IntArray(2)
        sender.getLocationOnScreen(location)
        // Screen coordinates: a 40 by 40 view at (100, 400) puts the popup's top-left corner at
        // (140, 445).
        val x = location[0] + sender.width
        val y = location[1] + sender.height + 5
        popupWindow.showAtLocation(sender, Gravity.NO_GRAVITY, x, y)
    }

    private inner class ViewHolder {
        var nameView: TextView? = null
        var userNameView: TextView? = null
        var mobileView: TextView? = null
        var menuView: View? = null
        var mobileLayout: LinearLayout? = null
        var resetPwdLayout: LinearLayout? = null
    }

    private fun setWindowAlpha(alpha: Float) {
        // Changes the alpha of the host activity's whole window, not just this list.
        val lp = mContext.window.attributes
        lp.alpha = alpha
        mContext.window.attributes = lp
    }

    private fun onUnbindClick(v: View) {
        // Dismissing first runs the dismiss listener, which restores window alpha before the
        // callback fires.
        mPopupWindow!!.dismiss()
        if (null != mSelectChild) {
            val id = mSelectChild!!.id
            // Nothing happens when no IUnbind was given.
            iUnbind?.unbindChild("", id)
        }
    }

    companion object {
        const val MODE_SINGLE = 1
        const val MODE_MULTIPLE = 2
    }

    interface IUnbind {
        fun unbindChild(classId: String, childId: String)
    }
}

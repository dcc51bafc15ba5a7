/*
 * Builds the popup a host sees for one user's interaction request or invite, with refuse, accept
 * and cancel buttons. setData must run before buildDialog: it stores the bean and class model and
 * decides whether accept is enabled, and buildDialog then asserts liveUser non-null. Button
 * visibility follows the user's state: a pending apply shows the invite tip and cancel, while
 * refuse and accept appear only when the user is neither locked nor pending. The Builder is itself
 * the click listener for all three buttons. Every click forwards the user id and dismisses, and
 * any dismissal may refresh the interaction status.
 */
package com.drarotix.qun.activity.room.interact.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.activity.room.interact.view.ActorListEventHandler
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.AsyncImageView

class HostAlertDialog {

    class Builder(private val mContext: Context) : View.OnClickListener {

        private var dialog: Dialog? = null
        private var liveUser: LiveUserBean? = null
        private var clickListen: ClickListen? = null
        /**
         * Stays false unless setData finds both a hand-up request and a free slot. It is read
         * once, at build time.
         */
        private var acceptEnabled = false
        private var enterClass: EnterClassBean? = null

        fun setData(enterClassModel: EnterClassBean, liveUserBean: LiveUserBean): Builder {
            this.enterClass = enterClassModel
            this.liveUser = liveUserBean
            // with(LimitUtils) brings hasFreeSlotForBean into scope as an extension on the class
            // model. A hand-up with no free slot leaves accept visible but disabled.
            acceptEnabled =
                liveUserBean.applyProgress.isHandupRequested() && with(LimitUtils) { enterClassModel.hasFreeSlotForBean() }
            return this
        }

        /**
         * Returns Unit, unlike setData, so it cannot be chained.
         */
        fun setClickListen(clickListen: ClickListen) {
            this.clickListen = clickListen
        }

        fun buildDialog() {
            dialog = Dialog(mContext, R.style.MyAlertDialog)
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.live_host_dialog_layout, null)
            val userIcon = view.findViewById<AsyncImageView>(R.id.img_photo)
            val userName = view.findViewById<TextView>(R.id.tv_name)
            val className = view.findViewById<TextView>(R.id.tv_class)
            val inviteTip = view.findViewById<TextView>(R.id.tv_invite)
            val refuseButton = view.findViewById<TextView>(R.id.tv_refuse)
            val line = view.findViewById<View>(R.id.tv_line)
            val acceptButton = view.findViewById<Button>(R.id.tv_accept)
            val cancelButton = view.findViewById<TextView>(R.id.tv_cancle)
            dialog!!.setContentView(view)
            dialog!!.setCancelable(true)
            userIcon.setPicture(liveUser!!.icon)
            userName.text = liveUser!!.account
            className.text = liveUser!!.className
            // The divider line is hidden exactly when the invite tip and cancel button are shown.
            line.visibility = if (liveUser!!.isPendingApply()) View.GONE else View.VISIBLE
            inviteTip.visibility =
                if (liveUser!!.isPendingApply()) View.VISIBLE else View.GONE
            cancelButton.visibility =
                if (liveUser!!.isPendingApply()) View.VISIBLE else View.GONE
            // Only an arrived invite replaces the tip text; otherwise the tip keeps the layout's
            // text.
            if (liveUser!!.applyProgress.isInviteArrived()) {
                inviteTip.setText(R.string.interact_invite_received)
            }
            // Refuse and accept share one condition, so they are always shown or hidden together.
            refuseButton.visibility =
                if (!liveUser!!.isLocked() && !liveUser!!.isPendingApply()) View.VISIBLE else View.GONE
            acceptButton.visibility =
                if (!liveUser!!.isLocked() && !liveUser!!.isPendingApply()) View.VISIBLE else View.GONE
            // Accept can be visible yet disabled when acceptEnabled is false.
            acceptButton.isEnabled = acceptEnabled
            refuseButton.setOnClickListener(this)
            acceptButton.setOnClickListener(this)
            cancelButton.setOnClickListener(this)
            val window = dialog!!.window
            val attributes = window!!.attributes
            // The width is 80% of the shorter screen side, here measured through the window's
            // context.
            attributes.width = (ScreenUtils.getScreenWidth(window.context).coerceAtMost(ScreenUtils.getScreenHeight(window.context)) * .8).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            // Runs on every dismissal, whether from a button click, the back key or a touch
            // outside, because the dialog is cancelable.
            dialog!!.setOnDismissListener { onDismiss() }
        }

        /**
         * When the user is compere, mContext must be a BaseActivity, or the cast throws a
         * ClassCastException.
         */
        private fun onDismiss() {
            if (RoomCompereSupplier.isCompere) {
                ActorListEventHandler.refreshInteractStatus(mContext as BaseActivity)
            }
        }

        /**
         * Builds lazily on the first call and then reuses the dialog. A stale window token is
         * caught and printed.
         */
        fun show() {
            if (null == dialog) {
                buildDialog()
            }
            try {
                dialog?.show()
            } catch (ex: WindowManager.BadTokenException) {
                ex.printStackTrace()
            }
        }

        /**
         * Throws if liveUser or its userId is null. The dialog is dismissed after any click, even
         * one whose id matches no branch.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_refuse -> if (clickListen != null) {
                    clickListen!!.onRefuse(liveUser!!.userId!!)
                }
                R.id.tv_accept -> if (clickListen != null) {
                    clickListen!!.onAccept(liveUser!!.userId!!)
                }
                R.id.tv_cancle -> if (clickListen != null) {
                    clickListen!!.onCancel(liveUser!!.userId!!)
                }
                else -> {
                }
            }
            dialog?.dismiss()
        }

        /**
         * Each callback receives the userId of the bean passed to setData.
         */
        interface ClickListen {
            fun onRefuse(userId: String)
            fun onAccept(userId: String)
            fun onCancel(userId: String)
        }
    }
}

/*
 * Shows a dialog about a participant's interaction request or invitation, with refuse, accept and
 * cancel actions chosen by the participant's applyProgress. setUser stores the user and decides
 * whether accept is enabled, and show builds the dialog once. The Builder handles the button
 * clicks itself, forwards the participant's suid to the listener and dismisses the dialog. Every
 * dismissal asks ActorListEventHandler to fetch status again.
 */
package com.drarotix.qun.activity.live.interact

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.interact.ActorListEventHandler
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.view.AsyncImageView
import kotlin.math.min

class HostAlertDialog {
    class Builder(mContext: Context) : View.OnClickListener {

        private val context: Context
        private var dialog: Dialog? = null
        private var liveUser: LiveUserBean? = null
        private var clickListener: ClickListen? = null
        private var acceptEnabled = false

        interface ClickListen {
            fun onRefuse(suid: String)
            fun onCancel(suid: String)
            fun onAccept(suid: String)
        }

        init {
            this.context = mContext
        }

        fun createDialog() {
            dialog = Dialog(context, R.style.MyAlertDialog)

            val root = LayoutInflater.from(context).inflate(R.layout.live_host_dialog_layout, null)
            val imgPhoto = root.findViewById<AsyncImageView>(R.id.img_photo)
            val tvName = root.findViewById<TextView>(R.id.tv_name)
            val tvClass = root.findViewById<TextView>(R.id.tv_class)
            val tvInvite = root.findViewById<TextView>(R.id.tv_invite)
            val tvRefuse = root.findViewById<TextView>(R.id.tv_refuse)
            val tvLine = root.findViewById<View>(R.id.tv_line)
            val tvAccept = root.findViewById<Button>(R.id.tv_accept)
            val tvCancel = root.findViewById<TextView>(R.id.tv_cancle)
            dialog!!.setContentView(root)
            dialog!!.setCancelable(true)

            imgPhoto.setPicture(liveUser!!.icon)
            tvName.text = liveUser!!.nickname
            tvClass.text = liveUser!!.className

            // Invited: the invite text and cancel show, while the line, refuse and accept are
            // hidden. Joined but not invited: only the line shows. Neither: the line, refuse and
            // accept show, while the invite text and cancel are hidden.
            val status = liveUser!!.applyProgress

            tvLine.visibility = if (status.isInvited()) View.GONE else View.VISIBLE

            tvInvite.visibility = if (status.isInvited()) View.VISIBLE else View.GONE

            tvCancel.visibility = if (status.isInvited()) View.VISIBLE else View.GONE

            // Only a pending invite swaps in the received-invitation text; other invited states
            // keep the layout's text.
            if (status.isInvitePending) {
                tvInvite.setText(R.string.interact_invite_received)
            }

            tvRefuse.visibility = if (status.isJoined || status.isInvited()) View.GONE else View.VISIBLE

            tvAccept.visibility = if (status.isJoined || status.isInvited()) View.GONE else View.VISIBLE

            tvAccept.isEnabled = acceptEnabled

            tvRefuse.setOnClickListener(this)
            tvAccept.setOnClickListener(this)
            tvCancel.setOnClickListener(this)
            val window = dialog!!.window!!
            val lp = window.attributes
            val metrics = context.resources.displayMetrics
            val margin = 0.2
            lp.width = (min(metrics.widthPixels,
                    metrics.heightPixels) * (1 - margin)).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp

            // The context must be a BaseActivity; any other Context fails this cast when the
            // dialog is dismissed.
            dialog!!.setOnDismissListener {
                ActorListEventHandler.fetchStatus(context as BaseActivity)
            }
        }

        /**
         * Accept is enabled only when the user has only raised a hand and InteractApplySupplier
         * reports interaction enabled for the class. Both are evaluated here, not when the dialog
         * is shown. Call this before show, since createDialog reads the user with !!.
         */
        fun setUser(enterClassModel: EnterClassBean, liveUserBean: LiveUserBean): Builder {
            this.liveUser = liveUserBean
            acceptEnabled = liveUserBean.applyProgress.isHandupOnly && InteractApplySupplier.isInteractEnabled(enterClassModel)
            return this
        }

        /**
         * Unlike setUser this does not return the Builder. The listener is read at click time, so
         * it can be set even after the dialog is built.
         */
        fun setClickListener(clickListen: ClickListen) {
            clickListener = clickListen
        }

        /**
         * Builds the dialog only on the first call. A BadTokenException from an invalid window
         * token is printed and the dialog stays hidden.
         */
        fun show() {

            if (dialog == null) {
                createDialog()
            }
            try {
                if (dialog != null)
                    dialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }

        }

        /**
         * Each of the three buttons passes the participant's suid, which must be non-null. The
         * dialog is dismissed after any click, which also triggers the status fetch.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_refuse -> {
                     clickListener?.onRefuse(liveUser!!.getSuid()!!)
                }
                R.id.tv_accept -> {
                     clickListener?.onAccept(liveUser!!.getSuid()!!)
                }
                R.id.tv_cancle -> {
                     clickListener?.onCancel(liveUser!!.getSuid()!!)
                }
            }

            dialog?.dismiss()

        }

    }
}

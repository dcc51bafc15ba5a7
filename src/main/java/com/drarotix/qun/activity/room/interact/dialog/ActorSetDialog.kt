/*
 * Builds a popup of actions on one live user: it shows the user's icon, account and class name,
 * plus rows to toggle mic muting, toggle the main role and end the interaction. Configuration goes
 * through chained Builder setters, and setLiveUser must come before show, because buildDialog
 * reads liveUser with a non-null assertion. show builds the dialog only on its first call. Each
 * row click hands the user id (or nothing, for cancelling main) to the IClickListener and then
 * dismisses the dialog.
 */
package com.drarotix.qun.activity.room.interact.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.widget.ActorSetOptionLayout
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.AsyncImageView

/**
 * Only a namespace for Builder; it holds no state of its own.
 */
class ActorSetDialog {

    class Builder(private val mContext: Context) {
        private var dialog: Dialog? = null
        private var clickListener: IClickListener? = null
        private var liveUser: LiveUserBean? = null
        /**
         * Defaults to true, so the main option row is configured unless setShowMainOption(false)
         * is called.
         */
        private var showMainOption = true

        /**
         * Throws if setLiveUser was never called, because liveUser is asserted non-null. Calling
         * it again replaces the held dialog with a new one.
         */
        fun buildDialog() {
            dialog = Dialog(mContext, R.style.MyAlertDialog)

            val view =
                LayoutInflater.from(mContext).inflate(R.layout.actor_set_dialog_layout, null)
            val userIcon = view.findViewById<AsyncImageView>(R.id.img_photo)
            val userName = view.findViewById<TextView>(R.id.tv_name)
            val className = view.findViewById<TextView>(R.id.tv_class)
            userIcon.setPicture(liveUser!!.icon)
            userName.text = liveUser!!.account
            className.text = liveUser!!.className
            dialog!!.setContentView(view)
            dialog!!.setCancelable(true)
            bindOptions(view)
            val window = dialog!!.window
            val attributes = window!!.attributes
            // Takes 80% of the shorter screen side, so the width is the same in either
            // orientation. For example, 1080x1920 gives min 1080 * 0.8 = 864 px.
            attributes.width =
                (ScreenUtils.getScreenWidth(mContext).coerceAtMost(ScreenUtils.getScreenHeight(mContext)) * .8).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }

        private fun bindOptions(view: View) {
            val optionForbidMic = view.findViewById<ActorSetOptionLayout>(R.id.aso_forbid_mic)
            // The icon and label are chosen from muted when the dialog is built, while the click
            // handler below reads muted again when the row is tapped.
            optionForbidMic.setLeftIcon(if (liveUser!!.muted) R.drawable.icon_actor_set_mic_forbid else R.drawable.icon_actor_set_mic_allow)
            optionForbidMic.setRightText(if (liveUser!!.muted) R.string.cancel_forbid_mic else R.string.forbid_mic)
            optionForbidMic.setOnClickListener { v ->
                if (liveUser!!.muted) {
                    clickListener?.onCancelForbidMic(getUserId())
                } else {
                    clickListener?.onForbidMic(getUserId())
                }
                dialog?.dismiss()
            }
            val optionMain = view.findViewById<ActorSetOptionLayout>(R.id.aso_main)
            // When false, this row gets no icon, text or listener, and its visibility stays as the
            // layout defines it.
            if (showMainOption) {
                optionMain.visibility = View.VISIBLE
                optionMain.setLeftIcon(R.drawable.icon_actor_set_main)
                // speaking picks between cancelling and setting main. Only the set path passes a
                // user id, since onCancelMain takes none.
                optionMain.setRightText(if (liveUser!!.speaking) R.string.str_live_host_cancel_main else R.string.str_live_host_main)
                optionMain.setOnClickListener { v ->
                    if (liveUser!!.speaking) {
                        clickListener?.onCancelMain()
                    } else {
                        clickListener?.onSetMain(getUserId())
                    }
                    dialog?.dismiss()
                }
            }
            val optionFinish = view.findViewById<ActorSetOptionLayout>(R.id.aso_finish)
            optionFinish.setLeftIcon(R.drawable.icon_actor_set_finish)
            optionFinish.setRightText(R.string.finish_interact)
            // The finish row hides its divider.
            optionFinish.hideDivider()
            optionFinish.setOnClickListener { v ->
                clickListener?.onFinishInteract(getUserId())
                dialog?.dismiss()
            }
        }

        private fun getUserId(): String {
            // Returns an empty string when liveUser or its userId is null, so listeners never
            // receive null.
            return liveUser?.userId ?: ""
        }

        fun setClickListener(clickListener: IClickListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun setLiveUser(liveUserBean: LiveUserBean): Builder {
            this.liveUser = liveUserBean
            return this
        }

        fun setShowMainOption(show: Boolean): Builder {
            showMainOption = show
            return this
        }

        /**
         * Later calls reuse the first built dialog, so setter changes made after the first show
         * are not reflected. A BadTokenException, raised when the window token is no longer valid,
         * is caught and printed instead of crashing.
         */
        fun show() {
            if (null == dialog) {
                buildDialog()
            }
            try {
                dialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        /**
         * Each callback is invoked just before the dialog dismisses itself.
         */
        interface IClickListener {
            fun onForbidMic(userId: String)
            fun onCancelForbidMic(userId: String)
            fun onFinishInteract(userId: String)
            fun onSetMain(userId: String)
            fun onCancelMain()
        }
    }
}

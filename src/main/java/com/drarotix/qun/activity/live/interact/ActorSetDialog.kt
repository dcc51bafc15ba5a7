/*
 * Builds a dialog for managing one live participant. It shows the user's picture, nickname and
 * class name, plus option rows for toggling the microphone, setting or cancelling the main screen,
 * and ending the interaction. Callers configure the Builder with setLiveUser, setClickListener and
 * setShowMain, then call show, which builds the dialog on first use. Each option passes the
 * participant's suid to the listener where the callback takes one, then dismisses the dialog.
 */
package com.drarotix.qun.activity.live.interact

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.interact.view.ActorSetOptionLayout
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.view.AsyncImageView
import kotlin.math.min

class ActorSetDialog {

    class Builder(mContext: Context) {

        private val context: Context
        private var dialog: Dialog? = null
        private var liveUser: LiveUserBean? = null
        private var clickListener: IClickListener? = null
        private var showMainOption = true

        /**
         * Callbacks for the option rows. onCancelMain takes no suid; the other four receive the
         * participant's suid.
         */
        interface IClickListener {
            fun onAllowMic(suid: String)
            fun onFinishInteract(suid: String)
            fun onSetMain(suid: String)
            fun onCancelMain()
            fun onForbidMic(suid: String)
        }

        /**
         * Empty string when no user is set or when the user's getSuid returns null.
         */
        private val suid: String
            get() {
                val user = liveUser
                return user?.getSuid() ?: ""

            }

        init {
            this.context = mContext
        }

        /**
         * Labels and icons reflect the user's state when the dialog is built, while each click
         * reads that state again to pick the callback. A click with no listener set still
         * dismisses the dialog.
         */
        private fun bindOptions(root: View) {

            root.findViewById<ActorSetOptionLayout>(R.id.aso_forbid_mic).setLeftIcon(if (liveUser!!.isMicForbidden()) R.drawable.icon_actor_set_mic_forbid else R.drawable.icon_actor_set_mic_allow)
            root.findViewById<ActorSetOptionLayout>(R.id.aso_forbid_mic).setRightText(if (liveUser!!.isMicForbidden()) R.string.cancel_forbid_mic else R.string.forbid_mic)
            root.findViewById<ActorSetOptionLayout>(R.id.aso_forbid_mic).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (liveUser!!.isMicForbidden()) {
                        clickListener?.onAllowMic(suid)
                    } else {
                        clickListener?.onForbidMic(suid)
                    }
                    dialog?.dismiss()
                }
            })

            // When the flag is false the main-screen row is left untouched and keeps whatever
            // visibility the layout gives it.
            if (showMainOption) {
                root.findViewById<ViewGroup>(R.id.aso_main).visibility = View.VISIBLE
                root.findViewById<ActorSetOptionLayout>(R.id.aso_main).setLeftIcon(R.drawable.icon_actor_set_main)
                root.findViewById<ActorSetOptionLayout>(R.id.aso_main).setRightText(if (liveUser!!.isMainScreen())
                    R.string.str_live_host_cancel_main
                else
                    R.string.str_live_host_main)
                root.findViewById<ActorSetOptionLayout>(R.id.aso_main).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (liveUser!!.isMainScreen()) {
                            clickListener?.onCancelMain()
                        } else {
                            clickListener?.onSetMain(suid)
                        }
                        dialog?.dismiss()
                    }
                })
            }

            root.findViewById<ActorSetOptionLayout>(R.id.aso_finish).setLeftIcon(R.drawable.icon_actor_set_finish)
            root.findViewById<ActorSetOptionLayout>(R.id.aso_finish).setRightText(R.string.finish_interact)
            root.findViewById<ActorSetOptionLayout>(R.id.aso_finish).hideLine()
            root.findViewById<ActorSetOptionLayout>(R.id.aso_finish).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickListener?.onFinishInteract(suid)
                    dialog?.dismiss()
                }
            })
        }


        /**
         * Requires setLiveUser beforehand, since every user field is read with !!. The width is
         * 80% of the shorter screen side, so a 1080 x 2340 display gives 864 px, and the height
         * wraps the content.
         */
        @SuppressLint("InflateParams")
        fun createDialog() {
            dialog = Dialog(context, R.style.MyAlertDialog)

            val root = LayoutInflater.from(context).inflate(R.layout.actor_set_dialog_layout, null)
            root.findViewById<AsyncImageView>(R.id.img_photo).setPicture(liveUser!!.icon)
            root.findViewById<TextView>(R.id.tv_name).text = liveUser!!.nickname
            root.findViewById<TextView>(R.id.tv_class).text = liveUser!!.className

            dialog!!.setContentView(root)
            dialog!!.setCancelable(true)
            bindOptions(root)
            val window = dialog!!.window!!
            val lp = window.attributes
            val metrics = context.resources.displayMetrics
            val margin = 0.2
            lp.width = (min(metrics.widthPixels,
                    metrics.heightPixels) * (1 - margin)).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        fun setClickListener(clickListener: IClickListener): Builder {
            this.clickListener = clickListener
            return this
        }

        fun setLiveUser(liveUserBean: LiveUserBean): Builder {
            this.liveUser = liveUserBean
            return this
        }

        /**
         * Defaults to true. It must be set before the first show to have any effect.
         */
        fun setShowMain(v: Boolean): Builder {
            showMainOption = v
            return this
        }

        /**
         * Only the first call builds the dialog, so setters called afterwards do not change it. A
         * BadTokenException, raised when the window token is no longer valid (for example after
         * the hosting activity is gone), is printed and the dialog is not shown.
         */
        fun show() {

            if (dialog == null) {
                createDialog()
            }
            try {
                dialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }

        }
    }
}

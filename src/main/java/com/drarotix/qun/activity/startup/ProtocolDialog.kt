/*
 * Builds and shows an agreement dialog that cannot be cancelled. Its body text holds two tappable
 * links, one opening the privacy agreement and one the user license, and it has agree and reject
 * buttons. The caller registers ClickListeners and calls show(), which inflates everything through
 * create() on first use. Each button dismisses the dialog before forwarding to the matching
 * listener method. Listeners are read only at click time, so they may be set before or after
 * show().
 */
package com.drarotix.qun.activity.startup

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.login.Agreements

class ProtocolDialog {
    class Builder(private val mContext: Context) {
        /**
         * Null until create() runs; show() checks it so the dialog is built only once.
         */
        private var dialog: Dialog? = null
        private var clickListeners: ClickListeners? = null

        /**
         * Dismisses first, then notifies onAgree; with no listener registered the tap only closes
         * the dialog.
         */
        private fun onAgreeClicked(v: View) {
            dialog?.dismiss()
            if (clickListeners != null) {
                clickListeners!!.onAgree()
            }
        }

        /**
         * Same order as onAgreeClicked, forwarding to onReject instead.
         */
        private fun onRejectClicked(v: View) {
            dialog?.dismiss()
            if (clickListeners != null) {
                clickListeners!!.onReject()
            }
        }

        /**
         * Every call assigns a fresh Dialog to the field, so calling it again after show() leaves
         * the earlier dialog no longer held by the builder.
         */
        fun create() {
            dialog = Dialog(mContext, R.style.MyAlertDialog)
            val view = LayoutInflater.from(mContext).inflate(R.layout.protocol_dialog_layout, null)
            view.findViewById<View>(R.id.tv_agree).setOnClickListener { v: View -> onAgreeClicked(v) }
            view.findViewById<View>(R.id.tv_reject).setOnClickListener { v: View -> onRejectClicked(v) }
            val tv = view.findViewById<TextView>(R.id.tv_name)
            val str = tv.resources.getString(R.string.hint_protocol)
            val openQuote = tv.resources.getString(R.string.XNW_QuickRegisterActivity_1)
            val closeQuote = tv.resources.getString(R.string.XNW_QuickRegisterActivity_2)
            val spanableInfo = SpannableString(str)
            // Both spans depend on the opening mark (openQuote) and the closing mark (closeQuote)
            // appearing twice each in hint_protocol, in the order openQuote, closeQuote, openQuote,
            // closeQuote. If one is missing, indexOf returns -1 and setSpan throws.
            val privacyStart = str.indexOf(openQuote, 0)
            // Each search starts where the previous one ended, so the marks are paired in order.
            // Example: for the text "Read [P] and [U]" with marks "[" and "]", privacyStart is 5,
            // privacyEnd 7, userProtocolStart 13 and userProtocolEnd 15.
            val privacyEnd = str.indexOf(closeQuote, privacyStart)
            val userProtocolStart = str.indexOf(openQuote, privacyEnd)
            val userProtocolEnd = str.indexOf(closeQuote, userProtocolStart)
            // The user-protocol link covers the text from the second openQuote up to the second
            // closeQuote.
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Agreements.openUserLicense(tv.context)
                }
            }, userProtocolStart, userProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The privacy link spans the first openQuote to the first closeQuote.
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Agreements.openAgreement(tv.context)
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spanableInfo
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
            tv.movementMethod = LinkMovementMethod.getInstance()

            dialog!!.setContentView(view)
            // With both flags off, neither the back key nor an outside tap closes the dialog,
            // leaving the two buttons as the only way out.
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
        }

        fun setClickListeners(clickListen: ClickListeners) {
            this.clickListeners = clickListen
        }

        fun show() {
            if (dialog == null) {
                create()
            }
            // BadTokenException is raised when the window cannot be attached, for example when the
            // host activity is no longer running; it is only printed, so the dialog just does not
            // appear.
            if (dialog != null) {
                try {
                    dialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Both callbacks run after the dialog has already been dismissed.
         */
        interface ClickListeners {
            fun onAgree()
            fun onReject()
        }
    }
}

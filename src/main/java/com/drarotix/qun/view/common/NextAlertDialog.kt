/*
 * Builds and shows an alert dialog with an optional title, HTML message, checkbox and up to two
 * buttons. Builder collects texts and listeners through chained setters; build inflates
 * layout_next_alert_dialog into a new Dialog, shows only the parts that have text, wires the
 * button clicks and sizes the window. The returned NextAlertDialog wraps that Dialog, and show
 * hands it to BaseActivityUtils unless its Activity is finishing. Button listeners receive the
 * checkbox state, 1 or 0, as their second argument.
 */
package com.drarotix.qun.view.common

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setHtmlText
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils

class NextAlertDialog(private val dialog: android.app.Dialog?) {

    fun show() {
        // A null dialog makes show a no-op.
        dialog?.let {
            // Showing is skipped for an Activity that is finishing, and a BadTokenException from
            // the window manager is caught and printed rather than thrown.
            if (dialog.context is Activity && (dialog.context as Activity).isFinishing) {
                return
            }
            try {
                BaseActivityUtils.showRegisteredDialog(dialog)
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
    }

    /** Same as show. */
    fun showSafely() = show()


    class Builder(private val context: Context) {
        private var title: CharSequence? = null

        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var checkBoxText: CharSequence? = null
        private var checked: Boolean = false
        // Set by build and read by the click handlers, so those handlers act on the dialog from
        // the latest build call.
        private var dialog: android.app.Dialog? = null
        private var cancelListener: DialogInterface.OnCancelListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var keyListener: DialogInterface.OnKeyListener? = null
        // Defaults applied by build: the dialog can be cancelled by the back key and by a touch
        // outside.
        private var cancelable = true
        private var canceledOnTouchOutside = true

        fun setTitle(resId: Int): Builder {
            this.title = context.resources
                    .getString(resId)
            return this
        }

        fun setMessage(resId: Int): Builder {
            this.message = context.resources
                    .getString(resId)
            return this
        }


        fun setPositiveButton(resId: Int, listener: DialogInterface.OnClickListener?): Builder {
            this.positiveText = context.resources
                    .getString(resId)
            this.positiveListener = listener
            return this
        }

        fun setNegativeButton(resId: Int, listener: DialogInterface.OnClickListener?): Builder {
            this.negativeText = context.resources
                    .getString(resId)
            this.negativeListener = listener
            return this
        }

        fun setCheckBoxText(resId: Int): Builder {
            this.checkBoxText = context.resources
                    .getString(resId)
            return this
        }


        private fun onPositiveClick(box :CheckBox,view: View) {
            // Dismisses before the listener runs; with no listener the click only dismisses.
            BaseActivityUtils.dismissRegisteredDialog(dialog!!)
            positiveListener?.let {
                it.onClick(dialog, checkedValue(box))
            }
        }


        private fun onNegativeClick(box :CheckBox,view: View) {
            // With a listener, the click calls it and does not dismiss, leaving that to the
            // listener; the elvis branch runs only when negativeListener is null, since let
            // returns Unit otherwise.
            negativeListener?.let {
                it.onClick(dialog, checkedValue(box))
            }?: BaseActivityUtils.dismissRegisteredDialog(dialog!!)
        }

        private fun checkedValue(box :CheckBox):Int{
            // Takes the place of the usual button index in onClick: checked gives 1, unchecked 0.
            return if (box.isChecked) 1 else 0
        }


        fun build(): NextAlertDialog {
            // Each call creates a new Dialog in the MyAlertDialog style and stores it in the
            // dialog field.
            this.dialog = android.app.Dialog(context, R.style.MyAlertDialog)
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.layout_next_alert_dialog, null)

            val titleTxt = layout.findViewById<TextView>(R.id.title_txt)
            val messageTxt = layout.findViewById<TextView>(R.id.message_txt)
            val checkBox = layout.findViewById<CheckBox>(R.id.checkBox)
            val okBtn = layout.findViewById<TextView>(R.id.btn_ok)
            val cancelBtn = layout.findViewById<TextView>(R.id.btn_cancel)

            dialog!!.setContentView(layout)
            dialog!!.setCancelable(cancelable)
            dialog!!.setCanceledOnTouchOutside(canceledOnTouchOutside)
            keyListener?.let {
                dialog!!.setOnKeyListener(keyListener)
            }
            cancelListener?.let {
                dialog!!.setOnCancelListener(cancelListener)
            }
            dismissListener?.let {
                dialog!!.setOnDismissListener(dismissListener)
            }

            // Title and message become visible only when non-empty; otherwise their visibility is
            // whatever the layout sets.
            if (!TextUtils.isEmpty(title)) {
                titleTxt.visibility = View.VISIBLE
                titleTxt.text = title
            }
            if (!TextUtils.isEmpty(message)) {
                messageTxt.visibility = View.VISIBLE
                // Newlines become <br/> tags before setHtmlText, so "a\nb" is passed on as
                // "a<br/>b" and keeps its line break.
                val text = message.toString().replace("\n".toRegex(), "<br/>")
                setHtmlText(messageTxt!!,text)
            }
            if (!TextUtils.isEmpty(checkBoxText)) {
                checkBox.text = checkBoxText
            }
            // checked defaults to false, so the box starts unticked.
            checkBox.isChecked = checked

            // A button without text keeps the layout's visibility and gets no click listener.
            if (!TextUtils.isEmpty(positiveText)) {
                okBtn.text = positiveText
                okBtn.visibility = View.VISIBLE
                okBtn.setOnClickListener {v-> onPositiveClick(checkBox,v) }
            }
            if (!TextUtils.isEmpty(negativeText)) {
                cancelBtn.text = negativeText
                cancelBtn.visibility = View.VISIBLE
                cancelBtn.setOnClickListener {v-> onNegativeClick(checkBox,v)}
            }
            val window = dialog!!.window
            window?.let {
                val lp = it.attributes
                // 80% of the shorter screen side, so the width is the same in portrait and
                // landscape: a 1080 by 2340 px screen gives 864 px.
                lp.width = (Math.min(ScreenUtils.getScreenWidth(window.context),
                        ScreenUtils.getScreenHeight(window.context)) * 0.8f).toInt()

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = lp
            }

            return NextAlertDialog(dialog)
        }

    }
}

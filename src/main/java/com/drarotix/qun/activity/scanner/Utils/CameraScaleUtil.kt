/*
 * Shows a number-only edit dialog; when its positive button is pressed, the String tag of the view
 * passed to the positive listener is parsed as an Int and handed to the optional listener.
 */
package com.drarotix.qun.activity.scanner.Utils

import android.content.Context
import android.text.InputType
import com.drarotix.qun.R
import com.drarotix.qun.view.common.MyAlertEditDialog

object CameraScaleUtil {

    fun showScaleDialog(ctx: Context, listener: OnEditListener?) {
        val dialog = MyAlertEditDialog(ctx)
        dialog.createView(R.layout.dialog_pin_input, false)
        dialog.editText?.inputType = InputType.TYPE_CLASS_NUMBER
        dialog.editText?.hint = ctx.getString(R.string.scale_factor)
        dialog.setPositiveListener { view ->
            try {
                val tag = view.tag
                // Only String tags are parsed, so a null or non-String tag does nothing.
                if (tag is String) {
                    val num = tag.toInt()
                    listener?.onValueSelected(num)
                }
            } catch (e: Exception) {
                // A tag that is not a number is ignored
            }
        }
        dialog.show()
    }

    interface OnEditListener {
        fun onValueSelected(num: Int)
    }
}

/*
 * A full-screen dialog with a transparent background, laid out from the bottom, for entering a
 * countdown value. It is pre-filled when a positive countdown is given, and it enables OK only
 * while the field has text. OK hands the text to the listener and closes. Cancel, or a touch that
 * reaches the window background, closes it without a result. Instances come from newInstance,
 * which sets both values on fields rather than in arguments.
 */
package com.drarotix.qun.activity.room.point.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.noober.background.view.BLButton
import com.drarotix.qun.R
import com.drarotix.qun.view.XnwEditText

class EditCountDownDialog : DialogFragment() {

    interface Listener {
        fun onTextConfirmed(text: String)
    }

    /**
     * Set only by newInstance. A dialog recreated by the system has no listener, so confirming
     * delivers nothing.
     */
    private lateinit var listener: Listener
    /**
     * Zero or less means the field starts empty; a dialog recreated by the system also starts at
     * 0, since the value is not kept in arguments.
     */
    private var countDown: Long = 0L
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title bar must be removed before the content is inflated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.edit_count_down_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists; it widens the window to the full screen so the
        // layout's own bottom placement and background show.
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.BOTTOM
        window.setAttributes(layoutParams)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only touches that no child view consumes reach the decor view, so taps on empty area
        // dismiss the dialog while buttons and the field keep working.
        window.decorView.setOnTouchListener { _, _ ->
            dismissAllowingStateLoss()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<BLButton>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The text is read at click time and passed on unchanged, even if it is only spaces.
        view.findViewById<BLButton>(R.id.btn_ok).setOnClickListener {
            val editText = view.findViewById<XnwEditText>(R.id.edit_text)
            val value = editText.text.toString()
            if (::listener.isInitialized) listener.onTextConfirmed(value)
            dismissAllowingStateLoss()
        }
        view.findViewById<XnwEditText>(R.id.edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // OK stays enabled only while the field holds at least one character.
            override fun afterTextChanged(editable: Editable?) {
                val editText = view.findViewById<XnwEditText>(R.id.edit_text)
                val value = editText.text.toString()
                view.findViewById<BLButton>(R.id.btn_ok).isEnabled = value.length > 0
            }
        })
        view.findViewById<XnwEditText>(R.id.edit_text).requestFocus();
        // This runs after the watcher is attached, so a pre-filled value also enables OK.
        if(countDown > 0L) {
            view.findViewById<XnwEditText>(R.id.edit_text).setText(countDown.toString())
        }

    }


    companion object {
        fun newInstance(listener: Listener, countDown: Long) = EditCountDownDialog().apply {
            this.listener = listener
            this.countDown = countDown
        }
    }
}

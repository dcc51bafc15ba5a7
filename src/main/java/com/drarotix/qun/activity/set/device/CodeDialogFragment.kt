/*
 * Shows a full-screen, bottom-anchored verification-code dialog with a message, a CodeInputView
 * and a countdown or resend area. The finished code and resend taps are passed to listener.
 * message is read only in onViewCreated, so it must be set before the view is created. The caller
 * drives the countdown through updateCountdown; onDestroyView clears the view references, so later
 * calls do nothing.
 */
package com.drarotix.qun.activity.set.device

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment

class CodeDialogFragment : BaseDialogFragment() {
    private var sendView: TextView? = null
    private var numberView: TextView? = null
    var message: String = ""
    /**
     * Values 1..59 show the formatted countdown and hide resend; exactly 60 hides the number and
     * shows resend; 0, negatives and values above 60 hide both. For example, 45 shows the
     * countdown text. The number view uses INVISIBLE, not GONE, so it keeps its space.
     */
    fun updateCountdown(seconds: Int) {
        if (seconds in 1..59) {
            numberView?.apply { text = String.format(getString(R.string.str_9_7_mhcf), seconds) }
            numberView?.visibility = View.VISIBLE
            sendView?.visibility = View.GONE
        } else if (seconds == 60) {
            numberView?.visibility = View.INVISIBLE
            sendView?.visibility = View.VISIBLE
        } else {
            numberView?.visibility = View.INVISIBLE
            sendView?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val dialog = dialog
        // The no-title feature is requested before the layout is inflated and returned as content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_bind_verification_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        numberView = null
        sendView = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        // MATCH_PARENT in both directions plus BOTTOM gravity makes the dialog window cover the
        // screen, anchored at the bottom edge.
        window.attributes = window.attributes.apply {
            // 设置全屏
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        numberView = view.findViewById(R.id.tv_number)
        sendView = view.findViewById(R.id.tv_send)
        view.findViewById<TextView>(R.id.tv_message).text = message
        view.findViewById<CodeInputView>(R.id.v_code_input).setOnCompleteListener(object :
            CodeInputView.Listener {
            override fun onCodeComplete(code: String) {
                listener?.onCodeEntered(code)
            }
        })
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        sendView?.setOnClickListener {
            // The boxes are cleared before resend is reported; CodeInputView ignores empty edits,
            // so clearing does not report a code.
            view.findViewById<CodeInputView>(R.id.v_code_input).clearAll()
            listener?.onResend()
        }
    }

    /**
     * Read when each event happens, so it may be set or replaced at any time while the dialog is
     * shown.
     */
    var listener: Listener? = null

    interface Listener {
        fun onCodeEntered(code: String)
        fun onResend()
    }

}

/*
 * Combines four one-character EditTexts into one code field. Once a character is typed, focus
 * moves to the first empty box, and when every box holds text the joined string goes to the
 * listener. Backspace moves focus to the last filled box. The helper loops and setEnabled go over
 * every direct child and cast each to EditText, so the inflated layout must contain only EditText
 * children.
 */
package com.drarotix.qun.activity.set.device

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

class CodeInputView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Initializers run in declaration order, so this inflate runs before editTexts looks its views
     * up by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_verification_code_input, this)
    }

    private var listener: Listener? = null
    private val editTexts = arrayOf(
        this.findViewById(R.id.et_01) as EditText,
        this.findViewById(R.id.et_02) as EditText,
        this.findViewById(R.id.et_03) as EditText,
        this.findViewById(R.id.et_04) as EditText
    )

    private fun deleteBackFocus() {
        // Goes from the last child backward, and the first box holding one character gets focus
        // with the cursor after it. For example, with "1","2","","" focus moves to the second box.
        for (i in childCount - 1 downTo 0) {
            val countCode = getChildAt(i) as EditText
            val countCodeValue = countCode.text.toString()
            if (countCodeValue.length == 1) {
                countCode.requestFocus()
                countCode.setSelection(1)
                return
            }
        }
    }

    /**
     * Returns at the first empty box without notifying; with "1","2","3","4" the listener gets
     * "1234".
     */
    private fun notifyIfComplete() {
        val sb = StringBuilder()
        val count = childCount
        for (i in 0 until count) {
            val input = getChildAt(i) as EditText
            val text = input.text.toString()
            if (text.isEmpty()) {
                return
            }
            sb.append(text)
        }
        listener?.onCodeComplete(sb.toString())
    }

    /**
     * Focuses the first empty box from the left, or does nothing when all boxes are filled.
     */
    private fun focusFirstEmptyField() {
        val count = childCount
        for (i in 0 until count) {
            val input = getChildAt(i) as EditText
            val text = input.text.toString()
            if (text.isEmpty()) {
                input.requestFocus()
                return
            }
        }
    }

    init {
        // Returns false so the key event still gets normal handling after the focus move.
        val keyListener = View.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                deleteBackFocus()
            }
            false
        }

        // 加入监听
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Empty results, such as after a delete or clearAll, are ignored, so clearing
                // neither moves focus nor reports a code.
                if (editable.isNotEmpty()) {
                    focusFirstEmptyField()
                    notifyIfComplete()
                }
            }
        }
        // One shared LengthFilter(1) limits each box to a single character.
        val filter = InputFilter.LengthFilter(1)
        for (et in editTexts) {
            et.setOnKeyListener(keyListener)
            et.addTextChangedListener(watcher)
            et.filters = arrayOf<InputFilter>(filter)
        }
    }

    fun clearAll() {
        for (et in editTexts) {
            et.setText("")
        }
    }

    /**
     * Does not call super, so only the child boxes change enabled state, not this layout itself.
     */
    override fun setEnabled(enabled: Boolean) {
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    /**
     * Only one listener is held; passing null stops reporting.
     */
    fun setOnCompleteListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onCodeComplete(code: String)
    }
}

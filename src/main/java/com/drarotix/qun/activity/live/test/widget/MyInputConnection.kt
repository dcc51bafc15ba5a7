/*
 * Wraps an editor's input connection so committed text and multi-character deletions are also
 * reported to an InputListener, while every call still reaches the base connection and is logged.
 * Single backspaces become DEL key presses instead of a text deletion.
 */
package com.drarotix.qun.activity.live.test.widget

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.compose.runtime.internal.StabilityInferred
import java.util.regex.Matcher
import java.util.regex.Pattern

@StabilityInferred(parameters = 1)
class MyInputConnection(targetView: View, fullEditor: Boolean, private val listener: InputListener) : BaseInputConnection(targetView, fullEditor) {

    interface InputListener {
        fun onTextCommitted(text: CharSequence)
        fun onDelete(afterLength: Int)
    }

    /**
     * The pattern matches any code point above U+FFFF, such as many emoji, so text containing one
     * is kept from the listener though still committed.
     */
    private fun containsSupplementaryChars(chars: CharSequence): Boolean {
        val regEx = "[^\\u0000-\\uFFFF]"
        val matcher: Matcher = Pattern.compile(regEx).matcher(chars)
        return matcher.find()
    }

    override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
        log(" commitText " + text + " pos=" + newCursorPosition)
        if (!containsSupplementaryChars(text)) {
            listener.onTextCommitted(text)
        }
        return super.commitText(text, newCursorPosition)
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        log(" deleteSurroundingText beforeLength=$beforeLength afterLength=$afterLength")
        // True only if both key events succeed; if the down event fails, the up event is not sent.
        // Other deletions reach the listener only when beforeLength exceeds 1, and the listener
        // receives beforeLength; e.g. (1,1) or (0,3) go to the base class unreported.
        return if (beforeLength == 1 && afterLength == 0) {
            // A single backspace is dispatched as a real key press
            (super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && super.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
        } else {
            if (beforeLength > 1) {
                listener.onDelete(beforeLength)
            }
            super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    override fun finishComposingText(): Boolean {
        log(" finishComposingText ")
        return super.finishComposingText()
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        log(" setComposingText " + text + " pos=" + newCursorPosition)
        return super.setComposingText(text, newCursorPosition)
    }

    companion object {

        private fun log(s: String) {
            FillTextView.log(" InputConnection $s")
        }
    }
}

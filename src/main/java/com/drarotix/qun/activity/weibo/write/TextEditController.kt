/*
 * Manages the post editor's title and content EditText fields. It wires both to the shared text
 * watcher, click and focus hooks and paste filters, and exposes their text, hint, visibility and
 * focus. Expression-panel callbacks insert or delete emoticons in whichever field has focus, with
 * content as the fallback. The title is capped at 100 characters; the content cap comes from
 * maxLength, and a negative value adds no cap. isContentFocused returns a flag cached by
 * updateFocusState, so it is only as current as the last call to that method.
 */
package com.drarotix.qun.activity.weibo.write

import android.text.Selection
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.widget.SelectExpressionLayout
import com.drarotix.qun.controller.EmotionControl
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.T

class TextEditController(
    private val activity: BaseActivity,
    weiboContentTextWatcher: TextWatcher,
    maxLength: Int,
    private val callback: ICallback
) : SelectExpressionLayout.ISelectExpression {

    private val titleEdit: EditText = activity.findViewById(R.id.et_title)
    private val contentEdit: EditText = activity.findViewById(R.id.et_weibocontent)

    init {
        bindEditText(titleEdit, weiboContentTextWatcher)
        EditFilterUtils.addPasteFilter(titleEdit, 100, callback)

        bindEditText(contentEdit, weiboContentTextWatcher)
        EditFilterUtils.addPasteFilter(contentEdit, maxLength, callback)

        // The focus request is queued on the view rather than made during construction, and the
        // title field is not focused at start.
        contentEdit.post {
            contentEdit.requestFocus()
        }
    }

    /**
     * Resolves to content whenever the title lacks focus, including when neither field is focused.
     */
    private val focusedEdit: EditText
        get() = if (titleEdit.hasFocus()) titleEdit else contentEdit

    private fun bindEditText(edit: EditText, watcher: TextWatcher) {
        edit.apply {
            setOnClickListener { callback.onEditFocused() }
            addTextChangedListener(watcher)
            BaseActivityUtils.setSearchEnterListener(this)
            setOnLongClickListener {
                callback.onEditFocused()
                // Returning false leaves the long press unconsumed, so the field's default
                // long-press behaviour still runs after the callback.
                false
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    callback.onEditFocused()
                }
            }
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    private var editContentFocused: Boolean = false

    fun updateFocusState() {
        editContentFocused = contentEdit.hasFocus()
    }

    fun setContentText(text: String) {
        contentEdit.setText(text)
    }

    fun setContentHint(resId: Int) {
        contentEdit.setHint(resId)
    }

    fun setFocused(isFocused: Boolean) {
        val edit = focusedEdit
        if (isFocused) {
            edit.requestFocus()
            BaseActivityUtils.showSoftInput3(edit)
        } else {
            edit.clearFocus()
            BaseActivityUtils.hideSoftInput(edit)
        }
    }

    fun setTitleText(text: String) {
        titleEdit.setText(text)
    }

    fun setTitleVisible(visible: Boolean) {
        titleEdit.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun onClose() = EmotionControl.deleteEmotionBeforeCursor(focusedEdit)

    override fun onExpressionSelected(ss: SpannableString?) {
        focusedEdit.let {
            // Inserts at selectionStart without replacing any selected range.
            it.text.insert(it.selectionStart, ss)
        }
    }

    fun getContentText(): String = contentEdit.text.toString()

    fun getContentSelectionStart(): Int = contentEdit.selectionStart

    fun getTotalTextLength(): Int {
        // Raw lengths of both fields added together, with no trimming.
        return titleEdit.text.length + contentEdit.text.length
    }

    fun getTitleText(): String = titleEdit.text.toString()

    fun insertTextAtCursor(text: String) {
        val start = contentEdit.selectionStart
        contentEdit.editableText.insert(start, text)
        // Moves the cursor to just after the inserted text; for example, inserting 3 characters at
        // offset 5 leaves it at 8.
        contentEdit.setSelection(start + text.length)
    }

    fun isContentFocused(): Boolean = editContentFocused

    fun hasContent(): Boolean = contentEdit.text.isNotEmpty()

    fun isTitleEmpty(): Boolean = titleEdit.text.isEmpty()

    fun trimContentText() {
        try {
            val str = contentEdit.text.toString()
            var start = 0
            var end = str.length - 1
            var isStart = false

            // Scans in two phases. It first advances start past leading characters at or below
            // space, control characters included, then walks end back over trailing ones. For "
            // ab " this gives start 2 and end 3, yielding "ab". All-whitespace or empty text
            // leaves start past end and yields an empty string.
            while (start <= end) {
                val ch = if (!isStart) str[start] else str[end]
                val isWhitespace = ch <= ' '

                if (!isStart) {
                    if (!isWhitespace) {
                        isStart = true
                    } else {
                        start++
                    }
                } else {
                    if (!isWhitespace) {
                        break
                    } else {
                        end--
                    }
                }
            }

            val trimmed = str.substring(start, end + 1)
            // The field is set to trimmed and then refreshed from its own text; trimmed also decides
            // whether to move the cursor to the end.
            contentEdit.setText(trimmed)
            // Runs after setText so it works on the already trimmed content.
            EmotionControl.convertEmotionTags(contentEdit, activity)

            // The cursor is moved to the end only when some text remains after trimming.
            if (T.isNotEmpty(trimmed)) {
                contentEdit.text?.let {
                    Selection.setSelection(it, it.length)
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, leaving the field in whatever state it had
            // reached.
            e.printStackTrace()
        }
    }

    /**
     * Implementers handle image pastes for the filters and onEditFocused, which fires on click,
     * long click and focus gain.
     */
    interface ICallback : EditFilterUtils.IPasteAction {
        fun onEditFocused()
    }
}

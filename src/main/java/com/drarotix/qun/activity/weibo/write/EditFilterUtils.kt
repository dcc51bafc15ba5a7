/*
 * Adds a filter to an EditText that catches inserted text recognised as an image key or an image
 * path. It hands that text to an IPasteAction and removes it from the field. It can also add an
 * optional length cap. The new filters are appended after the field's existing ones, and Android
 * applies filters in array order. So each new filter sees text already shaped by the earlier ones.
 */
package com.drarotix.qun.activity.weibo.write

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.utils.ImageUtils

class EditFilterUtils {

    companion object {

        fun addPasteFilter(
            editText: EditText,
            maxLength: Int,
            callback: IPasteAction
        ) {
            val originalFilters = editText.filters
            // One slot is added for the paste filter, plus one for LengthFilter when maxLength is
            // non-negative; for example, 2 existing filters and maxLength 100 give an array of 4.
            val filters = arrayOfNulls<InputFilter>(originalFilters.size + if (maxLength >= 0) 2 else 1)

            // Copy existing filters
            for (i in originalFilters.indices) {
                filters[i] = originalFilters[i]
            }

            // Add paste filter
            var index = originalFilters.size
            // Runs on every text change, typed or pasted, where source[start, end) is the incoming
            // replacement text.
            filters[index] = InputFilter { source, start, end, _, _, _ ->
                filterPastedText(callback, source, start, end)
            }
            index++

            // Add maxLength filter
            if (maxLength >= 0) {
                // LengthFilter comes after the paste filter, so text swallowed as an image reaches
                // it as an empty replacement and never counts toward the cap.
                filters[index] = InputFilter.LengthFilter(maxLength)
            }

            editText.filters = filters
        }

        private fun filterPastedText(
            callback: IPasteAction,
            source: CharSequence,
            start: Int,
            end: Int
        ): CharSequence? {
            val str = source.subSequence(start, end).toString()
            val imageKey = ImageUtils.getImageKey(str)

            // An image key is checked before the raw path test. Returning an empty string drops
            // the inserted text from the field, while null keeps it unchanged.
            when {
                Macro.isNotEmptyString(imageKey) -> {
                    callback.onPaste(imageKey!!)
                    return ""
                }
                ImageUtils.isValidImagePath(str) -> {
                    callback.onPaste(str)
                    return ""
                }
                else -> return null
            }
        }
    }

    interface IPasteAction {
        fun onPaste(string: String)
    }
}

/*
 * Gives TextWatcher empty before-change and on-change callbacks, so implementers need to supply
 * only afterTextChanged.
 */
package com.drarotix.qun.activity.room.note.edit

import android.text.TextWatcher

interface SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

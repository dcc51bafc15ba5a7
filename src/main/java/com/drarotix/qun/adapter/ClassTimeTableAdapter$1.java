package com.drarotix.qun.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limits the edit text to 20 chars.
 */
class ClassTimeTableAdapter$1 implements TextWatcher {
    ClassTimeTableAdapter  adapter;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String tmp = adapter.editText.getEditableText().toString();
        int textCount = tmp.length();
        int max = 20;
        boolean changed = false;
        // Longer text is cut to 20 chars. setText triggers this watcher again, but the shortened
        // text is within the limit, so it stops.
        if (textCount > max) {
            tmp = tmp.substring(0, max);
            changed = true;
        }

        if (changed) {
            adapter.editText.setText(tmp);
            adapter.editText.setSelection(tmp.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

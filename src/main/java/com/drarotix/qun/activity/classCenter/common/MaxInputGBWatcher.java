package com.drarotix.qun.activity.classCenter.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.drarotix.qun.utils.TextUtil;

/**
 * Limits an EditText by GB length as computed by TextUtil, truncating on each change.
 */
public final class MaxInputGBWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        // 超出最大长度时截断，并尽量保持光标位置
        if (TextUtil.getGbLength(editable.toString()) > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = TextUtil.cutByGbLength(editable.toString(), maxLength);
            editText.setText(str);
            editable = editText.getText();
            int newLen = editable.length();
            // The old cursor may lie past the end of the shortened text; it is clamped so
            // setSelection gets a valid index.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

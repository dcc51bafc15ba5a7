/*
 * Truncates an EditText's text, measured by TextUtil.getDisplayLength, to maxLength inside
 * onTextChanged, and keeps the cursor where it was or at the new end.
 */
package com.drarotix.qun.activity.classCenter.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.drarotix.qun.utils.TextUtil;

/**
 * Limits an EditText by GB length (a CJK character counts 2, as TextUtil.getDisplayLength counts),
 * truncating on each change.
 */
public final class MaxInputGBWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public MaxInputGBWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    private static int gbLength(String text) {
        return TextUtil.getDisplayLength(text);
    }

    /** The longest prefix whose GB length is at most max (so a second pass changes nothing). */
    private static String cutByGbLength(String text, int max) {
        int end = text.length();
        // Drops one char at a time from the end until the prefix fits, so the result is the
        // longest fitting prefix; if not even one char fits, the result is empty.
        while (end > 0 && gbLength(text.substring(0, end)) > max) {
            end--;
        }
        return text.substring(0, end);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        // 超出最大长度时截断，并尽量保持光标位置
        if (gbLength(editable.toString()) > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = cutByGbLength(editable.toString(), maxLength);
            // setText fires onTextChanged again with the cut text; that pass finds the length
            // within maxLength and changes nothing, so the nesting stops after one level.
            editText.setText(str);
            editable = editText.getText();
            int newLen = editable.length();
            // The cut text can be shorter than the old cursor index, so the cursor is clamped to
            // the new end before it is set.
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

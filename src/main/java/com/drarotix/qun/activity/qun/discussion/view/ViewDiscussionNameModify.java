/*
 * Turns the generic edit view into a discussion rename box. It sets the title and hint, installs a
 * filter that caps the name at a width of 16, where chars below 128 count 1 and others 2, and
 * replaces the confirm rule to reject "@" and "/". Only the two-argument constructor does this
 * setup.
 */
package com.drarotix.qun.activity.qun.discussion.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarotix.qun.R;

public class ViewDiscussionNameModify extends ViewModify {
    public ViewDiscussionNameModify(Context context) {
        super(context);
    }

    public ViewDiscussionNameModify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.str_modify_discussion);
        editText.setHint(R.string.str_modify_discussion);

        // limit the name width: ASCII chars count 1, other chars count 2
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(
                    CharSequence source, // source: the input
                    int start,
                    int end,
                    Spanned dest, // dest: the original (existing)
                    int dstart,
                    int dend) {
                final int maxLen = 16;

                // count dest
                int count = 0;
                int i = 0;
                // Measures the text that is kept, skipping the dstart to dend range being
                // replaced. The loop stops once count passes 16, leaving i one past the char that
                // crossed it.
                for (; count <= maxLen && i < dest.length(); i++) {
                    if (i >= dstart && i < dend) {
                        continue;
                    } else if (dest.charAt(i) < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > maxLen) {
                    // When the kept text alone is over 16, the first i-1 chars of dest are
                    // returned, and they take the place of the typed source.
                    return dest.subSequence(0, i - 1);
                }

                // count source
                int len = 0;
                i = 0;
                // Adds source chars while the total stays within 16. Example: with 15 ASCII chars
                // kept, typing one wide char makes the total 17, so i is 1, left is 0 and nothing
                // is inserted; typing "a" makes the total exactly 16 and it is kept.
                for (; count + len <= maxLen && i < source.length(); i++) {
                    if (source.charAt(i) < 128) {
                        len = len + 1;
                    } else {
                        len = len + 2;
                    }
                }
                int left = (count + len > maxLen) ? i - 1 : source.length();
                return source.subSequence(0, left);
            }
        };

        editText.setFilters(new InputFilter[]{inputFilter});

    }

    @Override
    protected void updateConfirmEnabled(String s) {
        // With no old name, any non-empty text without "@" or "/" enables confirm. This branch
        // does not trim, so spaces alone enable it.
        if (TextUtils.isEmpty(infoOld)) {
            // s.length>0 without @/
            boolean enable = (s.toString().length() > 0)
                    && !s.toString().contains("@") && !s.toString().contains("/");
            confirmButton.setEnabled(enable);
        } else {
            // infoOld different 、s.toString is not empty without @/
            boolean enable = (!infoOld.equals(s.toString().trim())
                    && s.toString().trim().length() > 0)
                    && !s.toString().trim().contains("@")
                    && !s.toString().trim().contains("/");
            confirmButton.setEnabled(enable);
        }
    }
}

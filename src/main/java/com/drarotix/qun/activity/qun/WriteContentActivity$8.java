/*
 * Text watcher on the content field. Any edit marks the activity as having content and clears its
 * contentChanged flag. After every change the send button is refreshed through the activity's
 * updateSendButton.
 */
package com.drarotix.qun.activity.qun;

import android.text.Editable;
import android.text.TextWatcher;

class WriteContentActivity$8 implements TextWatcher {
   WriteContentActivity activity ;

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        if (!activity.hasContent) {
            activity.hasContent = true;
        }
        if (activity.contentChanged) {
            activity.contentChanged = false;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        activity.updateSendButton();
    }
}

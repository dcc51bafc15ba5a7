package com.drarotix.qun.util;

import android.content.Context;

import com.drarotix.qun.utils.XnwProgressDialog;

/**
 * The app's progress dialog with a message, as the oldest screens create it.
 */
public class LoadingDialog extends XnwProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context, message);
    }

    public LoadingDialog(Context context, int messageId) {
        super(context, messageId);
    }
}

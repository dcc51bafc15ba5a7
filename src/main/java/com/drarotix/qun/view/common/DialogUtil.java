package com.drarotix.qun.view.common;

import android.content.Context;

/**
 * Holds the app's common alert dialog builder under the name the settings and register screens
 * use; it builds the MyAlertDialog.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static class CommonDialogBuilder extends MyAlertDialog.Builder {
        public CommonDialogBuilder(Context context) {
            super(context);
        }
    }
}

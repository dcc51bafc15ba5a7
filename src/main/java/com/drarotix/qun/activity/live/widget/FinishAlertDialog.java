package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * The alert that a lesson room shows before it closes. Its negative button posts a
 * FinishDialogFlag of type 1, so that a command waiting for the room to close is dropped.
 * log/addLog write the room's steps to the log and the sd log.
 */
public final class FinishAlertDialog {

    private static final String TAG = "FinishAlertDialog";

    private FinishAlertDialog() {
    }

    public static void log(String text) {
        Log.d(TAG, text);
        SdLogUtils.writeLog(TAG, "\r\n " + text);
    }

    public static void addLog(String text) {
        log(text);
    }

    /** Posted when the finish alert is answered; type 1 means the room stays open. */
    public static class FinishDialogFlag {
        public final int type;

        public FinishDialogFlag(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "FinishDialogFlag{type=" + type + "}";
        }
    }

    public static class Builder extends MyAlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MyAlertDialog.Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener negativeListener) {
            return super.setNegativeButton(negativeText, wrap(negativeListener));
        }

        @Override
        public MyAlertDialog.Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            return super.setNegativeButton(negativeText, wrap(negativeListener));
        }

        private static DialogInterface.OnClickListener wrap(final DialogInterface.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    log(" FinishAlertDialog negative");
                    EventBusUtils.post(new FinishDialogFlag(1));
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
        }
    }
}

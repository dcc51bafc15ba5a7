/*
 * Closes the given activity whenever the dialog gets any button click or is cancelled, so one
 * instance serves as both listeners.
 */
package com.drarotix.qun.activity.scanner;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private Activity activity;

    public FinishListener(Activity activityToFinish) {
        this.activity = activityToFinish;
    }

    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finishActivity();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        finishActivity();
    }
}

/*
 * Reacts to the outcome of a request to start AI attendance. On success it shows a confirmation
 * dialog; when finishOnConfirm is set, the OK button closes the activity with RESULT_OK, and
 * otherwise the button gets no listener of its own. On failure it runs the base handling and shows
 * the server message as a toast.
 */
package com.drarotix.qun.activity.qun.attendance.api;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class AiAttendListener extends OnWorkflowListener {

    private final boolean finishOnConfirm;
    private final Activity activity;

    public AiAttendListener(Activity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.ai_attend_start).setMessage(R.string.ai_attend_start_hint);
        builder.setPositiveButton(R.string.str_ok,
                finishOnConfirm ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } : null
        );
        builder.create().show();
    }

    @Override
    public void onFailedInUiThread(JSONObject json, int code, String msg) {
        // A failure with code 100 is ignored entirely: neither the base handling nor the toast
        // runs.
        if (100 != code) {
            super.onFailedInUiThread(json, code, msg);
            Xnw.showToast(activity, msg, false);
        }
    }
}

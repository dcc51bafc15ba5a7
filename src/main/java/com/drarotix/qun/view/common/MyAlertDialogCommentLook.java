/*
 * Shows a read-only dialog with a record's saved comment and an icon for its rating. As with the
 * editable dialog, create must run before show. The single OK button closes the dialog, and
 * because the dialog is cancelable the back action closes it too. Nothing is reported back to the
 * caller.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;

public class MyAlertDialogCommentLook implements View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private TextView commentText;

    private TextView okButton;

    private ImageView statusIcon;


    private int status = 1;
    //评价的内容
    private String comment;

    public MyAlertDialogCommentLook(Context context, EvaluationCrmRecord crmRecord) {
        this.context = context;
        this.status = crmRecord.status;
        this.comment = crmRecord.comment;
    }

    public void create() {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_comment_look, null);
        initViews(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Uses the same width rule as the editable dialog, 80% of the shorter screen side.
        params.width = new Double(min * 0.8).intValue();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews(View view) {
        commentText = view.findViewById(R.id.tv_comment);
        statusIcon = view.findViewById(R.id.iv_status);
        okButton = view.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        bindData();
    }

    private void bindData() {
        commentText.setText(comment);
        // The default icon covers status 0 and every code other than 1 and 2, so status 5 also
        // shows the good icon.
        int statusResId = R.drawable.performance_good_nor;
        switch (status) {
            case 1:
                statusResId = R.drawable.performance_verygood_nor;
                break;
            case 2:
                statusResId = R.drawable.performance_correct_nor;
                break;
        }
        statusIcon.setImageResource(statusResId);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // OK only dismisses the dialog; no result is passed anywhere.
                dialog.dismiss();
                break;
        }
    }
}

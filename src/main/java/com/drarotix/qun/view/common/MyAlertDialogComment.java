/*
 * Shows an editable rating dialog seeded from an evaluation record, with three mutually exclusive
 * rating icons and a comment box limited to 50 characters. Call create before show, because show
 * does nothing until create has built the dialog. The listener may be set at any time before a
 * button is tapped. Icon taps update the rating held in status, and OK hands that rating and the
 * trimmed text to the listener.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.utils.T;

public class MyAlertDialogComment implements View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private EditText inputEdit;

    private TextView countLimitText;

    private TextView okButton;

    private ImageView veryGoodIcon;
    private ImageView goodIcon;
    private ImageView correctIcon;

    private OnDialogClickLsn listener;

    /**
     * Holds rating code 1, 0 or 2, matching the icon tags. The constructor replaces the default
     * with the record's value.
     */
    private int status = 1;
    //评价的内容
    private String comment;

    public MyAlertDialogComment(Context context, EvaluationCrmRecord crmRecord) {
        this.context = context;
        this.status = crmRecord.status;
        this.comment = crmRecord.comment;
    }

    public void create() {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_comment_input, null);
        initViews(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Width is 80% of the shorter screen side, so 1080 x 1920 pixels gives 864. The dialog
        // therefore keeps the same width in either orientation.
        params.width = new Double(min * 0.8).intValue();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews(View view) {
        inputEdit = view.findViewById(R.id.et_input);
        countLimitText = view.findViewById(R.id.tv_count_limit);
        veryGoodIcon = view.findViewById(R.id.iv_very_good);
        goodIcon = view.findViewById(R.id.iv_good);
        correctIcon = view.findViewById(R.id.iv_correct);
        // Each tag holds that icon's rating code, so isSameStatus can compare a tapped icon with
        // the current rating.
        veryGoodIcon.setTag(1);
        goodIcon.setTag(0);
        correctIcon.setTag(2);

        veryGoodIcon.setOnClickListener(this);
        goodIcon.setOnClickListener(this);
        correctIcon.setOnClickListener(this);

        if (T.isNotEmpty(comment)) {
            // The saved comment is set before the watcher is added, so the watcher does not fire
            // here while okButton is still unassigned. The counter is filled by hand instead.
            inputEdit.setText(comment);
            inputEdit.setSelection(comment.length());
            countLimitText.setText(String.valueOf(comment.length()));
        }
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                final int limit = 50;
                // More than 50 characters turns the counter red and disables OK, so 51 characters
                // blocks confirming while exactly 50 is allowed. The counter shows the untrimmed
                // length.
                if (T.isNotEmpty(text) && text.length() > limit) {
                    countLimitText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    okButton.setEnabled(false);
                } else {
                    countLimitText.setTextColor(ContextCompat.getColor(context, R.color.gray_66));
                    okButton.setEnabled(true);
                }
                countLimitText.setText(String.valueOf(text.length()));
            }
        });

        okButton = view.findViewById(R.id.tv_ok);
        TextView cancelButton = view.findViewById(R.id.tv_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applies the record's rating so the matching icon starts selected.
        setStatusSelected(status);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setOnDialogClickListener(OnDialogClickLsn listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel(v);
                }
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                // Without a listener, tapping OK neither reports nor dismisses, and the dialog
                // stays open.
                if (listener != null) {
                    // Leading and trailing spaces are removed here, so the text passed on can be
                    // shorter than the count the counter showed.
                    String content = inputEdit.getText().toString().trim();
                    listener.onConfirm(v, status, content);
                    dialog.dismiss();
                }
                break;
            case R.id.iv_very_good:
                // Tapping the icon that is already selected returns at once with no change.
                if (isSameStatus(v)) return;
                setStatusSelected(1);
                break;
            case R.id.iv_good:
                if (isSameStatus(v)) return;
                setStatusSelected(0);
                break;
            case R.id.iv_correct:
                if (isSameStatus(v)) return;
                setStatusSelected(2);
                break;
            default:
                break;

        }

    }

    /**
     * Codes 1, 0 and 2 each select exactly one icon. Any other code leaves all three unselected
     * but is still stored.
     */
    private void setStatusSelected(int status) {
        veryGoodIcon.setSelected(status == 1);
        goodIcon.setSelected(status == 0);
        correctIcon.setSelected(status == 2);
        this.status = status;
    }

    /**
     * 前后传的状态一致
     */
    private boolean isSameStatus(View v) {
        if (v.getTag() instanceof Integer) {
            int tag = (Integer) v.getTag();
            if (status == tag) {
                return true;
            }
        }
        return false;
    }

    public interface OnDialogClickLsn {

        void onCancel(View v);

        /**
         * status is the final rating code, and content is the trimmed input.
         */
        void onConfirm(View v, int status, @Nullable String content);
    }
}

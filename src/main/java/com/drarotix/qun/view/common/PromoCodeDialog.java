/*
 * A non-cancelable dialog where the user enters a promo code for a course and checks it with the
 * server. showDialog builds and sizes the dialog and show displays it, so showDialog must be
 * called first. The verify button is enabled only while the trimmed input is non-empty. For
 * chapter or unit courses, verify only shows a tip. Otherwise the code and course id go to
 * get_promo_code: success with a data object reports price and id to OnDialogClickLsn and closes
 * the dialog, and failure shows the server message in statusView.
 */
package com.drarotix.qun.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public class PromoCodeDialog implements View.OnClickListener {
    String courseId;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView statusView;
    private EditText promoEditText;
    private Dialog dialog;
    private View closeView;
    private View verifyView;
    private Activity activity;
    /**
     * Compared with "course_chapter" and "course_unit" to block verification for those course
     * types.
     */
    private final String type;
    private OnDialogClickLsn clickListener;

    public PromoCodeDialog(Activity activity, String courseId, String type) {
        this.activity = activity;
        this.courseId = courseId;
        this.type = type;
    }

    public void showDialog() {
        // Each call builds a new Dialog, and show displays the most recent one.
        dialog = new Dialog(activity, R.style.MyAlertDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.dialog_promo_code, null);
        initViews(view);
        dialog.setContentView(view);
        // Back press and outside touches do not close it; only the close icon or a successful
        // apply dismisses it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int px = Math.min(metrics.widthPixels, metrics.heightPixels);
        // 0.8 of the shorter screen side, e.g. 1080×1920 gives 864 px.
        lp.width = Double.valueOf(0.8 * px).intValue();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initViews(View view) {
        promoEditText = view.findViewById(R.id.et_put_promo);
        statusView = view.findViewById(R.id.tv_status_promo);
        closeView = view.findViewById(R.id.iv_close_promo);
        verifyView = view.findViewById(R.id.tv_verify);
        verifyView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        promoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit; whitespace-only input counts as empty, so "  " keeps
                // verify disabled.
                String promo = promoEditText.getText().toString().trim();
                if (T.isNotEmpty(promo)) {
                    verifyView.setEnabled(true);
                } else {
                    verifyView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setClickListener(OnDialogClickLsn clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_promo:
                dialog.dismiss();
                break;
            case R.id.tv_verify:
                // Chapter and unit courses get a tip, and no request is sent.
                if(isChapterOrUnitCourse()){
                    statusView.setText(R.string.tip_course_chapter);
                    statusView.setVisibility(View.VISIBLE);
                    return;
                }
                requestPromoCode();
                break;
            default:
                break;
        }
    }

    private void requestPromoCode() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/get_promo_code");
        builder.addString("pcode", promoEditText.getText().toString().trim());
        builder.addString("course_id", courseId);
        // The result arrives in workflowListener on the UI thread.
        ApiWorkflow.request(activity, builder, workflowListener, true, false, false);

    }

    private boolean isChapterOrUnitCourse() {
        return "course_chapter".equals(type) || "course_unit".equals(type);
    }

    /**
     * Handles the get_promo_code response and reuses the success and failure hooks of
     * GetQunInfoWorkflow.OnGetQunListener.
     */
    OnWorkflowListener workflowListener = new GetQunInfoWorkflow.OnGetQunListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONObject data = SJ.getJSONObject(json, "data");
            // A missing or empty data object does nothing, and the dialog stays open.
            if (T.isNotEmpty(data)) {
                // The price is read as a double and narrowed to float.
                float promoPrice = (float) SJ.getDouble(data, "price");
                // Without a clickListener the result is dropped and the dialog stays open.
                if (clickListener != null) {
                    clickListener.onPromoApplied(promoPrice, SJ.getString(data, "id"));
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
            // The message shows only when errcode is non-zero and msg is non-empty; e.g. errcode 0
            // or a blank msg hides the status line.
            if (SJ.getInt(json, "errcode") != 0 && T.isNotEmpty(SJ.getString(json, "msg"))) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(SJ.getString(json, "msg"));
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called on successful verification with the price and id from the response's data object.
     */
    public interface OnDialogClickLsn {
        void onPromoApplied(@NonNull float promoPrice, String id);
    }
}

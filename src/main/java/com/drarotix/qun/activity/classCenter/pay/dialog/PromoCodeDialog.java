/*
 * Asks the user for a promo code and applies it to an order through the order update endpoint.
 * createDialog must be called before show, because it builds the Dialog, binds the views and sizes
 * the window; show does nothing before then. The verify button is enabled only while the trimmed
 * input is non-empty. Chapter and unit course types get a local tip instead of a request. A
 * success reply's order is passed to the pay listener as an OrderFlag with 20 and the dialog
 * closes. A failure with a non-zero errcode and a message shows that message under the input.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.xson.Xson;

import org.json.JSONObject;

/**
 * @brief 课程优惠码dialog
 */
public final class PromoCodeDialog implements View.OnClickListener {

    private final Activity activity;
    /**
     * Compared against course_chapter and course_unit to block promo codes locally.
     */
    private final String courseType;
    private final String orderCode;

    /**
     * Null until createDialog runs.
     */
    private Dialog dialog;
    private EditText promoCodeInput;
    private TextView promoStatusView;
    private View verifyButton;

    private IPayDialogSucc payListener;

    public PromoCodeDialog(Activity activity, String orderCode, String courseType) {
        this.activity = activity;
        this.orderCode = orderCode;
        this.courseType = courseType;
    }

    /**
     * Wires verify and cancel to this listener and keeps verify's enabled state tied to the input
     * text.
     */
    private void initDialogView(View view) {
        promoCodeInput = view.findViewById(R.id.et_put_promo);
        promoStatusView = view.findViewById(R.id.tv_status_promo);
        View cancelView = view.findViewById(R.id.tv_cancel);
        verifyButton = view.findViewById(R.id.tv_verify);
        verifyButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        promoCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed before the test, so input made only of spaces leaves verify
                // disabled.
                verifyButton.setEnabled(T.isNotEmpty(promoCodeInput.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * A null courseType returns false, because the literal is the receiver of equals.
     */
    private boolean isChapterType() {
        // 是否是章节课
        return "course_chapter".equals(courseType) || "course_unit".equals(courseType);
    }

    /**
     * Sends the trimmed code and the order code; the reply is handled by verifyListener.
     */
    private void submitPromoCode() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/order/update");
        builder.addString("pcode", promoCodeInput.getText().toString().trim());
        builder.addString("order_code", orderCode);
        ApiWorkflow.request(activity, builder, verifyListener, true);
    }

    private final OnWorkflowListener verifyListener = new GetQunInfoWorkflow.OnGetQunListener() {

        // Runs the parent handler first, then shows the server's msg only when errcode is non-zero
        // and msg is non-empty; otherwise the status line is hidden.
        @Override
        public void onFailedInUiThread(JSONObject data, int errorCode, String errorDes) {
            super.onFailedInUiThread(data, errorCode, errorDes);
            int errCode = SJ.getInt(data, "errcode");

            if (errCode != 0 && T.isNotEmpty(SJ.getString(data, "msg"))) {
                promoStatusView.setVisibility(View.VISIBLE);
                promoStatusView.setText(SJ.getString(data, "msg"));
            } else {
                promoStatusView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject data) {
            // Expects the reply to carry an order object.
            OrderBean order = new Xson().fromJsonClass(data.optJSONObject("order").toString(), OrderBean.class);
            // If there is no listener or no parsed order, the dialog stays open.
            if (payListener != null && order != null) {
                OrderFlag orderFlag = new OrderFlag(order, 20);
                payListener.onPaySuccess(orderFlag);
                dialog.dismiss();
            }
        }
    };

    /**
     * Views are bound before the content is set; because the dialog is not cancelable, only cancel
     * or a successful verify closes it.
     */
    public void createDialog() {
        dialog = new Dialog(activity, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_promo_code, null);

        initDialogView(dialogView);

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            double widthRatio = 0.8;
            // Width is 80% of the shorter screen side, so it is the same in either orientation;
            // e.g. a 1080 by 1920 screen gives 864.
            params.width = Double.valueOf(Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) * widthRatio).intValue();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void setPayListener(IPayDialogSucc listener) {
        payListener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Verify either shows the chapter tip or submits the code; cancel dismisses without notifying
     * the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify:
                if (isChapterType()) {
                    promoStatusView.setText(R.string.tip_course_chapter);
                    promoStatusView.setVisibility(View.VISIBLE);
                } else {
                    submitPromoCode();
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            default:
        }
    }

}

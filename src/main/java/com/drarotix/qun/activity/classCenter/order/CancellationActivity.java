/*
 * Screen that cancels an order. It reads an order code and type from the launching Intent and lets
 * the user type a reason. On the OK button it posts all three to the cancel-order endpoint. A
 * response with errcode 0 notifies CancelEvent listeners and closes the screen, while any other
 * code keeps the screen open. In both cases a non-empty server message is shown as a toast.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

public final class CancellationActivity extends BaseActivity {

    private EditText reasonInput;

    private String orderCode;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_order);
        // Intent data is read before the views are wired, so the fields are filled before any
        // click can send them.
        readIntentData();
        initViews();
    }

    /**
     * If either extra is missing, its field stays null.
     */
    public void readIntentData() {
        orderCode = getIntent().getStringExtra("order_code");
        type = getIntent().getStringExtra("type");
    }

    private void initViews() {
        reasonInput = findViewById(R.id.et_reasons);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCancel();
            }
        });
    }

    private void requestCancel() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/cancel_order");
        builder.addParam("order_code", orderCode);
        // The reason is trimmed before sending. An empty reason is not rejected here and is sent
        // as an empty string.
        builder.addParam("reason", reasonInput.getText().toString().trim());
        builder.addParam("type", type);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject jsonObject) {
            BaseResponse response = new Gson().fromJson(jsonObject.toString(), BaseResponse.class);
            // On success, CancelEvent listeners are notified before the screen finishes. The
            // optional toast appears in between.
            if (response.errcode == 0) {
                CancelEvent.getInstance().notifyChanged();
                if (!TextUtils.isEmpty(response.msg)) {
                    ToastUtil.show(response.msg, 0);
                }
                finish();
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    ToastUtil.show(response.msg, 0);
                }
            }
        }
    };
}

/*
 * Shows the refund form for one order and submits it. The order code, type and the paid and
 * refundable amounts come from the launch intent. The two amounts are shown unless the type is
 * "school_sms". Tapping the button sends the trimmed reason text to the refund endpoint. On
 * errcode 0 it shows the server message, notifies DrawbackEvent observers and closes; otherwise it
 * shows the message and stays open.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.common.ChartNumFilter;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.order.event.DrawbackEvent;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

public final class DrawbackActivity extends BaseActivity {

    private String orderCode;
    private String type;
    /**
     * Both amounts are used only for display and default to 0 when the extras are missing.
     */
    private float payMoney;
    private float refundMoney;
    private EditText reasonEdit;
    private ScrollView scrollView;
    private final OnWorkflowListener resultListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Gson gson = new Gson();
            // The body is parsed with Gson into BaseResponse; only errcode 0 counts as success.
            BaseResponse baseBean = gson.fromJson(json.toString(), BaseResponse.class);
            if (baseBean.errcode == 0) {
                ToastUtil.show(baseBean.msg, 0);
                DrawbackEvent.getInstance().notifyChanged();
                finish();
            }else {
                ToastUtil.show(baseBean.msg, 0);
            }
        }
    };

    /**
     * Both amounts are passed as floats, and the keys must match those read in readIntentExtras.
     */
    public static void start(Context context, String orderCode, String type, float payMoney, float refundMoney) {
        Intent intent = new Intent(context, DrawbackActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("type", type);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("refundMoney", refundMoney);
        context.startActivity(intent);
    }

    private void initViews() {
        scrollView = findViewById(R.id.nestedscrollView);
        reasonEdit = findViewById(R.id.et_reasons);
        // Input goes through ChartNumFilter with 400 as its limit.
        reasonEdit.setFilters(new InputFilter[]{new ChartNumFilter(400)});
        reasonEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving on the reason box, the scroll view is told
                // not to intercept, so the box can scroll its own text; ACTION_UP allows
                // interception again. Returning false leaves normal EditText touch handling in
                // place.
                scrollView.requestDisallowInterceptTouchEvent(!(event.getAction() == MotionEvent.ACTION_UP));
                return false;
            }
        });
        View view = findViewById(R.id.ll_refunded_info);
        if (TextUtils.equals(type, "school_sms")) { // 短信
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            TextView payNumView = findViewById(R.id.tv_pay_num);
            // The amount is formatted with the unit_rmb string, with the float as its argument.
            payNumView.setText(String.format(getString(R.string.unit_rmb), payMoney));
            TextView refundNumView = findViewById(R.id.tv_refund_num);
            refundNumView.setText(String.format(getString(R.string.unit_rmb), refundMoney));
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRefund();
            }
        });
    }

    public void readIntentExtras() {
        orderCode = getIntent().getStringExtra("order_code");
        type = getIntent().getStringExtra("type");
        payMoney = getIntent().getFloatExtra("payMoney", 0);
        refundMoney = getIntent().getFloatExtra("refundMoney", 0);
    }

    public void submitRefund() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/apply_order_refund");
        builder.addParam("order_code", orderCode);
        builder.addParam("type", type);
        // The reason is trimmed before sending; an empty reason is sent as an empty string, with
        // no local check.
        builder.addParam("description", reasonEdit.getText().toString().trim());
        ApiWorkflow.request(this, builder, resultListener, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawback_order);
        // Must come before initViews, which reads type and both amounts.
        readIntentExtras();
        initViews();
    }
}

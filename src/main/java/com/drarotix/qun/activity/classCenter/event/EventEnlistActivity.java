/*
 * Shows one event's details from the launching intent, collects a contact name and mobile number,
 * and places an enlist order for the event. onCreate must run readIntentExtras and initView before
 * updateViews, because updateViews reads both the fields and the views they fill. The OK button
 * enables only while the name is non-empty and the mobile is exactly 11 characters; tapping it
 * runs AddEventOrderTask, whose success callback goes to processOrder. A free event opens the
 * success page directly; a priced one is sent to payment with request code 99, and the outcome
 * returns through onActivityResult.
 */
package com.drarotix.qun.activity.classCenter.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.payment.PaymentEvent;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.task.AddEventOrderTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

/**
 * 活动 报名
 */

public final class EventEnlistActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView timeView;
    private TextView addressView;
    private TextView priceView;
    private TextView regCountView;
    private TextView regMaxView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView okView;

    private RelativeLayout titleLayout;

    private String activityId;
    private String activityName;
    private String address;
    private String imageUrl;
    private String price;
    private String orderCode;
    private String courseId;
    private String orgId;
    /**
     * Sent with the order through String.valueOf, so before any server reply it holds 0 and goes
     * out as "0.0"; processOrder later replaces it with the server's pay_money.
     */
    private float payment;
    private long orderCtime;
    /**
     * startTime and endTime are multiplied by 1000 before TimeUtil.formatTime in updateViews.
     */
    private long startTime;
    private long endTime;
    private int regCount;
    private int regMax;

    /**
     * Set by the two text watchers; okView is enabled only while both are true.
     */
    private boolean nameFilled;
    private boolean mobileValid;
    private String contactMobile;
    private String contactName;

    /**
     * Passed to the payment flow in processOrder and matched in onActivityResult so that other
     * results are ignored.
     */
    private final int requestCode = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlist);

        readIntentExtras();
        initView();
        updateViews();
    }

    /**
     * 初始化view
     */
    private void initView() {
        titleLayout = this.findViewById(R.id.rl_title);
        titleView = this.findViewById(R.id.tv_title);
        timeView = this.findViewById(R.id.tv_time);
        addressView = this.findViewById(R.id.tv_address);
        priceView = this.findViewById(R.id.tv_price);
        regCountView = this.findViewById(R.id.tv_reg_count);
        regMaxView = this.findViewById(R.id.tv_reg_max);
        nameEdit = this.findViewById(R.id.et_name);
        mobileEdit = this.findViewById(R.id.et_mobile);
        okView = this.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);

        // 限制姓名长度：ASCII 字符计 1，其他字符计 2，最多 14
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Weighs the existing text outside the replaced range first: ASCII counts 1,
                // anything else 2. Example: "ab" plus two Chinese characters weighs 1+1+2+2 = 6,
                // leaving 8 units for new input.
                int dindex = 0;
                int count = 0;

                // dindex is incremented before the range test, so a dindex in (dstart, dend] means
                // the character at dindex-1 is being replaced and is not weighed. The loop stops
                // as soon as the weight passes 14.
                while (count <= 14 && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                // Whatever is returned replaces the typed input; here it is the existing text up
                // to, but not including, the character that took the weight past 14.
                if (count > 14) {
                    return dest.subSequence(0, dindex - 1);
                }

                // Adds the new characters to the weight one at a time. Example: existing weight 12
                // and input "中a" gives 14 after 中 and 15 after a, so sindex is 2 and only "中" is
                // kept. With existing weight 13 the first character already gives 15, and the
                // empty prefix is returned.
                int sindex = 0;
                while (count <= 14 && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > 14) {

                    return source.subSequence(0, sindex - 1);
                }

                // Every new character fits, and sindex equals source.length(), so the whole input
                // is kept.
                return source.subSequence(0, sindex);
            }
        };
        nameEdit.setFilters(new InputFilter[]{filter});

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured on the raw text; submitEnlist trims it only when the order is
                // built.
                nameFilled = s.toString().length() > 0;
                okView.setEnabled(nameFilled && mobileValid);
            }

            @Override
            public void afterTextChanged(Editable e) {
            }
        });

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters counts as valid, so 10 or 12 disables OK.
                mobileValid = s.toString().length() == 11;
                okView.setEnabled(nameFilled && mobileValid);
            }

            @Override
            public void afterTextChanged(Editable e) {
            }
        });
    }

    /**
     * 更新data
     */
    private void updateViews() {
        titleView.setText(activityName);
        addressView.setText(address);
        PriceFreeUtil.bindPriceText(this, priceView, price);
        timeView.setText(String.format(getString(R.string.str_start_to_end), TimeUtil.formatTime(startTime * 1000),
                TimeUtil.formatTime(endTime * 1000)));
        regCountView.setText(String.valueOf(regCount));
        regMaxView.setText(String.format(getString(R.string.str_slash_total), regMax));
    }

    /**
     * 获取extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("id");
        imageUrl = intent.getStringExtra("img");

        // Without extras, every field below keeps its default: null for strings and 0 for numbers.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        orgId = bundle.getString("org_id");
        courseId = bundle.getString("course_id");
        activityName = bundle.getString("name");
        startTime = bundle.getLong("start_time");
        endTime = bundle.getLong("end_time");
        address = bundle.getString("address");
        regCount = bundle.getInt("reg_count");
        regMax = bundle.getInt("reg_max");
        price = bundle.getString("price");
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.tv_ok) {
            submitEnlist();

        }
    }

    /**
     * 提交活动报名
     */
    private void submitEnlist() {
        // Kept in fields as well as copied into the order.
        contactMobile = mobileEdit.getText().toString().trim();
        contactName = nameEdit.getText().toString().trim();

        PaymentEvent paymentEvent = new PaymentEvent();
        paymentEvent.setOrgId(orgId);
        paymentEvent.setActivityId(activityId);
        paymentEvent.setgId(AppUtils.getCurrentUidString());
        paymentEvent.setContactMobile(contactMobile);
        paymentEvent.setName(contactName);
        paymentEvent.setPayment(String.valueOf(payment));

        // The server reply reaches workflowListener; on success it calls processOrder with the
        // full response JSON.
        new AddEventOrderTask(this, workflowListener, paymentEvent).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Outcomes for request 99: RESULT_OK with payState true opens the success page with the
        // payment extras; RESULT_OK with payState false calls onPayCancelled; RESULT_OK with null
        // data does nothing; RESULT_CANCELED closes this screen and reports RESULT_OK to its
        // caller.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("payState", false)) {//支付成功
                        openSuccessPageWithExtras(data);
                    } else {
                        onPayCancelled();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void onPayCancelled() {
    }

    /**
     * 报名处理
     */
    private void processOrder(JSONObject json) {
        // Without an "order" object, nothing else happens: no page opens and the screen stays as
        // it is.
        JSONObject jsonOrder = json.optJSONObject("order");
        if (jsonOrder == null) {
            return;
        }
        /* [参数数据] */
        String type = jsonOrder.optString("type");

        /* [获取参数] */

        orderCode = jsonOrder.optString("order_code");
        // pay_money is parsed only when non-empty, so a missing value leaves payment unchanged.
        if (T.isNotEmpty(jsonOrder.optString("pay_money"))) {
            payment = Float.valueOf(jsonOrder.optString("pay_money"));
        }

        /** 免費 */
        if (!T.isNotEmpty(price) || !(Float.parseFloat(price) > 0)) {
            openSuccessPage();
            return;
        }

        try {
            // Passes the whole response, not just the order object. Any exception from starting
            // payment is swallowed, and the screen stays open.
            ClassCenterUtils.payOrderFromJson(this, json, false, requestCode);

        } catch (Exception e) {
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String msg) {
            super.onFailedInUiThread(json, errorCode, msg);

        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            processOrder(json);
        }
    };

    /**
     * Builds the success page from the order code and time plus the org and course ids, then
     * closes this screen with RESULT_OK.
     */
    private void openSuccessPage() {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderCtime", orderCtime);
        bundle.putString("orderCode", orderCode);
        bundle.putString("org_id", orgId);
        bundle.putString("course_id", courseId);
        bundle.putString("type", "activity");
        bundle.putString("top_title", getString(R.string.str_enlist_result));
        bundle.putString("tip", getString(R.string.str_enlist_success));
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies every extra from the payment result first; org_id, course_id and type are written
     * afterwards, so they override any values with the same keys.
     */
    private void openSuccessPageWithExtras(Intent data) {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        intent.putExtras(data);
        intent.putExtra("org_id", orgId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", "activity");
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}

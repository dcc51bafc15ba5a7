package com.drarotix.qun.activity.classCenter.listeningtry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.listen.ListenTry;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.model.payment.PaymentTrial;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.task.AddListenOrderTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

/**
 * Enlists the user for a trial lesson from the ListenTry passed as the "listen" extra. A free
 * trial goes straight to the success page; a paid one opens payment, whose result returns with
 * request code 1.
 */
public class ListeningEnlistActivity extends BaseActivity implements View.OnClickListener {

    private TextView tryTimeView;
    private TextView durationView;
    private TextView addressView;
    private TextView enlistedCountView;
    private TextView totalCountView;
    private TextView priceView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private boolean nameValid = false;
    private boolean mobileValid;
    private TextView okButton;

    private ListenTry listenTry;

    private String coverUrl;

    private OnWorkflowListener enlistListener = new OnWorkflowListener(){
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // The price is parsed as a float; any value above zero is treated as paid.
            if (Float.valueOf(listenTry.getPrice()) > 0) {
                openPaidOrder(json);
            } else {
                showTrialSuccess(json);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String info) {
            super.onFailedInUiThread(json, errorCode, info);
        }
    };

    private void showTrialSuccess(JSONObject data) {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        JSONObject order = data.optJSONObject("order");
        // Without an order object nothing happens and the activity stays open.
        if (order == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("orderCtime", order.optLong("ctime"));
        bundle.putString("orderCode", order.optString("order_code"));
        bundle.putString("course_id", order.optString("course_id"));
        bundle.putString("org_id", order.optString("org_id"));
        bundle.putString("type", "trial");
        bundle.putString("top_title", getString(R.string.str_enlist_result));
        bundle.putString("tip", getString(R.string.str_enlist_success));
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void openPaidOrder(JSONObject data) {
        JSONObject orderObj = data.optJSONObject("order");
        if (orderObj == null) return;
        try {
            // The whole response is mapped, not just the order object, because OrderDetailResp
            // holds it in its order field.
            OrderDetailResp orderDetailResp = new Gson().fromJson(data.toString(), OrderDetailResp.class);
            ClassCenterUtils.startPay(this, orderDetailResp.order, false, 1);
        } catch (Exception ignored) {
            //JSON异常，不做任何处理
        }
    }

    private final int enlistType = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the code handled here for the payment screen. Without data no
                // action is taken.
                case 1:
                    if (data != null) {
                        if(data.getBooleanExtra("payState",false)) {
                            onTrialPaid(data);
                        } else {
                            onPayFailed(data);
                        }
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }


    private void onPayFailed(Intent data) {
        String orderCode = data.getStringExtra("orderCode");
        Xnw.showOrderDetail(this, orderCode,false);
    }

    private void onTrialPaid(Intent data) {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        // Copies all payment result extras and adds the organisation, course and type the success
        // page needs.
        intent.putExtras(data);
        intent.putExtra("org_id", listenTry.getOrgId());
        intent.putExtra("course_id", listenTry.getCourseId());
        intent.putExtra("type", "trial");
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_enlist);
        initViews();
        // Views come first, then the intent data; with no "listen" extra, fillViews leaves the
        // views empty.
        readIntentData();
        fillViews();
    }

    private void fillViews() {
        if (listenTry == null) return;
        // Start time is in seconds and is converted to milliseconds for formatting.
        tryTimeView.setText(TimeUtil.formatDateTime(listenTry.getStartTime() * 1000L));
        durationView.setText(String.format(getString(R.string.str_lesson_time), String.valueOf(listenTry.getDuration())));
        addressView.setText(listenTry.getAddress());
        enlistedCountView.setText(String.valueOf(listenTry.getEnlistedCount()));
        totalCountView.setText(String.format(getString(R.string.str_slash_total),String.valueOf(listenTry.getTotalCount())));
        PriceFreeUtil.bindPriceText(this, priceView, listenTry.getPrice());
    }

    private void readIntentData() {
        listenTry = getIntent().getParcelableExtra("listen");
        if(listenTry != null) {
            coverUrl = listenTry.getCover();
        }
    }

    private void initViews() {
        tryTimeView = findViewById(R.id.tv_try_time);
        durationView = findViewById(R.id.tv_duration);
        addressView = findViewById(R.id.tv_address);
        enlistedCountView = findViewById(R.id.tv_enlisted_count);
        totalCountView = findViewById(R.id.tv_total_count);
        priceView = findViewById(R.id.tv_price);
        nameEdit = findViewById(R.id.et_name);
        mobileEdit = findViewById(R.id.et_mobile);

        // limits the name to 14 units, non-ASCII characters counting as two
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Counts the existing text outside the replaced range up to just over 14 units,
                // ASCII characters as one and others as two. If it is already over, the existing
                // text cut by one character is returned as the replacement.
                int destCount = 0;
                int destIndex = 0;
                for (; destCount <= 14 && destIndex < dest.length(); destIndex++) {
                    char tmp = dest.charAt(destIndex);
                    if (destIndex >= dstart && destIndex < dend) {
                        continue;
                    }
                    if ((int) tmp < 128) {
                        destCount++;
                    } else {
                        destCount += 2;
                    }
                }
                if (destCount > 14) {
                    return dest.subSequence(0, destIndex - 1);
                } else {
                    int srcCount = 0;
                    int i = 0;
                    // Takes new characters while the total stays at or under 14, dropping the last
                    // one that went over. With 13 units present and input "ab", only "a" is kept.
                    for (; destCount + srcCount <= 14 && i < source.length(); i++) {
                        char tmp = source.charAt(i);
                        if ((int) tmp < 128) {
                            srcCount++;
                        } else {
                            srcCount += 2;
                        }
                    }
                    if (destCount + srcCount > 14) {
                        return source.subSequence(0, i - 1);
                    }
                    return source.subSequence(0, i);
                }
            }
        };
        nameEdit.setFilters(new InputFilter[]{inputFilter});

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the name is non-empty and the mobile number has
                // exactly 11 characters. No other check is made on the number.
                nameValid = s.toString().length() > 0;
                if (nameValid && mobileValid) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobileValid = s.toString().length() == 11;
                if (nameValid && mobileValid) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // okButton is assigned after the watchers are added; they only run on later text changes,
        // so it is set by then.
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok: {
                submitEnlist();
                break;
            }
        }
    }

    /**
     * Assumes listenTry is not null; the button is reachable even when no "listen" extra was
     * given.
     */
    private void submitEnlist() {

        PaymentTrial payInfo = new PaymentTrial();
        payInfo.setOrgId(listenTry.getOrgId());
        payInfo.setId(String.valueOf(listenTry.getId()));
        payInfo.setContactMobile(mobileEdit.getText().toString());
        payInfo.setName(nameEdit.getText().toString());
        payInfo.setPayment(String.valueOf(listenTry.getPrice()));
        payInfo.setCourseId(String.valueOf(listenTry.getCourseId()));
        new AddListenOrderTask(this, enlistListener, payInfo).execute();
    }
}

/*
 * Lets the user pick a class address from a list passed in the launch intent, then creates an
 * order for the product through the /v3/order/create endpoint. launch packs the product id,
 * product type, a paid flag and the list; readIntentExtras unpacks them and closes the screen if
 * either id is empty. Tapping a row stores selectedAddress, and for "live_course" products the
 * next-step button refuses to go on without one. On a successful response the order fields are
 * stored, then either payment starts with request code 8192 or the success screen opens directly;
 * the payment result returns through onActivityResult.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.SelectClassAddressListAdapter;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.activity.classCenter.order.CacheActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SelectAddressActivity extends BaseActivity {

    private Button btnNextStep;
    private RecyclerView recyclerView;
    private SelectClassAddressListAdapter adapter;
    private AddressBean selectedAddress;

    private String productId;
    private String productType;
    /**
     * True when the product must be paid for; it picks the button label, whether payment runs, and
     * the flag passed to the non-live success screen.
     */
    private boolean noFree;
    /**
     * The same list instance is handed to the adapter, so changes here show after a notify call.
     */
    private final ArrayList addressList = new ArrayList<>();

    public static void launch(Context context, String productId, String productType, boolean isNoFree, ArrayList list) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_type", productType);
        intent.putExtra("isNoFree", isNoFree);
        intent.putParcelableArrayListExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        readIntentExtras();
        initRecyclerView();
        bindListeners();
        // Registers this screen with CacheActivity alongside the other screens it holds.
        CacheActivity.getInstance().addActivity(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("product_id");
        productType = intent.getStringExtra("product_type");
        noFree = intent.getBooleanExtra("isNoFree", false);
        final ArrayList list = intent.getParcelableArrayListExtra("list");
        // The list extra must be present, as addAll throws on null.
        addressList.addAll(list);
        // finish does not stop onCreate, so the remaining setup still runs after this toast.
        if (!T.isNotEmpty(productId) || !T.isNotEmpty(productType)) {
            AppUtils.showToast(this, "params is null", false);
            finish();
        }
    }

    private void initRecyclerView() {
        btnNextStep = findViewById(R.id.btn_next_step);
        if (noFree) {
            btnNextStep.setText(R.string.goto_pay);
        } else {
            btnNextStep.setText(R.string.safe_xnw_buy_positive);
        }
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        adapter = new SelectClassAddressListAdapter(this, addressList, null);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address is required only for "live_course"; other product types create the
                // order with none.
                if (selectedAddress == null && TextUtils.equals(productType, "live_course")) {
                    ToastUtil.show(R.string.select_class_address, 0);
                    return;
                }
                createOrder();
            }
        });
        adapter.setOnItemClickListener(new SelectClassAddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a tap on an empty list before reading the row at that position.
                if (T.isNonEmptyArrayList(addressList)) {
                    selectedAddress = (AddressBean) addressList.get(position);
                    // Redraws every row so the adapter reflects the new selection.
                    adapter.notifyDataSetChanged();
                    btnNextStep.setEnabled(true);
                }
            }
        });
    }

    private void createOrder() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create");
        builder.addString("product_id", productId);
        builder.addString("product_type", productType);
        // address_id is sent only for "live_course" with a non-empty id, matching the check before
        // createOrder.
        if (TextUtils.equals(productType, "live_course") && selectedAddress != null && T.isNotEmpty(selectedAddress.id)) {
            builder.addString("address_id", selectedAddress.id);
        }
        // The behavior reporter receives the request builder before the request is sent.
        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    /**
     * Declared as a field so it exists before onCreate runs; the order fields it sets are read
     * later by goToNextStep and showOrderError.
     */
    OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            JSONObject order = SJ.getJSONObject(response, "order");
            ctime = SJ.getLong(order, "ctime");
            orderCode = SJ.getString(order, "order_code");
            PopupBuyClass.handleOrder(SJ.getString(order, "class_id"), orderCode);
            JSONObject org = SJ.getJSONObject(order, "org");
            // orgId stays unset when the order has no org object, and is then passed as is to the
            // non-live success screen.
            if (T.isNonEmptyJsonObject(org)) {
                orgId = SJ.getString(org, "id");
            }
            if (noFree) {
                launchPayment(response);
            } else {
                goToNextStep();
            }
        }
    };

    private String orderCode;
    private String orgId;
    private long ctime;

    private void launchPayment(JSONObject orderContainer) {
        try {
            // Request code 8192 is the one onActivityResult checks for the payment result.
            ClassCenterUtils.payOrderFromJson(this, orderContainer, false, 8192);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from any request closes this screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            if (requestCode == 8192) {
                boolean paySuccess = data.getBooleanExtra("payState", false);

                // A missing payState counts as failure and shows the stored order code.
                if (paySuccess) {
                    goToNextStep();
                } else {
                    showOrderError();
                }
            }
        }
    }

    private void goToNextStep() {
        // "live_course" and "record_course" share the live success screen; every other type opens
        // the non-live one with org, product and the inverted paid flag.
        if (TextUtils.equals(productType, "live_course") || TextUtils.equals(productType, "record_course")) {
            ClassCenterUtils.openLivePaySuccess(this, ctime, orderCode, 0, productType);
        } else {
            ClassCenterUtils.openNonLivePaySuccess(this, ctime, orderCode, productType, orgId, productId, !noFree);
        }
        // The screen closes after opening either success screen.
        finish();
    }

    private void showOrderError() {
        AppUtils.showToast(this, orderCode, false);
    }

}

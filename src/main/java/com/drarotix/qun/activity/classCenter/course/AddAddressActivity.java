/*
 * Shows a form for a receiver name, mobile, region and detail line, prefilled from a parcelable
 * ShippingAddressBean when one is given. Tapping the region row opens GetProvinceListActivity. A
 * result with request code 256 replaces the region label and countyCode. Saving posts only the
 * non-blank fields, plus the order code and bean id, to /v2/course/set_shipping_address. On
 * success, saveListener copies the form into the bean (creating one if needed), posts it on the
 * event bus, also posts an AddressBean for a new address, and closes the screen.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.address.AddressBean;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.common.ChartNumFilter;
import com.drarotix.qun.activity.classCenter.model.ShippingAddressBean;
import com.drarotix.qun.activity.classCenter.threeLevelsAddress.GetProvinceListActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONObject;

/**
 * 添加修改地址
 */
public class AddAddressActivity extends BaseActivity {
    /**
     * Creates or edits the shipping address of one order (with none, the reader's own); on a
     * successful save the edited bean is posted on the event bus and the screen closes.
     */
    private TextView saveView;
    private EditText nameEdit, mobileEdit, detailEdit;
    private LinearLayout addressLayout;
    private TextView addressText;
    /**
     * countyCode is the region value sent on save. It is set from the bean, from fillForm or from
     * the region picker, and the picker's value wins when it comes last.
     */
    private String orderCode, countyCode;
    /**
     * Lets the anonymous click listeners pass the activity as a context, where this would mean the
     * listener.
     */
    private AddAddressActivity self;
    /**
     * Null means a new address. saveListener creates the bean after a successful save.
     */
    private ShippingAddressBean address;

    /**
     * bean may be null for a new address; orderCode null edits the reader's own address (no order),
     * an empty one makes onCreate show an error and finish.
     */
    public static void start(Context context, String orderCode, @Nullable ShippingAddressBean bean) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("address_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        self = this;
        // An order code that is present but empty fails here, and the return skips view setup for
        // the closing screen.
        if (!parseIntent()) {
            Xnw.showToast(this, R.string.err_data_tip);
            finish();
            return;
        }
        // Views must be found before fillFromBean writes into them and before bindListeners
        // attaches clicks.
        initViews();
        fillFromBean();
        bindListeners();
    }

    /**
     * Invalid JSON leaves the form untouched. The region label joins province, city and county
     * names with no separator.
     */
    private void fillForm(JSONObject json) {
        if (!com.drarotix.qun.utils.T.isValid(json)) {
            return;
        }
        nameEdit.setText(SJ.getString(json, "receiver_name"));
        mobileEdit.setText(SJ.getString(json, "receiver_mobile"));
        addressText.setText(SJ.getString(json, "province_name")
                + SJ.getString(json, "city_name")
                + SJ.getString(json, "county_name"));
        detailEdit.setText(SJ.getString(json, "address_detail"));
        countyCode = SJ.getString(json, "county_code");
    }

    private void fillFromBean() {
        if (address == null) {
            return;
        }
        nameEdit.setText(address.receiver_name);
        mobileEdit.setText(address.receiver_mobile);
        // Prefers the single combined region name, which saveListener writes back, over joining
        // the three parts.
        if (com.drarotix.qun.utils.T.isNotEmpty(address.province_city_county_name)) {
            addressText.setText(address.province_city_county_name);
        } else {
            addressText.setText(address.province_name + address.city_name + address.county_name);
        }
        detailEdit.setText(address.address_detail);
        countyCode = address.county_code;
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        address = intent.getParcelableExtra("address_bean");
        // Only the order code is checked (none at all: the reader's own address); a missing address
        // bean just leaves the form blank.
        return orderCode == null || com.drarotix.qun.utils.T.isNotEmpty(orderCode);
    }

    private void bindListeners() {
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetProvinceListActivity.start(self);
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v2/course/set_shipping_address");
        b.addParam("order_code", orderCode);
        // The id is null when no bean was passed in, so the request carries no id for a new
        // address.
        b.addParam("id", address == null ? null : address.id); // the address changed, when one was handed in
        // Blank fields are left out of the request instead of being sent as empty strings.
        if (com.drarotix.qun.utils.T.isNotEmpty(name)) {
            b.addParam("receiver_name", name);
        }
        if (com.drarotix.qun.utils.T.isNotEmpty(mobile)) {
            b.addParam("receiver_mobile", mobile);
        }
        if (com.drarotix.qun.utils.T.isNotEmpty(countyCode)) {
            b.addParam("county_code", countyCode);
        }
        if (com.drarotix.qun.utils.T.isNotEmpty(detail)) {
            b.addParam("address_detail", detail);
        }
        ApiWorkflow.request(this, b, saveListener, true);
    }

    private void initViews() {
        saveView = findViewById(R.id.tv_save);
        nameEdit = (EditText) findViewById(R.id.et_input_name);
        nameEdit.setFilters(new InputFilter[]{new ChartNumFilter(50)});
        mobileEdit = (EditText) findViewById(R.id.et_input_mobile);
        addressLayout = findViewById(R.id.ll_address);
        addressText = findViewById(R.id.tv_address);
        detailEdit = (EditText) findViewById(R.id.et_input_detail_address);
        detailEdit.setFilters(new InputFilter[]{new ChartNumFilter(100)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request code 256 changes the region. A cancelled pick
        // keeps the previous label and code.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 256) {
                countyCode = data.getStringExtra("countyCode");
                String name = data.getStringExtra("name");
                addressText.setText(name);//回填
            }
        }
    }

    /**
     * Fills the form from the data object of a reply only when errcode is 0.
     */
    private OnWorkflowListener loadListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (com.drarotix.qun.utils.T.isValid(json)) {
                int errCode = SJ.getInt(json, "errcode");
                if (errCode == 0) {
                    JSONObject data = SJ.getJSONObject(json, "data");
                    fillForm(data);
                }
            }
        }
    };

    private OnWorkflowListener saveListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Rebuilds the bean from the form, not from the reply, which is only passed along
            // here.
            String name = nameEdit.getText().toString().trim();
            String mobile = mobileEdit.getText().toString().trim();
            String detail = detailEdit.getText().toString().trim();
            // Records whether this was a new address before the bean is created, because after
            // that step address is never null.
            boolean added = address == null;
            if (address == null) {
                address = new ShippingAddressBean();
            }
            // The bean stores the label text as its combined region name, and its separate
            // province, city and county fields are not updated.
            address.province_city_county_name = addressText.getText().toString().trim();
            address.receiver_name = name;
            address.receiver_mobile = mobile;
            address.address_detail = detail;
            address.county_code = countyCode;
            // The ShippingAddressBean is posted for both new and edited addresses.
            EventBusUtils.post(address);
            // The order and pay screens take a new address as theirs, an AddressBean: its region, a space, then the detail
            AddressBean saved = new AddressBean();
            // An empty id maps to 0 and "42" maps to 42. A non-numeric id would make
            // Integer.parseInt throw.
            saved.setId(com.drarotix.qun.utils.T.isNotEmpty(address.id) ? Integer.parseInt(address.id) : 0);
            saved.setReceiverName(name);
            saved.setReceiverMobile(mobile);
            // With region "AB" and detail "Room 1" this gives "AB Room 1". trim removes the
            // joining space when either side is empty.
            saved.setAddressDetail((address.province_city_county_name + " " + detail).trim());
            // Only a newly added address is also posted as an AddressBean.
            if (added) {
                EventBusUtils.post(saved);
            }
            finish();
        }
    };
}

/*
 * Collects a school's identity details (region, school name, public or private type, contact name,
 * job and phone) and passes them as extras to IdentityInfoPreviewActivity. The region and school
 * are chosen in one shared popup: GetAddressListTask fetches one level at a time (province, city,
 * county, school) and loads the rows into addressData. The popup's item handler then reads
 * addressLevel to store the choice and start the next fetch. When a "json" extra is present,
 * onCreate pre-fills the form from its auth_info object. A receiver registered in onCreate and
 * removed in onDestroy closes the screen on the finish-identify broadcast.
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolBaseActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView titleView;
    /**
     * Zero means not chosen. The school picker and submitInfo both need all three ids above zero.
     * A fresh province or city pick overwrites only its own id, so lower ids keep their earlier
     * values until they are picked again.
     */
    private int provinceId, cityId, countyId;
    private String provinceName, cityName, countyName;
    private String qunId, authId, schoolName, contactName, contactJob, contactPhone;
    /**
     * 1 is public and 2 is private, as set by the type popup and by onCreate. 0 means not chosen,
     * which submitInfo rejects.
     */
    private int schoolType;
    private TextView schoolNameView, typeView, contactPhoneView,countyView;
    private EditText contactNameEdit, contactJobEdit;
    private RelativeLayout schoolNameLayout;
    private RelativeLayout nameLayout;

    /**
     * Level of the list shown in addressPopup: 1 province, 2 city, 3 county, 4 school. It changes
     * only when a fetch returns a non-empty array, and the item click handler uses it to decide
     * what a tap means.
     */
    private int addressLevel;
    private PopupWindow addressPopup;
    private ListView addressListView;
    private AddressListAdapter addressAdapter;
    /**
     * Indexes into addressData whose "name" contains the search keyword. The same list object is
     * passed to AddressListAdapter, and the search watcher refills it in place.
     */
    private final ArrayList<Integer> filteredIndexes = new ArrayList<>();
    private PopupWindow typePopup;
    private String authJson;
    /**
     * Rows of the most recently fetched level. The list is cleared and refilled on each non-empty
     * fetch result, and the same instance is shared with the adapter.
     */
    private final ArrayList<JSONObject> addressData = new ArrayList<>();
    private TextView modifyPhoneView;
    private MyReceiver receiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0x01 matches the phone-verification screen started in onClick. The returned
        // "mobile" is applied only on RESULT_OK, so a cancelled verification keeps the current
        // phone.
        if (requestCode == 0x01 && resultCode == RESULT_OK) {
            setContactPhone(data.getStringExtra("mobile"));
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before any popup or new screen opens from this click.
        BaseActivityUtils.hideSoftInputFromActivity(this);
        switch (view.getId()) {
            case R.id.rl_addr:
                // Address picking starts at the province list with parent 0. City and county
                // fetches are chained from item clicks in the popup.
                new GetAddressListTask(this, 1, 0).execute();
                break;
            case R.id.rl_school_name:
                // Schools are listed per county, so the school picker needs the full region first.
                // Otherwise it only shows a toast.
                if (provinceId > 0 && cityId > 0 && countyId > 0) {
                    new GetAddressListTask(this, 4, countyId).execute();
                } else {
                    AppUtils.showToast(
                            this, getString(R.string.XNW_ClassCreateClassQunActivity_1), false);
                }
                break;
            case R.id.rl_type:
                typePopup.showAtLocation((View) findViewById(R.id.sv_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_next:
                submitInfo();
                break;
            case R.id.rl_contact_phone:
                this.contactNameEdit.clearFocus();
                this.contactJobEdit.clearFocus();
                startActivityForResult(new Intent(this, ModifyUserPhoneActivity.class)
                                .putExtra("only_verify", true), 0x01);
                break;
        }
    }

    private void submitInfo(){
        // The checks run in order, and the first missing field shows its own toast and returns.
        // Only one problem is reported per tap.
        if (provinceId > 0 && cityId > 0 && countyId > 0) {
            if (!T.isNotEmpty(schoolName)) {
                AppUtils.showToast(this, getString(R.string.XNW_SchoolBaseActivity_1), false);
                return;
            } else if (schoolType <= 0) {
                AppUtils.showToast(this, getString(R.string.XNW_ClassCreateClassQunActivity_6), false);
                return;
            } else if (!T.isNotEmpty((contactName = this.contactNameEdit.getText().toString().trim()))) {
                AppUtils.showToast(this, getString(R.string.XNW_SchoolBaseActivity_2), false);
                return;
            } else if (!T.isNotEmpty((contactJob = this.contactJobEdit.getText().toString().trim()))) {
                AppUtils.showToast(this, getString(R.string.XNW_SchoolBaseActivity_3), false);
                return;
            } else if (!T.isNotEmpty(this.contactPhone)) {
                AppUtils.showToast(this, getString(R.string.XNW_SchoolBaseActivity_4), false);
                return;
            }
            Intent intent = new Intent(this, IdentityInfoPreviewActivity.class);
            // The id and qunid extras are left out when empty. All other fields are always put,
            // even if they hold default values.
            if (T.isNotEmpty(authId)) {
                intent.putExtra("id", authId);
            }
            if (T.isNotEmpty(qunId)) {
                intent.putExtra("qunid", qunId);
            }
            intent.putExtra("province_id", provinceId);
            intent.putExtra("province", provinceName);
            intent.putExtra("city_id", cityId);
            intent.putExtra("city", cityName);
            intent.putExtra("county_id", countyId);
            intent.putExtra("county", countyName);
            intent.putExtra("name", schoolName);
            intent.putExtra("school_type", schoolType);
            intent.putExtra("contact_name", contactName);
            intent.putExtra("contact_job", contactJob);
            intent.putExtra("contact_phone", contactPhone);
            startActivity(intent);
        } else {
            AppUtils.showToast(
                    this, getString(R.string.XNW_ClassCreateClassQunActivity_4), false);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_base_page);
        // Both extras may be absent. A null authJson skips the pre-fill block below.
        this.qunId = getIntent().getStringExtra("qunid");
        this.authJson = getIntent().getStringExtra("json");
        initView();
        receiver = new MyReceiver();
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_FINISH_IDENTIFY));
        // The default contact phone is the cached mobile of the current account. A contact mobile
        // from authJson replaces it further down.
        setContactPhone(CacheMyAccountInfo.getMobile(this, AppUtils.getAccount()));
        if (T.isNotEmpty(authJson)) {
            try {
                JSONObject authInfo = new JSONObject(authJson).getJSONObject("auth_info");
                authId = authInfo.optString("id");
                String addr = authInfo.optString("addr");
                if (T.isNotEmpty(addr)) {
                    // addr is split on "-" into province, city and county names. The region is
                    // restored only when there are exactly three parts, otherwise the ids stay
                    // zero.
                    String[] split = addr.split("-");
                    if (split.length == 3) {
                        countyId = authInfo.optInt("county_code");
                        countyName = split[2];
                        // City and province ids are derived from the county code by zeroing low
                        // digits. For example, county 110105 gives city 110105/100*100 = 110100
                        // and province 110105/10000*10000 = 110000.
                        cityId = (countyId / 100) * 100;
                        cityName = split[1];
                        provinceId = (countyId / 10000) * 10000;
                        provinceName = split[0];
                        countyView.setText(addr);
                    }
                    // Name, type and contact are read only when addr is non-empty, because they
                    // sit inside that check.
                    schoolName = authInfo.optString("name");
                    schoolNameView.setText(schoolName);
                    typeView.setText(authInfo.optString("type"));
                    // The type text is compared with a string resource. A match gives 1, and any
                    // other text, including an empty one, gives 2.
                    schoolType = getString(R.string.XNW_IdentityInfoPreviewActivity_4).equals(authInfo.optString("type")) ? 1 : 2;
                    JSONObject contactJson = authInfo.optJSONObject("contact");
                    if (contactJson != null) {
                        this.contactNameEdit.setText(contactJson.optString("name"));
                        this.contactJobEdit.setText(contactJson.optString("duty"));
                        setContactPhone(contactJson.optString("mobile"));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that onDestroy does not unregister a receiver that was never created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void initView() {
        this.titleView = findViewById(R.id.tv_title);
        this.titleView.setText(R.string.school_base_write_info);
        // Giving the title focus keeps the EditTexts from taking focus when the screen opens.
        this.titleView.setFocusable(true);
        this.titleView.requestFocus();
        findViewById(R.id.rl_addr).setOnClickListener(this);
        this.countyView = findViewById(R.id.tv_county);
        this.schoolNameLayout = findViewById(R.id.rl_school_name);
        this.schoolNameLayout.setOnClickListener(this);
        this.schoolNameView = findViewById(R.id.tv_school_name);
        this.typeView = findViewById(R.id.tv_type);
        findViewById(R.id.rl_contact_phone).setOnClickListener(this);
        this.contactPhoneView = findViewById(R.id.tv_contact_phone);
        this.modifyPhoneView = findViewById(R.id.tv_modify_phone);
        findViewById(R.id.rl_type).setOnClickListener(this);
        this.contactNameEdit = findViewById(R.id.et_contact_name);
        this.contactJobEdit = findViewById(R.id.et_contact_job);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Both popups are built here, so typePopup exists before rl_type can be clicked.
        // addressAdapter exists before any fetch result arrives.
        initAddressPopup();
        initTypePopup();
    }

    /**
     * 初始化地址
     */
    private void initAddressPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.schools_popupwindow, null);
        addressPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addressPopup.setFocusable(true);
        addressPopup.setBackgroundDrawable(new BitmapDrawable());
        addressPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        addressListView = view.findViewById(R.id.channel_listview);
        nameLayout = view.findViewById(R.id.rl_name);
        View okView = view.findViewById(R.id.tv_ok);
        EditText searchEdit = view.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter gets the keyword even when it is empty. The case-4 fallback reads it
                // back as the school name.
                String keyword = charSequence.toString().trim();
                addressAdapter.setKeyword(keyword);
                if (T.isNotEmpty(keyword)) {
                    // The filter is rebuilt from scratch on every change, keeping rows whose
                    // "name" contains the keyword as a substring.
                    filteredIndexes.clear();
                    for (int index = 0; index < addressData.size(); index++) {
                        try {
                            JSONObject json = addressData.get(index);
                            if (json.optString("name").contains(keyword)) {
                                filteredIndexes.add(index);
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                } else {
                    // An empty keyword clears the filter through the adapter instead of rebuilding
                    // filteredIndexes.
                    addressAdapter.resetFilter();
                }
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch(NullPointerException e){
                }
                // The OK button takes the typed search text as the school name. This lets a school
                // that is missing from the fetched list still be entered.
                schoolName = searchEdit.getText().toString().trim();
                ((TextView)findViewById(R.id.tv_school_name)).setText(schoolName);
                addressPopup.dismiss();
            }
        });
        addressListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        addressListView.setAdapter(addressAdapter = new AddressListAdapter(this, filteredIndexes, addressData));
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row comes from the adapter by its displayed position, so it respects the
                // current filter.
                JSONObject json = (JSONObject) addressAdapter.getItem(position);
                switch (addressLevel) {
                    case 1:
                        // Picking a province or city starts the next fetch. The popup stays open,
                        // and its list is replaced when that fetch returns rows.
                        provinceId = json.optInt("id");
                        provinceName = json.optString("name");
                        new GetAddressListTask(SchoolBaseActivity.this, 2, provinceId).execute();
                        break;
                    case 2:
                        cityId = json.optInt("id");
                        cityName = json.optString("name");
                        new GetAddressListTask(SchoolBaseActivity.this, 3, cityId).execute();
                        break;
                    case 3:
                        countyId = json.optInt("id");
                        countyName = json.optString("name");
                        // The county completes the region, which is shown as
                        // "province-city-county", matching the format that onCreate splits.
                        countyView.setText(provinceName + "-" + cityName + "-" + countyName);
                        addressPopup.dismiss();
                        break;
                    case 4:
                        try{
                            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }catch(NullPointerException e){
                        }
                        // When the adapter returns no row, the current search keyword becomes the
                        // school name.
                        if(json!=null){
                            schoolName = json.optString("name");
                        }else{
                            schoolName = addressAdapter.keyword;
                        }
                        schoolNameView.setText(schoolName);
                        addressPopup.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化学校类型选择框
     */
    private void initTypePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.school_type_popupwindow, null);
        typePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typePopup.setFocusable(true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());

        ((android.widget.Button) view.findViewById(R.id.btn_msg_1)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // These type values are the ones submitInfo checks (above 0) and sends as
                // school_type.
                schoolType = 1;
                typeView.setText(R.string.school_base_public);
                typePopup.dismiss();
            }
        });

        ((android.widget.Button) view.findViewById(R.id.btn_msg_2)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                schoolType = 2;
                typeView.setText(R.string.school_base_private);
                typePopup.dismiss();
            }
        });

        ((android.widget.Button) view.findViewById(R.id.btn_msg_cancle)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                typePopup.dismiss();
            }
        });
    }

    /**
     * Stores the phone and updates its view. The modify label is visible only when a number is
     * set, and INVISIBLE keeps its layout space.
     */
    private void setContactPhone(String mobile) {
        this.contactPhone = mobile;
        if(T.isNotEmpty(contactPhone)){
            contactPhoneView.setText(this.contactPhone);
            modifyPhoneView.setVisibility(View.VISIBLE);
        }else{
            contactPhoneView.setText("");
            modifyPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes this screen when the finish-identify broadcast arrives. Other actions are ignored.
     */
    private final class MyReceiver extends BroadcastReceiver {
        
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Constants.ACTION_FINISH_IDENTIFY.equals(action)) {
                finish();
            }
        }
    }

    /**
     * Fetches one level of the address or school hierarchy in the background. addressType selects
     * the endpoint, and parentId is the id of the chosen parent (0 for provinces).
     */
    private final class GetAddressListTask extends CC.GetArrayTask {
        private final int addressType;
        private final int parentId;

        public GetAddressListTask(Context context, int addressType, int parentId) {
            super(context, "");
            this.addressType = addressType;
            this.parentId = parentId;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            String strUrl = null;
            // Every request is made with the current user id as the sub path.
            final String subPath = Long.toString(AppUtils.getUid());
            final Map<String, String> parames = new ArrayMap<>();
            switch (addressType) {
                case 1:
                    strUrl = WeiBoData.request(subPath, "/v1/weibo/get_province_list", null);
                    break;
                case 2:
                    // parentId is sent as a decimal string under the parameter name for its parent
                    // level.
                    parames.put("province_id", parentId + "");
                    strUrl = WeiBoData.request(subPath, "/v1/weibo/get_city_list", parames);
                    break;
                case 3:
                    parames.put("city_id", parentId + "");
                    strUrl = WeiBoData.request(subPath, "/v1/weibo/get_area_list", parames);
                    break;
                case 4:
                    parames.put("area_id", parentId + "");
                    strUrl = WeiBoData.request(subPath, "/v1/weibo/get_school_list", parames);
                    break;
                // An unknown type returns null without making a request.
                default:
                    return null;
            }

            // The rows are read from the "data_list" array of the response.
            return parseArray(strUrl, "data_list");
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            // A result that is not a non-empty array changes nothing. The level, the rows and the
            // popup stay as they were.
            if(T.isNotEmptyArray(result)) {
                addressLevel = addressType;
                addressData.clear();
                CqObjectUtils.appendJsonArray(addressData, result);
                addressAdapter.resetFilter();
                addressAdapter.notifyDataSetChanged();
                // The free-text name row appears only at the school level, where typing a custom
                // name is allowed.
                nameLayout.setVisibility(addressLevel == 4 ? View.VISIBLE : View.GONE);
            // The popup is opened only for levels 1 and 4. Levels 2 and 3 arrive while it is
            // already open from the province step, so only its list changes.
            if (addressLevel == 4) {
                addressPopup.showAtLocation((View) SchoolBaseActivity.this.findViewById(R.id.tv_title), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if(addressLevel==1){
                addressPopup.showAsDropDown(SchoolBaseActivity.this.findViewById(R.id.tv_title));
            }
            }
        }
    }

}

/*
 * Shows the safety settings screen for one bound card, named by the device_id, person_id,
 * nick_name and device_type intent extras. On create it loads the current settings with
 * GetSetTask. The push checkbox and the locate-rate picker each send one changed value through
 * UpdateSetTask. A confirmed unbind runs UnbindTask, which drops the card from the local account
 * cache and finishes with result 5. Every request sends deviceId as card_no and personId as
 * child_uid, so those fields must be set before any task starts.
 */
package com.drarotix.qun.activity.safe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.DeviceItem;
import com.drarotix.qun.activity.safe.model.FamilyItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SafeSetActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private View unbindDeviceLayout, aboutLayout, familyLayout, addDeviceLayout, locateRateLayout;
    private TextView locateRateText;
    /**
     * Indexed by report_period, so an option's position is the value sent to and read from the
     * server.
     */
    private String[] locateRateOptions;
    private String deviceId, personId, nickName;
    /**
     * Defaults to 0 when the extra is absent; 1 hides the locate-rate row, and the value is sent
     * as card_type on unbind.
     */
    private int deviceType;
    private CheckBox schoolRecordPushCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_set);
        deviceId = getIntent().getStringExtra("device_id");
        personId = getIntent().getStringExtra("person_id");
        nickName = getIntent().getStringExtra("nick_name");
        deviceType = getIntent().getIntExtra("device_type", 0);
        initViews();
        // Must be loaded before GetSetTask starts, because its onPostExecute indexes into this
        // array.
        locateRateOptions = getResources().getStringArray(R.array.locate_rate_array);
        new GetSetTask(this).execute(new Void[0]);
    }

    private void initViews() {
        unbindDeviceLayout = findViewById(R.id.unbind_device_layout);
        aboutLayout = findViewById(R.id.about_layout);
        familyLayout = findViewById(R.id.family_layout);
        addDeviceLayout = findViewById(R.id.add_device_layout);
        locateRateLayout = findViewById(R.id.locate_rate_layout);
        unbindDeviceLayout.setOnClickListener(this);
        addDeviceLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        locateRateLayout.setOnClickListener(this);

        locateRateText = findViewById(R.id.locate_rate_txt);//定位频率
        schoolRecordPushCheckBox = findViewById(R.id.school_record_push_cbx);//是否推送到校通道
        if (deviceType == 1) {
            locateRateLayout.setVisibility(View.GONE);
        }
        List<FamilyItem> familyList = CacheMyAccountInfo.getFamilyList(this, mLava.getUid());
        List<FamilyItem> othersDeviceList = CacheMyAccountInfo.getOthersFamilyList(this, mLava.getUid());
        // When the user has no family of their own but belongs to others' families, only the about
        // and family rows stay visible.
        if (familyList.size() == 0 && othersDeviceList.size() > 0) {
            unbindDeviceLayout.setVisibility(View.GONE);
            addDeviceLayout.setVisibility(View.GONE);
            locateRateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        HashMap<String, String> params = new HashMap<>();
        // Only is_push is put here; UpdateSetTask adds card_no and child_uid before sending.
        params.put("is_push", checked ? "1" : "0");
        new UpdateSetTask(this, params).execute(new Void[0]);
    }

    /**
     * Removes the first cached entry whose id equals deviceId. It checks the user's own device
     * list first, then each family's device list, saves only the list it changed and stops. If
     * nothing matches, nothing is saved.
     */
    private void removeDeviceFromCache() {
        List<DeviceItem> mineDeviceList = CacheMyAccountInfo.getMyDeviceList(this, mLava.getUid());
        for (int i = 0; i < mineDeviceList.size(); i++) {
            if (mineDeviceList.get(i).getDeviceId().equals(deviceId)) {
                mineDeviceList.remove(i);
                CacheMyAccountInfo.saveMyDeviceList(this, mLava.getUid(), mineDeviceList);
                return;
            }
        }
        List<FamilyItem> familyList = CacheMyAccountInfo.getFamilyList(this, mLava.getUid());
        for (int i = 0; i < familyList.size(); i++) {
            List<DeviceItem> deviceItemList = familyList.get(i).getDeviceList();
            for (int k = 0; k < deviceItemList.size(); k++) {
                if (deviceItemList.get(k).getDeviceId().equals(deviceId)) {
                    deviceItemList.remove(k);
                    CacheMyAccountInfo.saveFamilyList(this, mLava.getUid(), familyList);
                    return;
                }
            }
        }
    }

    private void showUnbindDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        String info = String.format(getString(R.string.safe_xnw_unbind_info), nickName);
        SpannableString spannableString = new SpannableString(info);
        // indexOf finds the first occurrence, so only that copy of the nickname is coloured.
        int startIndex = info.indexOf(nickName);
        int endIndex = startIndex + nickName.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffaa33)), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setMessage(spannableString);
        builder.setPositiveButton(getString(R.string.safe_xnw_unbind_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                // The unbind request is sent only from the positive button.
                new UnbindTask(SafeSetActivity.this).execute(new Void[0]);
            }
        });
        builder.setNegativeButton(getString(R.string.safe_xnw_unbind_negative), null);
        builder.create().show();
    }

    private void showLocateRateDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(locateRateOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int pos) {
                // The label changes at once, before the server replies. Choosing the third item
                // sends report_period "2".
                locateRateText.setText(locateRateOptions[pos]);
                HashMap<String, String> params = new HashMap<>();
                params.put("report_period", String.valueOf(pos));
                new UpdateSetTask(SafeSetActivity.this, params).execute(new Void[0]);
            }
        });
        builder.create().show();
    }

    /**
     * Posts card_no and child_uid to /api/get_card_setting. The returned status is 0 on success,
     * and the reply is then read from mJson.
     */
    class GetSetTask extends CC.AsyncQueryTask {

        public GetSetTask(Context ctx) {
            super(ctx);
        }

        protected Integer requestSettings(Void... nothings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("card_no", deviceId);
            params.put("child_uid", personId);
            return get(WeiBoData.requestApi("" + (mLava.getUid()), "/api/get_card_setting", params));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestSettings(params);
        }

        @Override
        protected void onPostExecute(final Integer status) {
            super.onPostExecute(status);
            if (status == 0) {
                JSONObject json = mJson.optJSONObject("card_setting");
                if (json != null) {
                    // A missing report_period or is_push falls back to 1.
                    int reportPeriod = json.optInt("report_period", 1);
                    final int isPush = json.optInt("is_push", 1);
                    schoolRecordPushCheckBox.setChecked(isPush == 1);
                    // Attached after setChecked so that applying the loaded value does not send an
                    // update back to the server.
                    schoolRecordPushCheckBox.setOnCheckedChangeListener(SafeSetActivity.this);
                    // Values above 3 are shown as option 1; for example, a stored 5 displays
                    // locateRateOptions[1].
                    if (reportPeriod > 3) {
                        reportPeriod = 1;
                    }
                    locateRateText.setText(locateRateOptions[reportPeriod]);
                }
            }
        }
    }

    class UpdateSetTask extends CC.AsyncQueryTask {
        /**
         * The caller's map is changed in place: card_no and child_uid are added to it when the
         * request runs.
         */
        HashMap<String, String> params;

        public UpdateSetTask(Context ctx, HashMap<String, String> params) {
            super(ctx);
            this.params = params;
        }

        protected Integer requestUpdate(Void... nothings) {
            params.put("card_no", deviceId);
            params.put("child_uid", personId);
            return get(WeiBoData.requestApi("" + (mLava.getUid()), "/api/set_card_setting", params));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestUpdate(params);
        }

        @Override
        protected void onPostExecute(final Integer status) {
            super.onPostExecute(status);
            if (status == 0) {
                Toast.makeText(SafeSetActivity.this, getString(R.string.safe_xnw_update_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts card_no, child_uid and card_type to /api/unbind_card. On status 0 it updates the
     * cache, shows a toast and closes the screen.
     */
    class UnbindTask extends CC.AsyncQueryTask {
        public UnbindTask(Context ctx) {
            super(ctx);
        }

        protected Integer requestUnbind(Void... nothings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("card_no", deviceId);
            params.put("child_uid", personId);
            params.put("card_type", String.valueOf(deviceType));
            return get(WeiBoData.requestApi("" + (mLava.getUid()), "/api/unbind_card", params));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestUnbind(params);
        }

        @Override
        protected void onPostExecute(final Integer status) {
            super.onPostExecute(status);
            if (status == 0) {
                removeDeviceFromCache();
                Toast.makeText(SafeSetActivity.this, getString(R.string.safe_xnw_unbind_success), Toast.LENGTH_SHORT).show();
                // Result code 5 tells the calling screen that this card was unbound.
                setResult(5);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == unbindDeviceLayout.getId()) {
            showUnbindDialog();
        } else if (v.getId() == aboutLayout.getId()) {
            startActivity(new Intent(this, SafeAboutActivity.class));
        } else if (v.getId() == familyLayout.getId()) {
            startActivity(new Intent(this, SafeFamilyActivity.class));
        } else if (v.getId() == addDeviceLayout.getId()) {
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(this, SafeSelectDevicesActivity.class), 1);
        } else if (v.getId() == locateRateLayout.getId()) {
            showLocateRateDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Result code 6 passes on to the caller that the device-selection screen finished
                // with RESULT_OK.
                setResult(6);
                finish();
            }
        }
    }
}

/*
 * Shows the school identity details passed in the launching Intent for review, with an agreement
 * link and a checkbox that enables or disables the confirm button. onCreate copies the extras into
 * fields, and initViews fills the labels from them. Confirm runs SubmitTask, which posts the same
 * fields to submit_school_info. On result 0 it opens IdentityProcessActivity, finishes, and
 * broadcasts ACTION_SCHOOL_INFO_SUBMITTED. "Modify" only finishes this screen.
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;

import java.util.Map;

/**
 * 填写信息后 预览信息
 */
public final class IdentityInfoPreviewActivity extends BaseActivity implements View.OnClickListener {
    private String identityId;
    private String qunId;
    private TextView titleView;
    private ImageView checkbox;
    /**
     * Starts true, so the first checkbox click switches the image to off and disables confirm;
     * each later click flips both back.
     */
    boolean checked = true;
    private TextView confirmView;
    private TextView agreementView;
    private TextView modifyView;
    private int schoolType;
    private String province, city, county, schoolName, contactName, contactPhone, contactJob;
    /**
     * The numeric county id is what gets submitted as county_code; the county name is only
     * displayed.
     */
    private int countyId;
    private TextView jobView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_checkbox:
                // The new state is chosen from the old value of checked, and the flag flips only
                // after the image and button are updated.
                if (checked) {
                    checkbox.setImageResource(R.drawable.quick_register_off);
                    confirmView.setEnabled(false);
                } else {
                    checkbox.setImageResource(R.drawable.quick_register_on);
                    confirmView.setEnabled(true);
                }
                checked = !checked;
                break;
            case R.id.tv_to_right:
                finish();
                break;
            case R.id.tv_confirm:
                // Each confirm click creates and runs a new task instance.
                SubmitTask submitTask = new SubmitTask(this);
                submitTask.execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_info_preview);
        Intent intent = getIntent();
        identityId = intent.getStringExtra("id");
        qunId = intent.getStringExtra("qunid");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        // A missing county_id extra reads as 0 and is later submitted as "0".
        countyId = intent.getIntExtra("county_id", 0);
        county = intent.getStringExtra("county");
        schoolName = intent.getStringExtra("name");
        // Only the value 1 selects the first property label and the submitted property "1"; every
        // other value, including the missing default 0, maps to the second label and "0".
        schoolType = intent.getIntExtra("school_type", 0);
        contactName = intent.getStringExtra("contact_name");
        contactPhone = intent.getStringExtra("contact_phone");
        contactJob = intent.getStringExtra("contact_job");
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.XNW_IdentityInfoPreviewActivity_1));
        agreementView = findViewById(R.id.tv_accept_agreement);
        String agreement = getString(R.string.XNW_IdentityInfoPreviewActivity_2);
        // The school name and passport are encoded with Uri.encode, and the login uid is appended
        // as a number. The agreement string becomes the anchor text of this link.
        String url = "<a href=\"" + "https://portal.example/schoolauthenticate/?act=view_agreement&tab=agreement&sch_name=" + Uri.encode(schoolName)+ "&gid="+AppUtils.getLoginUid()+"&passport="+Uri.encode(AppUtils.getPassport())+ "\">" + agreement + "</a>";
        String html = getString(R.string.XNW_IdentityInfoPreviewActivity_3)+ url;
        ValueUtil.logDebug(html);
        // The string is parsed as HTML, turning the anchor into a link span; LinkMovementMethod on
        // the next line makes it clickable.
        TextViewUtilKt.setHtmlText(agreementView, html);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        modifyView = findViewById(R.id.tv_to_right);
        modifyView.setText(getString(R.string.modify));
        modifyView.setVisibility(View.VISIBLE);
        modifyView.setOnClickListener(this);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        checkbox = findViewById(R.id.iv_checkbox);
        checkbox.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_school_name)).setText(schoolName);
        ((TextView) findViewById(R.id.tv_property)).setText(schoolType == 1 ? getString(R.string.XNW_IdentityInfoPreviewActivity_4) : getString(R.string.XNW_IdentityInfoPreviewActivity_5));
        ((TextView) findViewById(R.id.tv_address)).setText(province + "-" + city + "-" + county);
        ((TextView) findViewById(R.id.tv_person_name)).setText(contactName);
        ((TextView) findViewById(R.id.tv_mobile_number)).setText(contactPhone);
        // The contact job is shown as passed in, with no fallback when the extra is missing.
        jobView = findViewById(R.id.tv_contact_job);
        jobView.setText(contactJob);
    }

    public final class SubmitTask extends CommonTasks.QueryTask {
        public SubmitTask(Context context) {
            // An empty description string is passed to the QueryTask base.
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Map<String, String> map = new ArrayMap<>();
            // The int is turned into text by concatenation; for example, 130102 becomes "130102".
            map.put("county_code", countyId+"");
            map.put("sch_name", schoolName);
            map.put("property", schoolType == 1 ? "1" : "0");
            map.put("name", contactName);
            map.put("mobile", contactPhone);
            map.put("duty", contactJob);
            // qid and id are added only when non-empty, so the request carries them just when the
            // launching Intent supplied them.
            if (ValueUtil.isNotEmpty(qunId)) {
                map.put("qid", qunId);
            }
            if (ValueUtil.isNotEmpty(identityId)) {
                map.put("id", identityId);
            }
            // The Integer returned here is handed to onPostExecute, where 0 is treated as success.
            return get(WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/submit_school_info", map));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // On any non-zero result the screen stays open, so the user can confirm again.
            if (integer == 0) {
                Intent intent = new Intent();
                intent.setClass(IdentityInfoPreviewActivity.this, IdentityProcessActivity.class);
                startActivity(intent);
                finish();
                // Other screens registered for this action are told that the school info was
                // submitted.
                Intent filterIntent = new Intent(Constants.ACTION_SCHOOL_INFO_SUBMITTED);
                sendBroadcast(filterIntent);
            }
        }
    }
}

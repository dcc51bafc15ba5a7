/*
 * Shows the school-authentication data that arrives as intent extras on a read-only confirmation
 * screen, with an agreement link and a checkbox. The checkbox enables or disables the confirm
 * button. Confirm runs SubmitTask, which posts the data to "/api/submit_school_info". When the
 * result is 0, the task opens IdentityProcessActivity, finishes this screen and sends the
 * ACTION_SCHOOL_AUTH_OK broadcast. The "modify" button only finishes the screen and returns to the
 * previous one.
 */
package com.drarotix.qun.identifyschool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.util.HashMap;
import java.util.Map;

public class IdentityInfoPreviewActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_accept_agreement;
    private TextView tv_to_right;
    private TextView tv_confirm;
    private ImageView iv_checkbox;
    private String mSchoolName;
    private String mProvince;
    private String mCity;
    private String mCounty;
    private String mQunId;
    private String mTableId;
    private String mContactName;
    private String mContactPhone;
    private String mContactJob;
    private int mSchoolType;
    private int mCountyId;
    private TextView tv_contact_job;
    /**
     * Starts as true so confirm begins enabled, and each checkbox tap flips it in onClick.
     */
    boolean isChecked = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_info_preview);
        Intent intent = getIntent();
        mTableId = intent.getStringExtra("id");
        mQunId = intent.getStringExtra("qunid");
        mProvince = intent.getStringExtra("province");
        mCity = intent.getStringExtra("city");
        // Missing int extras default to 0, which sends a county code of "0" and shows the school
        // as non-public.
        mCountyId = intent.getIntExtra("county_id", 0);
        mCounty = intent.getStringExtra("county");
        mSchoolName = intent.getStringExtra("name");
        mSchoolType = intent.getIntExtra("school_type", 0);
        mContactName = intent.getStringExtra("contact_name");
        mContactPhone = intent.getStringExtra("contact_phone");
        mContactJob = intent.getStringExtra("contact_job");
        initViews();
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("学校认证信息");
        
        tv_accept_agreement = findViewById(R.id.tv_accept_agreement);
        String colorfulTitle = "<font color='#ff5500'>《学校合作协议》</font>" ;//颜色要使用#ff5500的字符表示
        // Builds an HTML anchor whose query carries the URL-encoded school name, the gid and the
        // URL-encoded passport value, with the coloured title as the link text.
        StringBuilder sb = new StringBuilder();
        sb.append("<a href=\"").append("https://portal.example/schoolauthenticate/?act=view_agreement&tab=agreement")
                .append("&sch_name="+ Uri.encode(mSchoolName))
                .append("&gid="+ lava.GetMyGid())
                .append("&passport="+ Uri.encode(lava.GetPassport()))
                .append("\">")//colorfulTitle放在a标签中
                .append(colorfulTitle).append("</a>");
        String finalText = "<font color='#000000'>我已阅读并接受</font>" + sb.toString();
        tv_accept_agreement.setText(Html.fromHtml(finalText));
        // LinkMovementMethod is what makes the anchor inside the Html.fromHtml text clickable.
        tv_accept_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        
        tv_to_right = findViewById(R.id.tv_to_right);
        tv_to_right.setText("修改");
        tv_to_right.setVisibility(View.VISIBLE);
        tv_to_right.setOnClickListener(this);
        
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        
        iv_checkbox = findViewById(R.id.iv_checkbox);
        iv_checkbox.setOnClickListener(this);
        
        TextView tv_school_name = findViewById(R.id.tv_school_name);
        tv_school_name.setText(mSchoolName);
        
        TextView tv_property = findViewById(R.id.tv_property);
        // Only type 1 counts as public, and every other value is shown as non-public.
        tv_property.setText(mSchoolType == 1 ? "公立" : "非公立");
        
        TextView tv_address = findViewById(R.id.tv_address);
        // Concatenation writes a missing extra as the text "null" in this address.
        tv_address.setText(mProvince + "-" + mCity +"-" + mCounty);
        
        TextView tv_person_name = findViewById(R.id.tv_person_name);
        tv_person_name.setText(mContactName);
        TextView tv_mobile_number = findViewById(R.id.tv_mobile_number);
        tv_mobile_number.setText(mContactPhone);
        tv_contact_job = findViewById(R.id.tv_contact_job);
        tv_contact_job.setText(mContactJob);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_confirm:
            new SubmitTask(this).execute();
            break;
        case R.id.iv_checkbox:
            // Changes the checkbox image and the confirm button's enabled state together, so
            // confirm can only be tapped while the box is checked.
            if (isChecked) {
                iv_checkbox.setImageResource(R.drawable.quick_register_off);
                tv_confirm.setEnabled(false);
            } else {
                iv_checkbox.setImageResource(R.drawable.quick_register_on);
                tv_confirm.setEnabled(true);
            }
            isChecked = !isChecked;
            break;
        case R.id.tv_to_right:
            finish();
            
            break;

        default:
            break;
        }
    }

    public class SubmitTask extends CC.QueryTask {
        public SubmitTask(Context c) {
            super(c, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Every value is sent as a string, and "property" is reduced to "1" for public or "0"
            // for anything else.
            Map<String, String> map = new HashMap<String, String>();
            map.put("county_code", mCountyId+"");
            map.put("sch_name", mSchoolName);
            map.put("property", mSchoolType == 1 ? "1" : "0");//0非公立 1公立
            map.put("name", mContactName);
            map.put("mobile", mContactPhone);
            map.put("duty", mContactJob);
            // qid and id are sent only when T.valid accepts them.
            if(T.valid(mQunId)) {
                map.put("qid", mQunId);
            }
            if(T.valid(mTableId)) {
                map.put("id", mTableId);
            }
            String jsonString = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
                    "/api/submit_school_info", map);
            return get(jsonString);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Result 0 is the success code, and no action is taken on any other result.
            if (result == 0) {
                Intent it = new Intent();
                it.setClass(IdentityInfoPreviewActivity.this, IdentityProcessActivity.class);
                startActivity(it);
                // The broadcast is sent after finish() from this same task callback, so it still
                // goes out after the screen is closing.
                finish();
                Intent intent = new Intent(Constants.ACTION_SCHOOL_AUTH_OK);
                sendBroadcast(intent);
            }
        }
    }
}

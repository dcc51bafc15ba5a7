/*
 * Shows the outcome of creating a class group, using the JSON string in the data extra and the
 * school name extra. It offers icon upload, entering the group and sharing. initView runs first in
 * onCreate because it sets qid, which UploadQunIcon and QunShare receive when they are
 * constructed. An uploaded icon replaces the placeholder and makes the icon area unclickable, and
 * entering the group closes this screen with RESULT_OK.
 */
package com.drarotix.qun.create.schoolnode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.IEnterQunListener;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建班级群成功页面
 */

public final class CreateClassSuccessActivity extends BaseActivity implements View.OnClickListener {
    private UploadQunIcon uploader;

    private QunShare share;

    /**
     * Comes from the qid field of the response, or is empty when that field is absent.
     */
    private String qid;

    private View iconLayout;
    private AsyncImageView iconImage;
    private AsyncImageView setIconImage;

    /**
     * Called once the group has been entered. It hands OK back so the caller chain can close.
     */
    private final IEnterQunListener enterListener = new IEnterQunListener() {
        @Override
        public void onEntered() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qun_success);
        initView();

        findViewById(R.id.enter_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);

        uploader = new UploadQunIcon(this, qid);
        uploader.setUploadListener(new UploadQunIcon.UploadListener() {
            @Override
            public void onIconUploaded(String iconUrl) {
                // After an upload the placeholder is hidden and the area cannot be tapped again,
                // so the picker opens at most once per successful upload.
                setIconImage.setVisibility(View.GONE);
                iconImage.setPicture(iconUrl);
                iconLayout.setClickable(false);
            }
        });
        share = new QunShare(this, qid);
    }

    private void initView() {
        String result = getIntent().getStringExtra("data");
        String school = getIntent().getStringExtra("school");
        // A missing school extra becomes an empty string so the format call shows nothing instead
        // of "null".
        if (TextUtils.isEmpty(school)) {
            school = "";
        }
        try {
            iconLayout = findViewById(R.id.icon_layout);
            iconLayout.setOnClickListener(this);
            iconImage = findViewById(R.id.icon_img);
            setIconImage = findViewById(R.id.set_icon_img);

            TextView nameTxt = findViewById(R.id.name_txt);
            TextView teacherTxt = findViewById(R.id.teacher_txt);
            TextView qidTxt = findViewById(R.id.qid_txt);
            TextView schoolTxt = findViewById(R.id.school_txt);

            // If the response text cannot be parsed, the catch below skips the rest of this block,
            // so the texts stay as in the layout and qid stays unset.
            JSONObject object = new JSONObject(result);
            String qname = object.optString("qname", "");
            String inviteCode = object.optString("invite_code", "");
            nameTxt.setText(qname);
            String mobile = "";

            JSONObject headTeacher = object.optJSONObject("headteacher");
            if (headTeacher != null) {
                String teacher = headTeacher.optString("nickname", "");
                teacherTxt.setText(String.format(getString(R.string.bzr_ts_str), teacher));

                //手机号
                mobile = headTeacher.optString("mobile", "");
                // Masks the middle four digits of an 11-character number. For example,
                // "12345678901" becomes "123****8901". Numbers of any other length are shown as
                // they are.
                if (mobile.length() == 11) {
                    mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                }
            }

            qid = object.optString("qid", "");
            qidTxt.setText(String.format(getString(R.string.qh_ts_str), qid));
            schoolTxt.setText(String.format(getString(R.string.ssxx_ts_str), school));
            TextView descTxt = findViewById(R.id.desc_txt);
            // Without a mobile number the str2 text is filled with qid and invite code; with one
            // the other text gets the mobile and the invite code.
            if (TextUtils.isEmpty(mobile)) {
                String str = getString(R.string.cjcg_txt_str2);
                // The fixed locale keeps the formatting of this text the same whatever the device
                // language.
                TextViewUtilKt.setTextSafe(descTxt, String.format(Locale.CHINESE, str, qid, inviteCode));
            } else {
                String str = getString(R.string.cjcg_txt_str);
                TextViewUtilKt.setTextSafe(descTxt, String.format(Locale.CHINESE, str, mobile, inviteCode));
            }

        } catch (JSONException e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the uploader handles the one from its own icon picker.
        uploader.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_layout:
                uploader.showIconPicker();
                break;
            case R.id.enter_btn:
                StartActivityUtils.enterQunByNameWithListener(CreateClassSuccessActivity.this, qid, enterListener);
                break;
            case R.id.share_btn:
                share.share();
                break;
            default:
                break;
        }
    }
}

/*
 * Re-verifies the third-party account held in the stored OauthData before a password is set for a
 * third-party login. Tapping confirm either starts a ShareSDK authorization for a "qq", "weibo" or
 * "weixin" record, or opens OauthActivity with the stored URL for any other type or when the
 * platform lookup gives null. A successful web result carries an id and a password, which are sent
 * through LoginTask. On login success SetPwd4ThirdLoginActivity is opened with the old password,
 * and when it returns RESULT_OK this activity returns RESULT_OK too and finishes.
 */
package com.drarotix.qun.activity.login2.password;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.OauthActivity;
import com.drarotix.qun.activity.login2.task.LoginTask;
import com.drarotix.qun.activity.login2.thirdlogin.OauthData;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyThird2Activity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Codes that verifyThird writes into platformIndex when a ShareSDK platform is used; the web
     * flow writes 3 directly.
     */
    private final int qqCode = 0;
    private final int sinaCode = 1;
    private final int weixinCode = 2;
    private String[] platformNames = new String[]{"qq", "sina", "weixin", "eduyun"};
    private int platformIndex; // 0: qq, 1: sina, 2: weixin, 3: eduyun
    private TextView targetText;
    private Button confirmButton;
    /**
     * Filled from the OauthActivity result under request code 1; oldPwd is sent with the login and
     * then handed to SetPwd4ThirdLoginActivity as the old_pwd extra.
     */
    private String loginId;
    private String oldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_third);

        // Views must be bound first, because showBoundName writes into targetText.
        initViews();
        showBoundName();
    }

    private void showBoundName() {
        OauthData data = new OauthData();
        // getLocal is given the instance itself as its second argument; the name shown below is
        // read from that same instance after the call.
        data.getLocal(this, data);
        // str_binded_hint is used as a format string, with the stored name as its argument.
        targetText.setText(String.format(getString(R.string.str_binded_hint), data.name));
    }

    private void initViews() {
        targetText = findViewById(R.id.tv_target);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                verifyThird();
                break;
            default:
                break;
        }
    }

    /**
     * 验证第三方
     */
    private void verifyThird() {
        // The SDK is initialised on every tap, before any getPlatform call below.
        ShareSDK.initSDK(this);

        OauthData data = new OauthData();
        data.getLocal(this, data);
        String type = data.type;
        // Each branch returns once authorization starts. If a type matches but its platform lookup
        // gives null, the later type checks cannot match, so control reaches the web flow at the
        // end; for example, type "qq" with no QQ platform ends in OauthActivity with platformIndex
        // 3.
        if ("qq".equals(type)) {
            QQ qq = (QQ) ShareSDK.getPlatform(this, QQ.NAME);
            if (qq != null) {
                platformIndex = qqCode;
                // The authorization outcome comes back to this activity's onComplete, onError or
                // onCancel.
                qq.setPlatformActionListener(this);
                qq.authorize();
                return;
            }
        }

        if ("weibo".equals(type)) {
            SinaWeibo sina = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
            if (sina != null) {
                platformIndex = sinaCode;
                sina.setPlatformActionListener(this);
                sina.authorize();
                return;
            }
        }

        if ("weixin".equals(type)) {
            Wechat weixin = (Wechat) ShareSDK.getPlatform(this, Wechat.NAME);
            if (weixin != null) {
                platformIndex = weixinCode;
                weixin.setPlatformActionListener(this);
                weixin.authorize();
                return;
            }
        }

        // Reached for any other type, for a null type, or when a platform lookup gave null.
        platformIndex = 3;
        Intent intent = new Intent(this, OauthActivity.class);
        intent.putExtra("url", data.url);
        // Request code 1 is handled in onActivityResult by logging in with the returned
        // credentials.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            // Codes 0 and 2 both come back from SetPwd4ThirdLoginActivity, started by
            // verifyListener and loginListener respectively; either one ends this activity with
            // RESULT_OK.
            if (requestCode == 0) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 1) {
                // With no result Intent no login is attempted, and the activity stays open.
                if (data != null) {
                    loginId = data.getStringExtra("_id");
                    oldPwd = data.getStringExtra("_ap");
                    // Passes an empty dialog message and false for cancelable; loginListener
                    // carries the flow on.
                    new LoginTask("", false, this, loginListener, loginId, oldPwd).execute();
                }
            } else if (requestCode == 2) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 验证第三方账号
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String accessToken = platform.getDb().getToken();
        String openId = platform.getDb().getUserId();
        String expireTime = String.valueOf(platform.getDb().getExpiresTime());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Handles the LoginTask for the web flow. Only the UI-thread success path acts: it opens the
     * password screen with the oldPwd kept from the OauthActivity result, under request code 2.
     */
    private OnWorkflowListener loginListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {

        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Intent intent = new Intent();
            intent.putExtra("old_pwd", oldPwd);
            intent.setClass(VerifyThird2Activity.this, SetPwd4ThirdLoginActivity.class);
            startActivityForResult(intent, 2);
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int ret, String msg) {

        }
    };
    /**
     * Works like loginListener, but it takes the old password from the response's oldpasswd field
     * and uses request code 0.
     */
    private OnWorkflowListener verifyListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {

        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Intent intent = new Intent();
            intent.putExtra("old_pwd", json.optString("oldpasswd"));
            intent.setClass(VerifyThird2Activity.this, SetPwd4ThirdLoginActivity.class);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int ret, String msg) {

        }
    };
}

/*
 * Re-verifies the user through the third-party account bound to them before allowing a new
 * password. The binding type, display name and web URL come from OauthData in preferences. Confirm
 * tries the matching ShareSDK platform authorization, and otherwise opens OauthActivity for a web
 * flow. That flow's result carries an id and an access point, which LoginTask sends to the server.
 * On login success the access point is passed to SetPwd4ThirdLoginActivity, and when that screen
 * succeeds this one returns RESULT_OK too.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.OauthActivity;
import com.drarotix.qun.activity.settings.modify.task.LoginTask;
import com.drarotix.qun.activity.settings.modify.thirdlogin.OauthData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class VerifyThird2Activity extends BaseActivity implements PlatformActionListener {
    private TextView tvTarget;

    /**
     * Set from the web-flow result just before LoginTask starts, and read by the login success
     * callback.
     */
    private String accessPoint;

    private final ActivityResultLauncher resultLauncher;

    private final OnWorkflowListener loginListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // The stored access point becomes the "old_pwd" input of the next screen.
            resultLauncher.launch(accessPoint);
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int code, final String errorMsg) {

        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {

        }
    };

    public VerifyThird2Activity() {
        resultLauncher = registerForActivityResult(new SetPwd4ThirdLoginActivity.ResultContract(),
                this::onSetPwdResult);
    }

    private void onConfirmClick(final View v) {
        startAuth();
    }

    /**
     * A true result means SetPwd4ThirdLoginActivity saved the password, so RESULT_OK is passed on
     * to this screen's caller.
     */
    private void onSetPwdResult(final Boolean result) {
        if (result) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initView() {
        tvTarget = findViewById(R.id.tv_target);
        final Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void showBindHint() {
        final OauthData data = new OauthData();
        data.loadFromPrefs(this, data);

        // The bound account's name is formatted into the hint string so the user sees which
        // account will be used.
        final String text = String.format(getString(R.string.str_binded_hint), data.name);
        tvTarget.setText(text);
    }

    private void startAuth() {
        final OauthData data = new OauthData();
        data.loadFromPrefs(this, data);
        final String type = data.type;

        // Each type returns after starting authorize. If the type matches none of the three, or
        // the platform lookup gives null, control falls through to the web flow. For example, type
        // "qq" with no QQ platform fails the weibo and weixin checks and opens OauthActivity.
        if ("qq".equals(type)) {
            final Platform plat = (QQ) ShareSDK.getPlatform(QQ.NAME);
            if (plat != null) {
                plat.setPlatformActionListener(this);
                plat.authorize();
                return;
            }
        }

        if ("weibo".equals(type)) {
            final Platform plat = (SinaWeibo) ShareSDK.getPlatform(SinaWeibo.NAME);
            if (plat != null) {
                plat.setPlatformActionListener(this);
                plat.authorize();
                return;
            }
        }

        if ("weixin".equals(type)) {
            final Platform plat = (Wechat) ShareSDK.getPlatform(Wechat.NAME);
            if (plat != null) {
                plat.setPlatformActionListener(this);
                plat.authorize();
                return;
            }
        }

        final Intent intent = new Intent(this, OauthActivity.class);
        intent.putExtra("url", data.url);

        // Request code 1 routes the answer to the login branch of onActivityResult.
        final int code = 1;
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A RESULT_OK with request code 0 closes this screen with RESULT_OK without a login.
            if (requestCode == 0) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 1) {
                // Without result data there is no id or access point, so nothing is sent.
                if (data != null) {
                    final String id = data.getStringExtra("_id");
                    accessPoint = data.getStringExtra("_ap");
                    new LoginTask("", false, this, loginListener, id, accessPoint).execute();
                }
            }
        }
    }

    /////// 以下是登录验证相关内容 /////////////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_third);

        initView();
        showBindHint();

        // Runs in onCreate, before the confirm button can be clicked, so the SDK is initialised
        // before startAuth uses it.
        MobSDK.init(this);
    }

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap hashMap) {

    }

    @Override
    public void onError(final Platform platform, final int action, final Throwable throwable) {
        // Only logs the error; this screen gives the user no feedback on authorization errors.
        AppUtils.logError("Login3", "onError " + throwable.getLocalizedMessage());
    }

    @Override
    public void onCancel(final Platform platform, final int action) {

    }

}

package com.drarotix.qun.activity.settings.modify.password;

import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.R;

import org.json.JSONObject;

public class VerifyCodeAccountNewPwdActivity extends VerifyCodeAccountBaseActivity
        implements VerifyCodeAccountBaseActivity.OnNextListener {
    @Override
    public void onNext(JSONObject json) {
        int errCode=json.optInt("errcode");
        if (errCode==0) {
            Intent intent=new Intent();
            intent.setClass(VerifyCodeAccountNewPwdActivity.this, SetPwd4NewActivity.class);
            intent.putExtra("str", accountEdit.getText().toString().trim());//account
            intent.putExtra("code", codeEdit.getText().toString().trim());//验证码
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK && requestCode==0) {
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        titleView.setText(R.string.str_title_verify);
        isLogin=false;
        codeType="account_security";
        setOnNextListener(this);
    }
}

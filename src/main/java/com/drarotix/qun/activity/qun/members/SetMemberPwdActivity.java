/*
 * Screen for setting a class member's password. start packs the class and user ids into the
 * intent. The confirm text in the title bar reads the trimmed password and runs SetPwd, which
 * posts qid, uid and password to the set_qun_member_passwd endpoint. The screen finishes only when
 * the success response carries errcode 0.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.PasswordDialogUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 设置班级成员密码
 */
public final class SetMemberPwdActivity extends BaseActivity
        implements View.OnClickListener{

    public static void start(Context ctx, long qid, long uid) {
        Intent intent = new Intent(ctx, SetMemberPwdActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("uid", uid);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_member_pwd);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.str_auto_0141));
        findViewById(R.id.rl_right).setVisibility(View.VISIBLE);

        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(getString(R.string.XNW_AddAllFriendActivity_4));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The password and ids are read on every click; the ids default to 0 if the extras are
        // missing.
        String pwd = ((EditText) findViewById(R.id.et_pwd)).getText().toString().trim();
        long qid = getIntent().getLongExtra("qid", 0);
        long uid = getIntent().getLongExtra("uid", 0);

        switch (v.getId()) {
            case R.id.tv_right:
                // A password that is empty after trimming shows a toast and sends nothing; for
                // example, three spaces trim to length 0.
                if(pwd.length() < 1){
                    AppUtils.showToastRes(this, R.string.XNW_RegisterActivity_3, false);
                    return;
                }
                new SetPwd(this, qid, uid, pwd).execute();
                break;
        }
    }

    private final class SetPwd extends ApiWorkflow {

        private final long qid, uid;
        private final String password;

        public SetPwd(Activity act, long qid, long uid, String pwd) {
            super("", true, act);
            this.qid = qid;
            this.uid = uid;
            this.password = pwd;
        }

        @Override
        public void execute() {
            // super.execute() runs first; the request is then built, queued with mCallback and
            // registered through pushCall.
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl()
                    + "/v1/weibo/set_qun_member_passwd");
            builder.addLong("qid", qid);
            builder.addLong("uid", uid);
            builder.addString("password", password);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errCode, String message) {
            // Error code -1050 opens the password-format dialog; any other failure shows the
            // server message as a toast.
            if (errCode ==-1050) {    //密码不合法
                PasswordDialogUtil.showPasswordFormatErrorDialog(SetMemberPwdActivity.this);
            } else {
                ToastUtil.show(message);
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);

            // A success callback with a nonzero errcode leaves the screen open.
            if (json.optInt("errcode") == 0) {
                SetMemberPwdActivity.this.finish();
            }
        }
    }
}

/*
 * Lets the current user set a new password for another account whose uid arrives in the "uid"
 * intent extra. Tapping the right title-bar button sends the trimmed password with the current
 * user's id to the reset_child_password endpoint through ResetPwdTask. That task closes the screen
 * when the resulting code is 0.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;

public class ResetMyChildPwdActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_my_child_pwd);
        initViews();
    }

    private void initViews(){
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.XNW_ResetMyChildPwdActivity_1));
        findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(getString(R.string.XNW_AddAllFriendActivity_4));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick( View v) {
        // Read on each tap, so the latest text and the intent's uid are used.
        String password = ((EditText) findViewById(R.id.et_pwd)).getText().toString().trim();
        String uid = getIntent().getStringExtra("uid");
        switch (v.getId()){
            case R.id.tv_right:
                // Any non-empty password after trimming is accepted; no other length rule is
                // enforced here.
                if( password.length() < 1){
                    Xnw.showResMessage(this, R.string.XNW_BindingPwdInputActivity_1, false);
                    return;
                }
                new ResetPwdTask(this, password, uid).execute();
                break;
        }
    }

    /**
     * Runs the reset in the background; the message passed to the CC.QueryTask constructor is
     * empty.
     */
    private class ResetPwdTask extends CC.QueryTask{

        String password;
        String uid;

        public ResetPwdTask( Context context,  String password,  String uid) {
            super(context, "", true);
            this.password = password;
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return doReset(params);
        }

        protected Integer doReset( Void[] params) {
            String str = WeiBoData.resetChildPassword(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/reset_child_password",
                    password, uid);
            // get, inherited from CC.QueryTask, turns the response into the Integer code that
            // onPostExecute receives.
            return get(str);
        }

        @Override
        protected void onPostExecute(Integer error) {
            super.onPostExecute(error);
            // On any non-zero code the screen stays open so the user can try again.
            if( error == 0){
                finish();
            }
        }
    }
}

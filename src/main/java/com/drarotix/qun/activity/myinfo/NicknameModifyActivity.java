/*
 * Lets the user edit their nickname and submit it to the server. onCreate inflates the layout,
 * wires the button from the custom info view, then fills the field and the "old" label from the
 * "nickname" intent extra. A click trims the text and sends it with the current gid and its
 * passport through NicknameModifyTask. On success the listener returns the new nickname as the
 * activity result, caches it under "nick" for the login uid and finishes. The failure callback is
 * empty, so a failed request leaves the screen open with no change.
 */
package com.drarotix.qun.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.myinfo.task.NicknameModifyTask;
import com.drarotix.qun.activity.myinfo.view.ViewInfoModify;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import org.json.JSONObject;

public final class NicknameModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private ViewInfoModify infoView;
    private TextView button;
    /**
     * Captured in submit() before the task starts, so the success callback caches and returns
     * exactly the text that was sent, even if the field is edited while the request runs.
     */
    private String newNickname;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // The result is set before finish() so the calling screen receives RESULT_OK with the
            // "nickname" extra.
            setResult(RESULT_OK, new Intent().putExtra("nickname", newNickname));
            CacheMyAccountInfo.putStringPref(NicknameModifyActivity.this, AppUtils.getLoginUid(), "nick", newNickname);
            finish();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int errCode,
                                       final String errMsg) {
        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {
        }
    };

    private void submit() {
        // The passport is looked up for the same gid that is sent, so both parameters refer to one
        // account.
        long gid = OnlineData.getCurrentGidFor();
        String passport = PassportData.getPassport(gid);
        newNickname = editText.getText().toString().trim();
        new NicknameModifyTask("", true, this, workflowListener, newNickname,
                String.valueOf(gid), passport).execute();
    }

    private void initView() {
        infoView = findViewById(R.id.view);
        editText = infoView.getEt();
        button = infoView.getBtn();

        button.setOnClickListener(this);
    }

    private void loadInfo() {
        editText.setText(getIntent().getStringExtra("nickname"));
        // Both the editable field and the old-value display take the same extra; a missing extra
        // leaves both with null text.
        infoView.setInfoOld(getIntent().getStringExtra("nickname"));
    }

    @Override
    public void onClick(final View v) {
        // Only clicks on the submit button start a request; other views routed here are ignored.
        if (v.getId() == button.getId()) {
            submit();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        initView();

        loadInfo();
    }
}

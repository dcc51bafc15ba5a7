/*
 * Lets the user invite someone to a qun by typing an address. A non-empty trimmed address starts
 * AddMemberTask, which posts it to the invite endpoint under the logged-in uid while a progress
 * dialog is shown. The server message is then shown as a toast. On errcode 0 the screen broadcasts
 * ACTION_QUN_MEMBER_INVITED and closes. The activity registers itself with the application object
 * on create and removes itself on destroy.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速邀请他人进群
 */
public final class QuickInviteActivity extends BaseActivity implements View.OnClickListener {
    private TextView quickInviteButton;
    private EditText invitedAddrView;
    private XnwProgressDialog progressDialog;
    private Xnw app;

    private final class AddMemberTask extends AsyncTask <Void, Void, String> {

        private final String inviteAddr;

        public AddMemberTask(String inviteAddr) {
            this.inviteAddr = inviteAddr;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The qun id is read from the lowercase "qunid" extra, which is the key
            // GroupMemberManagerActivity forwards.
            String qunId = getIntent().getStringExtra("qunid");
            return WeiBoData.setInviteAddress(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/invite_to_qun",
                    qunId,
                    inviteAddr
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // a missing response is reported like an unreadable one
                JSONObject o = new JSONObject(result == null ? "" : result);
                // A response without "errcode" or "msg" throws JSONException and gets the generic
                // failure toast instead of the server message.
                int errcode = o.getInt("errcode");
                String msg = TextUtil.removeAnchorTags(o.getString("msg"));
                Toast.makeText(QuickInviteActivity.this, msg, Toast.LENGTH_LONG)
                        .show();
                // The server message is shown for both success and failure, but only errcode 0
                // broadcasts and closes. Any other code leaves the form open for another try.
                if (errcode == 0) {
                    sendBroadcast(new Intent(Constants.ACTION_QUN_MEMBER_INVITED));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(QuickInviteActivity.this,
                        getString(R.string.XNW_GroupMemberActivity_2),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != progressDialog)
                progressDialog.show();
        }
    }

    private void initView() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.XNW_QuickInviteActivity_1));
        quickInviteButton = findViewById(R.id.tv_quick_invite);
        quickInviteButton.setOnClickListener(this);
        invitedAddrView = findViewById(R.id.et_invited_addr);
    }

    @Override
    public void onClick(View v) {
        // The address is trimmed, so input made only of spaces counts as empty and gets the prompt
        // toast instead of a request.
        String inviteAddr = invitedAddrView.getText().toString().trim();
        if (T.isNotEmpty(inviteAddr))
            new AddMemberTask(inviteAddr).execute();
        else
            AppUtils.showToast(this,
                    getString(R.string.XNW_QuickInviteActivity_2),
                    true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_invite_member);
        app = (Xnw) getApplication();
        // This is paired with removeActivity in onDestroy, so the app's activity list holds this
        // screen only while it exists.
        app.addActivity(this);
        progressDialog = new XnwProgressDialog(this, "");
        initView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction, in case a request is still running when the
        // screen closes.
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
        app.removeActivity(this);
    }

}

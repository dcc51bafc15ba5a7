/*
 * Lets the signed-in user change their password. It checks the old, new and confirmation fields
 * locally, then posts the change to the modify_password API from an AsyncTask while a progress
 * dialog shows. On errcode 0 the new password is written into the last account's LavaPref record
 * and the screen closes. On any other code the server's msg is shown. The activity adds itself to
 * the Xnw application in onCreate and removes itself in onDestroy.
 */
package com.drarotix.qun.activity.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editpasswordpage);

        initViews();

        xnw = (Xnw) getApplication();

        // One dialog is built here and reused for every request. It is shown in onPreExecute and
        // dismissed in handleResult and onDestroy.
        progressDialog = new XnwProgressDialog(this,
                R.string.modify_namereal_tip);

        xnw.addActivity(this);
    }

    private void initViews() {

        titleView = findViewById(R.id.xnw_title_text);
        titleView.setText(R.string.change_password);

        confirmButton = findViewById(R.id.btn_confirmpass);

        oldPasswordEdit = findViewById(R.id.et_oldpassword);
        newPasswordEdit = findViewById(R.id.et_newpassword);
        confirmPasswordEdit = findViewById(R.id.et_confirmpassword);

        // set touch listener
        confirmButton.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: old password
     * empty, new password empty, length, confirmation mismatch, then no network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirmpass:
                String oldPas = oldPasswordEdit.getText().toString();
                String newPas = newPasswordEdit.getText().toString();
                if (!T.isNotEmpty(oldPas)) {
                    Xnw.showToast(EditPasswordActivity.this, R.string.old_password_null, false);
                    return;
                }
                if (!T.isNotEmpty(newPas)) {
                    Xnw.showToast(EditPasswordActivity.this, R.string.new_password_null, false);
                    return;
                }
                // Both passwords must be 6 to 20 characters, bounds included. For example,
                // "abc123" (6) passes and a 21-character password is rejected.
                if (oldPas.length() < 6 || newPas.length() < 6 ||
                        oldPas.length() > 20 || newPas.length() > 20) {
                    Xnw.showToast(EditPasswordActivity.this, R.string.register_hint_password_len, false);
                    return;
                }
                String confirmPas = confirmPasswordEdit.getText().toString();
                if (!newPas.equals(confirmPas)) {
                    Xnw.showToast(this, R.string.register_hint_password_diff, false);
                    return;
                }
                //修改密码
                if (!Xnw.isNetworkAvailable(this)) {
                    Xnw.showToast(this, R.string.net_status_tip, false);
                    return;
                }
                new ModifyPasswordTask(this, oldPas, newPas, confirmPas).execute();
                break;
        }
    }

    /**
     * The request runs in doInBackground, off the main thread. The result string comes back to
     * onPostExecute on the main thread, which updates the dialog and UI.
     */
    private class ModifyPasswordTask extends AsyncTask<Void, Void, String> {
        private String oldPassword;
        private String newPassword;
        private String confirmPassword;
        private Context context;

        public ModifyPasswordTask(Context context, String oldPassword,
                                  String newPassword, String confirmPassword) {
            this.context = context;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * Gid and passport come from Xnw's current session, not from an intent, and the URL is
         * built on PathUtil's API host.
         */
        protected String requestModify(Void... params) {
            String result = WeiBoData.modifyPassword(
                    Long.toString(Xnw.getCurrentGid()),
                    Xnw.getPassport(), PathUtil.getApiHost() + "/v1/weibo/modify_password",
                    oldPassword, newPassword, confirmPassword);
            Log.e("jk", "ModifyPasswordTask,,,," + result);
            return result;
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestModify(params);
        }

        /**
         * If the result is empty, the dialog just closes and nothing is shown. errcode is read
         * with getInt, so a response without it throws JSONException and the network-status toast
         * appears.
         */
        protected void handleResult(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (T.isNotEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("errcode");
                    String serverMsg = object.optString("msg");
                    if (code == 0) {
                        // save new password
                        LavaPref rootPref = new LavaPref();
                        // The last account's record is loaded so that only the password changes
                        // before it is saved under xnw.getAccountGid().
                        rootPref.loadLastAccount(context);
                        rootPref.setPassword(newPassword);
                        rootPref.save(context, xnw.getAccountGid());

                        Xnw.showToast(EditPasswordActivity.this, R.string.modify_password_succ, false);
                        EditPasswordActivity.this.finish();
                    } else {
                        Xnw.showMessageToast(EditPasswordActivity.this, serverMsg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Xnw.showToast(EditPasswordActivity.this, R.string.net_status_tip, false);
                }
            }
        }
    }

    /**
     * The dialog is dismissed here so a request still running when the activity is destroyed does
     * not leave a showing window behind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        xnw.removeActivity(this);
    }

    private Xnw xnw;
    private TextView titleView;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private FontSizeTextView confirmButton;
    private XnwProgressDialog progressDialog;
}

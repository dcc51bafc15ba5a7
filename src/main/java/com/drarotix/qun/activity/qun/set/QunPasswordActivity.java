/*
 * Lets the user set a password for one group. The screen opens with the group id and, optionally,
 * the current password, which it puts in the edit box. On confirm it sends the trimmed text in a
 * background request and closes when that request's result is 0. A missing group id shows a toast
 * and ends the screen at once, and the clear button only empties the field.
 */
package com.drarotix.qun.activity.qun.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

public final class QunPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Group id from the "qunid" extra; it is checked before any view is bound and then handed
     * unchanged to each request.
     */
    private String qunId;
    private TextView titleView;
    private EditText cardEdit;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_card_page);
        qunId = getIntent().getStringExtra("qunid");
        // With no group id the screen shows a toast and closes, so no views are bound
        // and no listeners are attached.
        if (!ValueUtil.isNotEmpty(qunId) ) {
            AppUtils.showToast(this, getString(R.string.XNW_QunPasswordActivity_1), false);
            finish();
            return;
        }
        String password = getIntent().getStringExtra("qun_password");
        titleView = findViewById(R.id.tv_qunset_title);
        titleView.setText(getResources().getString(R.string.set_qun_password));

        cardEdit = findViewById(R.id.et_qun_card);
        cardEdit.setHint(getResources().getString(R.string.hint_input_pwd_please));
        if (ValueUtil.isNotEmpty(password)) {
            cardEdit.setText(password);
            // Puts the cursor after the prefilled text, so a 6-character password leaves it at
            // index 6.
            cardEdit.setSelection(password.length());
        }
        findViewById(R.id.btn_content_close).setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_modify_quncard);
        confirmButton.setText(getResources().getString(R.string.str_ok));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_content_close == id) {
            cardEdit.setText("");
        } else if (R.id.btn_modify_quncard == id) {
            // Spaces at either end are trimmed first, so input of only spaces counts as empty and
            // gives a toast instead of a request.
            String password = cardEdit.getText().toString().trim();
            if (ValueUtil.isNotEmpty(password)) {
                // Each tap starts a new task that captures the id and password as they were at
                // that tap.
                new QunSettingTask(qunId, password).execute();
            } else {
                AppUtils.showToast(this, getString(R.string.XNW_QunPasswordActivity_2), false);
            }
        }
    }

    /**
     * Keeps its own copies of the id and password, so editing the field after a tap does not
     * change a request already started.
     */
    private final class QunSettingTask extends CommonTasks.QueryTask {
        private final String qunId, password;

        public QunSettingTask(String qunId, String password) {
            super(QunPasswordActivity.this, "", true);
            this.qunId = qunId;
            this.password = password;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The login uid is sent as a decimal string along with the endpoint path, group id and
            // password, and the inherited get turns the reply text into the task's result.
            String json = WeiBoData.setQunPassword(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/update_qun_setting", qunId, password);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // This code finishes only on a result of 0; any other value keeps the screen open with
            // the typed password so the user can try again.
            if (result == 0) {
                finish();
            }
        }
    }
}

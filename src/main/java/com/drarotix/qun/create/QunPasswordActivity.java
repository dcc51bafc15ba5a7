/*
 * Sets a join password for the group given by the "qunid" extra. The field is prefilled from
 * "qun_password", the close button clears it, and the confirm button sends the trimmed text to
 * /api/update_qun_setting through QunSettingTask. Input that fails T.valid after trimming shows a
 * hint and sends nothing. The screen closes when the task returns 0.
 */
package com.drarotix.qun.create;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;

public class QunPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_qun_card;
    private TextView tv_qunset_title;
    private Button btn_modify_quncard;
    private String qid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quncardpage);

        qid = getIntent().getStringExtra("qunid");
        // With no group id, the views are never bound and their listeners never set, so the screen
        // shows the hint and closes.
        if (!T.valid(qid)){
            lava.hint(this, "请选择群", false);
            finish();
        } else {
            String card = getIntent().getStringExtra("qun_password");

            tv_qunset_title = findViewById(R.id.tv_qunset_title);
            tv_qunset_title.setText(getResources().getString(R.string.set_qun_password));

            et_qun_card = findViewById(R.id.et_qun_card);
            if (T.valid(card)){
                et_qun_card.setText(card);
                // Places the cursor after the prefilled text, so a six-character password puts it
                // at position 6.
                et_qun_card.setSelection(card.length());
            }

            findViewById(R.id.btn_content_close).setOnClickListener(this);

            btn_modify_quncard = findViewById(R.id.btn_modify_quncard);
            btn_modify_quncard.setText(getResources().getString(R.string.str_ok));
            btn_modify_quncard.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_content_close:
                et_qun_card.setText("");
                break;
            case R.id.btn_modify_quncard:
                // Trimming drops surrounding spaces, so "  abc " is sent as "abc".
                String content = et_qun_card.getText().toString().trim();
                if (T.valid(content)) {
                    new QunSettingTask(qid, content).execute();
                }else{
                    lava.hint(this, "请设置入群密码...", false);
                }
                break;
        }
    }

    /**
     * Carries the group id and the password captured at click time, and sends them with the
     * current user id.
     */
    private class QunSettingTask extends CC.QueryTask {
        private String qunid;
        private String password;

        public QunSettingTask(String qid, String password){
            super(QunPasswordActivity.this, "", true);
            qunid = qid;
            this.password = password;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String json = WeiBoData.setQunPassword(Long.toString(lava.GetMyGid()),
                    "/api/update_qun_setting", qunid, password);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On a non-zero result the screen stays open with the typed text, so the user can try
            // again.
            if (result == 0) {
                finish();
            }
        }
    }

}

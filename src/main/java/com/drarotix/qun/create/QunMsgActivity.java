/*
 * Form for the group name and description, the step before QunLabelActivity. On Next the name must
 * pass T.valid and then a server check at /api/check_qun_name. Only then does QunLabelActivity
 * start, with the name, the description and any conversion or invite extras forwarded. A receiver
 * registered in onCreate and unregistered in onDestroy closes this screen when a later step
 * broadcasts ACTION_GENERAL_FINISHSELF with press_together or create_qun_success set.
 */
package com.drarotix.qun.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;

public class QunMsgActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private EditText tv_qunname;
    private EditText et_qun_desc;
    private Button btn_qunmsg_next;
    private String mchat_name;
    /**
     * When true, the invite_address and invite_phones extras from this screen's intent are
     * forwarded to QunLabelActivity.
     */
    private boolean is_press;
    private String qun_label;
    /**
     * Forwarded only when convert_to_qun is set, so a plain create never sends a chat id.
     */
    private String qid;
    private MyBroadcastReceiver receiver = null;
    private boolean convert_to_qun;

    private static final int CREATE_QUN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunmsgpage);
        receiver = new MyBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants .ACTION_GENERAL_FINISHSELF);
        // Registered before the intent is read and kept for the activity's whole lifetime, so a
        // finish broadcast from any later step reaches this screen.
        registerReceiver(receiver, filter);
        initView();
        Intent intent = this.getIntent();
        is_press=intent.getBooleanExtra("is_press", false);
        qun_label = intent.getStringExtra("qun_label");
        qid = intent.getStringExtra("qid");
        convert_to_qun = intent.getBooleanExtra("convert_to_qun",false);
        Log.e("jk","qun_label,,,,"+qun_label);
        mchat_name = intent.getStringExtra("mchat_name");
        tv_qunname.setText(mchat_name);
    }
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_fill_in_qun_info);
        tv_qunname = findViewById(R.id.tv_qunname);
        et_qun_desc = findViewById(R.id.et_qun_desc);
        btn_qunmsg_next = findViewById(R.id.btn_qunmsg_next);
        btn_qunmsg_next.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids unregistering when no receiver was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qunmsg_next:
                if (!T.valid(tv_qunname.getText().toString())) {
                    lava.hint(this, "群名称不能为空...", false);
                    break;
                }
                // The task takes the field text when it is created, so the name checked is the
                // name forwarded.
                new CheckQunNameTask(this).execute();


                break;
        }
    }

    private class CheckQunNameTask extends CC.QueryTask {
        /**
         * The field is initialised on the UI thread at construction, so doInBackground uses this
         * copy instead of reading the EditText from a background thread.
         */
        private final String qunName = tv_qunname.getText().toString();

        public CheckQunNameTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The code treats a result of 0 from this check as the name being acceptable, and only
            // then builds the next intent.
            String json = WeiBoData.queryQunByName("/api/check_qun_name", qunName);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent(QunMsgActivity.this, QunLabelActivity.class);

                intent.putExtra("qunname", qunName);
                // The description is read when the check finishes, not at click time, so edits
                // made while the check runs are included.
                intent.putExtra("qunDesc", et_qun_desc.getText().toString());
               // Without these extras QunLabelActivity falls back to its defaults and creates a
               // new group.
               if(convert_to_qun) {
                   intent.putExtra("convert_to_qun", convert_to_qun);
                    intent.putExtra("qid", qid);
                }
                if (is_press) {
                    intent.putExtra("is_press", is_press);
                    intent.putExtra("invite_address", getIntent().getStringExtra("invite_address"));
                    intent.putExtra("invite_phones", getIntent().getStringExtra("invite_phones"));
                }
                // The network is checked again after the server call; with no connection a hint is
                // shown and the screen stays open, so the user can retry.
                boolean isConnected = NetCheck.isConnected();
                if (!isConnected) {
                    lava.hint(QunMsgActivity.this, "无网络连接，请检查网络！", false);
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CREATE_QUN:
                    int tag = data.getIntExtra("create_qun_flag",0);
                    if(tag == 1){
                        QunMsgActivity.this.finish();
                    }
                    break;
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean create_qun_success = intent.getBooleanExtra("create_qun_success", false);
            boolean press_together = intent.getBooleanExtra("press_together", false);
            // Either extra closes the screen: press_together comes from the contact-invite path
            // and create_qun_success from a normal create or a conversion.
            if (press_together) {
                if (Constants.ACTION_GENERAL_FINISHSELF.equals(action)) {
                    QunMsgActivity.this.finish();
                }
            }
            if (create_qun_success) {
                if (Constants.ACTION_GENERAL_FINISHSELF.equals(action)) {
                    QunMsgActivity.this.finish();
                }
            }

        }
    }
}

/*
 * Creates a group, or converts an existing chat into a group, without user input. onCreate reads
 * the name, description, qid and flags from the intent, hides the title area, sets the category to
 * the "other" string and clicks the create button itself. The click checks connectivity, then runs
 * ConvertToQunTask or CreateQunTask in the background. On success the tasks broadcast list changes
 * and open the success page; in the is_press flow they instead invite the given contacts and open
 * the new group directly. The activity finishes after every outcome.
 */
package com.drarotix.qun.activity.qun.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.QunCreatedSuccessActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunLabelActivity extends BaseActivity implements View.OnClickListener
{
    private String category;
    private String qid;
    private String qunName;
    private String qunDesc;
    /**
     * Taken from the "convert_to_qun" extra; it picks ConvertToQunTask over CreateQunTask.
     */
    private boolean convertToQun;
    /**
     * Taken from "is_press". When set, a newly created group gets invitations and opens directly
     * instead of showing the success page.
     */
    private boolean isPress;
    private Button createButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunlabelpage);

        Intent intent = getIntent();
        qunName = intent.getStringExtra("qunname");
        qunDesc = intent.getStringExtra("qunDesc");
        qid = intent.getStringExtra("qid");
        convertToQun = intent.getBooleanExtra("convert_to_qun", false);
        /* 点一点 强拉群 标记*/
        isPress = intent.getBooleanExtra("is_press", false);
        initView();

        // category must be set before the click, because onClick passes it to the task at once.
        category = getString(R.string.str_other);
        // Triggers onClick immediately, so creation starts as soon as the screen opens.
        createButton.performClick();
    }


    /**
     * Hides the parent of the title area and enables the create button that onCreate clicks.
     */
    private void initView()
    {
        ((View) findViewById(R.id.rl_qunlabel_title).getParent()).setVisibility(View.INVISIBLE);

        createButton = findViewById(R.id.btn_create_qun);
        createButton.setEnabled(true);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_create_qun: {
                // When offline, shows a toast and closes without running any task.
                boolean enabled = NetCheck.isConnected();
                if (!enabled) {
                    AppUtils.showToast(this,
                            this.getString(R.string.XNW_ClapTogetherResultActivity_1), false);
                    finish();
                    return;
                }

                if (convertToQun) {
                    new ConvertToQunTask(this, qid, qunName, category, qunDesc).execute();
                } else {
                    new CreateQunTask(this, qunName, category, qunDesc).execute();
                }
            }
            break;
        }
    }


    private final class ConvertToQunTask extends CC.QueryTask
    {
        private final Context context;
        private final String category;
        private final String qid;
        private final String qunDesc;
        private final String qunName;

        public ConvertToQunTask(Context context, String qid, String qunName, String category, String qunDesc)
        {
            super(context, "", true);
            this.context = context;
            this.qid = qid;
            this.qunName = qunName;
            this.qunDesc = qunDesc;
            this.category = category;
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // The value returned by get is the code onPostExecute checks; 0 is treated as success.
            return get(WeiBoData.updateQunInfo("/v1/weibo/convert_mchat_to_qun", qid, qunName, qunDesc, category));
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);

            // On success, posts a Convert2QunFlag for the qid on the event bus, announces the list
            // change with create_qun_success, and opens the success page with convert_to_qun set.
            // That flag is always true here, because this task only runs in that mode. The
            // activity finishes on success and failure alike.
            if (result == 0) {
                // 以下修改基本等同创建群的流程
                EventBusUtils.post(new Convert2QunFlag(qid));
                sendBroadcast(new Intent(Constants.ACTION_QUN_LIST_CHANGED).putExtra("create_qun_success", true));
                Intent intent = new Intent(context, QunCreatedSuccessActivity.class);
                intent.putExtra("qunid", qid + "");
                intent.putExtra("qunname", qunName + "");
                intent.putExtra("convert_to_qun", convertToQun);
                startActivity(intent);
            }
            finish();
        }
    }

    private final class CreateQunTask extends CC.QueryTask
    {
        private final Context context;
        private final String category;
        private final String qunName;
        private final String qunDesc;

        public CreateQunTask(Context context, String qunName, String category, String qunDesc)
        {
            super(context, "", true);
            this.context = context;
            this.qunName = qunName;
            this.category = category;
            this.qunDesc = qunDesc;
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Creates the group for the logged-in user with the chosen name, category and
            // description; the result code decides everything after this.
            int result = get(WeiBoData.createQunBasic(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/create_qun",
                    qunName, category, qunDesc));

            // 点一点 强拉群
            if (isPress && result == 0) {
                // Sends two invitation requests for the new qid through multi_invite_to_qun: first
                // with the invite_address extra, then with invite_phones. A missing qid in the
                // reply, or a null pointer, skips the remaining invitations without changing the
                // result.
                try {
                    String qid = mJson.getString("qid");
                    String inviteAddress = getIntent().getStringExtra("invite_address");
                    WeiBoData.setInviteAddressStr(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/multi_invite_to_qun", qid, inviteAddress);

                    String invitePhones =getIntent().getStringExtra("invite_phones");
                    WeiBoData.setInviteAddressStr(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/multi_invite_to_qun", qid, invitePhones);
                } catch (NullPointerException | JSONException e) {
                    // ignored
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);

            // Success refreshes the chat list and home data, broadcasts ACTION_QUN_CREATED, and
            // sets RESULT_OK with create_qun_flag 1 for the caller before either branch below.
            if (result == 0) {
                // 创建成功
                ChatListManager.getInstance().refreshChatList(context, AppUtils.getLoginUid());
                HomeDataManager.syncHomeData(context, AppUtils.getLoginUid());
                sendBroadcast(new Intent(Constants.ACTION_QUN_CREATED));

                QunLabelActivity.this.setResult(RESULT_OK, new Intent().putExtra("create_qun_flag", 1));

                // optLong yields 0 when "qid" is absent.
                long qid = mJson.optLong("qid");
                try {
                    // The is_press flow builds a minimal group object (id, full name, empty icon,
                    // current uid, following) and opens the group directly. It then shows a toast,
                    // broadcasts press_together and finishes without the success page.
                    if (isPress) {
                        JSONObject object = new JSONObject();
                        object.put("id", qid + "");
                        object.put("full_name", qunName);
                        object.put("icon", "");
                        object.put("uid", Long.toString(AppUtils.getCurrentUid()));
                        object.put("follow_status", "following");
                        StartActivityUtils.openQunByObject(context, object);
                        AppUtils.showToast(context, getString(R.string.XNW_ClassQunMsgImproveActivity_4), false);
                        // 刷新我的群列表
                        sendBroadcast(new Intent().setAction(Constants.ACTION_QUN_LIST_CHANGED).putExtra("press_together", true));
                        finish();
                        return;
                    }
                } catch (NullPointerException | JSONException e) {
                    // ignored
                }

                // Normal flow: opens the success page with the qid as a string, then broadcasts
                // create_qun_success.
                Intent intent = new Intent(context, QunCreatedSuccessActivity.class);
                intent.putExtra("qunid", qid + "");
                startActivity(intent);
                sendBroadcast(new Intent(Constants.ACTION_QUN_LIST_CHANGED).putExtra("create_qun_success", true));
            }

            finish();
        }
    }
}

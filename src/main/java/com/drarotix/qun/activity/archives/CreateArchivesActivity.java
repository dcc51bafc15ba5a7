/*
 * Collects a person, an optional module and a description for a new archive record, then submits
 * them. The person and module come back as broadcasts from the screens this one starts
 * (ACTION_FRIEND_SELECTED and "from_module_choice"), and the receiver stores them in recordUid and
 * moduleId. The description comes back through onActivityResult with request code 0 and lives only
 * in tvDescription, which is what the task reads when submitting. The right title button submits
 * through CreateRecordTask only once a person is chosen, and a zero result broadcasts the
 * archives-created action and closes the screen.
 */
package com.drarotix.qun.activity.archives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.ModifyUserDespActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 创建馆档页面
 */

public final class CreateArchivesActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tvName;
    private TextView tvDescription;
    private TextView tvModuleName;
    private AsyncImageView ivIcon;

    private RelativeLayout choosePersonByRl;
    private RelativeLayout chooseModuleRl;

    /**
     * 0 means no person chosen yet; onClick refuses to submit while it is 0.
     */
    private long recordUid;
    /**
     * 0 means no module chosen; it is sent to the server as "0".
     */
    private long moduleId;

    private final int mode = 0;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private MyReceiver receiver;

    private RelativeLayout relativeLayout;

    private void initViews() {

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_create_archives);

        tvLeft = findViewById(R.id.tv_left);
        tvLeft.setText(R.string.button_ok);
        // The left title view gets text but stays invisible; only the right view acts as the
        // confirm button.
        tvLeft.setVisibility(View.INVISIBLE);


        tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        tvRight.setText(R.string.button_ok);

        tvName = findViewById(R.id.tv_name);


        tvModuleName = findViewById(R.id.tv_module_name);


        ivIcon = findViewById(R.id.iv_my_icon);


        tvDescription = findViewById(R.id.tv_archives_description_is);


        choosePersonByRl = findViewById(R.id.rl_choose_person);
        choosePersonByRl.setOnClickListener(this);

        chooseModuleRl = findViewById(R.id.rl_choose_module);
        chooseModuleRl.setOnClickListener(this);


        relativeLayout = findViewById(R.id.rl_to_archives_desc);
        relativeLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 (the description editor) with RESULT_OK updates the text; a
        // cancelled edit leaves the previous description shown.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String des = data.getStringExtra("description");
            tvDescription.setText(des);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The person is the one required input; without it a toast is shown and nothing is
                // sent.
                if (recordUid != 0) {
                    new CreateRecordTask(CreateArchivesActivity.this).execute();
                } else {
                    AppUtils.showToast(this, getString(R.string.XNW_CreateArchivesActivity_1), false);
                }

                break;
            case R.id.rl_choose_person:
                Intent intent = new Intent();
                // The chosen friend returns by ACTION_FRIEND_SELECTED broadcast, not as an
                // activity result, so a plain startActivity is enough.
                intent.putExtra("name_card", 1);
                intent.putExtra("action", "from_create_archives");
                intent.setClass(this, QunFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_to_archives_desc:
                Intent intent1 = new Intent();
                intent1.putExtra("from", "from_create_archives");
                // The editor starts from the current trimmed text.
                intent1.putExtra("description", tvDescription.getText()
                        .toString().trim());
                intent1.setClass(this,
                        ModifyUserDespActivity.class);
                // Request code 0 must match the check in onActivityResult.
                startActivityForResult(intent1, 0);
                break;
            case R.id.rl_choose_module:
                Intent intent2 = new Intent();
                intent2.putExtra("from", "from_module_choice");
                // The chosen module returns as a "from_module_choice" broadcast carrying
                // "nickname" and "id".
                intent2.setClass(this, MyArchivesActivity.class);
                startActivity(intent2);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_archives);

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_FRIEND_SELECTED);
        intentFilter.addAction("from_module_choice");
        // From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so broadcasts
        // from other apps don't reach it; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Views are looked up after registration; receivers run on the main thread, so onReceive
        // can't see the fields before onCreate finishes.
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ((Constants.ACTION_FRIEND_SELECTED)
                    .equals(action)) {
                // The "friendData" extra is cast to FriendData; its uid becomes recordUid, which
                // enables submitting.
                final FriendData data = (FriendData) intent.getExtras().get("friendData");
                final String iconurl = data.icon;
                recordUid = data.uid;
                tvName.setText(DisplayNameUtil.getDisplayName(data));
                tvName.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                // Falls back to user_default for the picture.
                ivIcon.setImageUrl(iconurl, R.drawable.user_default);

            } else if ("from_module_choice".equals(action)) {
                String moduleName = intent.getStringExtra("nickname");
                // A missing "id" gives 0, the same as choosing no module.
                moduleId = intent.getLongExtra("id", 0);
                tvModuleName.setText(moduleName);
            }

        }

    }

    private final class CreateRecordTask extends CC.QueryTask {

        public CreateRecordTask(final Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            String descript = tvDescription.getText().toString().trim();
            // Sends the uid as a decimal string, the trimmed description, and the module id as a
            // decimal string ("0" when none).
            String s = WeiBoData.submitReport("/v1/weibo/create_record",
                    recordUid + "", descript, moduleId == 0 ? "0" : (moduleId + ""));
            return get(s);
        }

        @Override
        protected void onPostExecute(final Integer rt) {
            super.onPostExecute(rt);
            // Only code 0 counts as success; other codes keep the screen open with its inputs.
            if (rt == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_ARCHIVES_CREATED);
                sendBroadcast(intent);
                finish();
            }
        }

    }

}

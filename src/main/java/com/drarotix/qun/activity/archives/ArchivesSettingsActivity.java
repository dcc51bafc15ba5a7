/*
 * Shows the settings for one archive record described by the launching intent's "description",
 * "user" and "record_id" extras, and offers opening the description editor, opening the label
 * screen, or deleting the record. initViews must run before initData, because initData writes into
 * the views it looks up. A receiver registered in onCreate and unregistered in onDestroy takes
 * "from_modify_archives" broadcasts with a new description and updates both the stored value and
 * the shown text. Deleting goes through a confirm dialog into DeleteRecordTask, which on a zero
 * result broadcasts the archives-deleted action and closes the screen.
 */
package com.drarotix.qun.activity.archives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.ModifyUserDespActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 馆档设置信息页面
 */
public final class ArchivesSettingsActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView titleView;
    private Button deleteButton;
    /**
     * Created and registered in onCreate for the activity's whole lifetime; onDestroy unregisters
     * it.
     */
    private MyReceiver receiver;
    private TextView descriptionView;
    /**
     * Raw description as received, kept apart from descriptionView because the view shows default
     * wording when this is the empty string; null when the launching intent had no "description"
     * extra.
     */
    private String description;

    private void showDeleteDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                this);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.str_archives_del_dialog);
        // Only the positive button starts the delete; the negative button has a null listener, so
        // it just dismisses the dialog.
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteRecordTask(
                                ArchivesSettingsActivity.this)
                                .execute();
                    }
                }).setNegativeButton(R.string.str_cancel, null).create();

        builder.show();
    }

    /**
     * Wires both rows and the delete button to this activity's onClick, and keeps the views
     * initData needs in fields.
     */
    private void initViews() {

        titleView = findViewById(R.id.tv_title);
        final RelativeLayout toArchivesDescriptionByRl = findViewById(R.id.rl_to_archives_desc);
        toArchivesDescriptionByRl.setOnClickListener(this);
        final RelativeLayout chooseLabelByRl = findViewById(R.id.rl_to_choose_label);
        chooseLabelByRl.setOnClickListener(this);
        deleteButton = findViewById(R.id.btn_delete_archives);
        deleteButton.setOnClickListener(this);

        descriptionView = findViewById(R.id.tv_archives_description_is);

    }


    private void initData() {
        titleView.setText(R.string.str_archives_setting);
        String is = getIntent().getStringExtra(
                "description");
        description = is;
        // Only the exact empty string switches to the default wording; a null description (extra
        // missing) takes the else branch.
        if ("".equals(is)) {
            is = getString(R.string.str_archives_description_default);
            descriptionView.setText(is);
        } else {
            // Reads the same extra again, so this shows the same value as is.
            descriptionView.setText(getIntent().getStringExtra("description"));
        }
        // The "user" extra is a JSON object string; when its "id" equals the logged-in uid the
        // delete button is hidden, e.g. id 42 with login uid 42 gives GONE, while any other id
        // leaves it visible.
        final String str_user = getIntent().getStringExtra("user");
        if (T.isNotEmpty(str_user)) {
            try {
                final JSONObject obj = new JSONObject(str_user);
                final long user_id = SJ.getLong(obj, "id");
                if (AppUtils.getLoginUid() == user_id) {
                    deleteButton.setVisibility(View.GONE);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.rl_to_archives_desc:
                final Intent intent = new Intent();
                intent.putExtra("from", "from_modify_archives");
                // Passes the stored description, not the text as shown, which may be the default
                // wording.
                intent.putExtra("description", description == null ? "" : description);
                // record_id falls back to -1 when the screen was started without it; the label
                // screen and the delete task use the same fallback.
                intent.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1));
                intent.setClass(this, ModifyUserDespActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_delete_archives:
                showDeleteDialog();
                break;
            case R.id.rl_to_choose_label:
                final Intent intent1 = new Intent();
                intent1.putExtra("from", "from_archives_settings");
                intent1.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1));
                intent1.setClass(this, ArchivesLableManagementActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_settings);

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // Listens for the same action string the receiver checks and that the description row
        // sends as "from".
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("from_modify_archives");
        // Registered before initViews, but broadcast receivers run on the main thread, so
        // onReceive can't touch descriptionView before onCreate returns.
        registerReceiver(receiver, intentFilter);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the same empty-string rule as initData and stores the raw value, so the next
            // edit starts from it rather than the default wording.
            if ("from_modify_archives".equals(intent.getAction())) {
                String is = intent.getStringExtra("description");
                description = is;
                if ("".equals(is)) {
                    descriptionView.setText(R.string.str_archives_description_default);
                } else {
                    descriptionView.setText(is);
                }
            }

        }

    }

    /**
     * Runs the delete request in the background and passes the code from get(r) to onPostExecute.
     */
    private final class DeleteRecordTask extends CC.QueryTask {

        public DeleteRecordTask(final Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            String r = WeiBoData.deleteRecord(
                    "/v1/weibo/del_record",
                    getIntent().getLongExtra("record_id", -1) + "");
            return get(r);
        }

        @Override
        protected void onPostExecute(final Integer rt) {
            super.onPostExecute(rt);
            // Only code 0 counts as success; any other code leaves the screen open.
            if (rt == 0) {
                Intent intent = new Intent();
                // Tells other screens the record is gone before this one closes.
                intent.setAction(Constants.ACTION_ARCHIVES_DELETED);
                sendBroadcast(intent);
                finish();
            }
        }

    }

}

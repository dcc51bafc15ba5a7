/*
 * Shows the settings of one record: its description, a way into its label list, and a delete
 * button. Tapping the description opens ModifyUserDespActivity with the stored text and record_id;
 * when a broadcast with action from_modify_archives arrives, MyReceiver stores and shows the new
 * text. The label row opens ArchivesLableManagementActivity in from_archives_settings mode for the
 * same record. Delete asks for confirmation, then DeleteRecordTask removes the record, broadcasts
 * ACTION_SERVER_ARCHIVE_LIST_CHANGED and closes the screen.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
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
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchivesSettingsActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout rl_to_archives_desc;
    private RelativeLayout rl_to_choose_label;
    private TextView tv_archives_description_is;
    /**
     * The description as last known, first from the intent and then from the receiver; unlike the
     * text view, it never holds the placeholder.
     */
    private String archivesDescription;
    private Button btn_delete_archives;
    private MyReceiver myReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_settings);

        // Registered before the views are built and unregistered in onDestroy.
        if (null == myReceiver) {
            myReceiver = new MyReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("from_modify_archives");
        registerReceiver(myReceiver, filter);

        initViews();
        initData();
    }

    private void initData() {
        tv_title.setText(R.string.str_archives_setting);

        // An empty description shows the default text. A missing extra is not treated as empty, so
        // setText is given null.
        archivesDescription = getIntent().getStringExtra("description");

        if ("".equals(getIntent().getStringExtra("description"))) {
            tv_archives_description_is
                    .setText(R.string.str_archives_description_default);
        } else {
            tv_archives_description_is.setText(getIntent().getStringExtra(
                    "description"));
        }

        // The delete button is hidden when the id in the user extra equals lava.GetMyGid(). A
        // missing or unparsable user leaves the button visible.
        String user = getIntent().getStringExtra("user");
        if (T.valid(user)) {
            try {
                JSONObject userObj = new JSONObject(user);
                long id = SJ.optLong(userObj, "id");
                if (lava.GetMyGid() == id) {
                    btn_delete_archives.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);

        rl_to_archives_desc = findViewById(R.id.rl_to_archives_desc);
        rl_to_archives_desc.setOnClickListener(this);

        rl_to_choose_label = findViewById(R.id.rl_to_choose_label);
        rl_to_choose_label.setOnClickListener(this);

        btn_delete_archives = findViewById(R.id.btn_delete_archives);
        btn_delete_archives.setOnClickListener(this);

        tv_archives_description_is = findViewById(R.id.tv_archives_description_is);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_to_archives_desc:
                Intent intent = new Intent();
                intent.putExtra("from", "from_modify_archives");
                // This passes the stored description, not the text on screen, which may be the
                // default placeholder.
                intent.putExtra("description",
                        archivesDescription == null ? "" : archivesDescription);
                intent.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1L));
                intent.setClass(this, ModifyUserDespActivity.class);
                startActivity(intent);
                break;

            // Passes the same record_id so the label screen loads this record's labels.
            case R.id.rl_to_choose_label:
                Intent intent1 = new Intent();
                intent1.putExtra("from", "from_archives_settings");
                intent1.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1L));
                intent1.setClass(this, ArchivesLableManagementActivity.class);
                startActivity(intent1);
                break;

            case R.id.btn_delete_archives:
                deleteDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Deletion runs only from the positive button; cancel does nothing.
     */
    private void deleteDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.message_prompt);
        b.setMessage(R.string.str_archives_del_dialog);
        b.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteRecordTask(ArchivesSettingsActivity.this)
                                .execute();
                    }
                })
                .setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create();
        b.show();
    }

    /**
     * Deletes the record given by the record_id extra, or -1 if that extra is absent.
     */
    private class DeleteRecordTask extends CC.QueryTask {

        public DeleteRecordTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String record_id = String.valueOf(getIntent().getLongExtra(
                    "record_id", -1L));
            String jsonData = WeiBoData.deleteRecord("/api/del_record",
                    record_id);

            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On result 0 the change is broadcast and the screen closes; otherwise the screen
            // stays open.
            if (result.intValue() == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_SERVER_ARCHIVE_LIST_CHANGED);
                sendBroadcast(intent);

                finish();
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Stores the new description so a later edit starts from it, then shows the default
            // text if it is empty.
            if ("from_modify_archives".equals(action)) {
                String description = intent.getStringExtra("description");
                archivesDescription = description;

                if ("".equals(description)) {
                    tv_archives_description_is
                            .setText(R.string.str_archives_description_default);
                } else {
                    tv_archives_description_is.setText(description);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
    }
}

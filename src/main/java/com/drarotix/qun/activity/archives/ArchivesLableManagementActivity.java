/*
 * Shows the tags of one record in one of two modes, chosen by the "from" extra. In
 * "from_archives_settings" mode, a footer row adds a tag, a tap opens ModifyUserAccountActivity
 * for that tag, and a long press deletes it. In "from_Archives_filing" mode, the user picks up to
 * five tags and confirms them. onCreate registers MyReceiver, initViews reads the mode, and
 * loadData starts RecordDetailTask, which fills labelArray, labelItems and the adapter; in filing
 * mode it then starts RecordTagLstTask to preselect the record's current tags. The add and delete
 * tasks reload the details and broadcast LABEL_CHANGED_ACTION, while FilingTask sends the chosen
 * ids and closes the screen.
 */
package com.drarotix.qun.activity.archives;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.ModifyUserAccountActivity;
import com.drarotix.qun.adapter.ArchivesLabelAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArchivesLableManagementActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView titleView;
    private TextView rightView;
    private ListView listView;
    /**
     * Raw "tag_list" from the last successful record-detail response; in management mode list
     * positions index straight into it for tapping and deleting.
     */
    private JSONArray labelArray;
    /**
     * Tags chosen in filing mode, held as JSONObjects; RecordTagLstTask seeds it with the record's
     * current tags and onItemClick toggles entries, keeping at most five.
     */
    private final ArrayList selectedTags = new ArrayList();
    /**
     * The same tag objects as labelArray, but as a list for the adapter; rebuilt on each
     * successful non-empty detail load and null until the first one.
     */
    private ArrayList labelItems;
    /**
     * Mode string from the "from" extra; any value other than the two known strings gets no mode
     * setup, and RecordDetailTask returns null for it, so nothing loads.
     */
    private String fromType;
    private LinearLayout addGroupLayout;
    private MyReceiver receiver;
    private ArchivesLabelAdapter adapter;
    private TextView leftView;
    private JSONArray recordTagArray;

    /**
     * Starts the background detail fetch and then sets the title for the mode; the title is set at
     * once and does not wait for the task.
     */
    private void loadData() {
        new RecordDetailTask(this).execute();// 获取记录的信息
        if ("from_archives_settings".equals(fromType)) {// 管理记录调用的Activity
            titleView.setText(R.string.str_archives_lable_management);
        } else if ("from_Archives_filing".equals(fromType)) {
            titleView.setText(R.string.str_archives_lable_list);
        }
    }

    private void showAddLabelDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group,
                null);
        TextView tv_color = v.findViewById(R.id.tv_color);
        tv_color.setVisibility(View.GONE);
        final EditText inputView = v.findViewById(R.id.et_group);
        inputView.setHint(R.string.str_archives_input_label_please);
        inputView.setFocusable(true);
        inputView.requestFocus();
        inputView.setFocusableInTouchMode(true);

        // Runs once, 300 ms later, after the dialog built below has been created and shown, to
        // raise the soft keyboard for the input field; cancelling inside run lets the Timer thread
        // end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager = (InputMethodManager) inputView
                        .getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputView, 0);
                timer.cancel();

            }
        }, 300);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.str_archives_add_label_title).setView(v);
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed text is checked before anything is sent: blank input shows the
                // "input label" toast, and more than ten characters shows the length toast, so
                // "abcdefghijk" (11 characters) is rejected while "abcdefghij" passes.
                String label = inputView.getText().toString().trim();
                if (!T.isNotEmpty(label)) {
                    AppUtils.showToastRes(ArchivesLableManagementActivity.this,
                            R.string.str_archives_input_label_please, false);
                } else if (label.length() > 10) {
                    AppUtils.showToastRes(ArchivesLableManagementActivity.this,
                            R.string.str_archives_label_counts_alert, false);
                } else {
                    // The EditText itself is passed, and the task reads and trims its text again
                    // on the background thread.
                    new AddRecordTagTask(ArchivesLableManagementActivity.this,
                            inputView).execute();
                }
            }
        }).setNegativeButton(R.string.str_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();

    }

    /**
     * The position comes from the long-press and is later used by DeleteRecordTagTask to index
     * labelArray, so it must still match the loaded list when the user confirms.
     */
    private void showDeleteDialog(final int position) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.str_archives_del_dialog);
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteRecordTagTask(ArchivesLableManagementActivity.this, position)
                                .execute();
                    }
                })
                .setNegativeButton(R.string.str_cancel,
                        null).create();
        builder.show();
    }

    /**
     * Joins the selected tag ids with commas and drops the trailing comma, so tags with ids 3 and
     * 7 give "3,7"; an empty selection sends "", although the confirm button is disabled in that
     * case.
     */
    private void submitFiling() {
        StringBuilder tag_ids = new StringBuilder();
        if (selectedTags != null && selectedTags.size() > 0) {
            int lenght = selectedTags.size();
            for (int i = 0; i < lenght; i++) {
                tag_ids.append(((JSONObject) selectedTags.get(i)).optString("id")
                        + ",");
            }
            tag_ids.deleteCharAt(tag_ids.length() - 1);
        }
        new FilingTask(this, tag_ids.toString()).execute();
    }

    /**
     * Looks up the shared views and sets up the UI for the mode read from the intent; it must run
     * before loadData, which uses titleView and fromType.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);
        listView = findViewById(R.id.lv);

        listView.setOnItemClickListener(this);

        fromType = getIntent().getStringExtra("from");
        if ("from_archives_settings".equals(fromType)) {// 管理记录调用的Activity
            View footView = getLayoutInflater().inflate(R.layout.foot_view_2_add_group, null);
            TextView tv = footView.findViewById(R.id.tv_content);
            tv.setText(R.string.str_archives_add_label);

            addGroupLayout = (LinearLayout) footView
                    .findViewById(R.id.layout_foot_view_add_group);
            listView.setOnItemLongClickListener(this);
            // The footer is attached here, before either task sets an adapter; older Android
            // versions accept addFooterView only before setAdapter.
            listView.addFooterView(footView);
            addGroupLayout.setOnClickListener(this);
        } else if ("from_Archives_filing".equals(fromType)) {
            leftView = findViewById(R.id.tv_left);
            leftView.setText(R.string.button_ok);
            leftView.setVisibility(View.INVISIBLE);
            rightView.setText(R.string.str_ok);
            rightView.setVisibility(View.VISIBLE);
            // The confirm button stays disabled until at least one tag is selected, either by the
            // user or by RecordTagLstTask.
            rightView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer add row exists only in management mode, and the confirm button is only
        // visible in filing mode, so each case fires in one mode.
        switch (v.getId()) {
            case R.id.layout_foot_view_add_group:
                showAddLabelDialog();
                break;
            case R.id.tv_right:
                submitFiling();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_label_management);
        // The receiver listens for the "from_archives_settings" action and reloads the record
        // details; it is unregistered in onDestroy.
        if (null == receiver) {
            receiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("from_archives_settings");
        registerReceiver(receiver, filter);
        initViews();
        // initViews must run first, because loadData and the tasks read fromType and the views it
        // finds.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

    }

    /**
     * In management mode this opens ModifyUserAccountActivity with the tag's name and id and the
     * record_id. In filing mode it toggles the tag at that position in selectedTags.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        if ("from_archives_settings".equals(fromType)) {
            Intent intent = new Intent();
            intent.putExtra("from", "from_archives_settings");
            String name;
            try {
                // If reading the element fails, the exception is only logged, and the activity
                // still starts with whatever extras were set before the failure.
                name = (((JSONObject) labelArray.get(position)).optString("name"));
                long id = ((JSONObject) labelArray.get(position)).optLong("id");
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                intent.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.setClass(this, ModifyUserAccountActivity.class);
            startActivity(intent);
        } else if ("from_Archives_filing".equals(fromType)) {
            // Looks for a selected tag with the same id. If one is found, it is removed and the
            // search stops; if none is found, the tag is added unless five are already chosen. For
            // example, with five selected, tapping a sixth shows the limit toast and returns
            // without refreshing, while tapping one of the five removes it.
            if (selectedTags.size() > 0) {
                boolean isExisted = false;
                int length = selectedTags.size();
                // labelItems is indexed by the clicked position, so it must have been loaded by
                // RecordDetailTask before any tap.
                int currentTagId = SJ.getInt(
                        (JSONObject) labelItems.get(position), "id");
                for (int j = 0; j < length; j++) {
                    if (currentTagId == SJ.getInt(
                            (JSONObject) selectedTags.get(j), "id")) {
                        isExisted = true;
                    } else {
                        isExisted = false;
                    }
                    if (isExisted) {
                        selectedTags.remove(j);
                        break;
                    }
                }
                if (!isExisted) {
                    if (selectedTags.size() >= 5) {
                        AppUtils.showToastRes(this, R.string.str_archives_label_limit, false);
                        return;
                    }
                    selectedTags.add((JSONObject) labelItems.get(position));
                }
            } else {
                selectedTags.add((JSONObject) labelItems.get(position));
            }

            // Keeps the confirm button in step with the selection, then redraws the list so the
            // checked state shows.
            boolean hasSelectedTags = !selectedTags.isEmpty();
            rightView.setEnabled(hasSelectedTags);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView av, View view, int position,
            long id) {
        // Returning true consumes the long press, so the item click does not also fire; long
        // presses are only wired up in management mode.
        showDeleteDialog(position);
        return true;
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("from_archives_settings".equals(action)) {
                new RecordDetailTask(ArchivesLableManagementActivity.this).execute();
            }

        }
    }

    /**
     * Fetches the tags already set on the record, using the "id" and "wid" extras. It is only
     * started after RecordDetailTask has loaded a non-empty list, so labelItems is set when it
     * hands that list to the adapter.
     */
    private final class RecordTagLstTask extends CC.QueryTask {

        public RecordTagLstTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.fetchWeiboRecord("/v1/weibo/get_weibo_record_tag_list",
                    String.valueOf(getIntent().getLongExtra("id", -1)),
                    String.valueOf(getIntent().getLongExtra("wid", -1))));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                recordTagArray = mJson.optJSONArray("tag_list");
                if (recordTagArray != null) {
                    try {
                        // Replaces any earlier selection with the server's current tags before
                        // enabling the confirm button.
                        selectedTags.clear();
                        for (int i = 0; i < recordTagArray.length(); i++) {
                            selectedTags.add(recordTagArray.getJSONObject(i));
                        }
                        rightView.setEnabled(!selectedTags.isEmpty());
                        // The adapter normally already exists from RecordDetailTask; it is created
                        // here only if it is missing.
                        if (adapter == null) {
                            adapter = new ArchivesLabelAdapter(
                                    ArchivesLableManagementActivity.this, fromType);
                        }
                        adapter.setSelectedLabels(selectedTags);
                        adapter.setLabels(labelItems);
                        listView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * The record id comes from the "id" extra in filing mode and the "record_id" extra in
     * management mode; for any other mode it returns null, and onPostExecute then does nothing.
     */
    private final class RecordDetailTask extends CC.QueryTask {// 获取档案详情

        public RecordDetailTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if ("from_Archives_filing".equals(fromType)) {
                return get(WeiBoData.fetchRecordDetail("/v1/weibo/get_record_detail",
                        String.valueOf(getIntent().getLongExtra("id", -1))));
            } else if ("from_archives_settings".equals(fromType)) {
                return get(WeiBoData.fetchRecordDetail("/v1/weibo/get_record_detail", String
                        .valueOf(getIntent()
                                .getLongExtra("record_id", -1))));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result != null && result == 0) {
                labelArray = mJson.optJSONArray("tag_list");
                if (labelArray.length() > 0) {
                    // A new list is built on each load, so tags deleted on the server drop out; an
                    // element that is not an object is logged and skipped.
                    labelItems = new ArrayList();
                    for (int i = 0; i < labelArray.length(); i++) {
                        try {
                            labelItems.add(labelArray.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (adapter == null) {
                        adapter = new ArchivesLabelAdapter(
                                ArchivesLableManagementActivity.this,
                                fromType);
                    }
                    adapter.setLabels(labelItems);
                    listView.setAdapter(adapter);
                    // The record's current tags can only be marked once the full list is shown, so
                    // their fetch is chained here and only in filing mode.
                    if ("from_Archives_filing".equals(fromType)) {
                        new RecordTagLstTask(ArchivesLableManagementActivity.this).execute();
                    }
                    return;
                }
                // An empty tag list hides the right button and removes the adapter, which clears
                // the list.
                rightView.setVisibility(View.GONE);
                listView.setAdapter(null);
            }

        }

    }

    /**
     * Sends the trimmed new tag name for the record in the "record_id" extra, reading the dialog's
     * field when the task runs.
     */
    private final class AddRecordTagTask extends CC.QueryTask {
        private final TextView inputView;

        public AddRecordTagTask(Context context, TextView inputView) {
            super(context, "", true);
            this.inputView = inputView;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.addRecordTag("/v1/weibo/add_record_tag",
                    String.valueOf(getIntent().getLongExtra("record_id", -1)),
                    inputView.getText().toString().trim()));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // On success, it reloads the list, tells other screens that tags changed, and uses
                // setStackFromBottom to anchor the list content to the bottom of the view.
                new RecordDetailTask(ArchivesLableManagementActivity.this).execute();
                Intent intent = new Intent();
                intent.setAction(Constants.LABEL_CHANGED_ACTION);
                sendBroadcast(intent);
                listView.setStackFromBottom(true);
            }

        }

    }

    /**
     * Removes the tag at the long-pressed position of labelArray, sending its id and old name with
     * the record_id.
     */
    private final class DeleteRecordTagTask extends CC.QueryTask {

        private final int position;

        public DeleteRecordTagTask(Context context, int position) {
            super(context, "");
            this.position = position;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                String tag_id = ((JSONObject) labelArray.get(position)).optString("id");
                String old_name = ((JSONObject) labelArray.get(position)).optString("name");
                return get(WeiBoData.tagRecord("/v1/weibo/del_record_tag",
                        String.valueOf(getIntent()
                                .getLongExtra("record_id", -1)),
                        tag_id, old_name));
            } catch (JSONException e) {
                // A failure to read the element ends with null, which onPostExecute treats as
                // failure: no reload and no broadcast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success, the list is reloaded from the server rather than edited in place, so the
            // positions in labelArray stay in step with what is shown.
            if (result != null && result == 0) {
                new RecordDetailTask(ArchivesLableManagementActivity.this).execute();
                Intent intent = new Intent();
                intent.setAction(Constants.LABEL_CHANGED_ACTION);
                sendBroadcast(intent);
            }
        }

    }

    /**
     * Saves the chosen tag ids to the record named by the "id" and "wid" extras; the ids string is
     * the comma-joined value from submitFiling.
     */
    private final class FilingTask extends CC.QueryTask {
        private final String tagIds;

        public FilingTask(Context context, String tagIds) {
            super(context, "", true);
            this.tagIds = tagIds;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.updateRecordLid("/v1/weibo/set_weibo_record_tag",
                    String.valueOf(getIntent().getLongExtra("id", -1)),
                    tagIds,
                    String.valueOf(getIntent().getLongExtra("wid", -1))));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a zero result broadcasts RECORD_TAG_SET_ACTION and closes the screen; on any
            // other result the screen stays open with the selection kept.
            if (result == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.RECORD_TAG_SET_ACTION);
                sendBroadcast(intent);
                finish();
            }
        }
    }

}

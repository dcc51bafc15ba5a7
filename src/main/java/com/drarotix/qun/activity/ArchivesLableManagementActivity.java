/*
 * Lists a record's labels in one of two modes, chosen by the "from" extra. In
 * "from_archives_settings" mode the user can add a label from a footer dialog, delete one with a
 * long press, or tap one to open ModifyUserAccountActivity; each change on the server reloads the
 * list and broadcasts that the tag list changed. In "from_Archives_filing" mode, taps toggle up to
 * five labels for a weibo and the right button sends them. RecordDetailTask loads every label into
 * tag_list and arraylist_tag_list. In filing mode it then chains RecordTagLstTask, which loads the
 * labels already chosen into arraylist_weibo_tag_list for the adapter to mark.
 */
package com.drarotix.qun.activity;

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
import com.drarotix.qun.adapter.ArchivesLabelAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchivesLableManagementActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_left;
    private ArchivesLabelAdapter adapter;
    private String from;
    /**
     * Chosen labels as returned by RecordTagLstTask; afterwards only the copy in
     * arraylist_weibo_tag_list is edited.
     */
    private JSONArray weibo_tag_list;
    /**
     * All labels of the record from the last RecordDetailTask; management-mode taps and deletes
     * index into it by list position.
     */
    private JSONArray tag_list;
    /**
     * The same labels as JSONObjects, rebuilt on each load and handed to the adapter; filing-mode
     * taps read it by position.
     */
    private ArrayList<JSONObject> arraylist_tag_list;
    /**
     * Labels chosen in filing mode. It is final and only cleared and refilled, never replaced, so
     * setSelectedLabels always gets the same object that onItemClick edits and filing() joins.
     */
    private final ArrayList<JSONObject> arraylist_weibo_tag_list = new ArrayList<JSONObject>();
    private ListView lv;
    private LinearLayout layout_foot_view_add_group;

    private MyReceiver myReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_label_management);

        // Registered here and unregistered in onDestroy; a broadcast with action
        // from_archives_settings reloads the labels.
        if (null == myReceiver) {
            myReceiver = new MyReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("from_archives_settings");
        registerReceiver(myReceiver, filter);

        // initViews must run first because it reads the from extra, which initData and every task
        // branch on.
        initViews();
        initData();
    }

    private void initData() {
        // The load runs asynchronously, so the title below is set before any labels arrive.
        new RecordDetailTask(this).execute();

        // A missing or unknown from leaves the title unset, and RecordDetailTask then loads
        // nothing.
        if ("from_archives_settings".equals(from)) {
            tv_title.setText(R.string.str_archives_lable_management);
        } else if ("from_Archives_filing".equals(from)) {
            tv_title.setText(R.string.str_archives_lable_list);
        }
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener(this);

        Intent intent = getIntent();

        from = intent.getStringExtra("from");

        // Only management mode gets the add footer and long-press delete. The footer is added
        // here, before the first setAdapter call in RecordDetailTask's onPostExecute.
        if ("from_archives_settings".equals(from)) {
            View view = getLayoutInflater().inflate(
                    R.layout.foot_view_2_add_group, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(R.string.str_archives_add_label);
            layout_foot_view_add_group = (LinearLayout) view
                    .findViewById(R.id.layout_foot_view_add_group);

            lv.setOnItemLongClickListener(this);
            lv.addFooterView(view);
            layout_foot_view_add_group.setOnClickListener(this);
        } else if ("from_Archives_filing".equals(from)) {
            // In filing mode the right button is the confirm action; the left one keeps its space
            // but stays invisible.
            tv_left = findViewById(R.id.tv_left);
            tv_left.setText(R.string.button_ok);
            tv_left.setVisibility(View.INVISIBLE);

            tv_right.setText(R.string.str_ok);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_foot_view_add_group:
                addLabelDialog();
                break;

            case R.id.tv_right:
                filing();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the chosen ids with commas: each id is appended with a trailing comma and the last
     * comma is then dropped, so ids 3 and 7 give "3,7". With nothing chosen, an empty string is
     * sent.
     */
    private void filing() {
        StringBuilder sb = new StringBuilder();
        if (null != arraylist_weibo_tag_list
                && arraylist_weibo_tag_list.size() > 0) {
            int size = arraylist_weibo_tag_list.size();
            for (int i = 0; i < size; i++) {
                sb.append(arraylist_weibo_tag_list.get(i).optString("id") + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        new FilingTask(this, sb.toString()).execute();
    }

    /**
     * Builds the add-label dialog from the group dialog layout, with its colour field hidden.
     */
    private void addLabelDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group,
                null);

        TextView tv_color = v.findViewById(R.id.tv_color);
        tv_color.setVisibility(View.GONE);

        final EditText et_group = v.findViewById(R.id.et_group);
        et_group.setHint(R.string.str_archives_input_label_please);

        et_group.setFocusable(true);
        et_group.requestFocus();
        et_group.setFocusableInTouchMode(true);

        // Shows the keyboard after a 300 ms delay. Asking at once, while the dialog is still being
        // built, may not show it. The Timer is cancelled once its task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_group
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_group, 0);
                timer.cancel();
            }
        }, 300);

        AlertDialog alertDialogAdd = new AlertDialog.Builder(this)
                .setTitle(R.string.str_archives_add_label_title).setView(v)
                .setPositiveButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The input is trimmed before it is checked. If T.valid rejects
                                // it, a hint asks for input. More than 10 characters gives the
                                // length hint, so 11 letters are refused and 10 are accepted. The
                                // dialog closes either way, because the positive button dismisses
                                // it.
                                String name = et_group.getText().toString()
                                        .trim();
                                if (!T.valid(name)) {
                                    lava.hint(ArchivesLableManagementActivity.this,
                                            R.string.str_archives_input_label_please,
                                            false);
                                } else if (name.length() > 10) {
                                    lava.hint(ArchivesLableManagementActivity.this,
                                            R.string.str_archives_label_counts_alert,
                                            false);
                                } else {
                                    // The task reads the text from the field again in the
                                    // background, so the field is passed rather than the checked
                                    // name.
                                    new AddRecordTagTask(
                                            ArchivesLableManagementActivity.this,
                                            et_group).execute();
                                }

                            }
                        })
                .setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialogAdd.show();
    }

    /**
     * Adds a label named by the field's trimmed text to the record given by the record_id extra,
     * or -1 if that extra is absent.
     */
    private class AddRecordTagTask extends CC.QueryTask {
        private TextView et_group;

        public AddRecordTagTask(Context context, TextView et_group) {
            super(context, "", true);
            this.et_group = et_group;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.addRecordTag("/api/add_record_tag",
                    String.valueOf(getIntent()
                            .getLongExtra("record_id", -1L)), et_group
                            .getText().toString().trim());
            // A result of 0 is what onPostExecute treats as success.
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the list is reloaded and the change is broadcast with
            // ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED. Stack-from-bottom then pins the list to its
            // end, where the footer sits.
            if (result.intValue() == 0) {
                new RecordDetailTask(ArchivesLableManagementActivity.this)
                        .execute();

                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED);
                sendBroadcast(intent);

                lv.setStackFromBottom(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long rowId) {
        // Management mode opens the label editor with the tapped label's name and id from
        // tag_list, plus the record id.
        if ("from_archives_settings".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("from", "from_archives_settings");
            try {
                String name = ((JSONObject) tag_list.get(position)).optString("name");
                long id = ((JSONObject) tag_list.get(position)).optLong("id");
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                intent.putExtra("record_id",
                        getIntent().getLongExtra("record_id", -1L));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.setClass(this, ModifyUserAccountActivity.class);
            startActivity(intent);
        } else if ("from_Archives_filing".equals(from)) {
            // Toggles the tapped label. If its id is already chosen it is removed; otherwise it is
            // added, unless five are chosen. For example, with chosen ids [3, 7], tapping 7
            // matches at i = 1 and leaves [3]. Tapping a new id with five chosen shows the limit
            // hint and changes nothing.
            if (arraylist_weibo_tag_list.size() > 0) {
                int size = arraylist_weibo_tag_list.size();
                boolean isContain = false;
                // Ids are compared as ints, so two labels with the same id count as the same
                // choice.
                int id = SJ.optInt(arraylist_tag_list.get(position), "id");
                for (int i = 0; i < size; i++) {
                    int id2 = SJ.optInt(arraylist_weibo_tag_list.get(i), "id");
                    if (id == id2) {
                        isContain = true;
                    } else {
                        isContain = false;
                    }

                    // isContain is reset on every pass, so only a match found before the break
                    // survives to the check below.
                    if (isContain) {
                        arraylist_weibo_tag_list.remove(i);
                        break;
                    }
                }

                if (!isContain) {
                    if (arraylist_weibo_tag_list.size() >= 5) {
                        lava.hint(this,
                                R.string.str_archives_label_limit, false);
                        return;
                    }
                    arraylist_weibo_tag_list.add(arraylist_tag_list
                            .get(position));
                }
            } else {
                // With nothing chosen the limit cannot be reached, so the label is added directly.
                arraylist_weibo_tag_list.add(arraylist_tag_list.get(position));
            }

            // Redraws the rows so the new selection shows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation before deleting the label at the long-pressed position.
     */
    private void deleteDialog(final int position) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.message_prompt);
        b.setMessage(R.string.str_archives_del_dialog);
        b.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteRecordTagTask(
                                ArchivesLableManagementActivity.this, position)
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
     * Deletes the label at the given position, sending its id and name together with the record_id
     * extra.
     */
    private class DeleteRecordTagTask extends CC.QueryTask {
        private int position;

        public DeleteRecordTagTask(Context context, int position) {
            super(context, "");
            this.position = position;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // tag_list is read when the task runs, so the position must still match the list
                // that was shown at the long press.
                String lid = ((JSONObject) tag_list.get(position)).optString("id");
                String tag = ((JSONObject) tag_list.get(position)).optString("name");
                String jsonData = WeiBoData.tagRecord(
                        "/api/del_record_tag", String.valueOf(getIntent()
                                .getLongExtra("record_id", -1L)), lid, tag);
                return get(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On a JSON error this returns null. onPostExecute then does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success it reloads and broadcasts, as AddRecordTagTask does; a null or non-zero
            // result changes nothing.
            if (null != result && result.intValue() == 0) {
                new RecordDetailTask(ArchivesLableManagementActivity.this)
                        .execute();

                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long rowId) {
        // Returning true consumes the long press, so no item click follows it.
        deleteDialog(position);
        return true;
    }

    /**
     * Loads the record's labels. Filing mode takes the record from the id extra and management
     * mode from record_id; with any other from it returns null, and onPostExecute skips the
     * update.
     */
    private class RecordDetailTask extends CC.QueryTask {

        public RecordDetailTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if ("from_Archives_filing".equals(from)) {
                String jsonData = WeiBoData.fetchRecordDetail(
                        "/api/get_record_detail", String.valueOf(getIntent()
                                .getLongExtra("id", -1L)));
                return get(jsonData);
            } else if ("from_archives_settings".equals(from)) {
                String jsonData = WeiBoData.fetchRecordDetail(
                        "/api/get_record_detail", String.valueOf(getIntent()
                                .getLongExtra("record_id", -1L)));
                return get(jsonData);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (null != result && result.intValue() == 0) {
                tag_list = mJson.optJSONArray("tag_list");

                // A fresh list is built on each load, and entries that fail to parse are skipped.
                // The adapter is created once and reused across reloads.
                if (tag_list.length() > 0) {
                    arraylist_tag_list = new ArrayList<JSONObject>();
                    for (int i = 0; i < tag_list.length(); i++) {
                        try {
                            arraylist_tag_list.add(tag_list.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null == adapter) {
                        adapter = new ArchivesLabelAdapter(
                                ArchivesLableManagementActivity.this, from);
                    }
                    adapter.setLabels(arraylist_tag_list);
                    lv.setAdapter(adapter);

                    // Chosen labels are fetched only after all labels have loaded, so
                    // RecordTagLstTask can hand arraylist_tag_list back to the adapter.
                    if ("from_Archives_filing".equals(from)) {
                        new RecordTagLstTask(ArchivesLableManagementActivity.this)
                                .execute();
                    }
                } else {
                    // With no labels, the confirm button is hidden and the list is emptied.
                    tv_right.setVisibility(View.GONE);

                    lv.setAdapter(null);
                }
            }
        }
    }

    /**
     * Fetches the labels already chosen for the weibo given by the wid extra, within the record
     * given by the id extra.
     */
    private class RecordTagLstTask extends CC.QueryTask {

        public RecordTagLstTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.fetchWeiboRecord(
                    "/api/get_weibo_record_tag_list", String.valueOf(getIntent()
                            .getLongExtra("id", -1L)), String.valueOf(getIntent()
                            .getLongExtra("wid", -1L)));
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                weibo_tag_list = mJson.optJSONArray("tag_list");

                if (null != weibo_tag_list) {
                    try {
                        // Cleared first, so a repeated load replaces the selection instead of
                        // adding duplicates.
                        arraylist_weibo_tag_list.clear();
                        for (int i = 0; i < weibo_tag_list.length(); i++) {
                            arraylist_weibo_tag_list.add(weibo_tag_list
                                    .getJSONObject(i));
                        }

                        if (null == adapter) {
                            adapter = new ArchivesLabelAdapter(
                                    ArchivesLableManagementActivity.this, from);
                        }
                        // Chosen labels are set before all labels, and the adapter is then set
                        // again so the list is rebuilt with both.
                        adapter.setSelectedLabels(arraylist_weibo_tag_list);
                        adapter.setLabels(arraylist_tag_list);
                        lv.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Saves the chosen label ids for the weibo. On success it broadcasts ACTION_SERVER_WEIBO_SENT
     * and closes the screen; on failure the screen stays open.
     */
    private class FilingTask extends CC.QueryTask {
        private String lid_str;

        public FilingTask(Context context, String lid_str) {
            super(context, "", true);
            this.lid_str = lid_str;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.updateRecordLid(
                    "/api/set_weibo_record_tag", String.valueOf(getIntent()
                            .getLongExtra("id", -1L)), lid_str,
                    String.valueOf(getIntent().getLongExtra("wid", -1L)));
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_SERVER_WEIBO_SENT);
                sendBroadcast(intent);

                finish();
            }
        }
    }

    /**
     * Reloads the labels when a broadcast with action from_archives_settings arrives.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("from_archives_settings".equals(action)) {
                new RecordDetailTask(ArchivesLableManagementActivity.this)
                        .execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(myReceiver);
    }
}

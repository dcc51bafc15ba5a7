/*
 * Shows and changes which quns send notice SMS: a header check box turns them on or off for all
 * quns, and an expandable list splits the quns into a receiving group and a muted group. onCreate
 * sets up the views and runs MyListTask, whose reply parseStatus sorts into receiveQuns and
 * muteQuns before setAllChecked fills groups, the list shared with NoticeSmsAdapter. Tapping a qun
 * opens a two-choice dialog, and a changed choice runs MyTask for that qun. On success MyTask
 * moves the qun to the other list. Toggling the check box runs MyTask without a qid, and on
 * success setAllChecked rebuilds groups.
 */
package com.drarotix.qun.activity.set.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.widget.MySetItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeSmsActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    private ExpandableListView listView;
    private MySetItemView smsItem;
    /**
     * Quns whose mute_notify_sms flag is 0; they become group 0 when groups is filled.
     */
    private List receiveQuns;
    /**
     * Quns with a nonzero mute_notify_sms flag; they become group 1.
     */
    private List muteQuns;
    /**
     * Holds receiveQuns and muteQuns in that order, or nothing while the all-quns box is off. The
     * adapter holds this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List groups;
    private NoticeSmsAdapter adapter;
    private QunItem selectedQun;
    /**
     * Guard read by the check box listener, raised only around setChecked calls made from code.
     */
    private boolean updatingCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_sms);
        listView = findViewById(R.id.list_view);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        initSmsItem();
        // The check box row is a list header, so it stays on screen even when groups is empty.
        listView.addHeaderView(smsItem);

        receiveQuns = new ArrayList();
        muteQuns = new ArrayList();
        groups = new ArrayList();
        adapter = new NoticeSmsAdapter(this, groups);
        listView.setAdapter(adapter);

        // The list shows only the header until this request's reply arrives.
        new MyListTask(this).execute();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click keeps the groups from collapsing; setAllChecked expands both
        // when it adds them.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            final int groupPosition, int childPosition, long id) {
        // groupPosition is 0 for receiveQuns and 1 for muteQuns, which lines up with the dialog's
        // two choices.
        final List list = (List) groups.get(groupPosition);
        // Kept in a field; each MyTask copies the qun selectedQun holds when the task is created.
        selectedQun = (QunItem) list.get(childPosition);
        String[] dialogItems = {
                getString(R.string.receive_notice_sms),
                getString(R.string.not_receive_notice_sms)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(selectedQun.getName());
        // The preselected choice is the qun's current state, e.g. a qun in group 1 (muted) opens
        // with the second choice, "not receive", checked.
        builder.setSingleChoiceItems(dialogItems, groupPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the choice that is already checked sends nothing, e.g. choice 0
                        // for a qun in group 0 just closes the dialog; otherwise which == 0 asks
                        // to receive.
                        if (groupPosition != which) {
                            new MyTask(NoticeSmsActivity.this, selectedQun.getId(),
                                    which == 0).execute();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    private void initSmsItem() {
        smsItem = new MySetItemView(this);
        smsItem.setBackgroundResource(R.drawable.my_set_item_bg_single);
        smsItem.setLeftTxt(getString(R.string.receive_qun_notice_sms));
        smsItem.getRightImage().setVisibility(View.GONE);
        smsItem.getCheckBox().setVisibility(View.VISIBLE);
        smsItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updatingCheckBox) {
                    return;
                }
                // A null qid makes MyTask change the setting for all quns at once.
                new MyTask(NoticeSmsActivity.this, null, isChecked).execute();
            }
        });
    }

    /**
     * Loads each qun's notice SMS flag plus the user's overall flag and hands the reply to
     * parseStatus on the UI thread.
     */
    private final class MyListTask extends ApiWorkflow {

        public MyListTask(Activity activity) {
            super("", false, activity);
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/get_qun_list_notify_sms_status");

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            parseStatus(json);
        }
    }

    /**
     * Sends one receive/mute change, for a single qun when qid is set or for all quns when it is
     * null or empty, and changes local state only after the server reports success.
     */
    private final class MyTask extends ApiWorkflow {
        private final String qid;
        private final boolean receive;
        private final QunItem qun = selectedQun;

        public MyTask(Activity activity, String qid, boolean receive) {
            super("", false, activity);
            this.qid = qid;
            this.receive = receive;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/mute_notify_sms");
            if (!TextUtils.isEmpty(qid)) {
                builder.addParam("qid", qid);
            }
            // The server flag is inverted: receive true sends status 0, the same value parseStatus
            // reads from mute_notify_sms as receiving.
            builder.addParam("status", receive ? "0" : "1");
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // All-quns change: setAllChecked brings the check box and groups in line with the new
            // state.
            if (TextUtils.isEmpty(qid)) {
                setAllChecked(receive);
            } else {
                moveQun(qun, receive);
            }
        }
    }

    private void parseStatus(JSONObject json) {
        JSONObject userJson = json.optJSONObject("user");
        // A missing user object counts as allowed, the same as a flag of 0.
        boolean allowAll = userJson == null || userJson.optInt("mute_notify_sms", 0) == 0;
        JSONArray jsonList = json.optJSONArray("qun_list");
        if (jsonList != null) {
            for (int i = 0, n = jsonList.length(); i < n; ++i) {
                JSONObject qunJson = jsonList.optJSONObject(i);
                if (qunJson != null) {
                    QunItem item = new QunItem();
                    item.setId(qunJson.optString("id", ""));
                    item.setName(qunJson.optString("name", ""));
                    item.setIcon(qunJson.optString("icon", ""));
                    // Flag 0 means receiving and any other value means muted. Items are appended,
                    // so each call adds to what earlier calls loaded.
                    if (qunJson.optInt("mute_notify_sms", 0) == 0) {
                        receiveQuns.add(item);
                    } else {
                        muteQuns.add(item);
                    }
                }
            }
        }
        // Runs even when qun_list is absent, so the check box always reflects the user flag and
        // groups is built from whatever was parsed.
        setAllChecked(allowAll);
    }

    /**
     * Adds the item to the target list and removes it from the one it was tapped in.
     */
    private void moveQun(QunItem qun, boolean receive) {
        if (receive) {
            receiveQuns.add(qun);
            muteQuns.remove(qun);
        } else {
            muteQuns.add(qun);
            receiveQuns.remove(qun);
        }
        // groups holds these same two lists, so notifying the adapter is enough to show the move.
        adapter.notifyDataSetChanged();
    }

    /**
     * setChecked here does not send an all-quns MyTask; the listener from initSmsItem ignores it.
     */
    private void setAllChecked(boolean checked) {
        updatingCheckBox = true;
        smsItem.getCheckBox().setChecked(checked);
        updatingCheckBox = false;
        // Clearing first keeps groups at no more than two entries across repeated calls.
        groups.clear();
        if (checked) {
            groups.add(receiveQuns);
            groups.add(muteQuns);
            adapter.notifyDataSetChanged();
            // Expanding follows notifyDataSetChanged so the list already knows both groups. In the
            // unchecked branch no groups remain and only the header row is shown.
            listView.expandGroup(0);
            listView.expandGroup(1);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists the groups a friend or a qun membership can be placed in, lets the user pick one, add a
 * new one with a colour, or delete one by long press. The "qunid" extra picks the mode: a positive
 * id works on qun groups through the QunTeamManager singleton and CbHandler, otherwise friend
 * groups come from the GroupData cache and GroupNameListTask. Startup sets the mode, builds the
 * list and adapter, then loads data and starts the colour-list fetch. Create and delete tasks
 * refresh the same shared groupInfos list. A successful selection sets the result, broadcasts the
 * change and finishes.
 */
package com.drarotix.qun.activity.teams;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.adapter.GroupInfoAdapter;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.GroupColor;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The groupName field drives several checks: it highlights the current row, makes a click on it a
 * no-op and blocks its deletion.
 */
@SuppressLint("InflateParams")
public final class AddGroupActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    /**
     * Read from the "qunid" extra with a default of 0, so a missing or non-positive id selects
     * friend-group mode.
     */
    private long qunId;
    /**
     * Position in groups of the colour shown in the add dialog; randomColor sets it and nextColor
     * advances it from there.
     */
    private int colorIndex;
    private LinearLayout footView;
    private boolean isQunGroup;
    /**
     * Group the user is currently in, first taken from the "in_group" extra and replaced after a
     * successful friend move; it may be null.
     */
    private String groupName;
    /**
     * Colour of the row last clicked, handed back to the caller as the "groupColor" result extra.
     */
    private String selectedGroupColor;
    /**
     * GroupColor entries from the server.
     */
    private List groups;
    boolean fromAddFriend;

    /**
     * Colour string shown in the dialog swatch and sent with a newly created group.
     */
    private String color;
    /**
     * Swatch of the add dialog; only assigned once showAddGroupDialog has run, and the colour-row
     * click relies on it.
     */
    private TextView colorView;

    /**
     * Copies teamManager's current list into groupInfos, refreshes the adapter and broadcasts
     * QUN_TEAM_CHANGED on every message. A weak reference keeps pending messages from holding a
     * finished activity, and a cleared reference ends handling. It only works in qun mode, since
     * teamManager is null otherwise.
     */
    private static class CbHandler extends Handler {
        WeakReference activityRef;

        CbHandler(AddGroupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddGroupActivity activity = (AddGroupActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            activity.groupInfos.clear();
            if(activity.teamManager.getList()!=null){
                activity.groupInfos.addAll(activity.teamManager.getList());
            }
            activity.adapter.notifyDataSetChanged();
            activity.sendBroadcast(new Intent(Constants.QUN_TEAM_CHANGED));
        }
    }

    /**
     * Callers send it an empty message to show the cached qun list at once, and also hand it to
     * teamManager.update.
     */
    private final CbHandler handler = new CbHandler(this);

    /**
     * Fetches the colour palette; the result is parsed only when the query result is 0.
     */
    private class GroupColorListTask extends CC.QueryTask {

        public GroupColorListTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.queryGroupBasic("/v1/weibo/get_color_list"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // groups stays null until this succeeds; nextColor then keeps the swatch as it is,
            // and randomColor falls back to grey on a null or empty list.
            if (result == 0) {
                try {
                    // optString turns missing "name" or "color" keys into empty strings, and an
                    // unparsable colour is caught later when the swatch is painted.
                    JSONArray array = mJson.getJSONArray("color_list");
                    groups = new ArrayList();
                    int length2 = array.length();
                    for (int i = 0; i < length2; i++) {
                        GroupColor groupData = new GroupColor();
                        String name = array.getJSONObject(i).optString("name");
                        String color = array.getJSONObject(i).optString("color");
                        groupData.setName(name);
                        groupData.setColor(color);
                        groups.add(groupData);
                    }
                } catch (JSONException e) {
                    // groups is assigned before the loop, so a failure part way keeps the entries
                    // parsed so far; a missing "color_list" leaves the previous value.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cycles through the palette and wraps to the start, e.g. with 3 colours index 2 becomes 3,
     * which resets to 0.
     */
    private void nextColor(TextView colorView) {
        if (!T.isNonEmptyList(groups)) {
            return;
        }
        colorIndex++;
        if (colorIndex >= groups.size()) {
            colorIndex = 0;
        }
        // The color field changes before parsing, so even when parsing fails the new group is
        // still sent with this string.
        color = ((GroupColor) groups.get(colorIndex)).getColor();
        GradientDrawable myGrad = (GradientDrawable) colorView.getBackground();
        try {
            myGrad.setColor(Color.parseColor(color));
        } catch (Exception e) {

        }
    }

    /**
     * Math.round(random * (size - 1)) gives an index from 0 to size - 1, e.g. 5 colours give 0..4.
     * Storing it in colorIndex makes a later nextColor continue from the picked colour.
     */
    private String randomColor() {
        String randomColor = "#888888";
        if (!T.isNonEmptyList(groups)) {
            return randomColor;
        }
        int range = groups.size() - 1;
        colorIndex = (int) Math.round(Math.random() * range + (0));

        randomColor = ((GroupColor) groups.get(colorIndex)).getColor();

        return randomColor;
    }

    /**
     * Friend-mode refresh: once the base task succeeds, groups are read back with
     * GroupData.loadGroups and the list is rebuilt.
     */
    private final class GroupNameListTask extends GroupData.GroupNameListTask {
        public GroupNameListTask(Context context) {
            super(context, AppUtils.getCurrentUid(), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                List allGroups = GroupData.loadGroups(AddGroupActivity.this);
                refreshGroupList(allGroups);
            }
        }
    }

    private TextView titleView;

    /**
     * The adapter gets groupInfos by reference, so later refreshes only mutate that list and
     * notify.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        if (fromAddFriend) {
            titleView.setText(com.drarotix.qun.R.string.title_friend_group);
        } else {
            titleView.setText(com.drarotix.qun.R.string.title_add_group);
        }

        // The footer row is inflated on its own, and its inner layout is the click target that
        // opens the add dialog.
        View view = getLayoutInflater().inflate(R.layout.foot_view_2_add_group, null);
        footView = view.findViewById(R.id.layout_foot_view_add_group);
        listView = findViewById(R.id.lvp_qunItemList);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        adapter = new GroupInfoAdapter(this, groupInfos, isQunGroup);
        listView.addFooterView(view);
        listView.setAdapter(adapter);
        footView.setOnClickListener(this);
    }

    /**
     * Creates a group with a colour on the qun or friend endpoint, depending on the mode.
     */
    private final class CreatGroupTask extends CC.QueryTask {
        private final String groupName;
        private final String groupColor;

        public CreatGroupTask(Context context, String groupName, String color) {
            super(context, "");
            this.groupName = groupName;
            this.groupColor = color;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.addGroupWithColor(groupName, groupColor, isQunGroup ? "/v1/weibo/add_qun_group" : "/v1/weibo/add_friend_group"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // Qun mode adds the group locally and redraws at once before teamManager.update.
                // Friend mode re-fetches the group names.
                if (isQunGroup) {
                    teamManager.add(groupName, groupColor, 0);
                    handler.sendEmptyMessage(0);

                    teamManager.update(handler);
                } else {
                    AddGroupActivity activity = AddGroupActivity.this;
                    new GroupNameListTask(activity).execute();
                }
            }
        }
    }

    /**
     * Builds the add dialog with a random starting colour. Tapping the colour row reaches onClick
     * and then nextColor, which repaints this swatch.
     */
    private void showAddGroupDialog() {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);

        view = inflater.inflate(com.drarotix.qun.R.layout.dialog_add_group, null);
        colorView = view.findViewById(com.drarotix.qun.R.id.tv_color);
        color = randomColor();
        // The swatch background must be a GradientDrawable for this cast; a colour that fails to
        // parse leaves the drawable unchanged.
        GradientDrawable myGrad = (GradientDrawable) colorView.getBackground();
        try {
            myGrad.setColor(Color.parseColor(color));
        } catch (Exception e) {

        }
        LinearLayout ll_color = view.findViewById(com.drarotix.qun.R.id.llayout_color);
        ll_color.setOnClickListener(this);

        final EditText editText = view.findViewById(com.drarotix.qun.R.id.et_group);

        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        // Show the soft keyboard once the dialog has been laid out
        final Timer timer = new Timer();
        // The timer thread fires once after 300 ms and cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);

        new AlertDialog.Builder(this)
                .setTitle(getString(com.drarotix.qun.R.string.XNW_AddGroupActivity_1))
                .setView(view)
                .setPositiveButton(getString(com.drarotix.qun.R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Names are trimmed. newcomerLabel is rejected, as it stands for having no
                        // group, and so are blank names. The color field is read at click time, so
                        // the last swatch the user cycled to is the one sent.
                        String groupName = editText.getText().toString().trim();
                        if (TeamAdapter.newcomerLabel.equals(groupName)) {
                            AppUtils.showToast(AddGroupActivity.this,
                                    AddGroupActivity.this
                                            .getString(com.drarotix.qun.R.string.XNW_AddGroupActivity_2), false);
                        } else if (T.isNotEmpty(groupName)) {
                            new CreatGroupTask(AddGroupActivity.this, groupName, color).execute();
                        } else {
                            AppUtils.showToast(AddGroupActivity.this,
                                    AddGroupActivity.this
                                            .getString(com.drarotix.qun.R.string.XNW_AddGroupActivity_3), false);
                        }
                    }
                })
                .setNegativeButton(getString(com.drarotix.qun.R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();

    }

    /**
     * Moves the friend given by userId into groupName, where "" means no group.
     */
    private final class SetGroupTask extends CC.QueryTask {

        private String groupName;

        private final String userId;

        public SetGroupTask(Context context, String groupName, String userId) {
            super(context, "", true);
            this.groupName = groupName;
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.moveUserToGroup(userId, groupName, "/v1/weibo/set_friend_group"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {

                // The server gets "" for no group, but display and result use newcomerLabel, so
                // the empty name is mapped back here.
                if ("".equals(groupName)) {
                    groupName = TeamAdapter.newcomerLabel;
                }
                AddGroupActivity.this.groupName = groupName;
                adapter.setSelectedName(AddGroupActivity.this.groupName);
                Intent intent = new Intent();
                intent.putExtra("group_name", AddGroupActivity.this.groupName);
                intent.putExtra("groupColor", selectedGroupColor);
                // The caller receives the chosen name as "group_name" and the clicked row's colour
                // as "groupColor".
                setResult(RESULT_OK, intent);

                if (TeamAdapter.newcomerLabel.equals(groupName)) {
                    // The local friends cache stores "" for no group. Long.parseLong expects the
                    // "userid" extra to be numeric and throws otherwise.
                    FriendsManager.updateTeam(mContext, AppUtils.getCurrentUid(), "", Long.parseLong(userId));
                } else {
                    FriendsManager.updateTeam(mContext, AppUtils.getCurrentUid(), groupName, Long.parseLong(userId));
                }

                GroupData.sendGroupBroadcast(mContext);
                finish();
            }
        }

    }

    /**
     * Puts the current user's membership of qunId into a group; success only signals the change
     * and closes.
     */
    private final class SetQunGroupTask extends QunTeamManager.BelongTask {

        public SetQunGroupTask(Context context, long selfUid, String groupName, long qunId) {
            super(context, selfUid, groupName, qunId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                setResult(RESULT_OK);
                sendBroadcast(new Intent(Constants.QUN_TEAM_CHANGED));
                finish();
            }
        }
    }

    /**
     * Deletes a group on the qun or friend endpoint, depending on the mode.
     */
    private final class RemoveGroupTask extends CC.QueryTask {

        private final String groupName;

        public RemoveGroupTask(Context context, String groupName) {
            super(context, "");
            this.groupName = groupName;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int code = get(WeiBoData.deleteGroup(groupName, isQunGroup ? "/v1/weibo/del_qun_group"
                    : "/v1/weibo/remove_friend_group"));
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // The friends cache is cleared of this group in both modes, then the list
                // refreshes the same way as after a create.
                FriendsManager.clearTeam(mContext, AppUtils.getCurrentUid(), groupName);
                if (isQunGroup) {
                    teamManager.remove(groupName);
                    AddGroupActivity.this.handler.sendEmptyMessage(0);

                    teamManager.update(handler);
                } else {
                    AddGroupActivity activity = AddGroupActivity.this;
                    new GroupNameListTask(activity).execute();
                }
            }
        }
    }

    /**
     * Rebuilds groupInfos from fresh GroupInfo copies holding only name and colour, then re-marks
     * the current group.
     */
    private void refreshGroupList(List gcs) {
        int length = gcs.size();
        groupInfos.clear();
        for (int i = 0; i < length; i++) {
            GroupInfo groupInfo = new GroupInfo();
            String name = ((GroupInfo) gcs.get(i)).getName();
            String color = ((GroupInfo) gcs.get(i)).getColor();
            groupInfo.setName(name);
            groupInfo.setColor(color);
            groupInfos.add(groupInfo);
        }
        if (adapter != null) {
            adapter.setSelectedName(groupName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Two click sources arrive here: the list footer opens the add dialog, and the dialog's
        // colour row cycles the swatch.
        int id = view.getId();
        if (id == com.drarotix.qun.R.id.layout_foot_view_add_group) {
            showAddGroupDialog();
        } else if (id == com.drarotix.qun.R.id.llayout_color) {
            nextColor(colorView);
        }
    }

    /**
     * A single list shared with the adapter; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing current data.
     */
    private final List groupInfos = new ArrayList<>();
    private GroupInfoAdapter adapter;
    private QunTeamManager teamManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        // isQunGroup and teamManager are set before initViews, which passes isQunGroup to the
        // adapter, and before loadData, which uses teamManager.
        qunId = getIntent().getLongExtra("qunid", 0);
        teamManager = null;
        isQunGroup = qunId > 0;
        if (isQunGroup) {
            teamManager = QunTeamManager.INSTANCE;
        }
        fromAddFriend = getIntent().getBooleanExtra("isFromAddFriend", false);
        initViews();
        loadData();
    }

    private void loadData() {
        // The colour fetch runs alongside the group loading, so the palette may still be empty
        // when the add dialog first opens.
        new GroupColorListTask(this).execute();
        groupName = getIntent().getStringExtra("in_group");
        adapter.setSelectedName(groupName);
        if (isQunGroup) {
            handler.sendEmptyMessage(0);
            teamManager.update(handler);
        } else {
            List allGroups = GroupData.loadGroups(this);
            int length = allGroups.size();
            // A friend-group cache with 0 or 1 entries is not trusted, and a server fetch is made
            // instead.
            if (length > 1) {
                refreshGroupList(allGroups);
            } else {
                new GroupNameListTask(this).execute();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The footer row reports a position equal to groupInfos.size().
        if (position >= groupInfos.size()) {
            return;
        }
        String groupName = ((GroupInfo) groupInfos.get(position)).getName();
        selectedGroupColor = ((GroupInfo) groupInfos.get(position)).getColor();
        if (this.groupName != null && this.groupName.equals(groupName)) {
            return;
        }
        if (TeamAdapter.newcomerLabel.equals(groupName)) {
            groupName = "";
        }
        if (isQunGroup) {
            new SetQunGroupTask(this, AppUtils.getCurrentUid(), groupName, qunId).execute();
        } else {
            String userId = getIntent().getStringExtra("userid");
            int last = groupInfos.size() - 1;
            // In friend mode the last row is always sent as "", e.g. with 4 groups a click at
            // position 3 clears the friend's group whatever that row's name is.
            if (position == last) {
                groupName = "";
            }
            new SetGroupTask(this, groupName, userId).execute();
        }
    }

    /**
     * Returns true in every case to consume the long press, so a normal click does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        // The last group row cannot be deleted, and neither can the group the user is currently
        // in, since no dialog is shown for it.
        int last = groupInfos.size() - 1;
        if (position == last) {
            return true;
        }
        if (this.groupName == null || !this.groupName.equals(((GroupInfo) groupInfos.get(position)).getName())) {
            final String pressedGroup = ((GroupInfo) groupInfos.get(position)).getName();
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(getString(com.drarotix.qun.R.string.XNW_AddAllFriendActivity_3));
            // The confirmation text wraps the group name between two string resources.
            String message = getString(com.drarotix.qun.R.string.XNW_AddGroupActivity_4)
                    + ((GroupInfo) groupInfos.get(position)).getName()
                    + getString(com.drarotix.qun.R.string.XNW_AddGroupActivity_5);
            builder.setMessage(message);
            builder.setPositiveButton(getString(com.drarotix.qun.R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the name read at long-press time, so a refresh while the dialog is
                    // open does not change which group is deleted.
                    String groupName = pressedGroup;
                    new RemoveGroupTask(AddGroupActivity.this, groupName).execute();
                }
            });

            builder.setNegativeButton(getString(com.drarotix.qun.R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();
        }

        return true;
    }
}

/*
 * Lets the user choose which group a class qun belongs to, and create or delete groups, in a list
 * fed from the shared QunTeamManager. loadData starts the colour-list download and hands CbHandler
 * to teamManager.update. Each message to that handler copies the manager's list into groupList,
 * refreshes the adapter and broadcasts Constants.Q. Tapping a row runs SetQunGroupTask, which
 * closes the screen with RESULT_OK on a 0 result. The footer opens a create dialog coloured from
 * colorList, and a long press offers deletion. Create and delete change the manager's list
 * locally, post to the handler at once, then call update again.
 */
package com.drarotix.qun.activity.teams;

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
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.GroupColor;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.engine.online.OnlineData;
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
 * 班群分组选择与管理界面
 */
public final class QunGroupActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Colour choices from the server's color_list, filled by GroupColorListTask; null until that
     * task succeeds, so before then a new group gets a grey default and tapping the colour row
     * does nothing.
     */
    private List colorList;
    /**
     * Rows shown by groupAdapter; CbHandler replaces its whole contents from teamManager on every
     * message, so direct edits to it are lost at the next refresh.
     */
    private final List groupList = new ArrayList();
    private GroupInfoAdapter groupAdapter;
    /**
     * The colour and its index in colorList for the group being created; randomColor sets both
     * when the dialog opens, and cycleColor advances them on each tap of the colour row.
     */
    private String color;
    private int colorIndex;
    /**
     * Swatch of the most recently opened create dialog; it is reassigned on each
     * showAddGroupDialog, so cycleColor always tints the newest dialog.
     */
    private TextView colorView;

    /**
     * Created during construction, so it handles messages on the main thread; it is posted to
     * after each list change and is also passed to teamManager.update.
     */
    private final CbHandler handler = new CbHandler(this);
    private QunTeamManager teamManager;
    /**
     * Group the qun is in now, from the in_group extra; when it is null, every row counts as a
     * different group.
     */
    private String currentGroup;

    /**
     * From the qunid extra, 0 when that extra is absent; SetQunGroupTask sends it with the new
     * group.
     */
    private long qunId;

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive; if the activity is gone, the message is dropped. The message contents are ignored,
     * and any message triggers a full refresh.
     */
    private static class CbHandler extends Handler {
        final WeakReference activityRef;

        CbHandler(QunGroupActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QunGroupActivity activity = (QunGroupActivity)activityRef.get();
            if (activity == null)
                return;
            super.handleMessage(msg);
            activity.groupList.clear();
            // A null list from the manager leaves groupList empty instead of failing.
            if (activity.teamManager.getList() != null) {
                activity.groupList.addAll(activity.teamManager.getList());
            }
            activity.groupAdapter.notifyDataSetChanged();
            activity.sendBroadcast(new Intent(Constants.Q));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        final Intent intent = getIntent();
        qunId = intent.getLongExtra("qunid", 0);
        teamManager = QunTeamManager.INSTANCE;
        initView();
        loadData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_add_group);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.foot_view_2_add_group, null);
        LinearLayout addGroupView = view.findViewById(R.id.layout_foot_view_add_group);

        final ListView vxListView = findViewById(R.id.lvp_qunItemList);
        vxListView.setOnItemClickListener(this);
        vxListView.setOnItemLongClickListener(this);
        groupAdapter = new GroupInfoAdapter(QunGroupActivity.this, groupList, true);
        // The footer holding the add-group control is added before setAdapter, which older Android
        // versions require.
        vxListView.addFooterView(view);
        vxListView.setAdapter(groupAdapter);
        addGroupView.setOnClickListener(this);
    }

    /**
     * Steps to the next colour and tints the dialog swatch with it, wrapping after the last
     * colour. For example, with 3 colours and colorIndex 2, 2 + 1 >= 3, so the index becomes 0.
     */
    private void cycleColor(TextView tv) {
        // 颜色列表尚未加载
        if (colorList == null || colorList.isEmpty()) {
            return;
        }
        if (colorIndex + 1 >= colorList.size()) {
            colorIndex = 0;
        } else {
            colorIndex++;
        }

        final GroupColor g = (GroupColor) colorList.get(colorIndex);
        color = g.getColor();
        // Assumes the swatch background is a GradientDrawable. If Color cannot parse the string,
        // the old tint stays, but color still holds the new string and is what the create request
        // sends.
        final GradientDrawable gd = (GradientDrawable) tv.getBackground();
        try {
            gd.setColor(Color.parseColor(color));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_color:
                cycleColor(colorView);
                break;
            case R.id.layout_foot_view_add_group:
                showAddGroupDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Picks a random colour and records its index, so cycleColor continues from it; with no
     * colours it returns grey and leaves colorIndex as it was. The index is round((size - 1) *
     * random). With 4 colours and random 0.7 it is round(2.1) = 2, and it always stays within 0 to
     * size - 1.
     */
    private String randomColor() {
        if (!T.isNonEmptyList(colorList)) {
            return "#888888";
        }
        final double dd = Math.random();
        final int indexMin = 0;
        final int indexMax = colorList.size() - 1;
        colorIndex = (int) Math.round(indexMax * dd + indexMin);
        final GroupColor g = (GroupColor) colorList.get(colorIndex);
        return g.getColor();
    }

    /**
     * 创建群分组对话框
     */
    private void showAddGroupDialog() {
        LayoutInflater liInflater = LayoutInflater.from(this);
        LayoutInflater inflater = liInflater;
        View view = inflater.inflate(R.layout.dialog_add_group, null);
        // colorView is pointed at this dialog's swatch before the colour row is wired to onClick,
        // so the row cycles this swatch.
        colorView = view.findViewById(R.id.tv_color);
        color = randomColor();
        final GradientDrawable gd = (GradientDrawable) colorView.getBackground();
        try {
            gd.setColor(Color.parseColor(color));
        } catch (Exception ignored) {
        }
        final LinearLayout layoutColor = view.findViewById(R.id.llayout_color);
        layoutColor.setOnClickListener(this);
        final EditText editText = ((EditText) view.findViewById(R.id.et_group));

        // Focus is taken up front so that the delayed showSoftInput below acts on a focused field.
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);

        // Delays the keyboard request by 300 ms so the dialog's view is attached before
        // showSoftInput is called; called too early, it tends to have no effect. The Timer's
        // thread ends after its one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }

        }, 300);

        final AlertDialog addGroupDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.XNW_AddGroupActivity_1)).setView(view)
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // add a group
                        String group = editText.getText().toString().trim();
                        // The name is trimmed first. The newcomer label is refused because
                        // onItemClick treats that row as "no group" and sends it as an empty name.
                        // An empty name gets its own message.
                        if (TeamAdapter.newcomerLabel.equals(group)) {
                            AppUtils.showToast(QunGroupActivity.this,
                                    getString(R.string.XNW_AddGroupActivity_2), false);
                        } else {
                            if (T.isNotEmpty(group))
                                new CreatGroupTask(QunGroupActivity.this, group, color).execute();
                            else {
                                AppUtils.showToast(QunGroupActivity.this,
                                        getString(R.string.XNW_AddGroupActivity_3),
                                        false);
                            }
                        }
                    }
                }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        addGroupDialog.show();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The colour request runs on its own, so the create dialog can open before colours arrive
        // and then falls back to grey.
        new GroupColorListTask(this).execute();
        Intent intent = getIntent();
        currentGroup = intent.getStringExtra("in_group");
        groupAdapter.setSelectedName(currentGroup);
        // The immediate message shows whatever the manager already holds, before update is asked
        // for fresh data.
        handler.sendEmptyMessage(0);
        teamManager.update(handler);
    }

    /**
     * 设置班群分组
     */
    private final class SetQunGroupTask extends QunTeamManager.BelongTask {

        SetQunGroupTask(Context context, long gid, String groupName, long qunId2) {
            super(context, gid, groupName, qunId2);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                setResult(RESULT_OK);
                sendBroadcast(new Intent(Constants.Q));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions at or past groupList.size() are the footer row, whose clicks go to its own
        // listener instead.
        if (position >= groupList.size()) {
            return;
        }
        String selGroup = ((GroupInfo) groupList.get(position)).getName();
        // Tapping the group the qun is already in does nothing.
        if (currentGroup == null || !currentGroup.equals(selGroup)) {
            String group = selGroup;
            // The newcomer row stands for no group, so it is sent as an empty name.
            if (TeamAdapter.newcomerLabel.equals(selGroup)) {
                group = "";
            }
            new SetQunGroupTask(this, OnlineData.getCurrentGidFor(), group, qunId).execute();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Deletion is offered for neither the last entry of groupList nor the qun's current group.
        // Returning true consumes the press in every case, so no ordinary click follows it.
        if (position != groupList.size() - 1) {
            if (currentGroup == null || !currentGroup.equals(((GroupInfo) groupList.get(position)).getName())) {
                final String pressedGroup = ((GroupInfo) groupList.get(position)).getName();
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
                builder.setMessage(
                        getString(R.string.XNW_AddGroupActivity_4)
                                + ((GroupInfo) groupList.get(position)).getName()
                                + getString(R.string.XNW_AddGroupActivity_5));

                builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the name read at long-press time, so a refresh while the dialog is
                        // open does not change which group is deleted.
                        String group = pressedGroup;
                        new RemoveGroupTask(QunGroupActivity.this, group).execute();
                    }
                }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                builder.show();
            }
        }

        return true;
    }

    /**
     * 删除群分组的任务
     *
     */
    private final class RemoveGroupTask extends CC.QueryTask {
        private final String groupName;

        RemoveGroupTask(Context context, String group) {
            super(context, "");
            groupName = group;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.deleteGroup(groupName, "/v1/weibo/del_qun_group"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                teamManager.remove(groupName);
                handler.sendEmptyMessage(0);
                teamManager.update(handler);
            }
        }
    }

    /**
     * 创建分组任务
     *
     */
    private final class CreatGroupTask extends CC.QueryTask {
        private final String groupName;
        /**
         * Stored at construction, so cycling the colour in a later dialog does not change this
         * request.
         */
        private final String color;

        CreatGroupTask(Context context, String group, String color) {
            super(context, "");
            this.groupName = group;
            this.color = color;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.addGroupWithColor(groupName, color,
                    "/v1/weibo/add_qun_group"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                teamManager.add(groupName, color, 0);
                handler.sendEmptyMessage(0);
                teamManager.update(handler);
            }
        }
    }

    /**
     * Fetches the colour choices. On a non-zero result colorList stays as it was.
     */
    private final class GroupColorListTask extends CC.QueryTask {

        GroupColorListTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.queryGroupBasic("/v1/weibo/get_color_list"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                try {
                    final JSONArray jsonArray = mJson.getJSONArray("color_list");
                    // colorList is replaced before the loop, so a JSONException partway through
                    // leaves it holding the entries read so far. A missing color_list throws
                    // before this line and keeps the previous list.
                    colorList = new ArrayList();

                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        final GroupColor g = new GroupColor();
                        // optString gives an empty string for a missing name or color key instead
                        // of throwing.
                        final String name = jsonArray.getJSONObject(i).optString("name");
                        final String c = jsonArray.getJSONObject(i).optString("color");
                        g.setName(name);
                        g.setColor(c);

                        colorList.add(g);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

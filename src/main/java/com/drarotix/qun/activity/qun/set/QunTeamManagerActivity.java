/*
 * Shows the user's class groups in a draggable list and lets the user add, rename, delete and
 * reorder them. Each change runs as a server request in a QueryTask; on success the task updates
 * the shared QunTeamManager, then sends an empty message to CbHandler. The handler rebuilds the
 * displayed groups from the manager's list, refreshes the adapter and broadcasts the change. Drags
 * are applied to the local list at once, and a sort request then tells the server where the group
 * went. The colour palette for new groups is fetched once when the screen opens, and the add
 * dialog picks from it.
 */
package com.drarotix.qun.activity.qun.set;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.adapter.TeamManagerAdapter;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.GroupColor;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.DragableListView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 管理分班界面
 */
@SuppressLint("InflateParams") 
public final class QunTeamManagerActivity extends BaseActivity implements View.OnClickListener {

    /** 分组数据 */
    private final ArrayList<GroupInfo> groups  = new ArrayList<GroupInfo>();
    /**
     * Colour swatch of whichever add or modify dialog was inflated most recently; the colour-row
     * click in onClick cycles this view.
     */
    private TextView colorView;
    /**
     * Colour string sent with a new group; set by randomColor, by nextColor, or from the edited
     * group.
     */
    private String selectedColor;
    /**
     * Palette of GroupColor items filled by GroupColorListTask; null or empty until that request
     * succeeds.
     */
    private List    colorList;
    /**
     * Position in colorList of selectedColor, so nextColor continues from the colour randomColor
     * picked.
     */
    private int     colorIndex;

    private View                footerView;
    private DragableListView    listView;
    private TeamManagerAdapter  adapter;
    private QunTeamManager      teamManager;

    /**
     * Every task receives this handler, and each successful change sends it an empty message to
     * redraw the list.
     */
    private final CbHandler handler = new CbHandler(this);

    /**
     * Holds the activity weakly, so messages still queued after the screen closes do not keep it
     * alive; such messages are dropped.
     */
    private static class CbHandler extends Handler {
        WeakReference                ref;
        CbHandler(QunTeamManagerActivity activity) {
            ref = new WeakReference(activity);
        }

        @Override
       public void handleMessage(Message msg) {
            QunTeamManagerActivity activity = (QunTeamManagerActivity) ref.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            activity.groups.clear();
            // The last entry of the manager's list is left out of the displayed groups, so it
            // cannot be dragged, renamed or deleted here.
            if (ValueUtil.isNonEmptyArrayList(activity.teamManager.getList())) {
                activity.groups.addAll(activity.teamManager.getList());
                activity.groups.remove(activity.groups.size() - 1);
            }
            activity.adapter.notifyDataSetChanged();
            // Sent on every refresh, including the one loadData triggers, so listeners hear
            // ACTION_QUN_GROUP_CHANGED even when nothing changed.
            activity.broadcastUpdate();
        }
    };

    private final DragableListView.DragListener dragListener = new DragableListView.DragListener() {
        @Override
        public void drag(final int from, final int to) {
            log2sd("drag from " + from + " to " + to);
            listView.post(new Runnable() {
                public void run() {
                    // Drag callbacks posted around a drop could set a drag position again after
                    // resetDrag cleared it, so any that run within 500 ms of the last drop are
                    // ignored.
                    if (lastDropTime + 500 > System.currentTimeMillis()) {
                        return;
                    }
                    // Raw list positions include header views; the adapter works in group indices,
                    // so the header count is subtracted.
                    int mHeaderViewsCount = listView.getHeaderViewsCount();
                    adapter.setDragPosition(from - mHeaderViewsCount, to
                                                                        - mHeaderViewsCount);
                }
            });
        }
    };

    /**
     * Time of the most recent drop in milliseconds, read by the drag runnable to ignore late drag
     * events.
     */
    private long lastDropTime;

    private final DragableListView.DropListener dropListener = new DragableListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            log2sd("drop from " + from + " to " + to);
            adapter.resetDrag();
            lastDropTime = System.currentTimeMillis();
            // A drop back on the starting row needs no request; the redraw only clears the drag
            // styling.
            if (from == to) {
                adapter.notifyDataSetChanged();
                return;
            }

            int mHeaderViewsCount = listView.getHeaderViewsCount();
            from -= mHeaderViewsCount;
            to -= mHeaderViewsCount;
            // A drop on the footer or past the end gives an index beyond the list; it is clamped
            // to the last group, so the group moves after it.
            if (to >= groups.size()) {
                to = groups.size()
                        - 1;
            }
            else if (to < from) {
                // When moving up, the target becomes the row just above the drop slot, because the
                // server is told which group the moved one follows. Example: from 3, to 1 gives to
                // 0, so the group is sent as "after groups[0]"; from 1, to 0 gives -1 and an empty
                // name.
                to -= 1;
            }
            // the moved group is placed after toName; empty means at the top
            String toName = to >= 0 ? groups.get(to).getName() : "";
            new SortGroupTask(QunTeamManagerActivity.this, groups.get(from)
                    .getName(), toName, teamManager, handler).execute();

            // The local list is reordered right away without waiting for the server. If the sort
            // fails, SortGroupTask sends only the refresh message, which rebuilds the list from
            // the manager's order and so drops this local move.
            GroupInfo info = groups.get(from);
            groups.remove(from);
            // Undoes the earlier decrement so the insert lands just below the target. In the
            // example above, after removing index 3 the group goes back in at index 1. Moving down
            // (from 1, to 3) needs no shift, because removing index 1 already moved the old index
            // 3 to 2.
            if (to < from) {
                to += 1;
            }
            groups.add(to, info);

            adapter.notifyDataSetChanged();
        }
    };

    private void loadData() {

        // Palette and group list load separately; colours only affect the add dialog.
        new GroupColorListTask(this).execute();

        // The first message shows whatever the manager already holds, before the update call.
        handler.sendEmptyMessage(0);
        teamManager.update(handler);
    }

    private void nextColor(TextView textView) {
        // With no palette loaded, the swatch click does nothing.
        if (!ValueUtil.isNonEmptyList(colorList)) {
            return;
        }
        colorIndex++;
        // Wraps around the palette; with 4 colours, index 3 advances to 4 and resets to 0.
        if (colorIndex >= colorList.size()) {
            colorIndex = 0;
        }
        selectedColor = ((GroupColor)colorList.get(colorIndex)).getColor();
        GradientDrawable myGrad = (GradientDrawable) textView
                .getBackground();
        // A colour string that Color.parseColor rejects is ignored, and the swatch keeps its
        // previous fill.
        try {
            myGrad.setColor(Color.parseColor(selectedColor));
        } catch (Exception e) {
        }

    }

    private String randomColor() {
        if (!ValueUtil.isNonEmptyList(colorList)) {
            // Grey fallback used when the palette has not loaded or is empty.
            return "#888888";
        }

        int intMax = colorList.size() - 1;
        int intMin = 0;
        // Rounds a random value in [0, max] to an index. With 4 colours, max is 3, so indices 0–3
        // are possible, but 0 and 3 each cover only half as wide a range as 1 and 2.
        colorIndex = (int) Math.round(Math.random() * (intMax - intMin) + intMin);
        return ((GroupColor) colorList.get(colorIndex)).getColor();
    }

    private void initViews() {
        TextView titleLeft = findViewById(R.id.right_txt);
        titleLeft.setOnClickListener(this);

        // Footer row that opens the add-group dialog; onClick recognises it by identity, not by
        // id.
        footerView = View.inflate(this, R.layout.foot_view_2_add_group, null);
        footerView.setOnClickListener(this);

        listView = findViewById(R.id.lvp_qunItemList);
        listView.setDivider(getResources().getDrawable(
                R.drawable.listview_line_2));
        listView.setDragListener(dragListener);
        listView.setDropListener(dropListener);

        // The adapter wraps the same groups list the handler and drop listener change in place, so
        // notifyDataSetChanged is enough to redraw.
        if (adapter == null) {
            adapter = new TeamManagerAdapter(this, groups);
        }
        // The footer is added before setAdapter.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void broadcastUpdate() {
        Intent intent = new Intent(Constants.ACTION_QUN_GROUP_CHANGED);
        sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        // The footer is checked apart from the id switch, so a footer whose id matches a case
        // below would also run that case.
        if (v.equals(footerView)) {
            showAddGroupDialog();
        }

        switch (v.getId()) {
        case R.id.right_txt:
            finish();
            break;
        case R.id.llayout_color:
            // Cycles the swatch of the last dialog shown, through the shared colorView.
            nextColor(colorView);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_team_manager);
        // teamManager must be set before loadData, because the handler and every task read it.
        teamManager = QunTeamManager.INSTANCE;
        initViews();
        loadData();
    }

    /**
     * 添加分组
     */
    public void showAddGroupDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
        colorView = v.findViewById(R.id.tv_color);
        // randomColor also sets colorIndex, so pressing the colour row steps on from the random
        // pick.
        selectedColor = randomColor();
        GradientDrawable myGrad = (GradientDrawable) colorView
                .getBackground();
        try {
            myGrad.setColor(Color.parseColor(selectedColor));
        } catch (Exception e) {
        }
        LinearLayout layoutColor = v.findViewById(R.id.llayout_color);
        layoutColor.setOnClickListener(this);

        final EditText editText = v.findViewById(R.id.et_group); // 分班名字
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);

        // 显示键盘
        final Timer timer = new Timer();
        // The keyboard request waits 300 ms so the dialog is on screen before input is shown. The
        // task runs on the Timer's own thread, and cancelling ends that thread after this one run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext()
                        .getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_add_group).setView(v)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = editText.getText().toString().trim();
                        // A group may not take the newcomer label's name; the toast explains why
                        // and no request is sent.
                        if (TeamAdapter.newcomerLabel.equals(str)) {
                            AppUtils.showToast(QunTeamManagerActivity.this,
                                    getString(R.string.XNW_AddGroupActivity_2),
                                    false);
                            return;
                        }
                        // Blank or whitespace-only names are refused after trimming.
                        if (ValueUtil.isNotEmpty(str)) {
                            // The task receives the colour as it is when OK is pressed, so later
                            // swatch clicks before OK are included.
                            new CreateGroupTask(QunTeamManagerActivity.this, str,
                                    selectedColor, teamManager, handler).execute();
                        } else {
                            AppUtils.showToast(QunTeamManagerActivity.this,
                                    getString(R.string.XNW_AddGroupActivity_3),
                                    false);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*删除分班*/
    public  final class RemoveGroupTask extends CommonTasks.QueryTask {
        private final String groupName;

        public RemoveGroupTask(Context context, String groupName) {
            super(context,"");
            this.groupName = groupName;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.deleteGroup(groupName, "/v1/weibo/del_qun_group"));
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // The group is removed from the manager only after the server reports success; on
            // failure the list stays as it was.
            if (ret == 0) {
                teamManager.remove(groupName);
                handler.sendEmptyMessage(0);
                teamManager.update(handler);
            }
        }
    }

    /*删除分班对话框*/
    public void showRemoveGroupDialog(final String groupname) {
        // Confirmation text is built as prefix string, group name, suffix string.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_AddGroupActivity_4)
                + groupname
                + getString(R.string.XNW_AddGroupActivity_5));
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion starts only after the user confirms.
                new RemoveGroupTask(QunTeamManagerActivity.this,
                        groupname).execute();

            }
        }).setNegativeButton(R.string.cancel, null).create();
        builder.show();

    }

    /*修改分班*/
    public void showModifyGroupDialog(final GroupInfo groupInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null);
        colorView = view.findViewById(R.id.tv_color);
        // The dialog opens with the group's current colour.
        selectedColor = groupInfo.getColor();
        GradientDrawable myGrad = (GradientDrawable) colorView
                .getBackground();
        try {
            myGrad.setColor(Color.parseColor(selectedColor));
        } catch (Exception e) {
        }

        final EditText editText = view.findViewById(R.id.et_group);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        editText.setText(groupInfo.getName());
        // Places the cursor after the existing name so typing appends.
        editText.setSelection(editText.getText().length());

        // 显示键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext()
                        .getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_modify_group).setView(view)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputName = editText.getText().toString().trim();
                        // Applies the same newcomer-name and blank-name rules as the add dialog.
                        if (TeamAdapter.newcomerLabel.equals(inputName)) {
                            AppUtils.showToast(QunTeamManagerActivity.this,
                                    getString(R.string.XNW_AddGroupActivity_2),
                                    false);
                            return;
                        }
                        if (ValueUtil.isNotEmpty(inputName)) {
                            // The old name identifies the group on the server and in the manager;
                            // the colour is not sent, so renaming keeps the colour.
                            new ModifyGroupTask(QunTeamManagerActivity.this,
                                    groupInfo.getName(), inputName,teamManager, handler).execute();
                        } else {
                            AppUtils.showToast(QunTeamManagerActivity.this,
                                    getString(R.string.XNW_AddGroupActivity_3),
                                    false);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private final class GroupColorListTask extends CommonTasks.QueryTask {
        public GroupColorListTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String url = "/v1/weibo/get_color_list";
           return get(WeiBoData.queryGroupBasic(url));
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0 ) {
                try {
                    // Each color_list entry gives a name and colour; optString yields an empty
                    // string for a missing field.
                    JSONArray jarr = mJson.getJSONArray("color_list");
                    // A new list replaces any earlier palette. If parsing fails partway, the
                    // entries read so far stay.
                    colorList =  new ArrayList();
                    int len2 = jarr.length();
                    for (int ii = 0; ii < len2; ii++) {
                        GroupColor colorInfo = new GroupColor();
                        String name = jarr.getJSONObject(ii).optString("name");
                        String color = jarr.getJSONObject(ii).optString("color");
                        colorInfo.setName(name);
                        colorInfo.setColor(color);
                        colorList.add(colorInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Static task that receives the manager and handler as parameters, so it holds no reference to
     * the activity.
     */
    private static class CreateGroupTask extends CommonTasks.QueryTask {
        private final String groupName;
        private final String groupColor;
        private final QunTeamManager teamManager;
        private final Handler handler;

        public CreateGroupTask(Context context, String groupName,String groupColor,
                               QunTeamManager teamManager, Handler handler) {
            super(context, "");
            this.groupName = groupName;
            this.groupColor = groupColor;
            this.teamManager = teamManager;
            this.handler = handler;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.addGroupWithColor(groupName,groupColor, "/v1/weibo/add_qun_group"));
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
                // The manager gets the new group only after the server accepts it, followed by a
                // redraw and an update.
                teamManager.add(groupName,groupColor, 0);
                handler.sendEmptyMessage(0);
                teamManager.update(handler);
            }
        }
    }

    private static class ModifyGroupTask extends CommonTasks.QueryTask {
        private final String oldName;
        private final String newName;
        private final QunTeamManager teamManager;
        private final Handler handler;

        public ModifyGroupTask(Context context, String oldName, String newName,
                               QunTeamManager teamManager, Handler handler) {
            super(context, "");
            this.oldName = oldName;
            this.newName = newName;
            this.teamManager = teamManager;
            this.handler = handler;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/modify_qun_group";
            int ret = get(WeiBoData.renameGroupName(oldName, newName,url));
            if (ret == 0) {
                // The rename is applied to the manager on the background thread right after the
                // server succeeds, before onPostExecute redraws.
                teamManager.rename(oldName, newName);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
                handler.sendEmptyMessage(0);
                teamManager.update(handler);
            }
        }
    }

   /**
    * Sends "move movedName after targetName" to the server; an empty target means the top of the
    * list.
    */
   private static class SortGroupTask extends CommonTasks.QueryTask {
        private final String movedName;
        private final String targetName;
        private final QunTeamManager teamManager;
        private final Handler handler;

        public SortGroupTask(Context context, String movedName,
                             String targetName, QunTeamManager teamManager, Handler handler) {
            super(context, "");
            this.movedName = movedName;
            this.targetName = targetName;
            this.teamManager = teamManager;
            this.handler = handler;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            long ts = System.currentTimeMillis();
            String url = "/v1/weibo/sort_qun_group";
            int ret = get(WeiBoData.moveGroupAfter(movedName, targetName,url));
            long dur = System.currentTimeMillis() - ts;
            // Pads the request to at least 500 ms; a request taking 120 ms sleeps a further 380
            // ms. An interrupted sleep simply returns early.
            if (dur < 500) {
                try {
                    Thread.sleep(500 - dur);
                } catch (InterruptedException e) {
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
                // On success the manager is asked to update with the handler; on failure only the
                // refresh message is sent, which restores the manager's order.
                teamManager.update(handler);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }
}

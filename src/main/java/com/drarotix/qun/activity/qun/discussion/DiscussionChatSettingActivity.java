/*
 * Shows the settings screen for a discussion chat: its name, a five-column grid of members,
 * switches for new-message alerts and pinning to the top, and buttons to quit or dismiss it. The
 * name, ids and the creator and fixed flags come from the launching intent, and members are read
 * from the local member table on a worker thread, again whenever a members-updated broadcast for
 * this discussion reports err 0. Each switch change starts a server task; a failure flips the box
 * back without firing the listener again, and a success writes the local push or top setting.
 * Quitting or dismissing reloads the group info and then finishes with RESULT_OK, while renaming,
 * adding or removing members refreshes data and keeps the screen open.
 */
package com.drarotix.qun.activity.qun.discussion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.discussion.task.DismissDiscussionTask;
import com.drarotix.qun.activity.qun.discussion.task.ExitDiscussionTask;
import com.drarotix.qun.activity.qun.discussion.task.RemoveDiscussionUser;
import com.drarotix.qun.activity.qun.tabmember.task.MsgAlertTask;
import com.drarotix.qun.activity.qun.tabmember.task.ToTopTask;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StringUtils2;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionChatSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout discussionNameLayout;
    /**
     * Together with isFixed this decides the layout: only a creator of a non-fixed discussion gets
     * the add and remove tiles, the dismiss button and renaming.
     */
    private boolean isCreator = false;
    /**
     * Changed only on the UI thread, by the posted loader, the remove listener and moveOwnerToTop;
     * the adapter reads it directly, so every change must be followed by notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> members = new ArrayList<JSONObject>();
    private MemberAdapter adapter;
    /**
     * discussionId and qunId go through Long.parseLong in many places, so a missing or non-numeric
     * "qid" extra throws as early as updateSettings in onCreate.
     */
    private String discussionName, discussionId, qunId;
    private boolean isFixed;
    private static final int EDIT_NORMAL = 1;
    private static final int EDIT_DELETE = 2;
    /**
     * In EDIT_DELETE every member tile shows a delete badge, and one cancel tile at position
     * members.size() replaces the add and remove tiles.
     */
    private int editMode = EDIT_NORMAL;
    /**
     * Set just before the member picker opens, so only a request-code-2 result that follows a
     * picker started here refreshes chat data and members.
     */
    private boolean awaitingAdd = false;

    private CheckBox newMsgCheckBox;
    private CheckBox topCheckBox;
    private BroadcastReceiver receiver;
    private TextView discussionNameView;
    private FontSizeTextView quitQunButton, dismissQunButton;
    private ImageView arrowView;
    private Xnw app;

    private OnWorkflowListener msgAlertListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            // The server accepted the change, so the local push state is made to match the box as
            // it now stands.
            if (newMsgCheckBox.isChecked()) {
                PushStatusMgr.enablePush(DiscussionChatSettingActivity.this, 3, Long.parseLong(discussionId));
            } else {
                PushStatusMgr.disablePush(DiscussionChatSettingActivity.this, 3, Long.parseLong(discussionId));
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject dataObj, int errno, String desc) {
            // The server refused, so the box goes back to its old state; done silently so the
            // revert does not start another MsgAlertTask.
            setCheckedSilently(newMsgCheckBox, !newMsgCheckBox.isChecked());
        }
    };

    private OnWorkflowListener topListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            // Pinning stores the current time as the top time and unpinning stores 0, keyed by the
            // current uid and the discussion id.
            ChatListManager.setTopTime(DiscussionChatSettingActivity.this, Xnw.getCurrentUid(), 0, Long.valueOf(discussionId), topCheckBox.isChecked() ? System.currentTimeMillis() : 0);
        }

        @Override
        public void onFailedInUiThread(JSONObject dataObj, int errno, String desc) {
            // Silent revert, for the same reason as the alert switch, so no second ToTopTask
            // starts.
            setCheckedSilently(topCheckBox, !topCheckBox.isChecked());
        }
    };

    /**
     * Runs on a worker thread started by loadMembers. It fills members from the local member table
     * and moves the owner to the front. An empty or null result leaves the current list alone.
     * The list update and the adapter refresh are posted to the UI thread.
     */
    private final Runnable memberLoader = new Runnable() {
        @Override
        public void run() {
            // The discussion id is passed as the group id of the member query; this read runs off
            // the main thread.
            final List<JSONObject> memberList = DbQunMember.getMemberList(DiscussionChatSettingActivity.this, Xnw.getCurrentUid(), Long.valueOf(discussionId), null);
            if (StringUtils2.isNotEmptyList(memberList) && !isFinishing()) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        members.clear();
                        members.addAll(memberList);
                        // Runs after addAll so the owner is at index 0 after every reload, not
                        // only the first.
                        moveOwnerToTop();
                        adapter.notifyDataSetChanged();
                    }

                });
            }
        }
    };


    /**
     * Used only by reloadQunInfo(true), after quitting or dismissing; both outcomes finish with
     * RESULT_OK so the caller refreshes even when fetching group info fails.
     */
    private GetQunInfoWorkflow.OnGetQunListener qunInfoListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject dataObj, int errno, String desc) {
            // Keeps the base listener's failure handling before closing.
            super.onFailedInUiThread(dataObj, errno, desc);
            setResult(RESULT_OK);
            finish();
        }
    };

    private OnWorkflowListener exitListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            // The user has left, so group info is reloaded and the screen closes once that fetch
            // ends.
            reloadQunInfo(true);
        }
    };
    private OnWorkflowListener dismissListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            reloadQunInfo(true);
        }
    };
    /**
     * Set by the delete badge click before the confirm dialog opens, and read when the server
     * confirms the removal.
     */
    private int removePosition;
    private OnWorkflowListener removeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jso) {
            // Removes by the stored index rather than by user id, then redraws the grid.
            members.remove(removePosition);
            adapter.notifyDataSetChanged();
            // Refreshes the chat record, group info and lists and queues a member task; unlike
            // quitting, the screen stays open.
            cleanUpChat();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = (Xnw) getApplication();
        setContentView(R.layout.activity_discussion_chat_setting);
        app.addActivity(this);
        // Views and the adapter must exist before readIntent calls loadMembers, since the loader
        // posts adapter.notifyDataSetChanged, and updateSettings needs both the views and the
        // intent fields.
        initViews();
        registerChangeReceiver();
        readIntent();
        updateSettings();
    }

    private void registerChangeReceiver() {
        // The receiver is built once; it is registered for the members-updated action here and
        // unregistered in onDestroy.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Constants.ACTION_QUN_MEMBERS_UPDATED.equals(intent.getAction())) {
                        if (discussionId.equals(intent.getStringExtra("qid"))) {
                            // A missing "err" extra defaults to -1, so only a broadcast that
                            // explicitly reports 0 triggers a reload.
                            if (intent.getIntExtra("err", -1) == 0) {
                                // 只更新群成员
                                loadMembers();
                            }
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_QUN_MEMBERS_UPDATED);
        registerReceiver(receiver, filter);
    }

    private void updateSettings() {
        // A missing name shows as empty text rather than "null".
        discussionNameView.setText(discussionName != null ? discussionName : "");
        boolean b = PushStatusMgr.isPushEnabled(this, 3, Long.parseLong(discussionId));
        // Set silently so showing the stored state does not look like a user change and send a
        // task to the server.
        setCheckedSilently(newMsgCheckBox, b);
        boolean t = ChatListManager.isTop(this, app.getUid(), 0, Long.parseLong(discussionId));
        setCheckedSilently(topCheckBox, t);
        // For example a creator of a non-fixed discussion sees both buttons, a non-creator of a
        // non-fixed one sees only quit, and a fixed discussion shows neither.
        dismissQunButton.setVisibility(isCreator && !isFixed ? View.VISIBLE : View.GONE);
        quitQunButton.setVisibility(isFixed ? View.GONE : View.VISIBLE);
        // Only that same case can rename; otherwise the arrow is hidden and the name row gets no
        // click listener.
        if (isCreator && !isFixed) {
            discussionNameLayout.setOnClickListener(this);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the listener, sets the state, then attaches this activity again, so
     * onCheckedChanged never sees the change; a null box is ignored.
     */
    private void setCheckedSilently(CheckBox checkBox, boolean checked) {
        if (checkBox == null) {
            return;
        }
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_newmsg) {
            // The new state is sent as "1" when checked and "0" when not; the listener writes or
            // reverts once the server answers.
            MsgAlertTask msgTask = new MsgAlertTask("", false, this, msgAlertListener, discussionId, isChecked ? "1" : "0");
            msgTask.start();
        } else if (buttonView.getId() == R.id.cb_top) {
            ToTopTask task = new ToTopTask("", false, this, topListener, isChecked ? "1" : "0", discussionId);
            task.start();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        discussionName = intent.getStringExtra("name");
        discussionId = intent.getStringExtra("qid");
        qunId = intent.getStringExtra("qunId");
        isFixed = intent.getBooleanExtra("isFixed", false);
        isCreator = intent.getBooleanExtra("isCreator", false);

        // Must follow the extras above, because the loader reads discussionId.
        loadMembers();
    }

    /**
     * Moves the first member whose identity is "owner" to index 0 and leaves the rest in order;
     * with no owner, or an empty list, nothing changes.
     */
    private void moveOwnerToTop() {
        if (members == null || members.isEmpty()) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            JSONObject jsoMember = members.get(i);
            String pos = jsoMember.optString("identity");
            if (StringUtils2.isNotEmpty(pos) && "owner".equals(pos)) {
                members.remove(i);
                members.add(0, jsoMember);
                break;
            }
        }
    }

    private void loadMembers() {
        // Each call starts a new thread; overlapping loads each post a clear and refill, so the
        // last one to finish sets the list.
        Thread t = new Thread(memberLoader);
        t.start();
    }

    private void initViews() {

        MyGridView memberGrid = (MyGridView) this.findViewById(R.id.grid_member);
        memberGrid.setNumColumns(5);
        // A colour with alpha zero, so tapped cells show no selection highlight.
        memberGrid.setSelector(new ColorDrawable(0x000000));
        adapter = new MemberAdapter(this);
        memberGrid.setAdapter(adapter);
        memberGrid.setOnItemClickListener(this);

        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        discussionNameView = (TextView) findViewById(R.id.tv_discussion_name);
        discussionNameLayout = (RelativeLayout) findViewById(R.id.rl_discussion_name);
        newMsgCheckBox = (CheckBox) findViewById(R.id.cb_newmsg);
        newMsgCheckBox.setOnCheckedChangeListener(this);
        topCheckBox = (CheckBox) findViewById(R.id.cb_top);
        topCheckBox.setOnCheckedChangeListener(this);
        quitQunButton = (FontSizeTextView) findViewById(R.id.btn_quit_qun);
        quitQunButton.setOnClickListener(this);
        dismissQunButton = (FontSizeTextView) findViewById(R.id.btn_dismiss_qun);
        dismissQunButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions 0 to size-1 are members, size is the add tile (the cancel tile in delete
            // mode) and size+1 is the remove tile; with 3 members a creator sees members at 0-2,
            // add at 3, remove at 4.
            if ((position >= 0 && position < members.size())) {// 点击成员加入个人主页
                JSONObject jso = members.get(position);

                // Tapping your own tile does nothing.
                if (app.getUid() != SJ.getLong(jso, "id")) {
                    Intent intent = new Intent(this, UserMessageActivity.class);
                    intent.putExtra("userId", jso.getString("id"));
                    startActivity(intent);
                }

            } else if (position == members.size()) {// 加号

                // In delete mode this position is the cancel tile, so it returns to normal mode
                // instead of opening the picker.
                if (editMode == EDIT_DELETE) {
                    editMode = EDIT_NORMAL;
                    adapter.notifyDataSetChanged();
                    return;
                }
                awaitingAdd = true;
                // Current member ids are passed so the picker knows who is already in; request
                // code 2 is matched in onActivityResult.
                DiscussionUtils.startSelectMember(this, 2, qunId, discussionId, joinMemberIds(members));
            } else if (position == members.size() + 1) {// 减号
                // Reached only when getCount added two tiles, that is for a creator of a non-fixed
                // discussion in normal mode.
                editMode = EDIT_DELETE;
                adapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id is followed by a comma, so ids 5 and 9 give "5,9," and an empty list gives "".
     */
    private String joinMemberIds(ArrayList<JSONObject> members) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            JSONObject jso = members.get(i);
            sb.append(jso.optString("id")).append(",");
        }
        return sb.toString();
    }

    private class MemberAdapter extends BaseAdapter {
        private Context context;

        MemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            int count = members.size();
            // With no members loaded the grid is empty, even for a creator, so the add tile
            // appears only after a load.
            if (count <= 0) {
                return 0;
            }

            if (editMode == EDIT_DELETE) {
                // Members plus the single cancel tile.
                return count + 1;
            }

            if (!isCreator || isFixed) {
                return count;
            } else {
                // Members plus add and remove tiles; 4 members give 6 cells.
                return count + 2;
            }
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            // Tile positions at or past members.size() return null, so callers bind a member only
            // below that.
            if (position < members.size()) {
                return members.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; clicks are handled by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.member_item, null);
                // Font sizing is applied once per inflated view; recycled views keep it.
                fitFontSize(convertView, null);
            }

            JSONObject jso;
            AsyncImageView iv_show = (AsyncImageView) convertView.findViewById(R.id.iv_show);
            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            ImageView iv_qun_zhu = (ImageView) convertView.findViewById(R.id.iv_qun_zhu);

            // The cancel tile returns early, before any member binding, with its badges hidden.
            if (editMode == EDIT_DELETE) {
                if (position == members.size()) {
                    iv_show.setImageResource(R.drawable.chat_cancel_del_bg);
                    txtName.setText("");
                    iv_qun_zhu.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    return convertView;
                }
                // The tag carries the position so the shared click listener knows which member to
                // remove.
                iv_delete.setTag(position);
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(deleteClickListener);
            } else {
                // Recycled views may still show a badge from delete mode, so it is hidden here.
                iv_delete.setVisibility(View.GONE);
            }

            // Outside delete mode these are the add and remove tiles; in delete mode getCount
            // stops before size+1.
            if (position == members.size()) {
                iv_show.setImageResource(R.drawable.quick_add_bg);
                txtName.setText("");
                iv_qun_zhu.setVisibility(View.GONE);
                return convertView;
            } else if (position == members.size() + 1) {
                iv_show.setImageResource(R.drawable.chat_delete_bg);
                txtName.setText("");
                iv_qun_zhu.setVisibility(View.GONE);
                return convertView;
            }

            jso = (JSONObject) getItem(position);
            try {
                // getString throws when "icon" is missing, and the catch below then skips the name
                // and badge lines for this tile.
                iv_show.setPicture(jso.getString("icon"));
                txtName.setText(jso.optString("nickname"));

                String identity = jso.optString("identity");
                // The owner gets the head badge and, in delete mode, no delete badge; "master"
                // gets the manager badge; everyone else none.
                if (StringUtils2.isNotEmpty(identity) && "owner".equals(identity)) {
                    // 圈主不显示减号
                    if (editMode == EDIT_DELETE)
                        iv_delete.setVisibility(View.GONE);
                    iv_qun_zhu.setImageResource(R.drawable.img_head_teacher);
                    iv_qun_zhu.setVisibility(View.VISIBLE);
                } else if (StringUtils2.isNotEmpty(identity) && "master".equals(identity)) {
                    iv_qun_zhu.setImageResource(R.drawable.qun_manger_bg);
                    iv_qun_zhu.setVisibility(View.VISIBLE);
                } else {
                    iv_qun_zhu.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private final View.OnClickListener deleteClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Integer tag = (Integer) v.getTag();
                    // The tag is checked against the current list so a stale position cannot index
                    // past the end.
                    if (tag >= 0 && tag < members.size()) {
                        removePosition = tag;
                        JSONObject jso = members.get(tag);
                        String id = jso.getString("id");
                        String name = jso.getString("nickname");
                        // The prompt is a fixed string followed by the member's nickname; removal
                        // starts only after confirmation.
                        confirmRemoveMember(id, getString(R.string.XNW_MultiChatSetActivity_1) + name);
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 returns the edited name to onActivityResult.
            case R.id.rl_discussion_name://提供页面(编辑讨论组名)
                Intent intent = new Intent();
                intent.putExtra("name", discussionNameView.getText().toString());
                intent.putExtra("qid", discussionId);
                intent.setClass(this, DiscussionNameModifyActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_quit_qun://退出讨论组
                new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.str_alert_exit_discussion))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success exitListener reloads group info and the screen closes after
                        // that fetch.
                        ExitDiscussionTask task = new ExitDiscussionTask("", false, DiscussionChatSettingActivity.this, exitListener, discussionId);
                        task.execute();
                        dialog.dismiss();
                    }
                }).create().showDialog();
                break;
            case R.id.btn_dismiss_qun:
                new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.str_alert_dismiss_discussion))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success dismissListener reloads group info and closes the screen, as
                        // quitting does.
                        DismissDiscussionTask task = new DismissDiscussionTask("", false, DiscussionChatSettingActivity.this, dismissListener, discussionId);
                        task.execute();
                        dialog.dismiss();
                    }
                }).create().showDialog();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String discussionName = data.getStringExtra("name");
                // The returned name is shown, then group info and lists reload without closing the
                // screen.
                discussionNameView.setText(discussionName);
                reloadQunInfo(false);
            }
            if (requestCode == 2) {
                if (awaitingAdd) {
                    awaitingAdd = false;
                    // Chat data is refreshed before the member list is read again from the local
                    // table.
                    cleanUpChat();
                    loadMembers();
                }
            }
        }
    }

    /**
     * Refreshes the chat record for this discussion, reloads group info and lists without closing,
     * and queues a member task for the discussion id.
     */
    private void cleanUpChat() {
        ChatMgr.updateChat(Xnw.getCurrentUid(), 2, Long.parseLong(discussionId));
        reloadQunInfo(false);
        DbQunMember.addTask(discussionId);
    }

    /**
     * With isFinish true the fetch uses qunInfoListener, which closes the screen when it ends;
     * with false it runs with no listener; both then reload the home and chat lists.
     */
    private void reloadQunInfo(boolean isFinish) {
        if (isFinish) {
            // Keyed by qunId, not by the discussion id.
            new GetQunInfoWorkflow(Long.parseLong(qunId), null, this, qunInfoListener).execute();
        } else {
            new GetQunInfoWorkflow(qunId, this).execute();
        }
        // 重新加载圈子列表数据
        HomeDataManager.reload(this, Xnw.getCurrentUid());
        ChatListManager.reload(this, Xnw.getCurrentUid(), false);
    }

    private void confirmRemoveMember(final String userId, String message) {
        new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt).setMessage(message).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success removeListener drops the member at removePosition and refreshes data.
                RemoveDiscussionUser task = new RemoveDiscussionUser("", false, DiscussionChatSettingActivity.this, removeListener, discussionId, userId);
                task.execute();
                dialog.dismiss();
            }
        }).create().showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate, so this is non-null whenever onCreate completed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}

/*
 * Shows and edits the settings of a chat in one of two modes, picked by the launching intent: with
 * a "qunid" extra it manages a group chat loaded from the server (local chat type 2), otherwise a
 * session with one "target" (local chat type 1, isNewChat set). The shared members list, isOwner
 * and memberMode drive the MemberAdapter grid, whose trailing tiles open invite, delete mode or
 * cancel. Each checkbox toggle reaches onCheckedChanged, which starts an async server task; failed
 * tasks put the box back through setCheckedSilently so the revert starts no second request.
 * ChatStateReceiver, registered in onCreate and unregistered in onDestroy, closes the screen or
 * reloads members when other screens broadcast changes. bindViews must run before the intent is
 * read, since that step already uses memberAdapter, rlSignalInvite and the checkboxes.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity;
import com.drarotix.qun.activity.qun.others.QunMsgActivity;
import com.drarotix.qun.activity.qun.set.ModifyQunCardActivity;
import com.drarotix.qun.activity.qun.signal.SecretSignalCountDown;
import com.drarotix.qun.activity.qun.signal.SecretSignalInputActivity;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.task.base.ProgressTask;
import com.drarotix.qun.task.base.TopTask;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.ChatUtils;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.ListUtil;
import com.drarotix.qun.utils.LoadingDialog;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.StringUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天设置页面
 */
@SuppressLint("InflateParams")
public class MultiChatSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Xnw app;

    /**
     * Members shown in the grid, in display order. The adapter reads this list directly, and every
     * loading task replaces its contents in place on the UI thread, so the adapter keeps the same
     * list reference.
     */
    final private ArrayList<JSONObject> members = new ArrayList<>();
    /**
     * True only when the loaded group's "uid" matches the current user; it adds the delete tile to
     * the grid and shows the upgrade and dismiss buttons.
     */
    private boolean isOwner = false;
    /**
     * Set when the screen opens without "qunid"; it changes the action sent to QunFriendActivity
     * and how the clear-history choice deletes data.
     */
    private boolean isNewChat = false;

    /**
     * 用于标识，进入群成员页面时的所在模式：1-查看  2-删除
     */
    private int memberMode = 1;

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered for the finish,
     * member-change, create and closed actions.
     */
    private ChatStateReceiver receiver;
    private CheckBox cbNewMsg, cbTop;
    private CheckBox cbShowName;
    private TextView tvSessionName, tvMyCard;
    private FontSizeTextView btnUpgradeQun;
    private FontSizeTextView btnDismissQun;
    private FontSizeTextView btnQuitQun;
    /**
     * Row that opens the group invite code; shown only in group mode.
     */
    private RelativeLayout rlSignalInvite;
    /**
     * Last known group name, shown in tvSessionName and passed to the rename and upgrade screens;
     * replaced by the text returned from request 1.
     */
    private String sessionName;
    private LoadingDialog loadingDialog;
    /**
     * The user's card name in this group, taken from qun_card_info or from the text returned by
     * request 2.
     */
    private String myCardName;
    /**
     * Copy of the "qunid" extra; stays null or empty in single-target mode, and several branches
     * test it to choose between group and session endpoints.
     */
    private String qunId;
    /**
     * Set when the add tile opens QunFriendActivity; onResume consumes it once to reload members
     * and the chat list after that screen returns.
     */
    private boolean needsReload = false;
    /**
     * Id every task acts on: the group id in group mode, or the "target" extra otherwise. Code
     * that passes it to Long.parseLong expects digits only.
     */
    private String targetId;
    private MemberAdapter memberAdapter;
    private TextView tvTitle;
    /**
     * Set when the show-name option is toggled; onBackPressed then broadcasts a single chat list
     * refresh.
     */
    private boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (Xnw) getApplication();
        setContentView(R.layout.multisessionsetpage);
        // Registers this screen with the application; onDestroy removes it again.
        app.addActivity(this);
        try {
            // The receiver is registered before anything here can throw, so it is active even if
            // id parsing fails below, and onDestroy can always unregister it.
            receiver = new ChatStateReceiver();
            IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_FINISH_CHAT);
            filter.addAction(BroadcastActions.ACTION_SESSION_MEMBER_CHANGED);
            filter.addAction(BroadcastActions.ACTION_CREATE_QUN);
            filter.addAction(BroadcastActions.ACTION_SESSION_CLOSED);
            registerReceiver(receiver, filter);
            bindViews();
            loadingDialog = new LoadingDialog(this, "");

            // targetId and qunId both start as the group id; in single-target mode targetId is
            // replaced by the "target" extra while qunId stays as read here.
            Intent intent = getIntent();
            targetId = intent.getStringExtra("qunid");
            qunId = targetId;
            // The invite-code row belongs to groups, so it is shown only when a qunid was passed.
            if (StringUtil.isNotEmpty(qunId)) {
                rlSignalInvite.setVisibility(View.VISIBLE);
            } else {
                rlSignalInvite.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(targetId)) {
                new LoadQunTask(targetId).execute();
                // The launching screen hands over the member JSON as an object stored under the
                // "memberjsonid" int; its "user_list" array fills the grid without waiting for the
                // network.
                JSONObject json = (JSONObject) BaseActivityUtils.takeObject(intent.getIntExtra("memberjsonid", 0));
                ListUtil.fillList(members, json.optJSONArray("user_list"));
                // With no members handed over, the cached copy written by FetchMembersTask is
                // shown first (for group 5001 the file is qunmember5001.json), and a fresh fetch
                // starts whether or not the cache existed.
                if (members.isEmpty()) {
                    String jsonString = CacheData.readCache(Xnw.getCurrentUserId(), "qunmember" + targetId + ".json");
                    List<JSONObject> jsonList = BaseAsyncSrvActivity.parseList(jsonString, "user_list");
                    // The parsed cache is applied only when the cache file had content.
                    if (StringUtil.isNotEmpty(jsonString)) {
                        members.clear();
                        members.addAll(jsonList);
                        memberAdapter.notifyDataSetChanged();
                    }
                    new FetchMembersTask(targetId).execute();
                }
            } else {
                // Single-target mode: the grid starts with one member built from the "target",
                // "icon" and "nickname" extras, which is the id list the add tile later sends to
                // QunFriendActivity.
                targetId = intent.getStringExtra("target");
                isNewChat = true;
                try {
                    JSONObject jsonMember = new JSONObject();
                    jsonMember.put("id", targetId);
                    jsonMember.put("icon", intent.getStringExtra("icon"));
                    jsonMember.put("nickname", intent.getStringExtra("nickname"));
                    members.add(jsonMember);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Top state is read from the local chat list with type 1, the same type
                // SetTopSessionTask writes.
                setCheckedSilently(cbTop, ChatListManager.isTopChat(this, app.getUid(), 1, Long.parseLong(targetId)));
                setupSessionLayout();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the group-only rows (show name, group name, my card) and reads the push state for the
     * single target with push type 1, the type SetPushSessionTask writes.
     */
    private void setupSessionLayout() {
        tvTitle.setText(R.string.talk_detail);
        findViewById(R.id.rl_showname).setVisibility(View.GONE);
        findViewById(R.id.rl_mchat_name).setVisibility(View.GONE);
        findViewById(R.id.rl_mchat_mycard).setVisibility(View.GONE);
        boolean pushFlag = PushStatusMgr.isPushEnabled(this, 1, Long.parseLong(targetId));
        setCheckedSilently(cbNewMsg, pushFlag);
    }

    /**
     * Detaches the listener while setting the state, so a programmatic update does not fire
     * onCheckedChanged and send a server request. cbTop gets its listener only through this
     * method, because bindViews attaches one only to cbNewMsg and cbShowName.
     */
    private void setCheckedSilently(CheckBox cb, boolean checked) {
        if (cb != null) {
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(checked);
            cb.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsReload) {
            // The flag is cleared before starting work, so a later resume without a new invite
            // does not fetch again.
            needsReload = false;
            new FetchMembersTask(targetId).execute();
            ChatListManager.refreshChatList(this, Xnw.getCurrentUserId());
        }
    }

    /**
     * Finds the views and wires listeners; must run before memberAdapter, the checkboxes or
     * rlSignalInvite are used.
     */
    private void bindViews() {
        tvTitle = findViewById(R.id.tv_title);

        MyGridView grid = findViewById(R.id.grid_member);
        // Five columns of member tiles; the transparent selector keeps taps from drawing a
        // highlight.
        grid.setNumColumns(5);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        memberAdapter = new MemberAdapter(this);
        grid.setAdapter(memberAdapter);
        grid.setOnItemClickListener(this);

        rlSignalInvite = findViewById(R.id.rl_signal_invite);
        rlSignalInvite.setOnClickListener(this);

        cbNewMsg = (CheckBox) findViewById(R.id.cb_newmsg);
        cbNewMsg.setOnCheckedChangeListener(this);
        cbShowName = findViewById(R.id.cb_showname);
        cbShowName.setOnCheckedChangeListener(this);
        tvSessionName = (TextView) findViewById(R.id.tv_mchat_name);
        cbTop = (CheckBox) findViewById(R.id.cb_top);
        ((RelativeLayout) findViewById(R.id.rl_mchat_name)).setOnClickListener(this);

        tvMyCard = (TextView) findViewById(R.id.tv_mchat_mycard);
        ((RelativeLayout) findViewById(R.id.rl_mchat_mycard)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_mchat_search)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_mchat_clear)).setOnClickListener(this);

        btnUpgradeQun = findViewById(R.id.btn_upgrade_qun);
        btnUpgradeQun.setOnClickListener(this);
        btnDismissQun = findViewById(R.id.btn_dismiss_qun);
        btnDismissQun.setOnClickListener(this);
        btnQuitQun = findViewById(R.id.btn_quit_qun);
        btnQuitQun.setOnClickListener(this);
    }

    /**
     * Applies the get_qun reply to the screen. All steps share one try block, so a missing
     * required key such as "name" or "qun_card_info" stops every step after it and leaves those
     * views unchanged.
     */
    private void bindQunInfo(JSONObject json) {
        try {
            sessionName = json.getString("name");
            // An empty group name falls back to a string resource.
            if (!StringUtil.isNotEmpty(sessionName)) {
                sessionName = getString(R.string.XNW_ChatActivity_1);
            }
            tvSessionName.setText(sessionName);

            // Group push state is stored under type 3, matching SetPushQunTask, while the chat
            // list entry itself uses type 2.
            boolean pushFlag = PushStatusMgr.isPushEnabled(this, 3, Long.parseLong(targetId));
            setCheckedSilently(cbNewMsg, pushFlag);
            String sessionJson = ChatListManager.getChatJson(this, app.getUid(), 2, Long.parseLong(targetId));
            //是否显示我的名片
            if (StringUtil.isNotEmpty(sessionJson)) {
                JSONObject jsonSession = new JSONObject(sessionJson);

                // hide_card comes from the locally stored chat entry, which SetHideCardTask
                // updates after a successful change; a value of 1 checks the box and any other
                // value leaves it unchecked.
                if (StringUtil.isNotEmpty(jsonSession)) {
                    int ss = JsonUtil.getInt(jsonSession, "hide_card");
                    boolean qunCard = ss == 1;
                    setCheckedSilently(cbShowName, qunCard);
                }
            }

            setCheckedSilently(cbTop, ChatListManager.isTopChat(this, app.getUid(), 2, Long.parseLong(targetId)));
            String uid = json.optString("uid");
            // Ownership is decided by comparing the group's "uid" with the current user id as
            // decimal strings, so "123" matches user 123. Neither branch hides the buttons the
            // other shows; they keep the layout's visibility.
            if (StringUtil.isNotEmpty(uid) && uid.equals(Long.toString(Xnw.getCurrentUserId()))) {
                isOwner = true;
                btnUpgradeQun.setVisibility(View.VISIBLE);
                btnDismissQun.setVisibility(View.VISIBLE);
                // The grid is redrawn because getCount adds the delete tile only for owners.
                memberAdapter.notifyDataSetChanged();
            } else {
                isOwner = false;
                btnQuitQun.setVisibility(View.VISIBLE);
            }

            JSONObject jsonCard = json.getJSONObject("qun_card_info");
            myCardName = jsonCard.getString("name");
            tvMyCard.setText(myCardName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (needsRefresh) {
            // The "refresh" extra of "multi" goes with the chat list refresh broadcast; the flag
            // is then cleared so the broadcast goes once.
            sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_CHAT_LIST).putExtra("refresh", "multi"));
            needsRefresh = false;
        }
    }

    /**
     * Maps a tapped position to an action using MemberAdapter's tile order. With three members,
     * positions 0 to 2 are people, 3 is add (or cancel in delete mode) and 4 is delete, which
     * exists only for owners in view mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            try {
                if (position >= 0 && position < members.size()) {
                    JSONObject fanObj = members.get(position);
                    //自己的头像不能被点击
                    if (app.getUid() == JsonUtil.getLong(fanObj, "id")) {
                        return;
                    }
                    Intent intent = new Intent(this, UserMessageActivity.class);
                    intent.putExtra("userId", fanObj.getString("id"));
                    startActivity(intent);
                } else if (position == members.size()) {
                    // In delete mode this tile is the cancel tile, and tapping it returns the grid
                    // to view mode.
                    if (memberMode == 2) {
                        memberMode = 1;
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        // Builds a comma-separated list of current member ids, for example
                        // "101,102,103", for the picker; needsReload makes onResume reload members
                        // once the picker returns.
                        needsReload = true;
                        Intent intent = new Intent(this, QunFriendActivity.class);
                        String ids = "";
                        for (int i = 0; i < members.size(); i++) {
                            if (ids.length() > 0)
                                ids += ",";
                            ids += members.get(i).getLong("id");
                        }
                        intent.putExtra("ids", ids);
                        // Single-target mode asks the picker to create a new multi-person session;
                        // group mode asks it to invite into targetId.
                        if (isNewChat) {
                            intent.putExtra("action", "create_multi_session");
                        } else {
                            intent.putExtra("qunid", targetId);
                            intent.putExtra("action", "invite_member_to_session");
                        }
                        startActivity(intent);
                    }
                } else if (position == members.size() + 1) {
                    // Enters delete mode; getCount only provides this position for owners in view
                    // mode.
                    memberMode = 2;
                    memberAdapter.notifyDataSetChanged();
                }

            } catch (NullPointerException e) {
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case starts a server request; updates made through setCheckedSilently never reach
        // this method.
        switch (buttonView.getId()) {
            case R.id.cb_newmsg:
                // Group mode (qunId set) uses the push type 3 task, single-target mode the type 1
                // task.
                if (qunId != null) {
                    new SetPushQunTask(targetId, isChecked).execute();
                } else {
                    new SetPushSessionTask(targetId, isChecked).execute();
                }
                break;

            case R.id.cb_showname:
                // Set before the request finishes, so a refresh is broadcast on back even if the
                // server rejects the change.
                needsRefresh = true;
                new SetHideCardTask(this, targetId, isChecked).execute();
                break;

            case R.id.cb_top:
                if (StringUtil.isNotEmpty(qunId)) {
                    // The "1" or "0" string is turned back into a boolean by the task constructor:
                    // "0" is false, anything else true.
                    new SetTopQunTask(targetId, isChecked ? "1" : "0").execute();
                } else {
                    new SetTopSessionTask(targetId, isChecked ? "1" : "0").execute();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The intent is prefilled with the chat id and reused by the rename, card and search
        // cases; the dialog cases build their own.
        Intent intent = new Intent();
        intent.putExtra("qunid", targetId);
        switch (view.getId()) {
            // Quitting and dismissing both ask for confirmation first; the tasks then close this
            // screen only on success.
            case R.id.btn_quit_qun:
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_7))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new QuitSessionTask(targetId).execute();
                                dialog.dismiss();
                            }
                        }).create().show();

                break;

            case R.id.btn_dismiss_qun:
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_4))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DismissQunTask(targetId).execute();
                                dialog.dismiss();
                            }
                        }).create().show();
                break;

            case R.id.rl_signal_invite:
                // Asks the server for the group's invite code; ViewCodeInviteTask picks the next
                // screen from the reply.
                new ViewCodeInviteTask(this, "", qunId).execute();
                break;

            case R.id.rl_mchat_name:
                intent.putExtra("mchat_name", sessionName);
                intent.setClass(this, ModifyQunCardActivity.class);
                // Request codes 1 and 2 tell onActivityResult which text view receives the
                // returned "data".
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_mchat_mycard:
                intent.putExtra("mchat_mycard", this.myCardName);
                intent.setClass(this, ModifyQunCardActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_mchat_search:
                // A "target" extra means the screen was opened for a single-target session, which
                // ChatFilterActivity learns through "isprivatechat".
                if (getIntent().getStringExtra("target") != null) {
                    intent.putExtra("isprivatechat", true);
                }
                intent.setClass(this, ChatFilterActivity.class);
                //群筛选传参
                if ("new_msg_db".equals(getIntent().getStringExtra("new_msg_db"))) {
                    String target_id = getIntent().getStringExtra("target_id");
                    int chat_type = getIntent().getIntExtra("chat_type", -1);
                    intent.putExtra("new_msg_db", "new_msg_db");
                    intent.putExtra("target_id", "" + target_id);
                    intent.putExtra("chat_type", chat_type);
                }
                startActivity(intent);
                break;

            case R.id.rl_mchat_clear:
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setTitle(getString(R.string.XNW_MultiChatSetActivity_2));
                builder.setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChatSendMgr session;
                        // Single-target mode clears local history and also asks the server to
                        // delete the session; group mode instead records the last synced message
                        // id as this target's clear point before wiping local history, then shows
                        // a toast.
                        if (isNewChat) {
                            session = ChatSendMgr.getInstance(app, Xnw.getCurrentUserId(), Long.parseLong(targetId), 1);
                            new DeleteSessionTask(targetId).execute();
                            session.clearHistory();
                            ChatUtils.clearStackFlag(app, 1, targetId);
                        } else {
                            session = ChatSendMgr.getInstance(app, Xnw.getCurrentUserId(), Long.parseLong(targetId), 2);
                            SharedChatHelper.setClearChatTarget(app, Xnw.getCurrentUserId(), targetId, 2, session.queryLastSyncedId());
                            session.clearHistory();
                            ChatUtils.clearStackFlag(app, 2, targetId);

                            Toast.makeText(MultiChatSetActivity.this, getString(R.string.XNW_MultiChatSetActivity_3), Toast.LENGTH_SHORT).show();
                        }

                        // Both modes then clear the last-message preview for this id and broadcast
                        // ACTION_CLEAR_HISTORY so open chat screens can react.
                        String qid = targetId;
                        ChatListContentProvider.clearLastContent(MultiChatSetActivity.this, Xnw.getCurrentUserId(), qid);

                        Intent intent = new Intent(BroadcastActions.ACTION_CLEAR_HISTORY);
                        intent.putExtra("is_clear_history", true);
                        sendBroadcast(intent);
                    }
                });
                builder.create().show();
                break;


            case R.id.btn_upgrade_qun:
                // Upgrade is visible only to owners; confirming opens QunMsgActivity with the
                // current name, the group id and convert_to_qun set.
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_5))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.XNW_MultiChatSetActivity_6), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("mchat_name", sessionName);
                                intent.putExtra("qid", qunId);
                                intent.putExtra("convert_to_qun", true);
                                intent.setClass(MultiChatSetActivity.this, QunMsgActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).create().show();

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies update the screen; the new text arrives in the "data" extra.
        if (resultCode == RESULT_OK) {
            String s;
            switch (requestCode) {
                case 1:
                    s = data.getStringExtra("data");
                    this.sessionName = s;
                    this.tvSessionName.setText(s);
                    break;
                case 2:
                    s = data.getStringExtra("data");
                    this.myCardName = s;
                    this.tvMyCard.setText(s);
                    break;
            }
        }
    }

    /**
     * nick is the whole dialog message, already prefixed by the caller; confirming starts
     * RemoveMemberTask for this chat and member.
     */
    private void confirmRemoveMember(final String memberId, String nick) {
        new MyAlertDialog.Builder(this)
                .setTitle(R.string.message_prompt)
                .setMessage(nick)
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new RemoveMemberTask(targetId, memberId).execute();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Grid adapter over the shared members list. Members come first, then one add tile, then a
     * delete tile for owners in view mode; in delete mode the tile after the members is a cancel
     * tile and each non-owner member shows a delete button.
     */
    private class MemberAdapter extends BaseAdapter {
        private Context context;

        MemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // With four members, view mode gives 6 tiles for an owner (4 + add + delete) and 5 for
            // others; delete mode gives 5 (4 + cancel). An empty list shows no tiles at all, not
            // even add.
            int count = members.size();
            if (count <= 0)
                count = 0;
            else if (memberMode == 2)
                count++;
            else if (isOwner)
                count = count + 2;
            else
                count++;

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Action tiles have no backing member, so getItem returns null for them.
            return position >= 0 && position < getCount() && position < members.size() ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is a member, 1 is the tile right after the members and 2 is anything after that,
            // matching the three types reported by getViewTypeCount.
            if (position >= 0 && position < members.size()) {
                return 0;
            } else if (position == members.size()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled; the holder keeps the child views, and the delete listener is
            // attached once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.member_item, null);
                BaseActivity.fitFontSize(convertView, null);

                holder = new ViewHolder();
                holder.avatar = convertView.findViewById(R.id.iv_show);
                holder.deleteButton = convertView.findViewById(R.id.iv_delete);
                holder.nameView = convertView.findViewById(R.id.tv_nickname);
                holder.ownerBadge = convertView.findViewById(R.id.iv_qun_zhu);
                holder.deleteButton.setOnClickListener(deleteClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // profile is null for action tiles; identity only matters for member tiles.
            JSONObject profile = (JSONObject) getItem(position);
            String identity = JsonUtil.getString(profile, "identity");
            if (memberMode == 2) {
                switch (getItemViewType(position)) {
                    case 0:
                        // The position is stored on the button so deleteClickListener can find the
                        // member, and the owner's tile gets no delete button. The member tile then
                        // still goes through the default branch below for its picture and name.
                        holder.deleteButton.setTag(Integer.valueOf(position));
                        holder.deleteButton.setVisibility("owner".equals(identity) ? View.GONE : View.VISIBLE);
                        break;

                    case 1:
                        holder.avatar.setImageResource(R.drawable.chat_cancel_del_bg);
                        holder.nameView.setText("");
                        holder.ownerBadge.setVisibility(View.GONE);
                        holder.deleteButton.setVisibility(View.GONE);
                        // Returns early so the second switch does not draw the add picture over
                        // the cancel tile.
                        return convertView;
                }
            } else {
                // A recycled view may still show a delete button from delete mode, so every tile
                // hides it in view mode.
                holder.deleteButton.setVisibility(View.GONE);
            }

            switch (this.getItemViewType(position)) {
                case 1:
                    holder.avatar.setImageResource(R.drawable.quick_add_bg);
                    holder.nameView.setText("");
                    holder.ownerBadge.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.avatar.setImageResource(R.drawable.chat_delete_bg);
                    holder.nameView.setText("");
                    holder.ownerBadge.setVisibility(View.GONE);
                    break;

                default:
                    try {
                        holder.avatar.setPicture(profile.getString("icon"));// 头像
                        String nickName = profile.optString("nickname");
                        holder.nameView.setText(nickName);// 昵称

                        // owner and master identities get different badges; any other identity
                        // hides the badge, which also clears one left on a recycled view.
                        if (StringUtil.isNotEmpty(identity) && "owner".equals(identity)) {
                            holder.ownerBadge.setImageResource(R.drawable.qun_zhu_bg);
                            holder.ownerBadge.setVisibility(View.VISIBLE);
                        } else if (StringUtil.isNotEmpty(identity) && "master".equals(identity)) {
                            holder.ownerBadge.setImageResource(R.drawable.qun_manger_bg);
                            holder.ownerBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.ownerBadge.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return convertView;
        }


        /**
         * Shared by all delete buttons. It reads the position stored in the tag and checks it
         * against the current list, which may have changed since the tile was drawn; the dialog
         * text is a string resource followed by the nickname.
         */
        private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Integer i = (Integer) v.getTag();
                    if (i >= 0 && i < members.size()) {
                        JSONObject json = members.get(i);
                        String memberId = json.getString("id");
                        String nick = json.getString("nickname");
                        confirmRemoveMember(memberId, getString(R.string.XNW_MultiChatSetActivity_1) + nick);
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        public class ViewHolder {
            AsyncImageView avatar;
            ImageView deleteButton;
            TextView nameView;
            ImageView ownerBadge;
        }


    }

    /**
     * Loads group details from get_qun off the UI thread; it returns the "qun" object only when
     * errcode is 0, otherwise null, and a null result leaves the screen unchanged.
     */
    private class LoadQunTask extends AsyncTask<Void, Void, JSONObject> {
        private String qunId;

        public LoadQunTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String result = WeiBoData.getQun(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/get_qun", this.qunId);
            Log.e("jk", "qunset,,," + result);
            JSONObject json = null;

            if (result != null) {
                try {
                    JSONObject ret = new JSONObject(result);
                    long errcode = ret.getInt("errcode");
                    Log.e("jk", "mErr__" + errcode);

                    if (errcode != 0) {
                        Log.e("jk", "msg__" + ret.getString("msg"));
                    }

                    if (errcode == 0) {
                        json = ret.getJSONObject("qun");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                bindQunInfo(result);
            }
        }
    }

    /**
     * Loads the full member list for the group, writes the raw reply to the per-user cache that
     * onCreate reads, and returns the parsed user_list only for a successful reply.
     */
    private class FetchMembersTask extends AsyncTask<Void, Void, List<JSONObject>> {
        private String qunId;

        public FetchMembersTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            List<JSONObject> profileList = null;
            String result = WeiBoData.getQunFansList(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/get_qun_fans_list", this.qunId, "1", "9999");
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (ListUtil.isSuccess(resultJson)) {
                        String qunId = this.qunId;
                        String fileName = "qunmember" + qunId + ".json";
                        CacheData.writeCache(Xnw.getCurrentUserId(), fileName, result);
                        profileList = BaseAsyncSrvActivity.parseList(result, "user_list");
                    } else {
                        Xnw.logDebug("jk", "qunMember__" + result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return profileList;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // A null or empty result keeps the current members, so a failed reload never blanks
            // the grid.
            if (StringUtil.isNotEmpty(result)) {
                members.clear();
                members.addAll(result);
                memberAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reloads members after an ACTION_SESSION_MEMBER_CHANGED broadcast. The reply is parsed on the
     * UI thread in onPostExecute, and no cache is written here.
     */
    private class RefreshMembersTask extends AsyncTask<Void, Void, String> {
        private String qunId;

        public RefreshMembersTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.getQunFansList(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/get_qun_fans_list", this.qunId, "1", "9999");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!StringUtil.isNotEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A missing errcode falls back to -9876 and so counts as failure; the server's
                // "msg", if any, is shown instead.
                if (json.optInt("errcode", -9876) == 0) {
                    List<JSONObject> list = new ArrayList<>();
                    ListUtil.fillList(list, json.optJSONArray("user_list"));
                    // A successful reply replaces members even when the new list is empty.
                    members.clear();
                    members.addAll(list);
                    memberAdapter.notifyDataSetChanged();
                } else {
                    if (StringUtil.isNotEmpty(json.optString("msg"))) {
                        Xnw.showMessage(MultiChatSetActivity.this, json.optString("msg"), false);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Removes one member from the multi-person session, with the loading dialog shown for the
     * length of the request.
     */
    private class RemoveMemberTask extends AsyncTask<Void, Void, String> {
        private String qunId;
        private String memberId;

        public RemoveMemberTask(String qunId, String memberId) {
            this.qunId = qunId;
            this.memberId = memberId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.deleteGuardian(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/remove_user_from_multi_session", this.qunId, this.memberId, null);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int errcode = resultJson.getInt("errcode");
                    String msg = resultJson.getString("msg");
                    // The server message is shown on success and failure alike.
                    Xnw.showMessage(MultiChatSetActivity.this, msg, true);
                    if (errcode == 0) {
                        // After a successful removal, the session list and member list are
                        // reloaded, and the session's messages are pre-read again (as the chat
                        // package's MultiChatSetActivity does).
                        ChatListManager.refreshChatList(MultiChatSetActivity.this, Xnw.getCurrentUserId());
                        new FetchMembersTask(this.qunId).execute();
                        ChatMgr.preloadIdle(Xnw.getCurrentUserId(), 2, Long.parseLong(qunId));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Leaves the session. On errcode 0 the local chat entry (type 2) is deleted,
     * ACTION_EXIT_SESSION is broadcast, and the caller receives RESULT_OK with dismiss_qun_flag 1
     * before this screen closes.
     */
    private class QuitSessionTask extends AsyncTask<Void, Void, String> {
        private String qunId;

        public QuitSessionTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.queryQunMembers(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/exit_multi_session", this.qunId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // getString throws when "msg" is absent, so such a reply shows nothing and the
                    // screen stays open.
                    String msg = resultJson.getString("msg");
                    int errcode = resultJson.getInt("errcode");
                    Xnw.showMessage(MultiChatSetActivity.this, msg, true);
                    if (errcode == 0) {
                        ChatListManager.deleteChatEntry(MultiChatSetActivity.this, Xnw.getCurrentUserId(), 2, Long.parseLong(qunId));
                        sendBroadcast(new Intent(BroadcastActions.ACTION_EXIT_SESSION));
                        setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the push switch for a group; get(result) from ProgressTask turns the reply into a
     * status code where 0 means success.
     */
    private class SetPushQunTask extends ProgressTask<Void, Void, Integer> {
        private String qunId;
        private boolean checked;

        public SetPushQunTask(String qunId, boolean checked) {
            super(MultiChatSetActivity.this, "", true);
            this.qunId = qunId;
            this.checked = checked;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.setQunStatus(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/set_chat_push_status", this.qunId, checked ? "1" : "0");
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the local push state (type 3) follows the checkbox and the chat list
            // reloads; on failure the box is flipped back silently, undoing the user's change
            // without a new request.
            if (result.intValue() == 0) {
                if (checked) {
                    PushStatusMgr.enablePush(MultiChatSetActivity.this, 3, Long.parseLong(qunId));
                } else {
                    PushStatusMgr.disablePush(MultiChatSetActivity.this, 3, Long.parseLong(qunId));
                }
                ChatListManager.refreshChatList(MultiChatSetActivity.this, Xnw.getCurrentUserId());
            } else {
                setCheckedSilently(cbNewMsg, !cbNewMsg.isChecked());
            }

        }
    }

    /**
     * Sends the push switch for a single target through the same endpoint but parses the reply
     * itself; the server message is always shown, and an empty reply leaves the box as the user
     * set it.
     */
    private class SetPushSessionTask extends AsyncTask<Void, Void, String> {
        private String qunId;
        private boolean checked;

        public SetPushSessionTask(String qunId, boolean checked) {
            this.qunId = qunId;
            this.checked = checked;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.setQunStatus(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/set_chat_push_status", this.qunId, checked ? "1" : "0");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            boolean isSucceed = StringUtil.isNotEmpty(result);
            try {
                if (isSucceed) {
                    JSONObject json = new JSONObject(result);
                    String msg = json.getString("msg");
                    Xnw.showMessage(MultiChatSetActivity.this, msg, false);
                    if (json.getInt("errcode") != 0) {
                        setCheckedSilently(cbNewMsg, !cbNewMsg.isChecked());
                    } else {
                        if (checked) {
                            // Local push state uses type 1 here, the type setupSessionLayout
                            // reads.
                            PushStatusMgr.enablePush(MultiChatSetActivity.this, 1, Long.parseLong(qunId));
                        } else {
                            PushStatusMgr.disablePush(MultiChatSetActivity.this, 1, Long.parseLong(qunId));
                        }
                        ChatListManager.refreshChatList(MultiChatSetActivity.this, Xnw.getCurrentUserId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the hide-card choice; on success the "hide_card" field of the local chat entry becomes
     * 1 or 0, which bindQunInfo reads on the next visit.
     */
    private class SetHideCardTask extends ProgressTask<Void, Void, Integer> {
        private String qunId;
        private boolean checked;

        public SetHideCardTask(Context context, String qunId, boolean checked) {
            super(context, "", true);
            this.qunId = qunId;
            this.checked = checked;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.setHideCard(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/set_groupcard", this.qunId, checked ? 1 : 0);
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                ChatListManager.updateJsonField(MultiChatSetActivity.this, app.getUid(), 2, Long.parseLong(qunId), "hide_card", checked ? 1 : 0);
                ChatListManager.refreshChatList(MultiChatSetActivity.this, app.getUid());
            }
        }

    }

    /**
     * Fetches the group's invite code; the constructor fills code and extra with empty strings.
     */
    private class ViewCodeInviteTask extends ProgressTask<Void, Void, Integer> {
        private String qid;

        private String code;
        private String extra;

        public ViewCodeInviteTask(Context context, String code, String qid) {
            super(context, "");
            this.qid = qid;
            this.code = "";
            extra = "";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.searchQunKeyword(code, qid, extra, "/v1/weibo/view_code_invite");
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                // mJson is the parsed reply kept by ProgressTask. A code of "0" opens
                // SecretSignalInputActivity; any other code opens SecretSignalCountDown with the
                // code, its ttl and member_total.
                String codeNew = mJson.optString("code");
                if ("0".equals(codeNew)) {
                    Intent intent = new Intent();
                    intent.setClass(MultiChatSetActivity.this, SecretSignalInputActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("qid", qid);
                    startActivity(intent);
                } else if (!"0".equals(codeNew)) {
                    Intent intent = new Intent();
                    intent.setClass(MultiChatSetActivity.this, SecretSignalCountDown.class);
                    int ttl = mJson.optInt("ttl");
                    int member_total = mJson.optInt("member_total");
                    intent.putExtra("type", 1);
                    intent.putExtra("code", codeNew);
                    intent.putExtra("ttl", ttl);
                    intent.putExtra("qid", qid);
                    intent.putExtra("member_total", member_total);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Runs when the owner confirms dismiss; it sends the same exit_multi_session request as
     * QuitSessionTask and handles the reply the same way, ending with dismiss_qun_flag 1.
     */
    private class DismissQunTask extends AsyncTask<Void, Void, String> {
        private String qunId;

        public DismissQunTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.queryQunMembers(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/exit_multi_session", this.qunId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String msg = resultJson.getString("msg");
                    int errcode = resultJson.getInt("errcode");
                    Xnw.showMessage(MultiChatSetActivity.this, msg, true);
                    if (errcode == 0) {
                        ChatListManager.deleteChatEntry(MultiChatSetActivity.this, Xnw.getCurrentUserId(), 2, Long.parseLong(qunId));
                        sendBroadcast(new Intent(BroadcastActions.ACTION_EXIT_SESSION));
                        setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the group chat's top flag with chat type 2.
     */
    private class SetTopQunTask extends TopTask {
        public SetTopQunTask(String qid, String top) {
            super(MultiChatSetActivity.this, 2, Long.parseLong(qid), !"0".equals(top));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On failure the box is resynced from the local chat list, using the chatId field
            // inherited from TopTask, instead of simply being flipped.
            if (result.intValue() != 0) {
                setCheckedSilently(cbTop, ChatListManager.isTopChat(MultiChatSetActivity.this, app.getUid(), 2, chatId));
            }
        }
    }

    /**
     * Same as SetTopQunTask for a single target, with chat type 1.
     */
    private class SetTopSessionTask extends TopTask {
        public SetTopSessionTask(String uid, String top) {
            super(MultiChatSetActivity.this, 1, Long.parseLong(uid), !"0".equals(top));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() != 0) {
                setCheckedSilently(cbTop, ChatListManager.isTopChat(MultiChatSetActivity.this, app.getUid(), 1, chatId));
            }
        }
    }

    /**
     * Deletes the single-target session on the server, started by the clear-history choice. A
     * missing errcode counts as -1, a failure; for any parsed reply the message is shown and the
     * chat list reloads.
     */
    private class DeleteSessionTask extends AsyncTask<Void, Void, String> {
        private String qunId;

        public DeleteSessionTask(String sessionId) {
            this.qunId = sessionId;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.blockTarget(Long.toString(Xnw.getCurrentUserId()), "/v1/weibo/del_session", this.qunId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String msg = resultJson.optString("msg");
                    int errcode = resultJson.optInt("errcode", -1);
                    if (errcode == 0) {
                        ChatUtils.clearStackFlag(MultiChatSetActivity.this, 1, qunId);
                    }
                    Xnw.showMessage(MultiChatSetActivity.this, msg, false);
                    ChatListManager.refreshChatList(MultiChatSetActivity.this, Xnw.getCurrentUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * ACTION_FINISH_CHAT always closes the screen, a member change for this chat reloads members,
     * ACTION_CREATE_QUN closes it only when create_qun_success is true, and ACTION_SESSION_CLOSED
     * closes it.
     */
    private class ChatStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean flag = intent.getBooleanExtra("create_qun_success", false);
            if (action.equals(BroadcastActions.ACTION_FINISH_CHAT)) {
                MultiChatSetActivity.this.finish();
            } else {
                if (action.equals(BroadcastActions.ACTION_SESSION_MEMBER_CHANGED)) {
                    String qunId = intent.getStringExtra("qid");
                    // Broadcasts for other chats are ignored; the "qid" extra is compared with
                    // targetId.
                    if (qunId.equals(targetId)) {
                        new RefreshMembersTask(targetId).execute();
                    }
                }

                if (flag && BroadcastActions.ACTION_CREATE_QUN.equals(action)) {
                    MultiChatSetActivity.this.finish();
                }

                if (BroadcastActions.ACTION_SESSION_CLOSED.equals(action) || BroadcastActions.ACTION_SESSION_CLOSED.equals(action)) {
                    MultiChatSetActivity.this.finish();
                }
            }
        }
    }
}

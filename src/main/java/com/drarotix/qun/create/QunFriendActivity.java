/*
 * Shows the signed-in user's friends in a pinned, letter-indexed list and reuses that screen for
 * several picking flows chosen by the "action" extra: inviting friends to a group, starting or
 * extending a multi-person chat, choosing a single friend, or plain browsing. onCreate maps the
 * action to a numeric mode, and later clicks, text changes and broadcasts branch on that mode. Two
 * cursor loaders feed one FriendsPinAdapter: the star-friend loader while the search text is
 * empty, and the friend-table loader while a search or team filter is set. When a local search
 * finds nothing, a two-second timer switches the list to server-side user search. Picked friends
 * live in one shared list that the adapters, the bottom strip and a broadcast receiver all update.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.friends.MyFansActivity;
import com.drarotix.qun.activity.friends.NewComerActivity;
import com.drarotix.qun.activity.friends.StarFriendCursorLoader;
import com.drarotix.qun.activity.qun.members.InviteMemberActivity;
import com.drarotix.qun.activity.qun.members.task.InviteMember2MultiChatTask;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageActivity;
import com.drarotix.qun.adapter.FriendsPinAdapter;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.adapter.UserIconAdapter;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.selectpeople.SelectSingleQunActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is both the click listener for its buttons and the item-click listener for the
 * pinned friend list.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public final class QunFriendActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private RelativeLayout newComerLayout;
    private RelativeLayout fansLayout;
    private Button chooseFriendButton;
    private PinnedHeaderListView pinnedListView;
    private FriendsPinAdapter pinAdapter;
    private View headerView;
    private EditText searchEdit;
    private TextView titleView;

    protected TeamAdapter teamAdapter;
    private String teamName;
    private String filterText;
    protected ListView teamListView;
    
    private Button okButton;
    private UserIconAdapter userIconAdapter;
    // One list object shared by reference with UserIconAdapter, FriendsPinAdapter and HorSelect,
    // so it is only ever cleared and refilled in place, never reassigned.
    private final ArrayList<FriendData> selectedUsers = new ArrayList<FriendData>();
    private TextView letterHintView;
    private HorSelect horSelect;
    private SideBar sideBar;
    private String qunId;

    // 1 invite to qun, 2 new multi session, 3 invite to session, 4 friend list,
    // 5 invite by address, 6 user search results, 7 pick a friend
    private int mode;
    // Registered in onCreate for the five friend and session actions and also passed to UnreadMgr;
    // unregistered in onDestroy.
    private MyReceiver receiver;
    // Pending delay before a server search; each keystroke that qualifies cancels the previous
    // timer before scheduling a new one.
    private Timer timer;
    // Rows of the last server user search, read by UserAdapter and replaced only on the UI thread
    // in SearchUserTask.onPostExecute.
    private final List<JSONObject> searchResults = new ArrayList<JSONObject>();
    private View rootView;
    private XnwProgressDialog loadingDialog;
    private XnwProgressDialog searchDialog;
    private String action;
    // Value of the "name_card" extra, -1 when absent; 1 hides the bottom bar and group controls in
    // the pick-a-friend mode.
    private int nameCardFlag;
    private UserAdapter userAdapter;
    private TextView groupNameView;
    private RelativeLayout chooseQunLayout;
    private TextView fakeFriendView;
    private RelativeLayout allFriendsLayout;
    protected DrawerLayout drawerLayout;
    private RelativeLayout bottomLayout;

    private TextView newComerCountView;
    private WindowManager windowManager;
    private TextView fansCountView;

    // Rebuilds the root view's drawing cache and returns it; openTeamDrawer uses this bitmap as
    // the drawer shadow, so the cache is destroyed first to avoid reusing a stale image.
    private Bitmap captureRootView() {
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        return rootView.getDrawingCache(false);
    }

    // Sets the visibility of each direct child of the list header, which must be a ViewGroup; when
    // showing, children at index 1 and 2 keep whatever visibility they had, so hiding is the only
    // call that affects every child.
    private void setChildrenVisibility(View parent, int v) {
        if (parent == null) {
            return;
        }

        ViewGroup vg = (ViewGroup) parent;
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (v == View.VISIBLE && (i == 1 || i == 2)) {
                // the second and third child are left as they are when showing
            } else {
                vg.getChildAt(i).setVisibility(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfriendpage);
        loadingDialog = new XnwProgressDialog(QunFriendActivity.this, "");
        searchDialog = new XnwProgressDialog(QunFriendActivity.this,
                R.string.search_net_str);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Marks the new-comer data for the current user as changed before the unread count is read
        // in initView.
        DbComer.notifyChanged(AppUtils.getUid());
        qunId = getIntent().getStringExtra("qunid");

        action = getIntent().getStringExtra("action");
        nameCardFlag = getIntent().getIntExtra("name_card", -1);

        // initView must run before the branches below, because they use titleView, headerView,
        // chooseFriendButton, allFriendsLayout and bottomLayout, which it assigns.
        initView();

        // Each branch picks the mode and trims the screen; the branches for creating or extending
        // a session, and the group invite with extra_flag 1, assign drawerLayout, which later
        // stops the team drawer from being set up.
        if ("invite_member_to_qun".equals(action)) {
            mode = 5;
            setChildrenVisibility(headerView, View.GONE);

            // Comma-separated ids from the caller; they are left out of filtered searches and put
            // before the picked users when the ok button builds its id list.
            ids = getIntent().getStringExtra("ids");

            titleView.setText(getString(R.string.XNW_QunFriendActivity_1));
            chooseFriendButton.setVisibility(View.INVISIBLE);
        } else if ("create_multi_session".equals(action)) {
            mode = 2;
            ids = getIntent().getStringExtra("ids");
            chooseQunLayout = findViewById(R.id.rl_to_choose_qun);
            chooseQunLayout.setOnClickListener(this);
            fakeFriendView = findViewById(R.id.tv_friend_fake);
            fakeFriendView.setText(getResources().getString(
                    R.string.my_qun_str));

            setChildrenVisibility(headerView, View.GONE);
            titleView.setText(getString(R.string.XNW_ClapSelectActivity_1));

            chooseFriendButton.setVisibility(View.INVISIBLE);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            allFriendsLayout.setVisibility(View.GONE);

        } else if ("invite_member_to_session".equals(action)) {
            setChildrenVisibility(headerView, View.GONE);
            mode = 3;
            titleView.setText(getString(R.string.XNW_ClapSelectActivity_1));
            chooseFriendButton.setVisibility(View.INVISIBLE);
            chooseQunLayout = findViewById(R.id.rl_to_choose_qun);
            chooseQunLayout.setOnClickListener(this);
            fakeFriendView = findViewById(R.id.tv_friend_fake);
            fakeFriendView.setText(getResources().getString(
                    R.string.my_qun_str));

            drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            allFriendsLayout.setVisibility(View.GONE);
        } else if ("action_qun_invite".equals(action)
                && ValueUtil.isNotEmpty(qunId)) {
            int flag = getIntent().getIntExtra("extra_flag", 0);
            if (flag == 1) {
                drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                allFriendsLayout.setVisibility(View.GONE);
                titleView.setText(getString(R.string.XNW_ClapSelectActivity_1));
            }
            setChildrenVisibility(headerView, View.GONE);
            mode = 1;
            chooseFriendButton.setVisibility(View.INVISIBLE);
            chooseQunLayout = findViewById(R.id.rl_to_choose_qun);
            chooseQunLayout.setVisibility(View.GONE);
        } else if ("action_from_message_page".equals(action)) {
            mode = 7;
            chooseFriendButton.setVisibility(View.VISIBLE);
            chooseFriendButton.setText("");
            chooseFriendButton
                    .setBackgroundResource(R.drawable.invite_member_bg);
            ((TextView) findViewById(R.id.tv_qunfriend_title))
                    .setText(getString(R.string.XNW_QunFriendActivity_1));
            setChildrenVisibility(headerView, View.GONE);
            if (nameCardFlag == 1) {
                chooseQunLayout = findViewById(R.id.rl_to_choose_qun);
                chooseQunLayout.setVisibility(View.GONE);
                chooseFriendButton.setVisibility(View.INVISIBLE);
                allFriendsLayout.setVisibility(View.GONE);
                RelativeLayout layout = findViewById(R.id.include_bottom);
                layout.setVisibility(View.GONE);
            }
        } else if ("from_create_archives".equals(action)) {
            ((TextView) findViewById(R.id.tv_qunfriend_title))
                    .setText(R.string.str_selection);
            chooseFriendButton.setVisibility(View.INVISIBLE);
            fakeFriendView = findViewById(R.id.tv_friend_fake);
            fakeFriendView.setText(getResources().getString(
                    R.string.str_selection_member_in_qun));

            setChildrenVisibility(headerView, View.GONE);

            chooseQunLayout = findViewById(R.id.rl_to_choose_qun);
            chooseQunLayout.setOnClickListener(this);
            allFriendsLayout.setVisibility(View.GONE);
            RelativeLayout layout = findViewById(R.id.include_bottom);
            layout.setVisibility(View.GONE);
        } else {
            mode = 4;
            ((TextView) findViewById(R.id.tv_qunfriend_title))
                    .setText(getString(R.string.XNW_QunFriendActivity_2));
            bottomLayout.setVisibility(View.GONE);
            chooseFriendButton.setVisibility(View.VISIBLE);
            chooseFriendButton.setText("");
            chooseFriendButton
                    .setBackgroundResource(R.drawable.invite_member_bg);
            setChildrenVisibility(headerView, View.VISIBLE);
            // Opened as a plain list of friends, the header rows and invite button are hidden
            // again while mode stays 4.
            if ("my_friends".equals(getIntent().getStringExtra("from"))) {
                ((TextView) findViewById(R.id.tv_qunfriend_title))
                        .setText(getString(R.string.XNW_QunFriendActivity_1));
                setChildrenVisibility(headerView, View.GONE);
                chooseFriendButton.setVisibility(View.INVISIBLE);
            }
        }

        if (receiver == null) {
            receiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_FRIEND_LIST_CHANGED);
        filter.addAction(Constants.ACTION_QUN_MEMBERS_ADDED);
        filter.addAction(Constants.ACTION_SELECTED_USERS);
        filter.addAction(Constants.ACTION_MULTI_SESSION_CREATED);
        filter.addAction(Constants.ACTION_FRIEND_SELECTED);

        this.registerReceiver(receiver, filter);
        UnreadMgr.registerUnreadReceiver(this, receiver);

        // Only screens that did not lock the drawer get a team list; picking a team filters the
        // friend list, and position 0 shows a fixed label instead of "<<" plus the team name.
        if (drawerLayout == null) {
            drawerLayout = findViewById(R.id.drawer_layout);
            teamListView = findViewById(R.id.channel_listview);
            teamAdapter = new TeamAdapter(this, false, "");
            teamListView.setAdapter(teamAdapter);
            teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                        int position, long id) {
                    String team = (String) teamAdapter.getItem(position);
                    groupNameView.setText("<<" + team);
                    if (position == 0) {
                        groupNameView.setText(getString(R.string.XNW_QunFriendActivity_3));
                    }
                    setTeamFilter(team);
                    closeTeamDrawer();
                }
            });
        }

        // Loader 1 loads the friend table and loader 0 the star friends; with no search text,
        // friendLoaderCallbacks ignores loader 1's result, so the star-friend cursor is what shows
        // first.
        LoaderManager manager = getSupportLoaderManager();
        manager.initLoader(1, null, friendLoaderCallbacks);
        manager.initLoader(0, null, newComerLoaderCallbacks);
        
        // Asks for a fresh friend list; ACTION_FRIEND_LIST_CHANGED is among the actions the
        // receiver is registered for.
        FriendsManager.requestUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Takes the letter-hint overlay added in initView off the window so it does not outlive
        // the activity.
        windowManager.removeViewImmediate(letterHintView);
    }

    private void initView() {
        rootView = findViewById(R.id.rl_main);
        // The header is inflated with no parent and added to the list below, so it sits at list
        // position 0 and onItemClick subtracts one from every position.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.qunfriend_headview, null);
        newComerCountView = (TextView) headerView
                .findViewById(R.id.tv_come_friend_count);
        TextUtil.showCount(newComerCountView, DbComer.queryUnreadCount());

        titleView = findViewById(R.id.tv_qunfriend_title);

        allFriendsLayout = findViewById(R.id.rl_all_friends);
        allFriendsLayout.setOnClickListener(this);

        groupNameView = findViewById(R.id.tv_group_name);

        newComerLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_friend_come);
        newComerLayout.setOnClickListener(this);

        fansLayout = headerView.findViewById(R.id.rl_qun_fans);
        fansLayout.setOnClickListener(this);

        fansCountView = headerView.findViewById(R.id.tv_fans_count);

        chooseFriendButton = findViewById(R.id.btn_chosefriend);
        chooseFriendButton.setOnClickListener(this);

        pinnedListView = findViewById(R.id.lv_qunfriend);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sectionView = inflater.inflate(R.layout.section_row_view,
                pinnedListView, false);

        pinnedListView.setPinnedHeaderView(sectionView);
        pinnedListView.addHeaderView(headerView);
        pinnedListView.setOnItemClickListener(this);

        userAdapter = new UserAdapter(this);
        // Floating letter bubble added straight to the window manager as a non-focusable,
        // non-touchable overlay; it starts invisible and the side bar shows it while an index
        // letter is pressed.
        letterHintView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.qun_friend_dialog, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(letterHintView, lp);
        letterHintView.setVisibility(View.INVISIBLE);

        searchEdit = findViewById(R.id.et_search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setFilter restarts a loader whose cursor arrives later, so the pinAdapter count
                // checked below is the one the adapter held before this keystroke.
                String text = s.toString().trim();
                setFilter(text);

                // Clearing the text while server results are shown puts the friend adapter and
                // side bar back and returns to mode 4.
                if (!ValueUtil.isNotEmpty(text) && mode == 6) {
                    pinnedListView.setAdapter(pinAdapter);
                    sideBar.setVisibility(View.VISIBLE);
                    mode = 4;
                }
                // A search only goes to the server when in browse mode, the text is non-empty and
                // the local list shows no rows; if typing continues, only the last timer fires,
                // two seconds after the last qualifying keystroke.
                if (pinAdapter.getCount() <= 0 && mode == 4
                        && ValueUtil.isNotEmpty(text)) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            // Runs on the timer thread. It only posts to cbHandler, which sets
                            // the mode, because the list and adapter must be changed on the UI
                            // thread.
                            cbHandler.sendEmptyMessage(0);
                            timer.cancel();
                            timer = null;
                        }
                    }, 2000);
                }
            }

        });

        View closeButton = findViewById(R.id.btn_qun_close);
        closeButton.setOnClickListener(this);
        TouchUtil.addTouchEffect(closeButton);

        bottomLayout = findViewById(R.id.include_bottom);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        okButton.setEnabled(false);
        TouchUtil.addTouchEffect(okButton);

        userIconAdapter = new UserIconAdapter(this, selectedUsers);
        GridView gv = findViewById(R.id.gv_members);
        // HorSelect shows the picked users as icons above the ok button; its remove callback keeps
        // the shared selection and the ok button in step.
        horSelect = new HorSelect(okButton, gv, userIconAdapter,
                new HorSelect.OnRemoveListener() {

                    @Override
                    public void onRemove(int position) {
                        // A position equal to the list size means remove all: with three picked
                        // users, position 3 clears the list, while position 1 removes only the
                        // second user.
                        if (position >= 0 && position <= selectedUsers.size()) {
                            if (position == selectedUsers.size()) {
                                selectedUsers.clear();
                            } else {
                                selectedUsers.remove(position);
                            }
                            okButton.setEnabled(selectedUsers.size() != 0);
                            pinAdapter.notifyDataSetChanged();
                        }
                    }
                });
        horSelect.setSelectionMode(1);
        // The third argument is true whenever an action extra was passed, and the adapter gets the
        // same shared selection list and HorSelect so checkbox taps update both.
        pinAdapter = new FriendsPinAdapter(this, null, getIntent()
                .getStringExtra("action") != null, selectedUsers, horSelect,
                nameCardFlag);

        // The header count is set to the number of star friends, matching the star-friend cursor
        // that loader 0 delivers while no search is active.
        List<?> list = StarFriendsMgr.getStarFriends(this);
        pinAdapter.setHeaderCount(list.size());
        // Checkboxes appear only for the group invite and the two session actions, the flows whose
        // ok button sends the picked users.
        pinAdapter
                .setShowCheckBox("action_qun_invite".equals(action)
                        || "invite_member_to_session".equals(action)
                        || "create_multi_session".equals(action));
        pinAdapter.setConfirmButton(okButton);
        pinnedListView.setAdapter(pinAdapter);

        sideBar = findViewById(R.id.sideBar);
        sideBar.setTextView(letterHintView);
        // Runs after layout so both heights are known: a 1400-pixel list with a 56-pixel section
        // header gives 1344 / 28 = 48, the value passed to the side bar.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int height = pinnedListView.getHeight()
                        - sectionView.getHeight();
                sideBar.setListView(pinnedListView, height / 28, pinAdapter);
            }

        });
    }

    // Handles unread-count changes, outside selection changes and finish signals from this and
    // other screens.
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unread broadcasts only refresh the new-comer badge and stop here, so they never
            // reach the finish checks below.
            if (UnreadMgr.getUnreadFlag(intent) > 0) {
                TextUtil.showCount(newComerCountView, DbComer.queryUnreadCount());
                return;
            }

            String action = intent.getAction();
            Constants.ACTION_FRIEND_LIST_CHANGED.equals(action);

            // Both actions are also sent by this activity's own tasks on success, so the screen
            // closes after a group invite or a new session.
            if (Constants.ACTION_QUN_MEMBERS_ADDED.equals(action)
                    || Constants.ACTION_MULTI_SESSION_CREATED.equals(action)) {
                finish();
            }
            // Another screen sent back a full selection; the shared list is refilled in place so
            // every adapter that holds it sees the change.
            if (Constants.ACTION_SELECTED_USERS.equals(action)) {
                selectedUsers.clear();
                selectedUsers.addAll(intent
                        .getParcelableArrayListExtra("users"));
                okButton.setEnabled(selectedUsers.size() > 0);

                pinAdapter.notifyDataSetChanged();
                horSelect.refresh();
            }

            // Sent by onItemClick in the archive-selection flow, and also by any other screen that
            // sends it, so this picker closes once a friend is chosen.
            if (Constants.ACTION_FRIEND_SELECTED.equals(action)) {
                finish();
            }
        }
    }

    // Static and holding only a weak reference, so a pending message does not keep a finished
    // activity alive; a cleared reference drops the message.
    private static class CbHandler extends Handler {
        WeakReference wr;

        CbHandler(QunFriendActivity activity) {
            wr = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QunFriendActivity activity = (QunFriendActivity) wr.get();
            if (null == activity)
                return;

            if (msg.what == 0) {
                // The text is read again when the message runs, so a box cleared during the
                // two-second wait starts no search and leaves the mode unchanged.
                String search = activity.searchEdit.getText().toString();
                if (ValueUtil.isNotEmpty(search)) {
                    // Mode 6 shows server results: the side bar is hidden because UserAdapter rows
                    // have no letter sections.
                    activity.mode = 6;
                    activity.sideBar.setVisibility(View.GONE);
                    activity.pinnedListView.setAdapter(activity.userAdapter);
                    activity.new SearchUserTask(search).execute();
                }
            }
        }
    }

    private final Handler cbHandler = new CbHandler(this);

    // Loader 0 callbacks: loads star friends and shows them only while the search text is empty,
    // so a late result cannot overwrite filtered rows.
    private final LoaderManager.LoaderCallbacks<Cursor> newComerLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!ValueUtil.isNotEmpty(filterText)) {
                int newCount = StarFriendsMgr.getStarFriends(QunFriendActivity.this)
                        .size();
                pinAdapter.setHeaderCount(newCount);
                pinAdapter.changeCursor(data);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new StarFriendCursorLoader(QunFriendActivity.this, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            pinAdapter.changeCursor(null);
        }
    };

    // Callbacks shared by loader 1, used for search text, and loader 2, used for the team filter.
    private final LoaderManager.LoaderCallbacks<Cursor> friendLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A result is shown only while search text is set or when it came from the team
            // loader, so the startup load of loader 1 does not replace the star friends; header
            // count 0 means no star rows are counted.
            if (ValueUtil.isNotEmpty(filterText) || loader.getId() == 2) {
                pinAdapter.setHeaderCount(0);
                pinAdapter.changeCursor(data);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Every query is scoped to the current gid; search text takes precedence over the team
            // name, so while both are set the team is ignored.
            String whereClause = "gid=" + AppUtils.getGid();
            String[] whereArgs = null;

            if (ValueUtil.isNotEmpty(filterText)) {

                // SQLite LIKE(X, Y) means Y LIKE X, so this matches the search text against either
                // pinyin column.
                whereClause += " AND (LIKE(?, pinyin) OR LIKE(?, pinyinex))";
                if (ValueUtil.isNotEmpty(ids)) {
                    try {
                        String[] idArray = ids.split(",");
                        for (String idText : idArray) {
                            // Exclusions stop once the clause passes 1024 characters, so a very
                            // long id list excludes only its first entries.
                            if (whereClause.length() > 1024) {
                                break;
                            }
                            String uid = idText.trim();
                            // only numeric ids are written into the query
                            if (!TextUtils.isDigitsOnly(uid)) {
                                continue;
                            }
                            whereClause += (" AND uid<>" + uid);
                        }
                    } catch (java.lang.NullPointerException e) {

                    }
                }

                // The text is bound as parameters, wrapped for a contains match: typing "li" gives
                // "%li%".
                whereArgs = new String[] { "%" + filterText + "%",
                        "%" + filterText + "%" };
            } else if (ValueUtil.isNotEmpty(teamName)) {

                whereClause += " AND team=?";
                whereArgs = new String[] { teamName };
            }

            // Rows are read from the friends content provider and sorted by pinyinex, the order
            // the letter sections depend on.
            return new CursorLoader(QunFriendActivity.this, Uri
                    .parse(FriendsContentProvider.URI_FRIENDS),
                    DbFriends.FriendColumns.PROJECTION, whereClause, whereArgs,
                    "pinyinex");
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            pinAdapter.changeCursor(null);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Position 0 is the header view added in initView, so list positions are shifted by one to
        // index the adapter.
        position -= 1;
        if (position < 0) {
            return;
        }
        JSONObject obj = null;
        if (mode == 6) {
            obj = (JSONObject) userAdapter.getItem(position);
        }

        try {
            // Archive selection sends the chosen friend as a broadcast, which MyReceiver also
            // answers with finish, instead of returning a result.
            if ("from_create_archives".equals(action)) {
            	int count = pinAdapter.getCount();
                if (position < 0 || position >= count) {
                    return;
                }
                FriendData friendData = pinAdapter.getFriendAt(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("friendData", friendData);
                intent.putExtras(bundle);
                intent.setAction(Constants.ACTION_FRIEND_SELECTED);
                this.sendBroadcast(intent);
                finish();
            }
            // Pick-a-friend mode returns the friend to the caller through setResult.
            if (mode == 7) {
            	int count = pinAdapter.getCount();
                if (position < 0 || position >= count) {
                    return;
                }
                FriendData friendData = pinAdapter.getFriendAt(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("friendData", friendData);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            return;
        }
        // A server search row opens that user's message screen using the row's "id" field.
        if (mode == 6) {
            String friendId = obj.optString("id");
            Intent intent = new Intent(QunFriendActivity.this,
                    UserMessageActivity.class);
            intent.putExtra("userId", friendId);
            startActivity(intent);
        }
        // In browse mode a tap opens the friend's detail page and never toggles a checkbox.
        if (mode == 4) {
            try {
                FriendData friendData = pinAdapter.getFriendAt(position);
                long uid = friendData.uid;
                UserDetailActivity.startWithStringUid(this, friendData.nickname, String.valueOf(uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // In the picking modes a tap on the row flips its visible checkbox between states 0 and 2,
        // the same as tapping the box itself.
        try {
            FriendsPinAdapter.ViewHolder holder = (FriendsPinAdapter.ViewHolder) view.getTag();
            if (holder.selectView.isShown()) {
                holder.selectView
                        .setState(holder.selectView.getState() == 0 ? 2 : 0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The ok button and the invite button share this path: build the id list, run the
            // mode's network task, then open a follow-up screen for modes 4 and 5.
            case R.id.btn_ok:
            case R.id.btn_chosefriend:
                String spildChar = ",";
                // Session endpoints get comma-separated ids and the other flows get
                // space-separated ones.
                if (mode == 2 || mode == 3) {
                    spildChar = ",";
                } else {
                    spildChar = " ";
                }

                String ids = "";
                boolean hasSelection = ValueUtil.hasItems(selectedUsers);
                hasSelection = ValueUtil.hasItems(selectedUsers);
                if (hasSelection) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        // When the "ids" extra is absent, split throws NullPointerException, which
                        // is caught, so only the picked users are sent; with ids "11,12", picked
                        // uid 13 and mode 2 the result is "11,12,13".
                        String[] raIds = this.ids.split(",");
                        for (int i = 0; i < raIds.length; i++) {
                            if (ids.length() > 0) {
                                ids += spildChar;
                            }
                            if (Long.valueOf(raIds[i]) != AppUtils.getGid()) {
                                ids += raIds[i];
                            }
                        }
                    } catch (java.lang.NullPointerException e) {
                    }
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        if (ids.length() > 0) {
                            ids += spildChar;
                        }
                        // Entries equal to the current gid are left out; each added user's
                        // nickname plus a separator string goes into the session name, which ends
                        // with the user's own nickname.
                        if (selectedUsers.get(i).uid != AppUtils.getGid()) {
                            ids += Long.toString(selectedUsers.get(i).uid);
                            sb.append(selectedUsers.get(i).nickname + getString(R.string.XNW_GroupMemberActivity_1));
                        }
                    }

                    sb.append(AppUtils.getNickname());
                    // Mode 1 invites to the group, mode 2 creates a session with the built name,
                    // mode 3 adds members to an existing session through the shared workflow
                    // listener.
                    switch (mode) {
                        case 1:
                            new AddMemberTask(ids, mode).execute();
                            break;

                        case 2:
                            new CreateMultiSessionTask(sb.toString(), ids)
                                    .execute();
                            break;

                        case 3:
                            new InviteMember2MultiChatTask(qunId, ids,
                                    selectedUsers.size(), this,
                                    workflowListener).execute();
                            break;

                        default:
                            break;
                    }
                } else {
                    // With nothing picked, every mode except browse shows a hint and stops; browse
                    // mode goes on to open the invite screen.
                    if (mode != 4) {
                        Toast.makeText(
                                this,
                                getString(R.string.XNW_PhoneContactActivity_1),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                switch (mode) {
                    case 4:
                        startActivity(new Intent(this, InviteMemberActivity.class));
                        break;
                    // Request code 11 is matched in onActivityResult, which closes this screen
                    // when the invite screen reports success.
                    case 5: {
                        Intent intent = new Intent(this, InviteQunActivity.class);
                        intent.putExtra("invite_address", ids);
                        startActivityForResult(intent, 11);
                    }
                        break;
                }
                break;
            case R.id.btn_qun_close:
                searchEdit.setText("");
                break;
            case R.id.rl_all_friends:
                openTeamDrawer();
                break;
            case R.id.rl_qun_fans:
                startActivity(new Intent(QunFriendActivity.this,
                        MyFansActivity.class));
                break;

            case R.id.rl_to_choose_qun:
                // Hands the current action, group, passed ids and shared selection to the group
                // picker so it can pick members from a group.
                SelectSingleQunActivity.startWithAction(this, action, qunId, this.ids,
                        selectedUsers);
                break;
            case R.id.rl_friend_come:
                startActivity(new Intent(QunFriendActivity.this,
                        NewComerActivity.class));
                break;
        }
    }

    // Refreshes the team list, then uses a snapshot of the current screen as the drawer shadow
    // before opening from the left.
    public void openTeamDrawer() {
        teamAdapter.notifyDataSetChanged();
        Bitmap bitmap = captureRootView();
        drawerLayout.setDrawerShadow(new BitmapDrawable(getResources(),
                bitmap), GravityCompat.START);
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    protected void closeTeamDrawer() {
        drawerLayout.closeDrawer(teamListView);
    }

    // Two null values or an equal team do nothing; otherwise loader 2 restarts, and
    // friendLoaderCallbacks accepts results from that id even with no search text.
    public void setTeamFilter(String tag) {
        try {
            if (this.teamName != null) {
                if (teamName.equals(tag)) {
                    return;
                }
            } else if (tag == null) {
                return;
            }

            teamName = tag;
            getSupportLoaderManager().restartLoader(2, null,
                    friendLoaderCallbacks);
        } catch (java.lang.NullPointerException e) {
        }
    }

    // The same null-or-equal check keeps repeated text events from restarting a loader; non-empty
    // text reloads friends through loader 1, empty text reloads star friends through loader 0.
    public void setFilter(String filter) {
        try {
            if (filterText != null) {
                if (filterText.equals(filter)) {
                    return;
                }
            } else if (filter == null) {
                return;
            }

            filterText = filter;
            if (ValueUtil.isNotEmpty(filter)) {
                getSupportLoaderManager().restartLoader(1, null,
                        friendLoaderCallbacks);
            } else {
                getSupportLoaderManager().restartLoader(0, null,
                        newComerLoaderCallbacks);
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful invite-by-address result carrying invite_qun_flag 1 closes this
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 11
                && data.getIntExtra("invite_qun_flag", 0) == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws rows in case the selection changed while another screen was on top, and
        // refreshes the fans badge.
        pinAdapter.notifyDataSetChanged();

        TextUtil.showCount(fansCountView, UnreadMgr.getFansCount(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears a non-empty search, which through the text watcher restores the full
        // list; only a second back leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Server search rows, read from searchResults; each row is inflated fresh rather than reused
    // from convertView.
    private final class UserAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public UserAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.user_followfan_item, null);
            try {
                JSONObject obj = (JSONObject) searchResults.get(position);
                AsyncImageView img = (AsyncImageView) convertView
                        .findViewById(R.id.user_follow_icon);

                // "icon" and "nickname" are required and throw if missing, leaving the row partly
                // filled; "description" falls back to an empty string.
                img.setImageUrl(obj.getString("icon"), R.drawable.user_default);
                ((TextView) convertView.findViewById(R.id.user_follow_nick))
                        .setText(obj.getString("nickname"));
                ((TextView) convertView.findViewById(R.id.user_follow_content))
                        .setText(obj.optString("description"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private final class SearchUserTask extends
            AsyncTask<Void, Void, List<JSONObject>> {

        private final String keyword;

        public SearchUserTask(String keyword) {
            super();
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (searchDialog != null) {
                searchDialog.show();
            }
        }

        /**
         * A null list means the request or parsing failed, and the previous results stay; an empty
         * list clears them and shows a no-results hint.
         */
        @Override
        protected void onPostExecute(List<JSONObject> searchResults) {
            super.onPostExecute(searchResults);
            if (searchDialog != null) {
                searchDialog.dismiss();
            }

            if (searchResults != null) {
                QunFriendActivity.this.searchResults.clear();
                QunFriendActivity.this.searchResults.addAll(searchResults);
                if (searchResults.size() == 0) {
                    Toast.makeText(QunFriendActivity.this,
                            getString(R.string.XNW_ContactsofFriendActivity_5),
                            Toast.LENGTH_LONG).show();
                }
            }

            userAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            String result = WeiBoData.searchMemberByKeyword(
                    Long.toString(AppUtils.getUid()), "/v1/weibo/get_search_user",
                    keyword);
            List<JSONObject> list = null;
            try {
                if (ValueUtil.isNotEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    long errCode = json.getInt("errcode");
                    if (errCode == 0) {
                        // The rows are collected in a new list here and copied into the shared
                        // searchResults list in onPostExecute on the UI thread.
                        list = new ArrayList<JSONObject>();
                        JSONArray array = json.getJSONArray("data_list");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.getJSONObject(i));
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        }

    }

    // Raw comma-separated id list from the "ids" extra; the nested AddMemberTask has its own ids
    // field holding the already-built list.
    String ids;

    private final class AddMemberTask extends AsyncTask<Void, Void, String> {

        private final String ids;
        private final int mode;

        public AddMemberTask(String ids, int mode) {
            this.ids = ids;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            try {
                // A null or unparsable result throws JSONException, which leads to the generic
                // failure toast; otherwise the server's msg is always shown.
                JSONObject json = new JSONObject(result);
                int errCode = json.getInt("errcode");
                String msg = json.getString("msg");
                Toast.makeText(QunFriendActivity.this, msg, Toast.LENGTH_LONG)
                        .show();
                if (errCode == 0) {
                    // Success broadcasts members-added, which other listeners and this activity's
                    // own receiver act on, then refreshes the group chat and home data before
                    // closing.
                    QunFriendActivity.this.sendBroadcast(new Intent(
                            Constants.ACTION_QUN_MEMBERS_ADDED));
                    ChatMgr.updateChat(AppUtils.getUid(), 2,
                            Long.parseLong(qunId));
                    HomeDataManager
                            .requestRefresh(mLava, AppUtils.getGid());
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(QunFriendActivity.this,
                        getString(R.string.XNW_GroupMemberActivity_2),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = WeiBoData.setInviteAddress(Long.toString(AppUtils
                    .getUid()), "/v1/weibo/invite_to_qun", qunId, this.ids);
            return result;
        }
    }

    private final class CreateMultiSessionTask extends
            AsyncTask<Void, Void, String> {

        private final String memberIds;
        private final String sessionName;

        /**
         * The session name comes first: onClick passes the joined nicknames here and the id list
         * second.
         */
        public CreateMultiSessionTask(String sessionName, String memberIds) {
            this.sessionName = sessionName;
            this.memberIds = memberIds;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            try {
                JSONObject json = new JSONObject(result);
                int errCode = json.getInt("errcode");
                String msg = json.getString("msg");
                Toast.makeText(QunFriendActivity.this, msg, Toast.LENGTH_LONG)
                        .show();
                if (errCode == 0) {
                    // The chat list is reset and reloaded before the new session opens so it
                    // includes the new session.
                    ChatListManager.reset();
                    ChatListManager.reload(
                            QunFriendActivity.this,
                            AppUtils
                                    .getUid());
                    Intent intent = new Intent(QunFriendActivity.this,
                            ChatActivity.class);
                    intent.putExtra("name", sessionName);
                    intent.putExtra("id", json.getString("qid"));
                    intent.putExtra("uid", AppUtils
                            .getUid());
                    // The count adds one for the current user: three picked friends give a
                    // member_count of 4.
                    intent.putExtra("member_count", selectedUsers.size() + 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("create_multi_session_success", true);
                    QunFriendActivity.this.startActivity(intent);
                    QunFriendActivity.this.finish();
                    QunFriendActivity.this.sendBroadcast(new Intent(
                            Constants.ACTION_MULTI_SESSION_CREATED));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty or missing response also triggers JSONException above, so this generic
            // failure toast is the only message shown in that case.
            if (!ValueUtil.isNotEmpty(result)) {
                Toast.makeText(QunFriendActivity.this,
                        getString(R.string.XNW_GroupMemberActivity_2),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs off the UI thread; the server's JSON reply, or an empty value on failure, goes
            // unparsed to onPostExecute.
            String result = WeiBoData.searchQunMember(Long.toString(AppUtils
                    .getUid()), "/v1/weibo/create_multi_session", sessionName,
                    this.memberIds);
            return result;
        }
    }

    // Called by InviteMember2MultiChatTask in mode 3: shows the server message, signals
    // members-added, refreshes the chat and home data, and closes the screen.
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            String message = json.optString("msg");
            Toast.makeText(QunFriendActivity.this, message, Toast.LENGTH_LONG)
                    .show();

            QunFriendActivity.this.sendBroadcast(new Intent(
                    Constants.ACTION_QUN_MEMBERS_ADDED));
            ChatMgr.updateChat(AppUtils.getUid(), 2,
                    Long.parseLong(qunId));
            HomeDataManager.requestRefresh(mLava, AppUtils.getGid());
            finish();
        }

    };

}

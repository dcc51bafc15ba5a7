/*
 * Lets the user pick friends from a pinyin-sorted list, either to start a chat or, depending on
 * the "share_web_src" intent extra, to share a web page, forward a message or share a course
 * point. onCreate reads that extra into shareSource, builds the views in initView and starts two
 * cursor loaders that feed the same FriendsPinAdapter. setFilter switches between the loaders as
 * the search text changes. The selection lives in selectedFriends, a list shared with the adapters
 * and the HorSelect strip, and onClick turns it into a one-to-one chat, a multi-user session made
 * by CreateMultiSessionTask, or a course share request. A broadcast receiver and the workflow
 * listener close the screen when sending or sharing is finished.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.QunChatActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.friends.StarFriendCursorLoader;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.adapter.FriendsPinAdapter;
import com.drarotix.qun.adapter.UserIconAdapter;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.TranspondMsgDialogMgr;
import com.drarotix.qun.dialog.WebShareDialogMgr;
import com.drarotix.qun.dialog.WebShareFinishDialogMgr;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "ViewHolder" })
public final class CreateChatActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private PinnedHeaderListView friendListView;
    private FriendsPinAdapter friendsAdapter;
    private TextView letterHintView;
    private EditText searchEditText;
    private Button okButton;
    private Button chooseFriendButton;
    private HorSelect horSelect;
    private XnwProgressDialog progressDialog;
    // Registered in onCreate for the send-finished, finish-share and finish-select actions, and
    // unregistered in onDestroy, so the two calls must stay paired.
    private MyReceiver receiver;
    /**
     * 相对布局 选择群聊
     */
    private RelativeLayout selectQunLayout;
    private TextView headerCountView;
    private UserIconAdapter userIconAdapter;
    private SideBar sideBar;
    private WindowManager windowManager;
    // Mode taken from the "share_web_src" extra. The values "share_web_src", "msg_transpond" and
    // "share_course_point" each change the title, the visible views and click handling; any other
    // value, including null, means plain chat creation.
    private String shareSource;
    private WebShareDialogMgr webShareDialogMgr;
    private TranspondMsgDialogMgr transpondMsgDialogMgr;
    // Created lazily by the receiver the first time a web share finishes, then reused on later
    // broadcasts.
    WebShareFinishDialogMgr webShareFinishDialogMgr;
    // Data passed in the "data" extra; read only in msg_transpond and share_course_point modes and
    // forwarded to the next screen or dialog.
    private ChatData chatData;
    private TextView titleView;

    /**
     * selected friends
     */
    private final ArrayList<Object> selectedFriends = new ArrayList<Object>();

    // Current search text as last set by setFilter, null until the first change. When it is empty
    // the star-friends loader owns the list, and when it is non-empty the search loader does.
    private String filterText;

    /**
     * 好友搜索loader
     */
    private final LoaderManager.LoaderCallbacks<Cursor> searchCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id,
                Bundle agrs) {
            // Rows are always restricted to those whose gid equals the current user's id, with or
            // without a search term.
            String selection = "gid="
                    + AppUtils.getCurrentUid();
            String[] selectionArgs = null;
            if (ValueUtil.isNotEmpty(filterText)) {
                // SQLite's LIKE(X, Y) is the function form of Y LIKE X. With filterText "li" both
                // arguments become "%li%", so a friend matches when pinyin or pinyinex contains
                // "li" anywhere; results are ordered by pinyinex.
                selection += " AND (" + "LIKE(?, pinyin) OR "
                        + "LIKE(?, pinyinex))";
                selectionArgs = new String[] { "%" + filterText + "%",
                        "%" + filterText + "%" };
            }
            return new CursorLoader(CreateChatActivity.this,
                    Uri.parse(FriendsContentProvider.URI_FRIENDS),
                    DbFriends.FriendColumns.PROJECTION, selection,
                    selectionArgs, "pinyinex");
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the cursor so the adapter stops using loader data that is being released.
            friendsAdapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader,
                Cursor data) {
            // Both loaders deliver to one adapter, so each applies its cursor only in its own
            // mode; a late search result that arrives after the box was cleared is ignored. Search
            // results show no star header section, hence a header count of 0.
            if (ValueUtil.isNotEmpty(filterText)) {
                friendsAdapter.setHeaderCount(0);
                friendsAdapter.changeCursor(data);
            }
        }
    };

    /**
     * 星标好友loader
     */
    private final LoaderManager.LoaderCallbacks<Cursor> starFriendsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id,
                Bundle agrs) {
            return new StarFriendCursorLoader(CreateChatActivity.this, null);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            friendsAdapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader,
                Cursor data) {
            // Applied only while no search is active. The header count is re-read from
            // StarFriendsMgr so the pinned star section matches the current star list.
            if (!ValueUtil.isNotEmpty(filterText)) {
                List<?> starFriends = StarFriendsMgr
                        .getStarFriends(CreateChatActivity.this);
                friendsAdapter.setHeaderCount(starFriends.size());
                friendsAdapter.changeCursor(data);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView() {
        // Header row holding the group-chat entry and its count badge; it becomes list position 0,
        // which onItemClick has to skip.
        View groupView = LayoutInflater.from(this).inflate(
                R.layout.headerview_qun_liao, null);
        headerCountView = (TextView) groupView
                .findViewById(R.id.tv_come_friend_count);
        TextUtil.updateUnreadView(headerCountView, 0);

        selectQunLayout = (RelativeLayout) groupView
                .findViewById(R.id.rl_select_qun);
        // Tapping the group-chat row is handled by onClick under rl_select_qun.
        selectQunLayout.setOnClickListener(this);

        chooseFriendButton = findViewById(R.id.btn_chosefriend);
        chooseFriendButton.setVisibility(View.GONE);

        friendListView = findViewById(R.id.lv_qunfriend);
        View tv_search_none = findViewById(R.id.tv_search_none);
        // The empty view is optional in the layout; when present, the list shows it whenever the
        // adapter has no rows, for example after a search with no match.
        if (tv_search_none != null) {
            friendListView.setEmptyView(tv_search_none);
        }

        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = mInflater.inflate(
                R.layout.section_row_view, friendListView, false);
        friendListView.setPinnedHeaderView(pinnedHeaderView);

        friendListView.addHeaderView(groupView);
        friendListView.setOnItemClickListener(this);

        // The letter hint is a floating overlay added straight to the window rather than to the
        // layout. It is neither focusable nor touchable, so it never takes input. Adding it needs
        // windowManager, which onCreate sets before calling initView, and onDestroy must remove it
        // again.
        letterHintView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.qun_friend_dialog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(letterHintView, lp);
        letterHintView.setVisibility(View.INVISIBLE);

        searchEditText = findViewById(R.id.et_search_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading whitespace before real text is trimmed, so "  li" filters as "li". Any
                // other text is passed as typed, so "li " keeps its trailing space.
                if (s.toString().matches("(?s)^\\s+\\S.*")) {
                    String namestr = s.toString().trim();
                    setFilter(namestr);
                } else {
                    setFilter(s.toString());
                }
            }
        });

        Button cancelBtn = findViewById(R.id.btn_qun_close);
        cancelBtn.setOnClickListener(this);
        TouchUtil.setTouchEffect(cancelBtn);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Starts disabled; onItemClick and the remove listener re-enable it according to whether
        // selectedFriends has entries.
        okButton.setEnabled(false);
        TouchUtil.setTouchEffect(okButton);

        // Gets the selectedFriends list itself, so the icon strip and the friend list share one
        // selection.
        userIconAdapter = new UserIconAdapter(CreateChatActivity.this,
                selectedFriends);
        GridView memberIconGV = findViewById(R.id.gv_members);
        // Share and transpond modes pick one friend by tapping a row, so the bottom bar is hidden.
        // horSelect then stays null, and the adapter below receives null.
        if ("share_web_src".equals(shareSource)
                || "msg_transpond".equals(shareSource)) {
            RelativeLayout bottomView = findViewById(R.id.bottom);
            bottomView.setVisibility(View.GONE);
        } else {
            horSelect = new HorSelect(okButton, memberIconGV, userIconAdapter,
                    new HorSelect.OnRemoveListener() {
                        @Override
                        public void onRemove(int position) {
                            if (position < 0
                                    || position > selectedFriends.size()) {
                                return;
                            }
                            if (position != selectedFriends.size()) {
                                selectedFriends.remove(position);
                            }
                            // After a removal the ok button is disabled once nothing is left, and
                            // the list is redrawn so its check marks follow the selection.
                            okButton.setEnabled(selectedFriends.size() != 0);
                            friendsAdapter.notifyDataSetChanged();
                        }
                    });
            horSelect.setMode(2);
        }
        friendsAdapter = new FriendsPinAdapter(CreateChatActivity.this,
                null, true, selectedFriends, horSelect, -1);
        friendsAdapter.setShowCheckBox(true);
        // The star count is read once here, so the pinned star section is sized before the first
        // star loader result arrives.
        List<?> starFriends = StarFriendsMgr
                .getStarFriends(CreateChatActivity.this);
        friendsAdapter.setHeaderCount(starFriends.size());
        friendsAdapter.setConfirmButton(okButton);
        // Replaces the earlier true: checkboxes are hidden in web share and transpond modes, where
        // a tap opens a dialog instead.
        friendsAdapter.setShowCheckBox(!("share_web_src".equals(shareSource)
                || "msg_transpond".equals(shareSource)));
        friendListView.setAdapter(friendsAdapter);

        sideBar = findViewById(R.id.sideBar);
        if ("share_web_src".equals(shareSource)
                || "msg_transpond".equals(shareSource)) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setTextView(letterHintView);
            // Posted so it runs after layout, when friendListView has a real height; run earlier,
            // getHeight would still return 0.
            sideBar.post(new Runnable() {
                @Override
                public void run() {
                    int height = friendListView.getHeight();
                    sideBar.setListView(friendListView, height / 28, friendsAdapter);
                }
            });
        }
    }

    private void requestShareRemark(long qid, long chapterId, long courseId,
            String target_list) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                "/v1/live/share_remark");
        builder.addLong("qid", qid);
        builder.addLong("chapter_id", chapterId);
        builder.addLong("course_id", courseId);
        builder.addString("target_list", target_list);
        // The outcome arrives in mListener, which clears the requesting flag and, on success,
        // closes the screen.
        ApiWorkflow.request(this, builder, mListener, true, true, true);
    }

    private void requestShareCourse(ArrayList<Object> selectedDatas) {
        // Ignores taps that come too fast or arrive while an earlier share request is still in
        // flight.
        if (BaseActivityUtils.isTooFastTap() || requesting) {
            return;
        }
        if (!ValueUtil.isNonEmptyArrayList(selectedDatas)) {
            return;
        }
        // Without the "bundle" extra there is no course to share, so nothing is sent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        // Set before sending so repeated taps are dropped until mListener reports success or
        // failure.
        requesting = true;
        // Missing keys default to 0 rather than failing.
        long qid = bundle.getLong("qid", 0);
        long chapterId = bundle.getLong("chapterId", 0);
        long courseId = bundle.getLong("courseId", 0);
        JSONArray datas = new JSONArray();
        String targetList = "[]";
        try {
            for (Object object : selectedDatas) {
                // Every selected item is cast to FriendData. For uids 12 and 34 the list becomes
                // [{"type":"friend","id":12},{"type":"friend","id":34}].
                FriendData fd = (FriendData) object;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "friend");
                jsonObject.put("id", fd.uid);
                datas.put(jsonObject);
            }
            targetList = datas.toString();
        } catch (JSONException e) {
            // an empty target list is sent instead
        }
        requestShareRemark(qid, chapterId, courseId, targetList);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        String sessionName = "";
        String memberIdStr = "";
        Intent intent = null;
        ArrayList<Object> selectedDatas;
        StringBuilder sb;
        int memberCount;
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.btn_chosefriend:
                sb = new StringBuilder();
                // With nothing selected the ok button does nothing.
                if (ValueUtil.isNonEmptyArrayList(selectedFriends)) {
                    selectedDatas = selectedFriends;
                    memberCount = selectedDatas.size();
                    // Course share mode is checked before the member count, so even a single
                    // friend goes through requestShareCourse.
                    if ("share_course_point".equals(shareSource)) {
                        requestShareCourse(selectedDatas);
                    } else if (memberCount > 1) {
                        // Builds a comma-separated uid list and a name made from each nickname
                        // followed by a separator string. For uids 12 and 34 memberIdStr becomes
                        // "12,34".
                        for (int index = 0; index < selectedFriends.size(); index++) {
                            if (memberIdStr.length() > 0) {
                                memberIdStr += ",";
                            }
                            memberIdStr += Long
                                    .toString(((FriendData) selectedFriends
                                            .get(index)).uid);
                            sb.append(((FriendData) selectedFriends.get(index)).nickname
                                    + getString(R.string.XNW_GroupMemberActivity_1));
                        }
                        // The current user's own display name is appended last, after all selected
                        // nicknames.
                        sb.append(AppUtils.getDisplayName());
                        sessionName = sb.toString();
                        CreateMultiSessionTask task = new CreateMultiSessionTask(
                                null, memberIdStr, sessionName);
                        // The session is created off the UI thread; the task's onPostExecute opens
                        // the new chat.
                        task.execute();
                    } else if (memberCount == 1) {
                        // A single friend opens a one-to-one chat directly, with no server call
                        // from this screen.
                        UserTitleBean titleBean = new UserTitleBean();
                        titleBean
                                .setTitleText(((FriendData) selectedFriends.get(0)).nickname);
                        titleBean.setId(((FriendData) selectedFriends.get(0)).uid);
                        titleBean.setIcon(((FriendData) selectedFriends.get(0)).icon);
                        JumpPersonChatUtil.openChat(this, titleBean, true, null);
                    }
                }
                break;
            case R.id.btn_qun_close:
                // Clearing the text fires afterTextChanged, so setFilter("") switches back to the
                // star list.
                searchEditText.setText("");
                break;
            case R.id.rl_select_qun:
                // Group selection goes to QunChatActivity, carrying the current share mode and its
                // data so the choice can continue there.
                intent = new Intent(this, QunChatActivity.class);
                if ("share_course_point".equals(shareSource)) {
                    intent.putExtra("share_web_src", "share_course_point");
                    intent.putExtra("data", chatData);
                    Bundle shareBundle = getIntent().getBundleExtra(
                            "bundle");
                    if (shareBundle != null) {
                        intent.putExtra("bundle", shareBundle);
                    }
                } else if ("share_web_src".equals(shareSource)) {
                    intent.putExtra("share_web_src", "share_web_src");
                } else if ("msg_transpond".equals(shareSource)) {
                    intent.putExtra("share_web_src", "msg_transpond");
                    if (chatData != null) {
                        intent.putExtra("data", chatData);
                    }
                    Bundle bundle = getIntent().getBundleExtra("bundle");
                    if (bundle != null) {
                        intent.putExtra("bundle", bundle);
                    }
                }
                // Set in every mode, including plain chat creation.
                intent.putExtra("isSelectQun", true);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_friend_v4);
        progressDialog = new XnwProgressDialog(this, "");
        // Must be set before initView, which adds the letter hint overlay through it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_SEND_FINISHED);
        filter.addAction(Constants.ACTION_FINISH_SHARE);
        filter.addAction(Constants.ACTION_FINISH_SELECT);
        registerReceiver(receiver, filter);

        // Read before initView, because initView hides the bottom bar, side bar and checkboxes
        // according to this value.
        shareSource = getIntent().getStringExtra("share_web_src");
        webShareDialogMgr = new WebShareDialogMgr(this, this, mLava);
        titleView = findViewById(R.id.tv_qunfriend_title);

        if ("share_web_src".equals(shareSource)) {
            titleView.setText(R.string.create_chat_title2);
        } else if ("msg_transpond".equals(shareSource)) {
            titleView.setText(R.string.create_chat_title4);
            chatData = (ChatData) getIntent().getSerializableExtra("data");
        } else if ("share_course_point".equals(shareSource)) {
            titleView.setText(R.string.str_selection);
            chatData = (ChatData) getIntent().getSerializableExtra("data");
        } else {
            titleView.setText(R.string.create_chat_title3);
        }

        initView();
        // Overrides the GONE set in initView with INVISIBLE.
        chooseFriendButton.setVisibility(View.INVISIBLE);

        disableAutoFit();

        // 初始化Loader
        LoaderManager loaderMgr = getSupportLoaderManager();
        // Both loaders start, but because filterText is still null only the star loader's result
        // reaches the adapter. Ids 1 and 0 are the same ones setFilter restarts.
        loaderMgr.initLoader(1, null, searchCallbacks);
        loaderMgr.initLoader(0, null, starFriendsCallbacks);

        FriendsManager.refreshOnlineUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (letterHintView != null) {
            // The overlay was added to the window, not to the layout, so it has to be removed here
            // or it would stay attached after the activity is destroyed.
            windowManager.removeViewImmediate(letterHintView);
            letterHintView = null;
        }

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
     * widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        // pin head begin with an index 1
        Intent intent = null;
        // The group-chat header occupies list position 0, so one is subtracted to get the friend
        // index; a tap on the header gives -1 and returns.
        position--;
        if (position < 0)
            return;

        // In web share mode a tap prepares the target's data and shows the share dialog, reusing
        // an existing dialog instead of building a new one.
        if ("share_web_src".equals(shareSource)) {
            FriendData fd = friendsAdapter.getFriendAt(position);
            intent = new Intent();
            // 聊天页面
            long userId = fd.uid;
            String name = fd.nickname;
            intent.putExtra("nickname", name);
            int type = 1;
            intent.putExtra("type", type);
            intent.putExtra("share_web_src", "share_web_src");
            intent.putExtra("iconPath", fd.icon);
            intent.putExtra("target", String.valueOf(userId));
            // An existing dialog is refreshed with the new target rather than recreated.
            if (!webShareDialogMgr.isDialogNull()) {
                webShareDialogMgr.reshow(intent);
            } else {
                webShareDialogMgr.createDialog(intent);
            }
        } else if ("msg_transpond".equals(shareSource)) {
            FriendData fd = friendsAdapter.getFriendAt(position);
            intent = new Intent();
            intent.setClass(this, com.drarotix.qun.activity.chat.ChatActivity.class);
            // 聊天页面
            long userId = fd.uid;
            String name = fd.nickname;
            intent.putExtra("nickname", name);
            int type = 1;
            intent.putExtra("type", type);
            intent.putExtra("share_web_src", "msg_transpond");
            intent.putExtra("iconPath", fd.icon);
            intent.putExtra("data", chatData);
            intent.putExtra("target", String.valueOf(userId));
            // The caller's bundle is forwarded unchanged, even when it is null.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            intent.putExtra("bundle", bundle);
            // Created on the first tap and kept for later taps, so the receiver can check it after
            // sending.
            if (transpondMsgDialogMgr == null) {
                transpondMsgDialogMgr = new TranspondMsgDialogMgr(this, mLava);
            }
            // A dialog that is still open is refreshed with the new friend and shown again; after
            // a dismissal a new dialog is created.
            if (!transpondMsgDialogMgr.isDismissed()) {
                transpondMsgDialogMgr.refreshFromIntent(intent);
                transpondMsgDialogMgr.showDialog();
            } else {
                transpondMsgDialogMgr.createDialog(intent);
            }
        } else {
            // In selection modes a tap toggles the row's checkbox through the view holder stored
            // on the row view.
            FriendsPinAdapter.ViewHolder mViewHolder = (FriendsPinAdapter.ViewHolder) view
                    .getTag();
            int status = mViewHolder.selectView.getState();

            View chksel = mViewHolder.selectView;
            // The toggle only happens when the checkbox view exists and is on screen.
            if (chksel != null && chksel.isShown()) {
                // State 0 becomes 2, and any other state goes back to 0.
                if (status == 0) {
                    mViewHolder.selectView.setState(2);
                } else {
                    mViewHolder.selectView.setState(0);
                }
            }
            // The ok button is enabled again from selectedFriends after the toggle.
            okButton.setEnabled(ValueUtil
                    .isNonEmptyArrayList(selectedFriends));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always dismisses the web share dialog first, if the manager exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webShareDialogMgr != null)
                webShareDialogMgr.dismiss();
        }

        // With search text present, back only clears the search and consumes the key, so the
        // screen stays open; a second back then leaves.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && !TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Sets a filter.
     *
     * @param searchNames
     *            filter's value
     */
    public void setFilter(String searchNames) {
        try {
            // Null-safe comparison. Setting the same text again does nothing, so loaders restart
            // only when the filter really changes.
            if (filterText == null ? searchNames != null : !filterText
                    .equals(searchNames)) {

                filterText = searchNames;
                boolean searchFilterEmpty = !ValueUtil.isNotEmpty(filterText);

                // Non-empty text restarts search loader 1 with the new LIKE pattern; empty text
                // restarts star loader 0 to bring back the full list.
                if (!searchFilterEmpty) {
                    getSupportLoaderManager().restartLoader(1, null, searchCallbacks);
                } else {
                    getSupportLoaderManager().restartLoader(0, null,
                            starFriendsCallbacks);
                }
                // The group-chat row is hidden while a search term is present and shown again when
                // the box is empty.
                selectQunLayout.setVisibility(ValueUtil
                        .isNotEmpty(searchNames) ? View.GONE : View.VISIBLE);
                friendListView.postInvalidate();
            }
        } catch (java.lang.NullPointerException e) {
            // nothing to do
        }
    }

    /**
     * AsyncTask that creates a multi-user session
     *
     */
    private final class CreateMultiSessionTask extends
            AsyncTask<Void, Void, String> {
        /**
         * Values captured on the UI thread when the task is built and sent in doInBackground.
         */
        private final String sessionName;
        private final String memberIds;
        private final String nickNames;

        public CreateMultiSessionTask(String sessionName, String memberIds,
                String nickNames) {
            this.sessionName = sessionName;
            this.memberIds = memberIds;
            this.nickNames = nickNames;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread, so no views are touched here; the raw response string is
            // handled in onPostExecute.
            String result = WeiBoData.searchQunMember(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/create_multi_session", sessionName, memberIds);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog shown in onPreExecute is closed before the result is parsed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The server's message is shown as a toast whatever the error code.
                JSONObject jsonObject = new JSONObject(result);
                int errcode = jsonObject.getInt("errcode");
                String msg = jsonObject.getString("msg");
                // 显示服务器返回的消息
                Toast.makeText(CreateChatActivity.this, msg,
                        Toast.LENGTH_LONG).show();
                // errcode 0 means the session exists: the chat list is refreshed, the new session
                // opened with the "qid" from the response, and this screen closed.
                if (errcode == 0) {
                    // 刷新聊天列表数据
                    ChatListManager.getInstance();
                    ChatListManager.refreshChatList(CreateChatActivity.this,
                            AppUtils.getLoginUid());
                    // 启动聊天页面
                    Intent intent = new Intent(CreateChatActivity.this,
                            ChatActivity.class);
                    intent.putExtra("name", sessionName);
                    intent.putExtra("nickNames", nickNames);
                    intent.putExtra("id", jsonObject.getString("qid"));
                    intent.putExtra("uid", AppUtils.getLoginUid());
                    // The count adds one for the current user; for two selected friends it is 3.
                    intent.putExtra("member_count", selectedFriends.size() + 1);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            // An empty response shows a generic failure toast as well.
            if (!ValueUtil.isNotEmpty(result)) {
                Toast.makeText(CreateChatActivity.this,
                        getString(R.string.XNW_GroupMemberActivity_2),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // Reacts to broadcasts sent after a share or forward completes, or when another screen ends
    // the selection flow.
    private final class MyReceiver extends BroadcastReceiver {
        private String msg;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A send-finished broadcast only matters when this screen started the send: web share
            // mode after its dialog reports sent, or transpond mode after its dialog reports
            // confirmed.
            if (Constants.ACTION_SEND_FINISHED.equals(action)) {
                if ("share_web_src".equals(shareSource)
                        && webShareDialogMgr != null
                        && webShareDialogMgr.isSent()) {
                    XnwProgressDialog dialog = null;
                    dialog = webShareDialogMgr.getProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The finish dialog is built once and redisplayed on later broadcasts.
                    if (webShareFinishDialogMgr == null) {
                        webShareFinishDialogMgr = new WebShareFinishDialogMgr(
                                CreateChatActivity.this, CreateChatActivity.this,
                                mLava);
                    }
                    if (!webShareFinishDialogMgr.isDialogNull()) {
                        webShareFinishDialogMgr.redisplay();
                    } else {
                        webShareFinishDialogMgr.showDialog();
                    }
                } else if ("msg_transpond".equals(shareSource)
                        && transpondMsgDialogMgr != null
                        && transpondMsgDialogMgr.isConfirmed()) {
                    XnwProgressDialog dialog = null;
                    dialog = transpondMsgDialogMgr.getProgressDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // After a forward the chat list is refreshed so the forwarded message appears
                    // there before this screen closes.
                    ChatListManager.getInstance();
                    ChatListManager.refreshChatList(CreateChatActivity.this,
                            AppUtils.getLoginUid());
                    // Falls back to the transpond_success string when msg is empty.
                    if (!ValueUtil.isNotEmpty(msg)) {
                        msg = getString(R.string.transpond_success);
                    }
                    AppUtils.showToast(CreateChatActivity.this, msg, false);
                    finish();
                }
            } else if (Constants.ACTION_FINISH_SHARE.equals(action)) {
                finish();
            } else if (Constants.ACTION_FINISH_SELECT.equals(action)) {
                finish();
            }

        }
    }

    // True while a course share request is in flight; set in requestShareCourse and cleared by
    // mListener.
    private boolean requesting;
    private final OnWorkflowListener mListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject response, int errcode, String errmsg) {
            super.onFailedInUiThread(response, errcode, errmsg);
            // Cleared on failure so the user can tap ok and try again.
            requesting = false;
        }
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // Success closes the screen and clears the flag.
            finish();
            requesting = false;
        }
    };
}

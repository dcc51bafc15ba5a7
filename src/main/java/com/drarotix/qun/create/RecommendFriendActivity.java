/*
 * Shows the user's friends in a pinyin-sorted pinned list with a letter sidebar, and opens a
 * name-card dialog for a tapped friend whose send button posts a chat message built from that
 * friend's account and icon, then closes. Two cursor loaders feed one FriendsPinAdapter: loader 0
 * gives the default list, with a header count equal to the number of starred friends, and loader 1
 * gives a pinyin LIKE search. The current filter decides whose result is applied. When typing
 * finds no local match, a two-second debounce timer goes through CbHandler to SearchUserTask,
 * which queries the server and shows the results through UserAdapter in the same list. Broadcasts
 * update the selected users or close the screen.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.friends.StarFriendCursorLoader;
import com.drarotix.qun.adapter.FriendsPinAdapter;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ScreenUtils;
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

@SuppressLint({"InflateParams", "ViewHolder"})
public final class RecommendFriendActivity extends BaseActivity implements OnItemClickListener {
    // Server search results as JSONObjects. SearchUserTask clears and refills this list in the
    // background and UserAdapter reads it directly, so the list the task returns is this same
    // object.
    private final List userList = new ArrayList();
    // Users currently selected elsewhere, replaced in place whenever ACTION_SELECTED_USERS_CHANGED
    // arrives; the same list object is passed to FriendsPinAdapter at construction.
    private final ArrayList shareUsers = new ArrayList();
    // Callbacks for loader 0, the unfiltered list. Its results are applied only while the filter
    // is empty, so a late default load cannot overwrite search results.
    private final LoaderCallbacks defaultLoaderCallbacks = new LoaderCallbacks<Cursor>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new StarFriendCursorLoader(RecommendFriendActivity.this, null);
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            if (!ValueUtil.isNotEmpty(filter)) {
                // The header count is read again from StarFriendsMgr on every load, so changes to
                // starred friends show up whenever this loader reruns.
                adapter.setHeaderCount(StarFriendsMgr.getStarFriends(RecommendFriendActivity.this).size());
                adapter.changeCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            adapter.changeCursor(null);
        }
    };
    // Callbacks for loader 1, the pinyin search. Its results are applied only while the filter is
    // non-empty, and the header count is then set to 0.
    private final LoaderCallbacks searchLoaderCallbacks = new LoaderCallbacks<Cursor>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Every query is limited to rows whose gid is the current user's uid; with an empty
            // filter that is the whole selection and selectionArgs stays null.
            String sel = "gid=" + AppUtils.getCurrentUid();
            String[] selectionArgs = null;

            if (ValueUtil.isNotEmpty(filter)) {
                // SQLite's LIKE(X, Y) function matches Y against the pattern X, so the bound
                // pattern comes first; both the pinyin and pinyinex columns are tried.
                sel += " AND (LIKE(?, pinyin) OR LIKE(?, pinyinex))";
                if (ValueUtil.isNotEmpty(excludeUids)) {
                    try {
                        // excludeUids is a comma-separated list, each uid appended as its own
                        // clause, e.g. "5,9" adds " AND uid<>5 AND uid<>9".
                        String[] values = excludeUids.split(",");
                        for (String value : values) {
                            // Appending stops once the selection is longer than 1024 characters.
                            // The check runs before each append, so the final string can go a
                            // little past that length, and the remaining uids are not excluded.
                            if (sel.length() > 1024) {
                                break;
                            }
                            sel += " AND uid<>" + value;
                        }
                    } catch (NullPointerException e) {
                    }
                }
                selectionArgs = new String[2];
                // The % wrapping makes a substring match: filter "zh" becomes "%zh%", matching any
                // pinyin containing zh. The filter text is bound as an argument, not spliced into
                // the SQL.
                selectionArgs[0] = "%" + filter + "%";
                selectionArgs[1] = "%" + filter + "%";
            }

            return new CursorLoader(RecommendFriendActivity.this,
                    Uri.parse(FriendsContentProvider.URI_FRIENDS),
                    DbFriends.FriendColumns.PROJECTION,
                    sel,
                    selectionArgs,
                    "pinyinex");
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            if (ValueUtil.isNotEmpty(filter)) {
                adapter.setHeaderCount(0);
                adapter.changeCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            adapter.changeCursor(null);
        }
    };
    // Comma-separated uids to leave out of the local search; read only when a filter is set.
    String excludeUids;
    private FriendsPinAdapter adapter;
    // Which list is showing: 6 once the delayed server search has fired and swapped in
    // userAdapter, 4 after clearing the text has restored the friend adapter.
    private int searchMode;
    private View rootView;
    private WindowManager windowManager;
    private TextView floatingLetterView;
    private XnwProgressDialog progressDialog;
    private UserAdapter userAdapter;
    private EditText searchEdit;
    // Debounce timer for the server search; replaced on each qualifying keystroke and set to null
    // when it fires.
    private Timer searchTimer;
    private PinnedHeaderListView pinnedListView;
    private SideBar sideBar;
    // Created while the activity is constructed, so its messages are handled on the main thread,
    // where views may be touched.
    private final CbHandler handler = new CbHandler(this);
    private MyReceiver receiver;
    private String action;
    private String userId;
    // Trimmed search text. Empty or null means the default list; non-empty means the search
    // loader's results are shown.
    private String filter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 11 returns invite_qun_flag. A value of 1 closes this screen as well; any
                // other value keeps it open.
                case 11:
                    int update = data.getIntExtra("invite_qun_flag", 0);
                    if (update == 1) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friend);
        progressDialog = new XnwProgressDialog(this, R.string.search_net_str);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DbComer.notifyChanged(AppUtils.getLoginUid());
        action = getIntent().getStringExtra("action");
        userId = getIntent().getStringExtra("userId");
        initView();
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // This local IntentFilter shadows the filter field for the rest of the method.
        IntentFilter filter = new IntentFilter(Constants.ACTION_FRIEND_LIST_CHANGED);
        filter.addAction(Constants.ACTION_CLOSE_SELECTION);
        filter.addAction(Constants.ACTION_SELECTED_USERS_CHANGED);
        filter.addAction(Constants.ACTION_SELECTION_CANCELLED);
        filter.addAction(Constants.ACTION_SELECTION_FINISHED);
        registerReceiver(receiver, filter);
        // The same receiver is also registered for unread updates, which is why onReceive first
        // drops intents with a positive refresh type.
        UnreadMgr.registerUnreadReceiver(this, receiver);
        LoaderManager lm = getSupportLoaderManager();
        // Both loaders start here, and their callbacks check the filter, so only the one matching
        // the current search state updates the adapter. initView must run first because the
        // callbacks use adapter.
        lm.initLoader(1, null, searchLoaderCallbacks);
        lm.initLoader(0, null, defaultLoaderCallbacks);
        FriendsManager.refreshOnlineUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The letter overlay was added straight to the WindowManager in initView, outside the
        // activity's layout, so it has to be removed explicitly when the activity goes away.
        windowManager.removeViewImmediate(floatingLetterView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap only opens the name-card dialog for that row; the dialog's send button does the
        // sending.
        showNameCardDialog(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with text in the search box clears the text instead of leaving. Clearing goes
        // through afterTextChanged and so restores the default list.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!TextUtils.isEmpty(searchEdit.getText().toString()))) {
            searchEdit.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setFilter(String filter) {
        try {
            // Null-safe change check. Nothing restarts when the text is unchanged, while going
            // from null to empty counts as a change and restarts the default loader.
            if (this.filter != null ? !this.filter.equals(filter) : filter != null) {
                this.filter = filter;
                // Only the loader matching the new state is restarted, e.g. typing "a" restarts
                // loader 1 and clearing back to "" restarts loader 0.
                if (ValueUtil.isNotEmpty(filter)) {
                    getSupportLoaderManager().restartLoader(1, null, searchLoaderCallbacks);
                } else {
                    getSupportLoaderManager().restartLoader(0, null, defaultLoaderCallbacks);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    private void initView() {
        rootView = findViewById(R.id.rl_main);

        pinnedListView = findViewById(R.id.lv_qunfriend);
        pinnedListView.setOnItemClickListener(this);

        userAdapter = new UserAdapter(this);

        // This TextView is not part of the layout. It floats above the window as a non-touchable,
        // non-focusable overlay, starts invisible, and is handed to the SideBar.
        floatingLetterView = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(floatingLetterView, lp);
        floatingLetterView.setVisibility(View.INVISIBLE);

        searchEdit = findViewById(R.id.et_search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the filter first, restarting a loader whenever the trimmed
                // text changed.
                String name = s.toString().trim();
                setFilter(name);
                // Clearing the box after a server search puts the friend adapter back and returns
                // searchMode to 4.
                if (!ValueUtil.isNotEmpty(name)) {
                    if (searchMode == 6) {
                        pinnedListView.setAdapter(adapter);
                        searchMode = 4;
                    }
                }
                // no local match: search on the server after a pause in typing
                if (!(adapter.getCount() > 0)) {
                    // The server search is scheduled only while searchMode is 4 and the text is
                    // non-empty. The adapter count is read right after setFilter, so it comes from
                    // whatever cursor the adapter holds at that moment.
                    if (searchMode == 4) {
                        if (ValueUtil.isNotEmpty(name)) {
                            // Cancelling any pending timer makes the search fire 2000 ms after the
                            // last qualifying keystroke. Typing "a", then "b" one second later,
                            // runs one search about three seconds after "a".
                            if (searchTimer != null) {
                                searchTimer.cancel();
                                searchTimer = null;
                            }
                            searchTimer = new Timer();
                            searchTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's own thread, so the view work is
                                    // left to the handler message instead of being done here.
                                    searchMode = 6;
                                    handler.sendEmptyMessage(0);
                                    searchTimer.cancel();
                                    searchTimer = null;
                                }
                            }, 2000);
                        }
                    }
                }
            }
        });
        Button searchDeletBt = findViewById(R.id.btn_qun_close);
        searchDeletBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        TouchUtil.addTouchEffect(searchDeletBt);
        // The adapter starts with no cursor; the loaders supply one when they finish.
        adapter = new FriendsPinAdapter(this, null, shareUsers);
        List star = StarFriendsMgr.getStarFriends(this);
        adapter.setHeaderCount(star.size());
        // Checkboxes are turned on only for these three launch actions; any other or missing
        // action leaves them off.
        adapter.setShowCheckBox("action_qun_invite".equals(action)
                || "invite_member_to_session".equals(action)
                || "create_multi_session".equals(action));        //能否多选
        pinnedListView.setAdapter(adapter);
        sideBar = findViewById(R.id.sideBar);
        sideBar.setTextView(floatingLetterView);
        // Posted so the list has been laid out and has a real height. The height is divided by 27
        // to give the gap passed to the sidebar, e.g. 1350 px gives 50.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int height = pinnedListView.getHeight();
                float gap = height / 27.0f;
                sideBar.setListView(pinnedListView, (int) gap, adapter);
            }
        });
    }

    private Dialog createNameCardDialog(final int position) {
        View view = getLayoutInflater().inflate(R.layout.msg_name_card_dialog, null);
        final Button cancelBtn = view.findViewById(R.id.btn_cancel);
        final Button sendBtn = view.findViewById(R.id.btn_send);
        TextView tip2Tv = view.findViewById(R.id.tv_description_tip);

        AsyncImageView avatarIv = view.findViewById(R.id.iv_user_icon);
        TextView nameTv = view.findViewById(R.id.tv_user_name);

        final FriendData data = adapter.getFriendAt(position);

        tip2Tv.setText(R.string.tip1_name_card_send);
        // The avatar is set only for a non-empty icon; otherwise the image from the layout stays.
        if (!TextUtils.isEmpty(data.icon)) {
            avatarIv.setPicture(data.icon);
        }
        nameTv.setText(data.nickname);

        final Dialog dialog = new Dialog(this, R.style.dialog_alpha);
        dialog.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int width = ScreenUtils.getScreenWidth(this);
        // The width comes from the shorter screen side, e.g. 1080 by 1920 gives 1080 * 6 / 7 = 925
        // after truncation, so the dialog fits in either orientation.
        lp.width = (int) ((width > ScreenUtils.getScreenHeight(this) ? ScreenUtils.getScreenHeight(this) : width) * 6.0f / 7.0f);
        dialog.getWindow().setAttributes(lp);

        // Tapping outside or pressing Cancel only dismisses the dialog; only Send also finishes
        // the activity.
        dialog.setCanceledOnTouchOutside(true);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSendMgr sendMgr = ChatSendMgr.getInstance(mLava, AppUtils.getLoginUid(), data.uid, 1);
                // userId from the launching intent must be a decimal number here, since
                // Long.valueOf throws NumberFormatException otherwise, including when the extra is
                // absent.
                ChatMgr.sendWithMedia(sendMgr, AppUtils.getLoginUid(),
                        1,
                        data.uid,
                        Long.valueOf(userId),
                        "",
                        data.account,
                        null,
                        null,
                        data.icon,
                        7);
                ChatListManager.getInstance();
                // After sending, the chat list is refreshed for the logged-in user before the
                // dialog and the activity close.
                ChatListManager.refreshChatList(RecommendFriendActivity.this, AppUtils.getLoginUid());
                dialog.dismiss();
                finish();
            }
        });

        return dialog;
    }

    private void showNameCardDialog(int position) {
        createNameCardDialog(position).show();
    }

    private static class CbHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity alive; handleMessage
         * returns early once it has been collected.
         */
        WeakReference activityRef;

        CbHandler(RecommendFriendActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommendFriendActivity activity = (RecommendFriendActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The text is read again when the message is handled, not when the timer was
                    // set, so a box cleared in the meantime starts no search.
                    String name = activity.searchEdit.getText().toString();
                    if (ValueUtil.isNotEmpty(name)) {
                        activity.sideBar.setVisibility(View.GONE);
                        // The letter sidebar is hidden and the list switches to userAdapter before
                        // the server task starts.
                        activity.pinnedListView.setAdapter(activity.userAdapter);
                        activity.new SearchUserTask(name).execute();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private final class SearchUserTask extends AsyncTask<Void, Void, List<JSONObject>> {
        private final String keyword;

        public SearchUserTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            // Runs off the main thread and sends the login uid and the keyword to the search
            // endpoint.
            String resp = WeiBoData.searchMemberByKeyword(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_search_user", keyword);

            try {
                if (ValueUtil.isNotEmpty(resp)) {
                    JSONObject json = new JSONObject(resp);
                    int errcode = json.getInt("errcode");
                    // Only errcode 0 replaces the previous results. A failed, empty or non-zero
                    // response leaves userList as it was, and a JSON error partway through the
                    // loop leaves it partly filled.
                    if (errcode == 0) {
                        // 清除用户信息数据
                        userList.clear();
                        JSONArray userArray = json.getJSONArray("data_list");
                        if (userArray != null && userArray.length() > 0) {
                            for (int i = 0; i < userArray.length(); i++) {
                                userList.add(userArray.getJSONObject(i));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The shared userList is returned whatever happened, so onPostExecute never receives
            // null.
            return userList;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // An empty list, whether from no matches or from a response that cleared it, shows a
            // toast; the adapter is refreshed either way.
            if (result != null && result.size() == 0) {
                Toast.makeText(RecommendFriendActivity.this,
                        getString(R.string.XNW_ContactsofFriendActivity_5),
                        Toast.LENGTH_LONG).show();
            }
            userAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the request and dismissed in onPostExecute, so
            // it covers the whole network call.
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    private final class UserAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public UserAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused.
            View v = inflater.inflate(R.layout.user_followfan_item, null);
            try {
                JSONObject json = (JSONObject) userList.get(position);
                // icon头像信息
                AsyncImageView icon = (AsyncImageView) v
                        .findViewById(R.id.user_follow_icon);
                // getString throws when icon or nickname is missing, so the catch leaves the rest
                // of that row unset; description uses optString and becomes empty instead.
                icon.setImageUrl(json.getString("icon"),
                        R.drawable.user_default);

                // user nickname信息
                TextView nick = v.findViewById(R.id.user_follow_nick);
                nick.setText(json.getString("nickname"));

                // user description信息
                TextView content = (TextView) v
                        .findViewById(R.id.user_follow_content);
                content.setText(json.optString("description"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents for which UnreadMgr reports a positive refresh type are ignored; only the
            // selection and friend-list actions below are handled.
            int type = UnreadMgr.getRefreshType(intent);
            if (type > 0) {
                return;
            }

            String action = intent.getAction();
            // Friend-list changes trigger no work here.
            if (Constants.ACTION_FRIEND_LIST_CHANGED.equals(action)) {

            } else if (Constants.ACTION_CLOSE_SELECTION.equals(action)
                    || Constants.ACTION_SELECTION_CANCELLED.equals(action)) {
                // Closing, cancelling and finishing the selection all end this screen.
                finish();
            } else if (Constants.ACTION_SELECTED_USERS_CHANGED.equals(action)) {
                shareUsers.clear();
                // The list is emptied and refilled in place, then the adapter is notified so its
                // rows are redrawn for the new selection.
                shareUsers.addAll(intent.getParcelableArrayListExtra("users"));
                adapter.notifyDataSetChanged();
            } else if (Constants.ACTION_SELECTION_FINISHED.equals(action)) {
                finish();
            }
        }
    }
}

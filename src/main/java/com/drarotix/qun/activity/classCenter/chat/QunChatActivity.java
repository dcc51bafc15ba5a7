/*
 * Shows the current account's chat list through a CursorLoader over the chat-list content
 * provider, and lets the user filter it, open a chat, or pick one as the target of a share, a
 * transpond or a result. onCreate builds the views, sets the empty keyword, registers a broadcast
 * receiver and asks ChatListManager for a server refresh, while rows reach ChatListAdapter through
 * the loader callbacks. The search box feeds filterByKeyword, which restarts the loader only when
 * the trimmed text changes. Row taps branch on intent extras: a name-card pick returns the row to
 * the caller, a web share or message transpond drives a dialog helper, and otherwise the chat
 * opens. The receiver reloads or refreshes on account, list, push and unread events, and on
 * SEND_RESULT completes the share or transpond flow.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.ChatListAdapter;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.dialog.TranspondMsgDialogMgr;
import com.drarotix.qun.dialog.WebShareDialogMgr;
import com.drarotix.qun.dialog.WebShareFinishDialogMgr;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, row taps and pull-down callbacks; a pull goes to onRefresh, and since
 * initData turns auto fetch-more off, onMore stays empty.
 */
public class QunChatActivity extends BaseAsyncSrvActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullDownView.OnPullDownListener {

    private LinearLayout mainLayout;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private RelativeLayout titleLayout;
    private ListView listView;
    private ChatListAdapter chatAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Current search filter; null until initData sets it to "", and compared in filterByKeyword so
     * that an unchanged value does not restart the loader.
     */
    private String keyword;
    /**
     * Set from the "qun_name_card" extra; when true, a tapped row is handed back to the caller
     * with setResult instead of opening a chat.
     */
    private boolean qunNameCardMode;
    private Xnw app;

    /**
     * Created on the first web-share tap and kept, so later taps reuse its dialog; onDestroy and
     * the SEND_RESULT branch read its sent state.
     */
    private WebShareDialogMgr shareHelper;
    /**
     * Created only when a sent share completes while finishAfterShare is false, then reused for
     * later completions.
     */
    private WebShareFinishDialogMgr dialogHelper;

    private ChatBroadcastReceiver receiver = null;
    private boolean selectQunMode = false;
    /**
     * Created on the first transpond tap; the SEND_RESULT branch acts only when it reports the
     * transpond as confirmed.
     */
    private TranspondMsgDialogMgr transpondHelper;

    /**
     * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to the
     * Cursor that the CursorLoader produces.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {
        public void swapCursor(final Loader<Cursor> loader, final Cursor data) {
            chatAdapter.swapCursor(data);
        }

        @Override
        public void onLoadFinished(final Loader loader, final Object data) {
            swapCursor(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(final Loader loader) {
            // On reset the loader's cursor is about to be closed, so the adapter gets null and
            // stops reading from it.
            chatAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
            String where = buildBaseWhere();
            String[] args = null;
            // With keyword "wang" the argument becomes "%wang%", and LIKE(?, pinyin) keeps rows
            // whose pinyin contains wang anywhere, since SQLite's like(X, Y) means Y LIKE X and
            // ignores ASCII case; a null or empty keyword keeps only the base filter.
            if (StringUtil.isNotEmpty(keyword)) {
                where += " AND LIKE(?, pinyin)";
                args = new String[]{'%' + keyword + '%'};
            }
            // Rows with a higher top value come first, and within equal top values the latest
            // lasttime comes first.
            return new CursorLoader(QunChatActivity.this,
                    Uri.parse(ChatListContentProvider.URI_CHATLIST),
                    ChatListContentProvider.ChatColumns.PROJECTION, where, args, " top DESC,lasttime DESC");
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunchatlistpage);
        app = (Xnw) getApplication();
        final Intent intent = getIntent();
        qunNameCardMode = intent.getBooleanExtra("qun_name_card", false);
        selectQunMode = intent.getBooleanExtra("isSelectQun", false);
        // initViews must run before initData, which attaches the adapter to the listView found
        // there.
        initViews();
        initData();
        if (receiver == null) {
            receiver = new ChatBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.PUSH_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACCOUNT_CHANGED);
        intentFilter.addAction(BroadcastActions.CHAT_LIST_CHANGED);
        intentFilter.addAction(BroadcastActions.SEND_RESULT);

        // The receiver is registered both with the system and for the unread-count broadcasts;
        // onDestroy unregisters it once.
        registerReceiver(receiver, intentFilter);
        UnreadMgr.registerUnreadFilter(this, receiver);
        // Loader 0 already exists here, because filterByKeyword("") in initData saw a change from
        // null and called restartLoader; initLoader finds it by id and only attaches these
        // callbacks.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        // Besides reading local rows through the loader, starts a server fetch of the chat list.
        onRefresh();
    }

    private void initViews() {
        // The list lives inside the PullDownView wrapper, which reports pull-downs to this
        // activity.
        pullDownView = (PullDownView) findViewById(R.id.lv_chat_list);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        LinearLayout ll = findViewById(R.id.ll_search_bar);
        ll.setOnClickListener(this);
        mainLayout = findViewById(R.id.ll_main_content);
        searchLayout = findViewById(R.id.ll_search);
        searchInput = findViewById(R.id.et_search);
        titleLayout = findViewById(R.id.rl_home_title);
        TextView cancleBt = findViewById(R.id.tv_search_cancle);
        cancleBt.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Trimming means a leading or trailing space alone does not count as a new
                // keyword, so the loader is not restarted for it.
                final String keyword = s.toString().trim();
                filterByKeyword(keyword);
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        filterByKeyword("");
        chatAdapter = new ChatListAdapter(this, null, 1);
        // selectQunMode ("isSelectQun") is only read here: the chat-list adapter shows every chat
        // alike and has no select mode (as in the root QunChatActivity).
        listView.setAdapter(chatAdapter);
        // Fetch-more is disabled, so only a pull-down reaches this activity through onRefresh.
        pullDownView.enableAutoFetchMore(false, 0);
    }

    // group chats and user chats of the current account
    private String buildBaseWhere() {
        return "(type=2 OR type=0) AND gid=" + app.getGid();
    }

    private void filterByKeyword(final String keyword) {
        try {
            // Null-safe inequality: the loader restarts for null to "" or "a" to "ab", but not for
            // "ab" to "ab".
            if (this.keyword != null ? !this.keyword.equals(keyword) : keyword != null) {
                this.keyword = keyword;
                reloadChatList();
            }
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return chatAdapter;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_search_bar:
                // Slides the main content up by 110 pixels; the end callback then hides the title
                // and shows the search bar with the keyboard.
                mainLayout.startAnimation(createSlideAnimation(0F, -110F, mainLayout));
                break;
            case R.id.tv_search_cancle:
                cancelSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // Each row's data holds a JSON object; an empty value does nothing, and a missing "id"
        // throws JSONException, which is caught, so the tap is ignored.
        final String data = ChatListContentProvider.getData(chatAdapter.getCursor(),
                position);

        try {
            if (StringUtil.isNotEmpty(data)) {
                final JSONObject json = new JSONObject(data);
                final String json_id = json.getString("id");
                // A chat without a full_name falls back to its nickname as the name passed on.
                String json_full_name = json.optString("full_name");
                if (!StringUtil.isNotEmpty(json_full_name)) {
                    json_full_name = json.optString("nickname");
                }

                if (!qunNameCardMode) {
                    Intent mIntent = new Intent();
                    final int type = ChatListManager.getChatType(json);

                    Intent srcIntent = getIntent();
                    String share_web_src = srcIntent.getStringExtra("share_web_src");
                    // The caller's "share_web_src" extra picks the flow: a web share, a message
                    // transpond, or, when it is absent or any other value, simply opening the
                    // chat.
                    if ("share_web_src".equals(share_web_src)) {
                        mIntent.putExtra("type", type);
                        mIntent.putExtra("id", json_id);
                        mIntent.putExtra("fullName", json_full_name);
                        mIntent.putExtra("icon", json.optString("icon"));
                        mIntent.putExtra("share_web_src", share_web_src);

                        if (shareHelper == null) {
                            shareHelper = new WebShareDialogMgr(this, this, app);
                        }

                        // The first share builds the dialog; later taps only show it again for the
                        // new target. The same intent extras are sent either way.
                        if (shareHelper.isDialogNull()) {
                            shareHelper.createDialog(mIntent);
                        } else {
                            shareHelper.reshow(mIntent);
                        }

                        shareHelper.showBackground();
                    } else if ("msg_transpond".equals(share_web_src)) {
                        if (ChatConfig.useClassCenter) {
                            mIntent.setClass(this, ChatInClassCenterActivity.class);
                        } else {
                            mIntent.setClass(this, ChatInClassCenterActivity.class);
                        }
                        mIntent.putExtra("share_web_src", "msg_transpond");
                        com.drarotix.qun.activity.chat.model.chatdata.ChatData transpondData =
                                (com.drarotix.qun.activity.chat.model.chatdata.ChatData) srcIntent
                                .getSerializableExtra("data");
                        if (transpondData != null) {
                            mIntent.putExtra("data", transpondData);
                        }
                        // A type 0 row is sent as target type 2 with its id, name and icon; a type
                        // 2 row keeps its type and adds member_count; other types send no target
                        // extras.
                        switch (type) {
                            case 0:
                                String fullName = json.optString("full_name");
                                if (!StringUtil.isNotEmpty(fullName)) {
                                    fullName = json.optString("nickname");
                                }
                                if (ChatConfig.useClassCenter) {
                                    mIntent.putExtra("type", 2);
                                } else {
                                    mIntent.putExtra("type", 2);
                                }

                                mIntent.putExtra("id", json_id);
                                mIntent.putExtra("fullName", fullName);
                                mIntent.putExtra("icon", json.optString("icon"));
                                break;
                            case 2:
                                mIntent.putExtra("type", type);
                                mIntent.putExtra("id", json_id);
                                mIntent.putExtra("fullName", json_full_name);
                                mIntent.putExtra("icon", json.optString("icon"));
                                mIntent.putExtra("member_count", json.optInt("member_count"));
                                break;
                            default:
                                break;
                        }

                        if (transpondHelper == null) {
                            transpondHelper = new TranspondMsgDialogMgr(this, app);
                        }

                        // A dismissed or never-built dialog is built anew from the intent; an open
                        // one is refreshed with the new target.
                        if (transpondHelper.isDismissed()) {
                            transpondHelper.createDialog(mIntent);
                        } else {
                            transpondHelper.refreshFromIntent(mIntent);
                        }

                        transpondHelper.showDialog();
                    } else {

                        // Type 0 rows open by id through openChatFromList, type 2 rows also pass
                        // the display name, and other types do nothing.
                        switch (type) {
                            case 0:
                                StartActivityUtils.openChatFromList(this, json_id);
                                break;
                            case 2:
                                StartActivityUtils.openChat(this, json_id, json_full_name);
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    // return the picked chat to the caller
                    Intent mIntent = new Intent(this, ChatInClassCenterActivity.class);
                    mIntent.putExtra("share_web_src", getIntent().getStringExtra("share_web_src"));
                    mIntent.putExtra("type", ChatListManager.getChatType(json));
                    mIntent.putExtra("id", json_id);
                    mIntent.putExtra("select_qun", true);
                    mIntent.putExtra("fullName", json_full_name);
                    mIntent.putExtra("icon", json.optString("icon"));
                    // The result carries select_qun=true and the caller's own share_web_src, and
                    // finish returns control to the caller.
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        } catch (final NullPointerException e) {
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
        }
    }

    private void reloadChatList() {
        // restartLoader drops the old query and calls onCreateLoader again, so the current keyword
        // and account gid are read anew.
        getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onRefresh() {
        // The server fetch starts only when checkCanLoad(this, 1, 1) returns true; otherwise a
        // pull or broadcast does nothing here.
        if (checkCanLoad(this, 1, 1)) {
            ChatListManager.refreshChatList(this, Xnw.getCurrentUid());
        }
    }

    @Override
    public void onMore() {
    }

    /**
     * Builds a 300 ms vertical slide that begins after a 100 ms offset; the sign of endY sets the
     * direction, below zero opening the search bar and zero or above closing it.
     */
    private TranslateAnimation createSlideAnimation(final float startY, final float endY,
            final View target) {
        final TranslateAnimation animation = new TranslateAnimation(0F, 0F, startY, endY);
        animation.setDuration(300);
        animation.setStartOffset(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // When closing, the search bar and keyboard are hidden as the slide back begins.
                if (endY >= 0) {
                    searchLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // A TranslateAnimation moves only the drawing, so clearing it puts the target back
                // at its laid-out position, where the visibility changes take over.
                target.clearAnimation();
                if (endY < 0) {
                    titleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchInput.requestFocus();
                    inputMethodManager.showSoftInput(searchInput, 0);
                } else {
                    // Clearing the text runs afterTextChanged with an empty keyword, so the
                    // unfiltered list is loaded again if a filter was set.
                    searchInput.setText("");
                }
            }
        });
        return animation;
    }

    private void cancelSearch() {
        // setText(null) leaves the field empty, which resets the filter through the text watcher
        // before the slide back starts.
        searchInput.setText(null);
        titleLayout.setVisibility(View.VISIBLE);
        mainLayout.startAnimation(createSlideAnimation(-110F, 0F, mainLayout));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back hides the share dialog background before the normal back handling runs.
                if (shareHelper != null) {
                    shareHelper.hideBackground();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        app.removeActivity(this);
        if (shareHelper != null) {
            // The share state kept on the application object is cleared only once the helper
            // reports the share as sent; otherwise it is left in place.
            if (shareHelper.isSent()) {
                app.shareData = null;
                app.shareExtra = null;
                app.finishAfterShare = false;
            }
        }
    }

    private class ChatBroadcastReceiver extends BroadcastReceiver {

        /**
         * Toast text for a finished transpond; while empty, the transpond_success string is shown
         * instead.
         */
        private String message;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // An unread-count broadcast (UnreadMgr.isAction > 0) only reloads the local list; the
            // action checks below run only otherwise.
            if (UnreadMgr.isAction(intent) > 0) {
                reloadChatList();
            } else {
                final String action = intent.getAction();
                // An account switch can change the gid used by buildBaseWhere, so the local query
                // is rebuilt and a server refresh is requested, both only while online.
                if (action.equals(BroadcastActions.ACCOUNT_CHANGED)) {
                    if (app.isOnline()) {
                        reloadChatList();
                        QunChatActivity.this.onRefresh();
                    }
                } else if (action.equals(BroadcastActions.CHAT_LIST_CHANGED)) {
                    if (app.isOnline()) {
                        QunChatActivity.this.onRefresh();
                    }
                } else if (action.equals(BroadcastActions.PUSH_MESSAGE)) {
                    // The push payload arrives as bytes under "rdata"; only a parsed message type
                    // of "group_chat" triggers a refresh, and other pushes are ignored.
                    final byte[] bytes = intent.getByteArrayExtra("rdata");
                    final String json = lava.byteArrayToString(bytes);
                    if (StringUtil.isNotEmpty(json)
                            && "group_chat".equals(app.lavadata.parseNotifyData(json).getMsgType())) {
                        QunChatActivity.this.onRefresh();
                    }
                } else if (BroadcastActions.SEND_RESULT.equals(action)) {
                    // result of a share or transpond started from this page
                    Intent srcIntent = getIntent();
                    String share_web_src = srcIntent.getStringExtra("share_web_src");
                    if ("share_web_src".equals(share_web_src)) {
                        if (shareHelper != null) {
                            // Nothing happens until the share helper reports it sent; then
                            // SHARE_SUCCESS is broadcast, the progress dialog closes, and either a
                            // finish dialog appears or, when finishAfterShare is set, a toast
                            // shows and the page closes.
                            if (shareHelper.isSent()) {
                                sendBroadcast(new Intent(BroadcastActions.SHARE_SUCCESS));

                                final XnwProgressDialog dlg = shareHelper.getProgressDialog();
                                if (dlg != null && dlg.isShowing()) {
                                    dlg.dismiss();
                                }
                                if (!app.finishAfterShare) {
                                    if (dialogHelper == null) {
                                        dialogHelper = new WebShareFinishDialogMgr(QunChatActivity.this,
                                                QunChatActivity.this, app);
                                    }
                                    // A finish dialog built earlier is redisplayed instead of
                                    // built again.
                                    if (!dialogHelper.isDialogNull()) {
                                        dialogHelper.redisplay();
                                    } else
                                        dialogHelper.showDialog();

                                } else {
                                    Xnw.showToast(QunChatActivity.this,
                                            getString(R.string.XNW_QunChatActivity_1), false);
                                    finish();
                                }
                            }
                        }

                    } else if ("msg_transpond".equals(share_web_src)) {
                        // Acts only when the transpond helper reports the transpond as confirmed;
                        // it then refreshes the list, shows a toast, broadcasts TRANSPOND_SUCCESS
                        // and closes the page.
                        if (transpondHelper != null && transpondHelper.isConfirmed()) {

                            final XnwProgressDialog dlg = transpondHelper.getProgressDialog();
                            if (dlg != null && dlg.isShowing()) {
                                dlg.dismiss();
                            }
                            ChatListManager.refreshChatList(QunChatActivity.this, Xnw.getCurrentUid());
                            if (!StringUtil.isNotEmpty(message)) {
                                message = getString(R.string.transpond_success);
                            }
                            Xnw.showToast(QunChatActivity.this, message, false);
                            sendBroadcast(new Intent(BroadcastActions.TRANSPOND_SUCCESS));
                            finish();
                        }
                    }
                }
            }
        }
    }
}

/*
 * Runs a search screen with two modes, chosen from the launch intent. In server mode, a tab for
 * users, quns or weibo sets searchType. doSearch then starts a SearchTask that fetches one 30-item
 * page, and QunAdapter, UserAdapter or CommonAdapter render the inherited dataList; pull-down
 * restarts at page 1 and load-more advances page. In chat mode, the keyword is stored in
 * searchKeyword and a CursorLoader asks ChatSendMgr for matching messages, which
 * ChatAdapterWithProvider draws as chat bubbles. The flag suppressEmptyHint is shared by both
 * modes and stops the first finished load after onCreate from changing the no-result text.
 */
package com.drarotix.qun.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SharedDevHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the pull-down, click and item-click listener, so one onClick switch
 * covers the tab buttons, the clear button and the search icon, and one onItemClick serves every
 * list mode. The lint suppressions match the adapters below, which inflate rows with a null
 * parent.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public final class SearchActivity extends BaseAsyncSrvActivity implements
        PullDownView.OnPullDownListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    // showAutoCompleteSearch replaces this with the AutoCompleteTextView, so every later read of
    // the search text goes through this field rather than a fixed view id.
    private EditText searchInput;

    // Taken from the qunid extra. When it is non-empty, the tab bar is hidden, the debug
    // autocomplete is skipped, and in chat mode a tap on a result returns that message instead of
    // opening a page.
    private String qunId;
    // 0 用户, 1 群, 2 微博
    private int searchType;
    // The ListView owned by pullDownView. Its adapter is swapped between the chat, qun, user and
    // weibo adapters as the mode or tab changes.
    private ListView listView;

    // Renders weibo results. It is built over dataList, the same list the qun and user adapters
    // read.
    private CommonAdapter commonAdapter;

    // Shown by updateEmptyView or by the chat loader callback when a finished search has nothing
    // to list.
    private TextView noResultView;

    private Button qunButton;
    private Button userButton;
    private Button weiboButton;

    // One-based page number sent with each SearchTask. onRefresh and updateSearchTabUi reset it to
    // 1, and onMore increases it.
    private int page;

    // Read from the isprivatechat extra and consulted when chat rows label the sender.
    private boolean isPrivateChat;

    private RelativeLayout pressTogetherLayout;//点击过“搜索”不再显示
    // Set on the first non-empty search and never cleared, so after that the user tab stops
    // bringing back the hint layout.
    private boolean searchStarted;

    private QunAdapter qunAdapter;//群列表的适配器
    private UserAdapter userAdapter;//用户列表的适配器
    // The launch intent, cached in onCreate before initView runs, because initView, getAdapter and
    // the chat-mode checks all read its extras.
    private Intent intent;
    // onCreate sets this to true. The first updateEmptyView or onLoadFinished call, whichever
    // comes first, consumes it, so the initial result leaves the no-result text untouched.
    private boolean suppressEmptyHint;

    // Together with tapCount, counts quick taps on the weibo tab while PathUtil.isDebugMode() is
    // true, in order to toggle a developer flag.
    private long lastTapTime;
    private int tapCount;

    /**
     * 更新搜索类型标签的显示
     */
    private void updateSearchTabUi() {
        // Any tab change starts paging over, so the next load-more asks for page 2.
        page = 1;
        switch (searchType) {
            case 0:
                // The user tab keeps showing the hint layout instead of the list until the first
                // real search has run.
                listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
                userButton.setBackgroundResource(R.drawable.search_bg_click);
                qunButton.setBackgroundResource(R.drawable.search_bg_normal);
                weiboButton.setBackgroundResource(R.drawable.search_bg_normal);
                if (!searchStarted) {//还没搜索前，显示提示点击搜索的文字
                    pressTogetherLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Unlike the user and weibo tabs, the qun list has no divider, and it always hides
                // the hint layout.
                listView.setDivider(null);
                qunButton.setBackgroundResource(R.drawable.search_bg_click);
                userButton.setBackgroundResource(R.drawable.search_bg_normal);
                weiboButton.setBackgroundResource(R.drawable.search_bg_normal);
                pressTogetherLayout.setVisibility(View.GONE);
                break;
            case 2:
                userButton.setBackgroundResource(R.drawable.search_bg_normal);
                weiboButton.setBackgroundResource(R.drawable.search_bg_click);
                qunButton.setBackgroundResource(R.drawable.search_bg_normal);
                listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
                pressTogetherLayout.setVisibility(View.GONE);
                // Debug-only tap counter. The first tap records the time, each further tap within
                // 1000 ms of the last one adds one, and a slower tap resets the count to 0 without
                // counting itself. Example: taps at 0, 300, 600, 900 and 1200 ms give counts 1 to
                // 5; the fifth flips the SharedDevHelper flag and toasts the new value.
                if (PathUtil.isDebugMode()) {
                    if (tapCount <= 0) {
                        tapCount = 1;
                        lastTapTime = System.currentTimeMillis();
                    } else if (lastTapTime + 1000 < System.currentTimeMillis()) {
                        tapCount = 0;
                    } else {
                        lastTapTime = System.currentTimeMillis();
                        tapCount++;
                        if (tapCount >= 5) {
                            tapCount = 0;
                            boolean sac = SharedDevHelper.isDevSac(this);
                            SharedDevHelper.setDevSac(this, !sac );
                            Toast.makeText(this, getString(R.string.XNW_SearchActivity_2) + !sac, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    // Re-runs the search for the current text without the empty-keyword toast, so a tab switch
    // with an empty box only swaps in that tab's empty adapter.
    private void searchWithInputText() {
        String keyword = searchInput.getText().toString();
        doSearch(keyword, false);
    }

    // Fetches one page of server results for a keyword, type and page that are fixed at
    // construction, so later edits or tab changes do not alter a request that is already running.
    public final class SearchTask extends InfoAsyncTask {
        private final int searchType;
        private final int page;
        private final String keyword;

        public SearchTask(String searchContent, int searchType, int page) {
            this.keyword = searchContent;
            this.searchType = searchType;
            this.page = page;
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            // The base task's doInBackground runs first with the Integer argument: 1 from
            // onRefresh or 2 from onMore. Its return value is not used here.
            super.doInBackground(params);
            String pathUrl;

            // Unknown types fall back to the user endpoint, the same one used for type 0.
            switch (searchType) {
                case 0:
                    pathUrl = "/v1/weibo/get_search_user";
                    break;
                case 1:
                    pathUrl = "/v1/weibo/get_search_qun";
                    break;
                case 2:
                    pathUrl = "/v1/weibo/get_search_weibo";
                    break;
                default:
                    pathUrl = "/v1/weibo/get_search_user";
                    break;
            }

            // Requests 30 items per page for the current user id. The parsed data_list array
            // becomes the result handed to onPostExecute.
            String data = WeiBoData.searchWithPaging(Long.toString(AppUtils.getUserId()), pathUrl, keyword, page, 30);
            return CqObjectUtils.parseJsonList(data, "data_list");
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Only a successful result updates the no-result text. After an error, the previous
            // visibility stays as it was.
            if (errorCode == 0) {
                updateEmptyView();
            }
        }
    }

    /**
     * 为输入框设置搜索历史下拉列表
     */
    private void setupHistoryDropdown(AutoCompleteTextView autoText) {
        // History is one comma-separated string under the history key of the searches preferences,
        // with the newest term first, as saveSearchHistory writes it.
        final SharedPreferences historyPref = getSharedPreferences("searches", MODE_PRIVATE);
        String str = historyPref.getString("history", " ");
        final String[] strs = str.split(",");
        // Shows at most the first 10 entries. For example, x,y,z gives three dropdown items, while
        // a string of 15 terms is cut to its first 10 by the array copy.
        final int num = Math.min(strs.length, 10);
        final String[] toShows = new String[num];
        System.arraycopy(strs, 0, toShows, 0, num);
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, toShows);
        autoText.setAdapter(myAdapter);
        // The dropdown opens whenever the box gains focus, so the history is visible without
        // typing.
        autoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView edit = (AutoCompleteTextView) v;
                if (hasFocus) {
                    edit.showDropDown();
                }
            }
        });
        // Picking a history entry searches with the empty-keyword toast enabled. The cast is valid
        // because this dropdown's adapter holds plain strings.
        autoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String searchContent = (String) parent.getItemAtPosition(position);
                doSearch(searchContent, true);
            }
        });
    }

    /**
     * 使用AutoCompleteTextView编辑框，并切换到微博搜索
     */
    private void showAutoCompleteSearch() {
        // Does nothing unless PathUtil.isDebugMode() is true and no qunid was given.
        if (ValueUtil.isNotEmpty(qunId) || !PathUtil.isDebugMode()) {
            return;
        }

        // Forces the weibo tab by setting searchType and the tab backgrounds directly rather than
        // through updateSearchTabUi, so page and the debug tap counter are left untouched.
        searchType = 2;
        listView.setAdapter(commonAdapter);
        weiboButton.setBackgroundResource(R.drawable.search_bg_click);
        qunButton.setBackgroundResource(R.drawable.search_bg_normal);
        userButton.setBackgroundResource(R.drawable.search_bg_normal);
        pressTogetherLayout.setVisibility(View.GONE);
        // Hides the layout's EditText and points searchInput at the AutoCompleteTextView. initView
        // attaches the editor-action listener after this call, so that listener lands on the new
        // view.
        AutoCompleteTextView autoText = findViewById(R.id.auto);
        searchInput.setVisibility(View.GONE);
        searchInput = autoText;
        searchInput.setVisibility(View.VISIBLE);
        setupHistoryDropdown(autoText);
    }

    // Chat mode is chosen only when the new_msg_db extra holds exactly the string new_msg_db. A
    // missing extra gives null, and the equals check then fails.
    private boolean isChatSearch(final Intent intent) {
        final String type = intent.getStringExtra("new_msg_db");
        return "new_msg_db".equals(type);
    }

    private String searchKeyword;

    // Stores the keyword for ChatCursorLoader to read on its background thread, then restarts
    // loader 0 so a fresh query runs and its cursor replaces the current one through
    // chatLoaderCallbacks.
    private void loadChatCursor(final String keyword) {
        searchKeyword = keyword;
        getSupportLoaderManager().restartLoader(0, null, chatLoaderCallbacks);
    }

    /**
     * 根据关键字搜索并显示相应的数据
     *
     * @param searchKey     搜索关键字
     * @param showEmptyHint true表示关键字为空时给出提示
     */
    private void doSearch(final String searchKey, final boolean showEmptyHint) {
        // The old results are cleared before anything else, so even an empty keyword leaves the
        // list empty.
        dataList.clear();
        if (searchKey == null || "".equals(searchKey)) {
            if (showEmptyHint) {
                Toast.makeText(this, getString(R.string.XNW_SearchActivity_1), Toast.LENGTH_SHORT).show();
            } else {
                // With no keyword and no toast, the current tab's adapter is attached and
                // notified, which shows an empty list for that tab.
                switch (searchType) {
                    case 1:
                        listView.setAdapter(qunAdapter);
                        qunAdapter.notifyDataSetChanged();
                        break;
                    case 0:
                        listView.setAdapter(userAdapter);
                        userAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        listView.setAdapter(commonAdapter);
                        commonAdapter.notifyDataSetChanged();
                        break;
                }
            }
        } else {
            // Saves the text that is currently in the box, not searchKey itself.
            saveSearchHistory(searchInput);
            searchStarted = true;
            pressTogetherLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Chat mode restarts the cursor loader. Server mode starts a page-1 SearchTask through
            // onRefresh and then attaches the tab's adapter. Attaching after the task starts still
            // works, because the task's results are delivered later on the main thread, after this
            // method returns.
            if (isChatSearch(intent)) {
                loadChatCursor(searchKey);
            } else {
                onRefresh();
                switch (searchType) {
                    case 1:
                        listView.setAdapter(qunAdapter);
                        break;
                    case 0:
                        listView.setAdapter(userAdapter);
                        break;
                    case 2:
                        listView.setAdapter(commonAdapter);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Runs only in debug mode and only for non-empty text; it prepends the term plus a comma when
    // the term is not already stored. A leading comma is added to the stored string before the
    // check so that only whole entries match. With stored cat,dog,... and current dog, the string
    // ,cat,dog,... contains ,dog, and nothing is written; with do there is no match, so do is
    // added.
    private void saveSearchHistory(final TextView v) {
        final String current = v.getText().toString();
        if (ValueUtil.isNotEmpty(current) && PathUtil.isDebugMode()) {
            final SharedPreferences pref = getSharedPreferences(
                    "searches", MODE_PRIVATE);
            final String string = pref.getString("history", "...");
            if (!("," + string).contains("," + current + ",")) {
                final StringBuilder sb = new StringBuilder(string);
                sb.insert(0, current + ",");
                pref.edit().putString("history", sb.toString()).apply();
            }
        }
    }

    private void updateEmptyView() {
        // The first call after onCreate only clears the flag and leaves noResultView as it was.
        // Later calls show it exactly when dataList is empty.
        if (suppressEmptyHint) {
            suppressEmptyHint = false;
            return;
        }
        noResultView.setVisibility(dataList.isEmpty() ? View.VISIBLE
                : View.GONE);
    }

    // Must run after intent, qunId and the adapters are set, as onCreate arranges. It reads
    // extras, may attach userAdapter, and may call showAutoCompleteSearch, which checks qunId and
    // attaches commonAdapter.
    private void initView() {
        // 搜索按钮
        final View viewFunnel = findViewById(R.id.iv_qun_funnel);
        TouchUtil.applyTouchFeedback(viewFunnel);
        viewFunnel.setOnClickListener(this);
        // 清除输入内容
        final View btnClose = findViewById(R.id.btn_search_close);
        TouchUtil.applyTouchFeedback(btnClose);
        btnClose.setOnClickListener(this);

        searchInput = findViewById(R.id.etSearch);
        // The list lives inside PullDownView, which reports pull-down and load-more through
        // onRefresh and onMore.
        pullDownView = (PullDownView) findViewById(R.id.lvSearch);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        // A zero cache colour hint keeps the list from painting a solid background behind itself
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        listView.setOnItemClickListener(this);

        noResultView = findViewById(R.id.tv_search_none);
        qunButton = findViewById(R.id.btn_search_qun);
        userButton = findViewById(R.id.btn_search_user);
        weiboButton = findViewById(R.id.btn_search_weibo);

        qunButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

        pressTogetherLayout = findViewById(R.id.rl_press_togeter);
        pressTogetherLayout.setOnClickListener(this);

        // Three start-up cases: the debug autocomplete box; no keyboard when the noKeyboard extra
        // is true; or, by default, the user list with focus and a delayed soft keyboard.
        if (PathUtil.isDebugMode() && SharedDevHelper.isDevSac(this)) {
            showAutoCompleteSearch();
        } else if (intent.getBooleanExtra("noKeyboard", false)) {
            final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else {
            listView.setAdapter(userAdapter);
            // Shows the keyboard once, after 500 ms, on the Timer's own thread. Cancelling the
            // Timer inside the task lets that thread end after this single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    final InputMethodManager imm = (InputMethodManager) searchInput.getContext().getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, 0);
                }
            }, 500);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        }
        //事件监听器
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME actions from GO (2) through DONE (6), that is GO, SEARCH, SEND,
                // NEXT and DONE, plus UNSPECIFIED (0). NONE (1) is not consumed and goes to the
                // default handling.
                if (actionId <= EditorInfo.IME_ACTION_DONE && actionId >= EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    final String searchContent = searchInput.getText().toString();//搜索框输入的文字
                    doSearch(searchContent, true);//去搜索
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tab re-runs the search only when the type actually changes. updateSearchTabUi runs on
        // every tap, though, which resets page and feeds the debug tap counter.
        switch (v.getId()) {
            case R.id.btn_search_user:
                if (searchType != 0) {
                    searchType = 0;
                    searchWithInputText();
                }
                updateSearchTabUi();
                break;
            case R.id.btn_search_qun:
                if (searchType != 1) {
                    searchType = 1;
                    searchWithInputText();
                }
                updateSearchTabUi();
                break;
            case R.id.btn_search_weibo:
                if (searchType != 2) {
                    searchType = 2;
                    searchWithInputText();
                }
                updateSearchTabUi();
                break;
            case R.id.btn_search_close:
                // Only empties the box; the current results and the selected tab stay as they are.
                searchInput.setText("");
                break;
            case R.id.iv_qun_funnel:
                // Unlike a tab switch, the search icon passes true, so an empty box produces the
                // toast.
                doSearch(searchInput.getText().toString(), true);
                break;
        }
    }

    @Override
    public void onMore() {
        // 下啦加载的内容
        page++;
        SearchTask task = new SearchTask(searchInput.getText().toString(), searchType, page);
        task.execute(Integer.valueOf(2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A qunid turns a tap into chat-result picking. Outside chat mode the tap does nothing. In
        // chat mode, the message's ids are broadcast with ACTION_CHAT_SEARCH_RESULT and the screen
        // finishes. Any exception, or a position past the cursor's count, falls through to the
        // dataList handling below.
        if (ValueUtil.isNotEmpty(qunId)) {
            try {
                if (!isChatSearch(intent)) {
                    return;
                }
                final Intent intent = new Intent(Constants.ACTION_CHAT_SEARCH_RESULT);
                if (chatAdapter != null && chatSendMgr != null && position < chatAdapter.getCount()) {
                    // parseCursor reads the row that the adapter's cursor is currently positioned
                    // on. Its local and server ids go into the localid and srvid extras.
                    final Cursor cursor = chatAdapter.getCursor();
                    final ChatData chatData = chatSendMgr.parseCursor(cursor);
                    intent.putExtra("localid", chatData.getLocalId());
                    intent.putExtra("srvid", chatData.getSrvId());
                    // prepareFinish runs before the broadcast is sent and the screen finishes.
                    BaseActivityUtils.prepareFinish(this);
                    sendBroadcast(intent);
                    finish();
                    return;
                }
            } catch (final Exception e) {
            }
        }
        // Server results are indexed by the tapped position. An empty list makes the tap a no-op.
        if (dataList.size() > 0) {
            final JSONObject item = dataList.get(position);
            switch (searchType) {
                // Types 1 and 3 both open a qun home, using the item's id.
                case 1:
                    StartActivityUtils.startQunHome(SearchActivity.this, item.optString("id"));
                    break;

                case 0:
                    // icon, nickname and id are required. If any is missing, the JSONException is
                    // logged and no page opens. Tapping the logged-in user's own entry also does
                    // nothing.
                    try {
                        String icon = item.getString("icon");
                        String nickname = item.getString("nickname");
                        int gender = item.optInt("gender");
                        String id2 = item.getString("id");
                        if (Long.parseLong(id2) != AppUtils.getLoginUid()) {
                            UserDetailActivity.startWithStringUid(SearchActivity.this, nickname , id2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The whole result object is handed to the weibo detail screen.
                    StartActivityUtils.startWeiboDetail(this, item);
                    break;
                case 3:
                    StartActivityUtils.startQunHome(SearchActivity.this, item.optString("id"));
                    break;
            }

        }
    }

    @Override
    public void onRefresh() {
        // 刷新的内容
        page = 1;
        SearchTask task = new SearchTask(searchInput.getText().toString(), searchType, page);
        task.execute(Integer.valueOf(1));
    }

    // Draws qun rows from dataList: an icon, a name split into two text views, and a badge set by
    // QunSrcUtil.
    private final class QunAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used, so each bind starts
            // from the layout's default state.
            final View v = BaseActivityUtils.inflateWithFontScale(SearchActivity.this, R.layout.item_search_qun, null);
            try {
                final JSONObject item = dataList.get(position);
                AsyncImageView icon = v.findViewById(R.id.qun_icon);
                icon.setImageUrl(item.optString("icon"), R.drawable.icon_lava1_blue);

                // full_name is split on the string R.string.XNW_QunMessageActivity_1 with limit
                // -1, which keeps empty pieces: A, separator, B gives A and B. Without the
                // separator, the word space fills the second part as a marker that hides the right
                // text view. If the separator appears more than once, only the first two pieces
                // are shown. A missing full_name leaves only the icon set.
                final String source = item.getString("full_name");
                String[] parts = new String[2];
                if (source.contains(getString(R.string.XNW_QunMessageActivity_1))) {
                    parts = source.split(getString(R.string.XNW_QunMessageActivity_1), -1);
                } else {
                    parts[0] = source;
                    parts[1] = "space";
                }
                final TextView left = v.findViewById(R.id.qun_nick);
                left.setText(parts[0]);
                final TextView right = v.findViewById(R.id.qun_content);
                right.setText(parts[1]);
                if ("space".equals(parts[1])) {
                    right.setVisibility(View.GONE);
                }
                // 增加 qun icon
                ImageView ivQunV = v.findViewById(R.id.iv_qun_v);
                QunSrcUtil.setQunIcon(ivQunV, item);
            } catch (final JSONException e) {
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    // Draws user rows. icon and nickname are required, while a missing description shows as empty;
    // if a required key is absent, the error is logged and the row is left partly filled.
    private final class UserAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = BaseActivityUtils.inflateWithFontScale(SearchActivity.this, R.layout.user_followfan_item, null);
            try {
                JSONObject item = dataList.get(position);
                AsyncImageView img = v.findViewById(R.id.user_follow_icon);

                img.setImageUrl(item.getString("icon"), R.drawable.user_default);
                TextView left = v.findViewById(R.id.user_follow_nick);
                left.setText(item.getString("nickname"));
                TextView right = v.findViewById(R.id.user_follow_content);
                right.setText(item.optString("description"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return v;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    // Parses the recommended quns into a new list on the background thread; onPostExecute adds
    // them to dataList and tells the adapter.
    private final class FeartureMoreTask extends AsyncTask<Void, Void, List<JSONObject>> {

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            String pathUrl = "/v1/weibo/get_recommend_qun_list";
            String userIdString = Long.toString(AppUtils.getUserId());
            String json = WeiBoData.queryGroupOnly(userIdString, pathUrl);
            try {
                // Items are added only when the reply is non-empty and errcode is 0. A JSON error
                // is logged and the list collected so far is returned; that list is empty unless
                // the error arose inside the loop.
                if (ValueUtil.isNotEmpty(json)) {
                    final JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("errcode") == 0) {
                        JSONArray qunList = jsonObject.getJSONArray("qun_list");
                        if (qunList != null && qunList.length() > 0) {
                            for (int i = 0; i < qunList.length(); i++) {
                                list.add(qunList.getJSONObject(i));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // Appends without clearing, and notifies only qunAdapter, the adapter onCreate
            // attaches for featured_more.
            dataList.addAll(result);
            qunAdapter.notifyDataSetChanged();
        }
    }

    // Reports the adapter for the current mode. Chat mode always returns chatAdapter; otherwise
    // searchType picks the user, qun or weibo adapter, and any other value falls back to
    // qunAdapter.
    @Override
    public BaseAdapter getAdapter() {
        if (isChatSearch(intent)) {
            return chatAdapter;
        } else {
            switch (searchType) {
                case 0:
                    return userAdapter;
                case 1:
                    return qunAdapter;
                case 2:
                    return commonAdapter;
                default:
                    return qunAdapter;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpage);

        // intent and suppressEmptyHint are set before anything can load, and the adapters and
        // qunId are set before initView, which uses all of them.
        intent = getIntent();
        suppressEmptyHint = true;

        qunAdapter = new QunAdapter();
        userAdapter = new UserAdapter();
        commonAdapter = new CommonAdapter(this, dataList, AppUtils.getLoginUid());
        qunId = intent.getStringExtra("qunid");
        initView();

        // Chat mode builds ChatSendMgr from the target_id and chat_type extras, so target_id must
        // hold a decimal number. Loader 0 starts at once, and its first query receives the
        // still-null searchKeyword.
        if (isChatSearch(intent)) {
            final String tid = intent.getStringExtra("target_id");
            final int type = intent.getIntExtra("chat_type", -1);
            chatSendMgr = new ChatSendMgr(this, AppUtils.getUserId(), Long.valueOf(tid), type);
            chatAdapter = new ChatAdapterWithProvider(this, chatSendMgr);
            listView.setAdapter(chatAdapter);
            getSupportLoaderManager().initLoader(0, null, chatLoaderCallbacks);
        }
        isPrivateChat = intent.getBooleanExtra("isprivatechat", false);

        // A qun-scoped search hides the tab bar and the hint layout and puts focus in the input.
        if (ValueUtil.isNotEmpty(qunId)) {
            findViewById(R.id.search_btn_layout).setVisibility(View.GONE);
            searchInput.requestFocus();
            pressTogetherLayout.setVisibility(View.GONE);
        }
        // The featured_more type hides the tabs and fills qunAdapter with recommended quns from
        // FeartureMoreTask instead of running a keyword search.
        String searchTag = intent.getStringExtra("type");  // 特定的搜索类型
        if (ValueUtil.isNotEmpty(searchTag) && "featured_more".equals(searchTag)) {
            findViewById(R.id.search_btn_layout).setVisibility(View.GONE);
            pressTogetherLayout.setVisibility(View.GONE);
            listView.setAdapter(qunAdapter);

            FeartureMoreTask task = new FeartureMoreTask();
            task.execute();
        }

        // A preset searchContent fills the box and searches at once. The same type key is read
        // here as an int; a Bundle returns the default 1, the qun tab, when the stored value is
        // not an int. The tab UI is updated before the search, so the matching adapter and styling
        // are in place.
        String searchContent = intent.getStringExtra("searchContent");
        if (ValueUtil.isNotEmpty(searchContent)) {
            searchType = intent.getIntExtra("type", 1);
            searchInput.setText(searchContent);
            searchInput.setSelection(searchContent.length());
            updateSearchTabUi();
            searchWithInputText();
            pullDownView.enableAutoFetchMore(true, 1);
        }

        pullDownView.notifyDidLoad();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen comes back in chat mode with a keyword stored, the chat query is
        // restarted once and the stored keyword is then cleared.
        final String key = intent.getStringExtra("new_msg_db");
        if ("new_msg_db".equals(key) && ValueUtil.isNotEmpty(searchKeyword)) {
            loadChatCursor(searchKeyword);
            searchKeyword = null;
        }
    }


    // Connects loader 0 to chatAdapter: each finished query replaces the adapter's cursor, and a
    // reset detaches it by swapping in null.
    private final LoaderManager.LoaderCallbacks chatLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new ChatCursorLoader(SearchActivity.this);
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            chatAdapter.swapCursor(data);
            // The first finished load after onCreate only clears the flag. Later loads show
            // noResultView when the cursor is null or has no rows.
            if (suppressEmptyHint) {
                suppressEmptyHint = false;
            } else {
                noResultView.setVisibility(data != null && data.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            chatAdapter.swapCursor(null);
        }
    };

    // The loader is static and holds the activity through a WeakReference, so a query that is
    // still running does not keep a destroyed activity alive.
    private static class ChatCursorLoader extends CursorLoader {
        private final WeakReference activityRef;

        ChatCursorLoader(final Context context) {
            super(context);
            activityRef = new WeakReference<>((SearchActivity) context);
        }

        @Override
        public Cursor loadInBackground() {
            // Runs on the loader's background thread. It returns null when the activity is gone,
            // finishing or has no ChatSendMgr, and onLoadFinished treats a null cursor as no
            // results.
            final SearchActivity activity = (SearchActivity) activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.chatSendMgr != null) {
                return activity.chatSendMgr.searchMessages(activity.searchKeyword);
            }
            return null;
        }
    }

    // Both exist only in chat mode, created in onCreate; onItemClick checks them for null before
    // using them.
    private ChatAdapterWithProvider chatAdapter;
    private ChatSendMgr chatSendMgr;

    // Cursor adapter whose newView returns an empty RelativeLayout shell. bindView removes any
    // earlier child and inflates a fresh bubble layout, chosen from the row's sender and message
    // type.
    private final class ChatAdapterWithProvider extends XnwCursorAdapter {
        private final ChatSendMgr sendMgr;

        public ChatAdapterWithProvider(final Context context, final ChatSendMgr sendMgr) {
            // Starts with no cursor; rows appear once onLoadFinished swaps one in.
            super(context, null, true);
            this.sendMgr = sendMgr;
        }

        @Override
        public View newView(final Context context,
                            final Cursor cursor, final ViewGroup parent) {
            final RelativeLayout layout = new RelativeLayout(context);
            return layout;
        }

        @Override
        public void bindView(final View view2, final Context context,
                             final Cursor cursor) {
            final RelativeLayout layout = (RelativeLayout) view2;
            if (layout != null) {
                if (layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }
                View view = null;
                try {
                    final ChatData chatData = sendMgr.parseCursor(cursor);
                    final long owner = chatData.getSendGid();
                    final int msgType = chatData.getType();
                    // A sender id of 0 or less selects the centred layout with the full date and
                    // plain text. Every other row gets a left or right bubble.
                    if (owner <= 0) {
                        view = BaseActivityUtils.inflateWithFontScale(SearchActivity.this, R.layout.msg_send_list_center_item, null);
                        final TextView sendTime = (TextView) view
                                .findViewById(R.id.msg_show_sendtime);
                        sendTime.setText(TimeUtil.formatFullTime(chatData.getSendTime()));
                        final TextView text = (TextView) view
                                .findViewById(R.id.msg_show_text);
                        text.setText(chatData.getContent());
                    } else {
                        // Right-hand layouts are for the logged-in user and left-hand ones for
                        // everyone else. Types 2, 3, 5 and 7 to 9 pick the picture, voice, file
                        // and card variants, and any other type keeps the plain text bubble.
                        // Example: a type 3 message from another user uses
                        // msg_send_list_left_item_v.
                        int layoutResId = R.layout.msg_send_list_left_item;
                        if (owner == AppUtils.getUserId()) {
                            layoutResId = R.layout.msg_send_list_right_item;
                            switch (msgType) {
                                case 2:
                                    layoutResId = R.layout.msg_send_list_right_item_p;
                                    break;
                                case 3:
                                    layoutResId = R.layout.msg_send_list_right_item_v;
                                    break;
                                case 5:
                                    layoutResId = R.layout.msg_send_list_right_item_f;
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                    layoutResId = R.layout.msg_send_list_right_item_n;
                                    break;
                            }
                        } else {
                            layoutResId = R.layout.msg_send_list_left_item;
                            switch (msgType) {
                                case 2:
                                    layoutResId = R.layout.msg_send_list_left_item_p;
                                    break;
                                case 3:
                                    layoutResId = R.layout.msg_send_list_left_item_v;
                                    break;
                                case 5:
                                    layoutResId = R.layout.msg_send_list_left_item_f;
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                    layoutResId = R.layout.msg_send_list_left_item_n;
                                    break;
                            }
                        }
                        view = BaseActivityUtils.inflateWithFontScale(SearchActivity.this, layoutResId, null);

                        final TextView sendTime = (TextView) view
                                .findViewById(R.id.msg_show_sendtime);
                        final TextView sendName = (TextView) view
                                .findViewById(R.id.msg_show_username);
                        final AsyncImageView face = (AsyncImageView) view
                                .findViewById(R.id.msg_show_face);

                        // Other senders show their display name. The user's own bubble hides the
                        // name and the send-failure icon; that icon is checked for null because a
                        // layout may lack it.
                        if (owner != AppUtils.getUserId()) {
                            sendName.setText(isPrivateChat ? chatData.getSenderDisplayName() : chatData.getSenderDisplayName());
                            sendName.setVisibility(View.VISIBLE);
                        } else {
                            final ImageView iv02 = (ImageView) view
                                    .findViewById(R.id.iv_send_fail);
                            if (iv02 != null) {
                                iv02.setVisibility(View.GONE);
                            }
                            sendName.setVisibility(View.GONE);
                        }
                        sendTime.setText(TimeUtil.formatChatTime(chatData.getSendTime()));
                        switch (chatData.getType()) {
                            case 2: {
                                final AsyncImageView text21 = (AsyncImageView) view
                                        .findViewById(R.id.msg_show_picture);
                                text21.setImageUrl(chatData.getLargePicUrl(),
                                        R.drawable.picture_download_bg);
                                break;
                            }
                            case 3: {
                                final TextView voiceTime = (TextView) view
                                        .findViewById(R.id.voice_time);
                                final int length = chatData.getDuration();
                                // Rounds the duration to the nearest thousand, with halves going
                                // up: 1499 gives 1 and 1500 gives 2, shown as 2 followed by a
                                // double quote. The English locale keeps the digits ASCII.
                                voiceTime.setText(String.format(Locale.ENGLISH, "%d\"", (length + 500) / 1000));
                                break;
                            }
                            case 5: {
                                final TextView fieldView = (TextView) view
                                        .findViewById(R.id.tv_file_name);
                                fieldView.setText(chatData.getFileName());
                                break;
                            }
                            case 7:
                            case 8:
                            case 9: {
                                final String nameCardIcon = chatData.getNameCardIcon(); // qun icon or person icon
                                final String nameCardName = chatData.getNameCardName(); // name card content
                                final TextView userName = view.findViewById(R.id.tv_user_name);
                                final ImageView ivTag = view.findViewById(R.id.iv_top_weibo_type_tag);
                                final TextView cardTitle = view.findViewById(R.id.tv_name_card_title);
                                final AsyncImageView personIcon = view.findViewById(R.id.aiv_person_icon);
                                final AsyncImageView qunIcon = view.findViewById(R.id.aiv_qun_icon);
                                final LinearLayout llHeader = view.findViewById(R.id.ll_header);
                                // The holder gathers the card's text and vote views for
                                // setCardTitle and applyTypeVisibility. It is built fresh on each
                                // bind and is not stored on the view.
                                final ViewItemHolder viewHolder = new ViewItemHolder();
                                viewHolder.titleLabel = view.findViewById(R.id.tv_user_name_title);
                                viewHolder.titleText = userName;
                                viewHolder.subtitleText = view.findViewById(R.id.tv_user_name2);
                                viewHolder.voteIcon0 = view.findViewById(R.id.iv_vote_icon0);
                                viewHolder.voteIcon1 = view.findViewById(R.id.iv_vote_icon1);
                                viewHolder.qunIconLayout = view.findViewById(R.id.fl_qun_icon);
                                switch (msgType) {
                                    // Type 7 is a person card: the header is shown, the extra vote
                                    // views are hidden through the default branch of
                                    // applyTypeVisibility, the tag is hidden, and the person icon
                                    // is loaded.
                                    case 7:
                                        userName.setText(nameCardName);
                                        if (llHeader.getVisibility() != View.VISIBLE) {
                                            llHeader.setVisibility(View.VISIBLE);
                                        }
                                        applyTypeVisibility(viewHolder, -1);
                                        if (ivTag.getVisibility() == View.VISIBLE) {
                                            ivTag.setVisibility(View.GONE);
                                        }
                                        userName.setBackgroundColor(Color.WHITE);
                                        cardTitle.setText(R.string.friend_name_card);
                                        viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                        personIcon.setVisibility(View.VISIBLE);
                                        qunIcon.setVisibility(View.GONE);
                                        personIcon.setImageUrl(nameCardIcon, R.drawable.user_default);
                                        break;
                                    // Type 8 is a qun card. It is laid out like type 7, but the
                                    // qun icon replaces the person icon.
                                    case 8:
                                        userName.setText(nameCardName);
                                        applyTypeVisibility(viewHolder, -2);
                                        if (llHeader.getVisibility() != View.VISIBLE) {
                                            llHeader.setVisibility(View.VISIBLE);
                                        }
                                        if (ivTag.getVisibility() == View.VISIBLE) {
                                            ivTag.setVisibility(View.GONE);
                                        }
                                        userName.setBackgroundColor(Color.WHITE);
                                        cardTitle.setText(R.string.qun_name_card);
                                        personIcon.setVisibility(View.GONE);
                                        viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                        qunIcon.setVisibility(View.VISIBLE);
                                        qunIcon.setImageUrl(nameCardIcon, R.drawable.qun_group);
                                        break;
                                    // Type 9 hides the header and varies by weiboCardType.
                                    // setCardTitle first writes the name, except for subtype 8,
                                    // where it clears the texts that the vote options fill in
                                    // below.
                                    case 9:
                                        if (llHeader.getVisibility() == View.VISIBLE) {
                                            llHeader.setVisibility(View.GONE);
                                        }
                                        setCardTitle(viewHolder, nameCardName, chatData.weiboCardType);
                                        switch (chatData.weiboCardType) {
                                            case 1:
                                                applyTypeVisibility(viewHolder, 1);
                                                hideTagView(ivTag);
                                                viewHolder.qunIconLayout.setVisibility(View.GONE);
                                                break;
                                            case 2:
                                                applyTypeVisibility(viewHolder, 2);
                                                hideTagView(ivTag);
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageUrl(nameCardIcon, R.drawable.qun_group);
                                                break;
                                            case 3: {
                                                applyTypeVisibility(viewHolder, 3);
                                                // Subtype 3 centres the tag over the thumbnail,
                                                // while subtypes 6 and 7 move it back to the
                                                // top-left corner. Each layout-params change is
                                                // applied only when the gravity differs.
                                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                                                if (params.gravity != Gravity.CENTER) {
                                                    params.gravity = Gravity.CENTER;
                                                    ivTag.setLayoutParams(params);
                                                }
                                                if (ivTag.getVisibility() == View.GONE) {
                                                    ivTag.setVisibility(View.VISIBLE);
                                                }
                                                ivTag.setImageResource(R.drawable.btn_top_weibo_video_icon); // 视频
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageUrl(nameCardIcon, R.drawable.video_bg);
                                                break;
                                            }
                                            case 4:
                                                applyTypeVisibility(viewHolder, 4);
                                                hideTagView(ivTag);
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageResource(R.drawable.btn_top_weibo_voice_icon); // 语音
                                                break;
                                            case 5:
                                                applyTypeVisibility(viewHolder, 5);
                                                hideTagView(ivTag);
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageResource(R.drawable.btn_top_weibo_file_icon); // 文件
                                                break;
                                            case 6: {
                                                applyTypeVisibility(viewHolder, 6);
                                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                                                if (params1.gravity == Gravity.CENTER) {
                                                    params1.gravity = Gravity.LEFT | Gravity.TOP;
                                                    ivTag.setLayoutParams(params1);
                                                }
                                                if (ivTag.getVisibility() == View.GONE) {
                                                    ivTag.setVisibility(View.VISIBLE);
                                                }
                                                ivTag.setImageResource(R.drawable.btn_top_weibo_group_game_tag); // 群组游戏
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageUrl(nameCardIcon, R.drawable.qun_sport_default_img);
                                                break;
                                            }
                                            case 7: {
                                                applyTypeVisibility(viewHolder, 7);
                                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                                                if (params.gravity == Gravity.CENTER) {
                                                    params.gravity = Gravity.LEFT | Gravity.TOP;
                                                    ivTag.setLayoutParams(params);
                                                }
                                                if (ivTag.getVisibility() == View.GONE) {
                                                    ivTag.setVisibility(View.VISIBLE);
                                                }
                                                ivTag.setImageResource(R.drawable.btn_top_weibo_album_card_tag); // 相册
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageUrl(nameCardIcon, R.drawable.album_card_is_null);
                                                break;
                                            }
                                            case 8: {
                                                applyTypeVisibility(viewHolder, 8);
                                                hideTagView(ivTag);
                                                viewHolder.qunIconLayout.setVisibility(View.VISIBLE);
                                                qunIcon.setVisibility(View.VISIBLE);
                                                qunIcon.setImageResource(R.drawable.vote_style_pic); // 投票
                                                // For votes, the icon field carries the vote title
                                                // and the name field a JSON array of options. Up to
                                                // the first two non-empty options are shown, each
                                                // with its icon. A name that is not a JSON array
                                                // throws JSONException, which bindView logs before
                                                // adding the partly filled view.
                                                viewHolder.titleLabel.setText(nameCardIcon); // 投票标题
                                                final JSONArray voteArray = new JSONArray(nameCardName);
                                                final JSONObject q1Json = voteArray.optJSONObject(0);
                                                if (ValueUtil.isNonEmptyJsonObject(q1Json)) {
                                                    viewHolder.voteIcon0.setVisibility(View.VISIBLE);
                                                    viewHolder.titleText.setText(q1Json.optString("title"));
                                                }
                                                final JSONObject q2Json = voteArray.optJSONObject(1);
                                                if (ValueUtil.isNonEmptyJsonObject(q2Json)) {
                                                    viewHolder.voteIcon1.setVisibility(View.VISIBLE);
                                                    viewHolder.subtitleText.setText(q2Json.optString("title"));
                                                }
                                                break;
                                            }
                                            // Unknown subtypes hide the tag and the qun icon, but
                                            // still receive the rizhi_card title set below.
                                            default:
                                                hideTagView(ivTag);
                                                qunIcon.setVisibility(View.GONE);
                                                break;
                                        }
                                        cardTitle.setText(R.string.rizhi_card);
                                        personIcon.setVisibility(View.GONE);
                                        break;
                                }
                                break;
                            }

                            default: {
                                // Each newline becomes <Br/> so Html.fromHtml keeps the line
                                // breaks. After a replacement, i jumps by 4 so that the loop's own
                                // increment lands just past the tag. Example: a, newline, b
                                // becomes a<Br/>b, with i going from 1 to 5 and the next character
                                // checked at index 6, the b.
                                final StringBuilder breaktext = new StringBuilder("" + chatData.getContent());
                                // 换行符替换为HTML换行标签
                                for (int i = 0; i < breaktext.length(); i++) {
                                    if (breaktext.charAt(i) == '\n') {
                                        breaktext.replace(i, i + 1, "<Br/>");
                                        i += 4;
                                    }
                                }
                                TextView tv = view.findViewById(R.id.msg_show_text);
                                // The HTML result is passed through TextUtil.linkifyDefault before
                                // it is displayed.
                                tv.setText(TextUtil.linkifyDefault(Html.fromHtml(breaktext.toString(), null, null), SearchActivity.this));
                                break;
                            }
                        }

                        // The face shows the logged-in user's icon for the user's own messages and
                        // the sender's icon otherwise.
                        face.setImageUrl(owner == AppUtils.getUserId() ? AppUtils.getUserIcon() : chatData.getSendIcon(),
                                R.drawable.user_default);
                    }
                } catch (final NullPointerException e) {
                    // A missing view or field ends the bind with the shell left empty, because the
                    // return skips addView.
                    e.printStackTrace();
                    return;
                } catch (final JSONException e) {
                    // A JSON error, which arises only from the vote options, is just logged, and
                    // the view built so far is still added.
                    e.printStackTrace();
                }
                if (view != null){
                    layout.addView(view);
                }
            }
        }

        /**
         * Field bag filled in bindView's card branch and read by setCardTitle and
         * applyTypeVisibility.
         */
        public final class ViewItemHolder {
            TextView titleLabel;
            TextView titleText;
            TextView subtitleText;
            ImageView voteIcon0;
            ImageView voteIcon1;
            FrameLayout qunIconLayout; // avatarImage\qun_icon 父控件
            AsyncImageView avatarImage;
        }

        // 投票(8)的标题在后面单独设置，其他类型直接显示名称
        private void setCardTitle(ViewItemHolder viewHolder, String title, int cardType) {
            if (cardType != 8) {
                viewHolder.titleText.setText(title);
                return;
            }
            // For subtype 8, both text lines are emptied and the first vote icon is made invisible
            // before the options fill them in.
            viewHolder.titleText.setText("");
            viewHolder.subtitleText.setText("");
            viewHolder.voteIcon0.setVisibility(View.INVISIBLE);
            viewHolder.voteIcon0.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets the extra card views for a card kind. Kind 8, votes, shows the title label and the
         * second text line and keeps voteIcon1's space as INVISIBLE. Every other value, including
         * -1 and -2 from person and qun cards, hides all three. titleText is always shown and
         * voteIcon0 is always hidden, and each setter runs only when the visibility differs.
         */
        private void applyTypeVisibility(ViewItemHolder viewHolder, int type) {
            final int titleLabelVisibility;
            final int subtitleTextVisibility;
            final int voteIcon1Visibility;
            switch (type) {
                case 8: // 投票
                    titleLabelVisibility = View.VISIBLE;
                    subtitleTextVisibility = View.VISIBLE;
                    voteIcon1Visibility = View.INVISIBLE;
                    break;
                default:
                    titleLabelVisibility = View.GONE;
                    subtitleTextVisibility = View.GONE;
                    voteIcon1Visibility = View.GONE;
                    break;
            }
            if (viewHolder.titleLabel.getVisibility() != titleLabelVisibility) {
                viewHolder.titleLabel.setVisibility(titleLabelVisibility);
            }
            if (viewHolder.titleText.getVisibility() != View.VISIBLE) {
                viewHolder.titleText.setVisibility(View.VISIBLE);
            }
            if (viewHolder.subtitleText.getVisibility() != subtitleTextVisibility) {
                viewHolder.subtitleText.setVisibility(subtitleTextVisibility);
            }
            if (viewHolder.voteIcon0.getVisibility() != View.GONE) {
                viewHolder.voteIcon0.setVisibility(View.GONE);
            }
            if (viewHolder.voteIcon1.getVisibility() != voteIcon1Visibility) {
                viewHolder.voteIcon1.setVisibility(voteIcon1Visibility);
            }
        }

        /**
         * Hides the tag and, only when it was visible and centred, moves its gravity back to the
         * top-left. A tag that is already hidden keeps whatever gravity it had.
         */
        private void hideTagView(final ImageView ivTag) {
            if (ivTag.getVisibility() == View.VISIBLE) {
                ivTag.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                if (params.gravity == Gravity.CENTER) {
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    ivTag.setLayoutParams(params);
                }
            }
        }
    }
}

/*
 * Shows the signed-in user's contacts screen: a pinned, letter-indexed friend list under a header
 * of counters, a search mode that swaps in a filtered result list, and a left sliding menu.
 * onCreate wires everything in a fixed order: it registers a broadcast receiver, finds the views,
 * attaches listeners, then builds both adapters and starts loader 0 (the StarFriendCursorLoader
 * for the main list) and loader 1 (the provider query for the search list). Typing in the search
 * bar sets filterKeyword and restarts loader 1. setGroupName and broadcasts restart loader 0 or
 * only redraw the counters. groupName, filterKeyword and searchText are the state these paths
 * share.
 */
package com.drarotix.qun.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.activity.main.util.PopupWindowPlus;
import com.drarotix.qun.activity.qun.others.MyMemberGroupActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.adapter.FriendsPinAdapter;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.util.List;

public final class HomeContactsActivity extends SlidingFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private boolean firstResume = true;
    private TextView contactCountView;
    private TextView teamCountView;
    private TextView newComerCountView;
    private TextView fansCountView;
    private TextView qunFansView;
    private SlidingMenu slidingMenu;
    private Xnw xnw;
    private RelativeLayout menuAnchorLayout;
    private ImageView classifyIcon;
    private LinearLayout mainContentLayout;
    private RelativeLayout newComerLayout;
    private FriendsPinAdapter friendsAdapter;
    private LinearLayout searchContentLayout;
    private LinearLayout searchLayout;
    private TextView searchKeyView;
    private ListView searchResultList;
    private ContactSearchAdapter contactSearchAdapter;
    private SearchBar searchBar;
    private HomeNotifyReceiver notifyReceiver;
    private DropDownListView friendListView;
    private SideBar sideBar;
    private TextView letterOverlayView;
    private WindowManager windowManager;
    private String groupName;
    private TextView groupNameView;
    private String filterKeyword;
    private String searchText;
    private XnwProgressDialog progressDialog;

    /**
     * Builds a vertical slide of mainContentLayout; fromY and toY are absolute pixel offsets. The
     * sign of toY picks the mode: a negative target (0 to -94, from the search-bar header row)
     * enters search mode when the slide ends, while a target of 0 or more (-94 to 0, from
     * showSearchBar) leaves it and hides the search layout as the slide begins. The 100 ms start
     * offset delays both cases.
     */
    private TranslateAnimation createSlideAnimation(float fromY, final float toY, final View target) {
        final TranslateAnimation slideAnim = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        slideAnim.setDuration(300L);
        slideAnim.setStartOffset(100L);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removes the finished animation so the view is drawn at its laid-out
                        // position before the visibility changes below.
                        target.clearAnimation();
                        // Search UI is revealed only after the slide finishes, so it never appears
                        // while the content is still moving.
                        if (toY < 0) {
                            menuAnchorLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchBar.requestSearchFocus();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Hiding the search layout at the start, not the end, keeps it from
                        // showing over the list as the content slides back down.
                        if (toY >= 0) {
                            searchLayout.setVisibility(View.GONE);
                        }
                    }
                }
        );
        return slideAnim;

    }

    private void bindBackButton() {
        final View backBtn = this.findViewById(R.id.iv_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(view -> onBackButtonClick(view));
        }
    }

    /**
     * Puts ContactsLeftFragment into the left menu frame, then configures the menu returned by Z4
     * with no fade and a behind scroll scale of 0. The menu is stored in slidingMenu, which
     * onClick reads, so this must run before any header click.
     */
    private void setupSlidingMenu() {
        final ContactsLeftFragment menuFragment = new ContactsLeftFragment();
        this.a5(R.layout.left_menu_frame);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, menuFragment).commit();

        slidingMenu = Z4();
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.0f);
        slidingMenu.setBehindScrollScale(0.f);
    }

    private void onBackButtonClick(View view) {
        this.onBackPressed();
    }

    /**
     * Refreshes the header counters, then restarts loader 0 so StarFriendCursorLoader is rebuilt
     * with the current groupName. restartLoader discards the old query, unlike initLoader. The
     * adapter's header count is set from the star-friend list size, so the pinned sections are
     * offset by that many rows.
     */
    private synchronized void reloadStarFriends() {
        try {
            refreshHeaderCounts();
            final int starCount = StarFriendsMgr.getStarFriends(this).size();
            this.getSupportLoaderManager().restartLoader(0, null, starFriendsLoaderCallbacks);
            if (friendsAdapter != null) {
                this.friendsAdapter.setHeaderCount(starCount);
                this.friendsAdapter.notifyDataSetChanged();
            }

        } catch (final NullPointerException e) {
        }
    }

    /**
     * Restarts loader 1 so onCreateLoader rebuilds its query from the current filterKeyword.
     */
    private void restartFriendsLoader() {
        this.getSupportLoaderManager().restartLoader(1, null, friendsLoaderCallbacks);
    }

    /**
     * Leaves search mode: the anchor bar comes back first, then the content slides from -94 back
     * to 0. Called from the cancel listener, from the search layout click and from the back key.
     */
    private void showSearchBar() {
        menuAnchorLayout.setVisibility(View.VISIBLE);
        mainContentLayout.startAnimation(
                createSlideAnimation(-94.0f, 0.0f, mainContentLayout));
    }

    /**
     * Each counter line is a string resource followed by a number and a closing parenthesis.
     * Contacts use DbComer.getCount, teams use QunTeamManager with empty arguments, and followers
     * come from the cached "follower_count" preference of the current uid. The new-comer and fans
     * badges go through updateUnreadView with their unread counts.
     */
    private void refreshHeaderCounts() {
        contactCountView.setText(ValueUtil
                .getStringById(R.string.XNW_HomeContactsActivity_2)
                + DbComer.getCount() + ")");
        teamCountView
                .setText(ValueUtil.getStringById(R.string.XNW_HomeContactsActivity_3)
                        + QunTeamManager.INSTANCE.getCount("", "") + ")");
        qunFansView
                .setText(ValueUtil.getStringById(R.string.XNW_HomeContactsActivity_4)
                        + CacheMyAccountInfo
                        .getIntPref(this, AppUtils.getCurrentUid(), "follower_count")
                        + ")");
        TextUtil.updateUnreadView(newComerCountView, DbComer.queryUnreadCount());
        TextUtil.updateUnreadView(fansCountView, UnreadMgr.getFansCount(this));
    }

    private void setupListeners() {
        classifyIcon.setOnClickListener(this);
        searchKeyView.setOnClickListener(this);
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

            // Fires with the bar's text; repeated identical text returns early so the loader is
            // not restarted for nothing.
            @Override
            public void onSearch(final String text) {
                if (text.equals(searchText)) {
                    return;
                }
                searchText = text;
                setFilter(searchText);
                // Non-empty text shows the result panel with a "search: text" label. Empty text
                // hides the panel and reloads loader 1. onItemClick also branches on searchText,
                // so this field decides which list a tap is read from.
                if (ValueUtil.isNotEmpty(searchText)) {
                    searchKeyView.setText(HomeContactsActivity.this.getResources()
                            .getString(R.string.search_str)
                            + ": " + searchText);
                    searchContentLayout.setVisibility(View.VISIBLE);
                } else {
                    searchContentLayout.setVisibility(View.GONE);
                    restartFriendsLoader();
                }
            }
        });
        searchBar.setOnCancelListener(() -> showSearchBar());
    }

    /**
     * At most one dialog at a time: a second call while it is showing does nothing. The dialog is
     * dismissed when loader 0 delivers data or a friends broadcast arrives.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new XnwProgressDialog(this, "");
        progressDialog.show();
    }

    /**
     * An empty or null groupName shows the default string resource instead, e.g. after
     * setGroupName(null) stored "".
     */
    private void updateGroupName() {
        groupNameView
                .setText(!ValueUtil.isNotEmpty(groupName) ? ValueUtil
                        .getStringById(R.string.XNW_HomeContactsActivity_1) : groupName);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs initViews to have run, because it binds adapters to friendListView and
     * searchResultList. The friends adapter starts with no cursor and is filled by loader 0's
     * onLoadFinished. initLoader reuses a loader that already exists for the same id, so the query
     * is only created the first time. It also asks FriendsManager to refresh online users, whose
     * broadcast later reloads the list.
     */
    private void initAdapters() {
        if (friendsAdapter == null) {
            friendsAdapter = new FriendsPinAdapter(this, null, false, null, null, -1);
        }
        final List starFriends = StarFriendsMgr.getStarFriends(this);
        final int starCount = starFriends.size();
        friendsAdapter.setHeaderCount(starCount);
        friendsAdapter.setShowCheckBox(false);
        friendListView.setAdapter(friendsAdapter);
        refreshHeaderCounts();
        contactSearchAdapter = new ContactSearchAdapter(this, null, false, null, null);
        searchResultList.setAdapter(contactSearchAdapter);
        final androidx.loader.app.LoaderManager starLoaderManager = getSupportLoaderManager();
        starLoaderManager.initLoader(0, null, starFriendsLoaderCallbacks);
        starLoaderManager.initLoader(1, null, friendsLoaderCallbacks);
        FriendsManager.refreshOnlineUser();
    }

    /**
     * Pull-down on the friend list only triggers the online-user refresh; the list is reset when
     * the resulting friends broadcast calls resetState.
     */
    private final DropDownListView.OnRefreshListener pullRefreshListener = new DropDownListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            FriendsManager.refreshOnlineUser();
        }
    };

    /**
     * Loader 1: feeds the search result list, not the main list.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> friendsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(
                final Loader<Cursor> loader,
                final Cursor data) {
            contactSearchAdapter.swapCursor(data);
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // Rows are limited to gid equal to the current uid. With a keyword, SQLite's
            // LIKE(pattern, column) form matches it anywhere in pinyin or pinyinex, e.g. "li"
            // becomes "%li%". The keyword goes in as bound arguments, not spliced into the SQL.
            // Results are ordered by pinyinex.
            String selection = "gid=" + AppUtils.getCurrentUid();
            String[] selectionArgs = null;
            if (ValueUtil.isNotEmpty(filterKeyword)) {
                selection += " AND (LIKE(?, pinyin) OR LIKE(?, pinyinex))";
                selectionArgs = new String[] { "%" + filterKeyword + "%", "%" + filterKeyword + "%" };
            }
            return new CursorLoader(HomeContactsActivity.this,
                    Uri.parse(FriendsContentProvider.URI_FRIENDS),
                    DbFriends.FriendColumns.PROJECTION,
                    selection,
                    selectionArgs, "pinyinex");
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            contactSearchAdapter.swapCursor(null);
        }
    };

    /**
     * Loader 0: feeds the main pinned friend list for the current groupName.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> starFriendsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(
                final Loader<Cursor> loader,
                final Cursor data) {
            friendsAdapter.swapCursor(data);
            // The first delivered cursor ends the wait that showProgressAndRefreshIfEmpty started.
            dismissProgressDialog();
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            return new StarFriendCursorLoader(HomeContactsActivity.this, groupName);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            friendsAdapter.swapCursor(null);
        }
    };

    /**
     * Restarts loader 1 only when the keyword really changes, with null compared safely. For
     * example, null to "a" restarts, "a" to "a" does not, and "a" to null restarts.
     */
    private void setFilter(final String s) {
        try {
            if (filterKeyword != null ? !filterKeyword.equals(s) : s != null) {
                filterKeyword = s;
                restartFriendsLoader();
            }
        } catch (final NullPointerException e) {
        }
    }

    /**
     * Stores null as "", then reloads loader 0 for the new group and relabels the header.
     */
    public void setGroupName(final String name) {
        groupName = name == null ? "" : name;
        try {
            reloadStarFriends();
            updateGroupName();
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * When the main list has no rows yet, it shows the dialog and checks again one second later.
     * If the list is still empty, it asks for an online-user refresh; if loader 0 has delivered
     * rows by then, nothing more happens.
     */
    private void showProgressAndRefreshIfEmpty() {
        if (friendsAdapter != null && friendsAdapter.getCount() <= 0) {
            showProgress();
            friendListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (friendsAdapter != null && friendsAdapter.getCount() <= 0) {
                        FriendsManager.refreshOnlineUser();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Builds the add menu anchored to menuAnchorLayout. Each entry dismisses the popup before
     * opening its screen: one for adding friends, one for creating a group chat.
     */
    private void showAddPopupMenu() {

        final View menuView = LayoutInflater.from(HomeContactsActivity.this)
                .inflate(R.layout.home_address_pop_dialog_menu, null);
        final View addFriendMenu = menuView.findViewById(R.id.ll_home_pop_add_friend);
        final View createQunLiao = menuView.findViewById(R.id.ll_home_qunliao_create);

        final PopupWindowPlus popView = new PopupWindowPlus(this, menuView, menuAnchorLayout);
        addFriendMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popView.dismiss();
                Intent intent = new Intent(HomeContactsActivity.this,
                        AddAllFriendActivity.class);
                startActivity(intent);
            }
        });
        createQunLiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popView.dismiss();
                Intent intent = new Intent(HomeContactsActivity.this,
                        CreateChatActivity.class);
                startActivity(intent);
            }
        });
        popView.show();
    }

    /**
     * Finds the views and builds the list header, whose rows carry the counters and click targets
     * that onClick dispatches on. The header is attached with addHeaderViewScaled, so it counts in
     * getHeaderViewsCount and onItemClick subtracts it.
     */
    private void initViews() {
        searchKeyView = findViewById(R.id.tv_search_key);
        searchContentLayout = findViewById(R.id.ll_search_content);
        searchResultList = findViewById(R.id.lv_search_result);
        searchResultList.setOnItemClickListener(this);
        searchLayout = findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        mainContentLayout = findViewById(R.id.ll_main_content);
        menuAnchorLayout = findViewById(R.id.llayout);
        classifyIcon = findViewById(R.id.iv_classify);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View listHeaderView = inflater.inflate(R.layout.home_address2_header,
                null);
        BaseActivityUtils.applyFontScale(listHeaderView, null);
        listHeaderView.findViewById(R.id.ll_search_bar).setOnClickListener(this);
        contactCountView = listHeaderView.findViewById(R.id.tv_friend_fake);
        newComerCountView = listHeaderView.findViewById(R.id.tv_come_friend_count);
        teamCountView = listHeaderView.findViewById(R.id.tv_friends);
        ((ImageView) listHeaderView.findViewById(R.id.iv_friend_team))
                .setOnClickListener(this);
        groupNameView = listHeaderView.findViewById(R.id.tv_group_name);
        newComerLayout = listHeaderView.findViewById(R.id.rl_friend_come);
        newComerLayout.setOnClickListener(HomeContactsActivity.this);
        listHeaderView.findViewById(R.id.rl_friends).setOnClickListener(this);
        listHeaderView.findViewById(R.id.rl_qun_fans).setOnClickListener(this);
        qunFansView = listHeaderView.findViewById(R.id.tv_qun_fans);
        fansCountView = listHeaderView.findViewById(R.id.tv_fans_count);
        findViewById(R.id.ll_home_top_search).setVisibility(View.GONE);
        friendListView = findViewById(R.id.lv_qunfriend);
        friendListView.setonRefreshListener(pullRefreshListener);
        final LayoutInflater inflater2 = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View pinView = inflater2.inflate(R.layout.section_row_view, friendListView,
                false);
        friendListView.setPinnedHeaderView(pinView);
        BaseActivityUtils.addHeaderViewScaled(friendListView, listHeaderView);
        friendListView.setOnItemClickListener(this);
        // Runs after layout, when getTop is known. It scrolls the header up by newComerLayout's
        // top offset, so the part above it (including the search bar row) starts off screen. If
        // that row sits 120 px down, item 0 is placed at -120.
        friendListView.post(new Runnable() {
            @Override
            public void run() {
                friendListView.setSelectionFromTop(0,
                        -newComerLayout.getTop());
            }
        });

        // The letter overlay is a separate window that cannot be focused or touched, so it floats
        // above the list without taking input. It stays invisible until the side bar shows it and
        // must be removed in onDestroy, or the window is leaked.
        letterOverlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog,
                null);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letterOverlayView, layoutParams);
        letterOverlayView.setVisibility(View.INVISIBLE);
        sideBar = findViewById(R.id.sideBar);
        sideBar.setTextView(letterOverlayView);
        // Posted so the list height is measured. The result of height / 29 is passed on; for an
        // 870 px list that is 30. By the time this runs, initAdapters has set friendsAdapter.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                final int height = friendListView.getHeight();
                sideBar.setListView(friendListView,
                        height / 29,
                        friendsAdapter);
            }
        });
    }


    public void toggleMenu() {
        this.Z4().toggle();
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.iv_friend_team:
                // Calls l on the sliding menu only when g returns false.
                if (!slidingMenu.g()) {
                    slidingMenu.l();
                }
                break;
            case R.id.ll_search:
                if (searchLayout.isShown()) {
                    showSearchBar();
                }
                break;
            case R.id.iv_classify:
                classifyIcon.setImageResource(R.drawable.image_show_popup_sel);
                showAddPopupMenu();
                break;
            case R.id.ll_search_bar:
                // Enters search mode: the content slides up 94 px and the end callback shows and
                // focuses the search bar.
                mainContentLayout.startAnimation(
                        createSlideAnimation(0.0f, -94.0f, mainContentLayout));
                break;
            case R.id.tv_search_key:
                // Opens the search screen with the current searchText and tab index 1.
                StartActivityUtils.openSearch3Tab(this, searchText, 1);
                break;
            case R.id.rl_friend_come:
                startActivity(new Intent(this, NewComerActivity.class));
                break;
            case R.id.rl_friends:
                startActivity(new Intent(this, MyMemberGroupActivity.class)
                        .putExtra("from", "my_friends"));
                break;
            case R.id.rl_qun_fans:
                startActivity(new Intent(this, MyFansActivity.class));
                break;
        }
    }

    /**
     * The order matters: initViews must come before setupListeners and initAdapters, which use its
     * views. The receiver is registered before the views exist. Delivery happens on the main
     * thread, so onReceive cannot run until onCreate returns. FLAG_SECURE keeps this window out of
     * screenshots and non-secure displays.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerformanceUtils.logStage(HomeContactsActivity.class.getSimpleName(), 101);
        xnw = (Xnw) getApplication();
        xnw.addActivity(this);
        setContentView(R.layout.activity_home_contacts);
        if (notifyReceiver == null) {
            notifyReceiver = new HomeNotifyReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.C0);
        filter.addAction(Constants.V);
        filter.addAction(Constants.u0);
        registerReceiver(notifyReceiver, filter);
        initViews();
        setupListeners();
        initAdapters();
        showProgressAndRefreshIfEmpty();
        setupSlidingMenu();
        bindBackButton();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Undoes onCreate's side effects: the app's activity list entry, the receiver, and the overlay
     * window added in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        xnw.removeActivity(this);
        if (notifyReceiver != null) {
            unregisterReceiver(notifyReceiver);
        }
        windowManager.removeViewImmediate(letterOverlayView);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position,
                            final long id) {
        // A non-empty searchText means the tap came from the search results; otherwise it came
        // from the main list. Header rows are skipped by subtracting getHeaderViewsCount, e.g.
        // position 3 with 1 header reads row 2.
        if (ValueUtil.isNotEmpty(searchText)) {
            final int headerViewsCount = searchResultList.getHeaderViewsCount();
            if (position >= headerViewsCount) {
                final int pos = position - headerViewsCount;
                try {
                    final FriendData friendData = contactSearchAdapter.getFriendData(pos);
                    final long uid = friendData.uid;
                    final String remark = friendData.remark;
                    final String user_nick = friendData.nickname;
                    final String real_nick = friendData.nickname;
                    final String account = friendData.account;
                    final String strid = String.valueOf(uid);
                    // The display name comes from NameRuleUtil from remark, nickname (passed
                    // twice), account and the uid string. The detail screen is then opened by
                    // string uid. Errors are printed and the tap is ignored.
                    final String name = NameRuleUtil.ruleName(remark, user_nick, real_nick, account, strid);
                    UserDetailActivity.startWithStringUid(this, name, strid);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            final int headerViewsCount = friendListView.getHeaderViewsCount();
            if (position >= headerViewsCount) {
                final int pos = position - headerViewsCount;
                try {
                    final FriendData friendData = friendsAdapter.getFriendAt(pos);
                    final String remark = friendData.remark;
                    final String user_nick = friendData.nickname;
                    final String real_nick = friendData.nickname;
                    final String account = friendData.account;
                    final String strid = String.valueOf(friendData.uid);
                    final String name = NameRuleUtil.ruleName(remark, user_nick, real_nick, account, strid);
                    UserDetailActivity.startWithStringUid(this, name, strid);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back while the search layout is visible leaves search mode and consumes the key; otherwise
     * the default handling runs.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && searchLayout.isShown()) {
            showSearchBar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches on the broadcast. Constants.C0 redraws the counters only when UnreadMgr reports a
     * refresh type above 0. A friends action ends any waiting dialog, reloads loader 0 and resets
     * the pull-down state. Constants.u0 only reloads loader 0.
     */
    private final class HomeNotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Constants.C0.equals(action)) {
                final int refreshType = UnreadMgr.getRefreshType(intent);
                if (refreshType > 0) {
                    refreshHeaderCounts();
                }
            } else if (FriendsManager.isFriendsAction(intent)) {
                    dismissProgressDialog();
                    reloadStarFriends();
                    friendListView.resetState();
            } else if (Constants.u0.equals(action)) {
                reloadStarFriends();
            }
        }
    }

    /**
     * The stage 102 timing is logged only on the first resume, while the counters are redrawn on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            PerformanceUtils.logStage(HomeContactsActivity.class.getSimpleName(), 102);
        }
        refreshHeaderCounts();
    }
}

/*
 * Shows another user's post feed for the group named by the qid extra, under a header with that
 * user's icon and the group banner. onCreate reads the extras, builds the views, asks for group
 * info, which sets targetUid and the banner, and starts the first page through the recycler's
 * refresh. The recycler's refresh and load-more callbacks set page and pageType and then call
 * requestWeiboList, whose listener either replaces or extends weiboList and notifies the adapter.
 * A popup menu offers search and either follow or unfollow, depending on isFriend. A follow comes
 * back through onActivityResult code 201 and an unfollow through delFollowListener, and both fetch
 * group info again. EventBus events either update a single item or reload the first page.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.adapter.OtherHomePageAdapter;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class OtherHomePageActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    /**
     * The same list is handed to the adapter, and weiboListListener clears or extends it before
     * calling notifyDataSetChanged.
     */
    private final List weiboList = new ArrayList<>();
    /**
     * 1 marks a first-page load and 2 a load-more; only a value of 1 makes weiboListListener
     * replace the list, toggle the empty view and reset unread counts.
     */
    protected int pageType = 1;
    private String userName;
    private String userId;
    private String userIcon;
    private String qid;
    private ImageView moreButton;
    private XRecyclerView recyclerView;
    private OtherHomePageAdapter adapter;
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    /**
     * Starts from the friends provider, becomes true after result 201 and false after a successful
     * unfollow, and chooses which of the follow and unfollow menu rows is shown.
     */
    private boolean isFriend;
    /**
     * Filled from the "uid" field of the group info, so it stays 0 until qunInfoListener has run,
     * and unfollow does nothing until then.
     */
    private long targetUid;
    private AsyncImageView userIconView;
    private AsyncImageView qunIconView;
    private XnwProgressDialog progressDialog;

    private View emptyView;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore increments it, and a failed
     * request decrements it when it is above 1.
     */
    private int page = 1;

    private void hideSearchLayout() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new popup on each call and hides every creation row, so only search and one of
     * follow or unfollow remain; onMoreButtonClick shows it. The -2 sizes are WRAP_CONTENT, and
     * dismissing the popup clears the more button's selected state.
     */
    private void showMoreMenu() {
        // 使用popup window
        View menu = View.inflate(this, R.layout.qunhome_pop_menu, null);
        ((LinearLayout) menu.findViewById(R.id.ll_qunhome_search)).setOnClickListener(this::onSearchClick);
        LinearLayout llAddFriend = menu.findViewById(R.id.ll_qunhome_add_friend);
        llAddFriend.setOnClickListener(this::onAddFriendClick);
        LinearLayout llDelFriend = menu.findViewById(R.id.ll_qunhome_del_friend);
        llDelFriend.setOnClickListener(this::onDelFriendClick);

        menu.findViewById(R.id.ll_qunhome_write).setVisibility(View.GONE);
        menu.findViewById(R.id.ll_qunhome_new_notice).setVisibility(View.GONE);
        menu.findViewById(R.id.ll_qunhome_new_homework).setVisibility(View.GONE);
        menu.findViewById(R.id.ll_sponsor_activities).setVisibility(View.GONE);
        menu.findViewById(R.id.ll_qunhome_create_album).setVisibility(View.GONE);
        menu.findViewById(R.id.ll_qunhome_upload_picture).setVisibility(View.GONE);

        llAddFriend.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        llDelFriend.setVisibility(isFriend ? View.VISIBLE : View.GONE);

        mPopupWindowMenu = new PopupWindow(menu, -2, -2);
        mPopupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindowMenu.setBackgroundDrawable(new ColorDrawable());
        mPopupWindowMenu.setFocusable(true);
        mPopupWindowMenu.setOutsideTouchable(false);
        mPopupWindowMenu.setOnDismissListener(this::resetMoreButton);
    }

    /**
     * The result is handled by delFollowListener, which updates isFriend and either reloads group
     * info or closes the page.
     */
    private void deleteFollow(long targetUid) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/del_follow");
        b.putLong("target_uid", targetUid);

        ApiWorkflow.request(this, b, delFollowListener, true);
    }

    /**
     * The field is nulled even when the dialog was not showing, so a later call does nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
    }

    /**
     * These extras are the ones written by start(). Long.parseLong throws NumberFormatException
     * for a null or non-numeric userid, and in that case isFriend keeps its default of false.
     */
    private void readIntentExtras() {
        userName = getIntent().getStringExtra("username");
        userId = getIntent().getStringExtra("userid");
        userIcon = getIntent().getStringExtra("user_icon");
        qid = getIntent().getStringExtra("qid");

        try {
            isFriend = FriendsContentProvider.isFriend(this, AppUtils.getCurrentUid(), Long.parseLong(userId));
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initListeners and triggerRefresh, because both use the views and the adapter
     * set up here.
     */
    private void initViews() {
        searchLayout = findViewById(R.id.rl_qun_home_search);

        View closeBtn = findViewById(R.id.btn_qun_close);
        closeBtn.setOnClickListener(this::clearSearchText);

        View tvCancelSearch = findViewById(R.id.tv_search_cancle);
        tvCancelSearch.setOnClickListener(this::onCancelSearchClick);

        searchEdit = findViewById(R.id.et_search_text);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setHint(R.string.search_str);
        searchEdit.setOnEditorActionListener(this::onSearchAction);

        TextView title = findViewById(R.id.tv_title);
        title.setText(userName);

        moreButton = findViewById(R.id.iv_more);

        recyclerView = findViewById(R.id.xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayStripeDecoration(this, 2, 0));
        adapter = new OtherHomePageAdapter(weiboList);
        recyclerView.setAdapter(adapter);

        // The header is inflated against the recycler but not attached to it, and then added as a
        // header row that holds both icons.
        View digHeaderView = LayoutInflater.from(this).inflate(R.layout.friend_circle_header, recyclerView, false);
        recyclerView.addHeaderView(digHeaderView);
        userIconView = digHeaderView.findViewById(R.id.userIcon);
        qunIconView = digHeaderView.findViewById(R.id.qunIcon);
        recyclerView.setLoadingListener(this);
        emptyView = findViewById(R.id.tv_none);

        userIconView.setImageUrl(userIcon, R.drawable.user_default);
    }

    private void onSearchClick(View v) {
        this.dismissMenu();
        showSearchLayout();
    }

    private void onAddFriendClick(View v) {
        this.dismissMenu();
        String uid = getIntent().getStringExtra("userid");
        // The request code 201 given to AddUserTask brings a successful follow back to
        // onActivityResult.
        new AddUserTask(this, uid, mLava).execute();
    }

    private void onDelFriendClick(View v) {
        this.dismissMenu();
        // targetUid stays 0 until group info has loaded, so a tap before that does nothing.
        if (targetUid > 0L) {
            deleteFollow(targetUid);
        }
    }

    private void resetMoreButton() {
        moreButton.setSelected(false);
    }

    private void clearSearchText(View v) {
        searchEdit.setText("");
    }

    private void onCancelSearchClick(View v) {
        hideSearchLayout();
    }

    /**
     * Ids 2 to 6 are the EditorInfo actions GO, SEARCH, SEND, NEXT and DONE, and 0 is UNSPECIFIED.
     * For example, the keyboard's search key (3) hides the search bar and opens a search with qid
     * and the typed text. Returning false leaves the default handling in place.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId >= 2 && actionId <= 6 || actionId == 0) {
            searchLayout.setVisibility(View.GONE);

            String search = searchEdit.getText().toString();
            StartActivityUtils.openSearchQunWeibo(this, Long.parseLong(qid), search);
        }
        return false;
    }

    private void onMoreButtonClick(View v) {
        moreButton.setSelected(true);
        showMoreMenu();
        mPopupWindowMenu.showAsDropDown(moreButton);
    }

    private void onUserIconClick(View v) {
        StartActivityUtils.openUserDetailIfNotSelf(this, userId);
    }

    /**
     * Runs posted from showSearchLayout, so the field is already visible when it asks for focus
     * and the keyboard.
     */
    private void showSoftKeyboard() {
        searchEdit.requestFocus();

        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEdit, 0);
    }

    private void initListeners() {
        moreButton.setOnClickListener(this::onMoreButtonClick);
        userIconView.setOnClickListener(this::onUserIconClick);
    }

    /**
     * Fetches 20 posts for the current page value; callers set page and pageType first, and
     * weiboListListener handles the reply.
     */
    private void requestWeiboList() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v4/weibo/get_home_weibo_list");
        b.addString("qid", qid);
        b.addString("channel_id", "weibo");
        b.putInt("page", page);
        b.putInt("limit", 20);

        ApiWorkflow.request(this, b, weiboListListener, false);
    }

    private void requestQunInfo() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        b.addString("qid", qid);

        ApiWorkflow.request(this, b, qunInfoListener, false);
    }

    private void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setText("");

        // Posting defers the focus and keyboard request until after the visibility change has been
        // processed.
        searchEdit.post(this::showSoftKeyboard);
    }

    /**
     * After an unfollow, the next menu shows the follow row again. With a qid the group info is
     * reloaded; without one a toast is shown and the page closes.
     */
    private final OnWorkflowListener delFollowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            isFriend = false;

            // 删除关注之后，通知通讯录刷新动态，也可以兼容是否从qunid进入
            FriendsManager.refreshOnlineUser();
            if (T.isNotEmpty(qid)) {
                requestQunInfo();
            } else {
                AppUtils.showToast(mLava, getString(R.string.XNW_QunHome3Activity_4), false);
                finish();
            }
        }
    };

    /**
     * Sets targetUid from the group's "uid" field and shows client_banner only when the group
     * object and the banner are both non-empty.
     */
    private final OnWorkflowListener qunInfoListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject qun = SJ.getJSONObject(json, "qun");

            targetUid = SJ.getLong(qun, "uid");

            String clientBanner = "";
            if (T.isNonEmptyJsonObject(qun)) {
                clientBanner = SJ.getString(qun, "client_banner");
            }
            if (T.isNotEmpty(clientBanner) && qunIconView != null) {
                qunIconView.setPicture(clientBanner);
            }
        }
    };

    private void initReceiver() {
        IntentFilter iFilter = new IntentFilter(Constants.ACTION_WEIBO_LIST_CHANGED);
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        iFilter.addAction(Constants.ACTION_WEIBO_SENT);
        iFilter.addAction(Constants.ACTION_COMMENT_SENT);
        iFilter.addAction(Constants.ACTION_QUN_CHANGED);
        iFilter.addAction(Constants.ACTION_FRIEND_CHANGED);
        iFilter.addAction(Constants.ACTION_UNREAD_CHANGED);
        iFilter.addAction(Constants.ACTION_USER_INFO_CHANGED);
    }

    /**
     * Returns without launching when qid is empty, because every request on this page sends qid.
     */
    public static void start(Context ctx, String userId, String userName, String userIcon, String qid) {
        if (!T.isNotEmpty(qid)) {
            return;
        }
        Intent intent = new Intent(ctx, OtherHomePageActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("username", userName);
        intent.putExtra("user_icon", userIcon);
        intent.putExtra("qid", qid);
        ctx.startActivity(intent);
    }

    /**
     * Code 101 closes the page when dismiss_qun_flag is 1. Code 201 is a follow made through
     * AddUserTask and reloads group info. Results other than OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 101:
                int flag = data.getIntExtra("dismiss_qun_flag", 0);
                if (flag == 1) {
                    finish();
                }
                break;
            case 201:
                // 添加关注成功
                isFriend = true;
                requestQunInfo();
                break;
        }
    }

    /**
     * Extras must be read before initViews, which uses userName and userIcon; initListeners comes
     * last because it needs moreButton and userIconView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.others_homepage_activity);

        readIntentExtras();
        initReceiver();
        initViews();
        requestQunInfo();
        recyclerView.triggerRefresh();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.dismissProgressDialog();
        // Pairs with the register call in onStart.
        EventBusUtils.unregister(this);
    }

    /**
     * Updates the matching item in place without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag value) {
        adapter.onUpdateItem(value);
    }

    /**
     * Asks for the next page and marks the reply as one to append; a failure rolls page back.
     */
    @Override
    public void onLoadMore() {
        page ++;
        pageType = 2;
        requestWeiboList();
    }

    /**
     * Also called for WeiboFlag types 5, 6 and 7.
     */
    @Override
    public void onRefresh() {
        page = 1;
        pageType = 1;
        requestWeiboList();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag value) {
        // Types 5, 6 and 7 reload from the first page; any other type is passed to the adapter to
        // update in place.
        if(value.type != 5 && value.type != 6 && value.type != 7) {
            adapter.onUpdateItem(value);
        } else {
            onRefresh();
        }
    }

    private final OnWorkflowListener weiboListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Both indicators are stopped because no record is kept of whether this reply answers
            // a refresh or a load-more.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            // A missing errcode reads as -1 and takes the error branch.
            int code = json.optInt("errcode", -1);
            if (code == 0) {
                List list = CqObjectUtils.optJsonList(json, "weibo_list");
                if (pageType == 1) {
                    if (T.isNonEmptyList(list)) {
                        int topTotal = SJ.getInt(json, "top_total");
                        // For example, top_total 5 with 20 posts puts "top_total":5 on the third
                        // post (index 2); a top_total of 3, or a list of only 3 posts, adds
                        // nothing.
                        if (topTotal > 3
                                && list.size() > 3) {
                            try {
                                (((JSONObject) list.get(2)))
                                        .put("top_total", topTotal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only a first-page load clears the unread count, broadcasts the change and
                    // syncs home data.
                    UnreadMgr.clearNotifyCount(OtherHomePageActivity.this);
                    UnreadMgr.sendUnreadBroadcast(OtherHomePageActivity.this, false);
                    HomeDataManager.syncHomeData(OtherHomePageActivity.this, OnlineData.getCurrentGidFor());

                    if (emptyView != null) {
                        // Visibility follows the first page only, so later pages never change the
                        // empty view.
                        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    weiboList.clear();
                }
                // On a load-more the posts are appended to what is already shown, with no check
                // for duplicates.
                weiboList.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // In debug mode the class name is appended, so msg is never empty and the fallback
                // text is used only outside debug mode.
                String msg = json.optString("msg");
                if (PathUtil.isDebugMode())
                    msg += " " + getClass().getName();
                if (!T.isNotEmpty(msg))
                    msg = getResources().getString(R.string.net_status_tip);
                AppUtils.showToast(OtherHomePageActivity.this, msg, true);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject result, int errorCode, String errorMsg) {
            super.onFailedInUiThread(result, errorCode, errorMsg);
            // Rolling page back lets the next load-more ask for the same page again; page 1 stays
            // at 1.
            if (page > 1) {
                page--;
            }
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }

    /**
     * Follows user_id with an empty second argument and request code 201, which onActivityResult
     * picks up.
     */
    private static class AddUserTask extends FriendsManager.AddFriendWorkflow {

        public AddUserTask(BaseActivity activity, String user_id, Xnw mLava) {
            super(activity, user_id, "", 201);
        }
    }
}

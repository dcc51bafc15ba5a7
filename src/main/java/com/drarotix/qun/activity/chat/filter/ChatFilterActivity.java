/*
 * Searches the messages of one chat by keyword and lists the matches page by page, opening the
 * history view at a tapped message. onCreate reads the target, chat type and title from the
 * intent, then wires the list, its adapter helper and the search bar. A submitted keyword is
 * stored in the search history, then onRefresh resets the helper's page index and requestSearch
 * posts to the private or group search endpoint for that page. workflowListener appends each
 * returned page through the helper and switches between the list and the empty view; onLoadMore
 * asks for the next page with the same keyword.
 */
package com.drarotix.qun.activity.chat.filter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatRcyAdapterFilterHelperImpl;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONObject;

public final class ChatFilterActivity extends BaseActivity implements
        XRecyclerView.LoadingListener {

    private String from;
    private String targetId;
    private String icon;
    private int chatType;
    private String chatTitle;
    /**
     * lastKeyword blocks resubmitting the same search-bar text; keyword is the one the requests
     * send, set only when a search actually runs.
     */
    private String lastKeyword;
    private String keyword;
    private ChatRcyAdapterFilterHelperImpl adapterHelper;
    private XRecyclerView listView;
    private TextView emptyView;
    private SearchBar searchBar;
    private boolean isPrivateChat;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            listView.refreshComplete();
            if (adapterHelper != null) {
                // When appendPage reports false, the load-more footer is finished here;
                // refreshComplete above has already ended the pull-down state.
                boolean succ = adapterHelper.appendPage(json);
                if (!succ) {
                    listView.loadMoreComplete();
                }
            }
            if (null != listView.getAdapter()) {
                listView.getAdapter().notifyDataSetChanged();
            }
            // The empty view shows when the helper holds no rows after this page.
            setEmptyVisible(adapterHelper.getItemCount() <= 0);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMessage) {
            // On failure both loading states end so the list can be pulled or scrolled again; rows
            // already shown are kept.
            listView.refreshComplete();
            listView.loadMoreComplete();
            setEmptyVisible(adapterHelper.getItemCount() <= 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_filter);
        readIntentExtras();
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        listView.setHeaderBackgroundResourceColor(R.color.gray_f0f0f0);
        listView.setLoadingListener(this);
        // The adapter and the click handler both read rows from this helper, so it must exist
        // before the adapter is built.
        adapterHelper = new ChatRcyAdapterFilterHelperImpl(chatType, this);
        MyRecycleAdapter adapter = new ChatFilterRcyAdapter(this, isPrivateChat, adapterHelper);
        adapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                try {
                    ChatData data = adapterHelper.getItem(position);
                    // Only rows with a server id above 0 open the history; any exception while
                    // building the bundle is swallowed and the tap does nothing.
                    if (null != data && data.getSrvId() > 0) {

                        Bundle bundle = new Bundle();
                        bundle.putString("target", targetId);
                        bundle.putString("icon", icon);
                        bundle.putInt("target_type", chatType);
                        bundle.putLong("localid", data.getLocalId());
                        bundle.putLong("srvid", data.getSrvId());
                        bundle.putBoolean("isprivatechat", isPrivateChat);
                        if (ValueUtil.isNotEmpty(chatTitle)) {
                            bundle.putString("chat_title", chatTitle);
                        }
                        StartActivityUtils.startActivityWithBundle(ChatFilterActivity.this,
                                bundle, ChatHistoryListActivity.class);
                    }
                } catch (Exception e){
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_search_none);
        searchBar = findViewById(R.id.search_bar);
        searchBar.setHint(R.string.str_auto_0550);
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener(){
            @Override
            public void onSearch(String key) {
                // Submitting the same text twice in a row does not search again until onRestart
                // clears lastKeyword.
                if (key.equals(lastKeyword)) {
                    return;
                }
                lastKeyword = key;
                onSearchSubmit(lastKeyword);
            }
        });
        searchBar.setOnCancelListener(new SearchBar.OnCancelListener(){
            @Override
            public void cancel() {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The last submitted keyword is forgotten on return so submitting it again runs a fresh
        // search.
        if (ValueUtil.isNotEmpty(keyword)) {
            lastKeyword = null;
        }
    }

    private void setEmptyVisible(boolean visible) {

        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        targetId = intent.getStringExtra("target_id");
        icon = intent.getStringExtra("icon");
        chatType = intent.getIntExtra("chat_type", -1);
        chatTitle = intent.getStringExtra("chat_title");
        isPrivateChat = intent.getBooleanExtra("isprivatechat", false);
    }

    private void onSearchSubmit(String key) {
        // An empty key only shows the empty view; keyword keeps its old value, so a pull still
        // repeats the last search.
        if (key == null || "".equals(key)) {
            setEmptyVisible(true);
            return;
        }

        saveSearchHistory(searchBar.getKeyString());
        searchKeyword(key);
        // The list is shown before the response arrives; workflowListener decides again once the
        // page comes back.
        setEmptyVisible(false);
    }

    // prepends the keyword to the comma separated search history
    private void saveSearchHistory(String key) {
        // Nothing is saved for an empty key or when storage is not available.
        if (!ValueUtil.isNotEmpty(key) || !DevMountInfo.isStorageAvailable(this)) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("searches", MODE_PRIVATE);
        String string = sharedPreferences.getString("history", "...");
        // A keyword already in the history is not added again.
        if (("," + string).contains("," + key + ",")) {
            return;
        }
        StringBuilder builder = new StringBuilder(string);
        // The newest keyword goes first.
        builder.insert(0, key + ",");
        sharedPreferences.edit().putString("history", builder.toString()).apply();
    }

    private void searchKeyword(String key) {
        keyword = key;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With no keyword the pull just ends without a request.
        if (!ValueUtil.isNotEmpty(keyword)) {
            listView.refreshComplete();
            return;
        }
        // Resetting to 0 makes requestSearch ask for page 1.
        adapterHelper.setPageIndex(0);
        requestSearch();

    }

    @Override
    public void onLoadMore() {
        if (!ValueUtil.isNotEmpty(keyword)) {
            listView.loadMoreComplete();
            return;
        }
        requestSearch();
    }

    private void requestSearch() {
        if (!ValueUtil.isNotEmpty(keyword)) {
            return;
        }
        ApiEnqueue.Builder builder;
        // A private chat is searched by its target, a group chat by its qid.
        if (isPrivateChat) {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_search_pchat");
            builder.addString("target", targetId);
        } else {
            builder = new ApiEnqueue.Builder("/v1/weibo/get_search_qchat");
            builder.addString("qid", targetId);
        }
        builder.addString("keyword", keyword);
        // The page sent is always the helper's index plus one, 20 rows per page.
        builder.addInt("page", adapterHelper.getPageIndex() + 1).addInt("limit", 20);
        ApiWorkflow.request(ChatFilterActivity.this, builder, workflowListener);
    }

    /**
     * Reserves space below each row equal to the divider's height and paints the gray line
     * drawable there.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

        private Drawable divider;

        public DividerItemDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.line_color_gray);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }

        // draws the divider below each child
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin, inside the space
                // getItemOffsets reserved, and spans the list's width within its padding.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}

/*
 * Shows a qun's members grouped by role, with local or server-side search over them. Members are
 * read from the local database on a worker thread. On the UI thread they are either grouped into
 * `sectionMap` or, when the viewer lacks invite permission, replaced by sections holding the qun's
 * user and the current account. `sectionMap` is the same map instance handed to
 * `CommonQunMemberAdapter`, so it is refilled before each `rebuildItems` call. Pull-to-refresh
 * writes the server list into the database and then reloads from it. A member-changed broadcast
 * for this qun triggers the same reload.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.tabmember.clss.CommonQunMemberAdapter;
import com.drarotix.qun.activity.qun.tabmember.common.CommonMemberSearchAdaper;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.MySearchLayout;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 公共圈子成员列表
 */
public final class CommonQunMemberListActivity extends BaseActivity implements MySearchLayout.SearchFilterListener,
        XRecyclerView.LoadingListener {

    public interface OnSearchListener {

    }

    private XRecyclerView rcv;
    private long qunId;
    private QunPermission permission;
    private JSONObject qunJson;
    private MySearchLayout searchLayout;
    private View filterLayout;
    private TextView tvTitle;
    private MyReceiver receiver;

    /**
     * Role codes returned by `getIdentityRole`; `buildSections` also uses 1, 2 and 3 as the
     * matching `Section` types.
     */
    final int roleOwner = 1, roleMaster = 2, roleMember = 3;// 创建者，管理员，成员
    /**
     * Filled only from the database load in the invite-permission branch; local search indexes
     * refer to positions in this list.
     */
    private final List allMembers = new ArrayList();          // 所有成员列表
    private final List serverMembers = new ArrayList();       // 服务端搜索返回的成员
    private final List filteredIndexes = new ArrayList();     // 本地搜索匹配的成员下标
    /**
     * Not read or written in this class.
     */
    private final List searchSourceMembers = new ArrayList();  // searchLayout使用的成员数据源
    /**
     * Passed by reference to `searchAdapter`, so it is refilled in place and followed by
     * `notifyDataSetChanged` rather than replaced.
     */
    private final ArrayList displayMembers = new ArrayList(); // searchListView显示的成员数据源

    private CommonQunMemberAdapter memberAdapter;
    private CommonMemberSearchAdaper searchAdapter;
    /**
     * Written by `memberListListener` on a background thread and by the UI-thread loaders; it
     * drives the count shown in the title.
     */
    private int memberCount;

    /**
     * Listens for member-change broadcasts until `onDestroy` unregisters the receiver.
     */
    private void initReceiver() {
        receiver = new MyReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_MEMBER_CHANGED);
        registerReceiver(receiver, filter);
    }

    private void initView() {
        tvTitle = findViewById(com.drarotix.qun.R.id.tv_title);
        rcv = findViewById(com.drarotix.qun.R.id.recycler_view);
        searchLayout = findViewById(com.drarotix.qun.R.id.search_view);
        searchLayout.setFilterListener(this);
        filterLayout = findViewById(com.drarotix.qun.R.id.layout_filter);
        // 搜索类别
        filterLayout.setOnClickListener(v -> {
            searchLayout.showSearch();
        });
    }

    private void loadQunInfo() {
        // A missing extra leaves `qunId` at 0, which is the id used for the database lookup, the
        // requests and the broadcast match.
        qunId = getIntent().getLongExtra("qun_id", 0);
        // 标签权限
        qunJson = QunsContentProvider.getQunJSON(this, AppUtils.getUserId(), qunId);
        // The permission object decides between the full member list and the self-only view in
        // `loadMembersRunnable`.
        permission = QunSrcUtil.getPermission(qunId, qunJson);
    }

    private int getLabelInt() {
        return SJ.getInt(qunJson, "label_int");
    }

    /**
     * A null object, a missing identity or any value other than "owner" or "master" maps to
     * `roleMember`; for example, "master" gives 2.
     */
    private int getIdentityRole(JSONObject u) {
        int identityRole = roleMember;
        if (u == null) {
            return identityRole;
        }
        String identity = u.optString("identity");
        if (T.isNotEmpty(identity) && "owner".equals(identity)) {
            identityRole = roleOwner;
        } else if (T.isNotEmpty(identity) && "master".equals(identity)) {
            identityRole = roleMaster;
        }
        return identityRole;
    }

    private void setupRecyclerView() {
        // The adapter keeps this `sectionMap` instance, which later loaders clear and refill
        // instead of creating a new map.
        memberAdapter = new CommonQunMemberAdapter(this, permission, qunId, sectionMap);
        memberAdapter.setQunType(getLabelInt());
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setItemAnimator(null);
        rcv.setAdapter(memberAdapter);
        rcv.setLoadingListener(this);
        // Only pull-to-refresh is wired; `onLoadMore` does nothing.
        rcv.setLoadingMoreEnabled(false);
    }

    /**
     * 异步加载圈成员
     **/
    private void loadMembersAsync() {
        new Thread(loadMembersRunnable).start();
    }

    private final Runnable loadMembersRunnable = new Runnable() {
        @Override
        public void run() {
            // The database read runs off the UI thread; all field and view updates are posted back
            // through `runOnUiThread`.
            final List members = DbQunMember.getMemberList(CommonQunMemberListActivity.this, OnlineData.getCurrentGidFor(), qunId, null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (permission != null && permission.canInvite) {
                        // An empty database result leaves the previous members, count and sections
                        // in place, but the adapter is still rebuilt below.
                        if (!members.isEmpty()) {
                            allMembers.clear();
                            allMembers.addAll(members);
                            memberCount = members.size();
                            if (memberAdapter != null) {
                                sectionMap.clear();
                                // Sections are refilled only once the adapter exists, because the
                                // adapter reads this shared map.
                                sectionMap.putAll((java.util.Map) buildSections(members));
                            }
                        }
                    } else {
                        try {
                            // Without invite permission the member list is not shown; only the
                            // qun's user entry and the current account appear.
                            loadSelfSection();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    updateTitleAndAdapter();
                }
            });
        }
    };

    // 按身份分组的成员列表
    ArrayMap sectionMap = new ArrayMap();
    /**
     * Each member is placed in one of three lists by identity, and a `Section` is created only for
     * a non-empty list. Owners and plain members keep database order, while masters are sorted by
     * the "pinyin" key. For example, one owner, zero masters and 40 members give two sections:
     * type 1 with count 1 and type 3 with count 40. The elapsed time is logged under the "==="
     * tag.
     */
    private ArrayMap buildSections(List list) {
        long b = System.currentTimeMillis();
        Log.d("===", "b " + b);

        ArrayMap sections = new ArrayMap();
        ArrayList ownerList = new ArrayList();
        ArrayList masterList = new ArrayList();
        ArrayList memberList = new ArrayList();

        int size = list.size();
        sections.clear();
        // 按身份分拣成员
        for (int i = 0; i < size; i++) {
            JSONObject item = (JSONObject) list.get(i);
            int identityRole = getIdentityRole(item);
            switch (identityRole) {
                case roleOwner:
                    ownerList.add(item);
                    break;
                case roleMaster:
                    masterList.add(item);
                    break;
                case roleMember:
                    memberList.add(item);
                    break;
                // `getIdentityRole` returns only the three role codes, so this branch adds to
                // plain members as well.
                default:
                    memberList.add(item);
            }
        }

        // 创建者Section
        if (ownerList.size() > 0) {
            Section section = new Section();
            section.setExpanded(true);
            section.setType(1);
            section.setCount(ownerList.size());
            sections.put(section, ownerList);
        }

        // 管理员Section
        if (masterList.size() > 0) {
            Section section = new Section();
            section.setExpanded(true);
            section.setType(2);
            Collections.sort(masterList, new PinyinComparator("pinyin"));
            section.setCount(masterList.size());
            sections.put(section, masterList);
        }

        if (memberList.size() > 0) {
            Section section = new Section();
            section.setExpanded(true);
            section.setType(3);
            section.setCount(memberList.size());
            sections.put(section, memberList);
        }
        long c = System.currentTimeMillis();
        Log.d("===", "use " + (c - b) + "ms");

        return sections;
    }

    /**
     * Requests only the first page, capped at 500 entries; this matches the 500-member limit that
     * separates local from remote search.
     */
    private static class GetMemberListWorkflow extends ApiWorkflow {

        private final long qunId;

        public GetMemberListWorkflow(Activity activity, long qunId, OnWorkflowListener listener) {
            // A null key and false are passed to the base workflow, unlike `GetQunInfoWorkflow`,
            // which can pass a qun key and a cache-first flag.
            super(null, false, activity, listener);
            this.qunId = qunId;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_fans_list");
            b.addString("qid", String.valueOf(qunId));
            b.addString("page", "1");
            b.addString("limit", "500");
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }
    }

    private final OnWorkflowListener memberListListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(JSONObject data) {
            JSONArray array = data.optJSONArray("user_list");
            if (T.hasItems(array)) {
                // Runs off the UI thread; the count and database write change only when the
                // response contains at least one user.
                memberCount = array.length();
                DbQunMember.writeMemberDb(qunId + "", array);
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject data) {
            // The screen is refreshed by reading the database again, not by using the response
            // directly.
            loadMembersAsync();
            rcv.refreshComplete();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            rcv.refreshComplete();
        }
    };

    // 加载自己设置为成员角色
    private void loadSelfSection() throws JSONException {
        // Empties the shared adapter map before two sections are added: type 1 with the qun JSON's
        // "user" object, and type 3 with a record built from the cached account info.
        sectionMap.clear();
        Section section = new Section();
        section.setExpanded(true);
        section.setType(1);
        section.setCount(1);
        ArrayList list = new ArrayList();
        sectionMap.put(section, list);

        JSONObject user = qunJson.optJSONObject("user");
        list.add(user);

        Section section1 = new Section();
        section1.setExpanded(true);
        section1.setType(3);
        // The -1 count is stored as given for this section.
        section1.setCount(-1);
        ArrayList list1 = new ArrayList();
        sectionMap.put(section1, list1);

        Context context = Xnw.getInstance().getApplicationContext();

        String icon = CacheMyAccountInfo.getIcon(context, AppUtils.getUserId());
        String nick = CacheMyAccountInfo.getNickname(context, AppUtils.getUserId());
        String mobile = CacheMyAccountInfo.getMobile(context, AppUtils.getUserId());
        String email = CacheMyAccountInfo.getEmail(context, AppUtils.getUserId());

        JSONObject json = new JSONObject();
        json.put("icon", icon);
        json.put("nickname", nick);
        json.put("account", nick);
        json.put("mobile", mobile);
        json.put("email", email);
        // The record uses the "icon", "nickname", "account", "mobile", "email" and "id" keys, with
        // the nickname also stored as the account.
        json.put("id", AppUtils.getUserId());

        list1.add(json);
        // This sets the title count to 1, matching the single cached-account record.
        memberCount = list1.size();
        // Adds a -1 key with a null list alongside the two `Section` keys.
        sectionMap.put(-1, null);

        if (rcv != null) {
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Used only when the loaded member list has more than 500 entries and the search text is
     * non-empty.
     */
    private void searchUserRemotely(String text) {
        new SearchUserWorkflow(this, qunId, text, searchUserListener).execute();
    }

    private static class SearchUserWorkflow extends ApiWorkflow {
        private final long qunId;
        private final String keyword;

        SearchUserWorkflow(BaseActivity activity, long qunId, String keyword,
                           OnWorkflowListener listener) {
            super(null, false, activity, listener);
            this.qunId = qunId;
            this.keyword = keyword;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.searchQunMember(mCallback, qunId, keyword));
        }
    }

    private final OnWorkflowListener searchUserListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInBackground(JSONObject data) {
        }

        @Override
        public void onSuccessInUiThread(JSONObject data) {
            JSONArray array = data.optJSONArray("data_list");
            // An empty result still shows a toast and then clears the visible results below.
            if (!T.hasItems(array)) {
                AppUtils.showToastRes(CommonQunMemberListActivity.this, com.drarotix.qun.R.string.XNW_ContactsofFriendActivity_5, true);
            }

            serverMembers.clear();
            CqObjectUtils.addFromJsonArray(serverMembers, array);
            // Server results replace the search list wholesale; local indexes are not involved.
            applyAllMembers();
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
        }
    };

    private void updateTitleAndAdapter() {
        if (memberAdapter != null) {
            // With a zero count the title keeps its previous text.
            if (memberCount > 0) {
                tvTitle.setText(String.format(getString(com.drarotix.qun.R.string.qun_member_with_count), memberCount));
            }
            // Items are rebuilt from the current `sectionMap` before the view is notified.
            memberAdapter.rebuildItems();
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void hideSearchLayout() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions come from the search list, so each item is looked up in `searchAdapter`
            // and not in the sectioned list.
            JSONObject u = (JSONObject) searchAdapter.getItem(position);
            if (T.isValid(u)) {
                QunCardUtil.openCard(CommonQunMemberListActivity.this, qunId, u, getLabelInt());
            }
        }
    };

    /**
     * Turns the index list into member objects; for example, indexes [0, 3] put
     * `allMembers.get(0)` and `allMembers.get(3)` into `displayMembers`. Every index must be a
     * valid position in `allMembers`.
     */
    private void applyFilteredIndexes() {
        int size = filteredIndexes.size();
        displayMembers.clear();
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            // 搜索结果添加到显示列表
            int pos = (Integer) filteredIndexes.get(i);
            JSONObject obj = (JSONObject) allMembers.get(pos);
            displayMembers.add(obj);
        }
    }

    private void applyAllMembers() {
        int size = serverMembers.size();
        displayMembers.clear();
        if (size == 0) {
            return;
        }
        displayMembers.addAll(serverMembers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarotix.qun.R.layout.activity_qun_member_list);
        initReceiver();
        initView();
        loadQunInfo();
        setupRecyclerView();
        loadMembersAsync();

        searchAdapter = new CommonMemberSearchAdaper(this, displayMembers, false);
        searchLayout.getListView().setAdapter(searchAdapter);
        // This listener is set after the one in `initView`; unlike `onTextFilter`, it does not
        // clear `filteredIndexes` before filtering.
        searchLayout.setFilterListener(new MySearchLayout.SearchFilterListener() {
            @Override
            public void onTextFilter(String constraint) {
                // Up to 500 loaded members are matched locally on the "pinyin", "remark" and
                // "nickname" keys. Larger lists go to the server, and only when the text is
                // non-empty.
                if (allMembers.size() <= 500) {
                    CqObjectUtils.filterIndexes(filteredIndexes, allMembers, "pinyin", "remark",
                            "nickname", constraint);
                    applyFilteredIndexes();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    if (T.isNotEmpty(constraint)) {
                        searchUserRemotely(constraint);
                    }
                }
            }
        });
        searchLayout.getListView().setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with `initReceiver` in `onCreate`.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search overlay is visible, Back closes it and the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && searchLayout != null && searchLayout.isShown()) {
            hideSearchLayout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTextFilter(String constraint) {
        // Indexes are cleared first, so each filter pass starts from an empty match list.
        filteredIndexes.clear();
        if (allMembers.size() <= 500) {
            CqObjectUtils.filterIndexes(filteredIndexes, allMembers, "pinyin", "remark",
                    "nickname", constraint);
            applyFilteredIndexes();
            searchAdapter.notifyDataSetChanged();
        } else {
            // With more than 500 members and empty text, nothing is requested and the previous
            // results stay on screen.
            if (T.isNotEmpty(constraint)) {
                searchUserRemotely(constraint);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner is stopped by `memberListListener` in both its success and
        // its failure callbacks.
        new GetMemberListWorkflow(this, qunId, memberListListener).execute();
    }

    @Override
    public void onLoadMore() {
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_MEMBER_CHANGED.equals(intent.getAction())) {
                // The qun id is compared as a string against the "qid" extra. The reload runs only
                // when "err" is 0; a missing "err" defaults to -1 and is ignored.
                if (String.valueOf(qunId).equals(intent.getStringExtra("qid"))) {
                    int err = intent.getIntExtra("err", -1);
                    if (err == 0) {
                        loadMembersAsync();
                    }
                }
            }
        }
    }
}

/*
 * Shows a qun's member screen as a five-column grid built from the qun's cached JSON: a manager
 * section (the qun's user plus its head teacher when that is a different id), a section for the
 * current account, and a trailing section with no list. refreshMembers rebuilds these sections
 * into mAllMembers, sets the title count and redraws the adapter. It runs when the view is
 * created, on each member-changed broadcast and after a pull-to-refresh fetch. That fetch is
 * written to the member database and kept in allMembers, which the search box filters locally up
 * to 500 entries and otherwise sends to the server. Owners and managers who may add members get a
 * menu to add students, add teachers or, at a nonzero permission level, share an invite.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.activity.qun.members.QunMember2AddStudentActivity;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.task.InviteSmsTask;
import com.drarotix.qun.activity.userinfo.model.MenuBean;
import com.drarotix.qun.activity.userinfo.view.MenuMore;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.APPInfo;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderRecyclerView;
import com.drarotix.qun.widget.MySearchLayout;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级成员列表
 */

public class ClassMemberFragment extends BaseFragment implements
        ClassMemberRecyclerViewAdapter.SearchViewShowListener,
        AnimationHeaderRecyclerView.OnRefreshListener,
        MySearchLayout.SearchFilterListener {

    /**
     * Created once and reused; registered against the activity in onCreateView and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Must be set before onCreateView, because the adapter is built with this value and
     * computeRole reads it in onViewCreated; while it is null, computeRole returns 0 and the add
     * button stays hidden.
     */
    private QunPermission permission;
    private ClassMemberRecyclerViewAdapter adapter;
    long qunId;
    // 成员总数
    TextView titleView;
    // 添加成员按钮
    TextView addView;
    ImageView backButton;

    private AnimationHeaderRecyclerView recyclerView;
    private JSONObject memberData;
    private ScheduledThreadPoolExecutor executor;
    private MySearchLayout searchLayout;
    // 接受搜索点击回调接口
    private OnClassMemberSearchListener searchListener;
    /**
     * Full member list from the latest pull-to-refresh response; the local search reads it, but
     * the grid sections do not.
     */
    private final List<JSONObject> allMembers = new ArrayList<>();
    /**
     * Raw results of the last server search, copied into _showsearchs by useSearchResults.
     */
    private final List<JSONObject> _searchs = new ArrayList<>();
    private ClassMemberSearchAdapter searchAdapter;
    /**
     * Passed unchanged to the member adapter's constructor.
     */
    private int mode = 1;
    /**
     * Section key to member list, in insertion order: -2 for managers, a self Section for the
     * current account, then -1 mapped to null. The same map instance is handed to the adapter, so
     * it is cleared and refilled in place rather than replaced.
     */
    private final LinkedHashMap<Object, ArrayList<JSONObject>> mAllMembers = new LinkedHashMap<>();
    /**
     * Positions in allMembers that matched the current filter text, consumed by filterMembers.
     */
    private final List<Integer> _matchindex = new ArrayList<>();
    /**
     * The list the search adapter was constructed with; local and server results are written into
     * it in place before notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> _showsearchs = new ArrayList<>();
    public void setPermission(QunPermission permission) {
        this.permission = permission;
    }

    /**
     * Each call registers the receiver again with a filter for ACTION_MEMBER_CHANGED; a matching
     * broadcast rebuilds the sections.
     */
    private void registerReceiver2() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Constants.ACTION_MEMBER_CHANGED.equals(intent.getAction())) {
                        refreshMembers();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_MEMBER_CHANGED);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        // A single worker thread, named after the fragment by the factory.
        executor = new ScheduledThreadPoolExecutor(
                1,
                new NameThreadFactory("ClassMemberFragment"));
        View list = view.findViewById(R.id.list);
        backButton = view.findViewById(R.id.ivBack);
        titleView = view.findViewById(R.id.tvTitle);
        addView = view.findViewById(R.id.tvAdd);
        registerReceiver2();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The qun id must be known before the cached qun JSON is read below; without arguments
            // it stays 0.
            qunId = bundle.getLong("qid");
        }
        // The qun's cached JSON holds the "user" and "headteacher" entries for the manager section.
        memberData = QunsContentProvider.getQunJSON(getContext(), OnlineData.getCurrentUid(), qunId);
        adapter = new ClassMemberRecyclerViewAdapter(getContext(), permission, mode, qunId, mAllMembers);

        Context context = list.getContext();
        recyclerView = (AnimationHeaderRecyclerView) list;
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        // Five columns per row: view type 2 (a member cell) takes one column, and every other type
        // spans all five, so headers and footers fill a whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 成员项占一格，其余占满一行
                if (ClassMemberFragment.this.adapter.getItemViewType(position) == 2) {
                    return 1;
                }
                return 5;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Animations are switched off so that the full refresh after each rebuild redraws without
        // item transitions.
        recyclerView.setAnimation(null);
        recyclerView.setItemAnimator(null);
        recyclerView.setHeaderViewStatus(View.GONE);
        recyclerView.setOnRefreshListener(this);
        adapter.setSearchViewShowListener(this);

        initSearchLayout(view);


        searchAdapter = new ClassMemberSearchAdapter(getActivity(), _showsearchs, false);


        recyclerView.setAdapter(adapter);
        // Builds the sections straight from the cached JSON, so the grid shows content before any
        // network refresh.
        refreshMembers();
        return view;
    }

    private int role;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The role is computed here from permission; showAddMenu reads the cached value later.
        role = computeRole();
        if (role <= 0) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.VISIBLE);
        }
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddMenu();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * The string resource is a format pattern that receives the member count as its argument.
     */
    private void setTitleCount(int count) {
        String format = String.format(getString(R.string.tv_qun_member_manage_ph), count);
        titleView.setText(format);
    }

    MenuMore moreMenu;

    /**
     * Menu positions map to actions in the click handler: 0 opens add-student, 1 opens
     * add-teacher, 2 sends the invite request. With role 2 only two entries exist, so position 2
     * cannot be chosen. The list size passed to the ArrayList constructor is only an initial
     * capacity.
     */
    private void showAddMenu() {
        if (role <= 0) {
            return;
        }
        List<MenuBean> menus = new ArrayList<>(role);
        MenuBean bean1 = new MenuBean();
        bean1.setIconRes(-1);
        bean1.setSortOrder(R.string.XNW_QunMemberForStudentActivity_1);
        menus.add(bean1);
        MenuBean bean2 = new MenuBean();
        bean2.setIconRes(-1);
        bean2.setSortOrder(R.string.XNW_QunMemberForTeacherActivity_1);
        menus.add(bean2);
        if (role == 1) {
            MenuBean bean3 = new MenuBean();
            bean3.setIconRes(-1);
            bean3.setSortOrder(R.string.str_invite);
            menus.add(bean3);
        }
        moreMenu = new MenuMore(getActivity(), addView, menus, new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        openAddStudent();
                        break;
                    case 1:
                        StartActivityUtils.openQunMemberForTeacherDefault(getActivity(), qunId);
                        break;
                    case 2:
                        // The invite response reaches inviteListener, which opens the share dialog
                        // when errcode is 0.
                        new InviteSmsTask("", false, getActivity(), inviteListener, qunId).execute();
                        break;
                }
                moreMenu.dismiss();
            }
        });
        moreMenu.show();
    }

    /**
     * Only a successful response with errcode 0 has any effect; the background and failure
     * callbacks do nothing.
     */
    private final OnWorkflowListener inviteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {

        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (json.optInt("errcode") == 0) {
                showInviteShare(json);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {

        }
    };

    /**
     * 显示邀请分享
     */
    private void showInviteShare(@NonNull JSONObject json) {
        // Title, brief, invite URL, code and close time all come from the invite response; missing
        // strings become empty through optString.
        String title = json.optString("title");
        String content = json.optString("brief");
        String url = json.optString("invite_url");
        QunShareInfo info = new QunShareInfo(url, title, content);
        info.setShareId(qunId);
        info.setShareText(json.optString("code"));
        info.setShareTime(SJ.getLong(json, "close_time"));
        // Four share targets are offered in this order: QQ, WeChat, SMS, and the app's own chat,
        // each relabelled with an invite string.
        List<APPInfo> apps = new ArrayList<>();
        apps.add(APPInfo.QQ.setName(R.string.invite_from_qq));
        apps.add(APPInfo.WeChat.setName(R.string.invite_from_wechat));
        apps.add(APPInfo.SMS.setName(R.string.invite_from_sms));
        apps.add(APPInfo.InviteFromXnw.setName(R.string.share_to_xnw_chat));
        showShareDialog(info, apps);
    }

    private void showShareDialog(ShareInfo info, List<APPInfo> apps) {
        ShareToPartySoftwareDialog dialog = new ShareToPartySoftwareDialog(getActivity(), apps, info);
        // 必须在show之前获取window并修改
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding with match-parent width and bottom gravity makes the dialog span the
        // screen width along the bottom edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialog.show();
    }

    /**
     * 0：不能添加成员；1：可添加并可邀请；2：只可添加
     */
    private int computeRole() {
        // Example: an owner with canAddMember true, not read-only and level 3 gets 1 (add and
        // invite); the same owner at level 0 gets 2. A read-only manager gets 0.
        if (permission == null) {
            return 0;
        }
        boolean hasAddStudent = permission.canAddMember && !permission.isReadOnly;
        if (!(hasAddStudent && (permission.isOwner || permission.isManager))) {
            return 0;
        }
        return permission.level != 0 ? 1 : 2;
    }

    // 下拉刷新成员列表
    private final OnWorkflowListener memberListListener = new OnWorkflowListener() {
        // A non-empty user_list is saved to the member table under the qun id as a string, and the
        // caller's own entry is reported to the search listener (null if absent).
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            JSONArray users = json.optJSONArray("user_list");
            if (T.notEmpty(users)) {
                DbQunMember.writeMemberDb("" + qunId, users);
                if (searchListener != null) {
                    searchListener.onMyInfoLoaded(findSelf(users));
                }
            }
        }

        // allMembers is replaced by the response list, or left empty when user_list is missing or
        // empty. The visible sections are then rebuilt, which still come from the cached qun JSON.
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray users = json.optJSONArray("user_list");
            allMembers.clear();
            if (T.notEmpty(users)) {
                CqObjectUtils.addJsonObjects(allMembers, users);
            }
            refreshMembers();
            finishLoading(true, "");
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            finishLoading(false, errMsg);
        }
    };

    /**
     * Hides the pull header every time. On failure it toasts the error message, or the generic
     * network tip when the message has no text. A NullPointerException here, for instance once
     * views or resources are gone, is only logged.
     */
    private void finishLoading(boolean succeed, String error) {
        try {
            recyclerView.hideHeader();
            if (!succeed && error != null) {
                String toast = !T.hasText(error) ?
                        getResources().getString(R.string.net_status_tip) : error;
                Xnw.showToast(getContext(), toast, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocked members get no rebuild and no adapter refresh at all.
     */
    private void refreshMembers() {
        if (permission != null && permission.isBlocked) {
            return;
        }
        try {
            buildMemberSections();
            // The title count is the number of members actually built across all sections.
            int count = 0;
            for (ArrayList<JSONObject> members : mAllMembers.values()) {
                if (members != null) {
                    count += members.size();
                }
            }
            setTitleCount(count);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, so the adapter redraws whatever sections were built.
        updateAdapter();
    }

    void updateAdapter() {
        // Guards calls that arrive before onCreateView has created the views.
        if (recyclerView == null || adapter == null) {
            return;
        }
        adapter.refreshData();
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建班级成员的部分内容
     * 管理员
     * 我
     * 落款
     *
     * @throws NullPointerException 空数据
     * @throws JSONException        json异常
     */
    private void buildMemberSections() throws NullPointerException, JSONException {
        final String USER_EXTRA_KEY = "role";
        final int USER_EXTRA_ROLE = 1;
        // Starting from an empty map each time means repeated broadcasts never duplicate sections.
        mAllMembers.clear();
        // 管理员
        ArrayList<JSONObject> tutors = new ArrayList<>();
        mAllMembers.put(-2, tutors);
        JSONObject user = memberData.optJSONObject("user");
        // This writes role 1 into the object held by memberData, so the cached JSON carries the
        // flag from then on.
        user.put(USER_EXTRA_KEY, USER_EXTRA_ROLE);
        tutors.add(user);
        // 班主任
        JSONObject assistant = memberData.optJSONObject("headteacher");
        assistant.put(USER_EXTRA_KEY, USER_EXTRA_ROLE);
        // Ids are compared as strings; when they are equal the head teacher is not added a second
        // time.
        if (!user.optString("id").equals(assistant.optString("id"))) {
            tutors.add(assistant);
        }
        // 我
        Section mySection = new Section();
        mySection.setSelf(true);
        mySection.setType(-2);
        mySection.setSubType(-1);
        ArrayList<JSONObject> myself = new ArrayList<>();
        mAllMembers.put(mySection, myself);
        // The self entry is assembled from locally cached account fields, not from the server
        // list; the nickname doubles as the account value.
        Context context = Xnw.getInstance().getApplicationContext();
        String icon = CacheMyAccountInfo.getIcon(context, Xnw.getUid());
        String nickName = CacheMyAccountInfo.getNickname(context, Xnw.getUid());
        String mobile = CacheMyAccountInfo.getMobile(context, Xnw.getUid());
        String email = CacheMyAccountInfo.getEmail(context, Xnw.getUid());
        JSONObject myAccount = new JSONObject();
        myAccount.put("icon", icon);
        myAccount.put("nickname", nickName);
        myAccount.put("account", nickName);
        myAccount.put("mobile", mobile);
        myAccount.put("email", email);
        myAccount.put("id", Xnw.getUid());
        myself.add(myAccount);
        // A trailing key with no member list; the count loop skips its null value.
        mAllMembers.put(-1, null);
    }

    private void openAddStudent() {
        Intent intent = new Intent(getContext(), QunMember2AddStudentActivity.class);
        intent.putExtra("qunid", qunId);
        getContext().startActivity(intent);
    }

    /**
     * 下拉列表刷新班级成员
     */
    @Override
    public void onRefreshing() {
        // The result is handled by memberListListener, which finishes the pull header on both
        // success and failure.
        new GetMemberListWorkflow(getActivity(), qunId, memberListListener).execute();
    }

    @Override
    public void onTextFilter(String filter) {
        _matchindex.clear();
        if (allMembers.size() <= 500) {
            CqObjectUtils.findMatchIndexes(_matchindex,
                    allMembers, "pinyin", "remark", "nickname", filter);
            filterMembers();
            searchAdapter.notifyDataSetChanged();
        } else if (T.hasText(filter)) {
            searchMembers(filter);
        }
    }

    /**
     * An empty result set leaves _showsearchs cleared.
     */
    private void useSearchResults() {
        final int size = _searchs.size();
        _showsearchs.clear();
        if (size <= 0) {
            return;
        }
        _showsearchs.addAll(_searchs);
    }

    /**
     * Maps each matched index back to its member object in allMembers, keeping the match order.
     */
    private void filterMembers() {
        int size = _matchindex.size();
        _showsearchs.clear();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; ++i) {
            int memberIndex = _matchindex.get(i);
            _showsearchs.add(allMembers.get(memberIndex));
        }
    }

    private void initSearchLayout(View view) {
        searchLayout = view.findViewById(R.id.search_view);
        searchLayout.setFilterListener(this);
    }

    @Override
    public void showSearchView() {
        if (searchListener != null) {
            searchListener.onShowSearch(searchAdapter);
        }
    }

    /**
     * Returns the first entry whose numeric id equals the current uid, or null when none matches.
     */
    private static JSONObject findSelf(JSONArray userList) {
        long myUid = OnlineData.getCurrentUid();
        for (int i = 0; i < userList.length(); i++) {
            JSONObject user = userList.optJSONObject(i);
            long uuid = SJ.getLong(user, "id");
            if (uuid == myUid) {
                return user;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only to close a visible search layout; otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchLayout != null && searchLayout.isShown()) {
                hideSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏搜索栏
     */
    private void hideSearch() {
        // The listener is told before the search layout is hidden.
        if (searchListener != null) {
            searchListener.onHideSearch(true);
        }
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 网络搜索
     */
    private void searchMembers(String key) {
        new SearchUserWorkflow(this, qunId, key, searchUserListener).start();
    }

    /**
     * Searches the class members on the server by keyword (ApiEnqueue.searchQunMember, as
     * CommonQunMemberListActivity's search does).
     */
    private static final class SearchUserWorkflow extends ApiWorkflow {
        private final long qunId;
        private final String keyword;

        /**
         * The fragment and listener go to the base workflow; the first two constructor arguments
         * are fixed at null and false.
         */
        SearchUserWorkflow(Fragment fragment, long qunId, String keyword, OnWorkflowListener listener) {
            super(null, false, fragment, listener);
            this.qunId = qunId;
            this.keyword = keyword;
        }

        /** Same as execute(). */
        void start() {
            execute();
        }

        /**
         * The base execute runs first, then the member search call is queued with the base class's
         * callback.
         */
        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.searchQunMember(mCallback, qunId, keyword));
        }
    }

    private final OnWorkflowListener searchUserListener = new OnWorkflowListener() {
        // An empty data_list shows a not-found toast and still clears the previous results.
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray arr = json.optJSONArray("data_list");
            if (arr.length() == 0) {
                Xnw.showToastRes(getContext(), R.string.XNW_ContactsofFriendActivity_5, true);
            }
            _searchs.clear();
            CqObjectUtils.addJsonObjects(_searchs, arr);
            useSearchResults();
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {

        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }


}

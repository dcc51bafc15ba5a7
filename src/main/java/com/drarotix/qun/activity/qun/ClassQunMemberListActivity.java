/*
 * Shows the members of a qun, or of one class within it, as a searchable grid grouped into
 * sections. Members are first read from the local database on a worker thread and grouped by role
 * into sectionMap, which the adapter shares. Pull-to-refresh asks the server for the member list
 * and then rebuilds the sections from the database. When the viewer lacks invite permission, only
 * head teachers and the current user's own entry are shown instead. Search filters the loaded list
 * locally for up to 500 members and otherwise queries the server; either way the results reach the
 * search adapter through filteredMembers. A broadcast reloads the list, and a qun missing from
 * local storage is fetched first.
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
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.tabmember.clss.ClassMemberSearchAdapter;
import com.drarotix.qun.activity.qun.tabmember.clss.ClassQunMemberAdapter;
import com.drarotix.qun.common.LoadingRunnable;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.widget.MySearchLayout;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassQunMemberListActivity extends BaseActivity implements MySearchLayout.SearchFilterListener,
        XRecyclerView.LoadingListener {
    /**
     * Flat list of every loaded member; local search reads it, and filteredIndexes holds positions
     * into it.
     */
    private final List allMembers = new ArrayList();
    /**
     * Results of the last remote search, copied into filteredMembers for the search adapter.
     */
    private final List serverMembers = new ArrayList();
    /**
     * Handed to ClassQunMemberAdapter by reference, so it is always cleared and refilled in place
     * and never reassigned.
     */
    private final ArrayMap sectionMap = new ArrayMap();
    /**
     * Positions in allMembers that match the current local filter, rebuilt on every text change.
     */
    private final List filteredIndexes = new ArrayList();
    /**
     * Backing list of searchAdapter, refilled in place so the adapter keeps seeing the same list.
     */
    private final ArrayList filteredMembers = new ArrayList<JSONObject>();
    private JSONObject qunJson;
    /**
     * getTargetId prefers classId over qunId whenever classId is non-zero.
     */
    private long qunId;
    private long classId;
    private boolean isLive;
    private boolean isAssigned;
    /**
     * Written into the title only when positive.
     */
    private int memberCount;
    private BroadcastReceiver receiver;
    private TextView titleView;
    private ClassQunMemberAdapter adapter;
    private QunPermission permission;
    private boolean showForbidBtn;
    private OnSearchListener searchListener;
    private MySearchLayout searchLayout;
    private ClassMemberSearchAdapter searchAdapter;
    private XRecyclerView recyclerView;
    private View filterView;
    private GetQunInfoWorkflow.OnGetQunListener qunListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qun_member_list);

        // Order matters: the views must exist before the adapters attach to them, and initData
        // must run before initAdapters because the adapter takes permission, getLabel() and
        // getTargetId(). loadMembers comes last because its results reach sectionMap only once the
        // adapter exists.
        initView();
        initData();
        initReceiver();
        initAdapters();

        loadMembers();
    }

    private void initAdapters() {
        adapter = new ClassQunMemberAdapter(this, permission, getLabel(), getTargetId(), sectionMap);
        adapter.setEnabled(isAssigned);
        // Five columns: member cells take one column each, and every other row takes all five.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.isHeaderOrFooter(position)) {
                    return layoutManager.getSpanCount();
                }
                int count = 5;
                // Shifts the position by one to skip the recycler's header, so position 3 asks the
                // adapter about item 2.
                int p = position < 1 ? 0 : position - 1;
                int itemViewType = adapter.getItemViewType(p);
                // 2 is ClassQunMemberAdapter's grid cell (a role-1 member); sections (1), rows and
                // the no-info row span the full width, as in ClassMemberFragment.
                if (itemViewType == 2) {
                    count = 1;
                }
                return count;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAnimation(null);
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Members come in one request, so paging stays off and only pull-to-refresh applies.
        recyclerView.setLoadingMoreEnabled(false);

        searchAdapter = new ClassMemberSearchAdapter(this, filteredMembers, false);
        searchLayout.getListView().setAdapter(searchAdapter);
        // A search result opens that member's card, and empty JSON entries are ignored.
        searchLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                final JSONObject o = (JSONObject) searchAdapter.getItem(position);
                if (ValueUtil.isNonEmptyJsonObject(o)) {
                    QunCardUtil.openCard(ClassQunMemberListActivity.this, getTargetId(), o, getLabel());
                }
            }
        });
    }

    /**
     * Groups members by QunMemberUtil.getMemberRole: 1 head teacher, 2 teacher, 3 student,
     * anything else candidate. Input order is kept within each group except for teachers, who are
     * sorted by pinyin. Each non-empty group adds one entry, and its size is stored with
     * setPosition. The head-teacher list goes under the key -2, the others under a Section whose
     * setCount gets 2, 3 or -1. For example, 1 head teacher and 30 students yield -2 → [head
     * teacher] and a student Section → 30 members. The method builds a fresh map and writes no
     * fields, so doWork can call it off the UI thread.
     */
    private ArrayMap buildSections(List list) {
        long time = System.currentTimeMillis();
        Log.d("===", "b " + time);
        ArrayMap map = new ArrayMap<>();

        final List<JSONObject> headteacher = new ArrayList<>();
        final List<JSONObject> teacher = new ArrayList<>();
        final List<JSONObject> student = new ArrayList<>();
        final List<JSONObject> candidate = new ArrayList<>();

        final int size = list.size();

        map.clear();
        for (int i = 0; i < size; i++) {
            JSONObject memberJson = (JSONObject) list.get(i);
            int memberRole = QunMemberUtil.getMemberRole(memberJson);
            switch (memberRole) {
                case 1:
                    headteacher.add(memberJson);
                    break;

                case 2:
                    teacher.add(memberJson);
                    break;

                case 3:
                    student.add(memberJson);
                    break;

                default:
                    candidate.add(memberJson);
                    break;
            }
        }

        if (headteacher.size() > 0) {
            Section section = new Section();
            section.setExpanded(true);
            section.setCount(1);
            section.setPosition(headteacher.size());
            map.put(-2, headteacher);
        }

        if (teacher.size() > 0) {
            Section section = new Section();
            section.setExpanded(true);
            section.setCount(2);
            final String by = "pinyin";
            Collections.sort(teacher, new PinyinComparator(by));
            section.setPosition(teacher.size());
            map.put(section, teacher);
        }

        if (student.size() > 0) {
            Section section = new Section();
            // Students and candidates start collapsed, while the head-teacher and teacher sections
            // start expanded.
            section.setExpanded(false);
            section.setCount(3);
            section.setPosition(student.size());
            map.put(section, student);
        }

        if (candidate.size() > 0) {
            Section section = new Section();
            section.setExpanded(false);
            section.setCount(-1);
            section.setPosition(candidate.size());
            map.put(section, candidate);
        }

        time = System.currentTimeMillis() - time;
        Log.d("===", "use " + time + "ms");

        return map;
    }

    private void loadMembers() {
        // 从本地加载成员列表
        Thread thread = new Thread(new MemberListRunnable(this));
        // Each call starts a new thread, and its results are applied in
        // MemberListRunnable.onUiFinish.
        thread.start();
    }

    /**
     * Used when the viewer cannot invite. It fills sectionMap with the qun's head teachers under
     * key -2, then a Section holding only the logged-in user's own profile built from cached
     * account info, then a null value under key -1. memberCount ends at 1, because only the
     * current user's entry is counted.
     */
    private void buildHeadteacherSection() throws JSONException {
        sectionMap.clear();

        final List<JSONObject> list = new ArrayList<>();
        sectionMap.put(-2, list);

        JSONObject headteacher = qunJson != null ? qunJson.optJSONObject("user") : null;
        // A missing qun JSON, "user" or "headteacher" object leaves that head teacher out.
        if (headteacher != null) {
            // The role is written into the qunJson object itself, so later readers of qunJson see
            // it as well.
            headteacher.put("role", 1);
            list.add(headteacher);
        }

        JSONObject ht = qunJson != null ? qunJson.optJSONObject("headteacher") : null;
        if (ht != null) {
            ht.put("role", 1);

            // The "headteacher" object is added only when its id differs from that of "user", so a
            // person holding both roles is listed once; if both ids are "42", the list gets one
            // entry.
            if (headteacher == null || !headteacher.optString("id").equals(ht.optString("id"))) {
                list.add(ht);
            }
        }

        Section section = new Section();
        section.setExpanded(true);
        section.setCount(-2);
        section.setPosition(-1);

        List<JSONObject> members = new ArrayList<>();
        sectionMap.put(section, members);

        Xnw xnw = Xnw.getInstance();
        Context context = xnw.getApplicationContext();
        String icon = CacheMyAccountInfo.getIconUrl(context, AppUtils.getLoginUid());
        String nick = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid());
        String mobile = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid());
        String email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid());
        JSONObject member = new JSONObject();
        member.put("icon", icon);
        member.put("nickname", nick);
        member.put("account", nick);
        member.put("mobile", mobile);
        member.put("email", email);
        member.put("id", AppUtils.getLoginUid());
        members.add(member);

        sectionMap.put(-1, null);

        memberCount = members.size();
    }

    /**
     * Reached only when more than 500 members are loaded; results arrive in searchResultListener.
     */
    private void searchRemote(String keyword) {
        // 远程搜索成员
        SearchUserWorkflow workflow = new SearchUserWorkflow(this, getTargetId(), keyword, searchResultListener);
        workflow.execute();
    }

    private void initReceiver() {
        // The receiver is created once and registered here, and onDestroy unregisters it.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (Constants.d0.equals(intent.getAction())) {
                        loadMembers();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.d0);
        registerReceiver(receiver, intentFilter);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycler_view);
        searchLayout = findViewById(R.id.search_view);

        searchLayout.setFilterListener(this);

        filterView = findViewById(R.id.layout_filter);
        // Tapping the filter bar opens the search layout.
        filterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchLayout.showSearch();
            }
        });
    }

    private void initData() {
        // Missing extras default to 0 or false, and a zero classId makes the whole qun the target.
        qunId = getIntent().getLongExtra("qun_id", 0);
        classId = getIntent().getLongExtra("class_id", 0);
        isLive = getIntent().getBooleanExtra("is_live", false);
        qunJson = QunsContentProvider.getQunJSON(this, AppUtils.getLoginUid(), qunId);
        isAssigned = getIntent().getBooleanExtra("is_assigned", false);
        permission = getIntent().getParcelableExtra("permission");
        showForbidBtn = getIntent().getBooleanExtra("showForbidBtn", false);

        // With no local qun record, the qun is fetched from the server and the members are
        // reloaded once it arrives. Until then getLabel falls back to 3, which is why the
        // adapter's type is reset in the callback.
        if (qunJson == null) {
            qunListener = new GetQunInfoWorkflow.OnGetQunListener() {
                @Override
                public void onSuccessInUiThread(JSONObject json) {
                    qunJson = json;
                    adapter.setQunType(getLabel());
                    loadMembers();
                }
            };
            new GetQunInfoWorkflow(getTargetId(), null, this, qunListener).execute();
        } else if (classId > 0) {

            // 获得班级json
            JSONArray classes = qunJson.optJSONArray("sub_class_list");
            // Replaces qunJson with the matching entry of sub_class_list, so getLabel and the
            // head-teacher section read the class instead of the parent qun. If nothing matches,
            // the qun JSON is kept.
            for (int i = 0; classes != null && i < classes.length(); i++) {
                JSONObject _class = classes.optJSONObject(i);
                if (SafeJson.getLong(_class, "id") == classId) {
                    qunJson = _class;
                }
            }
        }
    }

    private void updateHeader() {
        // Skips the update when a load finishes before initAdapters has run.
        if (recyclerView == null || adapter == null) {
            return;
        }

        if (memberCount > 0) {
            titleView.setText(String.format(getString(R.string.qun_member_with_count), memberCount));
        }

        // sectionMap was changed in place, so the adapter must rebuild its rows before it is
        // notified.
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // 远程获取成员列表
        GetMemberListWorkflow workflow = new GetMemberListWorkflow(this, getTargetId(), memberListener);
        // The reply body is not read; memberListener rebuilds the sections from the local
        // database.
        workflow.execute();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onTextFilter(String s) {
        // With up to 500 members, which is also the page limit GetMemberListWorkflow requests, the
        // filter runs locally on pinyin, remark and nickname. Matching indices are then mapped
        // back to members. Above 500 members, non-empty text goes to the server and the current
        // results stay until the reply arrives. With 800 members and empty text, nothing else
        // happens.
        filteredIndexes.clear();

        int count = allMembers.size();
        if (count <= 500) {
            CqObjectUtils.filterIndicesByFields(filteredIndexes, allMembers, "pinyin", "remark", "nickname", s);
            copyIndexedMembers();
            searchAdapter.notifyDataSetChanged();
        } else {
            if (ValueUtil.isNotEmpty(s)) {
                searchRemote(s);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search first instead of leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (searchLayout != null && searchLayout.isShown())) {
            dismissSearch();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void dismissSearch() {
        if (searchListener != null) {
            searchListener.onSearchStateChanged(true);
        }
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void copyIndexedMembers() {
        int count = filteredIndexes.size();
        filteredMembers.clear();
        if (count != 0) {
            for (int i = 0; i < count; ++i) {
                // The indices point into allMembers, so allMembers must not change between
                // filtering and copying.
                int idx = (Integer) filteredIndexes.get(i);
                JSONObject o = (JSONObject) allMembers.get(idx);
                filteredMembers.add(o);
            }
        }
    }

    private void copyServerMembers() {
        int count = serverMembers.size();
        filteredMembers.clear();
        if (count == 0) {
            return;
        }
        filteredMembers.addAll(serverMembers);
    }

    /**
     * Runs on the UI thread after the server member-list call. It does the same work as
     * MemberListRunnable, but here the database read and the grouping also run on the UI thread.
     */
    private final OnWorkflowListener memberListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            recyclerView.refreshComplete();
            if (permission == null || !permission.canInvite) {
                try {
                    buildHeadteacherSection();
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            } else {
                List<JSONObject> list = DbQunMember.getMemberList(Xnw.getInstance(), AppUtils.getLoginUid(), getTargetId(), null);
                memberCount = list.size();
                ArrayMap map = buildSections(list);

                allMembers.clear();
                allMembers.addAll(list);
                // Sections are copied only once the adapter exists, since the adapter reads
                // sectionMap by reference.
                if (adapter != null) {
                    sectionMap.clear();
                    sectionMap.putAll((SimpleArrayMap) map);
                }
            }

            updateHeader();
        }

        @Override
        public void onFailedInUiThread(JSONObject resp, int errCode, String errMsg) {
            super.onFailedInUiThread(resp, errCode, errMsg);
            // The refresh indicator also has to be stopped on failure.
            recyclerView.refreshComplete();
        }
    };

    private final OnWorkflowListener searchResultListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject json) {
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // An empty data_list shows a toast and still clears the previous search results.
            JSONArray members = json.optJSONArray("data_list");
            if (members.length() == 0) {
                AppUtils.showToastRes(ClassQunMemberListActivity.this, R.string.XNW_ContactsofFriendActivity_5, true);
            }

            serverMembers.clear();
            CqObjectUtils.addJsonObjects(serverMembers, members);
            copyServerMembers();
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject resp, int errCode, String errMsg) {
        }
    };

    private int getLabel() {
        // When label_int cannot be read, 3 is used as the fallback.
        return SafeJson.getInt(qunJson, "label_int", 3);
    }

    private long getTargetId() {
        // A class id takes precedence when given, so member loads and searches go to the class
        // rather than to the parent qun.
        if (classId != 0) {
            return classId;
        }
        return qunId;
    }

    public interface OnSearchListener {
        void onSearchStateChanged(boolean visible);
    }

    /**
     * Loads members off the UI thread and applies them on it. Its sectionMap field shadows the
     * activity's field, which is why onUiFinish writes to
     * ClassQunMemberListActivity.this.sectionMap.
     */
    private final class MemberListRunnable extends LoadingRunnable {
        private List members;
        private ArrayMap sectionMap;

        public MemberListRunnable(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onUiFinish() {
            super.onUiFinish();

            // doWork skipped loading under this same condition, so members is unset here and the
            // head-teacher view is built instead.
            if (permission == null || !permission.canInvite) {
                try {
                    buildHeadteacherSection();
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            } else {
                memberCount = members.size();
                allMembers.clear();
                allMembers.addAll(members);
                if (adapter != null) {
                    ClassQunMemberListActivity.this.sectionMap.clear();
                    ClassQunMemberListActivity.this.sectionMap.putAll((SimpleArrayMap) sectionMap);
                }
            }

            updateHeader();
        }

        @Override
        public void doWork() {
            // Runs on a worker thread and only fills this runnable's own fields; shared fields
            // are updated in onUiFinish.
            if (permission != null && permission.canInvite) {
                members = DbQunMember.getMemberList(Xnw.getInstance(), AppUtils.getLoginUid(), getTargetId(), null);
                sectionMap = buildSections(members);
            }
        }
    }

    /**
     * Server-side keyword search over the members of one qun or class, reporting to the given
     * listener.
     */
    private static class SearchUserWorkflow extends ApiWorkflow {
        private final long qunId;
        private final String keyword;

        SearchUserWorkflow(Activity a, long qunId, String keyword, OnWorkflowListener l) {
            super(null, false, a, l);
            this.qunId = qunId;
            this.keyword = keyword;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.searchQunMember(mCallback, qunId, keyword));
        }
    }

    /**
     * Requests only the first page of at most 500 fans of the target qun or class; later pages are
     * never fetched.
     */
    private static class GetMemberListWorkflow extends ApiWorkflow {
        private final long qunId;

        public GetMemberListWorkflow(Activity a, long qunId, OnWorkflowListener l) {
            super(null, false, a, l);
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
}

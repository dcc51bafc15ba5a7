/*
 * Shows a group's members in role sections read from the local database on a worker thread.
 * Pulling the list down fetches the member list from the server, writes it to the database and
 * reads it back. A broadcast for this group triggers the same reread. Without viewing rights, only
 * the group info's user and the logged-in account are shown. Text search filters cached members
 * locally up to 500 members and asks the server beyond that, showing results through the search
 * adapter. setPermission and setQunJson must be called before the view is created, because
 * onCreateView reads both.
 */
package com.drarotix.qun.activity.qun.tabmember.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.members.InviteEntryActivity;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.adapter.QunMemberAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderRecyclerView;
import com.drarotix.qun.widget.MySearchLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表：按身份分组显示成员，支持搜索和下拉刷新
 */
public final class CommonMemberFragment extends BaseFragment implements CommonMemberRecyclerViewAdapter.SearchViewShowListener,
        CommonMemberRecyclerViewAdapter.AddMemberViewListener, MySearchLayout.SearchFilterListener, AnimationHeaderRecyclerView.OnRefreshListener {
    public interface OnSearchListener {
        void onSearch(BaseAdapter adapter, int hintResId);
    }

    /**
     * Role codes returned by getIdentityRole; buildSectionMap switches on the same literal values
     * 1, 2 and 3.
     */
    final  int ownerRole = 1;
    final  int masterRole = 2;
    final  int memberRole = 3;

    ImageView backView;
    TextView titleView;
    TextView addView;

    /**
     * Group info set by setQunJson. It is read for label_int and, when members can't be viewed,
     * for its user object.
     */
    private JSONObject qunInfo;
    /**
     * Chooses the branch in loadMembersRunnable and whether the add button shows; a null value
     * counts as no rights.
     */
    private QunPermission permission;

    private OnSearchListener searchListener;

    private CommonMemberSearchAdaper searchAdapter;
    private QunMemberAdapter qunMemberAdapter;
    private CommonMemberRecyclerViewAdapter memberAdapter;

    private CommonMemberFragment.MyReceiver receiver;
    private AnimationHeaderRecyclerView recyclerView;

    private long qunId;
    private MySearchLayout searchLayout;

    /**
     * Last nonempty member list read from the database. Local search indexes into it, and its size
     * picks local or server search.
     */
    private final List cachedMembers = new ArrayList<>();
    /**
     * Latest server search results, copied into filteredMembers for display.
     */
    private final List fetchedMembers = new ArrayList<>();
    private final ArrayList pendingList = new ArrayList<>();
    /**
     * Positions in cachedMembers that matched the last local search, stored as Integer values.
     */
    private final List matchedIndexes = new ArrayList<>();
    private final List sourceMembers = new ArrayList<>();
    /**
     * Backing list handed to searchAdapter in onCreate; it is cleared and refilled in place and
     * never replaced.
     */
    private final ArrayList filteredMembers = new ArrayList<>();

    /**
     * Map from section to member list, passed to memberAdapter when it is built; this class clears
     * and refills it in place and never reassigns it.
     */
    ArrayMap sectionMap = new ArrayMap<>();

    public CommonMemberFragment() {
    }

    /**
     * Pull-to-refresh callbacks: the server list is stored first, then the UI reloads from the
     * database so the shown list comes from one place.
     */
    private final OnWorkflowListener memberListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject jso) {
            JSONArray jsalist = jso.optJSONArray("user_list");
            if (T.isNonEmptyJsonArray(jsalist)) {
                // Only a nonempty user_list is written, keyed by the group id as a string;
                // otherwise the database keeps its old rows.
                DbQunMember.writeMemberDb(qunId + "", jsalist);
                getActivity();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject jso) {
            // The reload runs on its own thread, so the refresh header is hidden without waiting
            // for the new rows.
            loadMembersInBackground();
            finishRefresh(true, "");
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int error, String msg) {
            finishRefresh(false, msg);
        }
    };

    /**
     * Reads members for the current gid and this group; it must run off the UI thread, as
     * loadMembersInBackground does.
     */
    private final Runnable loadMembersRunnable = new Runnable() {
        @Override
        public void run() {
            // Database reads happen on a worker thread; results are handed back via runOnUiThread
            // before any view or list is touched.
            // The fragment may be detached by now, so the activity is read once and checked.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            long gid = OnlineData.getCurrentGidFor();
            final List members = DbQunMember.getMemberList(activity, gid, qunId, null);
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null permission, or one without viewing rights, falls back to the
                        // two-row account view. An empty read keeps the previous cache, sections
                        // and title unchanged.
                        if (permission != null && permission.canViewMembers) {
                            if (!members.isEmpty()) {
                                cachedMembers.clear();
                                cachedMembers.addAll(members);

                                // Sections are rebuilt only when the adapter exists, which needs
                                // the list view to be an AnimationHeaderRecyclerView.
                                if (memberAdapter != null) {
                                    // clear runs before buildSectionMap is called, so the
                                    // 0-to-null entry that buildSectionMap puts into this map
                                    // stays next to the new sections.
                                    sectionMap.clear();
                                    sectionMap.putAll((SimpleArrayMap) buildSectionMap(members));
                                }
                                setTitleCount(members.size());
                            }
                        } else {
                            try {
                                buildMyAccountSection();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on both branches, even after an empty read, so the adapter always
                        // rebuilds its rows from the current sectionMap.
                        resetAdapter();
                    }
                });
            }

        }
    };

    private final OnWorkflowListener searchResultListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject json) {
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // An empty data_list shows a no-result toast but still clears the earlier results
            // below.
            JSONArray array = json.optJSONArray("data_list");
            if (array.length() == 0)
                AppUtils.showToastRes(getContext(), R.string.XNW_ContactsofFriendActivity_5, true);
            fetchedMembers.clear();
            CqObjectUtils.addJsonObjects(fetchedMembers, array);

            updateDisplayedMembers();
            // filteredMembers is the search adapter's own list, so a notify is enough to show the
            // new results.
            searchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject jso, int errCode, String errMsg) {
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject json = (JSONObject) qunMemberAdapter.getItem(position);
            if (T.isNonEmptyJsonObject(json)) {
                QunCardUtil.openCard(getActivity(), qunId, json, getLabelInt());
            }
        }
    };
    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search_cancle:
                    hideSearchLayout();
                    break;
            }
        }
    };

    /**
     * Package-level accessors let CommonMemberSearchFilter reach these private lists, the adapter
     * and the server search.
     */
    static List getCachedMembers(CommonMemberFragment fragment) {
        return fragment.cachedMembers;
    }

    static List getMatchedIndexes(CommonMemberFragment fragment) {
        return fragment.matchedIndexes;
    }

    static List getSourceMembers(CommonMemberFragment fragment) {
        return fragment.sourceMembers;
    }

    static QunMemberAdapter getQunMemberAdapter(CommonMemberFragment fragment) {
        return fragment.qunMemberAdapter;
    }

    static void requestSearch(CommonMemberFragment fragment, String text) {
        fragment.searchUsers(text);
    }

    /**
     * Example: a read of 37 members puts 37 into the title format string.
     */
    private void setTitleCount(int size) {
        String rr = String.format(getString(R.string.tv_qun_member_manage_ph), size);
        titleView.setText(rr);
    }
    /**
     * The adapter is set again before the notify so the list binds from scratch after
     * rebuildItems.
     */
    private void resetAdapter() {
        if (memberAdapter != null) {
            memberAdapter.rebuildItems();
            recyclerView.setAdapter(memberAdapter);
            memberAdapter.notifyDataSetChanged();
        }
    }
    private void updateAddVisibility() {
        // Only admins get the invite entry; a null permission hides it.
        if (permission != null && permission.isAdmin) {
            addView.setVisibility(View.VISIBLE);
        } else {
            addView.setVisibility(View.GONE);
        }
    }

    private void hideSearchLayout() {
        ((QunHome6Activity) getActivity()).setTopAndBottomVisible(true);
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextFilter(String newText) {
        // Cleared first so indexes from the previous query never mix with new ones.
        matchedIndexes.clear();

        // 500 matches the refresh page limit: 500 cached members are filtered locally, while 501
        // go to the server. Above the limit, empty text sends no request and leaves the shown
        // results as they were.
        if (cachedMembers.size() <= 500) {
            CqObjectUtils.filterIndicesByFields(matchedIndexes, cachedMembers, "pinyin", "remark", "nickname", newText);
            buildFilteredMembers();
            searchAdapter.notifyDataSetChanged();
        } else if (T.isNotEmpty(newText))
            searchUsers(newText);
    }

    /**
     * Maps matchedIndexes to member objects: indexes [0, 4] give cachedMembers[0] and
     * cachedMembers[4]. It must run before cachedMembers is replaced, or the indexes would point
     * at other members.
     */
    private void buildFilteredMembers() {
        int size = matchedIndexes.size();
        filteredMembers.clear();
        if (size == 0)
            return;
        for (int i = 0; i < size; i++) {
            int ii = (int) matchedIndexes.get(i);
            JSONObject json = (JSONObject) cachedMembers.get(ii);
            filteredMembers.add(json);
        }
    }

    /**
     * Replaces the shown results with the server results; an empty result leaves filteredMembers
     * empty.
     */
    private void updateDisplayedMembers() {
        int count = fetchedMembers.size();
        filteredMembers.clear();
        if (count == 0)
            return;
        filteredMembers.addAll(fetchedMembers);
    }

    @Override
    public void onShowSearchView() {
        if (searchListener != null) {
            searchListener.onSearch(searchAdapter, R.string.search_str);
        }
    }



    /**
     * label_int from the group info, passed to the adapter as the member mode and to the member
     * card.
     */
    private int getLabelInt() {
       return SJ.getInt(qunInfo, "label_int");
    }

    /**
     * A null member, an empty identity or any value other than owner or master all map to
     * memberRole.
     */
    private int getIdentityRole(JSONObject member) {
        if (member == null) {
            return memberRole;
        } else {
            String identity = member.optString("identity");
            if (T.isNotEmpty(identity)) {
                if ("owner".equals(identity)) {
                    return ownerRole;
                } else if ("master".equals(identity)) {
                    return masterRole;
                } else {
                    return memberRole;
                }
            }
            return memberRole;
        }
    }

    /**
     * Registered from onCreateView and unregistered in onDestroy, so broadcasts reload the list
     * only between those two calls.
     */
    private void registerMemberReceiver() {
        receiver = new CommonMemberFragment.MyReceiver();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(Constants.ACTION_MEMBER_LIST_UPDATED);
        getActivity().registerReceiver(receiver, itFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // qunId stays 0 without arguments. The search adapter is built here, before any view
        // exists, so a search always has a list to fill.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qunId = getArguments().getLong("qid");
        }

        searchAdapter = new CommonMemberSearchAdaper(getActivity(), filteredMembers, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View pageRoot = inflater.inflate(R.layout.fragment_member_list, container, false);
        View view =pageRoot.findViewById(R.id.list);
        backView = pageRoot.findViewById(R.id.iv_back);
        titleView = pageRoot.findViewById(R.id.tvTitle);
        addView = pageRoot.findViewById(R.id.tvAdd);
        registerMemberReceiver();

        // If the list view isn't an AnimationHeaderRecyclerView, memberAdapter and recyclerView
        // stay null, and resetAdapter and the section rebuild do nothing.
        if(view instanceof  AnimationHeaderRecyclerView){
            // Receives the permission as it is now; a later setPermission replaces only the
            // fragment's field.
            memberAdapter = new CommonMemberRecyclerViewAdapter(getContext(), permission, qunId, sectionMap);
            memberAdapter.setMemberMode(getLabelInt());
            recyclerView = (AnimationHeaderRecyclerView) view;
            recyclerView.setAnimation(null);
            // Item animations are off, so the full notifyDataSetChanged rebuilds appear without
            // transitions.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(memberAdapter);
            memberAdapter.setSearchViewListener(this);
            memberAdapter.setAddMemberViewListener(this);
            // The header starts hidden; pulling the list calls onRefreshing, and finishRefresh
            // hides the header again.
            recyclerView.setHeaderViewStatus(View.GONE);
            recyclerView.setOnRefreshListener(this);
        }
        initSearchLayout(pageRoot);
        // The first fill comes from the database; the server is asked only on pull-to-refresh.
        loadMembersInBackground();
        return pageRoot;
    }

    public void setPermission(QunPermission permission) {
        this.permission = permission;
    }

    public void setQunJson(JSONObject qunJson) {
        this.qunInfo = qunJson;
    }

    public void setSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    private void initSearchLayout(View rv) {
        searchLayout = rv.findViewById(R.id.search_view);
        // The fragment itself handles search text through onTextFilter.
        searchLayout.setFilterListener(this);
    }

    private void loadMembersInBackground() {
        new Thread(loadMembersRunnable).start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search and consumes the key; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchLayout != null && searchLayout.isShown()) {
                hideSearchLayout();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按身份分组：群主和管理员一组（群主在前），其余成员一组
     */
    private ArrayMap buildSectionMap(List members) {
        // Example: owner A, masters C and B, and members D and E give an admin section at position
        // 3 holding [A, B, C], with masters sorted by pinyin and the owner first, and a member
        // section at position 2 holding [D, E].
        long startTime = System.currentTimeMillis();
        Log.d("===",   "b "+startTime);
        ArrayMap sectionMap=new ArrayMap();
        JSONObject user;
        List ownerList=new ArrayList();
        List masterList=new ArrayList();
        List memberList=new ArrayList();

        int total = members.size();
        // This clears only the local map; the put below goes to the fragment's field, which the
        // caller has just cleared.
        sectionMap.clear();

        if(total>0){
            this.sectionMap.put(0,null);

        }
        for (int i = 0; i < total; i++) {
            user = (JSONObject) members.get(i);
            int role = getIdentityRole(user);
            switch (role){
                case 1://owner
                    ownerList.add(user);
                    break;
                case 2: //master
                    masterList.add(user);
                    break;
                case 3: //member
                    memberList.add(user);
                    break;
                default:
                    memberList.add(user);
            }

        }
        Section adminSec=new Section();
        adminSec.setExpanded(true);
        // The admin section is always added, even when it is empty with position 0; the member
        // section is added only when it has members.
        adminSec.setCount(2);
        if( masterList.size()>0){
            Collections.sort( masterList, new PinyinComparator("pinyin"));
        }
        // Position is taken before the owner is prepended, so it counts owners plus masters.
        adminSec.setPosition( ownerList.size()+ masterList.size());
        masterList.addAll(0,ownerList);
        sectionMap.put(adminSec,masterList);

        if( memberList.size()>0){
            Section memberSec=new Section();
            memberSec.setExpanded(true);
            memberSec.setCount(3);
            memberSec.setPosition(memberList.size());
            sectionMap.put(memberSec, memberList);
        }

        long endTime = System.currentTimeMillis();
        Log.d("===",  "use "+  (endTime-startTime)+"ms");
        return sectionMap;
    }
    //只显示群信息中的用户和自己
    private void buildMyAccountSection() throws JSONException {
        // Builds two fixed sections: the group info's user, then the logged-in account built from
        // cached profile fields.
        sectionMap.clear();
        Section my=new Section();
        my.setExpanded(true);
        my.setCount(1);
        my.setPosition(1);

        List firstList =new ArrayList();
        sectionMap.put(my,firstList);
        // qunInfo is set by the member screen (setQunJson) before the list is built.
        firstList.add(qunInfo.optJSONObject("user"));

        Section notMy=new Section();
        notMy.setExpanded(true);
        notMy.setCount(3);
        notMy.setPosition(-1);
        List fList =new ArrayList();
        sectionMap.put(notMy,fList);

        Xnw app = Xnw.getInstance();
        Context context = app.getApplicationContext();
        String iconUrl = CacheMyAccountInfo.getIconUrl(context, AppUtils.getLoginUid());
        String nick = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid());
        String phone = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid());
        String email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid());
        JSONObject userinfo = new JSONObject();
        userinfo.put("icon", iconUrl);
        userinfo.put("nickname", nick );
        // account is also set to the nickname.
        userinfo.put("account", nick);
        userinfo.put("mobile", phone);
        userinfo.put("email", email);
        userinfo.put("id", AppUtils.getLoginUid());
        fList.add(userinfo);

        // Like the 0 entry from buildSectionMap, this adds a non-Section key with a null value to
        // the map.
        sectionMap.put(-1, null);
        if(recyclerView!=null){
            if(memberAdapter!=null) {
                memberAdapter.notifyDataSetChanged();
            }
        }
        // The title always shows 2, the number of rows built here.
        setTitleCount( 2);


    }
    private void searchUsers(String text) {
        // Results arrive in searchResultListener; the workflow is tied to this fragment.
        new  SearchUserWorkflow(this, qunId, text, searchResultListener).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        updateAddVisibility();
        addView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The group id is passed as a string extra.
                startActivity(new Intent(getContext(), InviteEntryActivity.class).putExtra("qunId",  String.valueOf(qunId)));
            }
        });
    }

    private void finishRefresh(boolean success, String errMsg) {
        // A null recyclerView, as when the list view isn't an AnimationHeaderRecyclerView, throws
        // NullPointerException, which is logged here rather than thrown.
        try {
            recyclerView.hideHeader();
            // Success never shows a toast. On failure an empty message is replaced by the generic
            // network tip, while a null message shows nothing.
            if (!success && errMsg != null) {
                if (!T.isNotEmpty(errMsg))
                    errMsg = getResources().getString(R.string.net_status_tip);

                AppUtils.showToast(getContext(), errMsg, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshing() {
        // A refresh fetches only page 1, with at most 500 members.
        new GetMemberListWorkflow(getActivity(), qunId, memberListListener).execute();
    }

    private static class GetMemberListWorkflow  extends ApiWorkflow {

        private final long qunId;

        public GetMemberListWorkflow(Activity activity, long qunId,  OnWorkflowListener listener) {
            super(null, false, activity, listener);
            this.qunId = qunId;
        }
        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder bd = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_qun_fans_list");
            bd.addString("qid", String.valueOf(qunId));
            bd.addString("page", "1");
            bd.addString("limit", "500");
            // super.execute runs before the request is queued; the response reaches the listener
            // through the inherited mCallback.
            pushCall(ApiEnqueue.enqueueRequest(bd, mCallback));
        }
    }

    private static class SearchUserWorkflow extends ApiWorkflow {
        private final long qunId;
        private final String keyword;

        SearchUserWorkflow(Fragment fragment, long qunId, String keyword, OnWorkflowListener listener) {
            super(null, false, fragment, listener);
            this.qunId = qunId;
            this.keyword = keyword;
        }
        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.searchQunMember(mCallback, qunId, keyword));
        }

    }
    private final class MyReceiver extends BroadcastReceiver {
        private MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for this group and only when err is 0. A missing err defaults to -1 and
            // is ignored, and qid is compared as a string.
            if (Constants.ACTION_MEMBER_LIST_UPDATED.equals(intent.getAction()) && String.valueOf(qunId).equals(intent.getStringExtra("qid")) && intent.getIntExtra("err", -1) == 0) {
                loadMembersInBackground();
            }
        }
    }
}

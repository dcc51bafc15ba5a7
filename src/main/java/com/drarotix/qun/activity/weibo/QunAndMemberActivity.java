/*
 * Lets the user pick quns (groups), whole saved receiver teams, and single members as receivers of
 * a notice or homework, and returns the picks to the caller. onCreate reads the mode and earlier
 * picks from the Intent. It then runs InitTask, which loads the quns and marks the earlier picks
 * in the shared UserSelector singleton, and then GetTeamListTask, which fetches saved teams,
 * builds the adapter and fills the list. filterMembers rebuilds the single row list `items` from
 * teamList, qunList and UserSelector each time a click, search text or server result changes it.
 * The OK button hands UserSelector's selected quns back to the caller as the result.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.selectpeople.MixItem;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are MixItem objects whose type code gives their role: 1 and 2 are team rows (1 heads the
 * team section), 3 and 4 are qun rows (3 heads the qun section), and 5 is a member row. The click
 * and long-click handlers dispatch on that code.
 */
@SuppressLint("InflateParams")
public final class QunAndMemberActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Search modes are set in afterTextChanged and stay fixed until the search text is empty
     * again; OFF means no text, ALL_MEMBERS filters teams and quns by name, and CUR_QUN_MEMBERS
     * lists only the matching members of the expanded qun.
     */
    private static final int SMODE_OFF = 0;
    private static final int SMODE_ALL_MEMBERS = 1;
    private static final int SMODE_CUR_QUN_MEMBERS = 2;

    /**
     * Id of the qun whose members are shown under it, or -1 when none is expanded; filterMembers
     * reads it before overwriting it.
     */
    private long currentId = -1;
    private int searchMode;
    /**
     * Rows the adapter shows; every rebuild clears and refills this same list, so the adapter
     * keeps its reference.
     */
    private final List items = new ArrayList<>();
    private final List sourceItems = new ArrayList<>();

    private FolderQunAdapter adapter;
    private MyReceiver receiver;
    private ListView listView;
    private EditText searchText;
    /**
     * JSONObject rows of the quns for the current type, loaded once by loadQunsForType on the
     * background thread.
     */
    private List qunList;
    /**
     * Saved receiver teams from the server; for type 2 it holds a null placeholder at index 0.
     */
    private List<JSONObject> teamList;
    /**
     * 0 for notice, 2 for school notice, 1 for anything else, set from the "type" extra in
     * onCreate.
     */
    private int type;
    private long qunId;
    /**
     * Picks passed in by the caller; used to mark UserSelector at start and to move those quns to
     * the top of the list.
     */
    private ArrayList<QunWithSelectedMember> selectedMembers;

    /**
     * Checks only the picks passed in through the Intent, not the current UserSelector state, so
     * the list order stays stable while the user changes picks; false when that list is null or
     * empty.
     */
    private boolean isSelectedQun(long qunId) {
        boolean ret = false;
        if (T.isNonEmptyArrayList(selectedMembers)) {
            for (QunWithSelectedMember qun : selectedMembers) {
                if (qunId == qun.qunId) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /*
     * 通知更新界面
     */
    private void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /*
     * 初始化接受广播
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only redraws rows from current data; it does not rebuild items, so a change in which
            // members exist needs reloadList instead.
            if (Constants.ACTION_REFRESH_MEMBER_LIST.equals(action)) {
                notifyAdapter();
            }
        }
    }

    /**
     * 显示删除dialog
     *
     * @param groupId 发通知分组id
     */
    private void showDeleteDialog(final long groupId) {
        // Goes through every team with the given id and opens a dialog for each match; a null
        // entry throws NullPointerException, which is caught, so that entry is skipped.
        for (JSONObject team : teamList) {
            try {
                if (team.optLong("id") != groupId) {
                    continue;
                }

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setTitle(getString(R.string.XNW_QunAndMemberActivity_6) + team.optString("name") + " ?");
                // Only OK starts the server delete; cancel just closes the dialog.
                builder.setPositiveButton(R.string.str_ok,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DeleteTeamTask(QunAndMemberActivity.this, groupId).execute();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.str_cancel,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            } catch (NullPointerException e) {
            }
        }
    }

    private final class DeleteTeamTask extends CC.QueryTask {
        private final long groupId;

        public DeleteTeamTask(Context context, long groupId) {
            super(context, R.string.server_proc, true);
            this.groupId = groupId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String uid = Long.toString(AppUtils.getLoginUid());
            // The group id is sent as a string built from the long, for example 42 becomes "42".
            final String jsData = WeiBoData.queryItemById(uid, "/v1/weibo/remove_receiver_group", groupId + "");
            return get(jsData);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // A result of 0 means the server call succeeded; the team is then dropped locally and
            // the list rebuilt, without fetching the team list again.
            if (ret == 0) {
                if (teamList == null)
                    return;
                for (int i = 0; i < teamList.size(); i++) {
                    JSONObject team = (JSONObject) teamList.get(i);
                    if (team.optLong("id") == groupId) {
                        teamList.remove(i);
                    }
                }
                reloadList();
            }
        }
    }

    /**
     * 查询里面的班级用户
     * 搜索模式 searchMode: 0-根据文本搜索qun
     *                    1-搜索从其他页面搜索界面进入学生名字
     *                    2-根据文本搜索成员
     *
     * @param qunId      展开成员的qun id
     * @param searchText 搜索文本
     * @return 当前Qun位置，不存在返回-1
     */
    private int filterMembers(long qunId, String searchText) {
        // Rebuilds items in this order: matching team rows, then qun rows with picked quns moved
        // to the top of the qun section, and member rows right after the qun given by qunId.
        List items = this.items;
        boolean searchMemberMode;
        int index;
        // Keywords and pinyin are both upper-cased with Locale.US, so matching ignores case; for
        // example "zh" and "ZH" both match "ZHANG".
        String keyword = searchText;
        if (searchText != null) {
            keyword = searchText.toUpperCase(Locale.US);
        }
        // Taken before currentId is overwritten, so a position is returned only when some qun was
        // already expanded before this call.
        searchMemberMode = currentId >= 0;
        currentId = qunId;
        index = -1;
        items.clear();

        int count = 0;
        Object expanded = null;
        // Team rows come first; startIdx marks where the qun section begins, which is the slot a
        // picked qun takes over.
        buildQunItems(items, teamList, keyword);

        List keys = qunList;
        int startIdx = items.size();
        if (keys != null) {
            boolean first = true;
            int selected = 0;
            for (Object o : keys) {
                JSONObject json = (JSONObject) o;
                List temp = new ArrayList<>();
                String pinyin = json.optString("pinyin");
                if (pinyin != null) {
                    pinyin = pinyin.toUpperCase(Locale.US);
                }
                // In the current-qun search mode no qun rows are added at all, only team rows.
                if (searchMode == SMODE_CUR_QUN_MEMBERS) {
                    continue;
                }
                // With no keyword every qun is listed; otherwise a qun is kept only when its
                // upper-cased pinyin contains the keyword.
                if (!T.isNotEmpty(keyword) || (T.isNotEmpty(pinyin) && pinyin.contains(keyword))) {
                    // 3: qun 列表头, 4: qun
                    if (first && !T.isNotEmpty(keyword)) {
                        temp.add(new MixItem(3, json));
                        first = false;
                    } else {
                        temp.add(new MixItem(4, json));
                    }
                    if (searchMemberMode) {
                        ++count;
                    }
                    // The qun being expanded gets its member rows right after its own row in the
                    // same temp block, so they move together if the block is moved up.
                    if (qunId == json.optLong("id")) {
                        if (searchMemberMode) {
                            expanded = temp.get(0);
                        }
                        // In all-members mode the expanded qun lists every member; otherwise
                        // members are filtered by the keyword.
                        if (searchMode == SMODE_ALL_MEMBERS) {
                            addUserItems(temp, qunId, null);
                        } else {
                            addUserItems(temp, qunId, keyword);
                        }
                    }
                    // The first picked qun block is put at startIdx and takes the header type from
                    // the row there; each later picked block goes right after the previous one.
                    // Example: teams t1, t2, quns A then picked B with no keyword give t1, t2,
                    // A(3) and then t1, t2, B(3), A(4).
                    if (isSelectedQun(json.optLong("id"))) {
                        if (selected == 0) {
                            if (startIdx < items.size()) ((MixItem) items.get(startIdx)).type = 4;
                            ((MixItem) temp.get(0)).type = 3;
                            selected = startIdx;
                        }
                        items.addAll(selected, temp);
                        selected += temp.size();
                    } else {
                        items.addAll(temp);
                    }
                }
            }
        }
        // Finds the expanded qun's row by reference, since blocks may have moved, and stores its
        // position plus one.
        for (int i = 0; expanded != null && i < items.size(); i++) {
            if (items.get(i) == expanded) index = i + 1;
        }

        // An empty list with no keyword means there is nothing to choose; the toast text differs
        // for type 0 and the other types.
        if (items.size() == 0 && !T.isNotEmpty(keyword)) {
            AppUtils.showToast(getBaseContext(),
                    getString(R.string.XNW_QunAndMemberActivity_1)
                            + ((type == 0) ? getString(R.string.XNW_QunAndMemberActivity_2) : getString(R.string.XNW_QunAndMemberActivity_3))
                            + getString(R.string.XNW_QunAndMemberActivity_4), false);
        }
        if (adapter != null)
            adapter.resetPositions();

        // index is 1-based over all list rows, so index - 1 gives the row position of the expanded
        // qun; for example, the third row gives 2. It is -1 when the expanded qun is not
        // found or no qun was expanded before.
        return searchMemberMode ? index - 1 : -1;
    }

    private void reloadList() {
        try {
            // Keeps the expanded qun and the current search text; the adapter is null until
            // GetTeamListTask builds it, and the NullPointerException that follows is caught after
            // the rows have been rebuilt.
            filterMembers(currentId, searchText.getText().toString().trim());
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
        }
    }

    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);

        findViewById(R.id.cb_select_all).setVisibility(View.GONE);
        listView = findViewById(R.id.lv_qun);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        View closeBtn = findViewById(R.id.btn_qun_close);
        closeBtn.setOnClickListener(this);
        TouchUtil.setTouchEffect(closeBtn);

        searchText = findViewById(R.id.et_search_text);
        searchText.setOnClickListener(this);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前执行
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变之后执行
                String keyword = s.toString().trim();
                // Clearing the text always returns to no search and rebuilds the full list with
                // the same qun still expanded.
                if (keyword.length() == 0) {
                    searchMode = SMODE_OFF;
                    filterMembers(currentId, keyword);
                } else {
                    if (searchMode == SMODE_OFF) {
                        // The mode is chosen only on the first typed character: with no qun
                        // expanded it searches teams and quns, otherwise it searches inside the
                        // expanded qun.
                        searchMode = currentId < 0 ? SMODE_ALL_MEMBERS : SMODE_CUR_QUN_MEMBERS;
                    }
                    switch (searchMode) {
                        case SMODE_ALL_MEMBERS:
                            // Passing -1 also sets currentId to -1, so any expanded qun collapses
                            // while this search runs.
                            filterMembers(-1, keyword);
                            break;
                        case SMODE_CUR_QUN_MEMBERS:
                            // Replaces the whole list with the matching members of currentId, with
                            // no team or qun rows.
                            items.clear();
                            addUserItems(items, currentId, keyword);
                            if (adapter != null) adapter.resetPositions();
                            break;
                    }
                }
                notifyAdapter();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时执行
            }
        });
    }

    /*
     * 选中组中的成员
     */
    private void selectQunMembers(long qid) {
        // Marks in UserSelector the receivers saved in the first team whose id is qid, then
        // rebuilds the list so the marks show; null team entries throw NullPointerException, which
        // is caught.
        for (Object obj : teamList) {
            try {
                JSONObject jso = (JSONObject) obj;
                if (jso.optLong("id") == qid) {
                    List<QunWithSelectedMember> receivers = QunWithSelectedMember.fromJson(jso.optString("receiver"));
                    for (QunWithSelectedMember r : receivers) {
                        long id = r.qunId;
                        // A receiver with a non-empty uid list checks those members one by one,
                        // skipping ids of 0 or less, unless its whole qun is already checked; a
                        // receiver without uids checks the whole qun.
                        if (T.isNonEmptyLongArray(r.uidList) && !UserSelector.getInstance().isAllChecked(id)) {
                            for (long userId : r.uidList) {
                                if (userId > 0)
                                    UserSelector.getInstance().checkMember(id, userId);
                            }
                        } else
                            UserSelector.getInstance().checkQun(id);
                    }
                    reloadList();
                    break;
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * 为搜索界面学生qun_id
     *
     * @param keyword null 表示所有成员, 否则表示搜索界面成员
     */
    private void addUserItems(List items, long qid, String keyword) {
        // A null or empty keyword keeps every member; the keyword is upper-cased here so the
        // caller may pass it in any case.
        if (keyword != null) {
            keyword = keyword.toUpperCase(Locale.US);
        }
        int count = UserSelector.getInstance().getMemberCount(qid);
        for (int i = 0; i < count; i++) {
            // 5: 成员
            MixItem item = new MixItem(5,
                    UserSelector.getInstance().getMemberJson(qid, i));
            // 采用大写以免影响搜索结果
            if (item.pinyin != null) {
                item.pinyin = item.pinyin.toUpperCase(Locale.US);
            }
            if (!T.isNotEmpty(keyword) || (item.pinyin != null && item.pinyin.contains(keyword))) {
                // memberId on a member row holds the id of the qun it belongs to, taken from qid.
                item.memberId = qid;
                items.add(item);
            }
        }
    }

    /**
     * keywords must already be upper-case because only the team name is upper-cased here. Only the
     * team at index 0 becomes the type 1 header, so if it is filtered out no team row is a header.
     * A null team with a non-empty keyword throws NullPointerException, which is caught and ends
     * the loop.
     */
    private static void buildQunItems(List items,
                                      List teamList, String keywords) {
        if (teamList == null)
            return;
        try {
            for (int i = 0; i < teamList.size(); i++) {
                if (!T.isNotEmpty(keywords)
                        || ((JSONObject) teamList.get(i)).optString("name").toUpperCase(Locale.US).contains(keywords)) {
                    // 1: 分组列表头, 2: 分组
                    items.add(new MixItem(i == 0 ? 1 : 2, (JSONObject) teamList.get(i)));
                }
            }
        } catch (NullPointerException e) {
        }
    }

    private final class GetNoticeSubQunListTask extends CC.AsyncQueryTask {
        private final long qunId;

        public GetNoticeSubQunListTask(Context context, long qunId) {
            super(context, "");
            this.qunId = qunId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Asks the server for the qun tree under the school qun from the Intent; on success
            // the list is rebuilt from current data.
            final String jsData = WeiBoData.queryQunById(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_qun_tree", qunId + "");
            return get(jsData);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
                reloadList();
            }
        }
    }

    public static final class CTYPE {//class type
    }

    private void loadQunsForType() {
        // Types 0 and 1 load their quns once and keep them; any other type, including 2, sets
        // qunList to null, so no qun rows are shown.
        switch (type) {
            case 0:
                if (qunList == null)
                    qunList = QunsContentProvider.getWritedNoticeQuns(this, AppUtils.getCurrentUid());
                break;
            case 1: {
                if (qunList == null)
                    qunList = QunsContentProvider.getWritedHomeworkQuns(this, AppUtils.getCurrentUid());
            }
            break;
            default:
                qunList = null;
                break;
        }
    }

    /**
     * 查询组列表数据
     */
    private final class GetTeamListTask extends CC.GetArrayTask {
        // 0= notice
        // 1= work

        private final int type;

        public GetTeamListTask(Context context, int type) {
            super(context, null);
            this.type = type;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // For type 2 no endpoint is chosen and js stays null. Types 0 and 1 ask for page "1"
            // with "50" groups.
            String js = null;
            switch (type) {
                case 0: {
                    js = WeiBoData.listQunPage(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_notify_receiver_group", "1", "50");
                }
                break;
                case 1: {
                    js = WeiBoData.listQunPage(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_work_receiver_group", "1", "50");
                }
                break;
                default:
                    break;
            }
            return parseArray(js, "group_list");
        }

        @Override
        protected void onPostExecute(JSONArray array) {
            super.onPostExecute(array);
            teamList = CqObjectUtils.toJsonObjectList(array);
            // For type 2 a null placeholder takes index 0, so it gets the type 1 header slot in
            // buildQunItems.
            if (type == 2) {
                teamList.add(0, null);
            }
            createAdapter();
            reloadList();
        }
    }

    private void createAdapter() {
        // Created once, only after the team list has loaded; until then notifyAdapter does nothing
        // and reloadList only rebuilds rows.
        if (adapter == null) {
            adapter = new FolderQunAdapter(this, sourceItems, items,
                    UserSelector.getInstance());
            listView.setAdapter(adapter);
        }
    }

    /**
     * 查询全部班级数据
     */
    private final class InitTask extends CC.AsyncQueryTask {
        public InitTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread: loads quns, refreshes member lists when any are missing,
            // then resets UserSelector to the caller's picks.
            loadQunsForType();
            if (!allQunsHaveMembers()) {
                DbQunMember.updateAllQunFansList(
                        AppUtils.getCurrentUid(), qunList);
            }
            // Clears every earlier pick so the page starts from the caller's list alone.
            UserSelector.getInstance().clearAll();
            if (T.isNonEmptyArrayList(selectedMembers)) {
                for (QunWithSelectedMember qun : selectedMembers) {
                    // Entries with a negative qun id are not marked.
                    if (qun.qunId < 0)
                        continue;
                    // A null uid list means the whole qun was picked; otherwise only the listed
                    // members are checked.
                    if (qun.uidList != null) {
                        for (long uid : qun.uidList) {
                            UserSelector.getInstance().checkMember(qun.qunId, uid);
                        }
                    } else {
                        UserSelector.getInstance().checkQun(qun.qunId);
                    }
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            new GetTeamListTask(QunAndMemberActivity.this, type).execute();
        }
    }

    /**
     * True when there are no quns or every qun with id above 1 has at least one member in
     * UserSelector; ids of 1 or less are skipped, and a qun without a readable "id" is skipped
     * too.
     */
    private boolean allQunsHaveMembers() {
        if (!T.isNonEmptyList(qunList)) {
            return true;
        }
        for (Object qun : qunList) {
            try {
                JSONObject jsQun = (JSONObject) qun;
                long qunId = jsQun.getLong("id");
                if (qunId <= 1)
                    continue;
                if (UserSelector.getInstance().getMemberCount(qunId) <= 0) {
                    return false;
                }
            } catch (JSONException e) {
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // At least one selected user is needed before a result is returned; otherwise a
                // toast is shown and the page stays open.
                if (UserSelector.getInstance().getSelectedUserCount() == 0) {
                    AppUtils.showToast(this, getString(R.string.XNW_QunAndMemberActivity_5), false);
                    return;
                }
                Intent intent = new Intent();
                // Returns UserSelector's selected quns under the same "selected" key that onCreate
                // reads.
                intent.putParcelableArrayListExtra("selected", UserSelector.getInstance().getSelectedQuns());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_qun_close:
                // Emptying the text fires afterTextChanged, which turns search off and rebuilds
                // the full list.
                searchText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_quns_and_members_page);
        HomeDataManager.syncHomeData(this, AppUtils.getCurrentUid());
        // Any value other than "notice" or "school_notice", including a missing one, gives type 1.
        String typestr = getIntent().getStringExtra("type");
        if ("notice".equals(typestr)) {
            type = 0;
        } else if ("school_notice".equals(typestr)) {
            type = 2;
            // The school qun id defaults to 0 when the extra is missing; its tree request starts
            // at once, alongside InitTask.
            qunId = getIntent().getLongExtra("qunid", 0);
            new GetNoticeSubQunListTask(this, qunId).execute();
        } else {
            type = 1;
        }

        // Needs the content view set above, and has to run before any task result arrives so
        // searchText and listView exist.
        initView();
        if (receiver == null)
            receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_MEMBER_LIST);
        registerReceiver(receiver, filter);

        // Read before InitTask starts because InitTask uses it to mark the earlier picks.
        selectedMembers = getIntent().getParcelableArrayListExtra("selected");
        new InitTask(QunAndMemberActivity.this).execute();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getItem may give null, for example for a header or footer position, in which case the
        // click is ignored.
        MixItem o = (MixItem) adapter.getItem(position);
        if (o == null)
            return;
        switch (o.type) {
            case 5: {
                FolderQunAdapter.ViewHolder holder = (FolderQunAdapter.ViewHolder) view.getTag();
                int curState = holder.selectView.getState();
                // A member click toggles the row's check state: 0 becomes 2 and any other state
                // becomes 0.
                holder.selectView.setState(curState == 0 ? 2 : 0);
            }
            break;
            case 2:
            case 1: {
                // Team rows carry their team id in memberId, so a click marks that team's saved
                // receivers.
                selectQunMembers(o.memberId);
            }
            break;
            case 4:
            case 3: {
                // 获取下一项
                MixItem lastItem = null;
                // The next row shows whether this qun is expanded; the last row has no next row
                // and is always expanded.
                if (position < adapter.getCount() - 1) lastItem = (MixItem) adapter.getItem(position + 1);

                int pos;
                if (lastItem == null) {
                    pos = filterMembers(o.memberId, searchText.getText().toString().trim());
                } else {
                    // If the next row is a member or a team row, all quns collapse; otherwise this
                    // qun expands, which also collapses any other qun.
                    switch (lastItem.type) {
                        case 2:
                        case 5:
                            pos = filterMembers(-1, searchText.getText().toString().trim());
                            break;
                        default:
                            pos = filterMembers(o.memberId, searchText.getText().toString().trim());
                            break;
                    }
                }
                adapter.notifyDataSetChanged();
                T.logDebug("pos=" + pos);
                // Scrolls only to a positive position; 0 and negative results leave the scroll
                // where it is.
                if (pos > 0)
                    listView.setSelection(pos);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MixItem o = (MixItem) adapter.getItem(position);
        if (o == null)
            return false;

        // A long press on a team row offers to delete that team; other rows do nothing.
        switch (o.type) {
            case 2:
            case 1: {
                showDeleteDialog(o.memberId);
            }
            break;
            default:
                break;
        }
        // Returns true for every non-null row, so the long press never also counts as a click.
        return true;
    }
}

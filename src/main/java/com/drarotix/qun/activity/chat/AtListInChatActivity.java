/*
 * Lets the user pick a member of the group named by the "qid" extra, and returns that member's
 * display name in the "account" result extra. A background AtListTask reads the members from the
 * database, drops the current user and sorts them by pinyin. Its result is merged with a cached
 * list of recently picked members, which is shown ahead of the full list. Typing filters the
 * member list instead and offers an "@text" row for a typed account. Each pick moves the member to
 * the front of the recent list, and onDestroy writes that list back to the cache.
 */
package com.drarotix.qun.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.NickAccountPinYinComparator;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class AtListInChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private String qid;
    private TextView friendFakeView;
    /**
     * Recently picked members, most recent first, held as objects from the member list after a
     * load; package-private so the adapter can place them at the top and mark them '*'.
     */
    final List nearMembers = new ArrayList();
    /**
     * Group members sorted by pinyin, without the current user; replaced only by a non-empty task
     * result.
     */
    private final List qunMembers = new ArrayList();
    /**
     * Rows the adapter shows; the adapter holds this same list object, so it is refilled in place
     * and never reassigned.
     */
    private final List displayList = new ArrayList();
    private ListView listView;
    private SideBar sideBar;
    private TextView letterOverlay;
    private MyReceiver receiver;
    private WindowManager windowManager;
    private EditText searchEdit;
    /**
     * Current search text, read by the adapter for headers and sections; null until the first
     * edit.
     */
    String searchText;
    private TextView atAccountView;
    private XnwProgressDialog progressDialog;
    private AtListInChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atlistpage);
        // Shown by AtListTask before each load and dismissed after it.
        progressDialog = new XnwProgressDialog(this, "");
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Intent intent = this.getIntent();
        this.qid = intent.getStringExtra("qid");
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        // Registered before the first load, so a member-change broadcast that arrives during
        // loading can still trigger a reload.
        IntentFilter intent_Filter = new IntentFilter(Constants.ACTION_QUN_MEMBER_CHANGED);
        this.registerReceiver(receiver, intent_Filter);

        initView();
        loadMembers();
    }

    private void initView() {
        RelativeLayout rl_to_choose_qun = this.findViewById(R.id.rl_to_choose_qun);
        rl_to_choose_qun.setVisibility(View.GONE);
        Button btn_chosefriend = this.findViewById(R.id.btn_chosefriend);
        btn_chosefriend.setOnClickListener(this);

        atAccountView = this.findViewById(R.id.tv_at_account);
        atAccountView.setOnClickListener(this);
        // Hidden until the search box has text.
        atAccountView.setVisibility(View.GONE);

        friendFakeView = this.findViewById(R.id.tv_friend_fake);
        listView = this.findViewById(R.id.lv_qunfriend);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        listView.setOnItemClickListener(this);

        sideBar = this.findViewById(R.id.sideBar);
        // Posted so it runs after layout, when the list has a height; integer division, e.g. a
        // 1080 px list passes 40.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int height = listView.getHeight();
                sideBar.setListView(listView, height / 27);
            }
        });

        //创建适配器对象
        adapter = new AtListInChatAdapter(this, displayList);
        //为ListView设置适配器
        listView.setAdapter(adapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        letterOverlay = (TextView) inflater.inflate(R.layout.qun_friend_dialog, null);
        // The overlay is its own window that takes neither touches nor focus, so input still
        // reaches the activity below; the side bar writes letters into it.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Added straight to the window manager, so onDestroy must remove it explicitly; it starts
        // invisible.
        windowManager.addView(letterOverlay, param);
        sideBar.setTextView(letterOverlay);
        letterOverlay.setVisibility(View.INVISIBLE);

        searchText = null;
        searchEdit = this.findViewById(R.id.et_search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                // Non-empty text shows the "@text" row and hides the side bar; empty text restores
                // both.
                if (T.isNotEmpty(searchText)) {
                    String atText = getString(R.string.at_str);
                    atAccountView.setText(atText + searchText);
                    atAccountView.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    atAccountView.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                }
                // Every edit rebuilds displayList from the current text.
                refreshList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        Button btnClose = this.findViewById(R.id.btn_qun_close);
        btnClose.setOnClickListener(this);
        TouchUtil.applyTouchEffect(btnClose);
    }

    private void refreshList() {
        // While searching, only group members are searched, and the recent block is not shown.
        if (T.isNotEmpty(searchText)) {
            List indices = new ArrayList();
            CqObjectUtils.filterIndicesAuto(indices, qunMembers, searchText);
            displayList.clear();
            for (Object o2 : indices) {
                int index = (Integer) o2;
                // CqObjectUtils returns indices into qunMembers; out-of-range ones are skipped
                // rather than thrown on.
                if (index >= 0 && index < qunMembers.size()) {
                    displayList.add(qunMembers.get(index));
                }
            }
        } else {
            // Without search, recent members come first and then every member, so a recent member
            // appears twice.
            displayList.clear();
            displayList.addAll(nearMembers);
            displayList.addAll(qunMembers);
        }
        adapter.notifyDataSetChanged();
    }

    private char getSectionLetter(int position) {
        return AtListInChatAdapter.getPinyinInitial((JSONObject) adapter.getItem(position));
    }

    private void loadMembers() {
        qunMembers.clear();
        // Long.valueOf throws NumberFormatException if the "qid" extra is missing or not a number.
        AtListTask task = new AtListTask(this, Long.valueOf(qid));
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Recent members are saved first, so picks made in this session persist.
        saveNearMembers();
        windowManager.removeViewImmediate(letterOverlay);
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * The parameter is the task's new list, which shadows the qunMembers field. Cached entries are
     * swapped for the matching member objects by "id", keeping the cached order, and entries with
     * no match are dropped; e.g. cached ids 7, 3, 9 against members 3 and 7 give [member 7, member
     * 3].
     */
    private void updateNearMembers(List qunMembers) {
        String key = CacheData.buildPath(qid, "atnearinchat.json");
        String nearList = CacheData.readCache(AppUtils.getLoginUid(), key);
        if (T.isNotEmpty(nearList)) {
            try {
                JSONArray array = new JSONArray(nearList);
                // An empty, missing or unparsable cache leaves nearMembers as it was.
                if (T.isNonEmptyJsonArray(array)) {
                    nearMembers.clear();
                    CqObjectUtils.addJsonObjects(nearMembers, array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (nearMembers.size() == 0) {
            return;
        }
        // With no members to match against, the cached entries stay as read.
        if (qunMembers.isEmpty()) {
            return;
        }
        List arrList = new ArrayList();

        for (Object o : nearMembers) {
            JSONObject near = (JSONObject) o;
            long idInner = SJ.getLong(near, "id");
            // The first member with a matching id wins.
            for (Object o2 : qunMembers) {
                JSONObject jsonObj = (JSONObject) o2;
                long id = SJ.getLong(jsonObj, "id");
                if (idInner == id) {
                    arrList.add(jsonObj);
                    break;
                }
            }
        }
        nearMembers.clear();
        nearMembers.addAll(arrList);
    }

    private void saveNearMembers() {
        String key = CacheData.buildPath(qid, "atnearinchat.json");
        // ArrayList.toString of JSONObjects yields text like "[{...}, {...}]", which
        // updateNearMembers parses back with JSONArray.
        CacheData.writeCache(AppUtils.getLoginUid(), key, nearMembers.toString());
    }

    /**
     * Recent entries are matched by "account". The chosen member always ends up at index 0 before
     * the result is returned.
     */
    private void selectMember(JSONObject jsonObj) {
        String account = jsonObj.optString("account");
        int size = nearMembers.size();
        int localIndex = -1;
        for (int i = 0; i < size; i++) {
            JSONObject near = (JSONObject) nearMembers.get(i);
            String nearAccount = near.optString("account");
            if (account.equals(nearAccount)) {
                localIndex = i;
                break;
            }
        }

        if (localIndex < 0) {
            // A member not yet recent evicts the last entry once ten or more are held; e.g. ten
            // become nine, then the insert below brings the count back to ten.
            if (size >= 10) {
                nearMembers.remove(size - 1);
            }
        } else {
            String icon = jsonObj.optString("icon");
            // An already-recent pick without an icon, such as the typed "@" entry, copies id,
            // names, icon and pinyin from the group member with the same account.
            if (!T.isNotEmpty(icon)) {
                for (int i = 0; i < qunMembers.size(); i++) {
                    JSONObject near = (JSONObject) qunMembers.get(i);
                    String nearAccount = near.optString("account");
                    if (account.equals(nearAccount)) {
                        try {
                            jsonObj.put("id", near.optString("id"));
                            jsonObj.put("nickname", near.optString("nickname"));
                            jsonObj.put("nick", near.optString("nick"));
                            jsonObj.put("icon", near.optString("icon"));
                            jsonObj.put("pinyin", near.optString("pinyin"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            // The old copy is removed so the member appears only once.
            nearMembers.remove(localIndex);
        }
        nearMembers.add(0, jsonObj);
        Intent intent = new Intent();
        // The result carries the display name, not the raw account, under the "account" key.
        intent.putExtra("account", DisplayNameUtil.getDisplayName(jsonObj));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void sortByPinyin(final List list) {
        // Sorts in place through an array copy; lists that T.isNonEmptyList rejects are left as
        // they are.
        if (T.isNonEmptyList(list)) {
            Object[] friendList = list.toArray();
            // 根据Pinyin升序排列
            Arrays.sort(friendList, new NickAccountPinYinComparator(true));
            list.clear();
            int i;
            for (i = 0; i < friendList.length; i++) {
                JSONObject item = (JSONObject) friendList[i];
                list.add(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_at_account: {
                // Builds an entry from the "@text" row so an account not in the list can be
                // picked; a leading "@" is stripped if present.
                try {
                    JSONObject jsonObj = new JSONObject();
                    String atAccount = (String) atAccountView.getText();
                    if (atAccount.startsWith("@")) {
                        atAccount = atAccount.substring(1);
                    }
                    jsonObj.put("nickname", atAccount);
                    jsonObj.put("account", atAccount);
                    jsonObj.put("icon", "");
                    jsonObj.put("pinyin", "");
                    selectMember(jsonObj);
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.btn_qun_close:
                // Clearing the box fires afterTextChanged, which restores the full list.
                searchEdit.setText("");
                break;
            case R.id.btn_chosefriend: {
                // Reloads the members from the database.
                AtListTask task = new AtListTask(this, Long.valueOf(qid));
                task.execute();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Guards against positions outside the current displayList.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        JSONObject jsonObj = (JSONObject) adapter.getItem(position);
        if (null == jsonObj) {
            return;
        }
        selectMember(jsonObj);
    }

    /**
     * Reloads only on the first member-change broadcast; the reloaded flag ignores every later one
     * for this activity's life.
     */
    private final class MyReceiver extends BroadcastReceiver {
        private boolean reloaded;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!Constants.ACTION_QUN_MEMBER_CHANGED.equals(action)) {
                return;
            }
            if (reloaded) {
                return;
            }
            reloaded = true;

            AtListTask task = new AtListTask(AtListInChatActivity.this, Long.valueOf(qid));
            task.execute();
        }
    }

    /**
     * Sets the floating header for the top visible row: a search label while searching, the recent
     * label inside the recent block, otherwise that row's pinyin initial. The adapter calls this
     * from each getView.
     */
    void updateFriendFakeText() {
        int topItmPosition = listView.getFirstVisiblePosition();
        if (T.isNotEmpty(searchText)) {
            String text = getString(R.string.XNW_AtListActivity_1);
            friendFakeView.setText(text);
        } else if (topItmPosition < nearMembers.size()) {
            String alwayAt = getString(R.string.XNW_AtListActivity_2);
            friendFakeView.setText(alwayAt);
        } else {
            char topLetter = getSectionLetter(topItmPosition);
            friendFakeView.setText(String.valueOf(topLetter));
        }
    }

    /**
     * Loads this group's members off the main thread, with the progress dialog shown for the
     * length of the load.
     */
    private final class AtListTask extends CC.GetListTask {
        private final long qunId;

        AtListTask(Context context, long _qunId) {
            super(context, "");
            qunId = _qunId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected List doInBackground(Integer... params) {
            try {
                String jsonArr = null;
                List jsonList = DbQunMember.getMemberList(context, AppUtils.getCurrentUid(), qunId, jsonArr);
                if (T.isNonEmptyList(jsonList)) {
                    long selfId = AppUtils.getCurrentUid();

                    // Drops the first entry whose "id", or "gid" when the id is negative, equals
                    // the current user; only that one entry is removed.
                    for (int i = 0; i < jsonList.size(); i++) {
                        JSONObject jsonObj = (JSONObject) jsonList.get(i);
                        if (T.isNonEmptyJsonObject(jsonObj)) {
                            long guid = jsonObj.optLong("id");
                            if (guid < 0) {
                                guid = jsonObj.optLong("gid");
                            }
                            if (guid == selfId) {
                                jsonList.remove(i);
                                break;
                            }
                        }
                    }
                }
                // Sorting runs on the background thread, so onPostExecute only copies the result.
                sortByPinyin(jsonList);
                return jsonList;
            } catch (NullPointerException e) {
                // A NullPointerException yields null, which onPostExecute treats as no new data.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List entityList) {
            super.onPostExecute(entityList);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (entityList != null) {
                // Recent members are matched against the new list before it replaces qunMembers;
                // an empty result keeps the old members but still refreshes the rows.
                updateNearMembers(entityList);
            }
            if (T.isNonEmptyList(entityList)) {
                qunMembers.clear();
                qunMembers.addAll(entityList);
            }
            refreshList();
        }
    }

}

/*
 * Lets a member pick other group members from a sorted, searchable list and then remove them, hand
 * over the head-teacher role or hand over group ownership, depending on the "action" intent extra.
 * On start a background thread loads the cached member list, filters it for that action and shows
 * it. It then pages through the server list 90 members at a time; once a page comes back empty,
 * the listener filters the full list, writes it back to the cache and refreshes the adapter. The
 * member list is shared by that thread, the network callbacks and the adapter's filter, which lock
 * on the listener object. Checkbox changes collect ids, and the top action button confirms through
 * a dialog and runs the matching server task, which closes the screen on success.
 */
package com.drarotix.qun.activity.qun;

import android.text.TextUtils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.QunMemberRemoveTask;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InflateParams is suppressed because the rows, the letter overlay and the remove dialog are
 * inflated with a null parent.
 */
@SuppressLint("InflateParams")
public final class KickAndChangeMasterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the window manager that the floating letter view was added to; onDestroy needs it
     * again to remove that view.
     */
    private WindowManager windowManager;
    private TextView letterView;
    private ListView mListView;
    private TextView tv_action_qun;
    private SideBar sideBar;
    /**
     * What the adapter shows. refreshFilter refills it from members under the listener lock, so
     * the list on screen stays as it was while members is rebuilt page by page.
     */
    private final ArrayList<JSONObject> filteredMembers = new ArrayList();
    /** The member search text; empty shows every member. */
    private String searchText = "";

    /**
     * Ids of checked members. Remove mode allows several, the two transfer modes keep at most one,
     * and the confirm dialogs use the first.
     */
    private ArrayList<Long> selectedIds = new ArrayList();
    private EditText et_search;
    private FriendAdapter adapter;
    private Intent intent;
    private String qunId;
    /**
     * Full member list: filled from the cache, cleared when the first server page arrives, then
     * grown page by page and filtered in place once paging ends.
     */
    private ArrayList<JSONObject> members;
    /**
     * Number of non-empty pages appended so far; the next request asks for pageNo + 1. For
     * example, after pages 1 and 2 it is 2, and page 3 is fetched next.
     */
    private int pageNo;
    private XnwProgressDialog xnwProgressDialog;
    /**
     * Roles of checked members, added alongside selectedIds. They are read only in remove mode for
     * school classes, to decide the removal flag.
     */
    private final ArrayList selectedRoles = new ArrayList();
    private boolean isSchoolClass;
    /**
     * Written by the background callback and read on the UI thread, hence volatile. It starts true
     * and is false while pages keep arriving non-empty.
     */
    private volatile boolean noMoreData = true;

    /**
     * Section letter of a member: the first uppercase pinyin letter of its nickname, used for the
     * row headers and the section lookups.
     */
    private String toPage(JSONObject json) {
        return PingYinUtil.getFirstUpper(json.optString("nickname"));
    }

    private void initData() {
        // Head-teacher transfer keeps only the members that pass filterByRole; every other action
        // uses filterNonOwners.
        final boolean isMaster = Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"));
        if (xnwProgressDialog != null) {
            xnwProgressDialog.show();
        }
        // Reading and parsing the cache file run off the UI thread; the adapter is touched only in
        // the runOnUiThread block that follows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache file name is built from the current gid and the group id, the same
                // name onSuccessInBackground writes to.
                String userlist = CacheData.readCache(AppUtils.getGid(), "qunmember" + qunId + ".json");
                members.clear();
                try {
                    List<JSONObject> list = null;
                    if (isMaster) {
                        list = parseUserList(userlist);
                        members.addAll(list);
                        filterByRole(members);
                    } else {
                        list = parseUserList(userlist);
                        members.addAll(list);
                        filterNonOwners(members);
                    }
                } catch (Exception e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshFilter();
                        adapter.notifyDataSetChanged();

                        // Paging starts only after the cached list is in place, so appendMembers
                        // on the first page clears those entries instead of racing with this
                        // thread.
                        requestMemberPage(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the cached user_list entries. A missing cache or an empty array gives an empty list;
     * a non-zero errcode or a parse error gives null.
     */
    private List<JSONObject> parseUserList(String userlist) {
        final List<JSONObject> userList = new ArrayList<>();
        try {
            if (ValueUtil.isNotEmpty(userlist)) {
                JSONObject json = new JSONObject(userlist);
                // getInt throws when errcode is missing, which lands in the catch and returns
                // null.
                if (json.getInt("errcode") == 0) {
                    JSONArray json2List = json.getJSONArray("user_list");

                    if (ValueUtil.isNotEmptyArray(json2List)) {
                        for (int i = 0; i < json2List.length(); i++) {
                            JSONObject object = json2List.getJSONObject(i);
                            userList.add(object);
                        }
                    } else {
                        // The toast is posted to the UI thread because this parsing runs on the
                        // loader thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(KickAndChangeMasterActivity.this, getString(R.string.XNW_GroupMemberActivity_6), Toast.LENGTH_SHORT).show();
                            }
                        });
                        AppUtils.log("Qun", "err json2List.getJSONArray(user_list) " + userlist);
                    }
                } else {
                    final String errorMsg = json.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(KickAndChangeMasterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
            } else {
                AppUtils.log("Qun", "json2List jsonData=null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userList;
    }

    /**
     * On the first server page, drops the entries loaded from the cache so the pages that follow
     * rebuild the list without duplicates.
     */
    private void clearIfFirstPage() {
        if (pageNo == 0 && ValueUtil.isNotEmptyCollection(members)) {

            members.clear();
        }
    }

    /**
     * Removal task that closes this screen when the server returns 0; any other result leaves it
     * open with the selection unchanged.
     */
    private final class DelUserTask extends QunMemberRemoveTask {
        public DelUserTask(String qunId, String kickedId, int flag) {
            super(KickAndChangeMasterActivity.this, qunId, kickedId, isSchoolClass, flag);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                finish();
            }
        }
    }

    /**
     * kickedId is a space-separated id list such as "12 34 ". flag decides whether the extra
     * checkbox row appears. The row's Boolean tag, not its visibility, becomes the value sent to
     * the task.
     */
    private void showRemoveDialog(final String kickedId, int flag) {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogView = inflater.inflate(R.layout.alert_dialog_layout_with_checkbox, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 80% of the screen wide; for example, 1080 px gives 864 px.
        layoutParams.width = Double.valueOf(ScreenUtils.getScreenWidth(this) * 0.80).intValue();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.show();

        final LinearLayout llayout_choose = dialogView.findViewById(R.id.llayout_choose);
        final ImageView iv_choose = dialogView.findViewById(R.id.iv_choose);
        Button negativeButton = dialogView.findViewById(R.id.negative_btn);
        Button positiveButton = dialogView.findViewById(R.id.positive_btn);
        // The tag starts true, so a hidden row still sends 1.
        llayout_choose.setTag(true);
        iv_choose.setSelected(true);
        // The checkbox row appears only for a school class where a selected member had role 2.
        if (isSchoolClass) {
            if (1 == flag) {
                llayout_choose.setVisibility(View.VISIBLE);
            } else {
                llayout_choose.setVisibility(View.GONE);
            }
        } else {
            llayout_choose.setVisibility(View.GONE);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // trim removes the trailing space left by the id join in onClick, so "12 34 "
                // becomes "12 34".
                new DelUserTask(qunId, kickedId.trim(), (Boolean) llayout_choose.getTag() ? 1 : 0).execute();
                dialog.dismiss();
            }
        });
        llayout_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag and the icon are toggled together, so what the user sees matches what
                // the positive button sends.
                if ((Boolean) llayout_choose.getTag()) {
                    iv_choose.setSelected(false);
                    llayout_choose.setTag(false);
                } else {
                    iv_choose.setSelected(true);
                    llayout_choose.setTag(true);
                }
            }
        });

    }

    /**
     * Sorts by nickname pinyin, then keeps every valid member except the current user (matched on
     * gid) and any whose identity is "owner". Members without an identity are kept. The given list
     * is changed in place, through an array copy.
     */
    private void filterNonOwners(List<JSONObject> members) {
        if (ValueUtil.isNotEmptyList(members)) {
            Object[] newList = members.toArray();
            Arrays.sort(newList, new PinyinComparator("nickname"));
            members.clear();
            for (Object user : newList) {
                JSONObject userinfo = (JSONObject) user;
                if (ValueUtil.isValidObject(userinfo)) {
                    if (userinfo.optLong("gid") != AppUtils.getGid()) {
                        String identity = userinfo.optString("identity");
                        if (ValueUtil.isNotEmpty(identity)) {
                            if (!"owner".equals(identity)) {
                                members.add(userinfo);
                            }
                        } else {
                            members.add(userinfo);
                        }
                    }
                }

            }
        }
    }

    /**
     * Uses the same sort and self-exclusion as filterNonOwners, but keeps only members whose role
     * from QunMemberUtil is 1.
     */
    private void filterByRole(List<JSONObject> members) {
        if (ValueUtil.isNotEmptyList(members)) {
            Object[] newList = members.toArray();
            Arrays.sort(newList, new PinyinComparator("nickname"));
            members.clear();
            for (Object user : newList) {
                JSONObject userinfo = (JSONObject) user;
                if (ValueUtil.isValidObject(userinfo)) {
                    if (userinfo.optLong("gid") != AppUtils.getGid()) {
                        Integer role = QunMemberUtil.getMemberRole(userinfo);
                        if (1 == role) {
                            members.add(userinfo);
                        }
                    }
                }

            }
        }
    }

    /**
     * Called for each server page. It increments pageNo first and undoes that when the page is
     * empty, so pageNo counts only non-empty pages and an empty page ends the chain. For example,
     * 200 members at 90 per page arrive as 90, 90, 20 and then an empty fourth page, leaving
     * pageNo at 3.
     */
    private void appendMembers(JSONObject json) {
        try {
            clearIfFirstPage();
            pageNo++;
            JSONArray list = json.optJSONArray("user_list");
            if (ValueUtil.isNotEmptyArray(list)) {
                noMoreData = false;
                for (int i = 0, len = list.length(); i < len; i++) {
                    members.add(list.optJSONObject(i));
                }
            } else {
                pageNo--;
                noMoreData = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared listener for all page requests. Its synchronized methods and refreshFilter lock on
     * this object, so the filter never reads members while a page is appended or the list is
     * filtered.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public synchronized void onFailedInUiThread(JSONObject data, int xnwErrCode, String msg) {
            super.onFailedInUiThread(data, xnwErrCode, msg);

            // Marking no more data on failure ends the paging chain; members keeps whatever pages
            // arrived, filtered as on success but not cached.
            noMoreData = true;
            if (Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"))) {
                filterByRole(members);
            } else {
                filterNonOwners(members);
            }
            adapter.refreshFilter();
            adapter.notifyDataSetChanged();
            // The progress dialog shown by initData is dismissed on failure as well.
            if (xnwProgressDialog != null && xnwProgressDialog.isShowing()) {
                xnwProgressDialog.dismiss();
            }
        }

        // Runs off the UI thread. Filtering and caching wait for the last page, so while pages are
        // still arriving, members stays unsorted and unfiltered.
        @Override
        public synchronized void onSuccessInBackground(JSONObject data) {

            appendMembers(data);
            if (noMoreData) {
                if (Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"))) {
                    filterByRole(members);
                } else {
                    filterNonOwners(members);
                }
                // Writes the same errcode and user_list shape that parseUserList reads, so the
                // next visit starts with this filtered list.
                if (ValueUtil.isNotEmptyCollection(members)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("errcode", 0);
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < members.size(); i++) {
                            array.put(members.get(i));
                        }
                        object.put("user_list", array);
                        CacheData.writeCache(AppUtils.getGid(), "qunmember" + qunId + ".json", object.toString());
                    } catch (JSONException e) {

                    }
                } else {
                    AppUtils.log("jk", "qunMember__");
                }
            }
        }

        // pageNo is 0 here only when the first page was empty, which also sets noMoreData. In
        // effect the adapter is refreshed once, after the last page.
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (0 == pageNo || noMoreData) {
                adapter.refreshFilter();
                adapter.notifyDataSetChanged();

            }
            // Each success requests the next page, so paging runs until an empty page or a
            // failure.
            if (!noMoreData) {
                requestMemberPage(false);
            } else {
                if (xnwProgressDialog != null && xnwProgressDialog.isShowing()) {
                    xnwProgressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kick_changmaster);
        // members must exist before initView builds the adapter on it.
        members = new ArrayList<>();
        xnwProgressDialog = new XnwProgressDialog(this, "");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Views added through WindowManager are not removed along with the activity, so the letter
        // view is removed here. It is null when initView returned early.
        if (letterView != null) {
            windowManager.removeView(letterView);
        }
        super.onDestroy();
    }

    private void initView() {
        // Without an intent there is no action or group id, so the screen closes before any view
        // is wired.
        intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        qunId = intent.getStringExtra("qunid");
        isSchoolClass = intent.getBooleanExtra("isSchoolClass", false);
        TextView title = findViewById(R.id.tv_title_top);
        tv_action_qun = findViewById(R.id.tv_action);
        tv_action_qun.setOnClickListener(this);
        et_search = findViewById(R.id.et_search_text);
        mListView = findViewById(R.id.lv_friend);
        mListView.setOnItemClickListener(this);

        // The action extra doubles as the title; remove mode replaces it with its own title.
        title.setText(intent.getStringExtra("action"));
        if (getString(R.string.XNW_GroupMemberManagerActivity_2).equals(intent.getStringExtra("action"))) {
            title.setText(R.string.str_auto_0431);
            tv_action_qun.setText(getString(R.string.str_ok));
        } else if (Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"))) {
            tv_action_qun.setText(R.string.str_ok);
        } else {
            tv_action_qun.setText(getResources().getString(R.string.str_ok));
        }

        // Sets the button's initial look, since nothing is selected yet.
        updateActionButton();
        sideBar = findViewById(R.id.sideBar_right);
        // Posted so the list has been laid out and getHeight is non-zero. The height is split into
        // 29 slots; for example, 870 px gives 30 px each.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int width = mListView.getHeight();
                sideBar.setListView(mListView, width / 29);
            }
        });
        adapter = new FriendAdapter(this, filteredMembers, members);
        mListView.setAdapter(adapter);
        // 显示字母的浮动组件
        TextView dialog = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        dialog.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the letter overlay never takes input from the list
        // beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, -3);

        windowManager.addView(dialog, lp);
        letterView = dialog;
        sideBar.setTextView(dialog);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces don't affect the match; an empty result shows
                // every member.
                searchText = s.toString().trim();
                adapter.refreshFilter();
                adapter.notifyDataSetChanged();
            }
        });
        Button close_btn = findViewById(R.id.btn_qun_close);
        close_btn.setOnClickListener(this);
        TouchUtil.setTouchEffect(close_btn);
        // Loading starts only after the adapter and views exist, because the loader thread posts
        // back to them.
        initData();
    }

    /**
     * Asks the user to confirm the head-teacher transfer to the first selected id and names that
     * member. The name stays empty if the id is not in members, and a later match overwrites an
     * earlier one.
     */
    private void confirmChangeClassMaster() {
        final long target = selectedIds.get(0);
        String user = "";
        for (JSONObject entity : members) {
            if (entity.optLong("id") == target) {
                user = DisplayNameUtil.getDisplayName(entity);
            }
        }
        MyAlertDialog.Builder dlg = new MyAlertDialog.Builder(this);

        String msg = getString(R.string.XNW_KickAndChangeMasterActivity_4) + user + getString(R.string.XNW_KickAndChangeMasterActivity_5);
        dlg.setMessage(msg);

        dlg.setPositiveButton(getString(R.string.XNW_KickAndChangeMasterActivity_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id reaches the task as a decimal string.
                new ChangeQunClassMasterTask(KickAndChangeMasterActivity.this, qunId, target + "").execute();
            }
        });
        dlg.setNegativeButton(getString(R.string.XNW_KickAndChangeMasterActivity_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dlg.build().showDialog();
    }

    /**
     * Same confirmation for the ownership transfer, with its own message and ChangeQunOwnerTask.
     */
    private void confirmChangeOwner() {
        MyAlertDialog.Builder dlg = new MyAlertDialog.Builder(this);
        final long target = selectedIds.get(0);
        String user = "";
        for (JSONObject entity : members) {
            if (entity.optLong("id") == target) {
                user = DisplayNameUtil.getDisplayName(entity);
            }
        }
        String msg = getString(R.string.XNW_KickAndChangeMasterActivity_1) + user;
        dlg.setMessage(msg);

        dlg.setPositiveButton(getString(R.string.XNW_KickAndChangeMasterActivity_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ChangeQunOwnerTask(KickAndChangeMasterActivity.this, qunId, target + "").execute();

            }
        });
        dlg.setNegativeButton(getString(R.string.XNW_KickAndChangeMasterActivity_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dlg.build().showDialog();
    }

    /**
     * A row tap flips its checkbox between 0 and 2, skipping the half-checked state 1, and then
     * refreshes the action button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder vh = (ViewHolder) view.getTag();
        int nstate = vh.cbSelect.getState() == 0 ? 2 : 0;
        vh.cbSelect.setState(nstate);
        updateActionButton();
    }

    private final class FriendAdapter extends FilteredAdapter implements SectionIndexer {

        private final Context context;

        private final List<JSONObject> filteredList;
        private final List<JSONObject> allList;

        /**
         * Shows filteredList (no index filter); refreshFilter refills it from all with the current
         * search text.
         */
        public FriendAdapter(Context context, List<JSONObject> filteredList, List<JSONObject> all) {
            this.context = context;
            this.filteredList = filteredList;
            allList = all;
            items = filteredList;
        }

        /**
         * Refills the shown list: every member while the search text is empty, else the members
         * whose pinyin, remark or nickname contains it (case-insensitive).
         */
        @SuppressWarnings("unchecked")
        void refreshFilter() {
            synchronized (workflowListener) {
                filteredList.clear();
                if (allList == null) {
                    return;
                }
                if (TextUtils.isEmpty(searchText)) {
                    filteredList.addAll(allList);
                } else {
                    filteredList.addAll(CqObjectUtils.filterByKeywords(allList,
                            new String[]{"pinyin", "remark", "nickname"}, searchText));
                }
            }
        }

        /**
         * Scans linearly for the first row whose letter code is at or past the section; for
         * example, section 'C' with rows A, B, D gives the D row. This matches the start of the
         * section only while rows are in letter order. Returns -1 when no row qualifies.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                try {
                    String pyString = toPage((JSONObject) getItem(i));
                    char firstChar = pyString.charAt(0);
                    if (firstChar >= section) {
                        return i;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        /**
         * Returns the row's letter as its char code, or -1 if the row can't be read.
         */
        @Override
        public int getSectionForPosition(int position) {
            try {
                String pyString = toPage((JSONObject) getItem(position));
                return pyString.charAt(0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return -1;
        }

        /**
         * No section labels are supplied; only the two position lookups carry data.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Binds a row. The current user's own row (id equals getUserId) hides its header, icon,
         * name and checkbox. Other rows show an owner or master badge, a letter header when their
         * letter differs from the row above, and the checkbox state taken from selectedIds.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.qunfriend_item, null);
                holder = new ViewHolder();
                holder.tvCatalog = (TextView) convertView.findViewById(R.id.fienditem_catalog);
                holder.ivIcon = convertView.findViewById(R.id.friend_icon);
                holder.ivQunZhu = convertView.findViewById(R.id.iv_qun_zhu);
                holder.tvNick = (TextView) convertView.findViewById(R.id.friend_nick);
                holder.ivRight = convertView.findViewById(R.id.img_right);

                holder.cbSelect = convertView.findViewById(R.id.cb_friend_select);

                holder.cbSelect.setStateImages(R.drawable.img_member_not_checked, R.drawable.img_member_half_checked, R.drawable.img_member_checked);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ivRight.setVisibility(View.INVISIBLE);

            try {
                final JSONObject friend = (JSONObject) getItem(position);
                final long id = friend.getLong("id");
                final Integer role = QunMemberUtil.getMemberRole(friend);
                if (id != AppUtils.getUserId()) {
                    holder.tvCatalog.setVisibility(View.VISIBLE);
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.tvNick.setVisibility(View.VISIBLE);
                    holder.cbSelect.setVisibility(View.VISIBLE);
                    String purl = friend.getString("icon");
                    holder.ivIcon.setPicture(purl, R.drawable.user_default);

                    String identity = friend.optString("identity");
                    if (ValueUtil.isNotEmpty(identity)) {
                        if ("owner".equals(identity)) {
                            holder.ivQunZhu.setImageResource(R.drawable.qun_zhu_bg);
                            holder.ivQunZhu.setVisibility(View.VISIBLE);
                        } else if ("master".equals(identity)) {
                            holder.ivQunZhu.setImageResource(R.drawable.qun_manger_bg);
                            holder.ivQunZhu.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivQunZhu.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ivQunZhu.setVisibility(View.GONE);
                    }

                    String currentName = toPage(friend);
                    AppUtils.log("123", position + " , " + currentName + " , " + friend.optString("nickname"));
                    // The first row shows its header; later rows show it only when the letter
                    // changes. For example, Adam, Anna, Bob shows A above Adam and B above Bob.
                    if (position == 0) {
                        holder.tvCatalog.setVisibility(View.VISIBLE);
                        holder.tvCatalog.setText(currentName);
                    } else {
                        JSONObject obj = (JSONObject) getItem(position - 1);
                        String prevName = toPage(obj);
                        if (currentName.equals(prevName)) {
                            holder.tvCatalog.setVisibility(View.GONE);
                        } else {
                            holder.tvCatalog.setVisibility(View.VISIBLE);
                            holder.tvCatalog.setText(currentName);
                        }
                    }

                    holder.tvNick.setText(DisplayNameUtil.getDisplayName(friend));
                    // Cleared before setState, so restoring the state cannot reach the listener
                    // still bound to the member this recycled row showed earlier.
                    holder.cbSelect.setOnMultiClickListener(null);

                    int state = selectedIds.contains(id) ? 2 : 0;
                    holder.cbSelect.setState(state);
                    holder.cbSelect.setOnMultiClickListener(new MultiImageView.OnMultiClickListener() {

                        @Override
                        public int getClickMode() {
                            return 0;
                        }

                        // Remove mode is multi-select. Both transfer modes are single-select: they
                        // clear the previous choice and redraw the rows so the old check
                        // disappears. The head-teacher branch clears ids but not roles.
                        @Override
                        public void onStateChanged(MultiImageView view, int state) {
                            if (intent.getStringExtra("action").equals(getString(R.string.XNW_GroupMemberManagerActivity_2))) {
                                if (state == 2) {
                                    selectedIds.add(id);
                                    selectedRoles.add(role);
                                } else {
                                    // id is boxed here, so this removes the Long value rather than
                                    // an index; the role removal drops one equal role.
                                    selectedIds.remove(id);
                                    selectedRoles.remove(role);
                                }
                            } else if (Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"))) {
                                selectedIds.clear();
                                notifyDataSetChanged();
                                if (state == 2) {
                                    selectedIds.add(id);
                                    selectedRoles.add(role);
                                }
                            } else {
                                selectedIds.clear();
                                selectedRoles.clear();
                                notifyDataSetChanged();
                                if (state == 2) {
                                    selectedIds.add(id);
                                    selectedRoles.add(role);
                                }
                            }
                            updateActionButton();
                        }
                    });
                } else {
                    holder.tvCatalog.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.tvNick.setVisibility(View.GONE);
                    holder.cbSelect.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Row views found once per inflated row and reused through the view tag.
     */
    private static class ViewHolder {
        TextView tvCatalog, tvNick;
        AsyncImageView ivIcon;
        MultiImageView cbSelect;
        ImageView ivQunZhu;
        ImageView ivRight;
    }

    /**
     * The action button confirms the current selection. The close button clears the search text,
     * and the text watcher then shows the full list again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                if (selectedIds.isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.err_not_select_friend), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (intent.getStringExtra("action").equals(getString(R.string.XNW_GroupMemberManagerActivity_2))) {
                    // Each id is followed by a space, so 12 and 34 give "12 34 ".
                    StringBuilder sb = new StringBuilder();
                    for (Long id : selectedIds) {
                        sb.append(id);
                        sb.append(" ");
                    }
                    // flag becomes 1 when the group is a school class and any selected role is 2;
                    // it controls the extra checkbox row in the remove dialog.
                    int flag = 0;
                    if (isSchoolClass) {
                        for (Object role : selectedRoles) {
                            if ((Integer) role == 2) {
                                flag = 1;
                                break;
                            }
                        }
                    }
                    showRemoveDialog(sb.toString(), flag);
                } else {
                    if (Constants.getTransferHeadTeacherAction().equals(intent.getStringExtra("action"))) {
                        confirmChangeClassMaster();
                    } else {
                        confirmChangeOwner();
                    }
                }
                break;
            case R.id.btn_qun_close:
                et_search.setText("");
                break;
        }
    }

    /**
     * Transfers the head-teacher role. On result 0 it calls DbQunMember.addTask for the group,
     * broadcasts the member change and closes the screen.
     */
    private final class ChangeQunClassMasterTask extends CC.QueryTask {
        private final String qunId;
        private final String owner;
        private final String backupOwner;

        public ChangeQunClassMasterTask(Context context, String qunFid, String grantedId) {
            super(context, "", true);
            this.qunId = qunFid;
            this.owner = grantedId;
            // The backup owner is passed as an empty string.
            this.backupOwner = "";
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.transferHeadTeacher(Long.toString(AppUtils.getGid()), "/v1/weibo/transfer_headteacher", qunId, owner, backupOwner));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                DbQunMember.addTask(qunId);
                sendBroadcast(new Intent(Constants.QUN_MEMBER_CHANGED_ACTION));
                finish();
            }
        }
    }

    /**
     * Transfers ownership to the granted id, with the same success steps as the head-teacher task
     * plus RESULT_OK.
     */
    private final class ChangeQunOwnerTask extends CC.QueryTask {
        private final String qunId;
        private final String owner;
        private final String backupOwner;

        public ChangeQunOwnerTask(Context context, String qunFid, String grantedId) {
            super(context, "", true);
            this.qunId = qunFid;
            this.owner = grantedId;
            this.backupOwner = "";
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.changeQunOwner(Long.toString(AppUtils.getGid()), "/v1/weibo/change_qun_owner", qunId, owner, backupOwner));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                DbQunMember.addTask(qunId);
                sendBroadcast(new Intent(Constants.QUN_MEMBER_CHANGED_ACTION));
                // The owner changed: the calling settings screen reloads on RESULT_OK (the former
                // hand-over to a QunSetPresenter02.onOwnerChanged, which does not exist, is dropped).
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Remove mode shows a count on a white button, for example str_ok + " (3)" for three
     * selections, and disables it in a muted colour at zero. The transfer modes switch the
     * background between gray (disabled) and the selected colour.
     */
    private void updateActionButton() {
        if (getString(R.string.XNW_GroupMemberManagerActivity_2).equals(intent.getStringExtra("action"))) {
            tv_action_qun.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            if (selectedIds.isEmpty()) {
                tv_action_qun.setText(getString(R.string.str_ok));
                tv_action_qun.setEnabled(false);
                tv_action_qun.setTextColor(ContextCompat.getColor(this, R.color.me_item_pressed));
            } else {
                tv_action_qun.setEnabled(true);
                String title = getString(R.string.str_ok) + " (" + selectedIds.size() + ")";

                tv_action_qun.setText(title);
                tv_action_qun.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33));
            }
        } else {
            if (selectedIds.isEmpty()) {
                tv_action_qun.setBackgroundResource(R.color.gray);
                tv_action_qun.setEnabled(false);
            } else {
                tv_action_qun.setBackgroundResource(R.color.main_btm_sel);
                tv_action_qun.setEnabled(true);
            }
        }
    }

    /**
     * Asks for the page after pageNo, at 90 members per page, with workflowListener receiving the
     * result; showLoading is passed through unchanged.
     */
    public void requestMemberPage(boolean showLoading) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun_fans_list");
        b.putInt("page", pageNo + 1).putInt("limit", 90);
        b.putString("qid", qunId);
        ApiWorkflow.request(this, b, workflowListener, showLoading);
    }
}

/*
 * Screen that lists the quns visible to the user, with a search box that filters them by
 * full_name. It runs in one of three modes, chosen by the launch intent. In plain mode, tapping a
 * qun opens GroupMemberActivity and passes action, ids and users on to it. In name-card mode,
 * tapping a qun returns that qun's details as the result. The two session actions show a bar of
 * selected users, and the OK button invites those users to an existing session or creates a new
 * multi-session. Broadcasts keep the selection in step with other pages and close this one once an
 * invite or creation finishes.
 */
package com.drarotix.qun.selectpeople;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.GroupMemberActivity;
import com.drarotix.qun.activity.qun.members.task.InviteMember2MultiChatTask;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.adapter.UserIconAdapter;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectSingleQunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * allQuns holds every qun from the last successful load, and filteredQuns is handed to the
     * adapter as its filterIndices. Both are shared by reference with the adapter, so after they
     * change, only notifyDataSetChanged is needed.
     */
    private final List allQuns = new ArrayList();
    private final List filteredQuns = new ArrayList();
    private EditText searchEdit;
    private MyReceiver receiver;
    /**
     * True only when launched by startForQunNameCard. It changes the title, hides the row arrow,
     * and makes a tap return a result.
     */
    private boolean qunNameCard;
    private InviteQunAdapter qunAdapter;
    /**
     * On success, replaces allQuns with every entry of qun_list and resets the adapter's filter. A
     * missing or empty array leaves the previous list as it was, and failures only go to the base
     * handler.
     */
    private final OnWorkflowListener qunListListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray array = json.optJSONArray("qun_list");
            if (ValueUtil.isNonEmptyJsonArray(array)) {
                allQuns.clear();
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject value = array.optJSONObject(i);
                    allQuns.add(value);
                }
                qunAdapter.resetFilter();
                qunAdapter.notifyDataSetChanged();
            }
        }
    };
    private ListView qunListView;
    /**
     * Created only for the two session actions; in other modes it stays null.
     */
    private ArrayList selectedUsers;
    private HorSelect horSelect;
    private Button okButton;
    /**
     * On success, broadcasts ACTION_MEMBERS_INVITED, which this page's own receiver also handles.
     * It then preloads the session named by the "qunid" extra, which must parse as a long, syncs
     * home data and finishes.
     */
    private final OnWorkflowListener inviteDoneListener=new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            sendBroadcast(new Intent(Constants.ACTION_MEMBERS_INVITED));
            ChatMgr.preloadIdle(AppUtils.getLoginUid(),2,Long.parseLong(getIntent().getStringExtra("qunid")));
            HomeDataManager.syncHomeData(mLava, AppUtils.getCurrentUid());
            finish();
        }
    };

    public static void jump(Context context) {
        // Plain mode, with no qun id, ids or users attached.
        startWithAction(context, "invite_member_to_qun", null, null, null);
    }

    /**
     * "ids" and "users" are attached only when users is non-null; "qunid" is attached only when
     * qunId is non-null.
     */
    public static void startWithAction(Context context, String action, String qunId, String ids, ArrayList users) {
        Intent intent = new Intent(context, SelectSingleQunActivity.class);
        intent.putExtra("action", action);
        if (qunId != null) {
            intent.putExtra("qunid", qunId);
        }
        if (users != null) {
            intent.putExtra("ids", ids);
            intent.putParcelableArrayListExtra("users", users);
        }
        context.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK with the tapped qun's id, type, names and icon in
     * onActivityResult.
     */
    public static void startForQunNameCard(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectSingleQunActivity.class);
        intent.putExtra("qun_name_card", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitequnpage);
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_MEMBERS_INVITED);
        filter.addAction(Constants.ACTION_MULTI_SESSION_CREATED);
        filter.addAction(Constants.ACTION_SELECTED_USERS_CHANGED);
        filter.addAction(Constants.ACTION_CLOSE_SELECT_PAGES);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, filter);

        // Must be read before initView, which picks the title and mode from it.
        qunNameCard = getIntent().getBooleanExtra("qun_name_card", false);
        initView();
        qunAdapter = new InviteQunAdapter(this, filteredQuns, allQuns);
        qunListView.setAdapter(qunAdapter);
        // Runs after the adapter is set, because qunListListener calls qunAdapter when the
        // response arrives.
        loadQunList();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * The title is set in order: default, then name-card, then a session action overrides both.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.XNW_SelectSingleQunActivity_1));
        if (qunNameCard) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.XNW_SelectSingleQunActivity_2));
        }

        if ("invite_member_to_session".equals(getIntent().getStringExtra("action")) || "create_multi_session".equals(getIntent().getStringExtra("action"))) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.XNW_TeamAdapter_1));
            ((RelativeLayout) findViewById(R.id.include_bottom)).setVisibility(View.VISIBLE);
            selectedUsers = new ArrayList();
            // The session actions need a "users" extra; startWithAction attaches one only when
            // users is non-null.
            selectedUsers.addAll(getIntent().getParcelableArrayListExtra("users"));
            okButton = findViewById(R.id.btn_ok);
            okButton.setOnClickListener(this);
            okButton.setEnabled(selectedUsers.size() > 0);
            TouchUtil.addTouchFeedback(okButton);

            UserIconAdapter selectMemberAdapter = new UserIconAdapter(this, selectedUsers);
            GridView gridView = findViewById(R.id.gv_members);
            // HorSelect calls removeUserAt when a selected user is removed from the bar.
            horSelect = new HorSelect(okButton, gridView, selectMemberAdapter, this::removeUserAt);
            horSelect.setMode(1);
            horSelect.refresh();
        }
        ((TextView) findViewById(R.id.btn_invite_qun)).setVisibility(View.INVISIBLE);
        qunListView = findViewById(R.id.lv_qun);
        qunListView.setOnItemClickListener(this);
        Button closeButton = findViewById(R.id.btn_qun_close);
        closeButton.setOnClickListener(this);
        TouchUtil.addTouchFeedback(closeButton);
        searchEdit = findViewById(R.id.et_search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // Each edit rebuilds filteredQuns from allQuns, matching the whole search text
                // against each qun's full_name.
                CqObjectUtils.filterIndicesByField(filteredQuns, allQuns, "full_name", result);
                qunAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadQunList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_member_visible_qun_list");
        ApiWorkflow.request(this, builder, qunListListener, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qun_close:
                // Clearing the text fires the watcher, which restores the full list.
                searchEdit.setText("");
                break;

            case R.id.btn_ok:
                StringBuilder selectMembers = new StringBuilder();
                // Invite path: joins the selected uids into a comma-separated list, leaving out
                // the current user. The count passed on is the size of the whole selection.
                if ("invite_member_to_session".equals(getIntent().getStringExtra("action"))) {
                    String memberIds = "";
                    if (ValueUtil.isNonEmptyArrayList(selectedUsers)) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            if (((FriendData) selectedUsers.get(i)).uid != AppUtils.getCurrentUid()) {
                                sb.append(((FriendData) selectedUsers.get(i)).uid);
                            }
                        }
                        memberIds = sb.toString();
                    }
                    String qunId = getIntent().getStringExtra("qunid");
                    InviteMember2MultiChatTask task = new InviteMember2MultiChatTask(qunId, memberIds, selectedUsers.size(), this,inviteDoneListener);
                    task.execute();
                } else if ("create_multi_session".equals(getIntent().getStringExtra("action"))) {
                    if (ValueUtil.isNonEmptyArrayList(selectedUsers)) {
                        // This mode needs an "ids" extra of numeric ids; a non-numeric id makes
                        // parseLong throw.
                        String[] ids = getIntent().getStringExtra("ids").split(",");
                        int startMemberCount = ids.length;
                        StringBuilder sb1 = new StringBuilder();
                        for (String id:ids) {
                            if (sb1.length() > 0) {
                                sb1.append(",");
                            }
                            if (Long.parseLong(id)!= AppUtils.getCurrentUid()) {
                                sb1.append(id);
                            }
                        }
                        String newMembers = sb1.toString();
                        int tempMemberCount = startMemberCount + selectedUsers.size();
                        StringBuilder sb2 = new StringBuilder(newMembers);
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            if (sb2.length() > 0) {
                                sb2.append(",");
                            }
                            if (((FriendData) selectedUsers.get(i)).uid != AppUtils.getCurrentUid()) {
                                sb2.append(((FriendData) selectedUsers.get(i)).uid);
                                selectMembers.append(((FriendData) selectedUsers.get(i)).nickname).append(getString(R.string.XNW_GroupMemberActivity_1));
                            }
                        }
                        String allMembers = sb2.toString();
                        selectMembers.append(AppUtils.getDisplayName());
                        new CreateMultiSessionTask(this, selectMembers.toString(), allMembers, tempMemberCount).execute();
                    }
                }
                break;
        }
    }

    /**
     * Valid positions are 0 to size inclusive. Position equal to size clears the whole selection.
     * For example, with 3 users, position 3 clears all, position 1 removes the second user, and 4
     * is ignored. The OK button is then enabled only if anyone is left.
     */
    private void removeUserAt(int position) {
        if (position < 0 || position > selectedUsers.size()) {
            return;
        }
        if (position == selectedUsers.size()) {
            selectedUsers.clear();
        } else {
            selectedUsers.remove(position);
        }
        okButton.setEnabled(selectedUsers.size() == 0 ? false : true);
        horSelect.refresh();
    }

    /**
     * getItem maps the tapped position through the current filter, so the row gives the right qun
     * even while the list is filtered.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject qunJson = (JSONObject) qunAdapter.getItem(position);
        if (qunJson == null) {
            return;
        }
        if (!qunNameCard) {
            Intent intent = new Intent(this, GroupMemberActivity.class);
            intent.putExtra("title", getString(R.string.XNW_SelectSingleQunActivity_3));
            intent.putExtra("qunid", qunJson.optString("id"));
            intent.putExtra("qun_name", qunJson.optString("full_name"));
            intent.putExtra("action", getIntent().getStringExtra("action"));
            // "liaotianId" carries this page's own "qunid" (the session), while "qunid" now
            // carries the tapped qun's id.
            intent.putExtra("liaotianId", getIntent().getStringExtra("qunid"));
            intent.putExtra("users", selectedUsers);
            intent.putExtra("ids", getIntent().getStringExtra("ids"));
            startActivity(intent);
        } else {
            // Name-card mode returns the qun instead of navigating, then closes.
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("type", ChatListManager.parseChatType(qunJson));
            intent.putExtra("id", qunJson.optString("id"));
            intent.putExtra("select_qun", true);
            intent.putExtra("name", qunJson.optString("name"));
            intent.putExtra("fullName", qunJson.optString("full_name"));
            intent.putExtra("icon", qunJson.optString("icon"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends the create_multi_session request in the background. mJson, inherited from QueryTask,
     * holds the response, and its "qid" becomes the new session's id.
     */
    private final class CreateMultiSessionTask extends CommonTasks.QueryTask {

        private final String sessionName;
        private final String memberIds;
        private final int memberCount;

        public CreateMultiSessionTask(Context ctx, String sessionName, String memberIds, int memberCount) {
            super(ctx, "", true);
            this.sessionName = sessionName;
            this.memberIds = memberIds;
            this.memberCount = memberCount;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.searchQunMember(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/create_multi_session", sessionName, memberIds));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // On result 0, refreshes the chat list, opens the new session as type 2, closes this
            // page and broadcasts ACTION_MULTI_SESSION_CREATED.
            if (result == 0) {
                ChatListManager.refreshChatList(SelectSingleQunActivity.this, AppUtils.getLoginUid());
                Intent intent = new Intent(SelectSingleQunActivity.this, ChatActivity.class);
                intent.putExtra("name", sessionName);
                intent.putExtra("id", mJson.optString("qid"));
                intent.putExtra("uid", AppUtils.getLoginUid());
                intent.putExtra("member_count", memberCount + 1);
                intent.putExtra("type", 2);
                intent.putExtra("create_multi_session_success", true);
                startActivity(intent);
                finish();
                sendBroadcast(new Intent(Constants.ACTION_MULTI_SESSION_CREATED));
            }

            // Checked on its own, apart from the result code: an empty response shows the error
            // toast.
            if (!ValueUtil.isNonEmptyJsonObject(mJson)) {
                Toast.makeText(SelectSingleQunActivity.this, getString(R.string.XNW_GroupMemberActivity_2), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back in a session mode, broadcasts the current selection so other pages listening for
        // ACTION_SELECTED_USERS_CHANGED can update. The key event still goes to super afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if ("invite_member_to_session".equals(getIntent().getStringExtra("action")) || "create_multi_session".equals(getIntent().getStringExtra("action"))) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_SELECTED_USERS_CHANGED);
                intent.putParcelableArrayListExtra("users", selectedUsers);
                sendBroadcast(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Invite-done, session-created and close-pages broadcasts all finish this page. A
     * selection-changed broadcast replaces the selection instead.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Constants.ACTION_MEMBERS_INVITED.equals(action) || Constants.ACTION_MULTI_SESSION_CREATED.equals(action)) {
                finish();
            }else if(Constants.ACTION_SELECTED_USERS_CHANGED.equals(action)) {
                // Clearing and refilling keeps the same list object that was given to
                // UserIconAdapter, so the refresh shows the new contents.
                selectedUsers.clear();
                selectedUsers.addAll(intent.getParcelableArrayListExtra("users"));
                // Matches the rule in initView: OK is enabled only while someone is selected.
                okButton.setEnabled(selectedUsers.size() > 0);
                horSelect.refresh();
            }else if(Constants.ACTION_CLOSE_SELECT_PAGES.equals(action)) {
                finish();
            }
        }
    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        AsyncImageView icon;
        TextView nameView;
        RelativeLayout background;
    }

    /**
     * items is the full qun list and filterIndices the filtered one. Position lookups go through
     * FilteredAdapter's getItem and getCount.
     */
    private final class InviteQunAdapter extends FilteredAdapter {

        private final Context context;

        public InviteQunAdapter(Context context, List filteredList, List allList) {
            super();
            this.context = context;
            this.filterIndices = filteredList;
            this.items = allList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no view to recycle. Its checkbox is hidden, and
            // in name-card mode its arrow is made invisible.
            if (convertView == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.invitequn_item, null);
                holder = new ViewHolder();
                holder.icon = (AsyncImageView) convertView.findViewById(R.id.iv_qun_icon);
                holder.nameView = convertView.findViewById(R.id.tv_qun_name);
                holder.background = convertView.findViewById(R.id.rl_qunmsg_bg);
                convertView.setTag(holder);
                convertView.findViewById(R.id.cb_qun_select).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_qunmsg).setVisibility(View.VISIBLE);
                if (qunNameCard) {
                    convertView.findViewById(R.id.iv_qunmsg).setVisibility(View.INVISIBLE);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject obj = (JSONObject) getItem(position);
            String icon = obj.optString("icon");
            String name = obj.optString("full_name");
            holder.icon.setImageUrl(icon, R.drawable.icon_lava1_blue);
            holder.nameView.setText(name);
            // The last row is measured against the current getCount, so filtering changes which
            // row gets the bottom background.
            if (position == getCount() - 1) {
                holder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
            } else {
                holder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_middle_selector));
            }
            return convertView;
        }
    }
}

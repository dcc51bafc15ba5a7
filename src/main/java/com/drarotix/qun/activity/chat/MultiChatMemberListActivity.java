/*
 * Shows a multi-person chat session's members in a five-column grid with trailing action cells,
 * and lets the user open a member's profile, add members or remove them. onCreate registers a
 * broadcast receiver and starts GetQunTask, which learns whether the current user is the session
 * master and, on success, fills members from an object passed by the launching intent. The shared
 * members list and viewMode drive MemberAdapter's cell count and cell types. DelUserTask,
 * GetMemberListTask and GetQunFansTask replace the list from the server and notify the adapter,
 * and onBackPressed broadcasts a chat refresh after a successful removal.
 */
package com.drarotix.qun.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多讯群成员
 */
@SuppressLint("InflateParams")
public class MultiChatMemberListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Shown and dismissed only by DelUserTask; it is created after initView, so the task checks it
     * for null.
     */
    private XnwProgressDialog progressDialog;
    private MyReceiver rec;
    private String qunId;
    /**
     * Set when a removal succeeds; onBackPressed then sends ACTION_REFRESH_CHAT with refresh=multi
     * once and clears it.
     */
    private boolean shouldRefreshOnBack;

    /**
     * Backing list of the grid: cells 0 to size-1 are members and any later cells are action
     * cells. The refresh tasks replace it with clear then addAll.
     */
    private final ArrayList<JSONObject> members = new ArrayList<JSONObject>();
    private MemberAdapter memberAdapter;
    /**
     * Read from is_qunmaster of the get_qun response; in normal mode it adds the extra cell that
     * enters delete mode.
     */
    private boolean isQunMaster = false;

    /**
     * Chooses the extras sent to QunFriendActivity: true sends action create_multi_session without
     * qunid, false sends qunid with invite_member_to_session.
     */
    private boolean isCreateMultiSession = false;

    // 1: 普通模式, 2: 删除模式
    private int viewMode = 1;

    private Xnw xnw;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, but the refresh broadcast is still sent afterwards.
        if (shouldRefreshOnBack) {
            sendBroadcast(new Intent(Constants.ACTION_REFRESH_CHAT).putExtra("refresh", "multi"));
            shouldRefreshOnBack = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        xnw = (Xnw) getApplication();
        setContentView(R.layout.activity_multi_chat_member_list);
        xnw.addActivity(this);

        rec = new MyReceiver();
        IntentFilter itf = new IntentFilter(Constants.ACTION_FINISH_ALL);
        itf.addAction(Constants.ACTION_QUN_MEMBERS_CHANGED);
        itf.addAction(Constants.ACTION_CREATE_QUN);
        itf.addAction(Constants.ACTION_QUIT_QUN);
        // Registered here and unregistered in onDestroy.
        registerReceiver(rec, itf);
        initView();

        progressDialog = new XnwProgressDialog(this, "");

        Intent intent = getIntent();

        qunId = intent.getStringExtra("qunid");
        // The grid stays empty (getCount returns 0) until this task succeeds and loads the
        // members.
        new GetQunTask(qunId).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        xnw.removeActivity(this);
        unregisterReceiver(rec);
    }

    private void initView() {

        GridView grid = (MyGridView) findViewById(R.id.grid_member);
        grid.setNumColumns(5);
        // ColorDrawable(0) is fully transparent, so tapped cells show no selector highlight.
        grid.setSelector(new ColorDrawable(0));
        memberAdapter = new MemberAdapter(this);
        grid.setAdapter(memberAdapter);

        grid.setOnItemClickListener(this);

    }

    private void loadMembersFromIntent() {
        // The member object is looked up through BaseActivityUtils by the int extra memberjsonid
        // (default 0), and its user_list array is added to members.
        JSONObject j = (JSONObject) BaseActivityUtils
                .getObject(getIntent().getIntExtra("memberjsonid", 0));
        CqObjectUtils.addJsonArray(members, j.optJSONArray("user_list"));
    }

    /**
     * Removes one user from the session on the server and, on success, reloads the member list and
     * refreshes the chat state.
     */
    private class DelUserTask extends AsyncTask<Void, Void, String> {

        private String qunId;

        private String userId;

        public DelUserTask(String qunId, String userId) {
            this.qunId = qunId;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Posts to the multi-session removal path and returns the raw response string for
            // onPostExecute.
            return WeiBoData.deleteGuardian(Long.toString(Xnw.getLoginUid()),
                    "/v1/weibo/remove_user_from_multi_session",
                    qunId, userId, null);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The server's msg is toasted whatever errcode is; a missing errcode or msg throws
            // JSONException, which is printed and skips the toast and the refresh.
            if (T.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    int errcode = json.getInt("errcode");
                    String msg = json.getString("msg");
                    Xnw.showToast(MultiChatMemberListActivity.this, msg, true);
                    if (errcode == 0) {// 删除成功以后，刷新UI
                        shouldRefreshOnBack = true;
                        ChatListManager.refresh(MultiChatMemberListActivity.this, Xnw.getLoginUid());
                        new GetMemberListTask(qunId).execute();
                        // qunId must be numeric here: Long.parseLong throws NumberFormatException,
                        // which the JSONException catch does not cover.
                        ChatMgr.updateChat(Xnw.getLoginUid(), 2, Long.parseLong(qunId));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    private class MemberAdapter extends BaseAdapter {

        private Context context;

        public class ViewHolder {
            AsyncImageView avatar; // 头像
            ImageView roleIcon; // 群主或者管理员的图标
            TextView nameText; // 成员的名字
            ImageView deleteButton;
        }

        MemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 members: positions 0 to 2 give 0, position 3 gives 1, position 4
            // gives 2.
            if (position >= 0 && position < members.size()) {
                return 0;
            } else if (position == members.size()) {
                return 1;
            } else {
                // position == (members.size() + 1)
                return 2;
            }
        }

        @Override
        public int getCount() {
            // Example with 3 members: normal mode as master gives 5 (add and delete cells), normal
            // mode otherwise gives 4 (add cell only), delete mode gives 4 (cancel cell only). An
            // empty list gives 0, so no action cells appear before members load.
            int res = members.size();

            if (res <= 0) {
                return 0;
            }
            if (viewMode == 2) {
                ++res;
            } else {
                if (isQunMaster){
                    res += 2 ;
                }else {
                    res += 1 ;
                }
            }
            return res;
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }

            // Action cells have no data and return null.
            if (position >= members.size()) {
                return null;
            }

            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; clicks are handled by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.member_item, null);
                BaseActivity.fitFontSize(view, null);

                holder = new ViewHolder();
                holder.avatar = (AsyncImageView) view
                        .findViewById(R.id.iv_show);
                holder.deleteButton = (ImageView) view
                        .findViewById(R.id.iv_del);
                holder.nameText = view.findViewById(R.id.tv_name);
                holder.roleIcon = view.findViewById(R.id.iv_qun_zhu);
                // The listener is attached once per inflated view; the member's position travels
                // in the button's tag, set on each bind.
                holder.deleteButton.setOnClickListener(deleteClickListener);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            JSONObject j = (JSONObject) getItem(position);
            String identity = SJ.getString(j, "identity");

            // In delete mode, member cells only set up the delete button and then fall through to
            // the normal binding below; action cells return early.
            if (viewMode == 2) {
                int type = getItemViewType(position);
                switch (type) {
                    case 0:
                        // 成员item：群主不显示删除按钮
                        holder.deleteButton.setTag(position);
                        // The tag holds the position that deleteClickListener reads; owners get no
                        // delete button.
                        holder.deleteButton.setVisibility("owner".equals(identity) ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        // 取消删除按钮
                        holder.avatar.setImageResource(R.drawable.chat_cancel_del_bg);
                        holder.nameText.setText("");
                        holder.roleIcon.setVisibility(View.GONE);
                        holder.deleteButton.setVisibility(View.GONE);
                        return view;
                    // Not reached in delete mode, because getCount adds only one cell after the
                    // members there.
                    case 2: {
                        // 删除按钮
                        holder.avatar.setImageResource(R.drawable.chat_delete_bg);
                        holder.nameText.setText("");
                        holder.roleIcon.setVisibility(View.GONE);
                        return view;
                    }
                    default:
                        break;
                }
            } else {
                // 非删除模式下，删除按钮不显示
                holder.deleteButton.setVisibility(View.GONE);
            }

            String icon;
            String name;

            int type = getItemViewType(position);
            switch (type) {
                case 0: {
                    // 头像的正常url
                    try {
                        // A missing icon passes an empty string to setPicture.
                        icon = j.has("icon") ? j.getString("icon") : "";
                        holder.avatar.setPicture(icon);

                        // 昵称
                        name = j.optString("nickname");
                        holder.nameText.setText(name);

                        // 群主
                        // 管理员
                        if (T.isNotEmpty(identity) && "owner".equals(identity)) {
                            // 群主logo
                            holder.roleIcon.setImageResource(R.drawable.qun_zhu_bg);// set owner
                            holder.roleIcon.setVisibility(View.VISIBLE);
                       } else if (T.isNotEmpty(identity) && "master".equals(identity)) {
                            // 管理员logo
                            holder.roleIcon.setImageResource(
                                    R.drawable.qun_manger_bg);
                            holder.roleIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.roleIcon.setVisibility(View.GONE);
                        }
                        return view;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached only if the JSONException above is thrown; the view is returned
                    // partly bound.
                    return view;
                }
                case 1: {
                    // 添加成员按钮，其他都清空
                    holder.avatar.setImageResource(R.drawable.quick_add_bg);
                    holder.nameText.setText("");
                    holder.roleIcon.setVisibility(View.GONE);
                    return view;
                }
                case 2: {
                    // 把最后一个item头像设置为delete按钮，其他都清空
                    holder.avatar.setImageResource(R.drawable.chat_delete_bg);
                    holder.nameText.setText("");
                    holder.roleIcon.setVisibility(View.GONE);
                    return view;
                }
                default:
                    break;
            }

            return view;
        }

        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An untagged button unboxes null and throws NullPointerException, which is
                    // swallowed below, so the click does nothing.
                    Integer index = (Integer) v.getTag();
                    if (index >= 0 && index < members.size()) {
                        JSONObject json = members.get(index);
                        String id = json.getString("id");
                        String name = json.getString("nickname");
                        // The dialog message is a string resource followed by the member's
                        // nickname.
                        showDeleteDialog(id, getString(R.string.XNW_MultiChatSetActivity_1) + name);

                    }

                } catch (NullPointerException npe) {
                    /* no need to handle */
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Confirming starts DelUserTask for this activity's qunId; cancelling only dismisses the
     * dialog.
     */
    private void showDeleteDialog(final String userId, String str) {
        new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt).setMessage(str).setNegativeButton(
                R.string.str_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DelUserTask(qunId, userId).execute();
                dialog.dismiss();
            }
        }).create().showDialog();
    }


    /**
     * Returns the qun object only when errcode is 0; a null response, a non-zero errcode or a
     * parse error gives null, and onPostExecute then does nothing.
     */
    private class GetQunTask extends AsyncTask<Void, Void, JSONObject> {

        private String qunId;

        public GetQunTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String result = WeiBoData.getQun(
                    Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_qun",
                    qunId);

            Log.e("jk", "qunset,,," + result);

            JSONObject json = null;
            if (result != null) {
                try {
                    JSONObject newObj = new JSONObject(result);
                    // getInt throws JSONException if errcode is missing, which the catch turns
                    // into a null result.
                    long mErr = newObj.getInt("errcode");
                    Log.e("jk", "mErr__" + mErr);
                    if (mErr != 0) {
                        String msg = newObj.getString("msg");
                        Log.e("jk", "msg__" + msg);
                    }

                    if (mErr == 0) {
                        json = newObj.getJSONObject("qun");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // identity
                isQunMaster = result.optBoolean("is_qunmaster");
                // Members come from the intent only after get_qun succeeds, and the adapter is
                // then told to redraw.
                loadMembersFromIntent();
                memberAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * 获取群成员
     */
    private class GetMemberListTask extends
            AsyncTask<Void, Void, List<JSONObject>> {

        private String qunId;

        public GetMemberListTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            String result = WeiBoData.getQunFansList(Long.toString(Xnw.getLoginUid()),
                    "/v1/weibo/get_qun_fans_list", qunId, "1",
                    "9999");

            if (T.isNotEmpty(result)) {

                try {
                    JSONObject json = new JSONObject(result);
                    if (CqObjectUtils.isSuccess(json)) {
                        // On success the raw response is cached as qunmember<qunId>.json for the
                        // login user before parsing.
                        CacheData.writeCache(Xnw.getLoginUid(), "qunmember" + qunId + ".json",
                                result);
                        return BaseAsyncSrvActivity.parseJsonList(result, "user_list");
                    } else {
                        Xnw.log("jk", "qunMember__" + result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);

            // A null or empty result keeps the current list rather than clearing it.
            if (T.hasItems(result)) {
                members.clear();
                members.addAll(result);
                memberAdapter.notifyDataSetChanged();
            }

        }

    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Defaults to false, so a create broadcast without this extra does not close the
            // screen.
            boolean mCreateOk = intent.getBooleanExtra("create_qun_success",
                    false); // 创建群成功

            if (action.equals(Constants.ACTION_FINISH_ALL)) {
                MultiChatMemberListActivity.this.finish();
            } else
            if (action.equals(Constants.ACTION_QUN_MEMBERS_CHANGED)) {
                String lId = intent.getStringExtra("qid");

                // Reloads only when the broadcast's qid equals this session's id.
                if (lId.equals(qunId)) {
                    // Unlike GetMemberListTask, this reload writes no cache.
                    new GetQunFansTask(qunId).execute();
                }

            }
            if (mCreateOk && Constants.ACTION_CREATE_QUN.equals(action)) {
                MultiChatMemberListActivity.this.finish();
            }

            // Any quit broadcast closes the screen, whichever qun it names.
            if (Constants.ACTION_QUIT_QUN.equals(action)
                    || Constants.ACTION_QUIT_QUN.equals(action)) {
                MultiChatMemberListActivity.this.finish();
            }
        }

    }

    /**
     * Set when the add-member screen is launched; onResume consumes it once to reload.
     */
    private boolean needReload = false;

    /* implement interface AdapterView.OnItemClickListener */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        try {
            // Member cells: tapping your own avatar is ignored by comparing the current uid with
            // the member's id.
            if (position >= 0 && position < members.size()) {
                JSONObject item = members.get(position);
                if (xnw.getCurrentUid() == SJ
                        .getLong(item, "id")) {// 点击自己头像不跳转
                    return;
                } else {
                    String userId = SJ.getString(item, "id");
                    String nickName =
                            NameRuleUtil.ruleName(item.optString("remark"), item.optString("nickname"), item.optString("nick"), item.optString("account"), userId);


                    // The profile screen takes only the name and uid (as QunSetActivity opens a
                    // member); the group permission no longer travels with it.
                    UserDetailActivity.startWithStringUid(this, nickName, userId);
                }
            } else if (position == members.size()) {

                // The cell after the members is the cancel cell in delete mode (back to normal
                // mode) and the add cell otherwise.
                if (viewMode == 2) {
                    viewMode = 1;
                    memberAdapter.notifyDataSetChanged();
                } else {

                    // Set before the id list is built; if a member's id is missing or not a
                    // number, getLong throws JSONException, which is caught below, and
                    // QunFriendActivity is not started.
                    needReload = true;
                    Intent intent = new Intent(this, QunFriendActivity.class);

                    String members_list = "";
                    // Builds a comma-joined id list, e.g. ids 11, 22, 33 give "11,22,33".
                    for (int i = 0; i < members.size(); i++) {
                        if (members_list.length() > 0) {
                            members_list += ",";
                        }
                        members_list += members.get(i).getLong("id");
                    }

                    intent.putExtra("ids", members_list);
                    if (isCreateMultiSession) {
                        intent.putExtra("action", "create_multi_session");
                    } else {
                        intent.putExtra("qunid", qunId);
                        intent.putExtra("action", "invite_member_to_session");
                    }
                    startActivity(intent);
                }
            } else if (position == members.size() + 1) {

                // Only reachable in normal mode when isQunMaster is true, since only then does
                // getCount include this cell.
                viewMode = 2;
                memberAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {
            /* no need to handle */
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after returning from the add-member screen: reloads members and refreshes the chat
        // list.
        if (needReload) {
            needReload = false;
            new GetMemberListTask(qunId).execute();
            ChatListManager.refresh(this, Xnw.getLoginUid());
        }
    }

    // 获取群粉丝
    private class GetQunFansTask extends AsyncTask<Void, Void, String> {
        private String qunId;

        public GetQunFansTask(String qunId) {
            this.qunId = qunId;

        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "/v1/weibo/get_qun_fans_list";
            String result = WeiBoData.getQunFansList(Long.toString(Xnw.getLoginUid()),
                    url, qunId, "1", "9999");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A missing errcode becomes -9876, which counts as failure.
                int errcode = json.optInt("errcode", -9876);
                if (errcode == 0) {
                    ArrayList<JSONObject> items = new ArrayList<JSONObject>();
                    CqObjectUtils.addJsonArray(items, json
                            .optJSONArray("user_list"));
                    members.clear();
                    members.addAll(items);
                    memberAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // On failure the list stays as it was and only a non-empty msg is toasted.
                    if (T.isNotEmpty(json.optString("msg"))) {
                        Xnw.showToast(MultiChatMemberListActivity.this,
                                json.optString("msg"), false);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

}

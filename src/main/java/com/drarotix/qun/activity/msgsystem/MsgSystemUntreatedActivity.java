/*
 * Shows the signed-in user's system notices in a pull-down list and lets the user accept or deny
 * the ones still waiting for a decision. onCreate first shows the cached first page, stored per
 * user id, then onRefresh and onMore start SystemNotifyTask, whose results come back through
 * listListener. listListener caches page one, keeps the page counter and redraws the adapter.
 * SystemMsgAdapter binds each notice and wires its buttons to ActionTask, ActionQunAuditTask or
 * ActionInviteTask according to the notice type, and each of these calls onRefresh on success so
 * the list reloads from page one. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, triggers the same refresh.
 */
package com.drarotix.qun.activity.msgsystem;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未处理的
 */
@SuppressLint("InflateParams")
public class MsgSystemUntreatedActivity extends BaseAsyncSrvActivity implements
        AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    private Xnw app;
    private SystemMsgAdapter msgAdapter;

    /**
     * Handed to SystemMsgAdapter as its filterIndices; because this list is never null, the
     * adapter's getCount and getItem take the FilteredAdapter path while that field still holds
     * it.
     */
    private final List<Integer> msgTypes = new ArrayList<>();

    /**
     * Created and registered once in onCreate; onDestroy unregisters this same instance.
     */
    private SysMsgReceiver msgReceiver;
    private View noMessageView;

    // 已加载的页数
    private int page = 0;

    /**
     * Left, top and right padding of every row, 10dp converted to pixels in onCreate.
     * bottomPadding is twice that and is used only on the last row: at a density where 10dp is
     * 30px, the last row gets 60px below it.
     */
    private int sidePadding;
    private int bottomPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (Xnw) getApplication();
        setContentView(R.layout.msgsystempage);
        this.app.addActivity(this);
        this.sidePadding = DensityUtil.dip2px(this, 10);
        this.bottomPadding = 2 * sidePadding;
        // Guarded so the receiver is only created when none exists; the instance registered here
        // is the one onDestroy unregisters.
        if (this.msgReceiver == null) {
            this.msgReceiver = new SysMsgReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.SYSTEM_MSG_ACTION);
        this.registerReceiver(this.msgReceiver, filter);

        this.noMessageView = this.findViewById(R.id.tv_message_none);

        this.pullDownView = this.findViewById(R.id.system_listview);
        this.pullDownView.setOnPullDownListener(this);

        final ListView listView = this.pullDownView.getListView();

        listView.setDivider(null);
        // The adapter reads rows straight from dataList, so anything added to that list shows once
        // notifyDataSetChanged runs.
        msgAdapter = new SystemMsgAdapter(this, msgTypes, dataList);
        listView.setAdapter(this.msgAdapter);
        listView.setOnItemClickListener(this);

        pullDownView.enableAutoFetchMore(true, 1);

        // Shows the last cached first page before any network call. The file is keyed by user id
        // and is written only by onRawData for act 1, so it holds a raw first-page response.
        String res = CacheData.readCache(Xnw.getUid(), "systemuntreatednotify.json");
        if (res != null && !"".equals(res)) {
            final List<JSONObject> list = parseJsonList(res, "data_list");
            if (EmptyCheckUtil.isNotEmpty(list)) {
                this.dataList.addAll(list);
                msgAdapter.resetFilter();
                msgAdapter.notifyDataSetChanged();
                // A non-empty cache counts as page 1 loaded, so an onMore that fires before the
                // refresh returns asks for page 2.
                page = page + 1;
            }
            // Called whenever the cache file has text, even when it parses to no rows.
            pullDownView.notifyDidRefresh();
        }

        // Without a network only the cached rows stay on screen; a later broadcast can still start
        // onRefresh.
        if (Xnw.isNetworkAvailable(this)) {
            this.onRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.app.removeActivity(this);
        // Unregisters the receiver registered in onCreate.
        if (msgReceiver != null) {
            this.unregisterReceiver(this.msgReceiver);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // position indexes dataList directly rather than going through the adapter's getItem, and
        // taps past the end of the list are ignored.
        if (dataList.size() > 0 && position < dataList.size()) {
            try {
                final JSONObject item = dataList.get(position);
                final int type = item.getInt("type");
                // Types 9 and 10 open homework screens whatever their status; every other type
                // opens SystemItemActivity only while isActionable holds.
                if (9 == type) {
                    // Type 9 passes the notice's xid and the ruid taken from extra_param.
                    HomeworkUtils.openReceiveDetail(this,
                            JsonUtil.optLong(item, "xid"),
                            JsonUtil.optLong(item.optJSONObject("extra_param"), "ruid"));
                } else if (10 == type) {
                    final JSONObject extra_param = item.optJSONObject("extra_param");
                    // work_id and uid stay 0 when the notice has no extra_param, and the detail
                    // screen still opens.
                    long work_id = 0;
                    long uid = 0;
                    if (null != extra_param) {
                        work_id = extra_param.optLong("work_id");
                        uid = JsonUtil.optLong(extra_param, "uid");
                    }
                    // As MsgSystemActivity opens type 10: work id, ruid, then the group (xid).
                    HomeworkUtils.openHomeworkDetail(this, work_id, uid,
                            item.optLong("xid"));
                } else {
                    final int status = item.getInt("status");
                    // Notices that are already handled do nothing when tapped, for example type 2
                    // with status 2.
                    if (!isActionable(type, status)) {
                        return;
                    }
                    final String content = item.getString("content");
                    final long ctime = item.getLong("ctime");
                    final String nid = item.getString("id");
                    // The uid comes from extra_param.uid when it has text, otherwise from the
                    // notice's top-level uid: with extra_param {"uid":""} and item uid 123 the
                    // result is "123".
                    String uid = null;
                    JSONObject extra_param = item.optJSONObject("extra_param");
                    if (null != extra_param) {
                        uid = extra_param.optString("uid");
                    }
                    if (!EmptyCheckUtil.hasText(uid)) {
                        uid = Long.toString(item.getLong("uid"));
                    }
                    // getString throws JSONException when qid is missing; the catch below swallows
                    // it, so no screen opens.
                    final String qid = item.getString("qid");

                    final Intent intent = new Intent(this, SystemItemActivity.class);
                    intent.putExtra("msgcontent", content);
                    intent.putExtra("ctime", ctime);
                    intent.putExtra("nid", nid);
                    intent.putExtra("uid", uid);
                    intent.putExtra("qid", qid);
                    intent.putExtra("type", type);

                    // Only type 6 carries target_qid. getString throws if extra_param lacks it,
                    // which also cancels the navigation.
                    if (6 == type && extra_param != null) {
                        intent.putExtra("target_qid", extra_param.getString("target_qid"));
                    }
                    startActivity(intent);
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 未处理且可以接受/拒绝的消息，或类型10
    private static boolean isActionable(final int type, final int status) {
        // Examples: type 3 with status 1 gives true, type 3 with status 2 gives false, type 10
        // with status 3 gives true, and type 5 with status 1 gives false. getView uses this result
        // to choose between the button bar and the status label.
        if (1 == status && (2 == type || 3 == type || 4 == type || 6 == type || 7 == type || 11 == type)) return true;
        return 10 == type;
    }

    @Override
    public void onMore() {
        // checkCanLoad decides whether a load may start now; when it refuses, nothing is
        // requested.
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        // Act 2 asks for the page after the last loaded one. page moves forward only in
        // onListReady, and onFailed leaves it as it was, so after a failure the next onMore asks
        // for the same page. Example: after a refresh page is 1, onMore asks for 2, and on success
        // page becomes 2.
        new SystemNotifyTask(2, page + 1, this, listListener).execute();
    }

    /**
     * Shared by the refresh tasks (act 1) and the load-more tasks (act 2); act tells each callback
     * which kind finished.
     */
    private final OnListListener listListener = new OnListListener() {

        @Override
        public void onRawData(final int act,
                               final @NonNull JSONObject jobj) {
            if (act == 1) {
                // Only the first page is cached, as the whole raw response, so onCreate can parse
                // its data_list again on the next launch.
                CacheData.writeCache(Xnw.getUid(), "systemuntreatednotify.json", jobj.toString());
            }
        }

        @Override
        public void onListReady(final int act,
                                 final @NonNull List list) {
            if (act == 1) {
                // A successful refresh clears the system unread count and refreshes the unread
                // state.
                UnreadMgr.setSystemUnreadCount(MsgSystemUntreatedActivity.this, 0);
                UnreadMgr.refreshUnread(MsgSystemUntreatedActivity.this, true);
                // A refresh restarts paging at 1, whether or not the cache had already counted a
                // page.
                page = 1;
                if (null != noMessageView) {
                    // The empty view follows only the size of this first-page response; a
                    // load-more never changes it.
                    noMessageView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else {
                page += 1;
            }
            // Runs for both acts so the list redraws with the current dataList.
            msgAdapter.resetFilter();
            msgAdapter.notifyDataSetChanged();
        }

        // Failures leave the rows, the page counter and the empty view as they were.
        @Override
        public void onFailed() {
        }

    };

    /**
     * Loads one page of up to 20 notices with need_deal set to 1. act selects refresh or load-more
     * handling in listListener, and page is the page number sent to the server.
     */
    private static class SystemNotifyTask extends GetListExWorkflow {
        private final int page;

        SystemNotifyTask(final int act, final int page,
                         final BaseAsyncSrvActivity activity,
                         final OnListListener listener) {
            super(activity, act, listener);
            this.page = page;
        }

        @NonNull
        @Override
        protected List<JSONObject> parseList(final JSONObject jobj) {
            // Rows are the objects of the response's data_list array, the same key onCreate uses
            // when it parses the cache.
            return CqObjectUtils.getJsonObjectList(jobj, "data_list");
        }

        @Override
        public void execute() {
            super.execute();

            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_system_notify_list");
            builder.putInt("page", this.page);
            builder.putInt("limit", 20);
            builder.putInt("need_deal", 1);
            this.pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

    }

    /**
     * Reloads page 1 when the system-message broadcast arrives while a user is logged in; a
     * broadcast that arrives while logged out is ignored.
     */
    private class SysMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                final String action = intent.getAction();
                if (Constants.SYSTEM_MSG_ACTION.equals(action)) {
                    if (Xnw.isLoggedIn(MsgSystemUntreatedActivity.this.app)) {
                        MsgSystemUntreatedActivity.this.onRefresh();
                    }
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Act 1 always asks for page 1; listListener then resets page to 1 and rewrites the cache.
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        new SystemNotifyTask(1, 1, this, listListener).execute();
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.msgAdapter;
    }

    /**
     * Binds each notice JSON object to a msgsystem_item row and attaches accept and deny handlers
     * that start the task matching the notice type.
     */
    private class SystemMsgAdapter extends FilteredAdapter {
        private final LayoutInflater inflater;

        SystemMsgAdapter(final Context context,
                         final List<Integer> types, final List<JSONObject> list) {
            this.inflater = LayoutInflater.from(context);
            // Both lists are the activity's own objects, so the adapter and the activity work on
            // the same rows.
            this.filterIndices = types;
            this.items = list;
        }

        @Override
        public int getCount() {
            // When filter indices are present, the count comes from FilteredAdapter; otherwise
            // rows map one to one onto items, and a null or empty list gives 0.
            if (null != this.filterIndices) {
                return super.getCount();
            }
            if (EmptyCheckUtil.isNotEmpty(this.items)) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (null != this.filterIndices) {
                return super.getItem(position);
            }
            if (EmptyCheckUtil.isNotEmpty(this.items)) {
                // Positions past the end return null.
                if (position < items.size()) {
                    return this.items.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0, so the id passed to onItemClick carries no information.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder tag. Every bind below must
            // reset each view it changes, because a recycled row keeps the state of the row it
            // last showed.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.msgsystem_item, null);
                holder.rootLayout = convertView.findViewById(R.id.fl_root);
                holder.timeView = convertView.findViewById(R.id.tv_date);
                fitFontSize(holder.timeView, null);
                holder.contentView = convertView.findViewById(R.id.tv_systemmsg);
                // The auto-link mask and LinkMovementMethod together make web URLs in the content
                // tappable inside the list row.
                holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                fitFontSize(holder.contentView, null);
                holder.statusView = convertView.findViewById(R.id.tv_status_accept_or_deny);
                holder.acceptView = convertView.findViewById(R.id.tv_accept);
                holder.acceptAddView = convertView.findViewById(R.id.tv_accept_and_add);
                holder.denyView = convertView.findViewById(R.id.tv_deny);
                holder.buttonContainer = convertView.findViewById(R.id.ll_btn_container);
                holder.acceptAddContainer = convertView.findViewById(R.id.ll_accept_add_container);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last row gets the larger bottom padding; every other row gets none, so rows
            // are spaced only by their top padding.
            if (getCount() > 0 && position == getCount() - 1) {
                holder.rootLayout.setPadding(sidePadding, sidePadding, sidePadding, bottomPadding);
            } else {
                holder.rootLayout.setPadding(sidePadding, sidePadding, sidePadding, 0);
            }

            try {
                // Reads through the adapter's getItem, unlike onItemClick, which reads dataList
                // directly.
                JSONObject item = (JSONObject) getItem(position);

                final String content = item.getString("content");
                // ctime uses optLong and falls back to 0 when missing. A missing content, status
                // or type throws, and the row then keeps what was set before the failure.
                final long ctime = item.optLong("ctime");
                final String date = TimeUtil.formatTime(ctime);
                holder.timeView.setText(date);

                SpannableString ss = TextUtil.linkifyDefault(content, MsgSystemUntreatedActivity.this);
                holder.contentView.setText(ss);

                final int status = item.getInt("status");

                final int type = item.getInt("type");
                // Pending rows get dark text and the button bar. Handled rows get gray text, no
                // buttons and, for some types, a status label.
                if (isActionable(type, status)) {
                    holder.contentView.setTextColor(ContextCompat.getColor(MsgSystemUntreatedActivity.this, R.color.black_504f4f));
                    holder.buttonContainer.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);

                    final String nid = item.getString("id");
                    JSONObject extra_param = item.optJSONObject("extra_param");
                    String uid = null;
                    if (null != extra_param) {
                        uid = extra_param.optString("uid");
                    }
                    if (!EmptyCheckUtil.hasText(uid)) {
                        uid = Long.toString(item.getLong("uid"));
                    }
                    final String qid = item.getString("qid");

                    // Set only for type 6 notices that have extra_param; every other row passes
                    // null.
                    final String targetQid = 6 == type && null != extra_param
                            ? extra_param.getString("target_qid") : null;

                    // Copied into a final local so the click listeners below can capture it.
                    final String uidValue = uid;
                    // New listeners are set on every bind, so a recycled row never acts on the
                    // notice it showed before.
                    holder.acceptView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Types 2 and 3 use their own endpoints with "access"; the others go
                            // through ActionTask with "accept". Type 6 adds targetQid and "1" as
                            // is_add_target, and type 11 passes the uid in the targetQid slot.
                            if (type == 2) {
                                new ActionQunAuditTask(MsgSystemUntreatedActivity.this, qid, nid, uidValue, "access").execute();
                            } else if (type == 3) {
                                new ActionInviteTask(MsgSystemUntreatedActivity.this, qid, nid, "access").execute();
                            } else if (type == 4) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept").execute();
                            } else if (type == 6) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept", targetQid, "1").execute();
                            } else if (type == 7) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept").execute();
                            } else if (type == 11) {
                                //同意
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept", uidValue, null).execute();
                            } else {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept").execute();
                            }
                        }
                    });

                    // Only type 11 shows the second accept button, which sends
                    // "accept_and_request" instead of "accept".
                    if (11 == type) {
                        holder.acceptAddContainer.setVisibility(View.VISIBLE);
                        holder.acceptAddView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //同意并添加
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "accept_and_request", uidValue, null).execute();
                            }
                        });
                    } else {
                        // Hidden explicitly so a recycled type-11 row does not keep the extra
                        // button.
                        holder.acceptAddContainer.setVisibility(View.GONE);
                    }

                    holder.denyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deny mirrors accept but sends "deny"; for type 6, is_add_target
                            // becomes "0".
                            if (type == 2) {
                                new ActionQunAuditTask(MsgSystemUntreatedActivity.this, qid, nid, uidValue, "deny").execute();
                            } else if (type == 3) {
                                new ActionInviteTask(MsgSystemUntreatedActivity.this, qid, nid, "deny").execute();
                            } else if (type == 4) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "deny").execute();
                            } else if (type == 11) {
                                //拒绝
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "deny", uidValue, null).execute();
                            } else if (type == 6) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "deny", targetQid, "0").execute();
                            } else if (type == 7) {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "deny", qid, null).execute();
                            } else {
                                new ActionTask(MsgSystemUntreatedActivity.this, type, qid, nid, "deny").execute();
                            }
                        }
                    });
                } else {
                    holder.contentView.setTextColor(ContextCompat.getColor(MsgSystemUntreatedActivity.this, R.color.black_999999));
                    holder.buttonContainer.setVisibility(View.GONE);
                    // Reset first so a recycled row loses any earlier label; only statuses 2 and 3
                    // below make it visible again.
                    holder.statusView.setVisibility(View.GONE);

                    if (type == 2
                            || type == 3
                            || type == 4
                            || type == 6
                            || type == 7
                            || type == 11
                    ) {
                        // Status 2 shows the accepted label and status 3 shows the denied label.
                        // Any other status shows none.
                        if (status == 2) {
                            // setBounds is required because setCompoundDrawables, unlike
                            // setCompoundDrawablesWithIntrinsicBounds, draws nothing for a
                            // drawable without bounds.
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText(R.string.str_auto_0310);
                            Drawable drawable = ContextCompat.getDrawable(MsgSystemUntreatedActivity.this, R.drawable.icon_system_msg_status_accept);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.statusView.setCompoundDrawables(drawable, null, null, null);

                        } else if (status == 3) {
                            holder.statusView.setText(R.string.has_deny);
                            Drawable drawable = ContextCompat.getDrawable(MsgSystemUntreatedActivity.this, R.drawable.icon_system_msg_status_deny);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.statusView.setCompoundDrawables(drawable, null, null, null);
                            holder.statusView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Types without accept/deny handling never show a status label.
                        holder.statusView.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                // A malformed notice is logged, and the row keeps whatever the steps before the
                // failure set.
                e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Holds a row's child views so getView looks them up only when the row is first inflated.
     */
    private class ViewHolder {
        FrameLayout rootLayout;
        TextView timeView;
        TextView contentView;
        TextView statusView;
        TextView acceptView;
        TextView acceptAddView;
        TextView denyView;
        LinearLayout buttonContainer;
        LinearLayout acceptAddContainer;
    }

    /**
     * Sends an accept or deny for a notice of type 4, 6, 7 or 11 to an endpoint chosen by type,
     * then reloads the list when the call succeeds.
     */
    private static class ActionTask extends ApiWorkflow {

        private final int actionType;
        private final String qid;
        private final String nid;
        private final String method;

        /**
         * For type 6, the related group id sent as target_qid; for type 11, the uid sent as "uid".
         */
        private final String targetQid;
        /**
         * Sent as is_add_target for type 6 only; the buttons pass "1" on accept and "0" on deny.
         */
        private final String isAddTarget;

        ActionTask(final BaseAsyncSrvActivity activity,
                   final int actionType, final String qid, final String nid,
                   final String method) {
            // The five-argument form leaves targetQid and isAddTarget null.
            this(activity, actionType, qid, nid, method, null, null);
        }

        ActionTask(final BaseAsyncSrvActivity activity,
                   final int actionType, final String qid, final String nid,
                   final String method, String targetQid, String isAddTarget) {
            super(null, true, activity);
            this.actionType = actionType;
            this.qid = qid;
            this.nid = nid;
            this.method = method;
            this.targetQid = targetQid;
            this.isAddTarget = isAddTarget;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = null;
            // Only types 4, 6, 7 and 11 choose an endpoint. Any other actionType leaves builder
            // null, and execute returns without a request after super.execute has already run.
            switch (actionType) {
                case 4: {
                    builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_independent");
                    builder.addString("qid", qid);
                }
                break;
                case 6:
                    builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_relation");
                    builder.addString("qid", qid);
                    break;
                case 7:
                    builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_attach");
                    builder.addString("qid", qid);
                    break;
                case 11:    //ADD_FRIEND_REQUEST
                    builder = new ApiEnqueue.Builder("/v1/weibo/action_friend_request");
                    builder.addString("uid", targetQid);
                    break;
            }

            if (builder == null) {
                return;
            }

            builder.addString("nid", nid);
            // Type 6 sends the verb as "method" together with target_qid and is_add_target; the
            // other types send it as "action". nid is added for every type.
            if (actionType == 6) {
                builder.addString("method", method);
                builder.addString("target_qid", targetQid);
                builder.addString("is_add_target", isAddTarget);
            } else {
                builder.addString("action", method);
            }
            super.pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull final JSONObject jobj) {
            super.onSuccessInUiThread(jobj);
            // When getLiveActivity returns null, no refresh happens.
            final MsgSystemUntreatedActivity activity = (MsgSystemUntreatedActivity) getLiveActivity();
            if (activity != null) {
                activity.onRefresh();
            }
        }
    }

    /**
     * Sends "access" or "deny" for a type-2 notice to action_qun_audit, with the group id, the
     * notice id and the uid taken from the notice.
     */
    private static class ActionQunAuditTask extends ApiWorkflow {

        private final String qid;
        private final String nid;
        private final String uid;
        private final String method;

        ActionQunAuditTask(final BaseActivity activity,
                           final String qid, final String nid, final String uid,
                           final String method) {
            super(null, true, activity);
            this.qid = qid;
            this.nid = nid;
            this.uid = uid;
            this.method = method;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/action_qun_audit");
            builder.addString("qid", qid);
            builder.addString("nid", nid);
            builder.addString("uid", uid);
            builder.addString("method", method);

            super.pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull final JSONObject jobj) {
            super.onSuccessInUiThread(jobj);
            // After a successful "access" audit the home data and the chat list are refreshed
            // through HomeDataManager.refresh and ChatListManager.refresh, since approving the request changes
            // membership. A deny does not trigger this.
            if ("access".equals(method)) {
                HomeDataManager.refresh(Xnw.getAppContext(), Xnw.getUid());
                ChatListManager.refresh(Xnw.getAppContext(), Xnw.getUid());
            }
            // Reloads the list from page 1 after either answer, as long as the screen is still
            // live.
            final MsgSystemUntreatedActivity activity = (MsgSystemUntreatedActivity) getLiveActivity();
            if (activity != null) {
                activity.onRefresh();
            }
        }
    }

    /**
     * Answers a type-3 notice through action_invite with "access" or "deny". Unlike the audit
     * task, it sends no uid and starts no home or chat refresh.
     */
    private static class ActionInviteTask extends ApiWorkflow {

        private final String qid;
        private final String nid;
        private final String method;

        ActionInviteTask(final BaseAsyncSrvActivity activity,
                         final String qid, final String nid, final String method) {
            super(null, true, activity);
            this.qid = qid;
            this.nid = nid;
            this.method = method;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/action_invite");
            builder.addString("qid", qid);
            builder.addString("nid", nid);
            builder.addString("method", method);
            super.pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull final JSONObject jobj) {
            super.onSuccessInUiThread(jobj);
            // Reloads the list from page 1 when the screen is still live.
            final MsgSystemUntreatedActivity activity = (MsgSystemUntreatedActivity) getLiveActivity();
            if (activity != null) {
                activity.onRefresh();
            }
        }
    }

}

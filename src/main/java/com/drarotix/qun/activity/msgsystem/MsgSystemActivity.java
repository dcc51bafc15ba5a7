/*
 * Shows the user's system notifications in a pull-down list, first from a cached JSON copy and
 * then from the server, page by page. onRefresh and onMore start a SystemNotifyTask with direction
 * 1 or 2, and its results reach listListener. listListener caches the first page, tracks pageIndex
 * and redraws the adapter, which shares the inherited dataList. Tapping an item opens a homework
 * or detail screen. A long press offers deletion through DelSystemTask, whose success broadcasts
 * ACTION_SYSTEM_NOTIFY so SysMsgReceiver reloads the list.
 */
package com.drarotix.qun.activity.msgsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MsgSystemActivity extends BaseAsyncSrvActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullDownView.OnPullDownListener {
    /**
     * Id of the row last long-pressed; the reused options dialog reads it when Delete is chosen.
     */
    private String selectedMsgId;
    private MyAlertDialog optionsDialog;
    private Xnw xnw;
    private final List<Integer> msgList = new ArrayList<>();
    private MsgSystemAdapter adapter;
    /**
     * Number of the last page loaded: 1 after a refresh or a cached load, and raised by one after
     * each successful load-more.
     */
    private int pageIndex;
    private SysMsgReceiver receiver;
    private View emptyView;

    @Override
    public void onMore() {
        // Loading more asks for the page after pageIndex; for example, with pageIndex 1 the
        // request is for page 2 in direction 2.
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        new SystemNotifyTask(2, pageIndex + 1, this, listListener).execute();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xnw = (Xnw) getApplication();
        setContentView(R.layout.msgsystempage);

        // The receiver is registered here and unregistered in onDestroy, so broadcast-triggered
        // refreshes run only while this activity exists.
        if (receiver == null) {
            receiver = new SysMsgReceiver();
        }
        IntentFilter f = new IntentFilter(Constants.ACTION_SYSTEM_NOTIFY);
        registerReceiver(receiver, f);

        emptyView = findViewById(R.id.tv_message_none);
        pullDownView = findViewById(R.id.system_listview);
        pullDownView.setOnPullDownListener(this);
        ListView mListView = pullDownView.getListView();
        mListView.setDivider(null);

        adapter = new MsgSystemAdapter(this, msgList, dataList);
        mListView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The cached copy is the raw response of an earlier first-page load saved in onRawData, so
        // it is read with the same "data_list" key. Showing it sets pageIndex to 1, so a later
        // load-more asks for page 2.
        String data = CacheData.readCache(Xnw.getUid(), "systemnotify.json");
        if (null != data && !"".equals(data)) {
            List<JSONObject> list = parseJsonList(data, "data_list");
            if (T.hasItems(list)) {
                dataList.addAll(list);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
            }
            pullDownView.notifyDidLoad();
        }

        // A network refresh always follows, whether or not a cache was shown.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xnw.removeActivity(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (dataList.size() > 0) {
            // Positions past the end of dataList are ignored, so a tap outside the data rows does
            // not throw.
            if (position >= dataList.size()) {
                return;
            }
            try {
                JSONObject jsonMsg = dataList.get(position);
                int type = jsonMsg.getInt("type");
                // Type 10 is a homework notice and opens the homework detail before any status
                // check; if extra_param is missing, work id and uid stay at 0.
                if (type == 10) {
                    JSONObject ep = jsonMsg.optJSONObject("extra_param");
                    long work_id = 0;
                    long uid = 0;
                    if (ep != null) {
                        work_id = ep.optLong("work_id");
                        uid = SJ.getLong(ep, "uid");
                    }
                    long room_id = jsonMsg.optLong("xid");
                    // The homework opens as its sender or receiver view, as the user's rights in
                    // the group (xid) allow; the first two arguments go to the detail screen as
                    // work id and ruid.
                    HomeworkUtils.openHomeworkDetail(this, work_id,
                            uid, room_id);
                    return;
                }

                int status = jsonMsg.getInt("status");
                // Other rows open only when isVisibleType accepts them; for example, type 5, or
                // type 3 with status 0, does nothing on tap.
                if (!isVisibleType(type, status)) {
                    return;
                }
                String msgContent = jsonMsg.getString("content");
                long ctime = jsonMsg.getLong("ctime");
                String nid = jsonMsg.getString("id");

                JSONObject ext = jsonMsg.optJSONObject("extra_param");
                String uid = null;
                if (null != ext) {
                    uid = ext.optString("uid");
                }
                // The sender uid comes from extra_param when it has text, and otherwise from the
                // top-level "uid" number converted to a string.
                if (!T.hasText(uid)) {
                    uid = Long.toString(jsonMsg.getLong("uid"));
                }
                String qid = jsonMsg.getString("qid");
                Intent i = new Intent(this, SystemItemActivity.class);
                i.putExtra("msgcontent", msgContent);
                i.putExtra("ctime", ctime);
                i.putExtra("nid", nid);
                i.putExtra("uid", uid);
                i.putExtra("qid", qid);
                i.putExtra("type", type);
                // Type 6 also passes target_qid; if that key is absent, getString throws and the
                // catch below stops the screen from opening.
                if (type == 6 && null != ext) {
                    String target_qid = ext.getString("target_qid");
                    i.putExtra("target_qid", target_qid);
                }
                startActivity(i);
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (position >= dataList.size()) {
            return false;
        }
        if (T.hasItems(dataList)) {
            JSONObject jsonObject = dataList.get(position);
            if (T.isValidJson(jsonObject)) {
                selectedMsgId = jsonObject.optString("id");
            }
        }
        // The dialog is built once and reused; its click handler reads selectedMsgId at click
        // time, so it acts on the most recently long-pressed row.
        if (optionsDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MsgSystemActivity.this);
            builder.setTitle(this.getResources().getString(R.string.options_name));
            builder.setItems(R.array.delete_item,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    // Choice 0 deletes the selected message when an id is known,
                                    // and choice 1 only closes the dialog.
                                    if (T.hasText(selectedMsgId)) {
                                        new DelSystemTask(
                                                MsgSystemActivity.this,
                                                selectedMsgId).execute();
                                    } else {
                                        dialog.dismiss();
                                    }
                                    break;
                                }
                                case 1: {
                                    dialog.dismiss();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
            optionsDialog = builder.create();
        }
        optionsDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }

        // Refresh always requests page 1 in direction 1, the direction that listListener caches
        // and that resets paging and the unread count.
        new SystemNotifyTask( 1, 1, this, listListener).execute();
    }

    /**
     * Fetches one page of system notifications, 20 per page, and hands the "data_list" entries to
     * the base workflow, which reports them to the given OnListListener with the direction it was
     * built with.
     */
    private static class SystemNotifyTask extends GetListExWorkflow {
        private final int page;

        SystemNotifyTask(int dir, int page, BaseAsyncSrvActivity act, OnListListener listener) {
            super(act, dir, listener);
            this.page = page;
        }

        @NonNull
        @Override
        protected List<JSONObject> parseList(JSONObject data) {
            return CqObjectUtils.getJsonList(data, "data_list");
        }

        @Override
        public void execute() {
            // The base execute runs before the call is queued with pushCall.
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_system_notify_list");
            builder.addInt("page", page);
            builder.addInt("limit", 20);
            pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }
    }

    /**
     * Deletes one system message on the server by its id. On success it broadcasts
     * ACTION_SYSTEM_NOTIFY, and this activity's SysMsgReceiver then reloads the list from page 1.
     */
    private static class DelSystemTask extends ApiWorkflow {
        private final String nid;

        DelSystemTask(BaseAsyncSrvActivity act, String nid) {
            super(null, true, act);
            this.nid = nid;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/del_sysmsg");
            b.addString("nid", nid);
            pushCall(ApiEnqueue.buildCall(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject data) {
            super.onSuccessInUiThread(data);
            // A null from getLiveActivity skips the broadcast.
            Activity a = (MsgSystemActivity) getLiveActivity();
            if (a != null) {
                a.sendBroadcast(new Intent(Constants.ACTION_SYSTEM_NOTIFY));
            }
        }
    }

    private class SysMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Constants.ACTION_SYSTEM_NOTIFY.equals(action)) {
                    // The reload runs only while a user is logged in.
                    if (Xnw.isLoggedIn(xnw)) {
                        onRefresh();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private final OnListListener listListener = new OnListListener() {

        @Override
        public void onRawData(int dir, @NonNull JSONObject data) {
            // Only direction 1, the first page, is written to the cache file that onCreate reads
            // back.
            if (1 == dir) {
                String data_str = data.toString();
                CacheData.saveIfValid(Xnw.getUid(), "systemnotify.json", data_str);
            }
        }

        @Override
        public void onListReady(int dir, @NonNull List list) {
            // A fresh first page marks all system notices as read, resets pageIndex to 1 and shows
            // the empty view only when that page has no items; each load-more result adds one to
            // pageIndex instead.
            if (1 == dir) {
                UnreadMgr.setSystemUnreadCount(mContext, 0);
                UnreadMgr.notifyUnreadChanged(MsgSystemActivity.this, true);
                pageIndex = 1;
                if (emptyView != null) {
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else {
                pageIndex++;
            }
            // Both directions reset the adapter's filter and redraw the list.
            adapter.resetFilter();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * True only for status 1 with type 2, 3, 4, 6, 7 or 11; type 10 is handled before this check
     * in onItemClick.
     */
    static boolean isVisibleType(int type, int status) {
        return (status == 1 && (type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 7
                || type == 11));
    }
}

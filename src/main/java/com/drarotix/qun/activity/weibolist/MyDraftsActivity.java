/*
 * Shows a list of weibo JSON rows from the get_user_timeline endpoint with type "nopub". The list
 * is first filled from a cached copy of the last page-one response. Pull-to-refresh and load-more
 * both run QuickLogTimeLineTask, which replaces weiboList (type 1) or appends to it (type 2).
 * weiboList is the one list the adapter renders, so each change is followed by
 * notifyDataSetChanged. A broadcast receiver patches praise, favourite and footprint fields in
 * matching rows, then reloads. Tapping a row fetches its full record in the background and opens
 * it; long-pressing asks for confirmation and routes the delete through a weakly bound handler.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunDraftsAdapter;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDraftsActivity extends BaseActivity implements View.OnClickListener
        , XRecyclerView.LoadingListener {
    /**
     * Held so that onDestroy can call removeActivity on it.
     */
    private Xnw app;
    private View emptyView;
    private XRecyclerView recyclerView;
    private QunDraftsAdapter adapter;
    /**
     * Last page loaded. A successful refresh resets it to 1, and a successful load-more stores the
     * page it asked for.
     */
    private int page = 1;
    private AllSentReceiver receiver = null;

    /**
     * This same instance is handed to QunDraftsAdapter in initViews, so it is changed in place
     * with clear and addAll and never reassigned. A new list would leave the adapter rendering the
     * old one.
     */
    private List<JSONObject> weiboList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.quicklogpage);
        app = (Xnw) getApplication();

        // The receiver built here must be the same instance that onDestroy passes to
        // unregisterReceiver.
        if (receiver == null) {
            receiver = new AllSentReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_SEND_COMPLETE);
        filter.addAction(Constants.ACTION_SEND_COMPLETE);
        filter.addAction(Constants.ACTION_WEIBO_REFRESH);
        filter.addAction(Constants.ACTION_PRAISE_CHANGED);
        filter.addAction(Constants.ACTION_FAV_CHANGED);
        filter.addAction(Constants.ACTION_FOOTPRINT_CHANGED);

        registerReceiver(receiver, filter);

        initViews();

        // Must follow initViews, because loadCache calls notifyDataSetChanged on the adapter
        // created there.
        loadCache();

        disableAutoFit();
    }

    @Override
    public void onRefresh() {
        // Type 1 always asks for page 1 with a limit of 20. The local page shadows the field,
        // which the task sets only on success.
        final int type = 1;
        final int page = 1;
        new QuickLogTimeLineTask(type, page, Integer.toString(20), MyDraftsActivity.this).start();
    }

    @Override
    public void onLoadMore() {
        final int type = 2;
        // Asks for the page after the last loaded one, e.g. page 3 when this.page is 2. A failed
        // load-more leaves the field unchanged, so the next attempt requests the same page again.
        final int page = this.page + 1;
        new QuickLogTimeLineTask(type, page, Integer.toString(20), MyDraftsActivity.this).start();
    }

    /**
     * One timeline request. Type 1 replaces the list and caches the response, type 2 appends, and
     * success and failure both stop the refresh and load-more indicators.
     */
    private class QuickLogTimeLineTask extends ApiWorkflow {
        private final int page;
        private final String limit;
        private final int type;

        public QuickLogTimeLineTask(int type, int page, String limit, MyDraftsActivity activity) {
            super(null, false, activity);
            this.page = page;
            this.limit = limit;
            this.type = type;
        }

        @Override
        public void start() {
            super.start();

            MyDraftsActivity activity = (MyDraftsActivity) getActivity();
            // No request is sent when the activity is no longer available.
            if (null == activity) {
                return;
            }

            // gid and passport come from Xnw statics. Page and limit go as strings.
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_user_timeline");
            b.addString("gid", Long.toString(Xnw.getGid()));
            b.addString("type", "nopub");
            b.addString("passport", Xnw.getPassport());
            b.addString("page", page + "");
            b.addString("limit", limit);

            addCall(ApiEnqueue.enqueue(b, callback));
        }

        @Override
        protected void onSuccess(@NonNull JSONObject json) {
            super.onSuccess(json);
            // Both indicators are stopped whatever the type, so whichever gesture started the load
            // has its spinner ended.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

            MyDraftsActivity activity = (MyDraftsActivity) getActivity();
            JSONArray array = json.optJSONArray("weibo_list");
            if (null == activity) {
                return;
            }

            // A refresh replaces the list only when emptyView exists. It writes the raw response
            // to quicklog.json, which loadCache reads back. It resets page to 1 and shows
            // emptyView when T.isNotEmpty reports the array empty.
            if (type == 1 && emptyView != null) {
                CacheData.writeCache(Xnw.getGid(), "quicklog.json", json.toString());
                activity.page = 1;
                activity.weiboList.clear();
                CqObjectUtils.addAll(activity.weiboList, array);
                emptyView.setVisibility(T.isNotEmpty(array) ? View.GONE : View.VISIBLE);
            } else if (type == 2) {
                activity.page = page;
                CqObjectUtils.addAll(activity.weiboList, array);
            }

            activity.adapter.notifyDataSetChanged();
            HomeDataManager.notifyChanged(activity, OnlineData.getCurrent());
        }

        @Override
        protected void onFailed(JSONObject json, int code, String msg) {
            // On failure the list, the page and the cache stay as they were.
            super.onFailed(json, code, msg);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Shows the cached rows while the network refresh started in initViews is still pending. A
     * later successful refresh clears them and replaces them.
     */
    private void loadCache() {
        String jsonText = CacheData.readCache(Xnw.getGid(), "quicklog.json");

        if (T.isNotEmpty(jsonText)) {
            // Reads the weibo_list array out of the cached JSON text and appends its objects to
            // the list.
            CqObjectUtils.addFromJson(weiboList, jsonText, "weibo_list");
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Handles the actions registered in onCreate. Every branch ends in onRefresh except
     * send-complete, which reloads only when AutoSend reports zero sends pending.
     */
    private class AllSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Constants.ACTION_SEND_COMPLETE)) {
                // Completions that arrive while other sends are still counted are ignored. The
                // sleep pauses the receiving thread for 500 ms before the reload.
                if (AutoSend.getSendingCount() == 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    onRefresh();
                }
            } else if (action.equals(Constants.ACTION_WEIBO_REFRESH)) {
                onRefresh();
            } else if (Constants.ACTION_FOOTPRINT_CHANGED.equals(action)) {
                // Both extras default to 0 when absent. optLong("id") also yields 0 for a row with
                // no id, so a broadcast without wid matches such rows.
                int commentCount = intent.getIntExtra("footprint_count", 0);
                long wid = intent.getLongExtra("wid", 0);

                try {
                    // Every row with a matching id is updated, not only the first. A page-one
                    // reload follows anyway.
                    for (int i = 0; i < weiboList.size(); i++) {
                        // optLong reads the whole id before comparing it with the long wid.
                        if (weiboList.get(i).optLong("id") == wid) {
                            weiboList.get(i).put("footprint_count", commentCount);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                onRefresh();
            } else if (action.equals(Constants.ACTION_PRAISE_CHANGED)) {
                // The praised extra is stored under the row's up key, and yizan under its own
                // name.
                int yizan = intent.getIntExtra("yizan", 0);
                int praised = intent.getIntExtra("praised", 0);
                long wid = intent.getLongExtra("wid", 0);

                try {
                    for (int i = 0; i < weiboList.size(); i++) {
                        if (weiboList.get(i).optLong("id") == wid) {
                            weiboList.get(i).put("yizan", yizan);
                            weiboList.get(i).put("up", praised);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                onRefresh();
            } else if (Constants.ACTION_FAV_CHANGED.equals(action)) {
                int isfav = intent.getIntExtra("is_fav", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < weiboList.size(); i++) {
                        JSONObject obj = weiboList.get(i);
                        if (obj.optLong("id") == wid) {
                            // A row with fav_count 3 becomes 4 when is_fav is 1. It becomes 2 for
                            // any other value, including the default 0 when the extra is missing.
                            int fav_count = SJ.getInt(obj, "fav_count");
                            fav_count += isfav == 1 ? 1 : -1;
                            weiboList.get(i).put("fav_count", fav_count);
                            weiboList.get(i).put("is_fav", isfav);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRefresh();
            }
        }
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_content_none);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(MyDraftsActivity.this);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new QunDraftsAdapter(this, weiboList);
        recyclerView.setAdapter(adapter);
        // XRecyclerView gets its own empty view, empty_txt. It is separate from tv_content_none,
        // which this class shows and hides itself.
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        recyclerView.triggerRefresh();

        final FilterBar filterBar = findViewById(R.id.filterBar);
        filterBar.setOnFilterListener(new FilterBar.OnFilterListener() {
            @Override
            public void onFilter(String txt) {
                if (T.isNotEmpty(txt)) {
                    // Narrows weiboList in place to the rows CqObjectUtils.filter matches on
                    // content, and drops the rest. A second, different filter text therefore
                    // searches only the already narrowed rows.
                    final List<JSONObject> objects = CqObjectUtils.filter(weiboList, new String[]{"content"}, txt);
                    weiboList.clear();
                    weiboList.addAll(objects);
                    // Paging is turned off while filtered, so load-more cannot append rows that
                    // skip the filter.
                    recyclerView.setLoadingMoreEnabled(false);
                    emptyView.setVisibility(T.isNotEmpty(weiboList) ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty filter text restores the full list from the server and paging.
                    recyclerView.setLoadingMoreEnabled(true);
                    onRefresh();
                }
            }
        });
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Created during field initialisation, so it runs on the thread that built the activity.
     */
    private final cbHandler handler = new cbHandler(this);

    private static class cbHandler extends Handler {
        /**
         * The weak reference keeps a queued message from holding a finished activity in memory.
         */
        final WeakReference<MyDraftsActivity> activityRef;

        cbHandler(final MyDraftsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            final MyDraftsActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // 12 is the delete message; obj carries the row that was long-pressed. It falls
                // through to default, which only breaks.
                case 12:
                    activity.deleteDraft(((JSONObject) msg.obj));
                default:
                    break;
            }
        }
    }

    private void openDraft(final long wid, final WeiboViewHolderUtils.JTYPE jtype) {
        // Ignores the tap while StartActivityUtils reports a start in progress. onWeiboFetched
        // calls finishStarting only when a record came back.
        if(StartActivityUtils.isStarting()){
            return;
        }

        // The wid is sent as a string; onWeiboFetched parses it back with Long.parseLong.
        new GetDraftTask(wid + "", jtype).execute();
    }

    /**
     * Fetches one row's full record on a background thread and acts on it on the main thread.
     * source is always the empty string.
     */
    private class GetDraftTask extends AsyncTask<Void, Void, JSONObject> {
        final String weiboId;
        final String source;
        private WeiboViewHolderUtils.JTYPE jtype;

        public GetDraftTask(String weiboId, WeiboViewHolderUtils.JTYPE jtype) {
            this.weiboId = weiboId;
            this.source = "";
            this.jtype = jtype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return fetchWeibo(params);
        }

        @Override
        protected void onPostExecute(JSONObject weiboInfo) {
            onWeiboFetched(weiboInfo);
        }

        /**
         * Returns the content object only when the response is non-empty, parses, and has errcode
         * 0. A nonzero errcode, a missing errcode key, or bad JSON all give null.
         */
        protected JSONObject fetchWeibo(Void... params) {
            final String api = "/v1/weibo/get_weibo";
            final String json = WeiBoData.queryWeiboSource(Long.toString(Xnw.getGid()), api, weiboId, source);

            JSONObject weiboInfo = null;
            try {
                if (!T.isNotEmpty(json)) {
                    return null;
                }

                final JSONObject obj = new JSONObject(json);
                if (obj.getInt("errcode") == 0) {
                    weiboInfo = obj.getJSONObject("content");
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            return weiboInfo;
        }

        protected void onWeiboFetched(final JSONObject weiboInfo) {
            super.onPostExecute(weiboInfo);
            // Nothing is opened when the result is null or reported empty.
            if (T.isNotEmpty(weiboInfo)) {
                StartActivityUtils.finishStarting();
                // Stores the record under its numeric id with the current time before opening it.
                // Questionnaire drafts open by their qid, and any other type opens as a weibo.
                ServerDataManager.getInstance().putWeibo(Long.parseLong(weiboId), weiboInfo, System.currentTimeMillis());
                if(jtype == WeiboViewHolderUtils.JTYPE.QUESTIONNAIRE_DRAFT){
                    StartActivityUtils.startQuestionnaire(MyDraftsActivity.this, SJ.getString(weiboInfo, "qid"), weiboId, -1);
                }else{
                    StartActivityUtils.openWeibo(MyDraftsActivity.this, weiboInfo);
                }
            }
        }
    }

    /**
     * A row with a positive localid is deleted from DbSending and the list is reloaded at once.
     * Any other row is deleted on the server by id. A row with no id makes getLong throw, and the
     * catch only prints it, so nothing is deleted.
     */
    private void deleteDraft(final JSONObject object) {
        try {
            final long localid = object.optLong("localid");
            if (localid > 0) {
                new DbSending().delete(localid);
                onRefresh();
                return;
            }
            Long id = object.getLong("id");
            DeleteTask deleteTask = new DeleteTask(id);
            deleteTask.execute();

        } catch (NullPointerException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a server delete in the background, then reloads the list or reports failure on the
     * main thread.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Integer> {
        private final Long weiboId;

        public DeleteTask(Long weiboId) {
            this.weiboId = weiboId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return deleteWeibo(params);
        }

        @Override
        protected void onPostExecute(Integer code) {
            onDeleteResult(code);
        }

        /**
         * Returns the response errcode, or -1 when there is no response or it cannot be parsed.
         * Only 0 counts as success in onDeleteResult.
         */
        protected Integer deleteWeibo(Void... params) {
            final String api = "/v1/weibo/del_quicklog";
            final String json = WeiBoData.deleteWeibo(Long.toString(Xnw.getGid()),
                    api, Long.toString(weiboId));

            int code = -1;
            if (json != null) {
                try {
                    final JSONObject object = new JSONObject(json);
                    code = object.getInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return code;
        }

        protected void onDeleteResult(Integer code) {
            // The list reloads only after a successful delete. A failure shows a toast and leaves
            // the row in the list.
            if (code == 0) {
                onRefresh();
                Toast.makeText(MyDraftsActivity.this, R.string.delete_weibo_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(MyDraftsActivity.this, R.string.delete_weibo_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private WeiboTypeAdapter.OnItemClickListener itemClickListener = new WeiboTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            final JSONObject weiboInfo = weiboList.get(position);
            if (weiboInfo == null) {
                return;
            }

            try {
                // Local items that are still waiting to be sent are not opened
                final long localid = weiboInfo.optLong("localid");
                if (localid > 0) {
                    return;
                }

                // A row without id throws here and the catch below swallows it. Ids of 0 or less
                // are not opened either.
                final long wid = weiboInfo.getLong("id");
                if (wid > 0) {
                    final int islong = SJ.getInt(weiboInfo, "is_long");
                    // Rows whose is_long is 7 or 8 only show an informational dialog and are never
                    // opened.
                    if (islong == 7 || islong == 8) {
                        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MyDraftsActivity.this);
                        builder.setMessage(R.string.XNW_NoteViewController_2);
                        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                        return;
                    }
                    final WeiboViewHolderUtils.JTYPE jtype = WeiboViewHolderUtils.getJType(weiboInfo);
                    openDraft(wid, jtype);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private WeiboTypeAdapter.OnItemLongClickListener itemLongClickListener = new WeiboTypeAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(final int position) {
            // The row is read at long-press time, so the delete acts on this object even if the
            // list changes before confirmation.
            final JSONObject row = weiboList.get(position);
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MyDraftsActivity.this)
                    .setTitle(getString(R.string.XNW_QuickLogActivity_6));

            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row travels as msg.obj with what set to 12, which cbHandler turns into a
                    // deleteDraft call.
                    final Message msg = Message.obtain(handler, 12, row);
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_write_quicklog) {
            Intent intent = new Intent(MyDraftsActivity.this, WriteWeiboActivity.class);
            intent.putExtra("operation_type", 0);
            intent.putExtra("weibo_type", 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in onCreate. Without this, the receiver would stay
        // registered and keep calling onRefresh for a destroyed activity.
        unregisterReceiver(receiver);
        app.removeActivity("MyDraftsActivity", this);
    }
}

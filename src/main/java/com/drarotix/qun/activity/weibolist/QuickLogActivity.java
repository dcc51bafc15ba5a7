/*
 * Shows a paged list of posts in one of three modes picked by the "ShowType" extra: 1 by default,
 * 2 when opened through jump, and 3 for a list tied to the qid, wid and uid extras. onCreate
 * registers a broadcast receiver, builds the views, fills the list from a cached first page and
 * then calls onRefresh, which starts GetOpusListTask for mode 3 or QuickLogTimeLineTask otherwise;
 * onMore starts the same tasks for later pages. Row objects live in the inherited dataList, list
 * is filled from it by the search filter, and the adapter reads both. Only mode 2 wires long-press
 * deletion, which goes from a dialog through the handler to deleteItem and then to a local
 * database delete or a DeleteTask, each ending in onRefresh.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.weibolist.model.ShowType;
import com.drarotix.qun.adapter.QuickLogAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickLogActivity extends BaseAsyncSrvActivity implements
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final String sortKey = "utime";
    /**
     * Filled by the FilterBar callback from dataList and passed to the adapter together with
     * dataList.
     */
    private final List list = new ArrayList();
    /**
     * Runs deleteItem on the main thread for message 12, posted from the long-press dialog.
     */
    private final cbHandler handler = new cbHandler(this);
    /**
     * Pages asked for so far: onRefresh sets it to 0 and pre-increments, so its request is page 1,
     * and each onMore then asks for page 2, 3 and so on.
     */
    private int pageNumber;
    private QuickLogAdapter adapter;
    private TextView emptyView;
    private Xnw xnw;
    /**
     * qid, wid and uid keep their default 0 unless the matching intent extra is present; mode 3
     * sends qid and wid with each request and puts wid and uid into clicked rows.
     */
    private long qid;
    private long wid;
    private long uid;
    /**
     * True while a refresh task runs; onRefresh starts no second refresh until the task's
     * onPostExecute clears it, while onMore does not check it.
     */
    private boolean loading3;
    /**
     * Per instance, so each activity keeps its own value for its tasks and its receiver.
     */
    private int showType = 1;
    /**
     * Created once in onCreate and unregistered in onDestroy.
     */
    private AllSentReceiver receiver;


    /**
     * Gives the JSON key that both the cached reply and each task's reply are parsed under, chosen
     * by the current mode.
     */
    private String getCurrentShowTypeName() {
        return ShowType.getListKey(showType);
    }

    /**
     * Must run before loadCachedList, which uses the adapter and pullDownView set here; showType
     * is read from the intent before the adapter is built so the adapter gets the mode.
     */
    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_content_none);
        pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        ListView listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        showType = getIntent().getIntExtra("ShowType", 1);
        // Modes 1 and 3 get their own titles; mode 2 keeps the layout's title.
        if (showType == 1) {
            tvTitle.setText(getString(R.string.XNW_QuickLogActivity_1));
        } else if (showType == 3) {
            tvTitle.setText(getString(R.string.XNW_QuickLogActivity_2));
        }
        // Only mode 2 rows react to a long press, which offers deletion.
        if (showType == 2) {
            listView.setOnItemLongClickListener(this);
        }

        adapter = new QuickLogAdapter(this, list, dataList, showType);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);

        FilterBar filterBar = findViewById(R.id.filterBar);
        filterBar.setOnFilterListener(new FilterBar.OnFilterListener() {
            @Override
            public void onFilter(String text) {
                // Shows result_empty when no row matches, and turns pull-to-refresh off while the
                // filter text is non-empty, back on once it is cleared.
                int count = CqObjectUtils.filterIndicesByField(list, dataList, "content", text);
                adapter.notifyDataSetChanged();
                if (emptyView != null) {
                    emptyView.setVisibility(
                            (count > 0) ? View.GONE : View.VISIBLE);
                    emptyView.setText(R.string.result_empty);
                }
                pullDownView.enableRefresh(!T.isNotEmpty(text));
            }
        });
    }

    /**
     * Reads the cache stored for the login user and the current mode, so each mode shows its own
     * last first page before the server reply arrives.
     */
    private void loadCachedList() {
        Intent intent = getIntent();
        if (intent.hasExtra("activity_qid")) {
            qid = intent.getLongExtra("activity_qid", 0L);
        }
        if (intent.hasExtra("activity_wid")) {
            wid = intent.getLongExtra("activity_wid", 0L);
        }
        if (intent.hasExtra("activity_uid")) {
            uid = intent.getLongExtra("activity_uid", 0L);
        }
        String cache = CacheData.readCache(
                AppUtils.getLoginUid(), ShowType.getCacheFileName(showType));
        // An empty or missing cache leaves dataList and pageNumber untouched; the onRefresh that
        // follows in onCreate resets pageNumber either way.
        if (T.isNotEmpty(cache)) {
            CqObjectUtils.parseJsonListFromResponse(dataList, cache, getCurrentShowTypeName());
            adapter.resetFilter();
            adapter.notifyDataSetChanged();
            pullDownView.notifyDidLoad();
            ++pageNumber;
        }
    }

    /**
     * Opens the screen in mode 2, the only mode with long-press deletion and draft editing on
     * click.
     */
    public static void jump(Context ctx) {
        ctx.startActivity(new Intent(ctx, QuickLogActivity.class).putExtra("ShowType", 2));
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive; a
     * message arriving after the activity is collected is dropped.
     */
    private static class cbHandler extends Handler {
        final WeakReference activityRef;

        cbHandler(QuickLogActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuickLogActivity activity = (QuickLogActivity) activityRef.get();

            if (null != activity) {
                switch (msg.what) {
                    // Message 12 carries the row to delete in obj.
                    case 12:
                        activity.deleteItem((JSONObject) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Keeps the shown rows in step with changes made elsewhere: a finished send or a refresh
     * request reloads the list, while praise, favourite and footprint broadcasts patch matching
     * rows in place.
     */
    private final class AllSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ALL_SENT_ACTION)) {
                // A finished send reloads only when AutoSend.getContId() is 0, after a 500 ms
                // pause on the thread that delivers the broadcast.
                if (AutoSend.getContId() == 0L) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    onRefresh();
                }
            } else if (action.equals(Constants.REFRESH_LIST_ACTION)) {
                onRefresh();
            } else if (Constants.FOOTPRINT_CHANGED_ACTION.equals(action)) {
                int footprint_count = intent.getIntExtra("footprint_count", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        // optLong returns 0 for a missing id, so a broadcast whose wid is 0 also
                        // matches entries without an id.
                        if (((JSONObject) dataList.get(i)).optLong("id") == wid) {
                            ((JSONObject) dataList.get(i)).put("footprint_count", footprint_count);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The filter is reset before the redraw, so any active search is dropped and all
                // rows show again.
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
            } else if (action.equals(Constants.PRAISE_CHANGED_ACTION)) {
                int yizan = intent.getIntExtra("yizan", 0);
                // The "praised" extra is stored under the row key "up", next to "yizan".
                int up = intent.getIntExtra("praised", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (((JSONObject) dataList.get(i)).optLong("id") == wid) {

                            ((JSONObject) dataList.get(i)).put("yizan", yizan);
                            ((JSONObject) dataList.get(i)).put("up", up);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
            } else if (Constants.FAVORITE_CHANGED_ACTION.equals(action)) {
                int is_fav = intent.getIntExtra("is_fav", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        JSONObject jo = (JSONObject) dataList.get(i);
                        if (jo.optLong("id") == wid) {
                            // is_fav 1 adds one to fav_count and any other value subtracts one;
                            // for example fav_count 5 with is_fav 0 becomes 4.
                            int favCoun = SJ.getInt(jo, "fav_count");
                            ((JSONObject) dataList.get(i)).put("fav_count", favCoun + (is_fav == 1 ? 1 : -1));
                            ((JSONObject) dataList.get(i)).put("is_fav", is_fav);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads mode 3 pages from get_opus_list for the qid and wid given, always 20 rows per page.
     */
    public final class GetOpusListTask extends InfoAsyncTask {

        private final long qid;
        private final long wid;
        private final long page;
        private final long pageSize;

        public GetOpusListTask(long qid, long wid, long page, String sortKey) {
            this.qid = qid;
            this.wid = wid;
            this.page = page;
            this.pageSize = 20;
        }

        @Override
        protected List doInBackground(Integer... args) {
            super.doInBackground(args);
            String res = WeiBoData.listActivityPaged("/v1/weibo/get_opus_list",
                    AppUtils.getLoginUid(), qid, wid, page, pageSize);
            List v = parseList(res, getCurrentShowTypeName());
            // Only a successful reply to a refresh, the task started with 1 as its first argument,
            // is offered to the cache, so the cache holds a first page, which is what
            // loadCachedList reads back.
            if (errorCode == 0 && v != null && type == 1) {
                CacheData.saveIfValid(AppUtils.getLoginUid(),
                        ShowType.getCacheFileName(showType), res);
            }
            return v;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // On error the list and empty view are left unchanged, but a refresh still clears
            // loading3 so a later refresh can run.
            if (errorCode == 0) {
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                ChannelState.saveChannelState(AppUtils.getLoginUid(), 0L, "weibo", false);
                // The empty view is judged only on a refresh, so an empty later page does not hide
                // rows already shown.
                if (type == 1 && emptyView != null) {
                    emptyView.setVisibility(
                            T.isNonEmptyList(result) ? View.GONE : View.VISIBLE);
                    emptyView.setText(R.string.no_content);
                }
            }
            if (type == 1) {
                loading3 = false;
            }
        }
    }

    /**
     * Loads mode 1 and mode 2 pages from the path ShowType gives for the mode, with page and limit
     * as strings.
     */
    private final class QuickLogTimeLineTask extends InfoAsyncTask {

        private final String page;
        private final String pageSize;
        private final String sortKey;

        public QuickLogTimeLineTask(String sortKey, String page, String pageSize) {
            this.page = page;
            this.pageSize = pageSize;
            this.sortKey = sortKey;
        }

        @Override
        protected List doInBackground(Integer... args) {
            super.doInBackground(args);
            // as the newer timeline screens ask it (type pub/nopub, page, limit; no sort key)
            java.util.Map<String, String> map = new java.util.HashMap<>();
            // Mode 1 asks for "pub" posts and mode 2 for "nopub" posts.
            map.put("type", (showType == 1) ? "pub" : "nopub");
            map.put("page", page);
            map.put("limit", pageSize);
            String res = WeiBoData.request(Long.toString(AppUtils.getLoginUid()),
                    ShowType.getListPath(showType), map);
            try { // the reply's errcode, which onPostExecute checks before it shows the rows
                // Parse failures are ignored here, so a reply that is not JSON sets no error info.
                parseErrorInfo(new JSONObject(res == null ? "" : res));
            } catch (JSONException ignored) {
            }
            List v = parseList(res, getCurrentShowTypeName());
            // As in GetOpusListTask, only a successful first-page reply from a refresh goes to the
            // cache.
            if (errorCode == 0 && v != null && type == 1) {
                CacheData.saveIfValid(AppUtils.getLoginUid(),
                        ShowType.getCacheFileName(showType), res);
            }
            return v;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            if (errorCode == 0) {
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                ChannelState.saveChannelState(AppUtils.getLoginUid(), 0L, "weibo", false);
                // The empty view is updated only on a refresh, and clearing loading3 below runs
                // even when the reply had an error.
                if (type == 1 && emptyView != null) {
                    emptyView.setVisibility(
                            T.isNonEmptyList(result) ? View.GONE : View.VISIBLE);
                    emptyView.setText(R.string.no_content);
                }
            }
            if (type == 1) {
                loading3 = false;
            }
        }
    }

    /**
     * Taps that come too soon after an earlier one are ignored; otherwise the post is fetched by
     * id and opened for editing.
     */
    private void loadDraft(long weibo_id, int mWeiboType) {
        if (!BaseActivityUtils.isTooFastTap()) {
            new GetDraftTask(weibo_id + "", mWeiboType).execute();
        }
    }

    /**
     * Fetches one post through get_weibo and hands its "content" object to the editor that matches
     * the post kind.
     */
    private final class GetDraftTask extends AsyncTask<Void, Void, JSONObject> {

        final String draftId;
        final String extra;
        private final int from;


        public GetDraftTask(final String draftId, int mWeiboType) {

            this.draftId = draftId;
            this.extra = "";
            this.from = mWeiboType;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String s = "/v1/weibo/get_weibo";
            // The extra argument is always an empty string.
            String str = WeiBoData.queryWeiboSource(Long.toString(AppUtils.getLoginUid()), s, draftId, extra);
            JSONObject json = null;
            try {
                if (T.isNotEmpty(str)) {
                    JSONObject js = new JSONObject(str);
                    // Any errcode other than 0, an empty reply or a parse error leaves json null,
                    // and onPostExecute then opens nothing.
                    if (js.getInt("errcode") == 0L) {
                        json = js.getJSONObject("content");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (T.isNonEmptyJsonObject(result)) {
                // The tap timer is reset only once a post has loaded, so a failed load still
                // counts as the last tap.
                BaseActivityUtils.resetTooFastTimer();
                // The loaded post is stored under its id with the current time, before the editor
                // opens.
                ServerDataManager.getInstance().putWidEntry(Integer.parseInt(draftId), result,
                        System.currentTimeMillis());
                // Kind 14 opens the questionnaire editor with the post's qid; every other kind
                // opens the journal editor with the whole post.
                if (from == 14) {
                    StartActivityUtils.openQuestionnaireCreateWithWid(QuickLogActivity.this,
                            SJ.getString(result, "qid"), draftId, -1);
                } else {
                    StartActivityUtils.openEditJournal(QuickLogActivity.this, result);
                }
            }
        }
    }

    /**
     * A row with a positive localid is taken as a local entry and removed from DbSending with an
     * immediate refresh; any other row is deleted on the server by its "id".
     */
    private void deleteItem(JSONObject jo) {
        try {
            long localid = jo.optLong("localid");
            if (localid > 0) {
                DbSending dbs = new DbSending();
                dbs.delete(localid);
                onRefresh();
            } else {
                // A row without "id" throws JSONException here, which is caught and printed, so
                // nothing is deleted.
                long wid = jo.getLong("id");
                new DeleteTask(wid).execute();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes one post on the server through del_quicklog and reports the outcome with a toast.
     */
    private final class DeleteTask extends AsyncTask<Void, Void, Integer> {

        private final Long weiboId;

        public DeleteTask(Long weiboId) {
            this.weiboId = weiboId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String s = "/v1/weibo/del_quicklog";
            String str = WeiBoData.deleteWeibo(Long.toString(AppUtils.getLoginUid()), s,
                    Long.toString(weiboId));
            // Stays -1 when the reply is null or cannot be parsed, which onPostExecute shows as a
            // failure.
            int errCode = -1;
            try {
                if (str != null) {
                    JSONObject js = new JSONObject(str);
                    errCode = js.getInt("errcode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only errcode 0 counts as success and reloads the list from page 1.
            if (result == 0) {
                onRefresh();
                Toast.makeText(QuickLogActivity.this, R.string.delete_weibo_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(QuickLogActivity.this, R.string.delete_weibo_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMore() {
        // Both checkCanLoad and the task get 2 here, where onRefresh passes 1, which keeps the
        // cache and empty-view handling for refreshes only.
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        // A zero count means no page was asked for yet; it is logged and the load still goes
        // ahead, asking for page 1.
        if (pageNumber == 0) {
            AppUtils.logError("Qun", QuickLogActivity.class.getName()
                    + " pageNumber=0");
        }
        if (showType == 3) {
            new GetOpusListTask(qid, wid, ++pageNumber, sortKey).execute(
                    2, 20);
        } else {
            new QuickLogTimeLineTask(sortKey, Integer.toString(++pageNumber),
                    Integer.toString(20)).execute(2, 20);
        }
    }

    // 获得适配器对象
    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    // (no base hook of this name any more: BaseAsyncSrvActivity.onListLoaded replaces the list on a refresh)
    protected int prepareList(int type) {
        if (type == 1) {
            dataList.clear();
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quicklogpage);
        xnw = (Xnw) getApplication();

        if (receiver == null) {
            receiver = new AllSentReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ALL_SENT_ACTION);
        filter.addAction(Constants.ALL_SENT_ACTION);
        filter.addAction(Constants.REFRESH_LIST_ACTION);
        filter.addAction(Constants.PRAISE_CHANGED_ACTION);
        filter.addAction(Constants.FAVORITE_CHANGED_ACTION);
        filter.addAction(Constants.FOOTPRINT_CHANGED_ACTION);
        // The receiver is registered before the views are built; onDestroy unregisters it.
        registerReceiver(receiver, filter);

        // initView must come first because it reads the mode and creates the adapter that
        // loadCachedList and the tasks update.
        initView();
        loadCachedList();
        // Asks the server for page 1 right after the cached page is shown; the reply replaces
        // those rows.
        onRefresh();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so no broadcast reaches this activity
        // after it is destroyed.
        unregisterReceiver(receiver);
        xnw.removeActivity(this);
    }

    /**
     * Rows with a positive localid, and rows whose id is not positive, do nothing on click.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject jo = (JSONObject) adapter.getItem(position);
        if (jo != null) {
            try {
                if (jo.optLong("localid") <= 0) {
                    long liveId = jo.getLong("id");
                    if (liveId > 0) {
                        // Mode 1 opens the post, mode 2 loads it as a draft to edit, and mode 3
                        // adds activity_wid and activity_uid to the row before opening it.
                        if (showType == 1) {
                            jo.put("", wid);
                            StartActivityUtils.openWeiboByType(this, jo);
                        } else if (showType == 2) {
                            int isLong = SJ.getInt(jo, "is_long");
                            // is_long 7 or 8 shows an information dialog and returns without
                            // loading the draft.
                            if (isLong == 7 || isLong == 8) {
                                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                                builder.setTitle(R.string.XNW_NoteViewController_2);
                                builder.setPositiveButton(R.string.i_know,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                                return;
                            }
                            // The post kind decides in GetDraftTask whether the questionnaire
                            // editor or the journal editor opens.
                            int mWeiboType = WeiboViewHolderUtils.getWeiboType(jo);
                            loadDraft(liveId, mWeiboType);
                        } else if (showType == 3) {
                            jo.put("activity_wid", wid);
                            jo.put("activity_uid", uid);
                            StartActivityUtils.openWeiboByType(this, jo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        // While the pull-down header is in any state other than 0 the press is consumed with no
        // dialog.
        if (pullDownView.getHeaderViewState() != 0) {
            return true;
        }

        // The row is read at press time, so the dialog deletes the row that was pressed.
        final JSONObject row = (JSONObject) adapter.getItem(position);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this).setMessage(
                getString(R.string.XNW_QuickLogActivity_6));

        // Only the positive button posts the delete; cancel just closes the dialog.
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The delete goes through the handler, so it runs after the dialog
                        // callback returns. The row is taken when the dialog opens, so a list
                        // change while the dialog is showing does not redirect it.
                        handler.sendMessage(Message.obtain(handler, 12, row));
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.str_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

        return true;
    }

    @Override
    public void onRefresh() {
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        if (!loading3) {
            loading3 = true;
            pageNumber = 0;
            // Mode 3 loads through GetOpusListTask; modes 1 and 2 load through
            // QuickLogTimeLineTask, both with 1 and 20 as task arguments.
            if (showType == 3) {
                new GetOpusListTask(qid, wid, ++pageNumber,
                        sortKey).execute(1, 20);
            } else {
                new QuickLogTimeLineTask(sortKey,
                        Integer.toString(++pageNumber),
                        Integer.toString(20)).execute(1,
                        20);
            }
        }
    }
}

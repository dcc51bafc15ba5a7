/*
 * Lists the tables imported for one evaluation item, ten per page, with pull-to-refresh, automatic
 * load-more and a tap that opens a table's details. Each load runs a MyTask that requests one
 * page. On success, handleListResult parses import_list, replaces the rows for page 1 or appends
 * them for later pages, and records the page number. Both success and failure end with
 * finishRefresh, so the pull-down indicator always stops.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TableListActivity extends BaseAsyncSrvActivity implements AdapterView.OnItemClickListener,
        PullDownView.OnPullDownListener {
    /**
     * Starts at 1 and changes only after a page parses. A failed load-more therefore leaves it
     * unchanged, and the next onMore asks for the same page again.
     */
    private int page = 1;

    private ListView listView;
    private TextView topTitle;
    private TextView emptyView;
    private ArrayList items;
    private TableAdapter adapter;

    private EvaluationItem item;
    private String qid;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_evaluation_table_list);
        qid = this.getIntent().getStringExtra("qid");
        // The item extra must be present, because its name titles the screen and its id goes into
        // every request.
        item = this.getIntent().getParcelableExtra("item");
        topTitle = findViewById(R.id.top_title);
        emptyView = findViewById(R.id.tv_none);
        topTitle.setText(item.getName());
        pullDownView = findViewById(R.id.list_view);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setOnItemClickListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        items = new ArrayList();
        adapter = new TableAdapter(items);
        listView.setAdapter(adapter);
        new MyTask(this, true, 1).execute();
    }

    /**
     * Parses into a local list first, so an exception, which is swallowed below, leaves items,
     * page and the views unchanged. A missing import_list or sender object ends the parse in the
     * same way.
     */
    private void handleListResult(JSONObject response, int page) {
        try {
            ArrayList list = new ArrayList();
            JSONArray importArray = response.optJSONArray("import_list");
            for (int i = 0; i < importArray.length(); i++) {
                JSONObject importObject = importArray.optJSONObject(i);
                TableItem tableItem = new TableItem();
                tableItem.setId(importObject.optString("id", ""));
                tableItem.setName(importObject.optString("name", ""));
                tableItem.setImportTime(importObject.optString("import_time", ""));
                JSONObject senderObject = importObject.optJSONObject("sender");
                tableItem.setSenderId(senderObject.optString("id", ""));
                tableItem.setIcon(senderObject.optString("icon", ""));
                tableItem.setNickname(senderObject.optString("nickname", ""));
                tableItem.setAccount(senderObject.optString("account", ""));
                list.add(tableItem);
            }
            // Only the first page decides between the empty message and the list, so an empty
            // later page keeps the rows already shown.
            if (page == 1) {
                items.clear();
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    pullDownView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    pullDownView.setVisibility(View.VISIBLE);
                }
            }
            this.page = page;
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // a full page of 10 means more pages may follow
            pullDownView.enableAutoFetchMore(list.size() == 10, 1);
        } catch (Exception ignored) {
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 with showLoading false, and handleListResult then replaces the
        // rows.
        new MyTask(this, false, 1).execute();
    }

    @Override
    public void onMore() {
        // For example, after pages 1 and 2 have loaded, page is 2, so this requests page 3.
        new MyTask(this, false,
                this.page + 1).execute();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        TableItem tableItem = (TableItem) items.get(position);
        if (tableItem != null) {
            // These bundle keys are the ones TableDetailsActivity reads from its intent: qid, tid,
            // title and item.
            Bundle bundle = new Bundle();
            bundle.putString("qid", qid);
            bundle.putString("tid", tableItem.getId());
            bundle.putString("title", tableItem.getName());
            bundle.putParcelable("item", item);
            EvaluationUtils.openTableDetails(this, bundle);
        }
    }

    class MyTask extends ApiWorkflow {
        /**
         * The page this task requests. It is passed to handleListResult so the results are stored
         * under the page that was asked for.
         */
        private final int page;

        public MyTask(Activity activity, boolean showLoading, int page) {
            // Only the first load from onCreate passes showLoading true. Refresh and load-more
            // pass false, which gives the base constructor null instead of an empty string.
            super(showLoading ? "" : null, false, activity);
            this.page = page;
        }


        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/get_evaluation_import_list");
            builder.addString("qid", qid);
            builder.addString("item_id", item.getId());
            builder.addString("page", String.valueOf(page));
            // This limit of 10 must match the full-page check in handleListResult that turns auto
            // fetch on.
            builder.addString("limit", String.valueOf(10));
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            handleListResult(response, page);
            finishRefresh();
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int serverErrno, String serverMsg) {
            super.onFailedInUiThread(response, serverErrno, serverMsg);
            finishRefresh();
        }

        private void finishRefresh() {
            // The first load and every refresh use page 1, so both finish through
            // notifyDidRefresh. Any higher page came from onMore.
            if (page == 1) {
                pullDownView.notifyDidRefresh();
            } else {
                pullDownView.notifyDidMore();
            }
        }
    }
}

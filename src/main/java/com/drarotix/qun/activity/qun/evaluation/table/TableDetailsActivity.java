/*
 * Shows the per-student rows of one imported evaluation table. onCreate reads qid, tid, the
 * parcelable item and a title from the intent, puts an empty list behind a TableDetailsAdapter
 * under a fixed header row, hides the list and starts a single MyTask request. When that request
 * succeeds on the UI thread, loadDetails parses detail_list into TableDetailItem objects, swaps
 * them into the shared list and makes the list visible. Nothing reloads after that.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TableDetailsActivity extends BaseActivity {
    private TextView topTitle;
    private ListView listView;
    private ArrayList items;
    private TableDetailsAdapter adapter;

    private EvaluationItem item;
    private String qid;
    private String tid;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_evaluation_table_details);
        qid = this.getIntent().getStringExtra("qid");
        tid = this.getIntent().getStringExtra("tid");
        // The item extra must be present, because MyTask.execute reads its id.
        item = this.getIntent().getParcelableExtra("item");
        String title = this.getIntent().getStringExtra("title");
        topTitle = findViewById(R.id.top_title);
        topTitle.setText(title);
        listView = findViewById(R.id.list_view);
        items = new ArrayList();
        adapter = new TableDetailsAdapter(items);
        View headerView = View.inflate(this, R.layout.layout_evaluation_table_detail_item_header, null);
        // The header is added before setAdapter, which older ListView implementations require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // The list stays hidden until the first successful parse, so a failed or malformed
        // response leaves the screen without rows.
        listView.setVisibility(View.INVISIBLE);
        new MyTask(this).execute();
    }

    private void loadDetails(JSONObject response) {
        try {
            // Rows are collected in a local list first, so if parsing throws partway through, the
            // shared list keeps its previous contents. If detail_list is missing, optJSONArray
            // returns null, and the exception that follows is swallowed, which leaves the list
            // hidden.
            ArrayList list = new ArrayList();
            JSONArray detailArray = response.optJSONArray("detail_list");
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject detail = detailArray.optJSONObject(i);
                TableDetailItem tableDetailItem = new TableDetailItem();
                tableDetailItem.setName(detail.optString("name", ""));
                tableDetailItem.setStudentNumber(detail.optString("student_number", ""));
                tableDetailItem.setScore(detail.optString("score", ""));
                list.add(tableDetailItem);
            }
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    class MyTask extends ApiWorkflow {
        public MyTask(Activity activity) {
            super("", false, activity);
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    "/v1/weibo/get_evaluation_import_detail");
            // The tid passed in from the list screen is sent as import_id, together with qid and
            // the item's id.
            builder.addString("qid", qid);
            builder.addString("item_id", item.getId());
            builder.addString("import_id", tid);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            loadDetails(response);
        }
    }
}

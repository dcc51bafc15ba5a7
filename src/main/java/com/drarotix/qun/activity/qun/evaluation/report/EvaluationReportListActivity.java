/*
 * Fetches one evaluation's report list for a qun and shows each student's nickname and score
 * between a header and a footer. The list stays hidden until parseReports has parsed a response
 * completely. Tapping a row adds that student's id and nickname to the intent extras and opens the
 * report details, so qid and evaluation_name carry through as well.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationNavigator;
import com.drarotix.qun.data.ApiClient;
import com.drarotix.qun.engine.task.ApiRequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学评报告的列表
 */
public class EvaluationReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<ReportItem> reports;
    private ReportListAdapter adapter;
    private String qid;
    private TextView titleView;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        extras = this.getIntent().getExtras();
        qid = extras.getString("qid");
        String name = extras.getString("evaluation_name");
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(name == null ? "" : name);//设置标题
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        reports = new ArrayList<>();
        adapter = new ReportListAdapter(reports);
        View headerView = View.inflate(this, R.layout.layout_evaluation_report_item_header, null);
        listView.addHeaderView(headerView);
        View footerView = View.inflate(this, R.layout.layout_evaluation_report_item_footer, null);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Stays hidden until parseReports succeeds. A failed parse leaves it hidden and shows a
        // toast instead.
        listView.setVisibility(View.INVISIBLE);

        new ReportListTask(this).execute();
    }

    private void parseReports(JSONObject json) {
        JSONArray array;
        JSONObject object;
        try {
            array = json.optJSONArray("student_report_list");
            // Entries collect in tmpReports, so a failure partway through leaves the shown list
            // unchanged.
            ArrayList<ReportItem> tmpReports = new ArrayList<>();
            // A missing student_report_list throws here and is reported to the user; the list
            // stays hidden.
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                ReportItem item = new ReportItem();
                item.setId(object.optString("id", ""));
                item.setNickname(object.optString("nickname", ""));
                // An absent score shows as 0.
                item.setScore(object.optInt("score", 0));
                tmpReports.add(item);
            }
            reports.clear();
            reports.addAll(tmpReports);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.err_server_return_1, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position >= 1 && position <= reports.size()) {
            // The position shifts past the header. With 3 reports, positions 1–3 map to indices
            // 0–2, and position 4, the footer, is ignored by the bound above.
            ReportItem item = reports.get(position - 1);
            extras.putString("child_id", item.getId());
            extras.putString("child_name", item.getNickname());
            EvaluationNavigator.openReportDetails(this, extras);
        }
    }

    private class ReportListTask extends ApiRequestTask {

        public ReportListTask(Activity context) {
            super("", false, context);
        }

        @Override
        public void execute() {
            super.execute();
            // Only qid is sent. Each entry's id is later passed on as child_id.
            ApiClient.ApiRequest request = new ApiClient.ApiRequest("/api/get_evaluation_report");
            request.addParam("qid", qid);
            setResult(ApiClient.send(request, this.callback));
        }

        @Override
        protected void handleResponse(JSONObject json) {
            super.handleResponse(json);
            parseReports(json);
        }
    }
}

/*
 * Loads one child's evaluation report in a qun and shows it grouped by category. onCreate reads
 * qid, child_id and child_name from the intent, sets the title and an empty adapter, then starts
 * ReportDetailTask. The response passes through showReport, which parses the nested JSON into
 * EvaluationCategory, EvaluationItem, ScoreDetail and CountItem objects and swaps them into the
 * adapter's list. Clicks on views tagged with an EvaluationItem open the item detail screen,
 * passing the intent extras plus the item.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.EvaluationNavigator;
import com.drarotix.qun.activity.qun.evaluation.model.CountItem;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.ScoreDetail;
import com.drarotix.qun.data.ApiClient;
import com.drarotix.qun.engine.task.ApiRequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学评报告的详情
 */
public class EvaluationReportDetailsActivity extends Activity implements View.OnClickListener {
    private String childId;
    private String childName;
    private String qid;
    private TextView titleView;
    private ListView listView;
    private ArrayList<EvaluationCategory> categories;
    private ReportDetailsAdapter adapter;
    /**
     * Keeps the intent's keys, such as qid and child_id. onClick adds to this same bundle before
     * navigating, so those keys travel on to the detail screen.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        extras = this.getIntent().getExtras();
        qid = this.getIntent().getStringExtra("qid");
        childId = this.getIntent().getStringExtra("child_id");
        childName = this.getIntent().getStringExtra("child_name");
        titleView = (TextView) findViewById(R.id.top_title);
        listView = (ListView) findViewById(R.id.list_view);
        // A missing child name gives an empty title rather than "null".
        titleView.setText(childName == null ? "" : childName);//设置标题
        View footerView = View.inflate(this, R.layout.layout_evaluation_report_detail_footer, null);
        listView.addFooterView(footerView);

        // The adapter reads this list directly; showReport refills it in place and then notifies.
        categories = new ArrayList<>();
        adapter = new ReportDetailsAdapter(categories, this);
        listView.setAdapter(adapter);
        new ReportDetailTask("").execute();
    }

    private void showReport(JSONObject json) {
        // parseCategories returns an empty list on any failure, so a malformed response clears
        // whatever was shown.
        ArrayList<EvaluationCategory> categoriesList = parseCategories(json);
        categories.clear();
        categories.addAll(categoriesList);
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    private ArrayList<EvaluationCategory> parseCategories(JSONObject json) {
        JSONArray array;
        JSONObject object;
        try {
            // The whole chain must be present. A missing student_report, evaluation_score or
            // category_list throws inside the try and produces an empty report.
            array = json.optJSONObject("student_report").optJSONObject("evaluation_score").optJSONArray("category_list");
            ArrayList<EvaluationCategory> list = new ArrayList<>();
            JSONArray childArray;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                EvaluationCategory category = new EvaluationCategory();
                category.setId(object.optString("id", ""));
                category.setName(object.optString("name", ""));
                ArrayList<EvaluationItem> items = new ArrayList<>();
                category.setItems(items);
                // A category without scheme_item_list also throws, which discards every category,
                // not just this one.
                childArray = object.optJSONArray("scheme_item_list");
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject jsonObject = childArray.optJSONObject(j);
                    EvaluationItem item = new EvaluationItem();
                    items.add(item);
                    item.setId(jsonObject.optString("id", ""));
                    item.setName(jsonObject.optString("name", ""));
                    // An absent type becomes 0, while other fields fall back to empty strings.
                    item.setType(jsonObject.optInt("type"));
                    item.setTypeName(jsonObject.optString("type_name", ""));
                    JSONObject scoreJson = jsonObject.optJSONObject("score_detail");
                    // An absent or empty score_detail leaves the item without a ScoreDetail.
                    if (scoreJson != null && scoreJson.length() != 0) {
                        ScoreDetail scoreDetail = new ScoreDetail();
                        item.setScoreDetail(scoreDetail);
                        scoreDetail.setScore(scoreJson.optString("score", ""));
                        scoreDetail.setMarkCount(scoreJson.optInt("mark_count", 0));
                        // If count_list is missing while score_detail has content, the loop throws
                        // and the whole report is dropped.
                        JSONArray countArray = scoreJson.optJSONArray("count_list");
                        ArrayList<CountItem> countItems = new ArrayList<>();
                        scoreDetail.setItems(countItems);
                        for (int k = 0; k < countArray.length(); k++) {
                            JSONObject countJson = countArray.optJSONObject(k);
                            CountItem countItem = new CountItem();
                            // Absent type or count values become -1, unlike mark_count, which
                            // defaults to 0.
                            countItem.setType(countJson.optInt("type", -1));
                            countItem.setCount(countJson.optInt("count", -1));
                            countItems.add(countItem);
                        }
                    }


                }
                list.add(category);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        EvaluationItem item = (EvaluationItem) v.getTag();
        if (item != null) {
            // Each click overwrites "item" in the shared bundle. from_report tells the detail
            // screen where it was opened from.
            extras.putParcelable("item", item);
            extras.putBoolean("from_report", true);
            EvaluationNavigator.openItemDetail(this, extras);
        }
    }

    private class ReportDetailTask extends ApiRequestTask {

        public ReportDetailTask(String errorMsg) {
            super(errorMsg, false, EvaluationReportDetailsActivity.this);
        }

        @Override
        public void execute() {
            super.execute();
            ApiClient.ApiRequest request = new ApiClient.ApiRequest("/api/get_evaluation_report_detail");
            request.addParam("qid", qid);
            // The child's id is sent to the server as s_uid.
            request.addParam("s_uid", childId);
            setResult(ApiClient.send(request, this.callback));
        }

        @Override
        protected void handleResponse(JSONObject json) {
            super.handleResponse(json);
            showReport(json);
        }
    }
}

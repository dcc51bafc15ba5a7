/*
 * Shows one child's evaluation report. It fetches "/v1/weibo/get_evaluation_report_detail" with
 * qid, child id and an optional scheme id. It then parses the JSON into categories for
 * ReportDetailAdapter and fills a header (total and max score) and a footer (comment). The
 * activity handles clicks on the footer edit button, which opens ReportCommentActivity for a
 * result, and on tagged adapter rows, which open a material list for the item. The launching
 * intent's extras Bundle is kept and written to: parsing adds scheme_id and clicks add comment or
 * item, so later screens read their ids from this one bundle.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.CountItem;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeItem;
import com.drarotix.qun.activity.qun.evaluation.model.ScoreDetail;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报告详情
 */
public final class ReportDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ListView listView;
    private TextView totalScoreText;
    private TextView maxScoreText;
    private TextView commentText;
    private Button editButton;
    private ArrayList categories;
    private ReportDetailAdapter adapter;
    private String qid;
    private String childId;
    private String childName;
    private Bundle extras;
    /**
     * Starts empty so the footer shows a placeholder until the response or an edit result supplies
     * text.
     */
    private String comment = "";
    private QunPermission permission;
    private SchemeItem schemeItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the comment; leaving the editor through its confirm dialog
        // returns canceled and keeps the old one.
        if (RESULT_OK == resultCode) {
            comment = data.getStringExtra("comment");
            updateCommentText();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view is an adapter row; the adapter only sets this listener on rows it
        // tagged with their item.
        if (v.equals(editButton)) {
            Intent intent = new Intent(this, ReportCommentActivity.class);
            // The editor prefills from and compares against this key. scheme_id is only in the
            // bundle once a response has been parsed.
            extras.putString("comment", comment);
            intent.putExtras(extras);
            startActivityForResult(intent, 0);
        } else {
            EvaluationItem item = (EvaluationItem) v.getTag();
            if (item != null) {
                // These keys stay in the shared bundle, so they also travel with any later launch
                // that uses it.
                extras.putParcelable("item", item);
                extras.putBoolean("from_report", true);
                EvaluationUtils.openMaterialList(this, extras);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        extras = getIntent().getExtras();
        qid = getIntent().getStringExtra("qid");
        childId = getIntent().getStringExtra("child_id");
        childName = getIntent().getStringExtra("child_name");
        // Required: permission is dereferenced below and in updateCommentText without a null
        // check.
        permission = getIntent().getParcelableExtra("permission");
        schemeItem = getIntent().getParcelableExtra("SchemeItem");

        titleText = findViewById(R.id.top_title);
        listView = findViewById(R.id.list_view);
        // A missing child name shows an empty title.
        titleText.setText("" + (childName == null ? "" : childName));

        View header = View.inflate(this, R.layout.layout_evaluation_report_detail_header, null);
        totalScoreText = header.findViewById(R.id.score_txt);
        maxScoreText = header.findViewById(R.id.max_score_txt);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);

        View foot = View.inflate(this, R.layout.layout_evaluation_report_detail_footer, null);
        commentText = foot.findViewById(R.id.comment_txt);
        editButton = foot.findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        if (permission.isTeacher) {
            editButton.setVisibility(View.VISIBLE);
        }
        listView.addFooterView(foot);

        // The same list object goes to the adapter; updateList refills it in place.
        categories = new ArrayList();
        adapter = new ReportDetailAdapter(this, categories, this);
        listView.setAdapter(adapter);

        new MyTask("").execute();
    }

    /**
     * Besides returning categories, this fills the header texts, stores scheme_id in extras and
     * sets the comment. If scheme, student_report, evaluation_score, category_list,
     * scheme_item_list or a present count_list is missing, an opt call returns null and the next
     * call throws. The catch then returns an empty list, but header values already set stay. For
     * example, a missing student_report leaves the max score shown and scheme_id stored, with an
     * empty list.
     */
    private ArrayList parseCategories(final JSONObject response) {
        try {
            ArrayList categories = new ArrayList();
            JSONObject schemeItem = response.optJSONObject("scheme");
            String maxScore = schemeItem.optString("max_score", "");
            maxScoreText.setText(maxScore);

            extras.putString("scheme_id", schemeItem.optString("id", ""));

            JSONObject report = response.optJSONObject("student_report");
            JSONObject evaluationScore = report.optJSONObject("evaluation_score");
            String totalScore = evaluationScore.optString("total_score", "");
            totalScoreText.setText(totalScore);

            comment = evaluationScore.optString("comment", "");
            updateCommentText();

            JSONArray jCategories = evaluationScore.optJSONArray("category_list");
            for (int i = 0; i < jCategories.length(); i++) {
                JSONObject category = jCategories.optJSONObject(i);

                EvaluationCategory evaluationCategory = new EvaluationCategory();
                evaluationCategory.setId(category.optString("id", ""));
                evaluationCategory.setName(category.optString("name", ""));
                ArrayList evaluationItems = new ArrayList();
                evaluationCategory.setItems(evaluationItems);

                JSONArray jItems = category.optJSONArray("scheme_item_list");
                for (int j = 0; j < jItems.length(); j++) {
                    JSONObject item = jItems.optJSONObject(j);

                    EvaluationItem evaluationItem = new EvaluationItem();
                    evaluationItems.add(evaluationItem);
                    evaluationItem.setId(item.optString("id", ""));
                    evaluationItem.setName(item.optString("name", ""));
                    // A missing type becomes 0, which matches no case in
                    // ReportUtil.formatCountText and no clickable type.
                    evaluationItem.setType(item.optInt("type"));
                    evaluationItem.setTypeName(item.optString("type_name", ""));

                    JSONObject jScoreDetail = item.optJSONObject("score_detail");
                    // An absent or empty score_detail leaves the item without a detail, so the
                    // adapter shows only its name.
                    if (jScoreDetail != null && jScoreDetail.length() != 0) {
                        ScoreDetail scoreDetail = new ScoreDetail();
                        evaluationItem.setScoreDetail(scoreDetail);

                        scoreDetail.setScore(jScoreDetail.optInt("score", 0));
                        scoreDetail.setMinScore(jScoreDetail.optInt("min_score", 0));
                        scoreDetail.setMaxScore(jScoreDetail.optInt("max_score", 0));
                        scoreDetail.setMarkCount(jScoreDetail.optInt("mark_count", 0));

                        JSONArray jCountList = jScoreDetail.optJSONArray("count_list");
                        ArrayList countList = new ArrayList();
                        scoreDetail.setItems(countList);
                        for (int k = 0; k < jCountList.length(); k++) {
                            JSONObject countItemJson = jCountList.optJSONObject(k);
                            CountItem countItem = new CountItem();
                            // A missing type or count becomes -1; a -1 count is formatted as is.
                            countItem.setType(countItemJson.optInt("type", -1));
                            countItem.setCount(countItemJson.optInt("count", -1));
                            countList.add(countItem);
                        }
                    }
                }

                categories.add(evaluationCategory);
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList();
    }

    private void updateList(final JSONObject response) {
        ArrayList newCategories = parseCategories(response);
        // Cleared and refilled rather than replaced, because the adapter holds this exact list.
        categories.clear();
        categories.addAll(newCategories);
        adapter.notifyDataSetChanged();

        listView.setVisibility(View.VISIBLE);
    }

    private void updateCommentText() {
        // A real comment wins; otherwise teachers and others each see their own placeholder
        // string.
        if (!TextUtils.isEmpty(comment)) {
            commentText.setText(comment);
        } else if (permission.isTeacher) {
            commentText.setText(R.string.report_comment_empty_str);
        } else {
            commentText.setText(R.string.report_comment_empty_str2);
        }
    }

    private final class MyTask extends ApiWorkflow {

        public MyTask(String apiName) {
            super(apiName, false, ReportDetailsActivity.this);
        }

        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_evaluation_report_detail");
            b.addString("qid", qid);
            b.addString("s_uid", childId);
            // Without a SchemeItem extra the request carries only qid and s_uid.
            if (schemeItem != null) {
                b.addString("scheme_id", schemeItem.getId());
            }
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject response) {
            super.onSuccessInUiThread(response);
            updateList(response);
        }

    }
}

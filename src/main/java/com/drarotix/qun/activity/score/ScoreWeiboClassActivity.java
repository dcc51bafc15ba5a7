/*
 * Shows one exam report's scores by course for a group and lets the user change its evaluation
 * state, pick students or delete it. onCreate reads the intent extras, builds the list with a
 * header row, attaches a ScoreRankAdapter and requests the report detail. The detail callback
 * fills the adapter and title and records the evaluation flag and the course names. The top-right
 * button asks SolutionManager which menu applies, and the menus call the server through the shared
 * listeners. Any change sets needRefresh, so going back returns RESULT_OK with dismiss_qun_flag; a
 * delete returns that result at once.
 */
package com.drarotix.qun.activity.score;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetScoreMethod;
import com.drarotix.qun.activity.score.publish.selection.StudentSelectionActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreWeiboClassActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The exam_report object from the last successful detail load; it is null until then, and both
     * the adapter and item clicks read from it.
     */
    private JSONObject examReport;
    /**
     * Comes from the exam_report_id extra, default 0. It is sent as report_id, exam_id or sid
     * depending on the request.
     */
    private long examReportId;
    private ScoreRankAdapter adapter;
    private ListView listView;
    private TextView titleView;
    /**
     * Set when the server accepted a change or the student selection returned OK; onBackPressed
     * reads it to decide the result it returns.
     */
    private boolean needRefresh;
    private long qid;
    private boolean showDelBtn;
    /**
     * True only when the report's is_zp is 1. It is flipped locally after a successful set or
     * cancel, and it decides which menu checkScoreMethod shows.
     */
    private boolean isZp;

    // course names collected from the report's score list
    private final ArrayList courses = new ArrayList();

    /**
     * Shared by set_exam and cancel_exam. It flips isZp instead of reloading, so the next menu
     * offers the opposite action.
     */
    private final OnWorkflowListener zpListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            needRefresh = true;
            isZp = !isZp;
        }
    };

    private final OnWorkflowListener reportDetailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            try {
                // If exam_report is absent, getJSONObject throws, and the catch below leaves the
                // earlier state as it was.
                examReport = json.getJSONObject("exam_report");
                String title = examReport.optString("title") + "";
                titleView.setText(title);
                if (examReport != null) {
                    adapter.setData(examReport);
                    adapter.notifyDataSetChanged();

                    // Any is_zp value other than 1 counts as not evaluated.
                    int zp = SJ.getInt(examReport, "is_zp");
                    isZp = (zp == 1);

                    // Cleared first so that a reload after student selection does not append the
                    // same courses again. For example, a score_list of two entries yields exactly
                    // two names.
                    courses.clear();
                    JSONArray arr = examReport.optJSONArray("score_list");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            String course = arr.optJSONObject(i).optString("course");
                            courses.add(course);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns RESULT_OK with dismiss_qun_flag whatever needRefresh holds, then closes this screen.
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
            finish();
        }
    };

    /**
     * Does nothing while courses is empty, such as before the first load or for a report with no
     * scores, so an early button press is ignored. In the callback, isNew true picks one of the
     * two evaluation-aware menus by isZp, and false picks the plain menu.
     */
    private void checkScoreMethod() {
        if (ValueUtil.isNonEmptyArrayList(courses)) {
            SolutionManager.getScore(this, qid, courses, new IGetScoreMethod() {
                @Override
                public void onScoreMethod(boolean isNew) {
                    if (isNew) {
                        if (isZp) {
                            showScoreOutZpMenu();
                        } else {
                            showScoreInZpMenu();
                        }
                    } else {
                        showScoreMenu();
                    }
                }
            });
        }
    }

    /**
     * Confirms, then opens the selection screen with request code 1. A RESULT_OK from it reloads
     * the report in onActivityResult.
     */
    private void showStudentSelectionDialog() {
        new MyAlertDialog.Builder(ScoreWeiboClassActivity.this).setMessage(R.string.xgfs_ts_str).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ScoreWeiboClassActivity.this, StudentSelectionActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("sid", examReportId);
                startActivityForResult(intent, 1);
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Unlike the other requests, the path here is appended to SiteHelper.getApiBaseUrl(). The
     * report is identified by exam_id, not report_id.
     */
    private void postExamAction(String action) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + action);
        builder.addLong("qid", qid);
        builder.addLong("exam_id", examReportId);
        ApiWorkflow.request(this, builder, zpListener, true, true);
    }

    private void deleteExamReport() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/del_exam");
        builder.addLong("qid", qid);
        builder.addLong("report_id", examReportId);
        ApiWorkflow.request(this, builder, deleteListener);
    }

    private void loadExamReport() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                "/v1/weibo/get_exam_report_detail");
        builder.addLong("qid", qid);
        builder.addLong("report_id", examReportId);
        ApiWorkflow.request(this, builder, reportDetailListener);
    }

    /**
     * The left button is always invisible. The right button is shown and listens for clicks only
     * when show_del_btn was passed.
     */
    private void initView() {
        final ImageView imgBtnRight = findViewById(R.id.iv_btn_top_right);
        ImageView imgBtnLeft = findViewById(R.id.iv_btn_top_left);
        if (showDelBtn) {
            imgBtnLeft.setBackgroundResource(R.drawable.selector_more_left);
            imgBtnRight.setBackgroundResource(R.drawable.selector_more_left);

            imgBtnLeft.setVisibility(View.INVISIBLE);
            imgBtnRight.setVisibility(View.VISIBLE);
            imgBtnRight.setOnClickListener(this);
        } else {
            imgBtnLeft.setVisibility(View.INVISIBLE);
            imgBtnRight.setVisibility(View.INVISIBLE);
        }
        titleView = findViewById(R.id.tv_top_title);
        // Placeholder title until the report's own title arrives in the detail callback.
        titleView.setText(getString(R.string.XNW_ScoreWeiboClassActivity_1));
        listView = findViewById(R.id.lv_score_weibo_list);
        listView.setOnItemClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater
                .inflate(R.layout.item_total_score_header_new, null);
        // The header takes list position 0, which is why onItemClick subtracts one to reach
        // score_list.
        listView.addHeaderView(headerView);

        View emptyView = findViewById(R.id.ll_score_list_is_null);
        // Hidden here, and no code in this activity shows it again.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Missing extras fall back to 0 for both ids and false for the delete button.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        examReportId = intent.getLongExtra("exam_report_id", 0);
        showDelBtn = intent.getBooleanExtra("show_del_btn", false);
        qid = intent.getLongExtra("qid", 0);
    }


    /**
     * Confirmation before cancel_exam. On success, zpListener flips isZp to false.
     */
    private void showCancelZpDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_remove_zp));
        builder.setPositiveButton(R.string.str_remove,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postExamAction("/v1/evaluation/cancel_exam");
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.str_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showDeleteScoreDialog() {
        // The button roles are swapped: the positive button, labelled cancel, does nothing, and
        // the negative button, labelled OK, deletes the report.
        new MyAlertDialog.Builder(ScoreWeiboClassActivity.this).setMessage(R.string.str_del_score).setPositiveButton(R.string.cancel, null).setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteExamReport();
            }
        }).create().show();
    }

    /**
     * Item indices follow the order of array_score_menu: 0 selects students and 1 deletes. The
     * dialog is dismissed after any choice.
     */
    private void showScoreMenu() {
        String[] items = getResources().getStringArray(R.array.array_score_menu);
        new MyAlertDialog.Builder(ScoreWeiboClassActivity.this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showStudentSelectionDialog();
                        break;
                    case 1:
                        showDeleteScoreDialog();
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shown for a report that is not evaluated; index 0 marks it evaluated through set_exam.
     */
    private void showScoreInZpMenu() {
        String[] items = getResources().getStringArray(R.array.array_score_in_zp);
        new MyAlertDialog.Builder(ScoreWeiboClassActivity.this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        postExamAction("/v1/evaluation/set_exam");
                        break;
                    case 1:
                        showStudentSelectionDialog();
                        break;
                    case 2:
                        showDeleteScoreDialog();
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shown for an evaluated report; index 0 asks before removing the evaluation.
     */
    private void showScoreOutZpMenu() {
        String[] items = getResources().getStringArray(R.array.array_score_out_zp);
        new MyAlertDialog.Builder(ScoreWeiboClassActivity.this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showCancelZpDialog();
                        break;
                    case 1:
                        showStudentSelectionDialog();
                        break;
                    case 2:
                        showDeleteScoreDialog();
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK reloads the report and marks it for
        // refresh.
        if (resultCode == RESULT_OK) {
            needRefresh = true;
            loadExamReport();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a change, only finish runs and no result is set here.
        if (needRefresh) {
            setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_top_right:
                checkScoreMethod();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_weibo_class_activity);

        initIntentData();
        initView();
        // examReport is still null at this point; the data reaches the adapter later through
        // setData in the detail callback.
        adapter = new ScoreRankAdapter(this, examReport);
        listView.setAdapter(adapter);
        loadExamReport();
        disableAutoFit();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A row whose tag under decode_succeeded holds a JSONObject supplies its course directly.
        // Other rows map through their list position instead.
        if (view.getTag(R.id.decode_succeeded) instanceof JSONObject) {
            JSONObject scoreReport = examReport;
            int reportID = scoreReport.optInt("id", 0);
            // This local qid comes from the report and hides the field of the same name. The ids
            // are sent as strings.
            long qid = SJ.getLong(scoreReport, "qid");
            Intent intent = new Intent(this,
                    ScoreReportStatisticsActivity.class);
            intent.putExtra("qid", qid + "");
            intent.putExtra("report_id", reportID + "");
            intent.putExtra("course",
                    ((JSONObject) view.getTag(R.id.decode_succeeded)).optString("course"));
            startActivity(intent);
        } else {
            // The header occupies position 0, so a click on it gives -1 and is ignored. For
            // example, position 3 reads score_list index 2.
            int index = position - 1;
            if (index >= 0) {
                JSONObject scoreReport = examReport;
                int reportID = scoreReport.optInt("id", 0);
                long qid = SJ.getLong(scoreReport, "qid");
                Intent intent = new Intent(this,
                        ScoreReportStatisticsActivity.class);
                intent.putExtra("qid", qid + "");
                intent.putExtra("report_id", reportID + "");
                try {
                    intent.putExtra("course", scoreReport
                            .getJSONArray("score_list").optJSONObject(index)
                            .optString("course"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }

        }
    }
}

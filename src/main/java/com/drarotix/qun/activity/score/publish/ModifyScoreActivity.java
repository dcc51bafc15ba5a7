/*
 * Screen for editing one student's scores in one exam report. onCreate reads the qid, sid and
 * student extras, builds a StudentScore with an empty score list, gives that list to the score
 * adapter, and then requests the score detail. The response fills the shared list. The save
 * button, handed to the score adapter, leads through a confirm dialog to saveScores, which posts
 * the student as JSON and closes the screen on success.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ScoreItem;
import com.drarotix.qun.activity.score.model.ScoreStore;
import com.drarotix.qun.activity.score.model.StudentScore;
import com.drarotix.qun.activity.score.publish.selection.Person;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModifyScoreActivity extends BaseActivity {
    private long qid, reportId;
    private Button saveButton;
    private View maskView;
    private ListView studentListView;
    private RecyclerView scoreListView;
    private StudentAdapter studentAdapter;
    private ScoreAdapter scoreAdapter;
    private StudentScore student;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_score02);
        maskView = findViewById(R.id.mb_view);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后消失
                v.setVisibility(View.GONE);
            }
        });
        // getFirst also clears the stored flag, so the mask overlay appears only the first time
        // the flag is read for the logged-in user.
        boolean first = ScoreStore.getFirst();
        maskView.setVisibility(first ? View.VISIBLE : View.GONE);
        titleView = findViewById(R.id.title_txt);
        titleView.setText(R.string.xgfs_str);
        saveButton = findViewById(R.id.top_right);
        saveButton.setText(R.string.save_tip);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveConfirm();
            }
        });
        // Starts not clickable; onBackPressed reads this clickability to decide whether to ask
        // before leaving.
        saveButton.setClickable(false);
        studentListView = findViewById(R.id.student_list_view);
        scoreListView = findViewById(R.id.score_list_view);
        scoreListView.setLayoutManager(new LinearLayoutManager(this));
        // Missing ids default to 0. The student extra is required, because its uid and name are
        // read directly.
        reportId = getIntent().getLongExtra("sid", 0);
        qid = getIntent().getLongExtra("qid", 0);
        final Person person = getIntent().getParcelableExtra("student");
        student = new StudentScore();
        student.setUid(person.uid + "");
        student.setName(person.name);
        student.setScore_list(new ArrayList<ScoreItem>());
        final List<StudentScore> students = new ArrayList<>();
        students.add(student);
        studentAdapter = new StudentAdapter(this, students);
        studentListView.setAdapter(studentAdapter);

        // The score adapter gets the same list object the student holds, so the detail response
        // refills that list instead of setting a new one.
        scoreAdapter = new ScoreAdapter(this, student.getScore_list());
        scoreAdapter.setSubmitButton(saveButton);
        scoreListView.setAdapter(scoreAdapter);
        requestScoreDetail();
    }

    private void requestScoreDetail() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_exam_score_detail");
        builder.addLong("qid", qid);
        builder.addString("uid", student.getUid());
        builder.addLong("report_id", reportId);
        ApiWorkflow.request(this, builder, scoreDetailListener, true);
    }

    private final OnWorkflowListener scoreDetailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject response) {
            final JSONObject examReport = response.optJSONObject("exam_report");
            if (null == examReport) return;
            final JSONArray scoreArr = examReport.optJSONArray("score_list");
            if (null == scoreArr) return;
            final List<ScoreItem> scoreItems = new ArrayList<>();
            for (int i = 0; i < scoreArr.length(); i++) {
                final JSONObject objScore = scoreArr.optJSONObject(i);
                final ScoreItem item = new ScoreItem();
                item.setId(objScore.optString("id", ""));
                item.setCourse_tid(objScore.optString("course_tid", ""));
                item.setName(objScore.optString("course", ""));
                item.setScore_type(objScore.optInt("total", 0));
                if (item.getScore_type() == 5) {
                    item.setScore(objScore.optString("score_int", ""));
                } else {
                    item.setScore(objScore.optString("score", ""));
                }
                item.setOldScore(objScore.optString("score", ""));
                scoreItems.add(item);
            }

            // The list is cleared and refilled in place so that the list objects held by both
            // adapters show the new items; both adapters are then notified.
            student.getScore_list().clear();
            student.getScore_list().addAll(scoreItems);
            studentAdapter.notifyDataSetChanged();
            scoreAdapter.notifyDataSetChanged();
        }
    };

    public void showSaveConfirm() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.fsbc_ts_str);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveScores();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Gson serializes a one-element list, so score_data is a JSON array holding one object keyed
     * by the StudentScore field names, with every ScoreItem field, oldScore included, nested under
     * score_list.
     */
    public void saveScores() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_score");
        builder.addLong("qid", qid);
        builder.addLong("report_id", reportId);
        List<StudentScore> uploadScores = new ArrayList<>();
        uploadScores.add(student);
        Gson gson = new Gson();
        String str = gson.toJson(uploadScores);
        builder.addString("score_data", str);
        ApiWorkflow.request(this, builder, modifySuccessListener, true);
    }

    private final OnWorkflowListener modifySuccessListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject response) {
            // Runs only after the server accepts the change; the caller receives RESULT_OK.
            Toast.makeText(ModifyScoreActivity.this, R.string.modify_success_tip, Toast
                    .LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }

    };


    @Override
    public void onBackPressed() {
        // A clickable save button is taken to mean unsaved edits, so the user is asked first: yes
        // closes the screen and no keeps it open. Every way out sets RESULT_OK, even when nothing
        // was saved.
        if (saveButton.isClickable()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.fqxg_ts_str);
            builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.str_no, null);
            builder.show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

}

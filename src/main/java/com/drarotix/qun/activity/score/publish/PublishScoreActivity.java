/*
 * Lets a teacher enter each student's scores for one score group and send them to the server.
 * onCreate takes the group from the "data" extra. When the group arrives without student rows,
 * onCreate builds one empty row per student and subject from the local member table. Tapping a
 * student in the left list swaps that student's items into the RecyclerView. Submitting counts
 * complete students, may ask for confirmation, then posts the whole group; success clears the
 * saved draft, while pressing back saves the group as a draft under its qid, and both paths finish
 * with RESULT_OK.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ScoreGroup;
import com.drarotix.qun.activity.score.model.ScoreItem;
import com.drarotix.qun.activity.score.model.ScoreStore;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.activity.score.model.StudentScore;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 成绩编辑提交
 */
public final class PublishScoreActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener
{
    /**
     * Shared by every handler: the score_data lists handed to both adapters come from this group,
     * and onBackPressed and submitScores serialize this same object.
     */
    private ScoreGroup scoreGroup;
    /**
     * Stays 0 unless the caller passed "scheme_id", and is sent unchanged with the scores.
     */
    private int schemeId; // 评价方案ID
    private RecyclerView scoreRecyclerView;
    /**
     * Replaced by a new instance each time another student is selected; stays null when the group
     * has no students.
     */
    private ScoreAdapter scoreAdapter;
    private StudentAdapter studentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_score02);
        View mbView = findViewById(R.id.mb_view);
        // The overlay shows only when ScoreStore.getFirst() is true, and any tap on it hides it.
        mbView.setOnClickListener(v -> v.setVisibility(View.GONE));
        mbView.setVisibility(ScoreStore.getFirst() ? View.VISIBLE : View.GONE);

        Button topRight = findViewById(R.id.top_right);
        topRight.setOnClickListener(v -> {
            onSubmitClick(v);
        });

        ListView studentListView = findViewById(R.id.student_list_view);
        studentListView.setOnItemClickListener(this);
        scoreRecyclerView = findViewById(R.id.score_list_view);
        scoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        final android.content.Intent intent = getIntent();
        scoreGroup = intent.getParcelableExtra("data");
        // Rows must exist before the adapters below are built, so a group that came without
        // students gets them generated first.
        if (scoreGroup == null || scoreGroup.getScore_data() == null || scoreGroup.getScore_data().size() == 0) {
            buildScoreData();
        }

        studentAdapter = new StudentAdapter(this, scoreGroup.getScore_data());
        studentListView.setAdapter(studentAdapter);

        // The score panel starts on the first student; with no students it gets no adapter and
        // stays empty.
        if (scoreGroup.getScore_data().size() > 0) {
            scoreAdapter = new ScoreAdapter(this, scoreGroup.getScore_data().get(0).getScore_list());
            scoreRecyclerView.setAdapter(scoreAdapter);
        }

        // RecordScoreActivity adds this extra only when an active scheme exists and its row is
        // checked, so in every other case 0 is sent.
        schemeId = getIntent().getIntExtra("scheme_id", 0);
    }

    private void onSubmitClick(View v)
    {
        validateScores();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes score_data, the same list the student adapter shows, so the new
        // adapter wraps exactly the tapped student's items.
        studentAdapter.setSelectedPosition(position);
        studentAdapter.notifyDataSetChanged();
        scoreAdapter = new ScoreAdapter(this, scoreGroup.getScore_data().get(position).getScore_list());
        scoreRecyclerView.setAdapter(scoreAdapter);
    }

    /**
     * Builds the empty score sheet, replacing score_data: one StudentScore per member with role 2
     * in this group, each holding one ScoreItem per selected subject with its id, name and type
     * copied and no score yet. For 3 students and 2 subjects this gives 3 rows of 2 items each.
     */
    private void buildScoreData()
    {
        ArrayList<StudentScore> studentScoreList = new ArrayList<>();
        // The qid is held as the decimal text of a long, so it parses back to the numeric group id
        // here.
        List<JSONObject> jsonObjectList = DbQunMember.getMemberListByRole(
                PublishScoreActivity.this, AppUtils.getCurrentUserId(),
                Long.parseLong(scoreGroup.getQid()),
                2 // 学生
        );
        for (int i = 0; i < jsonObjectList.size(); i++) {
            JSONObject json = jsonObjectList.get(i);
            StudentScore studentScore = new StudentScore();
            studentScore.setName(json.optString("nickname", ""));
            studentScore.setUid(json.optString("id", ""));
            List<ScoreItem> scoreItemList = new ArrayList<>();
            for (int j = 0; j < scoreGroup.getSubjectList().size(); j++) {
                ScoreSubject scoreSubject = scoreGroup.getSubjectList().get(j);
                ScoreItem scoreItem = new ScoreItem();
                scoreItem.setCourse_tid(scoreSubject.getId());
                scoreItem.setName(scoreSubject.getName());
                scoreItem.setScore_type(scoreSubject.getType());
                scoreItemList.add(scoreItem);
            }
            studentScore.setScore_list(scoreItemList);
            studentScoreList.add(studentScore);
        }
        scoreGroup.setScore_data(studentScoreList);
    }

    @Override
    public void onBackPressed()
    {
        // Saves the whole group, entered scores included, as a JSON draft under its qid, which
        // RecordScoreActivity restores. RESULT_OK also makes RecordScoreActivity finish.
        ScoreStore.saveRecordStore(this, scoreGroup.getQid(), new Gson().toJson(scoreGroup));
        Toast.makeText(PublishScoreActivity.this, R.string.cjybc_str, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void validateScores()
    {
        // Counts the students whose isFull() is true.
        int fullCjCount = 0;
        for (int i = 0; i < scoreGroup.getScore_data().size(); i++) {
            StudentScore studentScore = scoreGroup.getScore_data().get(i);
            if (studentScore.isFull()) {
                fullCjCount++;
            }
        }

        // Submits directly only when every student is complete. If some are complete, a
        // confirmation dialog comes first; if none are, only a toast appears. With 30 students and
        // 28 complete, the dialog shows; an empty list gives 0 and falls through to the toast.
        if (fullCjCount > 0 && fullCjCount == scoreGroup.getScore_data().size()) {
            submitScores();
        } else {
            if (fullCjCount > 0) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(PublishScoreActivity.this);
                builder.setMessage(R.string.fcj_ts_str);
                builder.setPositiveButton(R.string.str_ok, (dialog1, which) -> onConfirmSubmit(dialog1, which));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else {
                Toast.makeText(PublishScoreActivity.this, R.string.fcj_ts_str2, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onConfirmSubmit(DialogInterface dialog1, int which)
    {
        submitScores();
    }

    public void submitScores()
    {
        BaseActivityUtils.hideSoftInputFromActivity(this);

        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/send_score");
        b.addString("qid", scoreGroup.getQid());
        b.addString("title", scoreGroup.getTitle());
        // exam_time is kept in milliseconds but sent in seconds; the integer division truncates,
        // so 90500 becomes 90.
        b.addLongParam("exam_time", scoreGroup.getExam_time() / 1000L);
        b.addString("exam_type_tid", scoreGroup.getExam_type_tid());
        b.addParam("is_send_parent", scoreGroup.is_send_parent() ? "1" : "0");
        // All student rows go to the server as one JSON string.
        b.addString("score_data", new Gson().toJson(scoreGroup.getScore_data()));
        b.addInt("scheme_id", schemeId);
        ApiWorkflow.request(PublishScoreActivity.this, b, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json)
        {
            // Storing an empty draft makes RecordScoreActivity's loadRecordData start a new record
            // next time, and RESULT_OK makes it finish.
            ScoreStore.saveRecordStore(PublishScoreActivity.this, scoreGroup.getQid(), "");
            setResult(Activity.RESULT_OK);
            finish();
        }
    };
}

/*
 * Screen for entering exam scores for one group: a list on one side picks a student, and a
 * RecyclerView shows that student's score items, one per subject. onCreate reads a ScoreGroup from
 * the intent extra "data". If that group has no score data, it builds a StudentScore for each
 * member that DbQunMember returns for role 2. Submitting checks how many students have complete
 * scores and posts the whole group to /api/send_score. On success, the saved draft is cleared and
 * the screen finishes with RESULT_OK. Pressing back saves the group as a JSON draft instead of
 * sending it.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ScoreGroup;
import com.drarotix.qun.activity.score.model.ScoreItem;
import com.drarotix.qun.activity.score.model.ScoreStore;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.activity.score.model.StudentScore;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordScoreActivity02 extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView studentListView;
    private RecyclerView scoreListView;
    private View tipView;
    private StudentAdapter studentAdapter;
    private ScoreAdapter scoreAdapter;
    private ScoreGroup scoreGroup;
    private Button topRightButton;
    /**
     * Runs once the send request succeeds. It stores an empty string as this qid's record so the
     * draft written by onBackPressed no longer holds the sent scores, then returns RESULT_OK to
     * the caller.
     */
    private OnWorkflowListener sendCallback = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject o) {
            ScoreStore.saveRecordStore(RecordScoreActivity02.this, scoreGroup.getQid(), "");
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_score02);

        tipView = findViewById(R.id.mb_view);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        // The tip overlay appears only when ScoreStore.getFirst() returns true, and a tap on it
        // hides it.
        tipView.setVisibility(ScoreStore.getFirst() ? View.VISIBLE : View.GONE);

        topRightButton = findViewById(R.id.top_right);
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScore();
            }
        });

        studentListView = findViewById(R.id.student_list_view);
        studentListView.setOnItemClickListener(this);
        scoreListView = findViewById(R.id.score_list_view);
        scoreListView.setLayoutManager(new LinearLayoutManager(this));

        scoreGroup = (ScoreGroup) getIntent().getParcelableExtra("data");
        // Score data already on the incoming group is kept as it is. Only a null or empty list
        // causes a fresh list to be built.
        if (scoreGroup.getScore_data() == null || scoreGroup.getScore_data().size() == 0) {
            initStudentScores();
        }
        studentAdapter = new StudentAdapter(this, scoreGroup.getScore_data());
        studentListView.setAdapter(studentAdapter);
        // With zero students no ScoreAdapter is created, so the score list stays empty. Otherwise
        // the first student's scores are shown.
        if (scoreGroup.getScore_data().size() > 0) {
            scoreAdapter = new ScoreAdapter(this, scoreGroup.getScore_data().get(0).getScore_list());
            scoreListView.setAdapter(scoreAdapter);
        }
    }

    /*
    初始化考试科目分数信息
     */
    private void initStudentScores() {
        ArrayList<StudentScore> list = new ArrayList<>();

        // Long.parseLong throws NumberFormatException if the qid string is not numeric.
        List<JSONObject> students = DbQunMember.getMemberListByRole(this, mLava.getUid(), Long.parseLong(scoreGroup.getQid()), 2);
        for (int i = 0; i < students.size(); i++) {
            JSONObject student = students.get(i);
            StudentScore studentScore = new StudentScore();
            studentScore.setName(student.optString("nickname", ""));
            studentScore.setUid(student.optString("id", ""));

            // Each student gets their own ScoreItem objects in subject-list order, so editing one
            // student's score never changes another's.
            List<ScoreItem> scoreItems = new ArrayList<>();
            for (int j = 0; j < scoreGroup.getSubjectList().size(); j++) {
                ScoreSubject scoreSubject = scoreGroup.getSubjectList().get(j);
                ScoreItem scoreItem = new ScoreItem();
                scoreItem.setCourse_tid(scoreSubject.getId());
                scoreItem.setName(scoreSubject.getName());
                scoreItem.setScore_type(scoreSubject.getType());
                scoreItems.add(scoreItem);
            }
            studentScore.setScore_list(scoreItems);
            list.add(studentScore);
        }
        scoreGroup.setScore_data(list);
    }

    /*
    点击完成提交数据
     */
    public void submitScore() {
        // Example: with 3 students, 3 full sends at once, 2 full asks for confirmation first, and
        // 0 full only shows a toast.
        int fullCount = 0;
        for (int j = 0; j < scoreGroup.getScore_data().size(); j++) {
            if (scoreGroup.getScore_data().get(j).isFull()) {
                fullCount++;
            }
        }
        if (fullCount > 0 && fullCount == scoreGroup.getScore_data().size()) {
            sendScore();
        } else if (fullCount > 0) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage(R.string.fcj_ts_str);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendScore();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            Toast.makeText(this, R.string.fcj_ts_str2, Toast.LENGTH_LONG).show();
        }
    }

    /*
    发送考试成绩
     */
    public void sendScore() {
        ApiEnqueue.Builder request = new ApiEnqueue.Builder("/api/send_score");
        request.addParam("qid", scoreGroup.getQid());
        request.addParam("title", scoreGroup.getTitle());
        // exam_time is divided by 1000 with integer division, e.g. 1500999 becomes 1500, which
        // converts milliseconds to whole seconds.
        request.addParam("exam_time", scoreGroup.getExam_time() / 1000L);
        request.addParam("exam_type_tid", scoreGroup.getExam_type_tid());
        // The boolean is sent as the string "1" or "0".
        request.addParam("is_send_parent", scoreGroup.is_send_parent() ? "1" : "0");
        // Every student is serialized, including any whose scores are incomplete when the user
        // confirmed the dialog.
        request.addParam("score_data", new Gson().toJson(scoreGroup.getScore_data()));

        ApiWorkflow.request(this, request, sendCallback, true);
    }

    /*
    点击切换学生信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes both the student adapter and getScore_data(), because both were
        // built from the same list.
        studentAdapter.setSelectedPosition(position);
        studentAdapter.notifyDataSetChanged();
        // A new ScoreAdapter is bound to the selected student's score list on each click, so edits
        // go straight into that student's ScoreItems.
        scoreAdapter = new ScoreAdapter(this, scoreGroup.getScore_data().get(position).getScore_list());
        scoreListView.setAdapter(scoreAdapter);
    }

    @Override
    public void onBackPressed() {
        // The whole group, including the scores typed so far, is saved as JSON under its qid. The
        // screen then finishes with RESULT_OK even though nothing was sent, and
        // super.onBackPressed is not called.
        ScoreStore.saveRecordStore(this, scoreGroup.getQid(), new Gson().toJson(scoreGroup));
        Toast.makeText(this, R.string.cjybc_str, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }
}

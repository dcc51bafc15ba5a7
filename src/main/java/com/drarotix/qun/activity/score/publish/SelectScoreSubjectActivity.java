/*
 * Lets the user choose subjects for one class and returns the chosen ones to the caller. The qid
 * and any earlier selection come in through the intent. The subject list is fetched from the
 * server with type "exam", and subjects whose id matches an earlier selection start out marked.
 * Tapping a row toggles its selection, and the right text turns orange while anything is selected.
 * Tapping the right text returns the selected subjects under "list" with RESULT_OK.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectScoreSubjectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private SelectSubjectAdapter01 subjectAdapter;
    private TextView rightText;
    /**
     * Subjects from the server, shown by the adapter; selection is stored on each ScoreSubject.
     */
    private List subjects;
    /**
     * Starts as the selection passed in and is rebuilt as the result list in
     * returnSelectedSubjects.
     */
    private ArrayList selectSubjects;
    private String qid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result on request 1 carries one edited subject. Only its type is copied onto the
        // subject with the same id, and a null subject is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ScoreSubject subject = data.getParcelableExtra("data");
            if (subject == null) {
                return;
            }
            for (int i = 0; i < subjects.size(); i++) {
                ScoreSubject old_subject = (ScoreSubject) subjects.get(i);
                // 匹配，跳出并改变类型
                if (old_subject.getId().equals(subject.getId())) {
                    ((ScoreSubject) subjects.get(i)).setType(subject.getType());
                    subjectAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject01);
        rightText = findViewById(R.id.right_txt);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSelectedSubjects();
            }
        });
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        qid = getIntent().getStringExtra("qid");
        selectSubjects = getIntent().getParcelableArrayListExtra("list");
        if (null == selectSubjects) {
            selectSubjects = new ArrayList();
        }
        // A selection passed in makes the right text orange even before the server list arrives.
        if (selectSubjects.size() > 0) {
            rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
        }
        subjects = new ArrayList();
        subjectAdapter = new SelectSubjectAdapter01(this, subjects, qid);
        listView.setAdapter(subjectAdapter);
        requestSubjectList();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        ScoreSubject subject = (ScoreSubject) subjects.get(position);
        subject.setSelected(!subject.isSelected());
        subjectAdapter.notifyDataSetChanged();
        // After the toggle, any selected subject makes the right text orange; deselecting the last
        // one turns it grey.
        for (int i = 0; i < subjects.size(); i++) {
            if (((ScoreSubject) subjects.get(i)).isSelected()) {
                rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
                return;
            }
        }
        rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_999999));
    }

    private void requestSubjectList() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_subject_list");
        b.addString("qid", qid);
        b.addString("type", "exam");
        ApiWorkflow.request(this, b, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject obj) {
            JSONArray list_array = obj.optJSONArray("subject_list");
            if (list_array != null) {
                // Cleared before refilling so a repeated response does not duplicate rows; a
                // response without "subject_list" leaves the list unchanged.
                subjects.clear();
                for (int i = 0; i < list_array.length(); i++) {
                    JSONObject item = list_array.optJSONObject(i);
                    ScoreSubject subject = new ScoreSubject();
                    subject.setId(item.optString("course_tid", ""));
                    subject.setName(item.optString("course_name", ""));
                    subject.setType(item.optInt("score_type", 0));
                    // Only is_fixed equal to 1 marks a subject fixed; a missing field reads as 0.
                    subject.setFixed(item.optInt("is_fixed") == 1);
                    // Marks the subject selected if any earlier selection has the same id; the
                    // first match stops the search.
                    for (int j = 0; j < selectSubjects.size(); j++) {
                        if (subject.getId().equals(((ScoreSubject) selectSubjects.get(j)).getId())) {
                            subject.setSelected(true);
                            break;
                        }
                    }
                    subjects.add(subject);
                }

                subjectAdapter.notifyDataSetChanged();
            }
        }
    };

    private void returnSelectedSubjects() {
        Intent data = new Intent();
        // Rebuilt from the current flags, so an earlier selection whose id is not in the server
        // list is dropped from the result.
        selectSubjects.clear();
        for (int i = 0; i < subjects.size(); i++) {
            if (((ScoreSubject) subjects.get(i)).isSelected()) {
                selectSubjects.add((ScoreSubject) subjects.get(i));
            }
        }
        data.putParcelableArrayListExtra("list", selectSubjects);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

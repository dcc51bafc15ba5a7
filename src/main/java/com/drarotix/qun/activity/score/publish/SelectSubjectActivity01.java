/*
 * Shows the exam subjects for a qid as a selectable list and returns the ones left selected. The
 * list is fetched on creation, and subjects whose ids appear in the incoming list start selected.
 * Tapping toggles selection and recolours the submit text; the footer adds a subject through a
 * dialog and a server request, and a long press deletes a non-fixed subject after confirmation.
 * Add and delete share pendingSubject, which each request sets before sending and its success
 * listener reads. Submitting replaces the selected list with the selected subjects in display
 * order and finishes with RESULT_OK.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.common.MyAlertDialog2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择（添加）考试科目界面
 */
public class SelectSubjectActivity01 extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView rightText;
    private ListView listView;

    /**
     * Sent as the qid parameter with the list, add and delete requests.
     */
    private String qid;
    private List<ScoreSubject> subjects;
    private SelectSubjectAdapter01 adapter;
    /**
     * Incoming list from the list extra; submit clears and refills it and returns it under the
     * same key.
     */
    private ArrayList<ScoreSubject> selectedSubjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject01);
        rightText = findViewById(R.id.right_txt);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        View addSubjectFooterView = View.inflate(this, R.layout.layout_add_subject_footer01, null);
        addSubjectFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSubjectDialog();
            }
        });
        listView.addFooterView(addSubjectFooterView);

        qid = getIntent().getStringExtra("qid");
        selectedSubjects = getIntent().getParcelableArrayListExtra("list");
        // A missing extra counts as no preselection.
        if (selectedSubjects == null) {
            selectedSubjects = new ArrayList<>();
        }
        // The submit text starts highlighted when something is preselected, matching the colour
        // onItemClick sets.
        if (selectedSubjects.size() > 0) {
            rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
        }

        subjects = new ArrayList<>();
        // The adapter shares the subjects list; the listeners change that list and then notify the
        // adapter.
        adapter = new SelectSubjectAdapter01(this, subjects, qid);
        listView.setAdapter(adapter);

        loadSubjects();
    }

    private OnWorkflowListener subjectListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray subjectArray = json.optJSONArray("subject_list");
            // A response without subject_list leaves the current list untouched; otherwise the
            // list is rebuilt from scratch.
            if (subjectArray != null) {
                subjects.clear();
                for (int i = 0; i < subjectArray.length(); i++) {
                    JSONObject itemObj = subjectArray.optJSONObject(i);
                    ScoreSubject subject = new ScoreSubject();
                    subject.setId(itemObj.optString("course_tid", ""));
                    subject.setName(itemObj.optString("course_name", ""));
                    subject.setType(itemObj.optInt("score_type", 0));
                    // Only is_fixed equal to 1 marks a subject fixed; a missing key counts as not
                    // fixed.
                    subject.setFixed(itemObj.optInt("is_fixed") == 1);

                    // Preselection matches by id. With incoming ids A and B and a response listing
                    // A and C, only A is marked, and B, absent from the list, is dropped on
                    // submit.
                    for (int j = 0; j < selectedSubjects.size(); j++) {
                        if (subject.getId().equals(selectedSubjects.get(j).getId())) {
                            subject.setSelected(true); // 标记选中状态
                            break;
                        }
                    }
                    subjects.add(subject);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void loadSubjects() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/api/get_subject_list");
        b.addString("qid", qid);
        b.addString("type", "exam");
        ApiWorkflow.request(this, b, subjectListListener, true);
    }

    private void showAddSubjectDialog() {
        MyAlertDialog2 dialog = new MyAlertDialog2(this);
        dialog.setConfirmListener(new View.OnClickListener() { // 添加科目
            @Override
            public void onClick(View v) {
                // The clicked confirm view's tag supplies the entered name; an empty name sends no
                // request.
                String subjectName = v.getTag().toString();
                if (!TextUtils.isEmpty(subjectName)) {
                    ScoreSubject subject = new ScoreSubject();
                    subject.setName(subjectName);
                    // New subjects get type 100 and carry no course id until the add response
                    // supplies course_tid.
                    subject.setType(100);
                    addSubject(subject);
                }
            }
        });

        dialog.createDialog(R.layout.subject_add_layout01);
        dialog.showDialog();
    }

    /**
     * Subject of the latest add or delete request, read by whichever success listener fires.
     */
    private ScoreSubject pendingSubject;
    private OnWorkflowListener addSubjectListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONObject subjectObj = json.optJSONObject("subject");
            if (subjectObj != null) {
                String course_tid = subjectObj.optString("course_tid", "");
                pendingSubject.setId(course_tid);
            }
            if (pendingSubject != null) {
                // Inserted at position 0 rather than appended, and only once the server reports
                // success.
                subjects.add(0, pendingSubject); // 添加到最前面
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void addSubject(ScoreSubject subject) {
        pendingSubject = subject;

        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/api/add_subject");
        b.addString("qid", qid);
        b.addString("type", "exam");
        b.addString("name", pendingSubject.getName());
        ApiWorkflow.request(this, b, addSubjectListener, true);
    }

    private OnWorkflowListener deleteSubjectListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (pendingSubject != null) {
                // Removes the same object the long press picked, so the list changes only after
                // the server confirms.
                subjects.remove(pendingSubject);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void deleteSubject(ScoreSubject subject) {
        pendingSubject = subject;

        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/api/delete_subject");
        b.addString("qid", qid);
        b.addString("type", "exam");
        b.addString("course_tid", pendingSubject.getId());
        ApiWorkflow.request(this, b, deleteSubjectListener, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes subjects directly because the list has a footer but no header.
        ScoreSubject subject = subjects.get(position);
        subject.setSelected(!subject.isSelected());
        adapter.notifyDataSetChanged();

        // 没有已选择项时，字体应灰化显示
        boolean hasSelectedItems = false;
        // Scans every subject after each toggle; the submit text turns grey once none is selected.
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isSelected()) {
                hasSelectedItems = true;
                break;
            }
        }
        if (hasSelectedItems) {
            rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
        } else {
            rightText.setTextColor(ContextCompat.getColor(this, R.color.txt_999999));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning true consumes the long press, so fixed subjects get no dialog.
        if (subjects.get(position).isFixed()) { return true; } // 固定的科目不可删除
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(SelectSubjectActivity01.this);
        dialog.setMessage(getString(R.string.qdsc_str));
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The subject is looked up by position when the user confirms.
                deleteSubject(subjects.get(position));
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        return true;
    }

    private void submitSelection() {
        Intent intent = new Intent();
        // The result keeps display order and drops preselected subjects missing from the loaded
        // list.
        selectedSubjects.clear();
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isSelected()) {
                selectedSubjects.add(subjects.get(i));
            }
        }
        intent.putParcelableArrayListExtra("list", selectedSubjects);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 1 result carries a ScoreSubject under data; only the first subject with
        // the same id takes its type.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ScoreSubject subject = data.getParcelableExtra("data");
            if (subject == null) {
                return;
            }
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).getId().equals(subject.getId())) {
                    subjects.get(i).setType(subject.getType());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}

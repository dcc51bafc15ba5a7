/*
 * Lets the user choose one score subject for the group given by the "qid" extra, and add or delete
 * subjects on the server. onCreate reads the qid and the current subject from the intent, then
 * loadSubjects fetches the list and marks the entry whose type matches that subject. Add and
 * delete both store their target in selectedSubject before sending, and their success listeners
 * read that field back. A second request sent before the first returns therefore changes which
 * subject the first listener acts on. Taps move the single selected flag, and right_txt returns
 * the selected subject to the caller.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class SelectSubjectActivity02 extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private String qid;
    private ListView listView;
    private SelectSubjectAdapter02 adapter;
    private List<ScoreSubject> subjects;
    private ScoreSubject selectedSubject;
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject02);

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        findViewById(R.id.right_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        // The footer has its own click listener, so tapping it opens the add dialog. Because it
        // sits after all items, list positions 0 to size-1 still index subjects directly.
        View view = View.inflate(this, R.layout.layout_add_subject_footer02, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSubjectDialog();
            }
        });
        listView.addFooterView(view);

        qid = getIntent().getStringExtra("qid");
        // The caller must pass a ScoreSubject under "data", or getId throws. Its id is copied to
        // subjectId because adding or deleting later overwrites selectedSubject, and
        // finishWithSelection still needs the original id.
        selectedSubject = getIntent().getParcelableExtra("data");
        subjectId = selectedSubject.getId();
        subjects = new ArrayList<>();

        adapter = new SelectSubjectAdapter02(this, subjects);
        listView.setAdapter(adapter);

        loadSubjects();
    }

    private void loadSubjects() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/api/get_score_type_list");
        builder.addString("qid", qid);
        ApiWorkflow.request(this, builder, subjectsListener, true);
    }

    private OnWorkflowListener subjectsListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // A missing array leaves the current list as it is; otherwise the list is rebuilt from
            // scratch.
            JSONArray array = json.optJSONArray("score_type_list");
            if (array != null) {
                subjects.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    ScoreSubject subject = new ScoreSubject();
                    // Entries get only a type and a fixed flag from the server, with no id.
                    subject.setType(item.optInt("score_type", 0));
                    subject.setFixed(item.optInt("is_fixed") == 1);
                    // Matching is by type, so if the server list has no entry of the current type,
                    // nothing starts selected.
                    if (selectedSubject.getType() == subject.getType()) {
                        subject.setSelected(true);
                    }
                    subjects.add(subject);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void showAddSubjectDialog() {
        MyAlertDialog2 dialog = new MyAlertDialog2(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag() is called before the emptiness check, so a clicked view with no tag
                // throws; an empty, non-numeric or out-of-range entry sends no request.
                String tag = v.getTag().toString();
                if (!TextUtils.isEmpty(tag)) {
                    int code;
                    try {
                        code = Integer.valueOf(tag);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The new subject carries only the typed code: it is not fixed and not
                    // selected.
                    ScoreSubject subject = new ScoreSubject();
                    subject.setType(code);
                    addSubject(subject);
                }
            }
        });
        dialog.createDialog(R.layout.subject_add_layout02);
        dialog.showDialog();
    }

    private void addSubject(ScoreSubject subject) {
        // Kept in the field so addListener knows what to insert once the server confirms.
        selectedSubject = subject;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/api/add_score_type");
        builder.addString("qid", qid);
        builder.addParam("score_type", selectedSubject.getType());
        ApiWorkflow.request(this, builder, addListener, true);
    }

    private OnWorkflowListener addListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (selectedSubject != null) {
                // Inserted at the top without checking whether that type is already listed.
                subjects.add(0, selectedSubject);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void deleteSubject(ScoreSubject subject) {
        selectedSubject = subject;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/api/delete_score_type");
        builder.addString("qid", qid);
        builder.addParam("score_type", selectedSubject.getType());
        ApiWorkflow.request(this, builder, deleteListener, true);
    }

    private OnWorkflowListener deleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (selectedSubject != null) {
                for (int i = 0; i < subjects.size(); i++) {
                    // Only the first entry with the same type is removed. If it was the selected
                    // one, nothing stays selected.
                    if (subjects.get(i).getType() == selectedSubject.getType()) {
                        subjects.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to subjects because the footer comes after every item.
        ScoreSubject subject = subjects.get(position);
        if (subject.isSelected()) {
            return; // 当前选中项不能再点
        }

        // Clearing every flag first keeps at most one subject selected.
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isSelected()) {
                subjects.get(i).setSelected(false);
            }
        }

        subject.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        if (subjects.get(position).isFixed()) {
            // 固定项不可删除
            return true;
        }
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.qdsc_str));
        dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the position captured when the dialog opened, applied to the list as it is
                // when OK is pressed.
                deleteSubject(subjects.get(position));
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        return true;
    }

    private void finishWithSelection() {
        Intent intent = new Intent();
        // The first selected entry is returned, with subjectId as its id. If none is selected, the
        // result is still RESULT_OK but carries no "data" extra.
        for (int i = 0; i < subjects.size(); i++) {
            ScoreSubject subject = subjects.get(i);
            if (subject.isSelected()) {
                subject.setId(subjectId);
                intent.putExtra("data", subject);
                break;
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Lets the user pick one score type for a subject passed in through the intent, and add or delete
 * score types on the server for the group named by qid. onCreate reads qid and the incoming
 * subject, binds the subjects list to the adapter and requests the list; each network listener
 * edits that same list on the UI thread and refreshes the adapter. Add and delete first store
 * their subject in selectedSubject, and their success listeners read it back to insert or remove
 * the matching entry. Pressing the right text hands the selected entry, carrying the incoming
 * subject's id, back as the activity result.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarotix.qun.view.common.MyAlertEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectScoreTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Group id sent with each of the three requests; read once from the "qid" extra in onCreate.
     */
    private String qid;
    /**
     * Id of the incoming subject, kept so returnSelection can copy it onto whichever type ends up
     * chosen.
     */
    private String subjectId;
    /**
     * Starts as the subject passed in, whose type marks the initial selection when the list loads;
     * each add or delete request then replaces it with the subject it acts on.
     */
    private ScoreSubject selectedSubject;
    /**
     * Shared by reference with the adapter, so each change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List subjects;
    private SelectSubjectAdapter02 adapter;
    private ListView listView;

    /**
     * Replaces all entries with those in score_type_list; if that array is missing, the list is
     * left as it was. A missing score_type becomes 0, is_fixed counts as fixed only when it equals
     * 1, and the entry whose type equals selectedSubject's type is marked selected.
     */
    private final OnWorkflowListener loadListListener = new OnWorkflowListener() {
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray jsonArray = json.optJSONArray("score_type_list");
            if (jsonArray != null) {
                subjects.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ScoreSubject subject = new ScoreSubject();
                    subject.setType(jsonObject.optInt("score_type", 0));
                    subject.setFixed(jsonObject.optInt("is_fixed") == 1);
                    if (selectedSubject.getType() == subject.getType()) {
                        subject.setSelected(true);
                    }
                    subjects.add(subject);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Inserts the new type at the top only after the server accepts it, so a failed request leaves
     * the list unchanged.
     */
    private final OnWorkflowListener addListener = new OnWorkflowListener() {
        public void onSuccessInUiThread(JSONObject json) {
            if (selectedSubject != null) {
                subjects.add(0, selectedSubject);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Matches by type rather than by instance and removes only the first match, then refreshes.
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
        public void onSuccessInUiThread(JSONObject json) {
            if (selectedSubject != null) {
                for (int i = 0; i < subjects.size(); i++) {
                    ScoreSubject subject = (ScoreSubject) subjects.get(i);
                    if (subject.getType() == selectedSubject.getType()) {
                        subjects.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Confirming the dialog calls onAddSubjectSelected with a view whose tag is read as the
     * entered text.
     */
    private void showAddSubjectDialog() {
        MyAlertEditDialog builder = new MyAlertEditDialog(this);
        builder.setPositiveListener(v -> onAddSubjectSelected(v));
        builder.show(R.layout.subject_add_layout02);
        builder.show();
    }

    /**
     * Parses the text as the type number, e.g. "5" becomes type 5, and asks the server to add it.
     */
    private void onAddSubjectSelected(View v) {
        String score = v.getTag().toString();
        // An empty, non-numeric or out-of-range entry sends no request.
        if (!TextUtils.isEmpty(score)) {
            int type;
            try {
                type = Integer.valueOf(score);
            } catch (NumberFormatException e) {
                return;
            }
            ScoreSubject subject = new ScoreSubject();
            subject.setType(type);
            requestAddScoreType(subject);
        }
    }

    /**
     * Stores the subject before sending so addListener can insert it on success.
     */
    private void requestAddScoreType(ScoreSubject subject) {
        selectedSubject = subject;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_score_type");
        builder.addString("qid", qid);
        builder.addInt("score_type", selectedSubject.getType());
        ApiWorkflow.request(this, builder, addListener, true);
    }

    /**
     * Stores the subject before sending so deleteListener knows which type to remove.
     */
    private void requestDeleteScoreType(ScoreSubject subject) {
        selectedSubject = subject;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_score_type");
        builder.addString("qid", qid);
        builder.addInt("score_type", selectedSubject.getType());
        ApiWorkflow.request(this, builder, deleteListener, true);
    }

    private void requestScoreTypeList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_score_type_list");
        builder.addString("qid", qid);
        ApiWorkflow.request(this, builder, loadListListener, true);
    }

    /**
     * Returns the first selected entry under "data", with subjectId set on it; if no entry is
     * selected, the intent has no extra but the result is still RESULT_OK.
     */
    private void returnSelection() {
        Intent data = new Intent();
        for (int i = 0; i < subjects.size(); i++) {
            ScoreSubject subject = (ScoreSubject) subjects.get(i);
            if (subject.isSelected()) {
                subject.setId(subjectId);
                data.putExtra("data", subject);
                break;
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The "data" extra must be present, since its id is read right away. The list and adapter are
     * set up before the request is sent, so the listener always has an adapter to refresh.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject02);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.right_txt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                returnSelection();
            }
        });
        View footer = View.inflate(this, R.layout.layout_add_subject_footer02, null);
        footer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAddSubjectDialog();
            }
        });
        listView.addFooterView(footer);
        qid = getIntent().getStringExtra("qid");
        selectedSubject = (ScoreSubject) getIntent().getParcelableExtra("data");
        subjectId = selectedSubject.getId();
        subjects = new ArrayList();
        adapter = new SelectSubjectAdapter02(this, subjects);
        listView.setAdapter(adapter);
        requestScoreTypeList();
    }

    /**
     * Keeps exactly one selection: tapping the selected row does nothing; otherwise every row is
     * cleared and only the tapped one is marked.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ScoreSubject subject = (ScoreSubject) subjects.get(position);
        if (subject.isSelected()) {
            return;
        }
        for (int i = 0; i < subjects.size(); i++) {
            ((ScoreSubject) subjects.get(i)).setSelected(false);
        }
        subject.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fixed types get no delete dialog; returning true consumes the long click in both cases.
     */
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        if (((ScoreSubject) subjects.get(position)).isFixed()) {
            return true;
        }
        MyAlertDialog.Builder dlgBuilder = new MyAlertDialog.Builder(this);
        dlgBuilder.setTitle(getString(R.string.qdsc_str));
        dlgBuilder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteScoreType((ScoreSubject) subjects.get(position));
            }
        });
        dlgBuilder.setNegativeButton(R.string.cancel, null);
        dlgBuilder.show();
        return true;
    }
}

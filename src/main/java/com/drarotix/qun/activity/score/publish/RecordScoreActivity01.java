/*
 * Edits a draft score record for one qun before scores are entered: date, exam type, title,
 * subjects and the send-to-parents flag are all held on a ScoreGroup. loadGroup restores a draft
 * that ScoreStore has saved under the qid, or starts a new one. The exam type list fetched from
 * /api/get_exam_type_list then fills in the type through showExamType. The title follows the
 * pattern date, space, type until the user edits it, which nameEdited tracks. The group is handed
 * to RecordScoreActivity02, and when that page returns RESULT_OK this one finishes with RESULT_OK
 * too.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.ExamType;
import com.drarotix.qun.activity.score.model.ScoreGroup;
import com.drarotix.qun.activity.score.model.ScoreStore;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DateUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.MySetItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordScoreActivity01 extends BaseActivity implements View.OnClickListener {

    private TextView dateText;
    private TextView typeText;
    private EditText nameEdit;
    private TextView subjectText;
    private View rightImage;
    private MySetItemView sendItem;
    private Button recordButton, reRecordButton, clearButton;

    /**
     * Read as a long extra and kept as text; a missing extra becomes "0".
     */
    private String qid;
    /**
     * Filled only by examTypeCallback; it stays empty until a fetch succeeds, and both
     * showExamType and the type dialog check for that.
     */
    private List<ExamType> examTypes = new ArrayList<>();
    private ScoreGroup group;
    private MyDatePicker dateHelper;

    /**
     * Set once the user types a name different from the default "date type"; after that, date or
     * type changes stop overwriting the name, until clearRecord resets it or a resumed record's
     * type name is shown.
     */
    private boolean nameEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_score01);

        findViewById(R.id.date_layout).setOnClickListener(this);
        dateText = findViewById(R.id.date_txt);
        findViewById(R.id.type_layout).setOnClickListener(this);
        typeText = findViewById(R.id.type_txt);
        nameEdit = findViewById(R.id.name_edt);
        nameEdit.clearFocus();
        // once the name differs from the default "date type", it is no longer overwritten
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String date = dateText.getText().toString().trim();
                String type = typeText.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                // Here the flag can only go from false to true; only clearRecord and showExamType
                // set it back. Example: with date text D and type Midterm, typing "D Midterm"
                // keeps it false, while any other text sets it true. The setText in
                // fillDefaultName also runs this watcher with the default name, which leaves the
                // flag false.
                if (!nameEdited) {
                    String default_name = date + " " + type;
                    nameEdited = !name.equals(default_name);
                }
                updateRecordButton();
            }
        });
        findViewById(R.id.subject_layout).setOnClickListener(this);
        subjectText = findViewById(R.id.subject_txt);
        rightImage = findViewById(R.id.right_image);
        sendItem = findViewById(R.id.send_layout);
        sendItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written straight to group, which is the object RecordScoreActivity02 receives.
                group.setIs_send_parent(isChecked);
            }
        });
        recordButton = (Button) findViewById(R.id.recode_btn);
        recordButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it;
        // updateRecordButton enables the button again once there is a name and at least one
        // subject.
        recordButton.setClickable(false);
        reRecordButton = (Button) findViewById(R.id.re_recode_btn);
        reRecordButton.setOnClickListener(this);
        clearButton = (Button) findViewById(R.id.clear_re_recode_btn);
        clearButton.setOnClickListener(this);

        qid = String.valueOf(getIntent().getLongExtra("qid", 0));
        dateHelper = new MyDatePicker(findViewById(R.id.vMasker), this);
        dateHelper.setResultListener(new MyDatePicker.OnResultListener() {
            @Override
            public void onResult(long millis, String date) {
                // Stores the picked time on the group and shows its formatted text, then rewrites
                // the title unless the user has edited it.
                group.setExam_time(millis);
                dateText.setText(date);
                fillDefaultName();
            }
        });

        // loadGroup must run before fetchExamTypes, because the fetch callback reads the group's
        // exam type id through showExamType.
        loadGroup();
        fetchExamTypes();
    }

    /**
     * An empty stored string means there is no draft: a new group starts at the current time with
     * parent sending on and no subjects, and subjects can be chosen. A stored draft is parsed with
     * Gson, its subject row is locked, and the record button gives way to the re-record and clear
     * buttons.
     */
    private void loadGroup() {
        String string = ScoreStore.getRecordStore(this, qid);
        if (TextUtils.isEmpty(string)) {
            group = new ScoreGroup();
            group.setQid(qid);
            group.setExam_time(System.currentTimeMillis());
            group.setIs_send_parent(true);
            group.setSubjectList(new ArrayList<ScoreSubject>());

            rightImage.setVisibility(View.VISIBLE);
            findViewById(R.id.subject_layout).setClickable(true);
            recordButton.setVisibility(View.VISIBLE);
            reRecordButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        } else {
            group = new Gson().fromJson(string, ScoreGroup.class);
            rightImage.setVisibility(View.GONE);
            findViewById(R.id.subject_layout).setClickable(false);
            recordButton.setVisibility(View.GONE);
            reRecordButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }

        String date = DateUtil.formatDate(new Date(group.getExam_time()), getString(R.string.XNW_TimeUtil_1));
        dateText.setText(date);
        // An empty title leaves the edit text as it is; the default title comes later from
        // fillDefaultName.
        if (!TextUtils.isEmpty(group.getTitle())) {
            nameEdit.setText(group.getTitle());
            nameEdit.setSelection(group.getTitle().length());
        }
        if (group.getSubjectList().size() > 0) {
            subjectText.setText(joinSubjectNames(group.getSubjectList()));
        } else {
            subjectText.setText(getString(R.string.qxzkskm_str));
        }
        sendItem.getCheckBox().setChecked(group.is_send_parent());
    }

    private void showExamType() {
        if (examTypes.size() == 0) {
            return;
        }
        // A saved type id that is not in the fetched list leaves the type text unchanged; only a
        // group with no type takes the first entry and writes the default name if it was not edited.
        if (!TextUtils.isEmpty(group.getExam_type_tid())) {
            for (int i = 0; i < examTypes.size(); i++) {
                if (examTypes.get(i).getId().equals(group.getExam_type_tid())) {
                    ExamType examType = examTypes.get(i);
                    typeText.setText(examType.getName());
                    // The flag is recomputed from the restored title, so a resumed draft whose
                    // title equals date plus type keeps following later date or type changes.
                    nameEdited = !nameEdit.getText().toString().trim().equals(
                            dateText.getText().toString().trim() + " " + typeText.getText().toString().trim());
                    return;
                }
            }
        } else {
            ExamType examType = examTypes.get(0);
            group.setExam_type_tid(examType.getId());
            typeText.setText(examType.getName());
            fillDefaultName();
        }
    }

    /**
     * Example: date text D and type Midterm give "D Midterm", with the cursor placed at its end.
     */
    private void fillDefaultName() {
        if (!nameEdited) {
            String date = dateText.getText().toString();
            String type = typeText.getText().toString();
            String default_name = date + " " + type;
            nameEdit.setText(default_name);
            nameEdit.setSelection(default_name.length());
        }
    }

    private void showDatePicker() {
        dateHelper.show();
    }

    private void openSubjectSelect() {
        Intent intent = new Intent(this, SelectSubjectActivity01.class);
        intent.putExtra("qid", qid);
        intent.putParcelableArrayListExtra("list", group.getSubjectList());
        startActivityForResult(intent, 1);
    }

    private void showExamTypeDialog() {
        // With no types loaded, a tap only starts another fetch; the dialog does not open when
        // that fetch completes, but showExamType applies the result.
        if (examTypes.size() == 0) {
            fetchExamTypes();
        } else {
            String[] items = new String[examTypes.size()];
            for (int i = 0; i < examTypes.size(); i++) {
                items[i] = examTypes.get(i).getName();
            }
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ExamType item = examTypes.get(i);
                    group.setExam_type_tid(item.getId());
                    typeText.setText(item.getName());
                    fillDefaultName();
                }
            });
            builder.show();
        }
    }

    private void fetchExamTypes() {
        ApiEnqueue.Builder request = new ApiEnqueue.Builder("/api/get_exam_type_list");
        request.addParam("qid", qid);
        ApiWorkflow.request(this, request, examTypeCallback, true);
    }

    private OnWorkflowListener examTypeCallback = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // A response without exam_type_list keeps the previous list, and showExamType still
            // runs. Missing fields default to empty strings and an is_fixed of 0.
            JSONArray objExamTypes = json.optJSONArray("exam_type_list");
            if (objExamTypes != null) {
                examTypes.clear();
                for (int i = 0; i < objExamTypes.length(); i++) {
                    JSONObject obj = objExamTypes.optJSONObject(i);
                    ExamType item = new ExamType();
                    item.setId(obj.optString("type_tid", ""));
                    item.setName(obj.optString("type_name", ""));
                    item.setIsFixed(obj.optInt("is_fixed", 0));
                    examTypes.add(item);
                }
            }
            showExamType();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_layout:
                showDatePicker();
                break;
            case R.id.type_layout:
                showExamTypeDialog();
                break;
            case R.id.subject_layout:
                openSubjectSelect();
                break;
            case R.id.recode_btn:
                openRecordPage();
                break;
            case R.id.re_recode_btn:
                openRecordPage();
                break;
            case R.id.clear_re_recode_btn:
                clearRecord();
                break;
        }
    }

    /**
     * Saving an empty string sends loadGroup into its new-draft branch. The new group has no type,
     * so once nameEdited is reset showExamType picks the first fetched type and rewrites the
     * title, if any types were fetched.
     */
    private void clearRecord() {
        nameEdited = false;
        ScoreStore.saveRecordStore(this, qid, "");
        loadGroup();
        showExamType();
    }

    private void openRecordPage() {
        // The re-record button is not gated by updateRecordButton, so this check keeps a group
        // with no subjects from opening the next page.
        if (group.getSubjectList().size() == 0) {
            return;
        }
        // The trimmed title is copied into the group only here, just before it is handed on.
        group.setTitle(nameEdit.getText().toString().trim());
        Intent intent = new Intent(RecordScoreActivity01.this, RecordScoreActivity02.class);
        intent.putExtra("data", group);
        startActivityForResult(intent, 2);
    }

    private String joinSubjectNames(List<ScoreSubject> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getName());
            // Names are joined with "、" and nothing follows the last one; for example, Math and
            // English give "Math、English".
            if (i != list.size() - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    /**
     * Changes only the colour and clickability; the button stays visible in either case.
     */
    private void updateRecordButton() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() > 0 && group.getSubjectList().size() > 0) {
            recordButton.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
            recordButton.setClickable(true);
        } else {
            recordButton.setTextColor(ContextCompat.getColor(this, R.color.txt_666666));
            recordButton.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the returned selection into the current list in place: subjects that are kept
        // stay as the same objects in the same order, unselected ones are removed and new ones are
        // appended. Example: current [A, B], selected [B, C]: A is removed, B matches and is taken
        // out of the selection, and C is appended, giving [B, C].
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<ScoreSubject> selectedSubjects = data.getParcelableArrayListExtra("list");
            if (selectedSubjects != null) {
                for (int i = 0; i < group.getSubjectList().size(); i++) {
                    boolean isSelected = false;
                    for (int j = 0; j < selectedSubjects.size(); j++) {
                        if (group.getSubjectList().get(i).getId().equals(selectedSubjects.get(j).getId())) {
                            selectedSubjects.remove(j);
                            isSelected = true;
                            break;
                        }
                    }
                    if (!isSelected) {
                        // Stepping i back after the removal means the element that shifted into
                        // index i is checked next instead of being skipped.
                        group.getSubjectList().remove(i--);
                    }
                }
                group.getSubjectList().addAll(selectedSubjects);
                subjectText.setText(joinSubjectNames(group.getSubjectList()));
                updateRecordButton();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A record finished on the second page closes this page too, passing RESULT_OK to its
            // caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open date picker before it leaves the screen.
        if (dateHelper.isShowing()) {
            dateHelper.hide();
        } else {
            super.onBackPressed();
        }
    }
}

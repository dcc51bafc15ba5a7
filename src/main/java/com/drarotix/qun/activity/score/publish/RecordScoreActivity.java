/*
 * Sets up a score record for one group before per-student scores are entered in
 * PublishScoreActivity: exam date, exam type, title, subjects and whether parents are notified.
 * loadRecordData either restores a draft saved under the qid or starts a new group, and it locks
 * the subjects when a draft exists. Exam types are fetched from the server, and
 * selectDefaultExamType then shows a type. Until the user edits the title, it is filled as "date
 * type". Subjects return from SelectScoreSubjectActivity on request 1 and are merged into the
 * group. A RESULT_OK from PublishScoreActivity on request 2 finishes this screen as well.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetScoreMethod;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.score.model.ExamType;
import com.drarotix.qun.activity.score.model.ScoreGroup;
import com.drarotix.qun.activity.score.model.ScoreStore;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.date.DateUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.MySetItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecordScoreActivity
        extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Group id as text, taken from the long "qid" extra, so a missing extra gives "0"; it keys the
     * local draft and every request.
     */
    private String qid;
    private TextView dateText;
    private TextView typeText;
    private EditText nameEdit;
    private TextView subjectText;
    private View rightImage;
    private MySetItemView sendLayout;
    private Button recodeButton;
    private Button reRecodeButton;
    private Button clearReRecodeButton;
    /**
     * True once the title differs from "date type"; while it is false, date and type changes
     * rewrite the title.
     */
    private boolean titleEdited; // 标题是否编辑
    /**
     * Replaced by loadRecordData on create and on clear; every handler writes into whichever
     * instance is current.
     */
    private ScoreGroup scoreGroup;
    private MySetItemView evaluationLayout;
    private MyDatePicker datePicker;

    /**
     * An empty stored draft means a new record: now as exam time, parents notified, no subjects,
     * and an open subject row. Any other value is parsed back into the group.
     */
    private void loadRecordData()
    {
        String record = ScoreStore.getRecordStore(this, qid);
        if (TextUtils.isEmpty(record)) {
            scoreGroup = new ScoreGroup();
            scoreGroup.setQid(qid);
            scoreGroup.setExam_time(System.currentTimeMillis());
            scoreGroup.setIs_send_parent(true);
            scoreGroup.setSubjectList(new ArrayList<>());
            rightImage.setVisibility(View.VISIBLE);
            findViewById(R.id.subject_layout).setClickable(true);
            recodeButton.setVisibility(View.VISIBLE);
            reRecodeButton.setVisibility(View.GONE);
            clearReRecodeButton.setVisibility(View.GONE);
        } else {
            scoreGroup = new Gson().fromJson(record, ScoreGroup.class); // 本地有缓存
            rightImage.setVisibility(View.GONE);
            // A draft saved from the score screen already holds score rows for its subjects, so
            // the subject row is locked and only re-entry or clearing is offered.
            findViewById(R.id.subject_layout).setClickable(false);
            recodeButton.setVisibility(View.GONE);
            reRecodeButton.setVisibility(View.VISIBLE);
            clearReRecodeButton.setVisibility(View.VISIBLE);
        }

        final String date = DateUtil.format2(new Date(scoreGroup.getExam_time()), getString(R.string.XNW_TimeUtil_1));
        dateText.setText(date);
        if(!TextUtils.isEmpty(scoreGroup.getTitle())) {
            // Setting the title fires the text watcher while the type text may still be empty, so
            // titleEdited can turn true here; selectDefaultExamType recomputes it once the stored
            // type's name is shown.
            nameEdit.setText(scoreGroup.getTitle());
            nameEdit.setSelection(scoreGroup.getTitle().length());
        }
        // An empty subject list shows the prompt text instead of names.
        if (scoreGroup.getSubjectList().size() > 0) {
            subjectText.setText(joinSubjectNames(scoreGroup.getSubjectList()));
        } else {
            subjectText.setText(getString(R.string.qxzkskm_str));
        }
        // setChecked fires the checkbox listener, which writes the same value back into
        // scoreGroup.
        sendLayout.getCheckBox().setChecked(scoreGroup.is_send_parent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_score01);

        findViewById(R.id.date_layout).setOnClickListener(this);
        dateText = findViewById(R.id.date_txt);

        findViewById(R.id.type_layout).setOnClickListener(this);
        typeText = findViewById(R.id.type_txt);

        nameEdit = findViewById(R.id.name_edt);
        nameEdit.clearFocus();
        // Attached before loadRecordData runs, so titles set programmatically also pass through
        // this watcher and refresh the button.
        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                final String date = dateText.getText().toString().trim();
                final String type = typeText.getText().toString().trim();
                final String name = nameEdit.getText().toString().trim();
                // Only the first mismatch counts. Once set, the flag stays true until clearRecord
                // resets it or a resumed record's type name is shown.
                if (!titleEdited) {
                    titleEdited = !name.equals(date + " " + type);
                }
                updateSubmitButton();
            }
        });

        findViewById(R.id.subject_layout).setOnClickListener(this);
        subjectText = findViewById(R.id.subject_txt);
        rightImage = findViewById(R.id.right_image);

        sendLayout = findViewById(R.id.send_layout);
        sendLayout.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Written straight into the current group, so the flag is kept in drafts and sent
                // on submit.
                scoreGroup.setIs_send_parent(isChecked);
            }
        });

        recodeButton = findViewById(R.id.recode_btn);
        recodeButton.setOnClickListener(this);
        // Disabled until updateSubmitButton finds a title and subjects; this must follow
        // setOnClickListener, which would otherwise leave the button clickable.
        recodeButton.setClickable(false);

        reRecodeButton = findViewById(R.id.re_recode_btn);
        reRecodeButton.setOnClickListener(this);
        clearReRecodeButton = findViewById(R.id.clear_re_recode_btn);
        clearReRecodeButton.setOnClickListener(this);

        final Intent intent = getIntent();
        qid = String.valueOf(intent.getLongExtra("qid", 0L));

        View v0Masker = findViewById(R.id.vMasker);
        // The picker uses the masker view as its overlay; back presses close it before leaving the
        // screen.
        datePicker = new MyDatePicker(v0Masker, this);
        datePicker.setResultListener(new MyDatePicker.OnResultListener() {
            @Override
            public void onResult(long time, String result) {
                // Stores the picked time in the group, shows the formatted text, and rewrites the
                // title unless the user has edited it.
                scoreGroup.setExam_time(time);
                dateText.setText(result);
                autoFillTitle();
            }
        });

        evaluationLayout = findViewById(R.id.evaluation_layout); // 评价设置
        // Hidden until SolutionManager reports a scoring method for the chosen subjects.
        evaluationLayout.setVisibility(View.GONE);

        // Runs after every listener is attached: setOnClickListener makes a view clickable, so the
        // subject row stays locked only if this comes later. The exam-type response then fills the
        // type and the title.
        loadRecordData();
        requestExamTypes();
    }

    private void updateSubmitButton()
    {
        // The title counts only after trimming, so "   " keeps the button grey and unclickable
        // even with subjects chosen.
        boolean flg = nameEdit.getText().toString().trim().length() > 0 && scoreGroup.getSubjectList().size() > 0;
        if (flg) {
            recodeButton.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
            recodeButton.setClickable(true);
        } else {
            recodeButton.setTextColor(ContextCompat.getColor(this, R.color.txt_666666));
            recodeButton.setClickable(false);
        }
    }

    /**
     * Storing an empty draft makes loadRecordData build a new group, and resetting titleEdited
     * first lets selectDefaultExamType overwrite the old title with "date type".
     */
    private void clearRecord()
    {
        titleEdited = false;
        ScoreStore.saveRecordStore(RecordScoreActivity.this, qid, "");
        loadRecordData();
        selectDefaultExamType();
    }

    /**
     * Names are joined with "、" only between entries, so A, B, C gives "A、B、C" and one subject
     * gives just its name.
     */
    private String joinSubjectNames(List<ScoreSubject> subjectList)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < subjectList.size(); i++) {
            ScoreSubject subject = subjectList.get(i);
            sb.append(subject.getName());
            if (i != subjectList.size() - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }


    /**
     * Filled by examTypeListener; the dialog's item indexes map directly into this list.
     */
    private final List<ExamType> examTypeList = new ArrayList<>();


    private void selectDefaultExamType()
    {
        // Nothing can be shown until the types arrive; the listener calls this method again when
        // they do.
        if (examTypeList.size() == 0) {
            return;
        }
        // A new record takes the first type and also rewrites the title unless it was edited. A
        // resumed record only shows the stored type's name.
        if (TextUtils.isEmpty(scoreGroup.getExam_type_tid())) {
            final ExamType examType = examTypeList.get(0);
            scoreGroup.setExam_type_tid(examType.getId());
            typeText.setText(examType.getName());
            autoFillTitle();
        } else {
            // A stored id missing from the list leaves both the type text and titleEdited
            // unchanged.
            for (int i = 0; i < examTypeList.size(); i++) {
                if (examTypeList.get(i).getId().equals(scoreGroup.getExam_type_tid())) {
                    typeText.setText(examTypeList.get(i).getName());
                    titleEdited = !nameEdit.getText().toString().trim().equals(
                            dateText.getText().toString().trim() + " " + typeText.getText().toString().trim());
                    break;
                }
            }
        }
    }

    /**
     * The watcher fired by setText compares against the same "date type" pattern, so an
     * auto-filled title is not counted as an edit.
     */
    private void autoFillTitle()
    {
        if (!titleEdited) {
            String title = dateText.getText().toString() + " " + typeText.getText().toString();
            nameEdit.setText(title);
            nameEdit.setSelection(title.length());
        }
    }

    private void goToPublish()
    {
        // Also guarded by the button state, but re-entry through re_recode_btn skips that check.
        if (scoreGroup.getSubjectList().size() == 0) {
            return;
        }
        // The trimmed title is stored in the group before it is parceled, so the score screen and
        // its saved draft carry it.
        scoreGroup.setTitle(nameEdit.getText().toString().trim());
        Intent intent = new Intent(RecordScoreActivity.this, PublishScoreActivity.class);
        intent.putExtra("data", scoreGroup);

        // 判断是否有评价
        Solution solution = SolutionManager.findActiveSolution(Long.valueOf(qid));
        if (solution != null) {
            int scheme_id = solution.getSolutionId();
            // 勾选时才传
            if (evaluationLayout.getCheckBox().isChecked()) {
                intent.putExtra("scheme_id", scheme_id);
            }
        }
        // Request code 2 is handled in onActivityResult, where RESULT_OK finishes this screen too.
        startActivityForResult(intent, 2);
    }


    private final OnWorkflowListener examTypeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json)
        {
            final JSONArray list = json.optJSONArray("exam_type_list");
            if (list != null) {
                // The list is cleared only when the response carries an array, so a reply without
                // one keeps the earlier types.
                examTypeList.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    ExamType examType = new ExamType();
                    examType.setId(obj.optString("type_tid", ""));
                    examType.setName(obj.optString("type_name", ""));
                    examType.setIsFixed(obj.optInt("is_fixed", 0));
                    examTypeList.add(examType);
                }
            }
            // Runs whether or not a list arrived; with no types loaded it returns at once.
            selectDefaultExamType();
        }
    };

    private void requestExamTypes()
    {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_exam_type_list");
        b.addString("qid", qid);

        ApiWorkflow.request(RecordScoreActivity.this, b, examTypeListener, true);
    }

    private void showDatePicker()
    {
        datePicker.show();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.date_layout) { // 设置时间
            showDatePicker();
        } else if (id == R.id.type_layout) {
            showExamTypeDialog();
        } else if (id == R.id.subject_layout) { // 选择考试科目
            selectSubjects();
        } else if (id == R.id.recode_btn || id == R.id.re_recode_btn) { // 录入成绩与修改成绩
            goToPublish();
        } else if (id == R.id.clear_re_recode_btn) { // 清除
            clearRecord();
        }
    }

    private void selectSubjects()
    {
        Intent intent = new Intent(RecordScoreActivity.this, SelectScoreSubjectActivity.class);
        intent.putExtra("qid", qid);
        intent.putParcelableArrayListExtra("list", scoreGroup.getSubjectList());
        startActivityForResult(intent, 1);
    }

    private void showExamTypeDialog()
    {
        if (examTypeList.size() == 0) {
            // With no types loaded, a tap only starts a fetch, and the dialog opens on the next
            // tap once the list exists.
            requestExamTypes();
            return;
        }

        // Item order matches examTypeList, so the dialog's which index picks the same ExamType.
        String[] items = new String[examTypeList.size()];
        for (int i = 0; i < examTypeList.size(); i++) {
            items[i] = examTypeList.get(i).getName();
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(RecordScoreActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                final ExamType item = examTypeList.get(which);
                scoreGroup.setExam_type_tid(item.getId());
                typeText.setText(item.getName());
                autoFillTitle();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed()
    {
        if (datePicker.isShowing()) {
            datePicker.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the group unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    ArrayList<ScoreSubject> list = data.getParcelableArrayListExtra("list");
                    // 判断有没有添加评价
                    if (list != null) {
                        // Names are collected before the merge below removes matched entries from
                        // list.
                        final ArrayList<String> name = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            name.add(list.get(i).getName());
                        }
                        SolutionManager.getScore(this, Long.valueOf(qid), name, new IGetScoreMethod() {
                            @Override
                            public void onScoreMethod(boolean bMethod) {
                                // The evaluation row shows only when the chosen subjects have a
                                // scoring method.
                                evaluationLayout.setVisibility(bMethod ? View.VISIBLE : View.GONE);
                            }
                        });
                    }

                    if (list != null) {
                        // 删除未选择的科目
                        for (int i = 0; i < scoreGroup.getSubjectList().size(); i++) {
                            boolean flg = false;
                            for (int j = 0; j < list.size(); j++) {
                                if (scoreGroup.getSubjectList().get(i).getId().equals(list.get(j).getId())) {
                                    flg = true;
                                    list.remove(j);
                                    break;
                                }
                            }
                            if (!flg) {
                                scoreGroup.getSubjectList().remove(i);
                                // Steps back after a removal so the element that shifted into
                                // index i is not skipped.
                                i--;
                            }
                        }
                        // 添加新的科目
                        scoreGroup.getSubjectList().addAll(list);
                        subjectText.setText(joinSubjectNames(scoreGroup.getSubjectList()));
                        updateSubmitButton();
                    }
                }
                break;
                case 2: {
                    // PublishScoreActivity returns OK both after a successful submit and after
                    // saving a draft on back, so this screen closes with it.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    }
}

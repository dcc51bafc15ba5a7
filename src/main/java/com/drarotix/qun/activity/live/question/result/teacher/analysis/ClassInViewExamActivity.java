/*
 * Shows an exam's questions one at a time for the exam id passed as "exam_id", with the exam name
 * as the title. Questions are loaded through ExamAnalysisTask. The fragment manager shows the
 * question at currentIndex according to its type, and previous and next buttons move between
 * questions. When the intent's "bundle" extra has is_sending set to true, a TeacherCheckExamMgr is
 * built from that bundle and the navigation bar is hidden. In that case the starting question is
 * the one whose id matches the manager's question id.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.teacher.analysis.check.fragment.CheckFragmentManger;
import com.drarotix.qun.activity.live.question.result.teacher.analysis.check.fragment.TeacherCheckExamMgr;
import com.drarotix.qun.activity.live.question.result.teacher.task.ExamAnalysisTask;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课堂内查看试卷
 */
public class ClassInViewExamActivity extends BaseActivity implements LastNextLayout.LastNextInterface {
    private LinearLayout contentLayout;
    private String examId;

    private TextView lastText;
    private TextView nextText;
    /**
     * This view is found by the tv_answer_nums id, and it displays the exam name once questions
     * have loaded.
     */
    private TextView titleText;
    private LastNextLayout lastNextLayout;

    private String examName;
    private ArrayList<Question> questions = new ArrayList<>();
    private int currentIndex;

    private CheckFragmentManger fragmentManager;
    /**
     * Stays null unless the bundle has is_sending set to true. When it is null,
     * selectCurrentQuestion leaves currentIndex unchanged.
     */
    private TeacherCheckExamMgr checkExamMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_in_view_exam);
        initViews();
        loadData();
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_answer_nums);
        contentLayout = findViewById(R.id.llayout_main);
        lastNextLayout = findViewById(R.id.layout_last_next);
        lastText = lastNextLayout.getLastTxt();
        nextText = lastNextLayout.getNextTxt();
        lastText.setText(R.string.str_last_q);
        nextText.setText(R.string.str_next_q);
        lastText.setEnabled(false);
        nextText.setEnabled(false);
        lastNextLayout.setLastNextInterface(this);
    }

    private void loadData() {
        Intent intent = getIntent();
        examId = intent.getStringExtra("exam_id");
        if (TextUtils.isEmpty(examId)) {
            return;
        }
        ExamAnalysisTask task = new ExamAnalysisTask(new WeakReference<Activity>(this).get(), listener, examId);
        task.execute();
        // The fragment manager is created whatever the bundle holds. None of this runs if examId
        // is empty.
        fragmentManager = new CheckFragmentManger(this, R.id.llayout_main);
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null && bundle.getBoolean("is_sending", false)) {
            checkExamMgr = new TeacherCheckExamMgr(this, bundle);
            // With the bar hidden, the question shown is the one picked through checkExamMgr's
            // question id, not one the user navigates to.
            lastNextLayout.setVisibility(View.GONE);
        }
    }

    private OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            // A question_list that parses to no entries still returns true. The emptiness check
            // keeps get(currentIndex) from running on an empty list.
            if (parseExam(data) && !questions.isEmpty()) {
                titleText.setText(examName);
                fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
                updateLastButton();
                updateNextButton();
            }
        }
    };

    /**
     * 解析datainfo中所有试题
     *
     * @param data 全部试题数据
     */
    private boolean parseExam(JSONObject data) {
        if (data == null)
            return false;
        if (SJ.optJSONObject(data, "data_info") == null) {
            return false;
        }
        JSONObject dataInfo = SJ.optJSONObject(data, "data_info");
        // examName is set before question_list is checked. If the list is missing, the method
        // returns false and the title is not updated.
        examName = SJ.optString(dataInfo, "name");
        JSONArray list = SJ.optJSONArray(dataInfo, "question_list");
        if (list == null) {
            return false;
        }
        questions = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) {
                Question question = JsonObjectParser.parseQuestion(obj, true, this);
                questions.add(question);
            }
        }
        // Runs after the list has been rebuilt, so the chosen index refers to the new list.
        selectCurrentQuestion();
        return true;
    }

    /**
     * 查找当前进行到的题目
     */
    private void selectCurrentQuestion() {
        // Example: questions with ids a, b and c, and a manager question id of b, set currentIndex
        // to 1. If the id is empty or matches nothing, currentIndex keeps its previous value,
        // which is 0 on the first load.
        if (checkExamMgr != null) {
            if (T.isNotEmpty(checkExamMgr.getQuestionId())) {
                String questionId = checkExamMgr.getQuestionId();
                int size = questions.size();
                for (int i = 0; i < size; i++) {
                    if (questionId.equals(questions.get(i).getId())) {
                        currentIndex = i;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onLast() {
        // The index is decremented first and then clamped. At index 0 it is reset and the method
        // returns without changing the view.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
            return;
        }
        if (fragmentManager == null)
            return;
        // Voice that is playing is stopped before switching, so the previous question's audio does
        // not carry over.
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastButton();
        updateNextButton();
    }

    private void updateLastButton() {
        // The previous button is disabled on the first question.
        if (currentIndex <= 0 || questions.size() == 1) {
            lastText.setEnabled(false);
        } else {
            lastText.setEnabled(true);
        }
    }

    private void updateNextButton() {
        // The next button is disabled on the last question, and it stays disabled when the list is
        // empty, because the limit is then -1.
        if (currentIndex >= questions.size() - 1) {
            nextText.setEnabled(false);
        } else {
            nextText.setEnabled(true);
        }
    }

    @Override
    public void onNext() {
        currentIndex++;
        // At the last question the index moves past the end, is clamped back, and the method
        // returns without changing the view.
        if (currentIndex >= questions.size()) {
            currentIndex = questions.size() - 1;
            return;
        }
        if (fragmentManager == null)
            return;
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastButton();
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paused playback is also stopped on destroy, whereas navigation stops only voice that is
        // playing.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop();
        }
    }
}

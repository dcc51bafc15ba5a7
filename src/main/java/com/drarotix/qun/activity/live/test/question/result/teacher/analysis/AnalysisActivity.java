/*
 * Shows a teacher's per-question analysis of one exam, one question at a time. onCreate sets up a
 * disabled previous/next bar, then loadExamData starts ExamAnalysisTask with the intent's exam id
 * and creates the fragment manager that fills llayout_main. On success the listener parses
 * data_info.question_list into questions, shows the question at currentIndex and recomputes which
 * buttons are enabled. onLast and onNext move currentIndex by one, stop any playing voice and show
 * the new question; leaving the screen also stops paused voice.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment.AnalysisFragmentManger;
import com.drarotix.qun.activity.live.question.result.teacher.task.ExamAnalysisTask;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisActivity extends BaseAudioPlayActivity implements LastNextLayout.LastNextInterface {
    private String examId;
    private TextView lastText;
    private TextView nextText;
    /**
     * Index into questions of the question on screen; it starts at 0 and onLast and onNext clamp
     * it after stepping.
     */
    private int currentIndex;

    private AnalysisFragmentManger fragmentManager;
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Something is shown only when parsing succeeded and produced at least one question;
            // on first load currentIndex is still 0, so the first question appears.
            if (parseQuestions(json) && !questions.isEmpty()) {
                fragmentManager.showAnalysis(questions.get(currentIndex).getType(), questions.get(currentIndex));
                updateLastButton();
                updateNextButton();
            }
        }
    };
    /**
     * Empty until the task succeeds, after which parseQuestions replaces it with a new list.
     */
    private ArrayList<Question> questions=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        initView();
        loadExamData();
    }

    private void initView() {
        LinearLayout mainLayout = findViewById(R.id.llayout_main);
        LastNextLayout lastNextLayout = findViewById(R.id.layout_last_next);
        lastText = lastNextLayout.getLastTxt();
        nextText = lastNextLayout.getNextTxt();
        lastText.setText(R.string.str_last_q);
        nextText.setText(R.string.str_next_q);
        // Both buttons start disabled and become usable only through updateLastButton and
        // updateNextButton after questions load.
        lastText.setEnabled(false);
        nextText.setEnabled(false);
        lastNextLayout.setLastNextInterface(this);
    }

    private void loadExamData() {
        examId = getIntent().getStringExtra("exam_id");
        // Without an exam id no request is made and fragmentManager stays null, so navigation
        // never reaches showAnalysis.
        if (TextUtils.isEmpty(examId)) {
            return;
        }
        WeakReference<Activity> weakReference = new WeakReference<>(this);
        new ExamAnalysisTask(weakReference.get(), workflowListener, examId).execute();

        // The manager places its fragments into llayout_main, the same container looked up in
        // initView.
        fragmentManager = new AnalysisFragmentManger(this, R.id.llayout_main);
    }

    /**
     * Returns false when json, data_info or question_list is missing. Otherwise it rebuilds
     * questions from each entry that is a JSON object, skips the rest, and returns true even if
     * the list ends up empty.
     */
    private boolean parseQuestions(JSONObject json) {
        if (json == null) {
            return false;
        }
        JSONObject dataInfo = SJ.getJSONObject(json, "data_info");
        if (dataInfo == null) {
            return false;
        }

        JSONArray questionArray = SJ.getJSONArray(SJ.getJSONObject(json, "data_info"), "question_list");
        if (questionArray == null) {
            return false;
        }
        questions = new ArrayList<>(questionArray.length());
        for (int i = 0; i < questionArray.length(); i++) {
            JSONObject question = questionArray.optJSONObject(i);
            if (question != null) {
                questions.add(JsonObjectParser.parseQuestion(question, true,this));
            }
        }
        return true;
    }

    private void updateLastButton() {
        // Previous is disabled on the first question and whenever there is only one question.
        if (currentIndex <= 0 || questions.size() == 1) {
            lastText.setEnabled(false);
        } else {
            lastText.setEnabled(true);
        }
    }
    private void updateNextButton() {
        // Next is disabled on the last question; with 5 questions that is index 4.
        if (currentIndex >= questions.size() - 1) {
            nextText.setEnabled(false);
        } else {
            nextText.setEnabled(true);
        }
    }

    @Override
    public void onLast() {
        // The index is decremented first and then clamped, so at index 0 it is put back to 0 and
        // nothing is redrawn.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        // Stops audio belonging to the current question before the view switches to another one.
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        fragmentManager.showAnalysis(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastButton();
        updateNextButton();
    }

    @Override
    public void onNext() {
        currentIndex++;
        // Past the end the increment is undone by clamping to size - 1, and the view stays as it
        // is.
        if (currentIndex >= questions.size()) {
            currentIndex = questions.size() - 1;
            return;
        }
        if (fragmentManager == null) {
            return;
        }

        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        fragmentManager.showAnalysis(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastButton();
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paused playback is stopped here too, whereas navigation only checks isPlaying.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop();
        }
    }
}

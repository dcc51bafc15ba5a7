/*
 * Shows an exam's questions one at a time, with previous and next buttons, for the exam id passed
 * as "exam_id". loadData starts an ExamAnalysisTask and creates the fragment manager. When the
 * response arrives, parseQuestions rebuilds the question list from data_info.question_list, and
 * the fragment manager shows the question at currentIndex according to its type. onLast and onNext
 * move currentIndex within bounds, stop any playing voice, switch the fragment and update both
 * buttons.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.live.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.teacher.analysis.fragment.AnalysisFragmentManger;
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
    private LinearLayout contentLayout;
    private String examId;
    private AnalysisFragmentManger fragmentManager;

    private TextView lastText;
    private TextView nextText;
    /**
     * parseQuestions replaces this list on every successful parse. currentIndex indexes into it
     * and starts at 0.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        initViews();
        loadData();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.llayout_main);
        LastNextLayout lastNextLayout = findViewById(R.id.layout_last_next);
        lastText = lastNextLayout.getLastTxt();
        nextText = lastNextLayout.getNextTxt();
        lastText.setText(R.string.str_last_q);
        nextText.setText(R.string.str_next_q);
        // Both buttons stay disabled until a non-empty question list has been shown.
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
        // With no exam id, loadData returns early, so no request is sent and fragmentManager stays
        // null. onLast and onNext check for that null.
        ExamAnalysisTask task = new ExamAnalysisTask(new WeakReference<Activity>(this).get(), listener, examId);
        task.execute();
        fragmentManager = new AnalysisFragmentManger(this, R.id.llayout_main);
    }

    private OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            // An empty question_list still returns true, so the list is checked before use.
            if (parseQuestions(data) && !questions.isEmpty()) {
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
    private boolean parseQuestions(JSONObject data) {
        if (data == null)
            return false;
        // If data_info or question_list is missing, the method returns false and the previous list
        // is kept.
        if (SJ.optJSONObject(data, "data_info") == null) {
            return false;
        }
        JSONObject dataInfo = SJ.optJSONObject(data, "data_info");
        JSONArray list = SJ.optJSONArray(dataInfo, "question_list");
        if (list == null) {
            return false;
        }
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. For example, five entries with one non-object give four questions.
        questions = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) {
                Question question = JsonObjectParser.parseQuestion(obj, true, this);
                questions.add(question);
            }
        }
        return true;
    }

    @Override
    public void onLast() {
        // The index is decremented first and then clamped. At index 0 it becomes -1, is reset to
        // 0, and the method returns without changing the view.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
            return;
        }
        if (fragmentManager == null)
            return;
        // Playback is stopped before switching, so the previous question's audio does not keep
        // playing over the next one.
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
        // With three questions, index 2 disables the next button. With an empty list the limit is
        // -1, so the button stays disabled.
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
        // Paused playback is also stopped here, whereas navigation stops only voice that is
        // playing.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop();
        }
    }
}

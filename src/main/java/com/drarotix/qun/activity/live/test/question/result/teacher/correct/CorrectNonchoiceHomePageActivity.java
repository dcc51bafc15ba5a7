/*
 * Shows a teacher the subjective questions of one exam, one at a time, and opens the correcting
 * screen for the question on view. onCreate calls initView and then loadExam, which requests the
 * question list for the intent's exam_id through TeacherSubjectiveListTask. On success,
 * workflowListener fills questions through parseQuestions and draws the first one with
 * showCurrentQuestion. All later steps share currentIndex: onNext and onLast move it, onClick
 * reads the question at it, and onActivityResult writes the returned corrected count back into
 * that same question.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.teacher.task.TeacherSubjectiveListTask;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批改主观题主页面
 */

public class CorrectNonchoiceHomePageActivity extends BaseActivity implements View.OnClickListener, LastNextLayout.LastNextInterface {

    private LinearLayout titleLayout;
    private TextView correctedCountTxt;
    private QuestionNumberLayout questionNumberLayout;
    private TextView correctBtn;
    private LastNextLayout lastNextLayout;
    private StemContentView stemView;
    private TextView lastTxt;
    private TextView nextTxt;
    private String examId;
    /**
     * Position in questions of the question on screen; the guards in onNext and onLast keep it
     * between 0 and size minus 1.
     */
    private int currentIndex = 0;
    /**
     * Filled only by parseQuestions, which appends and never clears, so the list holds entries in
     * server order minus any skipped ones.
     */
    private ArrayList<Question> questions = new ArrayList<>();

    /**
     * Builds the title handed to the correcting screen. The number is currentIndex plus 1, so
     * index 2 gives question 3. Types 0 to 3 add single, multiple, answer or mixed with the result
     * text through str_question_type. Any other type adds nothing after the number.
     */
    private String buildQuestionTitle(int questionType, String result) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(getString(R.string.str_question_number), (currentIndex + 1)));

        switch (questionType) {
            case 0:
                builder.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_single), result));
                break;
            case 1:
                builder.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_multi), result));
                break;
            case 2:
                builder.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_answer), result));
                break;
            case 3:
                builder.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.str_question_mixed), result));
                break;
        }
        return builder.toString();
    }

    /**
     * Returns false when the JSON is null or data_list is absent or not an array. Array entries
     * that are not objects are skipped, so list positions can differ from server positions. An
     * empty array still returns true, and showCurrentQuestion then draws nothing.
     */
    private boolean parseQuestions(JSONObject json) {
        if (json == null) {
            return false;
        }

        if (SJ.opt(json, "data_list") == null) {
            return false;
        }

        JSONArray data_list = SJ.optJSONArray(json, "data_list");
        if (data_list == null) {
            return false;
        }

        for (int i = 0; i < data_list.length(); i++) {
            JSONObject questionJson = data_list.optJSONObject(i);
            if (questionJson != null) {
                Question question = JsonObjectParser.parseQuestion(questionJson, false, CorrectNonchoiceHomePageActivity.this);
                questions.add(question);
            }
        }

        return true;
    }

    /**
     * The previous and next labels belong to LastNextLayout; registering this activity as its
     * callback routes taps to onLast and onNext.
     */
    private void initView() {
        titleLayout = findViewById(R.id.llayout_title);
        correctedCountTxt = findViewById(R.id.tv_corrected_count);
        correctBtn = findViewById(R.id.tv_correct);
        correctBtn.setOnClickListener(this);

        lastNextLayout = findViewById(R.id.layout_last_next);
        lastTxt = lastNextLayout.getLastTxt();
        nextTxt = lastNextLayout.getNextTxt();
        lastTxt.setText(R.string.str_last_q);
        nextTxt.setText(R.string.str_next_q);
        lastNextLayout.setLastNextInterface(this);

        correctBtn = findViewById(R.id.tv_correct);
        questionNumberLayout = findViewById(R.id.view_number);
        stemView = findViewById(R.id.view_stem);
    }

    /**
     * examId is kept in a field because onClick passes it on when it opens the correcting screen.
     */
    private void loadExam() {
        examId = getIntent().getStringExtra("exam_id");
        TeacherSubjectiveListTask task = new TeacherSubjectiveListTask(new WeakReference<Activity>(this).get(),
                workflowListener, examId);
        task.execute();
    }

    /**
     * With a single question, index 0 is also size minus 1, so both buttons are disabled.
     */
    private void updateNavButtons() {
        if (0 == currentIndex) {
            lastTxt.setEnabled(false);
        } else {
            lastTxt.setEnabled(true);
        }

        if (currentIndex == questions.size() - 1) {
            nextTxt.setEnabled(false);
        } else {
            nextTxt.setEnabled(true);
        }
    }

    /**
     * Header, correct button and navigation are made visible only once a valid question exists. An
     * empty list or an out-of-range index leaves the screen as it was.
     */
    private void showCurrentQuestion() {
        if (questions == null || questions.size() <= 0) {
            return;
        }
        if (currentIndex < 0 || currentIndex > questions.size() - 1) {
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);//显示头部UI
        correctBtn.setVisibility(View.VISIBLE);//显示底部UI
        lastNextLayout.setVisibility(View.VISIBLE);//显示底部UI
        // Fills str_corrected_count with the question's correct_count first and its answer_count
        // second.
        correctedCountTxt.setText(String.format(getString(R.string.str_corrected_count), questions.get(currentIndex).getCorrect_count(), questions.get(currentIndex).getAnswer_count()));
        questionNumberLayout.setData(questions.get(currentIndex).getQuestionLabel());
        stemView.setData(questions.get(currentIndex).getStemContent());

        updateNavButtons();
    }

    /**
     * Only success is handled; on failure the list stays empty and nothing is shown.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            if (parseQuestions(data)) {
                showCurrentQuestion();
            }
        }
    };

    /**
     * Stops voice playback after switching, so audio from the previous question's stem does not
     * keep playing over the new one.
     */
    @Override
    public void onNext() {
        //已是最后一个
        if (currentIndex == questions.size() - 1) {
            return;
        }

        currentIndex++;
        showCurrentQuestion();

        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
    }

    /**
     * Mirrors onNext, stepping back and stopping any playing audio.
     */
    @Override
    public void onLast() {
        //已是第一个
        if (currentIndex == 0) {
            return;
        }

        currentIndex--;
        showCurrentQuestion();

        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
    }

    /**
     * Request code 1 matches the last argument given to startCorrectSubjective in onClick. The
     * "progross" extra, defaulting to 0, replaces correct_count of the question at currentIndex,
     * and the count text is redrawn with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1) {
            if (questions.size() > 0) {
                int correctedCount = data.getIntExtra("progross", 0);
                questions.get(currentIndex).setCorrect_count(correctedCount);
                correctedCountTxt.setText(String.format(getString(R.string.str_corrected_count), questions.get(currentIndex).getCorrect_count(), questions.get(currentIndex).getAnswer_count()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_correct://批改
                // Reads the question at currentIndex; taps before any question is loaded are not
                // guarded here.
                Question question = questions.get(currentIndex);
                int number = question.getAnswer_count();
                // With no answers submitted there is nothing to correct, so a toast is shown
                // instead of opening the screen.
                if (number <= 0) {
                    Xnw.showToast(CorrectNonchoiceHomePageActivity.this, R.string.str_no_one, false);
                    return;
                }
                String title = buildQuestionTitle(question.getType(), String.valueOf(question.getScore()));
                // Passes the score as the title's result text, the current corrected count, and
                // the stem text, or null when the question has no stem.
                LiveCourseUtils.startCorrectSubjective(this, examId, question.getId(), title, question.getCorrect_count(),
                        question.getStemContent() != null ? question.getStemContent().getContent() : null, 1);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_notchoice);
        // initView must run before loadExam so the views exist when the success callback draws a
        // question.
        initView();
        loadExam();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        // Clearing the stem view's data releases its content while the screen is not visible.
        stemView.setData(null);
    }
}

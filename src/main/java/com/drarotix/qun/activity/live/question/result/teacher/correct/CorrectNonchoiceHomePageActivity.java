/*
 * Shows a teacher, one subjective question at a time, the questions of one exam that need grading,
 * and opens the grading screen for the question on show. onCreate binds the views, then asks
 * TeacherSubjectiveListTask for the list using the "exam_id" intent extra. On success the listener
 * parses "data_list" into questions and renders the entry at currentIndex. The previous and next
 * buttons move currentIndex and render again. The grade button starts the grading screen with
 * mode, and onActivityResult writes the returned progress into the current question's corrected
 * count.
 */
package com.drarotix.qun.activity.live.question.result.teacher.correct;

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
import com.drarotix.qun.activity.live.question.answer.wedget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.result.teacher.task.TeacherSubjectiveListTask;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.activity.live.widget.StemContentView;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师批阅主页
 */
public class CorrectNonchoiceHomePageActivity extends BaseActivity implements
        View.OnClickListener, LastNextLayout.LastNextInterface {

    /**
     * Passed to startCorrectQuestion and matched as the requestCode in onActivityResult, so both
     * uses must stay equal; it needs its constant initializer to remain a valid case label.
     */
    private final int mode = 0x01;
    private String examId;
    private LinearLayout titleLayout;
    private TextView correctedCountView;
    private QuestionNumberLayout numberLayout;
    private StemContentView stemView;
    private TextView correctButton;
    private LastNextLayout lastNextLayout;
    /**
     * Index into questions of the question on show; onLast and onNext keep it within 0 to size
     * minus 1.
     */
    private int currentIndex = 0;
    /**
     * Starts empty and is only appended to by loadQuestions, so nothing is rendered until a load
     * succeeds.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    private TextView lastTxt, nextTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_notchoice);
        // Views must be bound before the request starts, because the success listener writes
        // straight into them.
        initViews();
        requestSubjectiveList();
    }

    private void showCurrentQuestion() {
        // With an empty list or an out-of-range index this returns before touching any view, so
        // the title, grade button and navigation keep the visibility they had.
        if (questions == null || questions.size() <= 0 || currentIndex < 0 || currentIndex > questions.size() - 1) {
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        correctButton.setVisibility(View.VISIBLE);
        lastNextLayout.setVisibility(View.VISIBLE);
        // Fills the format with the corrected count, then the submitted count, for example 3 and
        // 10 for a question that 10 students submitted and 3 have been graded.
        correctedCountView.setText(String.format(getString(R.string.str_corrected_count),
                questions.get(currentIndex).getCorrectCount(), questions.get(currentIndex).getSubmittedCount()));
        numberLayout.setData(questions.get(currentIndex).getLabel());
        stemView.setDada(questions.get(currentIndex).getStem());
        updateNavButtons();
    }

    /**
     * Called on the UI thread; it renders only when parsing reports success.
     */
    private OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            boolean successful = loadQuestions(json);
            if (successful) showCurrentQuestion();
        }
    };

    /**
     * Returns false for a null response or a missing or non-array "data_list", and true otherwise,
     * even for an empty array, which showCurrentQuestion then ignores. Array entries that are not
     * JSON objects are skipped, and parsed questions are appended to the existing list rather than
     * replacing it.
     */
    private boolean loadQuestions(JSONObject json) {
        if (json == null) return false;
        if (SJ.opt(json, "data_list") == null) return false;
        JSONArray jsonArray = SJ.optArray(json, "data_list");
        if (jsonArray == null) return false;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) questions.add(JsonObjectParser.parseQuestion(object, false,this));
        }
        return true;
    }

    private void requestSubjectiveList() {
        // Stored in a field because onClick sends the same exam id to the grading screen; it is
        // null when the extra is absent.
        examId = getIntent().getStringExtra("exam_id");
        WeakReference<Activity> wr = new WeakReference<Activity>(this);
        // The response does not come back here; it reaches listener, which was handed to the task.
        new TeacherSubjectiveListTask(wr.get(), listener, examId).execute();
    }

    private void initViews() {
        titleLayout = findViewById(R.id.llayout_title);
        correctedCountView = findViewById(R.id.tv_corrected_count);
        correctButton = findViewById(R.id.tv_correct);
        correctButton.setOnClickListener(this);
        lastNextLayout = findViewById(R.id.layout_last_next);
        // The navigation text views are obtained from LastNextLayout itself, so updateNavButtons
        // can enable and disable them directly.
        lastTxt = lastNextLayout.getLastTxt();
        nextTxt = lastNextLayout.getNextTxt();
        lastTxt.setText(R.string.str_last_q);
        nextTxt.setText(R.string.str_next_q);
        lastNextLayout.setLastNextInterface(this);
        correctButton = findViewById(R.id.tv_correct);
        numberLayout = findViewById(R.id.view_number);
        stemView = findViewById(R.id.view_stem);
    }

    @Override
    public void onClick(View v) {
        // Reads questions.get(currentIndex), so this relies on the list already being loaded.
        if (v.getId() == R.id.tv_correct) {
            Question question = questions.get(currentIndex);
            // With no submissions there is nothing to grade, so a toast is shown and the grading
            // screen is not opened.
            if (question.getSubmittedCount() <= 0) {
                Xnw.showToast(this,R.string.str_no_one, false);
                return;
            }
            String title = buildQuestionTitle(question.getType(), String.valueOf(question.getScore()));
            // Passes the stem's content, or null when the question has no stem, together with mode
            // as the request code that onActivityResult checks.
            LiveCourseUtils.startCorrectQuestion(this, examId, question.getId(), title,
                    question.getCorrectCount(), question.getStem() != null ? question.getStem().content : null, mode);
        }
    }

    @Override
    public void onLast() {
        // Already at the first question, so the index is left unchanged.
        if (currentIndex == 0) return;
        --currentIndex;
        showCurrentQuestion();
        // Stops audio still playing from the previous question's stem after switching.
        if (VoicePlayManager.isPlaying()) VoicePlayManager.stopPlay();
    }

    @Override
    public void onNext() {
        // Already at the last question, so the index is left unchanged.
        if (currentIndex == questions.size() - 1) return;
        ++currentIndex;
        showCurrentQuestion();
        if (VoicePlayManager.isPlaying()) VoicePlayManager.stopPlay();
    }

    private void updateNavButtons() {
        // Disables the arrow that would leave the list. For example, with 3 questions, index 0
        // disables only previous and index 2 disables only next; with a single question both are
        // disabled.
        if (currentIndex == 0)
            lastTxt.setEnabled(false);
        else
            lastTxt.setEnabled(true);
        if (currentIndex == questions.size() - 1)
            nextTxt.setEnabled(false);
        else
            nextTxt.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and clears the stem view whenever the screen stops, including when the
        // grading screen is opened on top.
        if (VoicePlayManager.isPlaying()) VoicePlayManager.stopPlay();
        stemView.setDada(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means nothing was reported back, so the count is left as it was.
        if (data == null) return;
        switch (requestCode) {
            case mode:
                if (questions.size() <= 0) return;
                // The progress extra, default 0, replaces the current question's corrected count,
                // and only that question's count text is refreshed.
                int progress = data.getIntExtra("progross", 0);
                questions.get(currentIndex).setCorrectCount(progress);
                correctedCountView.setText(String.format(getString(R.string.str_corrected_count),
                        questions.get(currentIndex).getCorrectCount(),
                        questions.get(currentIndex).getSubmittedCount()));
                break;
        }
    }

    /**
     * Builds the 1-based question number, then the type label with the score. Types 0 to 3 map to
     * the single, multi, answer and mixed labels; any other type yields the number alone. For
     * example, currentIndex 1 with type 2 gives number 2 followed by the answer label and the
     * score.
     */
    private String buildQuestionTitle(int type, String score) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(getString(R.string.str_question_number), currentIndex + 1));
        switch (type) {
            case 0:
                sb.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_single), score));
                break;
            case 1:
                sb.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_multi), score));
                break;
            case 2:
                sb.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.question_answer), score));
                break;
            case 3:
                sb.append(String.format(getString(R.string.str_question_type),
                        getString(R.string.str_question_mixed), score));
                break;
        }
        return sb.toString();
    }
}

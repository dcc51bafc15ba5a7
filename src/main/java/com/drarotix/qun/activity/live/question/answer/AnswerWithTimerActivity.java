/*
 * Runs a timed quiz over a list of questions passed in the launching intent, one question at a
 * time. initData reads the list, exam id, source flag and remaining seconds. It then builds a
 * StartPresenter, which owns the countdown and submission, and an AnswerFragmentManger, which
 * swaps the screen for each question type. The previous and next buttons move currentIndex; each
 * move stops any voice playback, tells the presenter the new index and refreshes the screen and
 * button states. The presenter reports back through onCountdown and onResult, and a successful
 * submit posts a TestFlag event and opens a result screen.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.model.AnswerContentBean;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.model.TestFlag;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

public class AnswerWithTimerActivity extends BaseAudioPlayActivity implements ITitleView, StartPresenter.SubmitSuccessListener, LastNextLayout.LastNextInterface {

    /**
     * Intent extra key; true marks a launch from testing and sets sourceType to 1.
     */
    private final String FROM_TESTING_KEY = "isFromTesting";
    /**
     * Set once the low-time toast has shown, or set up front when less than 900 seconds remain at
     * start, so the toast shows at most once.
     */
    boolean timingAlerted;
    long remainingMs = 1;
    /**
     * 901 000 ms; onCountdown shows the toast once the remaining time is at or below this value.
     */
    private final int alertThresholdMs = 901 * 1000;
    private TextView lastText;
    private TextView nextText;
    private AnswerFragmentManger fragmentManager;
    private TextView countdownView;
    private TextView totalCountView;
    private ArrayList<Question> questions;
    private StartPresenter presenter;
    private String examId;
    /**
     * Index into questions of the question on screen, kept in step with the presenter through
     * setCurrentIndex.
     */
    private int currentIndex = 0;

    private int sourceType = 0; //0来自question 1来自testing

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_with_timer);
        initViews();
        initData();
    }

    /**
     * initViews must run first, because totalCountView and countdownView are used here.
     */
    private void initData() {

        boolean isFromTesting = getIntent().getBooleanExtra(FROM_TESTING_KEY, false);
        if (isFromTesting) {
            sourceType = 1;
        } else {
            sourceType = 0;
        }
        questions = getIntent().getParcelableArrayListExtra("list");
        examId = getIntent().getStringExtra("exam_id");
        // Defaults to -1 when the extra is absent, and showCountdown then hides the timer view.
        long restTime = getIntent().getLongExtra("rest_time", -1); //秒为单位

        // With no questions the presenter and fragment manager stay null, and onPostCreate then
        // shows nothing.
        if (questions == null || questions.size() < 1) {
            return;
        }
        String totalQuestions = String.format(getString(R.string.str_total_q), String.valueOf(questions.size()));
        totalCountView.setText(totalQuestions);

        timingAlerted = restTime < 900;
        showCountdown(restTime);

        // restTime is converted to milliseconds for the presenter, which starts from the current
        // index and the source type.
        presenter = new StartPresenter(this, this, restTime * 1000, examId, questions, currentIndex, sourceType);
        presenter.setSubmitSuccessListener(this);

        fragmentManager = new AnswerFragmentManger(this, R.id.llayout_main);

    }

    /**
     * Example: restTime 600 shows 600 000 ms formatted, while 0 or -1 hides the view.
     */
    private void showCountdown(long restTime) {
        if (restTime > 0) {
            countdownView.setText(DurationUtils.formatDuration(restTime * 1000));
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons start disabled, and onPostCreate sets their real state once the first question
     * is shown.
     */
    private void initViews() {
        countdownView = findViewById(R.id.tv_countdown_time);
        totalCountView = findViewById(R.id.tv_total_count);
        LastNextLayout nextLayout = findViewById(R.id.layout_last_next);
        lastText = nextLayout.getLastTxt();
        nextText = nextLayout.getNextTxt();
        lastText.setText(R.string.str_last_q);
        nextText.setText(R.string.str_next_q);
        lastText.setEnabled(false);
        nextText.setEnabled(false);
        nextLayout.setLastNextInterface(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragmentManager == null) {
            return;
        }

        //根据状态设置内容
        int isSubmit = 0;
        // The essay screen gets submit state 1 only when this is the last question.
        if (currentIndex == questions.size() - 1) {
            isSubmit = 1;
        } else {
            isSubmit = 0;
        }
        fragmentManager.setSubmitState(isSubmit);
        fragmentManager.setExamId(examId);
        fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastEnabled();
        updateNextEnabled();
        updateNextText();
    }

    @Override
    public void onLast() {
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        // Stops audio from the previous question before switching screens.
        if (VoicePlayManager.isPlaying()) VoicePlayManager.stop();

        presenter.setCurrentIndex(currentIndex);

        int isSubmit = 0;
        if (currentIndex == questions.size() - 1) {
            isSubmit = 1;
        } else {
            isSubmit = 0;
        }
        fragmentManager.setSubmitState(isSubmit);
        fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
        updateLastEnabled();
        updateNextEnabled();
        updateNextText();
    }

    private void updateNextText() {
        if (currentIndex == questions.size() - 1) {
            nextText.setText(R.string.safe_xnw_submit);
        } else {
            nextText.setText(R.string.str_answer_next);
        }
    }

    private void updateLastEnabled() {
        // Previous is disabled on the first question and whenever the list holds a single
        // question.
        if (currentIndex <= 0 || questions.size() == 1) {
            lastText.setEnabled(false);
        } else {
            lastText.setEnabled(true);
        }
    }

    private void updateNextEnabled() {
        // Next is disabled only when currentIndex has run past the end of the list.
        if (currentIndex >= questions.size()) {
            nextText.setEnabled(false);
        } else {
            nextText.setEnabled(true);
        }
    }

    @Override
    public void onNext() {

        boolean answered = presenter.collectAnswer(questions.get(currentIndex));
        boolean isConfirm = !answered && currentIndex != questions.size() - 1;
        boolean isEssayOrNot = currentIndex != questions.size() - 1 && questions.get(currentIndex).getType() == 2;
        if (isConfirm || isEssayOrNot) {
            goNext();
        } else if (!answered && currentIndex == questions.size() - 1) {
            presenter.confirmUnanswered();
        } else {
            presenter.setCurrentIndex(currentIndex);
            presenter.onSubmitClick();
        }
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onCountdown(long remainingMs) {
        this.remainingMs = remainingMs;
        countdownView.setText(DurationUtils.formatDuration(remainingMs));
        if (!isFinishing() && remainingMs <= alertThresholdMs && !timingAlerted) {
            Xnw.showToast(this, R.string.str_alert_timing_15, false);
            timingAlerted = true;
        }
    }

    @Override
    public void onResult(boolean isSuccess, boolean hasFailed) {
        if (isSuccess) {
            if (sourceType == 1) {
                TestFlag testFlag = new TestFlag(0, examId);
                EventBusUtils.post(testFlag);
            } else if (sourceType == 0) {
                TestFlag testFlag = new TestFlag(0, examId);
                EventBusUtils.post(testFlag);
            }
        }
        if (isSuccess && !hasFailed) {
            if (sourceType == 0) {
                LiveCourseUtils.showQuestionResult(this, examId);
            } else if (sourceType == 1) {
                LiveCourseUtils.showTestingResult(this, examId);
            }

            finish();
            return;
        }
        if (hasFailed) {
            return;
        }
        goNext();
    }

    /**
     * Advances one question; past the end the index is clamped back to the last one and nothing
     * else runs. Example with 3 questions: index 2 becomes 3, is reset to 2, and the method
     * returns.
     */
    private void goNext() {
        currentIndex++;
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

        int isSubmit = 0;
        if (currentIndex == questions.size() - 1) {
            isSubmit = 1;
        } else {
            isSubmit = 0;
        }
        fragmentManager.setSubmitState(isSubmit);
        fragmentManager.showFragment(questions.get(currentIndex).getType(), questions.get(currentIndex));
        presenter.setCurrentIndex(currentIndex);
        updateLastEnabled();
        updateNextEnabled();
        updateNextText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            AnswerContentBean answerContentBean = data.getParcelableExtra("AnswerContentBean");
            if (answerContentBean != null) {
                questions.get(currentIndex).setStudentAnswerContent(answerContentBean);
                fragmentManager.updateEssay(questions.get(currentIndex));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop();
        }
        if (presenter != null) {
            presenter.stopTimer();
        }
    }

}

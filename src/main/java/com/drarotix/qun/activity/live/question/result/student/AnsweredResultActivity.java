/*
 * Shows a finished exam's questions one at a time, with previous and next paging. On create it
 * lays out the views, builds the fragment manager and a ResultDetailPresenter, and asks the
 * presenter to load the exam. The presenter calls back onTitleChanged with the question count and
 * onQuestionsUpdated with the parsed list. The shared position index picks which question the
 * fragment manager shows. Each page move stops voice playback and refreshes the enabled state of
 * both buttons, and playback is also stopped on destroy.
 */
package com.drarotix.qun.activity.live.question.result.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.live.question.answer.ITitleView;
import com.drarotix.qun.activity.live.question.answer.finishedfragment.AnswerFinishedFragmentManger;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.protocol.VoicePlayManager;

import java.util.ArrayList;

public class AnsweredResultActivity extends BaseAudioPlayActivity implements ITitleView, IUpdate, LastNextLayout.LastNextInterface {

    /**
     * Index into questions of the question on screen; starting at 0 means the first loaded
     * question is shown first.
     */
    private int position = 0;
    private TextView totalTxt;
    private TextView lastTxt;
    private TextView nextTxt;
    /**
     * Stays null until onQuestionsUpdated runs; both buttons start disabled in initViews and are
     * only enabled from there.
     */
    private ArrayList<Question> questions;
    private AnswerFinishedFragmentManger answerFragmentManager;//填空选择答题界面
    private ResultDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_answered_result);
        initViews();
        initData();
    }


    private void initData() {
        String examId = getIntent().getStringExtra("exam_id");
        // The "stu_id" extra is read as the role type: 0 makes the presenter load the student view
        // and other values the teacher view, and it also sets the fragment manager's answer type.
        int roleType = getIntent().getIntExtra("stu_id", 0);
        // Created before loadExam so the loaded list can be shown through it.
        answerFragmentManager = new AnswerFinishedFragmentManger(this, R.id.llayout_main);
        answerFragmentManager.setAnswerType(roleType);
        presenter = new ResultDetailPresenter(this, this, this, examId, roleType);
        presenter.loadExam();
    }

    private void initViews() {
        totalTxt = findViewById(R.id.tv_title);
        LastNextLayout lastNextLayout = findViewById(R.id.layout_last_next);
        lastTxt = lastNextLayout.getLastTxt();
        nextTxt = lastNextLayout.getNextTxt();
        lastTxt.setText(R.string.str_last_q);
        nextTxt.setText(R.string.str_next_q);
        // Both buttons stay disabled until questions arrive; onQuestionsUpdated then sets their
        // real state.
        lastTxt.setEnabled(false);
        nextTxt.setEnabled(false);
        lastNextLayout.setLastNextInterface(this);
    }

    private void updateLastButton() {
        if (position <= 0) {
            lastTxt.setEnabled(false);
        } else {
            lastTxt.setEnabled(true);
        }
    }

    private void updateNextButton() {
        // For 3 questions the last index is 2, so position 2 disables next while positions 0 and 1
        // enable it.
        if (position >= questions.size() - 1) {
            nextTxt.setEnabled(false);
        } else {
            nextTxt.setEnabled(true);
        }
    }

    @Override
    public void onLast() {
        // Decrements first, then undoes it: at position 0 it becomes -1, is reset to 0, and
        // returns without redrawing.
        position--;
        if (position < 0) {
            position = 0;
            return;
        }
        if (answerFragmentManager == null) {
            return;
        }
        // Stops the audio of the question being left so it does not keep playing over the next
        // one.
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        answerFragmentManager.showFragment(questions.get(position).getType(), questions.get(position));
        updateLastButton();
        updateNextButton();
    }

    @Override
    public void onNext() {
        position++;
        // Past the end, the index is clamped back to size - 1 (2 for three questions) and nothing
        // is redrawn.
        if (position >= questions.size()) {
            position = questions.size() - 1;
            return;
        }
        if (answerFragmentManager == null) {
            return;
        }
        if (VoicePlayManager.isPlaying()) {
            VoicePlayManager.stop();
        }
        answerFragmentManager.showFragment(questions.get(position).getType(), questions.get(position));
        updateLastButton();
        updateNextButton();
    }

    @Override
    public void onTitleChanged(String countTitle) {
        // Fills the total-questions text with the count; a null or empty count becomes "".
        totalTxt.setText(String.format(getString(R.string.str_total_q), TextUtils.isEmpty(countTitle) ? "" : countTitle));
    }


    @Override
    public void onQuestionsUpdated(ArrayList<Question> mQuestions) {
        this.questions = mQuestions;
        if (answerFragmentManager != null && !mQuestions.isEmpty()) {
            // Shows the question at the current position, which is 0 on first load; an empty list
            // shows nothing but still disables both buttons.
            answerFragmentManager.showFragment(mQuestions.get(position).getType(), mQuestions.get(position));
        }
        updateLastButton();
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止播放
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop();
        }
    }

    @Override
    public void onCountdown(long times) {

    }
}

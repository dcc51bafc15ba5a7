/*
 * Shows the cover page before an exam: the paper's title, the counts of choice and non-choice
 * questions, the rating and the time limit, plus a start button. Intent extras choose between the
 * paid layout and the default one and decide which fields show. Pressing start asks CoverPresenter
 * to start the exam, and on success onStarted opens the exam with the passed-in questions and
 * closes this page. On open, a type 9 paper whose end time has passed while rest time remains
 * shows a notice dialog.
 */
package com.drarotix.qun.activity.live.question.result.student.startpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.question.model.PaperDescription;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

public class StartAlertActivity extends BaseActivity implements CoverPresenter.StartListener {

    private TextView titleTxt, startButton, choiceCountTxt, nonChoiceCountTxt, topTitleTxt, ratingTxt;
    private LinearLayout scoreLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView timerTxt;
    private TextView timeLabelTxt;
    private TextView verticalLineTxt;
    private CoverPresenter coverPresenter;
    private String examId;
    private PaperDescription paperDescription;
    private ArrayList<Question> questions;
    /**
     * Free and paid test modes: either one switches the title to the exam name, hides the top
     * title and score, and is passed on when the exam starts.
     */
    private boolean freeTesting;
    private boolean paidTesting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any layout being set.
        setAlwaysPortrait();
        super.onCreate(savedInstanceState);
        // Extras must be read first, since the flags pick the layout and every later step uses
        // paperDescription.
        readIntent();
        // The paid layout is used only when paidTesting is set and freeTesting is not; setting
        // both flags gives the default layout.
        if (freeTesting) {
            showDefaultLayout();
        } else if (paidTesting) {
            showPaidLayout();
        } else {
            showDefaultLayout();
        }
        // Views are bound only after a layout is set, and both layouts must contain every id bound
        // here.
        bindViews();
        fillViews();
        checkTimeUp();
    }

    private void showPaidLayout() {
        setContentView(R.layout.activity_start_alert_paid);
    }

    private void showDefaultLayout() {
        setContentView(R.layout.activity_start_alert);
    }

    private void readIntent() {
        freeTesting = getIntent().getBooleanExtra("isFreeTesting", false);
        paidTesting = getIntent().getBooleanExtra("isPaidTesting", false);
        paperDescription = getIntent().getParcelableExtra("paper_description");
        examId = getIntent().getStringExtra("exam_id");
        questions = getIntent().getParcelableArrayListExtra("list");
    }

    private void fillViews() {
        coverPresenter = new CoverPresenter(this);
        coverPresenter.setListener(this);

        if (freeTesting || paidTesting) {
            // In test modes the title comes from the exam name, otherwise from the paper name;
            // null or empty gives "".
            titleTxt.setText(TextUtils.isEmpty(paperDescription.getExamName()) ? "" : paperDescription.getExamName());
        } else {
            titleTxt.setText(TextUtils.isEmpty(paperDescription.getName()) ? "" : paperDescription.getName());
        }
        choiceCountTxt.setText(String.valueOf(paperDescription.getChoseCount()));
        nonChoiceCountTxt.setText(String.valueOf(paperDescription.getUnchoseCount()));

        // Each count side hides when its count is 0 or less; for example, 5 choice and 0
        // non-choice questions show only the left side and no divider.
        if (paperDescription.getChoseCount() <= 0) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
        }

        if (paperDescription.getUnchoseCount() <= 0) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
        }

        if (paperDescription.getChoseCount() > 0 && paperDescription.getUnchoseCount() > 0) {
            verticalLineTxt.setVisibility(View.VISIBLE);
        } else {
            verticalLineTxt.setVisibility(View.GONE);
        }

        ratingTxt.setText(String.format(getString(R.string.str_rating), TextUtils.isEmpty(paperDescription.getScore()) ? "" : paperDescription.getScore()));

        if (freeTesting || paidTesting) {
            // INVISIBLE rather than GONE, so these views keep their space in the layout.
            topTitleTxt.setVisibility(View.INVISIBLE);
            scoreLayout.setVisibility(View.INVISIBLE);
        }

        if (paperDescription.getAnswerTime() == 0) {
            timerTxt.setVisibility(View.INVISIBLE);
            timeLabelTxt.setVisibility(View.INVISIBLE);
        } else {
            timerTxt.setVisibility(View.VISIBLE);
            timeLabelTxt.setVisibility(View.VISIBLE);
            // Answer time is converted from minutes to milliseconds, so 30 gives 1,800,000 ms
            // before formatting.
            timeLabelTxt.setText(String.valueOf(DurationUtils.formatDuration(paperDescription.getAnswerTime() * 60 * 1000)));
        }
    }

    private void bindViews() {
        startButton = (TextView) findViewById(R.id.tv_start);
        titleTxt = (TextView) findViewById(R.id.tv_title);
        choiceCountTxt = (TextView) findViewById(R.id.tv_choice_count);
        nonChoiceCountTxt = (TextView) findViewById(R.id.tv_nonchoice_count);
        ratingTxt = (TextView) findViewById(R.id.tv_score_rating);

        topTitleTxt = (TextView) findViewById(R.id.tv_titile_top);
        scoreLayout = findViewById(R.id.ll_score);
        timeLabelTxt = findViewById(R.id.tv_time_is);
        timerTxt = findViewById(R.id.tv_timer);

        leftLayout = findViewById(R.id.llayout_left);
        rightLayout = findViewById(R.id.llayout_right);
        verticalLineTxt = findViewById(R.id.tv_vertical_line);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverPresenter != null) {
                    coverPresenter.startExam(String.valueOf(examId));
                }
            }
        });
    }

    private void checkTimeUp() {
        int type = paperDescription.getType();
        long restTime = paperDescription.getRestTime();
        long endTime = paperDescription.getEndTime();
        // Zero or positive once the current time has reached the end time; for example, an end
        // time 5,000 ms ago gives 5000.
        long offset = System.currentTimeMillis() - endTime;
        // The alert needs all three conditions: type 9, some rest time left, and the end time
        // reached.
        if (type == 9
                && restTime > 0 && offset >= 0) {
            String title = getString(R.string.message_prompt), msg = getString(R.string.str_time_up_alsert);
            // The only button just dismisses the dialog, so the page stays open and start can
            // still be pressed.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            MyAlertDialog alertDialog = new MyAlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), listener)
                    .create();
            alertDialog.show();
        }
    }

    @Override
    public void onStarted(boolean started) {
        if (started) {
            // The passed-in question list, exam id and remaining time go to the exam screen, with
            // the test flag set when either mode is on.
            LiveCourseUtils.startExam(this, questions, examId, paperDescription.getRestTime(), freeTesting || paidTesting);
            // Finishing removes the cover page, so backing out of the exam does not return here.
            finish();
        }
    }
}

/*
 * Entry screen for grading one exam. It reads the "itemBean" parcelable, shows the exam name, and
 * shows the subjective-grading button only when the exam has subjective questions. Each of the
 * three buttons opens its screen through LiveCourseUtils with the exam id.
 */
package com.drarotix.qun.activity.live.question.result.teacher.correct;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam;

public class CorrectStartActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView nonchoiceButton;
    private TextView onesScoreButton;
    private TextView analysisButton;
    private ItemBean itemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_start);
        initViews();
        bindItemBean();
    }

    private void bindItemBean() {
        // When the bean or its exam is missing this returns early, leaving the title and the
        // grading button as the layout defines them.
        this.itemBean = getIntent().getParcelableExtra("itemBean");
        if (itemBean == null || itemBean.getLivePaperExam() == null) {
            return;
        }
        LivePaperExam livePaperExam = itemBean.getLivePaperExam();
        String title = livePaperExam.getName();
        boolean hasNonChoice = livePaperExam.isHavSubjective();
        titleView.setText(title);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        nonchoiceButton.setVisibility(hasNonChoice ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_top_title);
        nonchoiceButton = findViewById(R.id.tv_correct_nonchoice);
        nonchoiceButton.setOnClickListener(this);
        onesScoreButton = findViewById(R.id.tv_ones_score);
        analysisButton = findViewById(R.id.tv_analysis);
        onesScoreButton.setOnClickListener(this);
        analysisButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is converted to a string on each click; this assumes bindItemBean found both
        // itemBean and its exam.
        String examId = String.valueOf(itemBean.getLivePaperExam().getId());
        // Every case passes the same examId and differs only in which screen is started.
        switch (v.getId()) {
            case R.id.tv_correct_nonchoice:
                LiveCourseUtils.startCorrectNonchoice(this, examId);
                break;
            case R.id.tv_ones_score:
                LiveCourseUtils.startOnesScore(this, examId);
                break;
            case R.id.tv_analysis:
                LiveCourseUtils.startExamAnalysis(this, examId);
                break;
        }
    }
}

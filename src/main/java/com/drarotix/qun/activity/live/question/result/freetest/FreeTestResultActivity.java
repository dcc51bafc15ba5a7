/*
 * Shows the result of a free test. onCreate inflates the layout, binds the views, reads "exam_id",
 * and builds a BaseResultHomepagePresenter that loads the student's score. showScoreSheet, the
 * IGeneralView callback, always writes the choice score. For the non-choice part it shows a
 * number, a "not corrected" label, or an empty placeholder, then reveals the score layout.
 * setIntroText styles the bracketed phrase in the intro string.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.question.result.bean.ScoreSheet;
import com.drarotix.qun.activity.live.question.result.student.BaseResultHomepagePresenter;
import com.drarotix.qun.activity.live.question.result.student.IGeneralView;
import com.drarotix.qun.utils.T;

public class FreeTestResultActivity extends BaseActivity implements IGeneralView {
    protected BaseResultHomepagePresenter presenter;
    protected String examId;
    protected LinearLayout scoreLayout;//分数布局
    protected TextView unitScore; //分数单位
    protected TextView choiceScore; //选择题得分
    protected TextView nonChoiceScore; //非选择题分数
    protected TextView introText; //文本描述

    /**
     * A subjective count equal to this string means the test has no subjective questions.
     */
    private final String defaultScore = "0";   //默认分数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_test_result);
        initViews();
        examId = getIntent().getStringExtra("exam_id");
        // Built after examId is read, so the presenter receives the real id.
        presenter = new BaseResultHomepagePresenter(this,this,examId,0);
        presenter.loadStudentScore();
        setIntroText();
    }

    // 加粗并加黑「」括起的文字
    private void setIntroText(){
        SpannableString ss = new SpannableString(getString(R.string.str_test_finish_intro));
        // The string resource must contain both the opening and closing corner bracket, with the
        // opening one first. If either is missing, indexOf returns -1 and setSpan throws.
        int startIndex = ss.toString().indexOf("\u300c");
        int endIndex = ss.toString().indexOf("\u300d");
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
        // The end is endIndex+1 because span ends are exclusive. Brackets at 5 and 10 give span
        // 5..11, which covers both brackets.
        ss.setSpan(bold,startIndex,endIndex+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(black,startIndex,endIndex+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        introText.setText(ss);
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        scoreLayout=findViewById(R.id.ll_score);
        unitScore=findViewById(R.id.tv_unit_score);
        choiceScore = findViewById(R.id.tv_choice_socre);
        nonChoiceScore = findViewById(R.id.tv_nonchoice_score);
        introText = findViewById(R.id.tv_intro);
    }

    @Override
    public void showScoreSheet(ScoreSheet scoreSheet) {
        if (scoreSheet == null)
            return;
        // The choice score is written in every case; only the non-choice text varies.
        choiceScore.setText(scoreSheet.getChoiceScore());
        //有解答题
        if((T.isNotEmpty(scoreSheet.getSubjectiveCount()) && !defaultScore.equals(scoreSheet.getSubjectiveCount()))){
            //解答题全部未批阅
            if (scoreSheet.getUncommentCount().equals(scoreSheet.getSubjectiveCount())) {
                showNotCorrect();
            } else {
                nonChoiceScore.setText(scoreSheet.getSubjectiveScore());
            }
        }else{//无解答题
            // Reached when the subjective count is null, empty or "0".
            showEmptyScore();
        }
        // Revealed only after a non-null sheet has filled the fields.
        scoreLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 无解答题
     */
    private void showEmptyScore(){
        // Uses the same styling as showNotCorrect; only the text differs. Both use gray, where the
        // base result page uses red.
        unitScore.setVisibility(View.GONE);
        nonChoiceScore.setText(R.string.null_str);
        nonChoiceScore.setTextColor(ContextCompat.getColor(this,R.color.gray_999999));
        nonChoiceScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
    }

    /**
     * 未批阅
     */
    private void showNotCorrect() {
        unitScore.setVisibility(View.GONE);
        nonChoiceScore.setText(R.string.str_not_correct);
        nonChoiceScore.setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        nonChoiceScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
    }
}

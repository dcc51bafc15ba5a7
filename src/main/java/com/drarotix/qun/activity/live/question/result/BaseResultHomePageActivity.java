/*
 * Shows one student's exam score sheet. onCreate inflates the layout, binds every view in
 * initViews, then reads the "exam_id" extra. showScoreSheet is the IGeneralView callback that
 * fills the choice and non-choice sections and the circular total score. The "check detail" link
 * forwards to presenter.enterCourse, but only once some code has assigned presenter.
 */
package com.drarotix.qun.activity.live.question.result;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.question.result.bean.ScoreSheet;
import com.drarotix.qun.activity.live.question.result.student.BaseResultHomepagePresenter;
import com.drarotix.qun.activity.live.question.result.student.IGeneralView;
import com.drarotix.qun.activity.live.widget.CircleScoreView;

public class BaseResultHomePageActivity extends BaseActivity implements IGeneralView {

    /**
     * Left null by this class; the detail click handler checks for null before using it.
     */
    protected BaseResultHomepagePresenter presenter;
    protected TextView totalScore;
    protected TextView unitScore; //分数单位
    protected TextView choiceScore; //选择题得分
    protected TextView rightCount; //正确数
    protected TextView wrongCount; //错误数
    protected TextView nonChoiceScore; //非选择题分数
    protected TextView commentedCount;//已批阅数
    protected TextView uncommentCount;//未批阅数
    protected LinearLayout nonChoiceLayout;//解答题布局
    protected LinearLayout choiceLayout;//选择题布局
    // 整体得分
    private CircleScoreView scoreView;
    protected String examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_result);
        initViews();
        // Read after initViews, so the views exist first; it is null when the launching intent has
        // no "exam_id" extra.
        examId = getIntent().getStringExtra("exam_id");
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        unitScore=findViewById(R.id.tv_unit_score);
        totalScore = findViewById(R.id.tv_title);
        choiceScore = findViewById(R.id.tv_choice_socre);
        rightCount = findViewById(R.id.tv_right_count);
        wrongCount = findViewById(R.id.tv_wrong_count);
        nonChoiceScore = findViewById(R.id.tv_nonchoice_score);
        commentedCount=findViewById(R.id.tv_commented_count);
        uncommentCount=findViewById(R.id.tv_uncomment_count);
        nonChoiceLayout=findViewById(R.id.llayout_nonchoice);
        choiceLayout=findViewById(R.id.llayout_choice);
        scoreView = findViewById(R.id.view_score);
        findViewById(R.id.tv_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives before presenter is assigned is ignored rather than
                // throwing.
                if (presenter != null) {
                    presenter.enterCourse();
                }
            }
        });
    }

    @Override
    public void showScoreSheet(ScoreSheet scoreSheet){
        // A null sheet leaves every view as it was.
        if(scoreSheet==null) return;
        choiceScore.setText(scoreSheet.getChoiceScore());
        rightCount.setText(String.valueOf(scoreSheet.getRightCount()));
        // Wrong answers are derived rather than read from the sheet: 10 choice questions with 7
        // right shows 3.
        wrongCount.setText(String.valueOf(scoreSheet.getChoiceCount() - scoreSheet.getRightCount()));
        // Equal strings, such as "4" uncommented of "4" subjective, mean no subjective answer has
        // been graded yet. getUncommentCount must be non-null here.
        if(scoreSheet.getUncommentCount().equals(scoreSheet.getSubjectiveCount()))
        {
            // The unit is hidden because the score text is replaced by a "not corrected" label,
            // styled red at 13dip.
            unitScore.setVisibility(View.GONE);
            nonChoiceScore.setText(R.string.str_not_correct);
            nonChoiceScore.setTextColor(ContextCompat.getColor(this, R.color.f61313));
            nonChoiceScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        }else{
            nonChoiceScore.setText(scoreSheet.getSubjectiveScore());
        }
        commentedCount.setText(scoreSheet.getCommentCount());
        uncommentCount.setText(scoreSheet.getUncommentCount());
        // A count of 0 or less hides the whole choice section.
        if(scoreSheet.getChoiceCount()<=0){
            choiceLayout.setVisibility(View.GONE);
        }else{
            choiceLayout.setVisibility(View.VISIBLE);
        }
        // The non-choice section hides only when both counts are exactly the string "0"; a null
        // count keeps it visible.
        if("0".equals(scoreSheet.getCommentCount())&&"0".equals(scoreSheet.getUncommentCount())){
            nonChoiceLayout.setVisibility(View.GONE);
        }else {
            nonChoiceLayout.setVisibility(View.VISIBLE);
        }
        // 显示分数
        if (!TextUtils.isEmpty(scoreSheet.getAllScore()) && !TextUtils.isEmpty(scoreSheet.getScore())) {
            scoreView.setScore(Integer.valueOf(scoreSheet.getScore()), Integer.valueOf(scoreSheet.getAllScore()));
        }
    }
}

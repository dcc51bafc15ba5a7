/*
 * Fills an exam result screen from a ScoreSheet. onCreate inflates the layout, caches the score
 * views and reads the exam id from the launching intent. showScoreSheet writes the sheet's choice
 * and non-choice figures into those views and shows or hides each section according to the counts.
 * The detail button forwards to presenter, and while that field is null a tap does nothing.
 */
package com.drarotix.qun.activity.live.test.question.result;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet;
import com.drarotix.qun.activity.live.test.question.result.student.BaseResultHomepagePresenter;
import com.drarotix.qun.activity.live.test.question.result.student.IGeneralView;
import com.drarotix.qun.activity.live.widget.CircleScoreView;

public class BaseResultHomePageActivity extends BaseActivity implements IGeneralView {
    protected String examId;
    protected TextView unitScoreView;       // 单位
    protected TextView choiceScoreView;     // 选择得分
    protected TextView rightCountView;
    protected TextView wrongCountView;
    protected TextView nonchoiceScoreView;
    protected TextView commentedCountView;
    protected TextView uncommentCountView;
    protected LinearLayout nonchoiceLayout;
    protected LinearLayout choiceLayout;
    private CircleScoreView scoreCircleView;

    protected BaseResultHomepagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_result);
        // The views are cached before the intent is read; examId stays null when the "exam_id"
        // extra is absent.
        initView();
        examId = getIntent().getStringExtra("exam_id");
    }

    private void initView() {
        unitScoreView = (TextView) findViewById(R.id.tv_unit_score);
        TextView textView = (TextView) findViewById(2131300324);

        choiceScoreView = (TextView) findViewById(R.id.tv_choice_socre);
        rightCountView = (TextView) findViewById(R.id.tv_right_count);
        wrongCountView = (TextView) findViewById(R.id.tv_wrong_count);

        nonchoiceScoreView = (TextView) findViewById(R.id.tv_nonchoice_score);
        commentedCountView = (TextView) findViewById(R.id.tv_commented_count);
        uncommentCountView = (TextView) findViewById(R.id.tv_uncomment_count);

        nonchoiceLayout = (LinearLayout) findViewById(R.id.llayout_nonchoice);
        choiceLayout = (LinearLayout) findViewById(R.id.llayout_choice);
        scoreCircleView = (CircleScoreView) findViewById(R.id.view_score);

        findViewById(R.id.tv_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before a presenter has been assigned are ignored rather than
                // dereferencing null.
                if (null != presenter) {
                    presenter.showDetail();
                }
            }
        });
    }

    @Override
    public void showScoreSheet(ScoreSheet sheet) {
        // A null sheet returns at once and leaves every view as the layout inflated it.
        if (sheet == null) {
            return;
        }

        //选择得分
        choiceScoreView.setText(sheet.getChoiceScore());
        rightCountView.setText(String.valueOf(sheet.getRightCount()));
        // The wrong count is derived rather than read: with 10 choice questions and 7 right, the
        // view shows 3.
        wrongCountView.setText(String.valueOf(sheet.getChoiceCount() - sheet.getRightCount()));

        // When every non-choice question is still uncommented (for example 4 of 4), there is no
        // non-choice score yet. The unit label is hidden, and a red 13dp notice replaces the
        // score. The uncommented count must be non-null, because equals is called on it.
        if (sheet.getUncommentCount().equals(sheet.getNonChoiceCount())) {
            //不参与得分
            unitScoreView.setVisibility(View.GONE);
            nonchoiceScoreView.setText(R.string.str_not_correct);
            nonchoiceScoreView.setTextColor(ContextCompat.getColor(this, R.color.f61313));
            nonchoiceScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            //非选择得分
            nonchoiceScoreView.setText(sheet.getNonChoiceScore());
        }

        commentedCountView.setText(sheet.getCommentedCount());
        uncommentCountView.setText(sheet.getUncommentCount());

        // With a choice count of 0 or less the whole choice section is hidden; any positive count
        // shows it again.
        if (sheet.getChoiceCount() <= 0) {
            choiceLayout.setVisibility(View.GONE);
        } else {
            choiceLayout.setVisibility(View.VISIBLE);
        }

        // The non-choice section is hidden only when both counts are exactly the string "0"; any
        // other value keeps it visible.
        if ("0".equals(sheet.getCommentedCount()) && "0".equals(sheet.getUncommentCount())) {
            nonchoiceLayout.setVisibility(View.GONE);
        } else {
            nonchoiceLayout.setVisibility(View.VISIBLE);
        }

        // Both strings must be present, and they are parsed as integers, so non-numeric text
        // throws NumberFormatException. For example, "85" and "100" draw the circle at 85 out of
        // 100.
        if (!TextUtils.isEmpty(sheet.getScore()) && !TextUtils.isEmpty(sheet.getTotalScore())) {
            scoreCircleView.setScore(Integer.valueOf(sheet.getScore()), Integer.valueOf(sheet.getTotalScore()));
        }
    }
}

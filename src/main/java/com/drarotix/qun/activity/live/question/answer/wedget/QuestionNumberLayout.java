/*
 * Fills a header of three TextViews from a QuestionLabel: a number line formatted from
 * getMaxScore, a type line built from getScore and getType, and a total line shown only when
 * getSort is non-empty. The fragments call setData on each bind. The getters and setters let
 * callers reach or swap the three TextViews that setData writes to.
 */
package com.drarotix.qun.activity.live.question.answer.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.answer.QuestionLabel;

/**
 * description  题目顶部展示视图
 *
 */
public class QuestionNumberLayout extends LinearLayout {


    private Context context;
    private TextView numberText;
    private TextView typeText;
    private TextView totalText;

    public QuestionNumberLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public QuestionNumberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        initView();
    }


    /**
     * Protected and called from the constructor, so an override runs before a subclass's own
     * fields are initialised.
     */
    protected void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_question_number, this);
        numberText = rootView.findViewById(R.id.tv_number);
        typeText = rootView.findViewById(R.id.tv_type);
        totalText = rootView.findViewById(R.id.tv_total);
    }


    /**
     * The label must be non-null; every call rewrites all three texts.
     */
    public void setData(QuestionLabel questionLabel) {
        numberText.setText(String.format(context.getString(R.string.str_question_number), questionLabel.getMaxScore()));
        typeText.setText(getTypeText(questionLabel.getScore(),questionLabel.getType()));
        // An empty sort hides the total view and a non-empty one shows it,
        // and the text is still set either way.
        if (TextUtils.isEmpty(questionLabel.getSort())){
            totalText.setVisibility(GONE);
        } else {
            totalText.setVisibility(VISIBLE);
        }
        totalText.setText(questionLabel.getSort());
    }

    /**
     * score picks the type word: 0 question_single, 1 question_multi, 2 question_answer, 3
     * str_question_mixed, and any other value falls back to question_multi, so score 5 reads like
     * 1. type is passed as the second format argument.
     */
    private String getTypeText(int score, String type) {
        String questionType = context.getString(R.string.str_question_type);
        switch (score) {
            case 0:
                return String.format(questionType, context.getString(R.string.question_single),type);

            case 1:
                return String.format(questionType, context.getString(R.string.question_multi),type);
            case 2:
                return String.format(questionType, context.getString(R.string.question_answer),type);

            case 3:
                return String.format(questionType, context.getString(R.string.str_question_mixed),type);
            default:
                return String.format(questionType, context.getString(R.string.question_multi),type);
        }

    }

    public TextView getTv_number() {
        return numberText;
    }

    /**
     * Replacing a view here only redirects where setData writes; the replaced view stays in the
     * layout.
     */
    public void setTv_number(TextView tv_number) {
        this.numberText = tv_number;
    }

    public TextView getTv_type() {
        return typeText;
    }

    public void setTv_type(TextView tv_type) {
        this.typeText = tv_type;
    }

    public TextView getTv_total() {
        return totalText;
    }

    public void setTv_total(TextView tv_total) {
        this.totalText = tv_total;
    }
}

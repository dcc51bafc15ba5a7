/*
 * Renders a result badge for one answered question: a ColorFrameView holding a state word, plus a
 * text line with the correct choice. setState maps getIsRight to three styles, and values other
 * than -1, 0 and 1 leave the views as they were. The choice fragment uses it from its layout, and
 * MultiFinishedLayout creates one in code for each child question.
 */
package com.drarotix.qun.activity.live.question.answer.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.utils.T;

public class AnsweredStateLayout extends LinearLayout {
    private Context context;
    private ColorFrameView frameView;
    private TextView correctText;

    /**
     * The one-argument constructor lets MultiFinishedLayout build this view in code without
     * attributes.
     */
    public AnsweredStateLayout(Context context) {
        this(context, null);
    }

    public AnsweredStateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsweredStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with this as parent, so the layout's children are attached directly to this
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_answer_state, this);
        frameView = view.findViewById(R.id.frame_view);
        correctText = view.findViewById(R.id.tv_correct_is);
    }

    /**
     * Unanswered (-1) and wrong (0) share the ff7272 border and text colour and show the correct
     * choice; right (1) uses 3ad48a and hides the correct-choice line.
     */
    public void setState(Question question) {
        if (question.getIsRight() == -1){//未作答
            frameView.setText(context.getString(R.string.str_no_answer));
            correctText.setVisibility(VISIBLE);
            frameView.setShape(R.drawable.bg_white_border_ff7272_radius1);
            frameView.setTxtColor(ContextCompat.getColor(context,R.color.color_ff7272));
            correctText.setText(String.format(T.getString(R.string.str_correct_is),question.getRightChose()));
        }else if (question.getIsRight() == 1){//正确
            frameView.setText(context.getString(R.string.str_answer_right));
            correctText.setVisibility(GONE);
            frameView.setShape(R.drawable.bg_white_border_3ad48a_radius1);
            frameView.setTxtColor(ContextCompat.getColor(context,R.color.color_3ad48a));
        }else if (question.getIsRight() == 0){//错误
            frameView.setText(context.getString(R.string.str_answer_wrong));
            correctText.setVisibility(VISIBLE);
            frameView.setShape(R.drawable.bg_white_border_ff7272_radius1);
            frameView.setTxtColor(ContextCompat.getColor(context,R.color.color_ff7272));
            correctText.setText(String.format(T.getString(R.string.str_correct_is),question.getRightChose()));
        }
    }
}

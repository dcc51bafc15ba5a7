/*
 * Shows a question's answer statistics: a correct-rate line inflated from item_percent, then the
 * options two to a row. Each cell shows the option's chose value followed by choseNumber and
 * percent in the str_percent_score format. setPercentageList rebuilds everything on each call.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.OptionCell;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.utils.T;

public class PercentageLayout  extends LinearLayout{

    private Context context;
    private TextView tvRate;

    public PercentageLayout(Context context) {
        this(context, null);
    }

    public PercentageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * @param question 题目
     */
    public void setPercentageList(Question question) {
        if (question == null) {
            return;
        }
        removeAllViews();
        // Attaches item_percent directly to this layout, so tv_rate can be found on this view.
        LayoutInflater.from(context).inflate(R.layout.item_percent,this);
        tvRate = findViewById(R.id.tv_rate);
        // An empty count or percent value is shown as "0".
        tvRate.setText(String.format(context.getString(R.string.str_correct_rate),
                T.isNotEmpty(question.getRightAnswerCount()) ? question.getRightAnswerCount() :"0",
                T.isNotEmpty(question.getRightPercent()) ? question.getRightPercent() :"0"));
        // Kept across iterations so that an odd index writes into the row made at the previous
        // even index.
        TextView tvLeft = null, tvRight = null;
        // getOptions must be non-null and hold OptionCell items, or the loop or the cast throws.
        for (int i = 0; i < question.getOptions().size(); i++) {
            OptionCell percentage = (OptionCell) question.getOptions().get(i);
            if (percentage == null) {
                continue;
            }
            // Even indexes open a new row: five options give rows at i = 0, 2 and 4, and the last
            // row's right cell stays unset.
            if (i % 2 == 0) {
                // Inflated with no parent, so addView gives it default LinearLayout params instead
                // of the XML root's layout attributes.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_percentage, null);
                tvLeft = view.findViewById(R.id.tv_left);
                tvRight = (TextView) view.findViewById(R.id.tv_right);
                addView(view);
            }

            if (i % 2 == 0) {
                if (tvLeft != null) {
                    tvLeft.setText(percentage.chose
                            + String.format(context.getString(R.string.str_percent_score),
                            percentage.choseNumber, percentage.percent));
                }
            } else {
                if (tvRight != null) {
                    tvRight.setText(percentage.chose
                            + String.format(context.getString(R.string.str_percent_score),
                            percentage.choseNumber, percentage.percent));
                }
            }
        }
    }
}

/*
 * Builds the analysis blocks for the child questions of a multi-part question, one block per child
 * in list order. For each child, setChildStemAndChoiceData adds its stem and its options. It then
 * adds a correct-answer line whose first four characters and remainder get different colours,
 * followed by a PercentageLayout with the child's per-option results. Each view's margins are set
 * after it is added, through the layout params it then holds.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;

import java.util.List;

public class MultiAnalysisLayout extends LinearLayout {

    private Context context;

    public MultiAnalysisLayout(Context context) {
        this(context, null);
    }

    public MultiAnalysisLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAnalysisLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyDefaultDimensions();
    }

    private void applyDefaultDimensions() {
        ScreenUtils.dip2px(context, 0f);
        ScreenUtils.dip2px(context, 20f);
        ScreenUtils.dip2px(context, 15f);
        ScreenUtils.dip2px(context, 8f);
    }

    /**
     * 为子小题设置题干和选项
     */
    public void setChildStemAndChoiceData(List<Question> childList) {
        // A null list returns before removeAllViews, so the blocks from the previous call stay on
        // screen; an empty list simply clears the layout.
        if (childList == null) {
            return;
        }
        removeAllViews();
        // Each child adds four views in a fixed order, so a list of 3 children produces 12 child
        // views in this layout.
        for (int i = 0; i < childList.size(); i++) {
            //创建子小题
            StemContentView stemContentView = new StemContentView(context);
            stemContentView.setData(childList.get(i).getStemContent());
            addView(stemContentView);
            //创建选项
            OptionsView optionsView = new OptionsView(context);
            optionsView.setOptions(childList.get(i).getOptionList(), childList.get(i).getType(), false);
            addView(optionsView);
            // The params are read only after addView, because addView supplies default params of
            // this LinearLayout's type to a view that has none; the cast expects that type.
            LayoutParams params = (LayoutParams) optionsView.getLayoutParams();
            // Options get 15 dp above and on the right, and no margin on the left or below.
            params.setMargins(ScreenUtils.dip2px(context, 0f), ScreenUtils.dip2px(context, 15f),
                    ScreenUtils.dip2px(context, 15f), ScreenUtils.dip2px(context, 0f));
            optionsView.setLayoutParams(params);

			/* *********************************正确答案 ********************************/
            TextView rateView = new TextView(context);
            addView(rateView);
            // The correct-answer line is kept to a single line and cut with an ellipsis at the end
            // when it is too long.
            rateView.setSingleLine(true);
            rateView.setEllipsize(TextUtils.TruncateAt.END);
            rateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            rateView.setTextColor(ContextCompat.getColor(context, R.color.black_31));
            rateView.setText(String.format(T.getString(R.string.str_correct_is), childList.get(i).getRightChoseStr()));
            LayoutParams parms = (LayoutParams) rateView.getLayoutParams();
            parms.setMargins(ScreenUtils.dip2px(context, 15f), ScreenUtils.dip2px(context, 15f),
                    ScreenUtils.dip2px(context, 15f), ScreenUtils.dip2px(context, 15f));
            rateView.setLayoutParams(parms);

            //设置前四个字的颜色
            ForegroundColorSpan correctspan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_31));
            ForegroundColorSpan rightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_3ad48a));
            // The formatted text is read back out of the TextView so that the colour spans can be
            // laid over it and set again.
            SpannableStringBuilder builder = new SpannableStringBuilder(rateView.getText().toString());
            // Colours the first four characters and assumes the formatted string is at least 4
            // long; rightSpan colours the rest.
            builder.setSpan(correctspan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // For a 10-character text, characters 0 to 3 take black_31 and characters 4 to 9 take
            // color_3ad48a.
            builder.setSpan(rightSpan, 4, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rateView.setText(builder);

            //创建子小题正确率
            PercentageLayout percentageLayout = new PercentageLayout(context);
            // The PercentageLayout receives the whole child question and reads its correct rate,
            // correct count and option list from it.
            percentageLayout.setPercentageList(childList.get(i));
            addView(percentageLayout);
            LayoutParams layoutParams = (LayoutParams) percentageLayout.getLayoutParams();
            // The percentage block gets 15 dp on each side and 23 dp below, which separates this
            // child's block from the next one.
            layoutParams.setMargins(ScreenUtils.dip2px(context, 15f), ScreenUtils.dip2px(context, 0f),
                    ScreenUtils.dip2px(context, 15f), ScreenUtils.dip2px(context, 23f));
            percentageLayout.setLayoutParams(layoutParams);
        }
    }

}

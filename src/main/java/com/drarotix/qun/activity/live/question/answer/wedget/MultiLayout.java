/*
 * Lists child questions as stem and option views with a divider between neighbours, rebuilding its
 * children on every call. It sets vertical orientation itself, shows no result badge and passes
 * true as the last setOptions flag.
 */
package com.drarotix.qun.activity.live.question.answer.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.OptionsView;
import com.drarotix.qun.activity.live.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.List;

public class MultiLayout extends LinearLayout {
    private Context context;

    public MultiLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MultiLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Set here so stem, options and dividers stack top to bottom without needing an XML
        // orientation.
        this.setOrientation(LinearLayout.VERTICAL);
    }


    //填充子题干和选项数据
    public void setChildStemAndChoiceData(List<Question> childQuestions) {
        // A null list leaves existing children in place; an empty list clears them.
        if (childQuestions == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < childQuestions.size(); i++) {
            //填充题干
            StemContentView stemContentView = new StemContentView(context);
            stemContentView.setDada(childQuestions.get(i).getStem());
            addView(stemContentView);

            OptionsView optionsView = new OptionsView(context);
            optionsView.setOptions(childQuestions.get(i).getOptions(), childQuestions.get(i).getType(), false, true);
            addView(optionsView);
            // Read after addView, which gives the child LinearLayout params when it has none, as
            // the cast needs; options get 15dp above and below and no side margins.
            LayoutParams layoutParams = (LayoutParams) optionsView.getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dip2px(context,0),
                    ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,0),ScreenUtils.dip2px(context,15));

            optionsView.setLayoutParams(layoutParams);
            //最后一道题目不加下划线
            if (i != childQuestions.size() - 1) {
                //分割线
                TextView textView = new TextView(context);
                // For two children exactly one divider is added, after the first; a single child
                // gets none.
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_e8));
                LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context,0.5f));
                layoutParams1.setMargins(ScreenUtils.dip2px(context,15),0,ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15));
                textView.setLayoutParams(layoutParams1);
                addView(textView);
            }

        }
    }

}

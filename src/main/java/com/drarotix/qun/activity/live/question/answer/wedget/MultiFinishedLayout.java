/*
 * Builds, for each child question, a stem view, an option list, a result badge and, between
 * children, a thin divider, all as direct children of this layout. Each call clears what an
 * earlier call added. The constructor sets no orientation, so it comes from the XML attributes or
 * LinearLayout's horizontal default.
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

public class MultiFinishedLayout extends LinearLayout {

    private Context context;

    public MultiFinishedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public MultiFinishedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    //填充子题干和选项数据
    public void setChildStemAndChoiceData(List<Question> childQuestions) {
        // A null list keeps the current children, while an empty list clears them and adds
        // nothing.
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
            // Both setOptions flags are false here, while MultiLayout passes true as the last one.
            optionsView.setOptions(childQuestions.get(i).getOptions(), childQuestions.get(i).getType(), false, false);
            addView(optionsView);
            // addView gives the child LinearLayout params when it has none; the cast relies on
            // that.
            LayoutParams optionsLayoutParams = (LayoutParams) optionsView.getLayoutParams();
            // Options get 0dp on the left and 15dp on the other sides; the badge below gets 15dp
            // all round.
            optionsLayoutParams.setMargins(ScreenUtils.dip2px(context,0),
                    ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15));

            optionsView.setLayoutParams(optionsLayoutParams);

            AnsweredStateLayout answeredStateLayout = new AnsweredStateLayout(context);
            answeredStateLayout.setState(childQuestions.get(i));
            addView(answeredStateLayout);
            LayoutParams stateLayoutParams = (LayoutParams) answeredStateLayout.getLayoutParams();
            stateLayoutParams.setMargins(ScreenUtils.dip2px(context,15),
                    ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15));

            answeredStateLayout.setLayoutParams(stateLayoutParams);
            //最后一道题目不加下划线
            if (i != childQuestions.size() - 1) {
                //分割线
                TextView textView = new TextView(context);
                // Dividers follow every child but the last: with three children, only the first
                // and second get one; each is 0.5dp high with 15dp side and bottom margins.
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_e8));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context,0.5f));
                layoutParams.setMargins(ScreenUtils.dip2px(context,15),0,ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15));
                textView.setLayoutParams(layoutParams);
                addView(textView);
            }

        }
    }
}

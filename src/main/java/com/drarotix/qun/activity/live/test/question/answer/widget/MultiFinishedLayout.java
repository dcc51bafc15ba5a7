/*
 * Builds the finished view of a group of sub-questions as a vertical stack: for each Question in
 * the list it adds a stem view, an options view marked by that sub-question's result, and an
 * answered-state row, with a thin divider between consecutive groups. setData clears and rebuilds
 * every child on each call.
 */
package com.drarotix.qun.activity.live.test.question.answer.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.List;

public class MultiFinishedLayout extends LinearLayout {

    /**
     * Kept from construction and used to create every child view in setData.
     */
    private Context context;

    public MultiFinishedLayout(Context context) {
        this(context, null);
    }

    public MultiFinishedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiFinishedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(List<Question> subs) {
        // A null list returns early and leaves the current children in place, while an empty list
        // clears them.
        if(subs == null) {
            return;
        }
        removeAllViews();
        StemContentView stemContentView;
        OptionsView optionsView;
        AnsweredStateLayout stateLayout;
        for (int i = 0; i < subs.size(); i++) {
            stemContentView = new StemContentView(context);
            stemContentView.setData(subs.get(i).getStemContent());
            addView(stemContentView);
            optionsView = new OptionsView(context);
            // Shown as answered, as the finished choice page shows its options: published, not
            // editable, no percentages, marked by the sub-question's result.
            optionsView.setOptions(subs.get(i).getOptionList(), subs.get(i).getType(), true, false, false,
                    subs.get(i).isRight() == 1 ? 1 : 0, null);
            addView(optionsView);
            // addView gives a child without params a default LinearLayout.LayoutParams, so this
            // cast holds; options get no left margin and 15dp on the other three sides.
            LinearLayout.LayoutParams  params = (LayoutParams) optionsView.getLayoutParams();
            params.setMargins(ScreenUtils.dpToPx(context,0f),ScreenUtils.dpToPx(context,15f),ScreenUtils.dpToPx(context,15f),ScreenUtils.dpToPx(context,15f));
            optionsView.setLayoutParams(params);
            // The state row shows the sub-question's answered state, with 15dp margins on all
            // sides.
            stateLayout = new AnsweredStateLayout(context);
            stateLayout.setState(subs.get(i));
            addView(stateLayout);
            LayoutParams  stateParams = (LayoutParams) stateLayout.getLayoutParams();
            stateParams.setMargins(ScreenUtils.dpToPx(context,15f),ScreenUtils.dpToPx(context,15f),ScreenUtils.dpToPx(context,15f),ScreenUtils.dpToPx(context,15f));
            stateLayout.setLayoutParams(stateParams);
            // Dividers go only between groups: with three sub-questions, lines follow the first
            // and second but not the last.
            if (i != subs.size() - 1) {
                TextView line = new TextView(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e8));
                // A full-width line 0.5dp high, inset 15dp on both sides with 15dp below.
                LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 0.5f));
                lineParams.setMargins(ScreenUtils.dpToPx(context, 15f), 0, ScreenUtils.dpToPx(context, 15f),
                        ScreenUtils.dpToPx(context, 15f));
                line.setLayoutParams(lineParams);
                addView(line);
            }
        }
    }
}

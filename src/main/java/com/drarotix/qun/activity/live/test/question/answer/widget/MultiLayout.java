/*
 * Builds a vertical stack of views in code from a list of questions. For each question it adds a
 * stem view, then an options view with 15dp of space above and below, then a thin divider if
 * another question follows. Each call to setData replaces what the previous call built.
 */
package com.drarotix.qun.activity.live.test.question.answer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.List;

public final class MultiLayout extends LinearLayout {

    private Context context;

    public MultiLayout(Context context) {
        this(context, null);
    }

    public MultiLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<Question> questions) {
        // A null list returns before removeAllViews and leaves the current children in place. An
        // empty list clears them and adds nothing.
        if (questions == null) return;
        removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            StemContentView stemContentView = new StemContentView(context);
            stemContentView.setData(questions.get(i).getStemContent());
            addView(stemContentView);

            OptionsView optionsView = new OptionsView(context);
            optionsView.setOptions(questions.get(i).getOptionList(), questions.get(i).getType(), true);
            addView(optionsView);
            // The params are read after addView because addView gives a child without params the
            // default LinearLayout params. That is why the cast holds here.
            LinearLayout.LayoutParams params = (LayoutParams) optionsView.getLayoutParams();
            params.setMargins(ScreenUtils.dpToPx(context, 0), ScreenUtils.dpToPx
                    (context, 15), ScreenUtils.dpToPx(context, 0), ScreenUtils.dpToPx(context, 15));
            optionsView.setLayoutParams(params);
            // No divider follows the last question, so three questions get two dividers. Each
            // divider is 0.5dp tall, inset 15dp on the left and right, with 15dp below it.
            if (i != questions.size() - 1) {
                TextView line = new TextView(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e8));
                LayoutParams lineLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 0.5f));
                lineLayoutParams.setMargins(ScreenUtils.dpToPx(context, 15), 0, ScreenUtils.dpToPx(context, 15), ScreenUtils.dpToPx(context, 15));
                line.setLayoutParams(lineLayoutParams);
                addView(line);
            }

        }
    }
}

/*
 * A LinearLayout that stacks its children vertically and adds no behaviour of its own; the
 * two-argument constructor delegates to the three-argument one with a style attribute of 0.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChoiceAnalysisLayout extends LinearLayout {

    public ChoiceAnalysisLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceAnalysisLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

}

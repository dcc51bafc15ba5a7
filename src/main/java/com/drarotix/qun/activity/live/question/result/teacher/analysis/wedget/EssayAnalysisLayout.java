/*
 * Vertical LinearLayout that stores the Context it was built with and creates no children itself.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EssayAnalysisLayout extends LinearLayout {

    private Context context;


    public EssayAnalysisLayout(Context context, @Nullable AttributeSet attrs) {
        // Uses 0 for defStyleAttr, meaning no default style attribute is looked up.
        this(context, attrs, 0);
    }

    public EssayAnalysisLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

}

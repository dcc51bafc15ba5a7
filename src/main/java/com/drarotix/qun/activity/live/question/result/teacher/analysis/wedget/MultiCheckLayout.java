/*
 * For each Question in a list, adds a stem view and an options view, with a thin gray divider
 * between consecutive questions. setChildStemAndChoiceData removes all children first, so each
 * call replaces the previous content. The constructor sets no orientation, so it comes from XML
 * attributes or the LinearLayout default.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget;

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

/**
 * 描述：点击题型里的多选题分析的布局
 */

public class MultiCheckLayout extends LinearLayout {

    /**
     * Pixel forms of the dp constants, computed once in the constructor.
     */
    private int zeroPx;
    private int twentyPx;
    private int fifteenPx;
    private int eightPx;

    private final float dpZero = 0;
    private final float dpTwenty = 20;
    private final float dpFifteen = 15;
    private final float dpEight = 8;

    /**
     * Side margins are 0, so option views get no side margins, unlike the 15 dp in
     * MultiAnalysisLayout.
     */
    private final int leftMarginDp = 0;
    private final int topMarginDp = 0;
    private final int rightMarginDp = 0;
    private final int bottomMarginDp = 23;

    private Context context;


    public MultiCheckLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCheckLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Runs after context is stored, since ScreenUtils.dpToPx reads it.
        initPixelSizes();
    }

    private void initPixelSizes() {
        zeroPx = ScreenUtils.dpToPx(context, dpZero);
        twentyPx = ScreenUtils.dpToPx(context, dpTwenty);
        fifteenPx = ScreenUtils.dpToPx(context, dpFifteen);
        eightPx = ScreenUtils.dpToPx(context, dpEight);
    }

    public void setChildStemAndChoiceData(List<Question> multiChoices) {
        // Null keeps the existing children; an empty list clears them and adds nothing.
        if (multiChoices == null) {
            return;
        }
        removeAllViews();

        // stem
        // options View
        for (int i = 0; i < multiChoices.size(); i++) {
            //题干布局
            StemContentView sCView = new StemContentView(context);
            sCView.setDada(multiChoices.get(i).getStem());
            addView(sCView);

            //选项布局
            OptionsView opView = new OptionsView(context);

            opView.setOptions(  multiChoices.get(i).getOptions(),
                    multiChoices.get(i).getType(),false, false);
            addView(opView);
            // The params come from addView, which is why the cast works; margins become 0 at the
            // sides and 15 dp above and below.
            LinearLayout.LayoutParams opParams = (LayoutParams) opView.getLayoutParams();
            opParams.setMargins(ScreenUtils.dpToPx(context, leftMarginDp),
                    ScreenUtils.dpToPx(context, dpFifteen),
                    ScreenUtils.dpToPx(context, rightMarginDp),
                    ScreenUtils.dpToPx(context, dpFifteen));
            opView.setLayoutParams(opParams);
            //如果不是最后一个小题，就加一个分割线
            if (i != multiChoices.size() - 1) {
                TextView line = new TextView(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e8));
                // New params are built here because the divider has not been added yet; its height
                // is 0.5 dp converted to pixels, with 15 dp side and bottom margins.
                LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 0.5f));
                lineParams.setMargins(ScreenUtils.dpToPx(context, 15f),
                        0,
                        ScreenUtils.dpToPx(context, 15f),
                        ScreenUtils.dpToPx(context, 15f));
                line.setLayoutParams(lineParams);
                addView(line);
            }
        }
    }
}

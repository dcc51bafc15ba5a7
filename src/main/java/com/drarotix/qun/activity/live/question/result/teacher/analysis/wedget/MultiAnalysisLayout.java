/*
 * For each Question in a list, adds four child views in turn: the stem, the options, a one-line
 * correct-answer text and a PercentageLayout of answer statistics. The constructor converts fixed
 * dp sizes to pixels through ScreenUtils. setChildStemAndChoiceData clears and rebuilds all
 * children on every call. Each child is added before its LinearLayout params are read and changed.
 * The constructor never sets orientation, so it comes from XML attributes or the LinearLayout
 * default.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.wedget;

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
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.widget.OptionsView;
import com.drarotix.qun.activity.live.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;

import java.util.List;

public class MultiAnalysisLayout extends LinearLayout {

    /**
     * Pixel forms of the dp constants below, filled once by initPixelSizes.
     */
    private int zeroPx;
    private int twentyPx;
    private int fifteenPx;
    private int eightPx;

    private final float dpZero = 0;
    private final float dpTwenty = 20;
    private final float dpFifteen = 15;
    private final float dpEight = 8;

    private final int leftMarginDp = 15;
    private final int topMarginDp = 0;
    private final int rightMarginDp = 15;
    private final int bottomMarginDp = 23;

    private Context context;


    public MultiAnalysisLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAnalysisLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Must run after the context field is stored, since each conversion reads it.
        initPixelSizes();
    }

    private void initPixelSizes() {
        zeroPx = ScreenUtils.dpToPx(context, dpZero);
        twentyPx = ScreenUtils.dpToPx(context, dpTwenty);
        fifteenPx = ScreenUtils.dpToPx(context, dpFifteen);
        eightPx = ScreenUtils.dpToPx(context, dpEight);
    }

    /**
     * Null leaves the current children untouched; an empty list only clears them.
     */
    public void setChildStemAndChoiceData(List<Question> questions) {
        if (questions == null) {
            return;
        }
        removeAllViews();
        // stem
        // options View
        // correct
        // progress
        for (int i = 0; i < questions.size(); i++) {
            //题干布局
            StemContentView sCView = new StemContentView(context);
            sCView.setDada(questions.get(i).getStem());
            addView(sCView);
            //选项布局
            OptionsView opView = new OptionsView(context);
            opView.setOptions(  questions.get(i).getOptions(),
                    questions.get(i).getType(), false,false);
            addView(opView);
            // addView has already given the options view LinearLayout params, and this cast relies
            // on that; margins become 0 left, 15 top, 15 right and 0 bottom dp.
            LinearLayout.LayoutParams opParams = (LayoutParams) opView.getLayoutParams();
            opParams.setMargins(ScreenUtils.dpToPx(context, dpZero),
                    ScreenUtils.dpToPx(context, dpFifteen),
                    ScreenUtils.dpToPx(context, rightMarginDp),
                    ScreenUtils.dpToPx(context, 0));
            opView.setLayoutParams(opParams);

            TextView textView = new TextView(context);
            addView(textView);
            // Single line, ellipsized at the end, so a long right-choice value is cut off with an
            // ellipsis.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Size is in dp rather than sp, so it does not follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black_31));
            // Fills the str_correct_is format with the question's right choice; the text is
            // recoloured below.
            textView.setText(String.format(T.getString(R.string.str_correct_is), questions.get(i).getRightChose()));
            LinearLayout.LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
            textParams.setMargins(ScreenUtils.dpToPx(context, leftMarginDp),
                    ScreenUtils.dpToPx(context, dpFifteen),
                    ScreenUtils.dpToPx(context, rightMarginDp),
                    ScreenUtils.dpToPx(context, dpFifteen));
            textView.setLayoutParams(textParams);
            //设置前缀颜色
            ForegroundColorSpan reSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_31));
            ForegroundColorSpan gSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_3ad48a));
            // The first four characters keep black_31 and the rest turn color_3ad48a; for a
            // 10-character text the spans cover 0–4 and 4–10. A formatted text shorter than four
            // characters would make setSpan throw.
            String allStr = textView.getText().toString();
            int startIndex = 0;
            int endIndex = 4;
            SpannableStringBuilder style = new SpannableStringBuilder(allStr);
            style.setSpan(reSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(gSpan, endIndex, allStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(style);

            //最下面布局
            PercentageLayout percertageLayout = new PercentageLayout(context);
            // Filled from the whole question before it is added; below, its margins are set to 15
            // dp at the sides and 23 dp at the bottom.
            percertageLayout.setPercentageList( questions.get(i));
            addView(percertageLayout);
            LinearLayout.LayoutParams percertageParams = (LayoutParams) percertageLayout.getLayoutParams();
            percertageParams.setMargins(ScreenUtils.dpToPx(context, leftMarginDp),
                    ScreenUtils.dpToPx(context, topMarginDp),
                    ScreenUtils.dpToPx(context, rightMarginDp),
                    ScreenUtils.dpToPx(context, bottomMarginDp));
            percertageLayout.setLayoutParams(percertageParams);

        }
    }

}

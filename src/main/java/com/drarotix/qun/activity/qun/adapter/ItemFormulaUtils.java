/*
 * Shows a formula either in a FlexibleRichLayout, for LaTeX, or in a plain TextView, and hides the
 * other one. updateFormulaViews passes the display mode to the chosen view's helper and 100 to the
 * other. Each helper turns the mode into a line limit or a height.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TextUtil;

final class ItemFormulaUtils {

    private static void setViewHeight(View view, int viewHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A negative value means wrap content; any other value is in dp and converted to pixels,
        // so 70 gives 70 dp, not 70 pixels. The view must already have layout params.
        if (viewHeight < 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = DensityUtil.dip2px(view.getContext(), viewHeight);
        }
        view.setLayoutParams(lp);
    }

    // v: 100 hides the view, 101/102/103 show it with growing height
    public static void updateFormulaViews(boolean isLaTex, FlexibleRichLayout formulaTextV3, TextView mdTextView, int v, SpannableStringBuilder formulaSsb) {
        if (isLaTex) {
            updateTextView(mdTextView, 100, formulaSsb);
            updateRichLayout(formulaTextV3, v, formulaSsb);
        } else {
            updateTextView(mdTextView, v, formulaSsb);
            updateRichLayout(formulaTextV3, 100, formulaSsb);
        }
    }

    private static void updateTextView(TextView mdTextView, int v, SpannableStringBuilder formulaSsb) {
        switch (v) {
            case 100: {
                // The formula is set as the hint rather than the text, so mode 100 clears the hint
                // as well as hiding the view.
                mdTextView.setHint("");
                mdTextView.setVisibility(View.GONE);
                break;
            }
            case 103: {
                // Mode 103 shows up to 100 lines of the raw builder, without linkify; modes 101
                // and 102 below linkify it and cap it at 2 and 4 lines.
                mdTextView.setMaxLines(100);
                mdTextView.setVisibility(View.VISIBLE);
                mdTextView.setHint(formulaSsb);
                break;
            }
            case 101: {
                mdTextView.setMaxLines(2);
                mdTextView.setVisibility(View.VISIBLE);
                CharSequence showSsb = TextUtil.linkify(formulaSsb, mdTextView.getContext(), false);
                mdTextView.setHint(showSsb);
                break;
            }
            case 102: {
                mdTextView.setMaxLines(4);
                mdTextView.setVisibility(View.VISIBLE);
                CharSequence showSsb = TextUtil.linkify(formulaSsb, mdTextView.getContext(), false);
                mdTextView.setHint(showSsb);
                break;
            }
            // Modes outside 100 to 103 leave the text view untouched, and the rich layout helper
            // below does the same.
            default: {
                break;
            }
        }
    }

    private static void updateRichLayout(FlexibleRichLayout formulaTextV3, int v, SpannableStringBuilder formulaSsb) {
        switch (v) {
            case 100: {
                formulaTextV3.setText("");
                formulaTextV3.setVisibility(View.GONE);
                break;
            }
            case 103: {
                // Mode 103 lets the layout wrap its content, while 101 and 102 share a fixed
                // height of 70 dp. In every case only the plain string is passed, so any spans in
                // formulaSsb are dropped.
                setViewHeight(formulaTextV3, -1);
                formulaTextV3.setVisibility(View.VISIBLE);
                formulaTextV3.setText(formulaSsb.toString());
                break;
            }
            case 101:
            case 102: {
                setViewHeight(formulaTextV3, 70);
                formulaTextV3.setVisibility(View.VISIBLE);
                formulaTextV3.setText(formulaSsb.toString());
                break;
            }
            default: {
                break;
            }
        }
    }

}

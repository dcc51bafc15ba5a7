// Stand-in for FlexibleRichTextView's FlexibleRichLayout (com.daquexian.flexiblerichtextview, not
// served by any registry): a vertical layout that shows the given text, formulas as written.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichLayout extends LinearLayout {
    /** Widest an image in the text may be, in pixels: the screen width. */
    public static int u = Resources.getSystem().getDisplayMetrics().widthPixels;

    private final TextView textView;

    public FlexibleRichLayout(Context context) {
        this(context, null);
    }

    public FlexibleRichLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleRichLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}

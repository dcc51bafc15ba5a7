package com.drarotix.qun.widget.richtext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for a unit's detail text in the live outline's group header (layout id
 * mtv_group_detail); the holder only looks it up, so it is a plain text view.
 */
public class MixtureTextView extends AppCompatTextView {
    public MixtureTextView(Context context) {
        super(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

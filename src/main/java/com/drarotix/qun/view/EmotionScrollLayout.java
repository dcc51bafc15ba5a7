package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paged panel of the chat's emotion themes; pages and listeners as in ScrollLayout.
 */
public class EmotionScrollLayout extends ScrollLayout {

    public EmotionScrollLayout(Context context) {
        super(context);
    }

    public EmotionScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

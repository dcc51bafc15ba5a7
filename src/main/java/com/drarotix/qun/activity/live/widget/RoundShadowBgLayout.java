package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white card with round corners that casts a shadow around its content.
 */
public class RoundShadowBgLayout extends FrameLayout {

    public RoundShadowBgLayout(Context context) {
        this(context, null);
    }

    public RoundShadowBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setElevation(4 * density);
        setClipToOutline(true);
    }
}

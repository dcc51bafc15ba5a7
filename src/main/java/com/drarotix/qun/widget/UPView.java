package com.drarotix.qun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

/**
 * Like toggle beside FavView: the background and label switch between liked and not liked.
 */
public class UPView extends FrameLayout {

    private final TextView upText;

    public UPView(Context context) {
        this(context, null);
    }

    public UPView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        upText = new TextView(context);
        upText.setGravity(Gravity.CENTER);
        upText.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_black_gray_text));
        addView(upText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setGoodState(false);
    }

    public void setGoodState(boolean isUp) {
        setBackgroundResource(isUp ? R.drawable.bg_ffaa33_radius100 : R.drawable.bg_white_border_ffaa33_radius100);
        // The label is enabled only when liked, so that its colour can differ by state.
        upText.setEnabled(isUp);
        upText.setText(isUp ? R.string.has_praised : R.string.praise_str);
    }

    /** Same as setGoodState. */
    public void setUpState(boolean isUp) {
        setGoodState(isUp);
    }

    /** Same as setGoodState. */
    public void setChecked(boolean isUp) {
        setGoodState(isUp);
    }
}

package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * 未读提示：数字角标（超过 99 显示 R.string.red_number_more）或一个红点
 */
public class UnreadLayout extends FrameLayout {

    private final TextView numberView;
    private final View dotView;

    public UnreadLayout(Context context) {
        this(context, null);
    }

    public UnreadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnreadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        numberView.setGravity(Gravity.CENTER);
        numberView.setMinWidth((int) (17 * density));
        numberView.setPadding((int) (4 * density), (int) density, (int) (4 * density), (int) (2 * density));
        numberView.setBackgroundResource(R.drawable.bg_red_number_prompt);
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (17 * density), Gravity.CENTER));
        dotView = new View(context);
        dotView.setBackgroundResource(R.drawable.bg_red_dot_prompt);
        addView(dotView, new LayoutParams((int) (8 * density), (int) (8 * density), Gravity.CENTER));
        setCount(0);
    }

    /** Shows count as a number badge; 0 or less hides the view. */
    public void setCount(int count) {
        dotView.setVisibility(GONE);
        if (count <= 0) {
            numberView.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        numberView.setText(count <= 99 ? String.valueOf(count) : getResources().getString(R.string.red_number_more));
        numberView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Shows a plain red dot, or hides the view. */
    public void showDot(boolean show) {
        numberView.setVisibility(GONE);
        dotView.setVisibility(show ? VISIBLE : GONE);
        setVisibility(show ? VISIBLE : GONE);
    }
}

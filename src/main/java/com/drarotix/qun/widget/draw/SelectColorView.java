package com.drarotix.qun.widget.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of paint colours; a tap on one tells the listener.
 */
public class SelectColorView extends LinearLayout {

    public interface SelectColorListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.RED, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF2196F3, 0xFF9C27B0, Color.BLACK, Color.WHITE};

    private SelectColorListener listener;

    public SelectColorView(Context context) {
        this(context, null);
    }

    public SelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (28 * density);
        int margin = (int) (6 * density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            circle.setStroke((int) density, Color.GRAY);
            swatch.setBackground(circle);
            swatch.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(swatch, lp);
        }
    }

    public void setListener(SelectColorListener listener) {
        this.listener = listener;
    }
}

package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad (1-9, clear, 0, delete) that builds a whole number and reports the digits typed so
 * far after every key.
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onInput(String digital);
    }

    private static final String KEY_CLEAR = "C";
    private static final String KEY_DELETE = "\u232b";
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {KEY_CLEAR, "0", KEY_DELETE}};

    private final StringBuilder digits = new StringBuilder();
    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setPadding(padding, padding, padding, padding);
                keyView.setOnClickListener(v -> onKey(key));
                rowLayout.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    private void onKey(String key) {
        if (KEY_CLEAR.equals(key)) {
            digits.setLength(0);
        } else if (KEY_DELETE.equals(key)) {
            if (digits.length() > 0) {
                digits.deleteCharAt(digits.length() - 1);
            }
        } else if (!(digits.length() == 1 && digits.charAt(0) == '0')) {
            digits.append(key);
        } else {
            digits.setCharAt(0, key.charAt(0));
        }
        if (listener != null) {
            listener.onInput(digits.toString());
        }
    }
}

package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * A bar with a "previous" and a "next" button under a question; taps go to the LastNextInterface
 * while a button is enabled.
 */
public class LastNextLayout extends LinearLayout implements View.OnClickListener {

    public interface LastNextInterface {
        void onLast();

        void onNext();
    }

    private final TextView lastTxt;
    private final TextView nextTxt;
    private LastNextInterface lastNextInterface;

    public LastNextLayout(Context context) {
        this(context, null);
    }

    public LastNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        lastTxt = createButton(context, R.string.str_last_q);
        nextTxt = createButton(context, R.string.str_next_q);
        addView(lastTxt);
        addView(nextTxt);
    }

    private TextView createButton(Context context, int textId) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(textId);
        textView.setOnClickListener(this);
        return textView;
    }

    public TextView getLastTxt() {
        return lastTxt;
    }

    public TextView getNextTxt() {
        return nextTxt;
    }

    public void setLastNextInterface(LastNextInterface lastNextInterface) {
        this.lastNextInterface = lastNextInterface;
    }

    public void setLastAction(boolean enabled) {
        lastTxt.setEnabled(enabled);
    }

    public void setNextAction(boolean enabled) {
        nextTxt.setEnabled(enabled);
    }

    public void setButtonTexts(int lastTextId, int nextTextId) {
        lastTxt.setText(lastTextId);
        nextTxt.setText(nextTextId);
    }

    public void setButtonText(int lastTextId, int nextTextId) {
        setButtonTexts(lastTextId, nextTextId);
    }

    @Override
    public void onClick(View v) {
        if (lastNextInterface == null || !v.isEnabled()) {
            return;
        }
        if (v == lastTxt) {
            lastNextInterface.onLast();
        } else if (v == nextTxt) {
            lastNextInterface.onNext();
        }
    }
}

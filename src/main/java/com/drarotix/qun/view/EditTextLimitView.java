package com.drarotix.qun.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line input with a "count/limit" line under it; input stops at the limit.
 */
public class EditTextLimitView extends LinearLayout {

    private static final int DEFAULT_LIMIT = 140;

    private final EditText editText;
    private final TextView countView;
    private int limit = DEFAULT_LIMIT;
    private TextWatcher textWatcher;

    public EditTextLimitView(Context context) {
        this(context, null);
    }

    public EditTextLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        setLimit(DEFAULT_LIMIT);
    }

    public EditText getEditText() {
        return editText;
    }

    /** The most characters that can be typed. */
    public void setLimit(int limit) {
        this.limit = limit;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        showCount();
    }

    /** Hears every change of the text, after the count line is updated. */
    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    private void showCount() {
        countView.setText(editText.length() + "/" + limit);
    }
}

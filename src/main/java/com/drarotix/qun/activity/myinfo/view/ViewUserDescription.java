/*
 * Provides a self-introduction box with a title, a 70-character limit, a remaining-count label and
 * a confirm button. The view watches its own edit box: after each edit it keeps the cursor at the
 * end, writes the number of characters left into clearButton, and enables confirm only for
 * non-empty text. clearButton serves both as the counter and as the tap target that empties the
 * box.
 */
package com.drarotix.qun.activity.myinfo.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * 功能：自我介绍输入
 */
public class ViewUserDescription extends LinearLayout implements
        View.OnClickListener, TextWatcher {
    protected TextView title;
    protected EditText editText;
    protected TextView clearButton;
    protected TextView confirmButton;

    public ViewUserDescription(Context context) {
        super(context);
        this.initView();
    }

    public ViewUserDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void updateConfirmState(Editable editable) {
        confirmButton.setEnabled(editable.length() > 0);
    }

    /**
     * Shows max minus the current length; for example, 25 characters gives "45". A length above 70
     * leaves the label unchanged.
     */
    private void updateCountText(Editable editable) {
        final int max = 70;
        if (editable.length() <= max) {
            final int countInt = max - editable.length();
            clearButton.setText(String.valueOf(countInt));
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_description_input, this);
        title = ((TextView) findViewById(R.id.tv_title));
        editText = ((EditText) findViewById(R.id.et));
        // 设置输入长度最大值为70
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        editText.addTextChangedListener(this);
        clearButton = ((TextView) findViewById(R.id.tv_clear));
        clearButton.setOnClickListener(this);
        confirmButton = ((TextView) findViewById(R.id.btn));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        editText.setSelection(editable.length());
        updateCountText(editable);
        updateConfirmState(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {
    }

    @Override
    public void onClick(View view) {
        // Clearing fires afterTextChanged, which refreshes the count and disables confirm. The
        // label is then set from the str_number_70 resource.
        if (view.getId() == clearButton.getId()) {
            editText.getText().clear();
            clearButton.setText(R.string.str_number_70);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }
}

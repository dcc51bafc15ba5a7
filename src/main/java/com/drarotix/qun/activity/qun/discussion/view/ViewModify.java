/*
 * A reusable edit box with a title, a clear button and a confirm button. The two-argument
 * constructor inflates view_modify and wires the text watcher and the clear click. After each
 * edit, afterTextChanged moves the cursor to the end, shows clear only for non-empty text and lets
 * updateConfirmEnabled, which subclasses override, decide whether confirm is enabled. infoOld
 * holds a previous value for such rules.
 */
package com.drarotix.qun.activity.qun.discussion.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public class ViewModify extends LinearLayout implements TextWatcher, View.OnClickListener {

    protected TextView titleView;            // 标题

    protected EditText editText;              // 输入

    protected ImageView clearButton;         // 清空

    protected TextView confirmButton;        // 确认

    protected String infoOld;

    /**
     * This constructor inflates nothing, so every view field stays null.
     */
    public ViewModify(Context context) {
        super(context);
    }

    public ViewModify(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews is private, so a subclass method of the same name does not override it. For
        // ViewDiscussionNameModify both run, this one first, so the fields exist when the child
        // uses them.
        initViews();
    }


    private void initViews() {
        View.inflate(getContext(), R.layout.view_modify, this);
        titleView = this.findViewById(R.id.tv_title);
        editText = findViewById(R.id.et);
        editText.addTextChangedListener(this);

        clearButton = this.findViewById(R.id.iv_clear);
        // Stays hidden until text appears; updateClearVisibility toggles it after each edit.
        clearButton.setVisibility(INVISIBLE);
        clearButton.setOnClickListener(this);

        confirmButton = this.findViewById(R.id.btn);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Moves the cursor to the end after every change, even one made mid-text.
        editText.setSelection(s.length());
        updateClearVisibility(s.toString());
        updateConfirmEnabled(s.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clears through setText, then the confirm state is re-evaluated for the empty string.
            editText.setText("");
            updateConfirmEnabled("");
        }
    }

    protected void updateClearVisibility(String s) {
        if (s.length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(INVISIBLE);
        }
    }

    protected void updateConfirmEnabled(String s) {
        // The base rule enables confirm for any non-empty text and ignores infoOld.
        if (s.length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    public TextView getTv_title() {
        return titleView;
    }

    public EditText getEt() {
        return editText;
    }

    public TextView getBtn() {
        return confirmButton;
    }

    public String getInfoOld() {
        return infoOld;
    }

    /**
     * The base class never reads this value; ViewDiscussionNameModify compares the trimmed text
     * with it, so set it before the user edits.
     */
    public void setInfoOld(String infoOld) {
        this.infoOld = infoOld;
    }
}

/*
 * Provides a one-line edit box with a title, a clear icon and a confirm button for editing a
 * profile value. The two-argument constructor inflates the layout and registers this view as the
 * text watcher and as the clear-icon listener. After each edit, afterTextChanged keeps the cursor
 * at the end, shows the clear icon only for non-empty text, and re-checks the confirm button
 * through updateConfirmState, which subclasses override with stricter rules. infoOld holds the
 * value being replaced so subclasses can compare against it.
 */
package com.drarotix.qun.activity.myinfo.view;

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

/**
 * 功能：个人信息修改【信息修改】
 */
public class ViewInfoModify extends LinearLayout implements View.OnClickListener,
        TextWatcher {

    protected TextView title;
    protected EditText editText;
    protected TextView confirmButton;
    protected ImageView clearIcon;
    protected String infoOld;

    public ViewInfoModify(Context context) {
        super(context);
    }

    public ViewInfoModify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Child views are looked up only after inflate has attached the layout to this view. The clear
     * icon starts hidden until an edit makes the text non-empty.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_info_modify, this);
        title = ((TextView) findViewById(R.id.tv_title));
        editText = ((EditText) findViewById(R.id.et));
        editText.addTextChangedListener(this);
        clearIcon = ((ImageView) findViewById(R.id.iv_clear));
        clearIcon.setVisibility(INVISIBLE);
        clearIcon.setOnClickListener(this);
        confirmButton = ((TextView) findViewById(R.id.btn));
    }

    /**
     * Base rule: confirm is enabled for any non-empty text, even whitespace only.
     */
    protected void updateConfirmState(String str) {
        confirmButton.setEnabled(str.length() > 0);
    }

    public void afterTextChanged(Editable editable) {
        editText.setSelection(editable.length());
        updateClearVisibility(editable.toString());
        updateConfirmState(editable.toString());
    }

    protected void updateClearVisibility(String str) {
        if (str.length() > 0) {
            clearIcon.setVisibility(VISIBLE);
        } else {
            clearIcon.setVisibility(INVISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {

    }

    public TextView getBtn() {
        return this.confirmButton;
    }

    public EditText getEt() {
        return this.editText;
    }

    public String getInfoOld() {
        return infoOld;
    }

    public TextView getTv_title() {
        return this.title;
    }

    /**
     * setText also fires afterTextChanged, so clearing the text hides the icon as well as
     * disabling confirm.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            editText.setText("");
            updateConfirmState("");
        }
    }

    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }

    /**
     * 设置原来值
     *
     * @param infoOld
     */
    public void setInfoOld(String infoOld) {
        this.infoOld = infoOld;
    }
}

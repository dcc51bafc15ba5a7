/*
 * Compound row widget that inflates layout_message_service_setting into itself and exposes its
 * check box and two text views. The initial text and checked state come from the SettingView
 * styleable attributes and are applied through the same setters callers use later. Setting empty
 * text hides that text view entirely.
 */
package com.drarotix.qun.activity.messageservice.setting.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class SettingView extends LinearLayout {

    private CheckBox checkBox;

    private TextView leftText;

    private TextView rightText;

    private ImageView rightImage;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);

    }

    /**
     * Attributes are read and the TypedArray is recycled before inflation. The setters need the
     * child views, so they run only after findViewById.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
        String leftTxt = ta.getString(R.styleable.SettingView_leftTxt);
        String rightTxt = ta.getString(R.styleable.SettingView_rightTxt);
        // An absent checked attribute defaults to false. An absent text attribute yields null,
        // which the setters treat as empty.
        boolean checked = ta.getBoolean(R.styleable.SettingView_checked, false);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_message_service_setting, this);

        checkBox = findViewById(R.id.checkbox);
        leftText = findViewById(R.id.left_txt);
        rightText = findViewById(R.id.right_txt);

        setChecked(checked);
        setLeftTxt(leftTxt);
        setRightTxt(rightTxt);

        setClickable(true);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Empty or null text clears the view and sets it to GONE so it takes no space in the row;
     * non-empty text makes it visible again.
     */
    public void setLeftTxt(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(txt);
        } else {
            leftText.setText("");
            leftText.setVisibility(View.GONE);
        }
    }

    public void setRightTxt(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            rightText.setText(txt);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setText("");
            rightText.setVisibility(View.GONE);
        }
    }
}

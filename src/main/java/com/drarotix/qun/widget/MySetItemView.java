package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;

/**
 * 左侧图标、文字，右侧文字、箭头或勾选框的设置项
 */
public class MySetItemView extends FrameLayout {

    private ImageView leftImageView;
    private TextView leftTextView;
    private ImageView rightImageView;
    private TextView rightTextView;
    private CheckBox checkBox;
    private CharSequence leftText = "";

    public MySetItemView(@NonNull Context context) {
        this(context, null);
    }

    public MySetItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySetItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        // The indices follow the attribute order of MySetItemView: 0 checkbox visible, 1 icon,
        // 2 left text, 3 right icon visible, 4 right text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySetItemView);
        CharSequence leftText = typedArray.getString(2);
        CharSequence rightText = typedArray.getString(4);
        int iconRes = typedArray.getResourceId(1, 0);
        boolean rightIconVisible = typedArray.getBoolean(3, true);
        boolean checkBoxVisible = typedArray.getBoolean(0, false);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.set_with_red_point_item_view_layout, this);
        leftImageView = findViewById(R.id.left_image);
        leftTextView = findViewById(R.id.left_txt);
        rightImageView = findViewById(R.id.right_image);
        rightTextView = findViewById(R.id.right_txt);
        checkBox = findViewById(R.id.checkbox);
        findViewById(R.id.tv_red_point).setVisibility(GONE);

        setLeftImage(iconRes);
        setLeftTxt(leftText);
        setRightTxt(rightText);
        rightImageView.setVisibility(rightIconVisible ? VISIBLE : GONE);
        checkBox.setVisibility(checkBoxVisible ? VISIBLE : GONE);
        setClickable(true);
    }

    public void setLeftImage(int resId) {
        if (resId != 0) {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageResource(resId);
        } else {
            leftImageView.setVisibility(GONE);
        }
    }

    public void setLeftTxt(CharSequence txt) {
        leftText = TextUtils.isEmpty(txt) ? "" : txt;
        if (!TextUtils.isEmpty(txt)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(txt);
        } else {
            leftTextView.setText("");
        }
    }

    /** Shows a smaller note after the left text, such as "(public)". */
    public void setLeftSubTxt(CharSequence subTxt) {
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(TextUtils.concat(leftText, TextUtils.isEmpty(subTxt) ? "" : subTxt));
    }

    public void setRightTxt(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            rightTextView.setText(txt);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setText("");
        }
    }

    public CharSequence getRightTxt() {
        return rightTextView.getText();
    }

    public void setRightTxtColor(int color) {
        rightTextView.setTextColor(color);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageView getLeftImage() {
        return leftImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightImage() {
        return rightImageView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}

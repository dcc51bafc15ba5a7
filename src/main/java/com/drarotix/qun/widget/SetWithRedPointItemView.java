/*
 * A clickable settings row that inflates a layout with a left icon and label, a right icon and
 * text, a checkbox and a red-point badge. Its initial content comes from MySetItemView attributes,
 * read once in init. After that, the setters hide a child whenever it is given no content, and the
 * getters hand out the child views for callers to change directly.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * 左右两侧带图标、文字，并带红点的设置项
 */

public class SetWithRedPointItemView extends FrameLayout {

    private ImageView leftImageView;
    private TextView leftTextView;
    private ImageView rightImageView;
    private TextView rightTextView;
    private CheckBox checkBox;


    private TextView redPointView;

    public SetWithRedPointItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetWithRedPointItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and every child field stays null, so calls that
        // touch a child only work at run time.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySetItemView);
        //获取自定义属性值（按 MySetItemView 中的属性下标）
        CharSequence leftText = typedArray.getString(2);
        // These are the defaults when an attribute is absent: icon 0, which setLeftImage treats as
        // no icon; right icon shown; checkbox hidden.
        CharSequence rightText = typedArray.getString(4);
        int iconRes = typedArray.getResourceId(1, 0);
        boolean setIconIsVisibale = typedArray.getBoolean(3, true);
        boolean checkBoxIsVisibale = typedArray.getBoolean(0, false);
        // Recycled before the inflation below because every value has already been copied into
        // locals.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.set_with_red_point_item_view_layout, this);
        leftImageView = findViewById(R.id.left_image);
        leftTextView = findViewById(R.id.left_txt);
        rightImageView = findViewById(R.id.right_image);
        rightTextView = findViewById(R.id.right_txt);
        checkBox = findViewById(R.id.checkbox);


        // Runs after all the findViewById calls because each setter touches an inflated child.
        setLeftImage(iconRes);
        setLeftTxt(leftText);
        setRightTxt(rightText);

        rightImageView.setVisibility(setIconIsVisibale ? VISIBLE : GONE);
        checkBox.setVisibility(checkBoxIsVisibale ? VISIBLE : GONE);
        // Makes the whole row take press and click events itself.
        setClickable(true);
        redPointView = findViewById(R.id.tv_red_point);
    }

    public void setLeftImage(int resId) {
        // 0 is the no-resource id, so it hides the image instead of loading one.
        if (resId != 0) {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageResource(resId);
        } else {
            leftImageView.setVisibility(GONE);
        }
    }

    public void setLeftTxt(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(txt);
        } else {
            // Clearing before hiding keeps an old label from reappearing if a caller later makes
            // the view visible through getLeftTextView.
            leftTextView.setText("");
            leftTextView.setVisibility(GONE);
        }
    }

    public void setRightTxt(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            rightTextView.setText(txt);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setText("");
            rightTextView.setVisibility(GONE);
        }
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

    /**
     * The badge has no setter, so callers show, hide or fill it through this view.
     */
    public TextView getRedPointView(){
        return redPointView;
    }
}

/*
 * Wraps one TextView whose text, background drawable, visibility and text colour come from the
 * ColorFrame styleable at inflation, and can be changed later through the setters. The constructor
 * must call initView before applying these values, since every setter writes to textView.
 */
package com.drarotix.qun.activity.live.question.answer.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public class ColorFrameView extends FrameLayout {

    private Context context;
    private TextView  textView;

    public ColorFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public ColorFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorFrame);
        // Attributes are read by index into the ColorFrame array: 1 is text, 0 background, 3
        // visibility and 2 colour.
        String text = ta.getString(1);
        int shape = ta.getResourceId(0,R.drawable.shape_round_green_color);
        // The default 0 equals View.VISIBLE, so the text shows unless the attribute says
        // otherwise.
        int visibility = ta.getInteger(3,0);
        // The default is resolved from the colour resource, since setTxtColor treats its argument as a colour value.
        int textColor = ta.getInteger(2,context.getResources().getColor(R.color.grey_6d6d6d));
        ta.recycle();
        initView();

        setText(text);
        setIsVisible(visibility);
        setShape(shape);
        setTxtColor(textColor);
    }

    public void setTxtColor(int textColor) {

        textView.setTextColor(textColor);
    }

    //设置背景
    public void setShape(int shape) {
        textView.setBackgroundResource(shape);
    }

    /**
     * Only VISIBLE (0) and INVISIBLE (4) are kept; any other value, such as GONE (8) or 5, ends up
     * GONE.
     */
    public void  setIsVisible(int visibility){
        if (visibility == VISIBLE) {
            textView.setVisibility(VISIBLE);
        }else if (visibility == INVISIBLE){
            textView.setVisibility(INVISIBLE);
        }else {
            textView.setVisibility(GONE);
        }
    }

    public void  setText(String text){
        // Null becomes the empty string.
        text = TextUtils.isEmpty(text)?"":text;
        textView.setText(text);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_color_frame,this);
        textView = view.findViewById(R.id.tv_frame);
    }
}

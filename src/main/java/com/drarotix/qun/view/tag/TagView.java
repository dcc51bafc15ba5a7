package com.drarotix.qun.view.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows XNWTags as rounded labels that wrap onto new rows. A click on a label goes to the click
 * listener; a deletable label ends with "×", and a click on it removes the tag and tells the
 * delete listener.
 */
public class TagView extends ViewGroup {

    private final List<XNWTag> tags = new ArrayList<>();
    private OnTagClickListener clickListener;
    private OnTagDeleteListener deleteListener;
    private final int margin;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        margin = dp(XNWTagConstants.DEFAULT_TAG_MARGIN);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        clickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        deleteListener = listener;
    }

    public List<XNWTag> getTags() {
        return tags;
    }

    public void setTags(List<XNWTag> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        drawTags();
    }

    public void addTag(XNWTag tag) {
        tags.add(tag);
        drawTags();
    }

    public void remove(int position) {
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            drawTags();
        }
    }

    private void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(createTagView(tags.get(i), i));
        }
    }

    private View createTagView(final XNWTag tag, final int position) {
        TextView view = new TextView(getContext());
        String text = tag.tagText == null ? "" : tag.tagText;
        if (tag.subText != null && !tag.subText.isEmpty()) {
            text += tag.subText;
        }
        if (tag.deletable) {
            text += "  ×";
        }
        view.setText(text);
        view.setTextColor(tag.tagTextColor != 0 ? tag.tagTextColor : XNWTagConstants.DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize > 0 ? tag.textSize : XNWTagConstants.DEFAULT_TEXT_SIZE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(tag.paddingLeft), dp(tag.paddingTop), dp(tag.paddingRight), dp(tag.paddingBottom));
        view.setCompoundDrawablesWithIntrinsicBounds(tag.drawableLeft, 0, tag.drawableRight, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.layoutColor != 0 ? tag.layoutColor : tag.tagColor);
        background.setCornerRadius(dp(tag.radius));
        if (tag.layoutColorPress != 0) {
            GradientDrawable pressed = new GradientDrawable();
            pressed.setColor(tag.layoutColorPress);
            pressed.setCornerRadius(dp(tag.radius));
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{}, background);
            view.setBackground(states);
        } else {
            view.setBackground(background);
        }
        view.setOnClickListener(v -> {
            if (tag.deletable) {
                remove(position);
                if (deleteListener != null) {
                    deleteListener.onTagDelete(tag);
                }
            } else if (clickListener != null) {
                clickListener.onTagClick(tag, position);
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + margin;
                x = 0;
                rowHeight = 0;
            }
            x += w + margin;
            widest = Math.max(widest, x - margin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + margin;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + margin;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}

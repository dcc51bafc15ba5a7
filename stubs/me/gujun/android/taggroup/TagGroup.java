// Stand-in for the app's fork of AndroidTagGroup's TagGroup (me.gujun.android.taggroup; the fork is
// not served and differs from the served 1.4): lays its tags out in rows, wrapping at the width.
// A click on a tag tells the click listener; when a delete listener is set, a click removes the tag
// instead and tells that listener. A checked tag shows in the highlight colour.
package me.gujun.android.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.model.TagData;

public class TagGroup extends ViewGroup {
    public interface OnTagClickListener {
        void a(TagData tag, int position);
    }

    public interface OnDelListener {
        void a(TagData removedItem, List destList);
    }

    private final List<TagData> tags = new ArrayList<>();
    private final int spacing;
    private OnTagClickListener clickListener;
    private OnDelListener delListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        clickListener = listener;
    }

    public void setmOnDelListener(OnDelListener listener) {
        delListener = listener;
    }

    public void setTags(List<? extends TagData> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(newTagView(tags.get(i)));
        }
    }

    /** Checks or unchecks the tag at the index; nothing while there is no tag there (a row's group before its tags are set). */
    public void F(int index, boolean checked) {
        if (index < 0 || index >= tags.size()) {
            return;
        }
        TagData tag = tags.get(index);
        tag.c = checked;
        style((TextView) getChildAt(index), checked);
    }

    private TextView newTagView(final TagData tag) {
        final TextView view = new TextView(getContext());
        view.setText(tag.b);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(4), dp(12), dp(4));
        style(view, tag.c);
        view.setOnClickListener(v -> onTagClick(tag));
        return view;
    }

    private void style(TextView view, boolean checked) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setStroke(dp(1), checked ? Color.rgb(0x2B, 0x8C, 0xF0) : Color.rgb(0xCC, 0xCC, 0xCC));
        background.setColor(checked ? Color.rgb(0x2B, 0x8C, 0xF0) : Color.WHITE);
        view.setBackground(background);
        view.setTextColor(checked ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
    }

    private void onTagClick(TagData tag) {
        int position = tags.indexOf(tag);
        if (position < 0) {
            return;
        }
        if (delListener != null) {
            tags.remove(position);
            removeViewAt(position);
            delListener.a(tag, new ArrayList<>(tags));
        } else if (clickListener != null) {
            clickListener.a(tag, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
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
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}

/*
 * Edit text that applies a dark default text colour unless the layout sets textColor, never
 * returns null from getText, and shares vertical scrolling with its parent. While its content can
 * scroll, touches ask the parent not to intercept. Once scrolling reaches the top or bottom, the
 * parent is released and the rest of the gesture is turned into a cancel until the next down
 * event.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 修改默认的颜色
 *
 */
public final class XnwEditText extends AppCompatEditText {
    private View.OnTouchListener touchListener;
    /**
     * Set when scrolling hits an edge and reset on each ACTION_DOWN in dispatchTouchEvent.
     */
    private boolean scrollHandled;

    public XnwEditText(final Context context) {
        this(context, null);
    }

    public XnwEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XnwEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Only the XML attributes are checked, so a text colour coming from a style or theme is
        // still overridden.
        if (!hasTextColorAttr(attrs)) {
            setTextColor(0xff313131);
        }
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    @NonNull
    @Override
    public Editable getText() {
        final Editable s = super.getText();
        if (s != null) {
            return s;
        }
        // The fallback is a new empty Editable not bound to this view, so edits made to it are not
        // shown.
        return Editable.Factory.getInstance().newEditable("");
    }

    /**
     * 设置额外的触摸监听，在onTouchEvent中先于默认处理回调
     */
    public void setMmyOnTouchListener(OnTouchListener l) {
        // Called before the default handling in onTouchEvent; its return value is ignored, so it
        // cannot consume events.
        touchListener = l;
    }

    private boolean isScrollable() {
        return canScrollVertically(-1) || canScrollVertically(1);
    }

    private boolean hasTextColorAttr(final AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            final String name = attrs.getAttributeName(i);
            // Matches by name only, so a textColor attribute from any namespace counts.
            if ("textColor".equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在光标当前位置插入文本
     */
    public void insertText(final String str) {
        final int index = getSelectionStart();
        getText().insert(index, str);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            scrollHandled = false;
        }
        if (scrollHandled) {
            // After an edge is reached, the remaining events of the gesture are delivered as
            // cancel.
            evt.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(evt);
    }

    @Override
    protected void onScrollChanged(final int horiz, final int vert, final int oldHoriz, final int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

        // Checks whether the text can no longer scroll down or is at the top; reaching
        // either edge gives scrolling back to the parent.
        if (!canScrollVertically(1) || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            scrollHandled = true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        if (touchListener != null) {
            touchListener.onTouch(this, evt);
        }
        final boolean res = super.onTouchEvent(evt);
        // Scrollable text keeps the parent from intercepting until an edge sets scrollHandled;
        // text that cannot scroll always lets the parent intercept.
        if (isScrollable()) {
            if (!scrollHandled) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return res;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return res;
    }
}

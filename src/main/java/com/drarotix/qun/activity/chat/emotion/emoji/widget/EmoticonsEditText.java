package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input that runs its emoticon filters over changed text (turning face names into pictures),
 * and tells of the back key, of size changes and of touches.
 */
public class EmoticonsEditText extends EditText {

    private List<EmoticonFilter> filters;
    private OnBackKeyClickListener onBackKeyClickListener;
    private OnSizeChangedListener onSizeChangedListener;
    private OnMyOnTouchListener onMyOnTouchListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    public void removedEmoticonFilter(EmoticonFilter filter) {
        if (filters != null) {
            filters.remove(filter);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor before the field is set.
        if (filters != null) {
            for (EmoticonFilter filter : filters) {
                filter.filter(this, text, start);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged();
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onBackKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onMyOnTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            onMyOnTouchListener.onTouchDown();
        }
        return super.onTouchEvent(event);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        onBackKeyClickListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    public void setOnMyOnTouchListener(OnMyOnTouchListener listener) {
        onMyOnTouchListener = listener;
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public interface OnMyOnTouchListener {
        void onTouchDown();
    }
}

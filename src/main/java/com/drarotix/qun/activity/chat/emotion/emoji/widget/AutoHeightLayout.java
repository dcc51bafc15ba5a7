package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

/**
 * Base of the chat keyboards: follows the soft keyboard (onSoftPop / onSoftClose, its height for
 * the panels below the input) and keeps the height that the layout may take.
 */
public abstract class AutoHeightLayout extends SoftKeyboardSizeWatchLayout {

    protected int mSoftKeyboardHeight = -1;
    protected boolean mIsSoftKeyboardPop;
    /** The height the layout measures itself to; 0 leaves it to the parent. */
    protected int mMaxParentHeight;
    private int mMaxParentHeightOld;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addKeyboardListener(new SoftKeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                onSoftPop(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden() {
                onSoftClose();
            }
        });
    }

    /** Resize the window for the keyboard (true) or pan it (false). */
    public static void setWindowSoftMode(Activity activity, boolean resize) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(resize
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public static void setWindowSoftModeNothing(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxParentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateMaxParentHeight(int maxParentHeight) {
        if (mMaxParentHeight != maxParentHeight) {
            mMaxParentHeight = maxParentHeight;
            requestLayout();
        }
    }

    public int getmMaxParentHeightOld() {
        return mMaxParentHeightOld;
    }

    public void setmMaxParentHeightOld(int maxParentHeightOld) {
        mMaxParentHeightOld = maxParentHeightOld;
        updateMaxParentHeight(maxParentHeightOld);
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    /** The soft keyboard came up; a new height goes to onSoftKeyboardHeightChanged. */
    public void onSoftPop(int height) {
        mIsSoftKeyboardPop = true;
        if (height > 0 && height != mSoftKeyboardHeight) {
            mSoftKeyboardHeight = height;
            onSoftKeyboardHeightChanged(height);
        }
    }

    public void onSoftClose() {
        mIsSoftKeyboardPop = false;
    }

    public abstract void onSoftKeyboardHeightChanged(int height);
}

/*
 * Derives the soft keyboard height from the window's visible display frame on every global layout
 * pass and tells registered listeners when it changes. The first pass only records a baseline;
 * after that, listeners fire only when the computed height differs from the previous pass. The
 * height is fullHeight minus the visible bottom: a positive value means shown and any other value
 * means hidden. The nested interfaces are resize callbacks for keyboards built on this layout.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    private List<SoftKeyboardStateListener> keyboardListeners;
    /**
     * -1 means no layout pass has been measured yet.
     */
    private int prevKeyboardHeight = -1;
    private int keyboardHeight = -1;
    protected int fullHeight = 0;
    protected boolean keyboardVisible = false;
    /**
     * Cast to Activity inside the layout listener, so the constructor's context must be an
     * Activity.
     */
    private Context hostActivity;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostActivity = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ((Activity) hostActivity).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // the first visible bottom seen is taken as the height without keyboard
                if (fullHeight == 0) {
                    fullHeight = r.bottom;
                }
                // Example: fullHeight 1920 and r.bottom 1100 give 820, which sends
                // onKeyboardShown(820). A later bottom of 1920 gives 0, which sends
                // onKeyboardHidden. A change from 820 to 900 sends onKeyboardShown(900) again. A
                // negative result counts as hidden.
                keyboardHeight = fullHeight - r.bottom;
                // The first pass only sets prevKeyboardHeight, so listeners are not told about the
                // starting state.
                if (prevKeyboardHeight != -1) {
                    if (keyboardHeight != prevKeyboardHeight) {
                        if (keyboardHeight > 0) {
                            keyboardVisible = true;
                            if (keyboardListeners != null) {
                                for (SoftKeyboardStateListener listener : keyboardListeners) {
                                    listener.onKeyboardShown(keyboardHeight);
                                }
                            }
                        } else {
                            keyboardVisible = false;
                            if (keyboardListeners != null) {
                                for (SoftKeyboardStateListener listener : keyboardListeners) {
                                    listener.onKeyboardHidden();
                                }
                            }
                        }
                    }
                }
                prevKeyboardHeight = keyboardHeight;
            }
        });
    }

    /**
     * This is false until a change is seen, and then reflects the last change.
     */
    public boolean isKeyboardShowing() {
        return keyboardVisible;
    }

    public void addKeyboardListener(SoftKeyboardStateListener listener) {
        if (keyboardListeners == null) {
            keyboardListeners = new ArrayList<SoftKeyboardStateListener>();
        }
        keyboardListeners.add(listener);
    }

    public interface SoftKeyboardStateListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /** Told by the keyboards built on this layout when the soft keyboard pops up or closes. */
    public interface OnResizeListener {
        void onSoftPop(int height);

        void onSoftClose();
    }

    /** Also told whether the close was of the soft keyboard alone (true) or left a panel open. */
    public interface OnResizeFuncListener extends OnResizeListener {
        void onSoftClose(boolean fromKeyboard);
    }

    /** For a landscape input that places itself by the keyboard's height and the bars around it. */
    public interface OnResizeListenerDelegate {
        void onSoftClose();

        void onSoftPop(int height, int topMarginNeedAddHeight, int bottomHeight);
    }
}

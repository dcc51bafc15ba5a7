/*
 * Keeps a set of extension panels, each stored under an int key, inside one vertical layout whose
 * height is set from a stored value. showFunc makes the keyed panel visible, hides the others and
 * records the key. It then calls setVisibility(true), which sizes the layout to funcHeight and
 * notifies visibility listeners, then the keyboard listeners, then the single delegate.
 * toggleFuncView sits on top of showFunc: when the same key is toggled again it opens or closes
 * the soft keyboard instead of switching panels. updateHeight must run before a panel is shown, or
 * the layout opens at zero height.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App布局，扩展功能使用的Layout
 */
public class FuncLayout extends LinearLayout {

    /**
     * Holds the same value as the no-panel sentinel that the methods below compare currentFuncKey
     * against.
     */
    public final int invalidKey = Integer.MIN_VALUE;

    /**
     * Panels by key. They are walked with keyAt because the keys may be sparse, such as -2 and 5.
     */
    private final SparseArray<View> funcViews = new SparseArray<>();
    private List<VisibilityListener> visibilityListeners;
    private List<OnFuncKeyBoardListener> keyBoardListeners;
    private OnFuncKeyBoardListener keyBoardListenerDelegate;
    /** Set for one visibility change that the OnFuncKeyBoardListeners are not told of. */
    private boolean ignoreFuncListener;
    private OnFuncChangeListener funcChangeListener;
    /**
     * Integer.MIN_VALUE means no panel is selected. hideAllFuncView, changeToTextKey and isOnlyShowSoftKeyboard
     * all rely on it, so no real panel key should use this value.
     */
    private int currentFuncKey = Integer.MIN_VALUE;
    /**
     * This starts at 0, so showing the layout before updateHeight gives a panel of zero height.
     */
    protected int funcHeight = 0;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The first view added for a key wins: a second add with the same key is ignored, not
     * replaced. Each panel starts hidden and fills the layout.
     */
    public void addFuncView(int key, View funcView) {
        if (funcViews.get(key) == null) {
            funcViews.put(key, funcView);
            addView(funcView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            funcView.setVisibility(GONE);
        }
    }

    public void hideAllFuncView() {
        for (int j = 0; j < funcViews.size(); ++j) {
            int i = funcViews.keyAt(j);
            funcViews.get(i).setVisibility(GONE);
        }
        currentFuncKey = Integer.MIN_VALUE;
        // This runs even when the layout is already hidden, so listeners can get repeated hide
        // notices.
        setVisibility(false);
    }

    /**
     * When the key is already current and is -2, everything is hidden. For any other current key
     * the panel stays and only the keyboard changes: showKeyboard true closes it and false opens
     * it on editTextToFocus. For example, with panel 1 current, toggle(1, false, et) opens the
     * keyboard, and toggle(2, true, et) closes the keyboard and shows panel 2. The context must be
     * an Activity or the casts fail.
     */
    public void toggleFuncView(int key, boolean showKeyboard, EditText editTextToFocus) {
        if (getCurrentFuncKey() == key) {
            if (key == -2) {
                hideAllFuncView();
            } else {
                if (showKeyboard) {
                    // In full screen the keyboard is closed through the edit text's view rather
                    // than the context.
                    if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
                        EmoticonsKeyboardUtils.closeSoftKeyboard((View) editTextToFocus);
                    } else {
                        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
                    }
                } else {
                    EmoticonsKeyboardUtils.openSoftKeyboard(editTextToFocus);
                }
            }
        } else {
            if (showKeyboard) {
                if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
                    EmoticonsKeyboardUtils.closeSoftKeyboard((View) editTextToFocus);
                } else {
                    EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
                }
            }
            showFunc(key);
        }
    }

    /**
     * An unknown key changes nothing and notifies no one.
     */
    public void showFunc(int key) {
        final View targetView = funcViews.get(key);
        if (targetView != null) {
            for (int j = 0; j < funcViews.size(); ++j) {
                int i = funcViews.keyAt(j);
                if (i == key) {
                    funcViews.get(i).setVisibility(VISIBLE);
                } else {
                    funcViews.get(i).setVisibility(GONE);
                }
            }
            currentFuncKey = key;
            setVisibility(true);
            if (funcChangeListener != null) {
                // This runs after the layout is shown, so the listener sees the new key and the
                // open layout.
                funcChangeListener.onFuncChange(currentFuncKey);
            }
        }
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    /**
     * Clears only the key. Panel and layout visibility stay as they are, so a panel may still be
     * on screen while isOnlyShowSoftKeyboard() returns true.
     */
    public void changeToTextKey() {
        currentFuncKey = Integer.MIN_VALUE;
    }

    public void updateHeight(int height) {
        funcHeight = height;
    }

    /**
     * The layout params are cast to LinearLayout.LayoutParams, so this view must sit in a
     * LinearLayout and already have params. Notification order is visibility listeners, then
     * keyboard listeners, then the delegate. setLayoutParams at the end applies the new height.
     */
    public void setVisibility(boolean show) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (show) {
            setVisibility(VISIBLE);
            layoutParams.height = funcHeight;
            if (visibilityListeners != null) {
                for (VisibilityListener listener : visibilityListeners) {
                    listener.onFuncShown(funcHeight);
                }
            }
            notifyKeyBoardListeners(true);
        } else {
            setVisibility(GONE);
            layoutParams.height = 0;
            if (visibilityListeners != null) {
                for (VisibilityListener listener : visibilityListeners) {
                    listener.onFuncHidden();
                }
            }
            notifyKeyBoardListeners(false);
        }
        setLayoutParams(layoutParams);
    }

    public boolean isOnlyShowSoftKeyboard() {
        return currentFuncKey == Integer.MIN_VALUE;
    }

    public void addVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    /**
     * A set ignore flag swallows exactly one notification, for both the list and the delegate, and
     * then clears itself. Visibility listeners are still told.
     */
    private void notifyKeyBoardListeners(boolean pop) {
        if (ignoreFuncListener) {
            ignoreFuncListener = false;
            return;
        }
        if (keyBoardListeners != null) {
            for (OnFuncKeyBoardListener listener : keyBoardListeners) {
                if (pop) {
                    listener.onFuncPop();
                } else {
                    listener.onFuncClose();
                }
            }
        }
        if (keyBoardListenerDelegate != null) {
            if (pop) {
                keyBoardListenerDelegate.onFuncPop();
            } else {
                keyBoardListenerDelegate.onFuncClose();
            }
        }
    }

    /**
     * Set to true just before a setVisibility call to hide that one change from keyboard
     * listeners. The flag stays set until the next setVisibility call consumes it.
     */
    public void markIgnoreFuncListener(boolean ignore) {
        ignoreFuncListener = ignore;
    }

    /**
     * The list is created even when the listener is null, and the null itself is not stored.
     */
    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        if (keyBoardListeners == null) {
            keyBoardListeners = new ArrayList<>();
        }
        if (listener != null) { // a chat whose screen gives it none (a replay's) keeps none
            keyBoardListeners.add(listener);
        }
    }

    /**
     * The delegate is replaced, not appended, so only the last one set is told.
     */
    public void addOnKeyBoardListenerDelagate(OnFuncKeyBoardListener listener) {
        keyBoardListenerDelegate = listener;
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        funcChangeListener = listener;
    }

    public interface VisibilityListener {
        void onFuncShown(int height);

        void onFuncHidden();
    }

    public interface OnFuncKeyBoardListener {
        void onFuncPop();

        void onFuncClose();
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

}

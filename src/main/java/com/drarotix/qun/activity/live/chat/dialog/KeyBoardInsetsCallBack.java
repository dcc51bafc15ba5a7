/*
 * Forwards IME inset animation phases to a KeyBoardListener. onStart reports the bottom distance
 * between the animation's upper and lower bounds and then defers to the parent class. onProgress
 * reports each frame's keyboard offset with system bars removed, and onEnd signals completion. The
 * listener is called without a null check, so it must be non-null.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Turns IME inset animation callbacks into keyboard offsets for the keyBoardListener given at
 * construction.
 */
public class KeyBoardInsetsCallBack extends RootViewDeferringInsetsCallback {

    public static final int imeType = WindowInsetsCompat.Type.ime();
    public static final int systemBarsType = WindowInsetsCompat.Type.systemBars();

    private KeyBoardListener keyBoardListener;

    public KeyBoardInsetsCallBack(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        // 结束动画
        keyBoardListener.onAnimationEnd();
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List runningAnimations) {
        // 动画中
        Insets keyBoardInsets = Insets.subtract(insets.getInsets(imeType), insets.getInsets(systemBarsType));
        keyBoardInsets = Insets.max(keyBoardInsets, Insets.NONE);
        // 键盘需要的停靠在可视窗口内容的底部的距离
        keyBoardListener.onKeyboardProgress(keyBoardInsets.left - keyBoardInsets.right, keyBoardInsets.top - keyBoardInsets.bottom);
        // Insets are returned as received, so none are consumed here.
        return insets;
    }

    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        // 开始动画
        Insets start = bounds.getUpperBound();
        Insets end = bounds.getLowerBound();
        // The upper bound's bottom minus the lower bound's bottom gives the keyboard's full travel
        // for this animation.
        int initVal = start.bottom - end.bottom;
        keyBoardListener.onAnimationStart(initVal);
        return super.onStart(animation, bounds);
    }
}

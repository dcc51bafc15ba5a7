/*
 * Receives the keyboard animation's starting value, its per-frame offsets and its end, as reported
 * by KeyBoardInsetsCallBack.
 */
package com.drarotix.qun.activity.live.chat.dialog;

public interface KeyBoardListener {

    void onAnimationStart(int initVal);

    void onKeyboardProgress(int translationY, int bottom);

    void onAnimationEnd();
}

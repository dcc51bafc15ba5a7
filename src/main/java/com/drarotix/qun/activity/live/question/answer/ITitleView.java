/*
 * Callbacks a timed answer screen receives: changes to the title text, and the remaining time in
 * milliseconds.
 */
package com.drarotix.qun.activity.live.question.answer;

//作答标题控件
public interface ITitleView {
    void onTitleChanged(String text);

    //倒计时
    void onCountdown(long remainMs);
}

/*
 * Callback that draws an emoji, named by a string, over the start to end range of a spannable.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.interfaces;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情显示监听器
 */

public interface EmojiDisplayListener {

    void onEmojiDisplay(final Context context, final Spannable spannable, final String emoji, final int emojiSize, final int start, final int end);
}

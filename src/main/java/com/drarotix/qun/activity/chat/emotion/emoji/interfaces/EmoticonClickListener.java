/*
 * Callback for a tap on an emoticon cell or on a delete button.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.interfaces;

/**
 * 表情点击事件监听
 */

public interface EmoticonClickListener<T> {

    void onEmoticonClick(T o, int position, boolean isDelBtn);

}

/*
 * Callback that fills an EmoticonsAdapter view holder from a model or a delete button.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.interfaces;

import com.drarotix.qun.activity.chat.emotion.emoji.adpater.EmoticonsAdapter;

/**
 * 表情显示监听器
 */

public interface EmoticonDisplayListener<T> {
    void onBindView(EmoticonsAdapter.ViewHolder viewHolder, T model, boolean isDelBtn);
}

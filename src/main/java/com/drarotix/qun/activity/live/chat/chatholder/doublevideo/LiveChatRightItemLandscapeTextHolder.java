/*
 * Adds no behaviour: the constructor hands context and item view to
 * LiveChatItemLandscapeTextHolder, so all binding comes from that parent.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

/**
 * 普通消息（视频直播聊天列表右边条目horizontal phone）
 *
 */
public final class LiveChatRightItemLandscapeTextHolder extends LiveChatItemLandscapeTextHolder {

    public LiveChatRightItemLandscapeTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

}

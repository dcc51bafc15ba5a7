/*
 * Adds no behaviour: the constructor hands context and item view to
 * LiveChatItemLandscapeFileHolder, so all binding comes from that parent.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

/**
 * 共享本地文件（视频直播聊天列表右边条目horizontal phone）
 */
public final class LiveChatRightItemLandscapeFileHolder extends LiveChatItemLandscapeFileHolder {

    public LiveChatRightItemLandscapeFileHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

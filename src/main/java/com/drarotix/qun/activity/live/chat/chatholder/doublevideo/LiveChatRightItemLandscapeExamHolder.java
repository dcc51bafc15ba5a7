/*
 * Adds no behaviour: the constructor hands context and item view to
 * LiveChatItemLandscapeExamHolder, so all binding comes from that parent.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

/**
 * 个人测验（视频直播聊天列表右边条目horizontal phone）
 */
public final class LiveChatRightItemLandscapeExamHolder extends LiveChatItemLandscapeExamHolder {

    public LiveChatRightItemLandscapeExamHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

/*
 * A landscape chat holder with no behavior of its own; it relies entirely on the base class
 * binding.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

/**
 * 底部空部分
 */
public final class LiveChatItemLandscapeBottomLineHolder extends LiveChatItemLandscapeBaseHolder {

    public LiveChatItemLandscapeBottomLineHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

/*
 * Left-side landscape file message holder; text building and click handling all come from
 * LiveChatItemLandscapeFileHolder.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

public final class LiveChatLeftItemLandscapeFileHolder extends LiveChatItemLandscapeFileHolder {
    public LiveChatLeftItemLandscapeFileHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

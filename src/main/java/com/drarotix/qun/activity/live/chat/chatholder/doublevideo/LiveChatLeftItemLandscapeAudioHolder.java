/*
 * Left-side landscape audio message holder; all binding comes from
 * LiveChatItemLandscapeAudioBaseHolder.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

public final class LiveChatLeftItemLandscapeAudioHolder extends LiveChatItemLandscapeAudioBaseHolder {
    public LiveChatLeftItemLandscapeAudioHolder(Context context, View itemView) {
        super(context, itemView);
    }

}

/*
 * Left-side file message holder that adds nothing to LiveChatItemFileBaseHolder; all binding and
 * click handling come from that class.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

public final class LiveChatLeftItemFileHolder extends LiveChatItemFileBaseHolder {

    public LiveChatLeftItemFileHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

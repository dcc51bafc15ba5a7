/*
 * Chat row holder that adds nothing to LiveChatItemBaseHolder, so it inherits all view lookup and
 * binding unchanged.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

public final class LiveChatItemEmptyBaseHolder extends LiveChatItemBaseHolder {


    public LiveChatItemEmptyBaseHolder(Context context, View itemView) {
        super(context,itemView);
    }
}

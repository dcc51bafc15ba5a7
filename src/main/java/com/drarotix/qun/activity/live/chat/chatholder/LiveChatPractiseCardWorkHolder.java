/*
 * Adds no behavior to LiveChatPractiseCardHolder; it is a separate final type with only a
 * forwarding constructor.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

public final class LiveChatPractiseCardWorkHolder extends LiveChatPractiseCardHolder {

    public LiveChatPractiseCardWorkHolder(Context context, View itemView) {
        super(context, itemView);
    }
}

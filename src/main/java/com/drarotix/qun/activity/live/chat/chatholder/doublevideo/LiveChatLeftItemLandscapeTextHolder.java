package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

public final class LiveChatLeftItemLandscapeTextHolder extends LiveChatItemLandscapeTextHolder {
    public LiveChatLeftItemLandscapeTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void bindView() {
        // Only delegates, so the rendered line is built entirely by
        // LiveChatItemLandscapeTextHolder.
        super.bindView();
    }
}

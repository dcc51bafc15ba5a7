/*
 * Left-side landscape exam message holder whose bindView only delegates, so its rendering comes
 * entirely from LiveChatItemLandscapeExamHolder.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

public final class LiveChatLeftItemLandscapeExamHolder extends LiveChatItemLandscapeExamHolder {

    public LiveChatLeftItemLandscapeExamHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void bindView() {
        super.bindView();
    }
}

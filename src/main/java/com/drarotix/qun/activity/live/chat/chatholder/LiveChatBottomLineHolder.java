/*
 * Chat row holder that overrides bindItem and initViews with empty bodies. No base binding runs
 * and no child views are looked up. The base constructor still calls initViews, which reaches this
 * empty override.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.live.model.ChatBaseData;

final public  class LiveChatBottomLineHolder extends LiveChatItemBaseHolder {

    public LiveChatBottomLineHolder(Context context, View itemView) {
        super(context,itemView);
    }

    @Override
    public void bindItem(ChatBaseData data,
                                ChatBaseData previousData) {

    }

    @Override
    public void initViews() {


    }
}

/*
 * Shows a system line saying that a chat message was recalled; the text is chosen from the sender
 * and the color from the activity's orientation.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;

public final class LiveChatItemLandscapeSystemRecallMsgHolder extends LiveChatItemLandscapeBaseHolder {


    public LiveChatItemLandscapeSystemRecallMsgHolder(Context context, View v) {
        super(context, v);
    }

    @Override
    protected void bindView() {
        super.bindView();
        String content = chatData.content;
        // Type 5 from the logged-in user shows the own-recall string. Any other message with a
        // sender shows the sender's display name followed by the who-recalled string, and with no
        // sender the stored content is shown.
        if (chatData.type == 5 && chatData.sender != null && chatData.sender.uid == AppUtils.getLoginUid()) {
            content = context.getResources().getString(R.string.recall_a_msg);

        } else if (chatData.sender != null) {
            content = DisplayNameUtil.getDisplayName(chatData.sender.remark, chatData.sender.nickname, chatData.sender.nick, chatData.sender.account);
            content += context.getResources().getString(R.string.who_recall_a_msg);
        }
        boolean isLand = false;
        // Only a BaseActivity context can switch to the landscape color.
        if (context instanceof BaseActivity) {
            isLand = ((BaseActivity) context).isLandScape();
        }
        if (contentText != null) {
            if (isLand) {
                contentText.setTextColor(ContextCompat.getColor(context, R.color.black_999999));

            } else {
                contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        contentText.setText(content);

    }

}

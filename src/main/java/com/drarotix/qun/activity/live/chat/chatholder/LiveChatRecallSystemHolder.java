/*
 * Shows a recall notice: an optional send-time line and a sentence saying who withdrew a message.
 * It overrides bindItem and initViews without calling super, so none of the base class's binding
 * or view lookup runs for this holder. The time line uses the same visibility rules as the other
 * system holders.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.TimeUtil;

public final class LiveChatRecallSystemHolder extends LiveChatItemBaseHolder {

    protected View tipView;
    public TextView sendTimeText;
    public TextView contentText;

    public LiveChatRecallSystemHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        tipView = itemView.findViewById(R.id.in_history_msg_tip);
        sendTimeText = itemView.findViewById(R.id.msg_show_sendtime);
        contentText = itemView.findViewById(R.id.msg_show_text);
    }

    @Override
    public void bindItem(ChatBaseData baseChatData, ChatBaseData previousChatData) {
        String timeText = TimeUtil.formatSendTime(baseChatData.sendSecond);
        // A result of one space is treated as no time, and the line is hidden. Otherwise the line
        // is still hidden while the source is visible or recording.
        if (!" ".equals(timeText)) {
            if (dataSource != null && (dataSource.isVisible() || dataSource.isRecording())) {
                sendTimeText.setVisibility(View.GONE);
            } else {
                sendTimeText.setText(timeText);
                sendTimeText.setVisibility(View.VISIBLE);
            }
        } else {
            sendTimeText.setVisibility(View.GONE);
        }

        String content = baseChatData.content;
        // Type 5 sent by the logged-in user gives the self-recall text. Any other message with a
        // sender, including type 5 from someone else, gives that sender's name followed by the
        // recall text. With no sender, the raw content is kept.
        if (baseChatData.type == 5 && baseChatData.sender != null && baseChatData.sender.uid == AppUtils.getLoginUid()) {
            content = sendTimeText.getContext().getResources().getString(R.string.recall_a_msg);
        } else if (baseChatData.sender != null) {
            String recallText = sendTimeText.getContext().getResources().getString(R.string.who_recall_a_msg);
            // All four name fields are passed, from remark to account, and the result is placed in
            // front of the localized recall suffix.
            String name = DisplayNameUtil.getDisplayName(baseChatData.sender.remark, baseChatData.sender.nickname, baseChatData.sender.nick, baseChatData.sender.account);
            content = name + recallText;
        }

        contentText.setText(content);

    }
}

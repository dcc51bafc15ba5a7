/*
 * Shows a reward system notice: a send-time line handled the same way as in the recall holder,
 * then the item's HTML system message turned into a Spannable with clickable links by
 * TextUtil.buildSpannable. initViews computes two paddings once, and every bind passes them to the
 * formatter through the options object. Like the recall holder, it overrides bindItem without
 * calling super.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatRewardData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

public final class LiveChatRewardSystemHolder extends LiveChatItemBaseHolder {
    protected View tipView;
    public TextView sendTimeText;
    public TextView contentText;
    /**
     * Pixel values of 15dp and 13dp, computed once in initViews and carried to the formatter in
     * the chatRole and chatType option fields.
     */
    private int leftPadding;
    private int topPadding;

    public LiveChatRewardSystemHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        tipView = itemView.findViewById(R.id.in_history_msg_tip);
        sendTimeText = itemView.findViewById(R.id.msg_show_sendtime);
        contentText = itemView.findViewById(R.id.gtv_content);
        leftPadding = DensityUtil.dpToPx(itemView.getContext(), 15);
        topPadding = DensityUtil.dpToPx(itemView.getContext(), 13);
    }

    @Override
    public void bindItem(ChatBaseData baseChatData, ChatBaseData previousChatData) {
        String timeText = TimeUtil.formatSendTime(baseChatData.sendSecond);
        // A single-space time string means there is no time to show, so the line is hidden.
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

        // The format map is created lazily on the data item and kept there, so it lasts across
        // binds.
        if (baseChatData.formatMap == null) {
            baseChatData.formatMap = new ArrayMap<>();
        }

        // The formatter gets plain, non-ellipsized text together with the chat item and both
        // paddings.
        final LiveChatFormatOptions options = new LiveChatFormatOptions();
        options.context = context;
        options.isSpanned = false;
        options.isEllipsized = false;
        options.chatData = baseChatData;
        options.chatRole = leftPadding;
        options.chatType = topPadding;

        SimpleArrayMap<String, String> formatMap = baseChatData.formatMap;
        // Each bind writes the same key again, so rebinding overwrites the entry instead of
        // growing the map. The casts require a ChatRewardData and throw ClassCastException for any
        // other type.
        formatMap.put("\uD83C\uDF1F", ((ChatRewardData) baseChatData).formatSystemMessage);
        options.text = Html.fromHtml(((ChatRewardData) baseChatData).formatSystemMessage, null, null);

        SpannableString spannableString = TextUtil.buildSpannable(options);
        // Without this movement method, clickable spans in the built text would not respond to
        // taps.
        contentText.setMovementMethod(ClickableMovementMethod.getInstance());
        contentText.setText(spannableString);

    }
}

/*
 * Renders a plain text chat message in the landscape double-video chat list as one styled line.
 * bindView records the sender's identity and name in chatData.formatMap and builds HTML text from
 * the optional online marker, the name marker, the message content and an optional trailing
 * marker. It hands both to TextUtil.buildSpannable through LiveChatFormatOptions. Text color
 * follows the hosting activity's orientation, and the bubble background follows the sender's role.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.model.SignalParam;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

public class LiveChatItemLandscapeTextHolder extends LiveChatItemLandscapeBaseHolder {

    /**
     * Bubble behind the text; unlike the file holder, no click listener is attached to it.
     */
    private final FrameLayout contentBg;
    private final int horizontalPadding, verticalPadding;

    /** 讲师 */
    private final String tutorLabel;
    /** 助教 */
    private final String assistantLabel;
    /** 班主任 */
    private final String headTeacherLabel;

    public LiveChatItemLandscapeTextHolder(Context context, View itemView) {
        super(context, itemView);
        tutorLabel = context.getString(R.string.str_tutor2);
        assistantLabel = context.getString(R.string.assistant);
        headTeacherLabel = context.getString(R.string.head_teacher);
        contentBg = itemView.findViewById(R.id.fl_content_bg);
        horizontalPadding = DensityUtil.dip2px(itemView.getContext(),15);
        // 15dp and 13dp in pixels, computed once and passed on every bind through options.chatRole
        // and options.chatType.
        verticalPadding = DensityUtil.dip2px(itemView.getContext(),13);
    }

    @Override
    protected void bindListeners() {
        // Only long clicks on the text are handled, by this holder.
        contentText.setOnLongClickListener(this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Created once and kept on the message, so each bind overwrites the same keys.
        if (chatData.formatMap == null) {
            chatData.formatMap = new ArrayMap<>();
        }
        boolean isLand = false;
        if (context instanceof BaseActivity) {
            isLand = ((BaseActivity) context).isLandScape();
        }
        if (contentText != null) {
            // In landscape the text is black_31 for every role; otherwise it is white.
            if (isLand) {
                if (isHeadTeacher()) {
                    contentText.setTextColor(ContextCompat.getColor(context, R.color.black_31));

                } else {
                    contentText.setTextColor(ContextCompat.getColor(context, R.color.black_31));

                }
            } else {
                contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        LiveChatFormatOptions options = new LiveChatFormatOptions();
        options.context = context;
        options.isSpanned = true;
        options.isEllipsized = true;
        options.chatData = chatData;
        options.chatRole = horizontalPadding;
        options.chatType = verticalPadding;

        String identity;
        // Role checks run in the order teacher, head teacher, assistant, so a sender matching
        // several gets the first; the name branches below follow the same order.
        if (isTeacher()) {
            identity = "teacher";
        } else if (isHeadTeacher()) {
            identity = "headteacher";
        } else if (isAssistant()) {
            identity = "assistant";
        } else {
            identity = "student";
        }
        chatData.formatMap.put("identity", identity);
        if (isTeacher() || isAssistant() || isHeadTeacher()) {
            String name;
            if (isTeacher()) {
                name = SignalParam.leftBracket + tutorLabel + SignalParam.rightBracket;
            } else if (isHeadTeacher()) {
                name = SignalParam.leftBracket + headTeacherLabel + SignalParam.rightBracket;
            } else {
                name = SignalParam.leftBracket + assistantLabel + SignalParam.rightBracket;
            }
            name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + name + SignalParam.colon;
            // Type 8 messages show no name: the marker entry is stored as an empty string, so the
            // line starts with the content.
            if (chatData.type == 8) {
                name = "";
            }
            chatData.formatMap.put("\u263e", name);
            // 申请上台
            String onlineIconStr = "";
            // The marker needs a landscape data source, a sender other than
            // OnlineData.getCurrentGidFor, and a sender that InteractApplySupplier lists as
            // applied for the current recording flag.
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor() != chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(), chatData.sender.uid)) {
                // 已经在上台列表中
                String location = itemView.getContext().getString(R.string.online);
                chatData.formatMap.put("\u24b6", location);
                onlineIconStr = "\u24b6" + " ";
            }
            String content = onlineIconStr + "\u263e" + chatData.content;
            // The trailing marker is appended only when commitedState is 2.
            options.text = Html.fromHtml(chatData.commitedState == 2 ? content + "\u2600" : content, null, null);
            SpannableString spanned = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spanned);
        } else {
            // Students get name and colon without a role label, but unlike the photo holder they
            // can still get the online marker.
            String name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + SignalParam.colon;
            if (chatData.type == 8) {
                name = "";
            }
            chatData.formatMap.put("\u263e", name);
            // 申请上台
            String onlineIconStr = "";
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor() != chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(), chatData.sender.uid)) {
                // 已经在上台列表中
                String location = itemView.getContext().getString(R.string.online);
                chatData.formatMap.put("\u24b6", location);
                onlineIconStr = "\u24b6" + " ";
            }
            String content = onlineIconStr + "\u263e" + chatData.content;
            options.text = Html.fromHtml(chatData.commitedState == 2 ? content + "\u2600" : content, null, null);
            SpannableString spanned = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spanned);
        }

        // Teacher and head teacher share a solid color in landscape and the yellow gradient
        // otherwise; the assistant and student backgrounds ignore orientation.
        if (isTeacher() || isHeadTeacher()) {
            if (isLand) {
                contentBg.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_cee7f4));
            } else {
                contentBg.setBackground(ContextCompat.getDrawable(context, R.drawable.live_chat_gradient_yellow));
            }
        } else if (isAssistant()) {
            contentBg.setBackground(ContextCompat.getDrawable(context, R.drawable.live_chat_gradient_green));
        } else {
            contentBg.setBackground(ContextCompat.getDrawable(context, R.drawable.live_chat_landscape_bg_student));
        }
    }

}

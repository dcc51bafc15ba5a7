/*
 * Renders a file-attachment chat message in the landscape double-video chat list as one clickable
 * line: an optional online marker, the sender's name with a role label, a marker, and the escaped
 * and possibly shortened file name. bindView fills chatData.formatMap with the identity and name
 * entries, builds HTML text containing the same marker strings used as formatMap keys, and hands
 * both to TextUtil.buildSpannable through LiveChatFormatOptions. Text color and the bubble
 * background depend on the activity's orientation and on the sender's role. Clicking the bubble
 * forwards the current chatData to the inherited fileListener.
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
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

public class LiveChatItemLandscapeFileHolder extends LiveChatItemLandscapeBaseHolder implements View.OnClickListener {

    /**
     * Bubble behind the text; its background is picked from the sender's role on each bind, and it
     * is the only view whose clicks reach onClick.
     */
    private final FrameLayout contentBg;
    /**
     * 15dp and 13dp converted to pixels once per holder, then passed on every bind through
     * options.chatRole and options.chatType.
     */
    private final int horizontalPadding, verticalPadding;

    /** 讲师 */
    private final String tutorLabel;
    /** 助教 */
    private final String assistantLabel;
    /** 班主任 */
    private final String headTeacherLabel;

    /**
     * The three role labels and the paddings are resolved once here, so each bind only
     * concatenates strings; the bubble's click listener is also wired here rather than in
     * bindView.
     */
    public LiveChatItemLandscapeFileHolder(Context context, View itemView) {
        super(context, itemView);
        tutorLabel = context.getString(R.string.str_tutor2);
        assistantLabel = context.getString(R.string.assistant);
        headTeacherLabel = context.getString(R.string.head_teacher);
        contentBg = itemView.findViewById(R.id.fl_content_bg);
        horizontalPadding = DensityUtil.dip2px(itemView.getContext(),15);
        verticalPadding = DensityUtil.dip2px(itemView.getContext(),13);
        contentBg.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Only attachment messages are rendered; for any other chatData the view keeps what
        // super.bindView left.
        if (chatData instanceof ChatAttachmentData) {
            // formatMap is created once and kept on the message, so each put below overwrites the
            // value from an earlier bind of the same message.
            if (chatData.formatMap == null) {
                chatData.formatMap = new ArrayMap<>();
            }

            // Orientation comes from the hosting BaseActivity; any other context is treated as not
            // landscape.
            boolean isLand = false;
            if (context instanceof BaseActivity) {
                isLand = ((BaseActivity) context).isLandScape();
            }
            if (contentText != null) {
                if (isLand) {
                    contentText.setTextColor(ContextCompat.getColor(context, R.color.black_31));

                } else {
                    contentText.setTextColor(ContextCompat.getColor(context, R.color.blue_53a6ff));
                }
            }

            ChatAttachmentData data = (ChatAttachmentData) chatData;
            LiveChatFormatOptions options = new LiveChatFormatOptions();
            options.context = context;
            options.isSpanned = true;
            options.isEllipsized = true;
            options.fileClickListener = fileListener;
            options.chatData = chatData;
            options.chatRole = horizontalPadding;
            options.chatType = verticalPadding;

            String identity;
            // Role checks run in a fixed order (teacher, head teacher, assistant), so a sender
            // matching several gets the first identity; the name branches below use the same
            // order.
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
            String name;
            if (isTeacher()) {
                // name[讲师]:
                name = SignalParam.leftBracket + tutorLabel + SignalParam.rightBracket;
                // The result reads as display name, bracketed label, colon; the display name is
                // built from nickname and account, with null passed for the other two inputs.
                name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + name + SignalParam.colon;
            } else if (isHeadTeacher()) {
                // name[班主任]:
                name = SignalParam.leftBracket + headTeacherLabel + SignalParam.rightBracket;
                name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + name + SignalParam.colon;
            } else if (isAssistant()) {
                // name[助教]:
                name = SignalParam.leftBracket + assistantLabel + SignalParam.rightBracket;
                name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + name + SignalParam.colon;
            } else {
                // name:
                name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + SignalParam.colon;
            }
            // The name is stored under the same marker string that the content text below begins
            // with.
            chatData.formatMap.put("\u263e", name);
            // 申请上台
            String onlineIconStr = "";
            // The online marker needs a landscape data source, a sender different from
            // OnlineData.getCurrentGidFor, and a sender that InteractApplySupplier lists as
            // applied for the current recording flag. Otherwise no marker key is written and the
            // content omits the marker.
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor() != chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(), chatData.sender.uid)) {
                // 已经在上台列表中
                String location = itemView.getContext().getString(R.string.online);
                chatData.formatMap.put("\u24b6", location);
                onlineIconStr = "\u24b6" + " ";
            }
            // The content is the optional marker, the name marker, then a second marker and a
            // space; with no attachment the line ends there.
            String content = onlineIconStr + "\u263e" + "\u27b4" + " ";
            if (data.attachment != null) {
                // format the content
                int bracketLen = SignalParam.leftBracket.length() * 2;
                int moreLen = 1;
                int itemExclude = bracketLen + moreLen; // 除去文件名之外的显示限制
                int contentLimit = SignalParam.maxTitleLength - itemExclude;
                // Shortening happens before escaping, so the limit counts visible characters
                // rather than entity text such as &amp;. contentLimit must be at least the
                // ellipsis length, or substring throws.
                if (T.isNotEmpty(data.attachment.origFilename) && data.attachment.origFilename.length() > contentLimit) {
                    String title = data.attachment.origFilename.substring(0, contentLimit - SignalParam.ellipsis.length())
                            + SignalParam.ellipsis;
                    content += Html.escapeHtml(title);
                } else {
                    content += T.isNotEmpty(data.attachment.origFilename) ? Html.escapeHtml(data.attachment.origFilename) : data.attachment.origFilename;
                }
            }
            // The content goes through the HTML parser, so the file name is escaped before it is
            // appended. A commitedState of 2 appends one more placeholder at the end.
            options.text = Html.fromHtml(chatData.commitedState == 2 ? content + "\u2600" : content, null, null);
            SpannableString spanned = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spanned);

            // Teacher and head teacher share a solid color in landscape and the yellow gradient
            // otherwise; the assistant and student backgrounds do not depend on orientation.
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

    @Override
    public void onClick(View v) {
        // fileListener is inherited and may be unset, in which case the click does nothing.
        if (fileListener != null) {
            fileListener.onFileClick(chatData);
        }
    }
}

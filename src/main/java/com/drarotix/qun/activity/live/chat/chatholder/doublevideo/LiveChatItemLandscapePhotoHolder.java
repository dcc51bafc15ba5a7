/*
 * Base holder for landscape photo messages: bindView writes only the sender line (identity, name
 * with role label and, for staff, an online marker) into chatData.formatMap and the text view, and
 * subclasses draw the picture. applyPhotoSize turns the message's width-by-height string into view
 * dimensions bounded by one size unit, so a subclass applies it to the image's layout params
 * before loading.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.model.SignalParam;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

public class LiveChatItemLandscapePhotoHolder extends LiveChatItemLandscapeBaseHolder {

    private final int horizontalPadding, verticalPadding;

    /** 讲师 */
    private final String tutorLabel;
    /** 助教 */
    private final String assistantLabel;
    /** 班主任 */
    private final String headTeacherLabel;

    public LiveChatItemLandscapePhotoHolder(Context context, View itemView) {
        super(context, itemView);
        tutorLabel = context.getString(R.string.str_tutor2);
        assistantLabel = context.getString(R.string.assistant);
        headTeacherLabel = context.getString(R.string.head_teacher);
        horizontalPadding = DensityUtil.dip2px(itemView.getContext(),15);
        verticalPadding = DensityUtil.dip2px(itemView.getContext(),13);
    }

    @Override
    protected void bindListeners() {
        contentText.setOnLongClickListener(this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Created once and kept on the message; later binds overwrite the same keys.
        if (chatData.formatMap == null) {
            chatData.formatMap = new ArrayMap<>();
        }

        LiveChatFormatOptions options = new LiveChatFormatOptions();
        options.context = context;
        options.isSpanned = true;
        options.isEllipsized = true;
        options.chatData = chatData;
        options.chatRole = horizontalPadding;
        options.chatType = verticalPadding;

        String identity;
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
        // Staff senders get a bracketed role label and may get the online marker; students get
        // name and colon only and never the marker.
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
            chatData.formatMap.put("\u263e", name);

            String onlineIconStr = "";
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor() != chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(), chatData.sender.uid)) {
                // 已经在上台列表中
                String location = itemView.getContext().getString(R.string.online);
                chatData.formatMap.put("\u24b6", location);
                onlineIconStr = "\u24b6" + " ";
            }
            // Unlike the text and file holders, no message body or trailing marker follows the
            // name.
            String content = onlineIconStr + "\u263e";
            options.text = Html.fromHtml(content, null, null);
            SpannableString spanned = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spanned);
        } else {
            String name = DisplayNameUtil.getDisplayName(null, chatData.sender.nickname, null, chatData.sender.account) + SignalParam.colon;
            chatData.formatMap.put("\u263e", name);
            // The student line is just the name marker.
            options.text = Html.fromHtml("\u263e", null, null);
            SpannableString spanned = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spanned);
        }
    }

    protected void applyPhotoSize(ChatPhotoData data, ViewGroup.LayoutParams layoutParams) {
        // Null becomes empty so split can run; an empty string then fails both splits and lands in
        // the square case.
        String wxh = data.getPicWxh();
        if (wxh == null) {
            wxh = "";
        }
        String[] sa = wxh.split("x");

        // Lower-case x is tried first, and upper-case X only when that gave fewer than two parts.
        if (sa.length <= 1) {
            sa = wxh.split("X");
        }

        // The unit is half of dataSource.getRoleType(); when that is zero or negative, a quarter
        // of the screen width is used instead.
        int unit = dataSource.getRoleType() / 2;
        if (unit <= 0) {
            unit = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
        }

        if (sa.length == 2) {
            // Non-numeric parts make parseInt throw NumberFormatException, which is not caught
            // here.
            int w = Integer.parseInt(sa[0]);
            int h = Integer.parseInt(sa[1]);

            if (h > 0 && w > 0) {
                   // 长图 | 竖屏
                if ((h * 5) > (w * 9)) {
                    layoutParams.width = (int) (unit * 0.5555556f);
                    layoutParams.height = unit;
                } else {
                    // Images at least as wide as tall fill the unit width. For example, 400x300
                    // with unit 300 gives a height of 225.
                    layoutParams.width = unit; // 横屏
                    layoutParams.height = (int) (unit / (float) w * (float) h);
                    // Images taller than wide but within 9:5 would exceed the unit, so they are
                    // scaled to the unit height instead. For example, 300x400 with unit 300 first
                    // gives a height of 400, so the width becomes 225 and the height 300.
                    if (layoutParams.height > unit) {
                        layoutParams.width = (int) (unit / (float) h * (float) w);
                        layoutParams.height = unit;
                    }
                }
            } else {
                // 方图
                layoutParams.width = unit;
                // Zero or negative dimensions fall back to a unit square.
                layoutParams.height = unit;
            }
        } else {
            // 方图
            layoutParams.width = unit;
            // Missing or unsplittable size strings also give a unit square.
            layoutParams.height = unit;
        }
    }
}

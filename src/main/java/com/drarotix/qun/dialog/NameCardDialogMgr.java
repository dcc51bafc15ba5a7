/*
 * Shows a centered confirmation dialog that previews a group or a friend picked elsewhere and, on
 * Send, posts it as a card into the chat described by chatEntity. createDialog inflates the layout
 * once and reuses it. Each call to createDialog or showAgain reloads the picked item from the
 * intent, refreshes the views and then shows the window. The Send handler reads the fields that
 * the last load filled in and sends through the ChatSendMgr fetched at that load. It then marks
 * the chat list dirty and refreshes it.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;

public final class NameCardDialogMgr implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final BaseChatEntityData chatEntity;
    private final Xnw xnw;

    private View dialogView;
    private Button cancelButton;
    private Button sendButton;
    private AsyncImageView userIconView;
    private TextView userNameView;
    private AsyncImageView qunIconView;
    private TextView descriptionText;
    private Dialog dialog;

    /**
     * isQun decides which of the two field groups below is current. The other group keeps whatever
     * an earlier load left in it, and only the current group is read by updateContent and onClick.
     */
    private boolean isQun;
    private int type;
    private long friendId;
    private String qunId;
    private String friendName;
    private String qunFullName;
    private String qunName;
    private String friendIcon;
    private String qunIcon;
    private String friendDisplayName;
    private ChatSendMgr chatSendMgr;

    public NameCardDialogMgr(Context context, BaseChatEntityData chatEntity,
                             Xnw xnw) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.chatEntity = chatEntity;
        this.xnw = xnw;
    }

    /**
     * The boolean extra "select_qun" (false when absent) decides whether the group fields or the
     * friend fields are filled. This must run before updateContent and before any Send, since both
     * read these fields.
     */
    private void loadIntentData(Intent intent) {
        isQun = intent.getBooleanExtra("select_qun", false);
        if (isQun) {
            type = intent.getIntExtra("type", 0);
            qunId = intent.getStringExtra("id");
            qunFullName = intent.getStringExtra("fullName");
            qunName = intent.getStringExtra("name");
            qunIcon = intent.getStringExtra("icon");
        } else {
            // The friend branch needs a "friendData" parcelable. If the intent has no extras, or
            // no such entry, getExtras() or the returned object is null and the next access throws
            // NullPointerException.
            FriendData fd = intent.getExtras().getParcelable("friendData");
            friendId = fd.uid;
            friendName = fd.nickname;
            friendIcon = fd.icon;
            // The display name is only shown in the dialog; Send uses the raw nickname kept in
            // friendName.
            friendDisplayName = DisplayNameUtil.getFriendDisplayName(fd);
        }
        // The send manager is fetched again on every load.
        chatSendMgr = ChatSendMgr.getInstance(this.xnw, AppUtils.getUserId(),
                this.chatEntity.numericChatId, this.chatEntity.chatType);
    }

    /**
     * Wraps the shared view in a new Dialog on every call, centered and sized from the screen.
     */
    private Dialog showDialog(View dialogView) {
        Dialog dialog = new Dialog(context, R.style.dialog_alpha);
        // dialogView is reused across dialogs and a View can have only one parent, so it is
        // detached from the previous dialog's container first. Adding it while still attached
        // would throw IllegalStateException.
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        // 6/7 of the shorter screen side
        w = w > h ? h : w;
        // Example: a 1080x1920 screen gives w = 1080, so the width is 6480 / 7.0 = 925.7,
        // truncated to 925 px.
        lp.width = (int) (w * 6 / 7.0f);
        dialog.getWindow().setAttributes(lp);

        // Touches outside do not close the dialog, so it ends only through the buttons or a back
        // press.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Toggles the two icon views so that exactly one is visible, passing R.drawable.user_default
     * as the default image for either one. Both branches set the same tip text.
     */
    private void updateContent() {
        if (isQun) {
            userIconView.setVisibility(View.GONE);
            qunIconView.setVisibility(View.VISIBLE);
            qunIconView.setImageUrl(qunIcon, R.drawable.user_default);
            userNameView.setText(qunFullName);
            descriptionText.setText(R.string.tip1_name_card_send);
        } else {
            userIconView.setVisibility(View.VISIBLE);
            qunIconView.setVisibility(View.GONE);
            userIconView.setImageUrl(friendIcon, R.drawable.user_default);
            userNameView.setText(friendDisplayName);
            descriptionText.setText(R.string.tip1_name_card_send);
        }
    }

    /**
     * Clearing the field after dismissing is what makes isDismissed return true. The Cancel and
     * Send buttons close the window without clearing it.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The views are found and wired only on the first call. Later calls reuse them, reload from
     * the intent, and wrap the view in a new Dialog that replaces the stored reference.
     */
    public Dialog createDialog(Intent intent) {
        if (dialogView == null) {
            dialogView = layoutInflater.inflate(
                    R.layout.msg_name_card_dialog, null);

            cancelButton = dialogView.findViewById(R.id.btn_cancel);
            sendButton = dialogView.findViewById(R.id.btn_send);
            descriptionText = (TextView) dialogView
                    .findViewById(R.id.tv_description_tip);
            cancelButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            userIconView = (AsyncImageView) dialogView
                    .findViewById(R.id.iv_user_icon);
            qunIconView = (AsyncImageView) dialogView
                    .findViewById(R.id.iv_qun_icon);
            userNameView = dialogView.findViewById(R.id.tv_user_name);
        }
        loadIntentData(intent);
        updateContent();
        dialog = showDialog(dialogView);
        return dialog;
    }

    /**
     * Returns true before the first createDialog and after dismiss(). A window closed by one of
     * the buttons still counts as not dismissed.
     */
    public boolean isDismissed() {
        return this.dialog == null;
    }

    /**
     * Reloads the content and shows the last created Dialog again. This needs a prior createDialog
     * with no dismiss() since; otherwise dialog is null and show() throws NullPointerException.
     */
    public void showAgain(Intent intent) {
        loadIntentData(intent);
        updateContent();

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both cases do nothing when no dialog has been created, or when dismiss() has cleared it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_send:
                if (dialog != null) {
                    // Send uses only the fields of the branch that isQun chose at the last load.
                    // The group send passes 8 and the friend send passes 7 in the same argument
                    // position.
                    if (isQun) {
                        // qunId goes through Long.parseLong, so a missing or non-numeric id
                        // throws here.
                        ChatMgr.sendWithInfo(chatSendMgr,
                                AppUtils.getUserId(),
                                chatEntity.chatType,
                                chatEntity.numericChatId,
                                Long.parseLong(qunId),
                                qunIcon, qunFullName, 8, "");
                    } else {
                        ChatMgr.sendWithInfo(chatSendMgr, AppUtils.getUserId(),
                                this.chatEntity.chatType, chatEntity.numericChatId,
                                friendId, friendIcon, friendName, 7, "");

                    }
                    ChatListManager.markDirty();
                    ChatListManager.refresh(
                            context, AppUtils.getUserId());
                    dialog.dismiss();
                }
                break;
        }
    }
}

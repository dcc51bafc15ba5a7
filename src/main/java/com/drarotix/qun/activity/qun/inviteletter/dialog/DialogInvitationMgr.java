/*
 * Drives one DialogInvitation and acts as its button listener. createDialog builds the dialog, the
 * bind and set methods fill it, and confirm starts an InviteQunTask with the typed text, the
 * stored type and the constructor's ids. When the task reports success on the UI thread, the
 * stored type chooses which chat screen opens for targetId, and the hosting Activity is finished.
 * The context must be an Activity, since both the task and the success handler cast it.
 */
package com.drarotix.qun.activity.qun.inviteletter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.inviteletter.task.InviteQunTask;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONObject;

public final class DialogInvitationMgr implements DialogInvitation.OnButtonClickListener {

    private final long targetId;
    private final long qunId;
    private DialogInvitation dialog;
    private final Context context;
    private String remark;
    private int type;
    private String icon;
    private String name;
    private final String text;
    private final long extraId;

    public DialogInvitationMgr(Context context, long targetId, long qunId,
                               String text, long extraId) {
        this.context = context;
        this.targetId = targetId;
        this.qunId = qunId;
        this.text = text;
        this.extraId = extraId;
    }

    @Override
    public void onConfirm() {
        // The typed text is read at click time and sent together with the stored type and both
        // ids.
        InviteQunTask task = new InviteQunTask("", false, (Activity) context, workflowListener,
                targetId, qunId, dialog.getInput().getText().toString(), type, text, extraId);
        task.execute();

        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Unlike dismiss, cancel also notifies any cancel listener set on the dialog.
        dialog.cancel();
    }

    public Dialog createDialog(int iconCount, int layoutType) {
        // The dialog is created once per manager; repeat calls reuse it but still add another icon
        // view.
        if (dialog == null) {
            dialog = new DialogInvitation(context);
        }

        dialog.addIcons(iconCount, layoutType);
        dialog.setButtonClickListener(this);
        return dialog;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Fills what the user sees; setName and setRemark instead store values for the chat opened
     * after success.
     */
    public void bindView(String[] icons, String name, String input) {
        setIcons(icons);
        setDialogName(name);
        setInput(input);
    }

    public void setIcons(String[] icons) {
        dialog.setIcons(icons);
    }

    public void setInput(String input) {
        dialog.setInput(input);
    }

    public void setDialogName(String name) {
        dialog.setName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 0 opens the group chat for targetId, and 1 opens a personal chat built from targetId,
     * name and remark. Type 2 opens a chat through StartActivityUtils with the id as a string and
     * the name. Any other value only finishes the Activity.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (type == 0) {
                // The group chat: ChatActivity with type 0 (group) and the group id as "qid".
                context.startActivity(new Intent(context, ChatActivity.class).putExtra("type", 0).putExtra("qid", targetId));
            } else if (type == 1) {
                UserTitleBean user = new UserTitleBean();
                user.setChecked(true);
                user.setId(targetId);
                user.setIcon(icon);
                user.setRemark("");
                user.setNickname(name);
                user.setNick("");
                user.setAccount(remark);

                JumpPersonChatUtil.openChat(context, user, false, null);
            } else if (type == 2) {
                StartActivityUtils.openChat(context, String.valueOf(targetId), name);
            }
            ((Activity) context).finish();
        }
    };

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}

/*
 * Base view holder for landscape live-chat rows. It holds the bound message, the listeners set by
 * the adapter and the shared send-failure views. The constructor sets mode to 1 and calls
 * findViews, which subclasses override to look up their own views. bind stores the position and
 * data, then calls bindView followed by bindListeners in mode 1 or bindExtra in mode 2. The role
 * checks and several subclass steps read dataSource, so setDataSource must be called before bind.
 * When commitedState is 2, a resend icon is shown; for the current user's own messages it opens a
 * confirm dialog and passes the message to the resend listener.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnIconLongClickListener;
import com.drarotix.qun.activity.live.chat.listener.OnLongClickItemListener;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 横屏消息体直接继承
 */
public class LiveChatItemLandscapeBaseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    public @interface ChatMode {
    }

    /**
     * Selects what bind runs after bindView: 1 adds bindListeners, 2 adds bindExtra. The field is
     * public and is set only to 1 here.
     */
    public int mode;

    protected OnClickFileListener fileListener;
    protected OnClickPracticeListener practiceListener;

    protected OnIconLongClickListener iconLongClickListener;
    protected OnLongClickItemListener longClickListener;
    protected OnReSendListener reSendListener;

    protected ChatBaseData chatData;
    private ChatBaseData prevData;

    protected Context context;
    protected int position;
    protected GifTextView contentText;
    protected ImageView sendFailIcon;
    protected TextView sendFailTip;
    protected ProgressBar progressBar;
    // 用户
    protected long currentUid = AppUtils.getCurrentUid();

    /**
     * Supplies role checks, landscape and recording state, long-menu utilities and the page entity
     * to subclasses.
     */
    protected LiveChatAdapter.HolderCommonDataSource dataSource;

    public LiveChatItemLandscapeBaseHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // findViews is a virtual call, so a subclass override runs here, before that subclass's
        // own field initializers and constructor body.
        this.mode = 1;
        findViews();
    }

    protected void setData(ChatBaseData chatData, ChatBaseData prevData) {
        this.chatData = chatData;
        this.prevData = prevData;
    }

    /**
     * Hook for mode 1; does nothing unless overridden.
     */
    protected void bindListeners() {

    }

    /**
     * Hook for mode 2; does nothing unless overridden.
     */
    protected void bindExtra() {

    }

    protected void bindView() {
        // Layouts without the failure icon skip all failure handling.
        if (sendFailIcon != null){
            ViewGroup parent = null;
            if(sendFailTip != null){
                // The tip's parent row is what gets shown or hidden, not the tip itself.
                parent = (ViewGroup) sendFailTip.getParent();
            }
            // In state 2 with errCode 0 the tip row is hidden.
            if (chatData.commitedState == 2) {
                sendFailIcon.setVisibility(View.VISIBLE);
                bindResendClick(sendFailIcon, chatData);
                if (chatData.errCode != 0) {
                    String errMsg = chatData.errMsg;
                    if(parent != null){
                        parent.setVisibility(View.VISIBLE);
                    }
                    if(sendFailTip != null){
                        sendFailTip.setText(errMsg);
                    }
                } else if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
            } else {
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the icon's space, so the row width does not change with send
                // state.
                sendFailIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void findViews() {
        contentText = itemView.findViewById(R.id.gtv_content);
        sendFailIcon = itemView.findViewById(R.id.iv_send_fail);
        sendFailTip = itemView.findViewById(R.id.tv_send_fail_tip);
    }

    /**
     * Each role check passes the sender to dataSource, so dataSource must be set before these run.
     */
    protected boolean isAssistant(){
        return dataSource.canReply(chatData.sender);
    }
    protected boolean isHeadTeacher(){
        return dataSource.canMute(chatData.sender);
    }
    protected boolean isTeacher(){
        return dataSource.canSelect(chatData.sender);
    }

    /**
     * 绑定重发
     */
    private void bindResendClick(final View view, final ChatBaseData chat) {
        // Messages from other users never get a resend click, and an earlier listener on a
        // recycled icon is cleared.
        if (currentUid != chat.sender.uid) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(view1 -> showResendDialog(chat, view1));
    }

    /**
     * 重发对话框
     */
    private void showResendDialog(final ChatBaseData chat, final View view) {
        // Cancel only dismisses the dialog; OK passes the message to resendMessage.
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.message_prompt)
                .setMessage(ValueUtil.getStringById(R.string.XNW_ChatAdapter_6))
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.str_ok, (dialog, which) -> resendMessage(chat, dialog, which))
                .create().show();
    }

    /**
     * 重发消息
     */
    private void resendMessage(final ChatBaseData chat, DialogInterface dialog, int which) {
        // A null chat returns before the dialog is dismissed.
        if (chat == null) {
            return;
        }

        // Without a resend listener, confirming only closes the dialog.
        if (reSendListener != null) {
            reSendListener.onReSend(chat);
        }

        dialog.dismiss();
    }


    public void setDataSource(LiveChatAdapter.HolderCommonDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setFileListener(OnClickFileListener fileListener) {
        this.fileListener = fileListener;
    }

    public void setPracticeListener(OnClickPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void setIconLongClickListener(OnIconLongClickListener iconLongClickListener) {
        this.iconLongClickListener = iconLongClickListener;
    }

    public void setLongClickItemListener(OnLongClickItemListener l) {
        this.longClickListener = l;
    }

    public void setReSendListener(OnReSendListener listener){
        reSendListener = listener;
    }

    public void bind(ChatBaseData chatData, ChatBaseData prevData, int postion) {
        // Position and data are stored before bindView reads them.
        this.position = postion;
        this.setData(chatData, prevData);
        // A mode other than 1 or 2 leaves the row unbound.
        switch (mode) {
            case 1:
                bindView();
                bindListeners();
                break;
            case 2:
                bindView();
                bindExtra();
                break;
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed only when a listener is set; with none, false lets the
        // platform's default handling continue.
        if (longClickListener != null){
            longClickListener.onLongClickItem(v,chatData);
            return true;
        }else {
            return false;
        }
    }

}

/*
 * Base RecyclerView holder for live chat message rows. The constructor converts two spacer heights
 * once and calls initViews, which looks up optional child views; any of them may be null when a
 * layout lacks the id. Callers set listeners, the data source (which also sets the mode) and the
 * message via setData, then call bindItem. In modes 1 and 2, bindItem runs bindCommonInfo and then
 * a subclass hook. bindCommonInfo reads the fields stored by setData, not bindItem's arguments,
 * and dereferences data and dataSource. Both must therefore be set before binding.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.listener.OnClickSelectListener;
import com.drarotix.qun.activity.live.chat.listener.OnIconLongClickListener;
import com.drarotix.qun.activity.live.chat.listener.OnLongClickItemListener;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatBaseDataSet;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

public class LiveChatItemBaseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, IholderView {

    /**
     * 1 is normal and 2 is selection. Any other value makes bindItem bind nothing and keeps the
     * select box hidden.
     */
    public int mode;
    protected OnIconLongClickListener iconLongClickListener;
    protected OnLongClickItemListener longClickItemListener;
    protected OnClickSelectListener clickSelectListener;
    /**
     * Reset on every bind and set to the message's srvId only when commitedState is 0.
     */
    protected long serverId;
    protected ChatBaseData data;
    protected Context context;
    protected ImageView sendFailIcon ;
    protected TextView sendFailTip ;
    protected Space spaceView;
    protected TextView onlineStatusView;
    public TextView sendTimeView;
    public AsyncImageView faceView;
    protected TextView userNameView;
    /**
     * Read once when the holder is built. Each bind compares the sender against it to choose
     * between the identity label and the send-progress logic.
     */
    protected long currentUserId = AppUtils.getCurrentUid();
    protected View historyMsgTip;
    protected ProgressBar uploadProgress;
    protected LiveChatAdapter.HolderCommonDataSource dataSource;
    protected OnReSendListener reSendListener;
    private FrameLayout selectContentLayout;
    private ImageView selectContentIcon;
    private TextView identificationName;
    /**
     * Supplies the previous send time for the three-minute timestamp rule; null means no earlier
     * message.
     */
    private ChatBaseData previousData;
    /**
     * Passed to the selection listener when the select icon is tapped.
     */
    private int position;
    private RelativeLayout faceLayout;
    /**
     * Spacer heights in pixels, converted from 11 dp (name row shown) and 13 dp (name row hidden).
     */
    private  final  int  nameRowHeight;
    private  final   int blankRowHeight;

    public LiveChatItemBaseHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.mode = 1;
        nameRowHeight  = DensityUtil.dip2px(context, 11.0F);
        blankRowHeight = DensityUtil.dip2px(context, 13.0F);
        // Called last so that context is already set. A subclass override runs before the subclass
        // constructor body.
        initViews();

    }
    /**
     * The label shows only while recording and only when the sender uid, as a string, is among the
     * student apply user ids. Otherwise it is GONE, which also clears a recycled row.
     */
    private void updateOnlineStatus() {
        boolean show = false;
        if (dataSource.isRecording()) {
            ArraySet applies = InteractApplySupplier.getStudentPage().getUserIds();
            if (applies != null && applies.size() > 0 && applies.contains(String.valueOf(data.sender.uid))){
                show = true;
            }
        }
        onlineStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    /**
     * Does nothing if the layout has no select box. Mode 2 shows it with the selected or
     * unselected background from data.isSelect, and every other mode hides it.
     */
    private void  updateSelectState(){
      if(selectContentLayout!=null){
          if(mode==1){
              selectContentLayout.setVisibility(View.GONE);
          }
          else if(mode==2){
              ChatBaseDataSet  dataSet=data;
              if(dataSet!=null){
                  Drawable  background=dataSet.isSelect? ContextCompat.getDrawable(context,R.drawable.vote_detail_item_sel):ContextCompat.getDrawable(context,R.drawable.vote_detail_item_nor);
                  selectContentIcon.setBackground(background);
              }
              selectContentLayout.setVisibility(View.VISIBLE);
          }
          else{
              selectContentLayout.setVisibility(View.GONE);
          }
      }
    }

    /**
     * The dialog's OK button leads here. It passes the message to reSend and then closes the
     * dialog. A null message returns early and leaves the dialog open.
     */
    private void onDeleteConfirmed(ChatBaseData data_, DialogInterface dialog, int which) {
        ChatBaseData data = data_;
        if (null == data) {
            return;
        }
        reSend(data);
        dialog.dismiss();
    }
    /**
     * Cancel just dismisses. OK hands the captured message to onDeleteConfirmed.
     */
    private void showDeleteDialog(final ChatBaseData data, final View v) {
        ChatBaseData data1 = data;
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.message_prompt)
                .setMessage(T.getStringById(R.string.XNW_ChatAdapter_6))
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.str_ok, (dialog, which) -> onDeleteConfirmed(data1, dialog, which))
                .create().show();
    }

    /**
     * Must be called before bindItem, since the bind code reads these fields.
     */
    public void setData(ChatBaseData data, ChatBaseData previousData, int position) {
        this.data = data;
        this.previousData = previousData;
        this.position = position;
    }
    /**
     * Only messages without a server id (srvId 0 or below) reach the listener, so reSendListener
     * has to be set by then.
     */
    private void reSend(ChatBaseData data) {
        if (data == null) {
            return;
        }
        if (data.srvId <= 0L) {
            reSendListener.onReSend(data);
        }
    }
    /**
     * Subclass hook run after common binding in mode 1.
     */
    protected void onBindNormal() {

    }
    /**
     * Subclass hook run after common binding in mode 2.
     */
    protected void onBindExtra() {

    }
    /**
     * Refreshes the shared parts of a row: name, spacer, online label, avatar, timestamp, send
     * state, failure marker and select box. Each view is touched only if the layout has it.
     */
    protected void bindCommonInfo() {

        // With no data source the name is always shown. With one, a muted state shows the name
        // over the taller spacer, and otherwise the name is hidden over the shorter one.
        if (userNameView != null  ) {
            if (dataSource != null) {
                if (dataSource.isMuted()) {


                    if(spaceView!=null){
                       spaceView.setVisibility(View.VISIBLE);
                       ViewGroup.LayoutParams params=spaceView.getLayoutParams();
                       // Layout params are reassigned only when the height differs, so rebinding
                       // with the same state does not request a new layout.
                       if(params.height!=nameRowHeight){
                           params.height=nameRowHeight;
                           spaceView.setLayoutParams(params);
                       }
                    }
                    userNameView.setVisibility(View.VISIBLE);
                    String displayName = DisplayNameUtil.getDisplayName(
                            null,
                            this.data.sender.nickname,
                            null,
                            this.data.sender.account
                    );
                    userNameView.setText(displayName);
                } else {
                    if(spaceView!=null){
                        spaceView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params=spaceView.getLayoutParams();
                        if(params.height!=blankRowHeight){
                            params.height=blankRowHeight;
                            spaceView.setLayoutParams(params);
                        }
                    }
                    userNameView.setVisibility(View.GONE);
                }
            } else {
                userNameView.setVisibility(View.VISIBLE);
                String displayName = DisplayNameUtil.getDisplayName(
                        null,
                        this.data.sender.nickname,
                        null,
                        this.data.sender.account
                );
                userNameView.setText(displayName);
            }
        }
        if (onlineStatusView != null) {
            updateOnlineStatus();
        }
        // For the owner, the avatar column is hidden in landscape and shown in portrait. For
        // anyone else it is left as it was.
        if (faceLayout != null && dataSource.isOwner()) {
                faceLayout.setVisibility(ScreenSupplier.getScreenParam().isLandscape ? View.GONE : View.VISIBLE);
            }
        // A missing previous message counts as time 0. The time is due when at least 180 seconds
        // separate the two messages: previous 1000 and current 1180 qualifies, 1179 does not.
        if (sendTimeView != null) {
            long formerSendTime = 0;
            if (previousData != null ) {
                formerSendTime = previousData.sendSecond;
            }
            if (data.sendSecond >= formerSendTime + 60 * 3) {
                // While visible or recording, the time is always GONE. Otherwise a due time is
                // shown, and a time that is not due is blanked but kept INVISIBLE so the row keeps
                // its height.
                if (dataSource.isVisible() || dataSource.isRecording()) {
                    sendTimeView.setText("");
                    sendTimeView.setVisibility(View.GONE);
                } else {
                    String showTime=TimeUtil.formatTime(data.sendSecond);
                    sendTimeView.setText(showTime);
                    sendTimeView.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataSource.isVisible() || dataSource.isRecording()) {
                    sendTimeView.setText("");
                    sendTimeView.setVisibility(View.GONE);
                } else {
                    sendTimeView.setText("");
                    sendTimeView.setVisibility(View.INVISIBLE);
                }
            }
            // Playing mode hides the history tip, and this only happens in layouts that also have
            // a time view.
            if (dataSource.isPlaying()) {
                if (historyMsgTip != null) {
                    historyMsgTip.setVisibility(View.GONE);
                }
            }
        }

        // Cleared first so a recycled holder never keeps the previous message's server id.
        serverId = 0;
        switch (data.commitedState) {
            case 0:
                serverId = data.srvId;
                break;
            case 1:
                break;
            case 2:
                if (data.type == 1) {
                    T.getStringById(R.string.XNW_ChatAdapter_7);
                }
                break;
            default:
                break;
        }
        if (faceView != null) {
            faceView.setPicture(data.sender.icon);
        }
        // Other users' messages get the role label; the user's own messages get upload progress.
        if (data.sender.uid != currentUserId) {
            updateIdentification();
        }
        if (data.sender.uid == currentUserId) {
            updateSendState();
        }
        // The failure marker shows only in commitedState 2. In every other state the tip row is
        // GONE and the icon is INVISIBLE, keeping its space. The tip row is taken to be the tip
        // view's parent.
        if(sendFailIcon!=null){
          ViewGroup parentView=sendFailTip!=null?(ViewGroup) sendFailTip.getParent():null;
          if(data.commitedState==2){
              sendFailIcon.setVisibility(View.VISIBLE);
              setDeleteClick(sendFailIcon, data);
              // The tip row shows only when errCode is non-zero.
              if(data.errCode!=0){
                  String errMsg=data.errMsg;
                  if(parentView!=null){
                      parentView.setVisibility(View.VISIBLE);
                  }
                  if(sendFailTip!=null){
                      sendFailTip.setText(errMsg);
                  }
              }else if(parentView!=null){
                  parentView.setVisibility(View.GONE);
              }
          }
          else{
              if(parentView!=null){
                  parentView.setVisibility(View.GONE);
              }
              sendFailIcon.setVisibility(View.INVISIBLE);
          }

        }
        // Runs last so the select box reflects the current mode on every bind.
        updateSelectState();
    }
    protected View getItemView(){
        return itemView;
    }
    /**
     * Each lookup may return null when a layout lacks that id, which is why later code null-checks
     * these views.
     */
    public void initViews() {
        historyMsgTip = itemView.findViewById(R.id.in_history_msg_tip);
        sendTimeView = itemView.findViewById(R.id.msg_show_sendtime);
        userNameView = itemView.findViewById(R.id.msg_show_username);
        spaceView=itemView.findViewById(R.id.v_space);
        onlineStatusView = itemView.findViewById(R.id.tv_online_status);
        BaseActivityUtils.applyTextStyle(sendTimeView, null);
        BaseActivityUtils.applyTextStyle(userNameView, null);
        faceView = itemView.findViewById(R.id.msg_show_face);
        sendFailIcon =itemView.findViewById(R.id.iv_send_fail);
        sendFailTip =itemView.findViewById(R.id.tv_send_fail_tip);
        uploadProgress = itemView.findViewById(R.id.msg_upload_progress);
        identificationName = itemView.findViewById(R.id.tv_identification_name);
        faceLayout = itemView.findViewById(R.id.rl_show_face);
        if (faceView != null) {
            // Long-presses on the avatar go to onLongClick, which routes them to the icon
            // listener.
            faceView.setOnLongClickListener(this);
        }
        selectContentLayout = itemView.findViewById(R.id.fl_select_content);
        if (selectContentLayout != null) {
            selectContentIcon = itemView.findViewById(R.id.iv_select_content);
            selectContentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickSelectListener != null) {
                        // Reports the opposite of the current isSelect and the position from
                        // setData. The listener decides whether to change the data.
                        clickSelectListener.onSelect(v, !data.isSelect, position);
                    }
                }
            });
        }
    }
    private void setDeleteClick(View v, ChatBaseData data) {
        // Only the user's own failed messages get the resend-on-tap handler; others drop the one
        // a recycled icon still holds.
        if (currentUserId != data.sender.uid) {
            v.setOnClickListener(null);
            return;
        }
        // The lambda captures this bind's message, and a rebind replaces the handler.
        v.setOnClickListener((View view) -> {
            showDeleteDialog(data, view);
        });
    }
    /**
     * Also copies the source's mode, replacing any value set earlier through setMode.
     */
    public void setDataSource(LiveChatAdapter.HolderCommonDataSource dataSource) {
        this.dataSource = dataSource;
        setMode(dataSource.getMode());
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClickSelectListener(OnClickSelectListener clickSelectListener) {
        this.clickSelectListener = clickSelectListener;
    }
    public void setIconLongClickListener(OnIconLongClickListener iconLongClickListener) {
        this.iconLongClickListener = iconLongClickListener;
    }
    public void setLongClickItemListener(OnLongClickItemListener longClickItemListener) {
        this.longClickItemListener = longClickItemListener;
    }

    public void setReSendListener(OnReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    /**
     * Mode 1 runs common binding then onBindNormal, and mode 2 runs it then onBindExtra. Any other
     * mode leaves the row unchanged.
     */
    public void bindItem(ChatBaseData data,
                         ChatBaseData previousData) {
        switch (mode) {
            case 2:
                bindCommonInfo();
                onBindExtra();
                break;
            case 1:
                bindCommonInfo();
                onBindNormal();
                break;
            default:
                break;
        }
    }

    /**
     * The avatar goes to the icon listener and any other view to the item listener. It returns
     * true only when a listener was there to take the event.
     */
    @Override
    public boolean onLongClick(View view) {
        if (R.id.msg_show_face == view.getId()) {
            if (iconLongClickListener != null) {
                iconLongClickListener.onIconLongClick(view, data);
                return true;
            }
        } else {
            if (longClickItemListener != null) {
                longClickItemListener.onLongClickItem(view, data);
                return true;
            }
        }
        return false;
    }

    /**
     * Checked in order, and the first match wins: canSelect gives the str_tutor2 label, canMute
     * head_teacher, canReply assistant. Any other sender gets no label.
     */
    private void updateIdentification() {
        if (identificationName == null) {
            return;
        }
        if (dataSource.canSelect(data.sender)) {
            identificationName.setVisibility(View.VISIBLE);
            identificationName.setText(R.string.str_tutor2);
        } else if (dataSource.canMute(data.sender)) {
            identificationName.setVisibility(View.VISIBLE);
            identificationName.setText(R.string.head_teacher);
        } else if (dataSource.canReply(data.sender)) {
            identificationName.setVisibility(View.VISIBLE);
            identificationName.setText(R.string.assistant);
        } else {
            if (dataSource.canRemove(data.sender)) {
                identificationName.setVisibility(View.GONE);
            } else {
                identificationName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A message is uploading while commitedState is 1. The bar shows only once localSendTime times
     * 1000 plus 2000 is below OnlineData.getServerTime(): with localSendTime 100, a server time
     * above 102000 shows it. While uploading, the check re-runs every 500 ms against the current
     * data, so the bar appears after the delay and hides once the state changes.
     */
    private void updateSendState() {
        boolean uploading = 1 == data.commitedState;
        boolean timeout = data.localSendTime * 1000L + 2000L < OnlineData.getServerTime();
        int visibility = uploading && timeout ? View.VISIBLE : View.GONE;
        if (uploadProgress != null) {
            uploadProgress.setVisibility(visibility);
            if (uploading) {
                uploadProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateSendState();
                    }
                }, 500);
            }
        }
    }



    /**
     * 聊天模式：1 普通，2 选择
     */
    public @interface ChatMode {
    }
}

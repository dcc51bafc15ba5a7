/*
 * Toggles voice-message playback when a voice bubble is tapped, using the VoiceParam stored in the
 * view's tag. The AdapterEntity holds the shared playback state: the message now playing, a ready
 * flag, the last played position and a selectable flag. A tap on the message already playing stops
 * it and clears that state. Any other tap starts playback of the tapped message and its icon
 * animation.
 */
package com.drarotix.qun.activity.chat.listener;

import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtils;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;

/**
 * 播放/暂停语音信息播放的点击事件Listener
 */
public class OnVoicPlayClickLsn implements View.OnClickListener {
    private AdapterEntity adapterEntity;

    // 语音的播放界面以及消息内容封装
    public static final class VoiceParam {
        /**
         * 当前播放的消息
         */
        public ChatData chatData;
        /**
         * 当前播放的语音控件
         */
        public ImageView playIcon;
        /**
         * Hidden on tap when the message's sender id differs from the local first id.
         */
        public ImageView indicator;
        /**
         * 播放位置
         */
        public int position;
    }

    public OnVoicPlayClickLsn(final AdapterEntity adapterEntity) {
        this.adapterEntity = adapterEntity;
    }

    @Override
    public void onClick(View v) {
        AdapterEntity adapterEntity = this.adapterEntity;
        if (adapterEntity != null) {
            final Object tag = v.getTag();
            if (tag instanceof VoiceParam) {
                VoiceParam param = (VoiceParam) tag;
                ChatData chatData = param.chatData;
                int position = param.position;
                long myGid = adapterEntity.getCommonData().getFirstId();
                // A null message, icon or indicator in the param ends in the swallowed
                // NullPointerException, and the playback state keeps the changes made up to that
                // point.
                try {
                    if (myGid != chatData.getSendGid()) {
                        param.indicator.setVisibility(View.INVISIBLE);
                    }
                    int readStatus = chatData.getUnread();
                    ChatData data = adapterEntity.getChatData();
                    // A tap counts as a stop only when playback is ready and the adapter's current
                    // message has the same server id as the tapped one.
                    if (adapterEntity.isReady() && data != null && chatData.getSrvId() == data.getSrvId()) {// 停止播放
                        ChatLongMenuUtils.clearPlaybackState(adapterEntity);
                        VoicePlayManager.stopVoiceAnimation(param.playIcon);
                        adapterEntity.setReady(false);
                        adapterEntity.setSelectable(false);
                    } else { // 开始播放
                        // An unread message, where getUnread() returns 1, sets the selectable flag
                        // before playback starts.
                        if (readStatus == 1) {// 未读 语音处理
                            adapterEntity.setSelectable(true);
                        }
                        ChatLongMenuUtils.startVoicePlay(v.getContext(), adapterEntity, chatData);
                        adapterEntity.setLastPosition(position);
                        boolean selfVoice = false;
                        // The animation flag is true when the sender id differs from the local
                        // first id.
                        if (myGid != chatData.getSendGid()) {
                            selfVoice = true;
                        }
                        VoicePlayManager.startVoiceAnimation(param.playIcon, selfVoice);
                        adapterEntity.setReady(true);
                    }

                    // Checked after both branches. When audio is reported as playing and the last
                    // position is this row, the animation is started again for this row.
                    if (AudioUtil.isVoicePlaying()) {
                        if (adapterEntity.getLastPosition() == position) {
                            boolean selfVoice = false;
                            if (myGid != chatData.getSendGid()) {
                                selfVoice = true;
                            }
                            VoicePlayManager.startVoiceAnimation(param.playIcon, selfVoice);
                        }
                    }
                } catch (NullPointerException e) {
                }

            }
        }
    }
}

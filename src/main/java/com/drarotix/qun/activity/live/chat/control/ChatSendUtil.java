/*
 * Builds chat items for messages the current user sends from a class page: text, audio, a single
 * photo, a batch of photos and theme emotions. Every builder goes through fillBaseData, which
 * stamps server id 0, the user's uid, icon and display name, the server time in seconds and a
 * message type code. Audio and photo builders also give each item a local server id one past the
 * newest real item in the supplied chat manager, falling back to 1000. The IData source supplies
 * the Context for string resources and the page entity whose model gives the display name.
 */
package com.drarotix.qun.activity.live.chat.control;

import android.content.Context;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class ChatSendUtil {
    /**
     * Read once at construction, so every item built by this instance carries the uid that was
     * current then.
     */
    private final long myUid;
    private IData dataSource;

    public ChatSendUtil(@NonNull IData dataSource) {
        myUid = AppUtils.getUid();
        this.dataSource = dataSource;
    }

    /**
     * Fields are written in this order, so the final unread value is the unRead argument, not the
     * 1 set first. sendSecond copies localSendTime, while ts is the device clock in milliseconds
     * rather than server seconds.
     */
    private void fillBaseData(ChatBaseData baseData, long srvId, long uid, String pic, String name, long sendSecond, String content, int unRead, int commitState, int type) {
        baseData.srvId = srvId;
        baseData.localSendTime = sendSecond;
        baseData.sendSecond = baseData.localSendTime;
        baseData.content = content;
        baseData.unread = 1;
        baseData.commitedState = commitState;
        baseData.type = type;
        baseData.sender.uid = uid;
        baseData.sender.icon = pic;
        baseData.sender.nickname = name;
        baseData.unread = unRead;
        baseData.ts = System.currentTimeMillis();
    }

    public static long getServerSecond() {
        // Integer division drops the milliseconds, for example 12,999 ms becomes 12 s.
        long currentTimeMillis = OnlineData.getServerTimeMillis();
        return currentTimeMillis / 1000;
    }

    private String getDisplayName() {
        EnterClassModel model = dataSource.getPageEntity().getModel();
        // Only the user bean's nickname and account feed the name; the other two arguments are
        // passed as null.
        return DisplayNameUtil.getDisplayName(null, model.getUserBean().getNickname(), null, model.getUserBean().getAccount());
    }

    /**
     * Walks backwards, skipping type-100 placeholder items, to the newest real message; null when
     * there is none.
     */
    private static ChatBaseData findLastRealItem(LiveChatManagerBase dataMgr) {
        for (int i = dataMgr.getCount() - 1; i >= 0; i--) {
            ChatBaseData data = dataMgr.getItem(i);
            if (data != null && data.type != 100) {//不是占位符
                return data;
            }
        }
        return null;
    }

    public ChatBaseData buildAudioData(@NonNull ChatAudioData baseData, String path, LiveChatManagerBase dataMgr) {
        long localSrvId = 0;
        // When the manager reports no items (the base class getCount returns -1), the id stays 0
        // and is replaced by 1000 below.
        if (dataMgr.getCount() > 0) {
            ChatBaseData lastData = findLastRealItem(dataMgr);
            if (lastData != null) {
                // Example: a newest real item with server id 57 gives 58; a non-positive id is
                // kept as is and then replaced by 1000.
                localSrvId = lastData.getRealSrvId();
                if (localSrvId > 0) {
                    localSrvId += 1;
                }
            }

        }
        if (localSrvId <= 0) {
            localSrvId = 1000L;
        }
        String audioStr = dataSource.getContext().getString(R.string.audio_str);

        // Server id 0, commit state 1 and type 9, with the audio label string as the content shown
        // for the item.
        fillBaseData(baseData, 0L, myUid, AppUtils.getUserIcon(), getDisplayName(), getServerSecond(), audioStr, 1, 1, 9);
        baseData.setPath(path);
        baseData.setLocalSrvId(localSrvId);
        return baseData;
    }

    /**
     * 创建语音数据
     */
    public ChatBaseData createAudioData(String path, LiveChatManagerBase chatMgr) {
        ChatAudioData audio = new ChatAudioData();
        return buildAudioData(audio, path, chatMgr);
    }

    /**
     * Same local id rule as buildAudioData, but with type 7 and the photo label;
     * createThemeEmotionData also builds on this and then overrides type and content.
     */
    public ChatBaseData fillPhotoData(@NonNull ChatPhotoData baseData, String photoPath, LiveChatManagerBase dataMgr) {
        long localSrvId = 0;
        if (dataMgr.getCount() > 0) {
            ChatBaseData lastData = findLastRealItem(dataMgr);
            if (lastData != null) {
                localSrvId = lastData.getRealSrvId();
                if (localSrvId > 0) {
                    localSrvId += 1;
                }
            }

        }
        if (localSrvId <= 0) {
            localSrvId = 1000L;
        }
        String photoStr = dataSource.getContext().getString(R.string.XNW_JournalDetailActivity_17);
        fillBaseData(baseData, 0L, myUid, AppUtils.getUserIcon(), getDisplayName(), getServerSecond(), photoStr, 1, 1, 7);
        baseData.setPhotoPath(photoPath);
        baseData.setLocalSrvId(localSrvId);
        return baseData;
    }

    /**
     * 创建图片数据
     */
    public ChatBaseData createPhotoData(String photoPath, LiveChatManagerBase chatMgr) {
        ChatPhotoData photo = new ChatPhotoData();
        return fillPhotoData(photo, photoPath, chatMgr);
    }

    /**
     * 创建图片列表
     */
    public ArrayList createPhotoList(ArrayList<String> picList, LiveChatManagerBase dataMgr) {
        // Unlike the single builders, the default 1000 is set first and replaced only by a
        // positive real id plus one.
        long localSrvId = 1000L;
        if (dataMgr.getCount() > 0) {
            ChatBaseData lastData = findLastRealItem(dataMgr);
            if (lastData != null) {
                long realSrvId = lastData.getRealSrvId();
                if (realSrvId > 0) {
                    localSrvId = realSrvId + 1;
                }
            }

        }
        ArrayList<ChatPhotoData> photoList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            ChatPhotoData photoData = new ChatPhotoData();
            String photoStr = dataSource.getContext().getString(R.string.XNW_JournalDetailActivity_17);
            fillBaseData(photoData, 0L, myUid, AppUtils.getUserIcon(), getDisplayName(), getServerSecond(), photoStr, 1, 1, 7);
            photoData.setPhotoPath(picList.get(i));
            // Ids are consecutive from the base: base 58 with three paths gives 58, 59 and 60. An
            // empty picList returns an empty list.
            photoData.setLocalSrvId(localSrvId + i);
            photoList.add(photoData);
        }
        return photoList;
    }

    /**
     * 创建文本数据
     */
    public ChatBaseData createTextData(String text) {
        // Text items get type 1 and no local server id, so no chat manager is needed.
        ChatBaseData textData = new ChatBaseData();
        fillBaseData(textData, 0L, myUid, AppUtils.getUserIcon(), getDisplayName(), getServerSecond(), text, 1, 1, 1);
        return textData;
    }

    /**
     * 创建主题表情数据
     */
    public ChatBaseData createThemeEmotionData(String picId, String themeName, LiveChatManagerBase chatMgr) {
        ChatPhotoThemeEmotionData emotionData = new ChatPhotoThemeEmotionData();
        // picId is stored as the photo path here, and the type 7 set inside fillPhotoData is
        // replaced by 20 on the next line.
        fillPhotoData(emotionData, picId, chatMgr);
        emotionData.type = 20;
        // With a non-empty theme name the content is the name in square brackets, e.g. "[Spring]";
        // otherwise the generic photo label is used.
        if (T.isNotEmpty(themeName))
            emotionData.content = "[" + themeName + "]";
        else
            emotionData.content = dataSource.getContext().getString(R.string.XNW_JournalDetailActivity_17);
        emotionData.setContentType("emotion");
        // The same picId serves as the large, middle and small picture id.
        emotionData.setIdLargePic(picId);
        emotionData.setIdMiddlePic(picId);
        emotionData.setIdSmallPic(picId);
        return emotionData;
    }

    public void setSenderRole(ChatBaseData chatData, EnterClassModel model) {
        int role;

        // Master is tested first, so a model that is both master and assistant yields role 1;
        // assistants get 4 and anyone else 2.
        if (model.isMaster()) {
            role = 1;
        } else if (model.isAssistant()) {
            role = 4;

        } else {
            role = 2;
        }
        chatData.sender.role = role;
    }

    public void setReplayMs(ChatBaseData chatData, long currentPosition) {
        // Both the local and the replay offset take the same player position.
        chatData.localReplayMs = currentPosition;
        chatData.replayMs = currentPosition;

    }


    /**
     * Supplies the page entity read for the display name and the Context used for string resources
     * in the audio, photo and emotion builders.
     */
    public interface IData {
        @NonNull
        LiveChatPageEntity getPageEntity();

        @NonNull
        Context getContext();
    }
}

package com.drarotix.qun.activity.chat.model;

import com.drarotix.qun.activity.chat.composechat.recyclermode.AdapterEntity;
import com.drarotix.qun.activity.chat.model.info.AssistantInfo;
import com.drarotix.qun.activity.chat.model.info.BaseChatExtraTransmitInfo;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

/**
 * chat 实体数据基类
 *
 */
public class BaseChatEntityData {

    public String chatId;
    public long numericChatId;
    public int chatType;
    public int mode;
    public String sid;

    public boolean hasDraft; // 是否有草稿
    public boolean needsRefresh; // 是否需要刷新
    public int scene;

    public ChatRecordData recordData;
    public ChatUiInnerData uiData;
    public ChatTakePictureData takePictureData;
    public final AdapterEntity adapterEntity;
    public ChatUnreadData unreadData;

    public BaseChatExtraTransmitInfo baseChatExtraTransmitInfo;

    public AssistantInfo assistantInfo;

    public boolean isSending;
    public boolean isLoading;
    public boolean isDeleted;

    public boolean pinned;
    public long timestamp;
    public String extraId;
    public boolean hasRead;
    public QunPermission permission;

    public BaseChatEntityData() {
        adapterEntity = new AdapterEntity();
        recordData = new ChatRecordData();
        uiData = new ChatUiInnerData();
        takePictureData = new ChatTakePictureData();
        unreadData = new ChatUnreadData();
        needsRefresh = true;
        scene = 1;
        hasDraft = false;
    }

    /**
     * Reads "id" from the JSON and accepts only when the start type passes checkType and the id is
     * non-empty; on failure no field is touched and false is returned.
     */
    public boolean applyIdAndType(JSONObject json, int startChatType) {
        String chatId = json.optString("id");
        int chatType = checkType(startChatType);
        if (chatType == -1 || !T.isNotEmpty(chatId)) {
            return false;
        }
        setChatId(chatId);
        // The raw start type is kept as chatType, while mode takes the mapped value, so type 6
        // gives chatType 6 and mode 2.
        this.chatType = startChatType;
        this.mode = chatType;
        return true;
    }

    // 仅类型 0 和 6 有效，返回 2；其它返回 -1
    protected int checkType(int chatType) {
        if (chatType == 0 || chatType == 6) {
            return 2;
        }
        return -1;
    }

    /**
     * Returns the entity to an unbound state so it can be reused for another chat; the owned
     * sub-objects are reset in place rather than replaced, because adapterEntity is final and
     * callers may hold references to them.
     */
    public void reset() {
        setChatId(null);
        chatType = -1;
        mode = -1;
        extraId = null;
        needsRefresh = true;
        hasDraft = false;
        recordData.reset();
        uiData.reset();
        takePictureData.reset();
        unreadData.reset();
    }

    /**
     * Keeps numericChatId in step with chatId; any id that does not parse as a long, including
     * null, yields 0, so 0 means "no numeric id".
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
        try {
            numericChatId = Long.parseLong(chatId);
        } catch (NumberFormatException e) {
            numericChatId = 0;
        }
    }
}

package com.drarotix.qun.activity.chat.emotion.emotionshop.data;

import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;

import org.json.JSONObject;

/**
 * One emoticon set of the emoticon shop; state 1 means the user has added (enabled) it, 0 not.
 */
public class ItemData implements java.io.Serializable {

    public String id;
    public String name;
    public String desc;
    public String iconUrl;
    public String picUrl;
    /** the set's tool bar icon in the chat keyboard */
    public PageSetEntity.IconRes iconRes;
    /** a built-in set's icon; used when localType is positive */
    public int iconResId;
    public int localType;
    public int state;
    public boolean canAdd;
    public int starCount;
    public boolean unlocked;
    public boolean teacherStore;
    public boolean teacher;
    /** the set's JSON as the shop gave it; kept in the local emoticon-set table */
    public String content;

    /** Fills the item from the shop's JSON of one set. */
    public static void fromJson(JSONObject json, ItemData itemData) {
        itemData.id = json.optString("id", "");
        itemData.name = json.optString("name", "");
        itemData.desc = json.optString("desc", "");
        itemData.iconUrl = json.optString("icon", "");
        itemData.picUrl = itemData.iconUrl;
        itemData.iconRes = new PageSetEntity.IconRes();
        itemData.iconRes.iconUrl = itemData.iconUrl;
        itemData.state = json.optInt("state", 0);
        itemData.canAdd = json.optInt("can_add", 0) == 1;
        itemData.starCount = json.optInt("star", 0);
        itemData.unlocked = json.optInt("unlocked", 0) == 1;
        itemData.teacherStore = json.optInt("teacher_store", 0) == 1;
        itemData.teacher = json.optInt("is_teacher", 0) == 1;
        itemData.content = json.toString();
    }

    public boolean isAdded() {
        return state == 1;
    }

    public boolean isLoaded() {
        return state == 1;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isTeacherStore() {
        return teacherStore;
    }

    public boolean isTeacher() {
        return teacher;
    }
}

package com.drarotix.qun.activity.weibo;

import com.drarotix.qun.utils.EmptyCheckUtil;

import org.json.JSONObject;

/**
 * One qun in a selection list, filled from a JSON object by the second constructor.
 */
public class QunItem {
    public String icon;
    public String name;
    public String pinyin;
    public boolean selected;
    public boolean enabled = true;

    public int memberCount;

    public long qunId;
    public int sortOrder;
    public boolean hidden;

    public int position;

    public QunItem() {
    }

    /**
     * The id is read first with getLong, which throws when it is absent. A null or id-less object
     * therefore leaves every field but position at its default. An empty name falls back to
     * full_name.
     */
    public QunItem(int position, JSONObject json) {
        if (null == json)
            json = new JSONObject();
        this.position = position;
        try {
            this.qunId = json.getLong("id");
            icon = json.optString("icon");
            this.name = json.optString("name");
            if (!EmptyCheckUtil.isNotEmpty(this.name)) {
                this.name = json.optString("full_name");
            }
            this.pinyin = json.optString("pinyin");
            this.memberCount = json.optInt("member_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

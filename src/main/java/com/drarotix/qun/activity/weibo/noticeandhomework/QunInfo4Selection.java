/*
 * Describes one qun in a selection list: its id, name, member count, type, remark, avatar and an
 * extra JSON object, plus whether it is selected and which items inside it are selected. Plain
 * getters and setters hold each value, and only selectedItems is an owned list.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import java.util.ArrayList;

import org.json.JSONObject;

public final class QunInfo4Selection {
    private boolean selected;
    /**
     * This list is final and never replaced; setSelectedItems refills it and getSelectedItems
     * hands out this same list, so a caller's edits land here.
     */
    private final ArrayList selectedItems = new ArrayList();

    private long qunId;
    private String qunName;
    private int memberCount;
    private int type;
    private String remark;
    private String avatar;
    private JSONObject extra;

    public String getRemark() {
        return remark;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return qunId;
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public String getName() {
        return qunName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        qunId = id;
    }

    public void setSelectedItems(ArrayList selectedItems) {
        this.selectedItems.clear();
        // Null or empty input leaves the list cleared; otherwise the elements are copied in, and
        // the caller's list itself is not kept.
        if (null != selectedItems && selectedItems.size() > 0) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    public void setName(String name) {
        qunName = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}

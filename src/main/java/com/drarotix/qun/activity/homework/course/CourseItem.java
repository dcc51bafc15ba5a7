/*
 * One row of the two course selection lists: an id, a display name and three counters that the
 * selection screens fill from server JSON. The list screens read itemCount to decide whether a row
 * opens a deeper page.
 */
package com.drarotix.qun.activity.homework.course;

/**
 * 列表项
 */
public final class CourseItem {

    private String itemId;
    private String name;
    private String desc;
    private int undeliveredNum;
    /**
     * The meaning depends on who fills it: the section count for chapters, or the enabled homework
     * count for sections. Zero marks a row that cannot be opened.
     */
    private int itemCount;
    private int enabledHomeworkCount;

    public int getItemCount() {
        return itemCount;
    }

    public int getEnabledHomeworkCount() {
        return enabledHomeworkCount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public int getUndeliveredNum() {
        return undeliveredNum;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnabledHomeworkCount(int enabledHomeworkCount) {
        this.enabledHomeworkCount = enabledHomeworkCount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUndeliveredNum(int undeliveredNum) {
        this.undeliveredNum = undeliveredNum;
    }
}

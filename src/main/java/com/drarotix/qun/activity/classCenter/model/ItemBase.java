/*
 * Base for list items: stores a UI type code selecting how an item is shown and a category code.
 * The UI type codes are not contiguous: 1 to 15, 21 to 24, 30, 100 to 102 and 501 are taken here,
 * and OrganizationItemBase adds 200, so a new code must avoid all of these.
 */
package com.drarotix.qun.activity.classCenter.model;

public class ItemBase {
    public static final int UI_TYPE_COURSE_HOT_TITLE = 1;
    public static final int UI_TYPE_COURSE_SINGLE = 2;
    public static final int UI_TYPE_COURSE_DOUBLE = 3;
    public static final int UI_TYPE_COURSE_LINE = 4;
    public static final int UI_TYPE_COURSE_MORE = 5;
    public static final int UI_TYPE_COURSE_TITLE = 6;
    public static final int UI_TYPE_LIVE_COURSE_TITLE = 7;
    public static final int UI_TYPE_LIVE_COURSE_MORE = 8;
    public static final int UI_TYPE_RECORD_COURSE_TITLE = 9;
    public static final int UI_TYPE_EVENT_TITLE = 10;
    public static final int UI_TYPE_EVENT_HOT_TITLE = 11;
    public static final int UI_TYPE_EVENT_SINGLE = 12;
    public static final int UI_TYPE_EVENT_DOUBLE = 13;
    public static final int UI_TYPE_EVENT_LINE = 14;
    public static final int UI_TYPE_EVENT_MORE = 15;
    public static final int UI_TYPE_ORG_TITLE = 21;
    public static final int UI_TYPE_ORG_LINE = 22;
    public static final int UI_TYPE_ORG_MORE = 23;
    public static final int UI_TYPE_LIVE_COURSE_LINE = 24;
    // 回放更多
    public static final int UI_TYPE_RECORD_COURSE_MORE = 30;
    //机构课程大类
    public static final int UI_TYPE_SUBJECT = 101;
    //区section item
    public static final int UI_TYPE_ITEM_SECTION = 102;

    public static final int UI_TYPE_NO_MORE = 501;
    public static final int UI_TYPE_SEARCH = 100;
    /**
     * Subclasses such as CourseItem may keep their own category and override the accessors,
     * bypassing this field.
     */
    private int category;
    private int uiType;

    public int getCategory() {
        return category;
    }

    public int getUiType() {
        return uiType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Subclass constructors call this after parsing; CourseItem may call it twice, and the second
     * call wins.
     */
    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}

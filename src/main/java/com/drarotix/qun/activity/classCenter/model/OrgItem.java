/*
 * Models an organization list entry parsed from a nullable JSON object, with a course count and a
 * membership level code from 0 to 3. The UI type is taken from the caller, not from the JSON.
 */
package com.drarotix.qun.activity.classCenter.model;

import androidx.annotation.Nullable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class OrgItem extends ItemBase {
    // 普通机构
    public static final int VIP_LEVEL_NORMAL_ORG = 0;
    // 普通会员
    public static final int VIP_LEVEL_NORMAL_MEMBER = 1;
    // 高级会员
    public static final int VIP_LEVEL_HIGH_MEMBER = 2;
    // 荣誉会员
    public static final int VIP_LEVEL_HONOURABLE_MEMBER = 3;
    private String id;
    private String name;
    private String icon;
    private int courseCount;
    private int vipLevel;

    /**
     * The setters below only overwrite fields; nothing is re-read from JSON afterward.
     */
    public OrgItem(@Nullable JSONObject json, int type) {
        id = SJ.getString(json, "id");
        name = SJ.getString(json, "name");
        icon = SJ.getString(json, "logo");
        courseCount = SJ.getInt(json, "course_total");
        // Example: course_total 0 and course_count 7 gives 7; a genuine total of 0 is also
        // replaced by course_count.
        if (courseCount == 0) {
            // 课程总数为0时改取 course_count
            courseCount = SJ.getInt(json, "course_count");
        }
        // Kept as the raw integer; values outside the four level constants are stored unchanged.
        vipLevel = SJ.getInt(json, "vip_level");

        setUiType(type);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}

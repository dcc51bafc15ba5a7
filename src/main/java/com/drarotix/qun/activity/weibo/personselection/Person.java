/*
 * Holds one member's fields as plain getters and setters with no checks. The selection adapter
 * reads isChecked to draw each row's check image.
 */
package com.drarotix.qun.activity.weibo.personselection;

public final class Person  {
    private String name;
    private boolean checked;
    private String pinyin;
    private int userId;
    private String remark;
    private String avatarUrl;
    private String role;

    public String getRole() {
        return role;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }
}

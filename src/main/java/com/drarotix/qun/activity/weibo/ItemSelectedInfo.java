package com.drarotix.qun.activity.weibo;

/**
 * Used by MemberSelection4IdentificationSchoolQunActivity and its adapter: one
 * receiver option of the identification-school selection, its title (also what the screen compares
 * to tell the options apart) and its member count (-1 when the count is not known, then not shown).
 */
public final class ItemSelectedInfo {
    private int count;
    private String title;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

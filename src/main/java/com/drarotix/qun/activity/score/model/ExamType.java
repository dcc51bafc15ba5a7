package com.drarotix.qun.activity.score.model;

/**
 * A kind of exam (mid-term, monthly ...) that a score record is filed under.
 */
public final class ExamType {
    private String id;
    private String name;
    /** 1 for the school's fixed exam kinds, else 0. */
    private int isFixed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }
}

package com.drarotix.qun.datadefine;

/**
 * 适用于学生列表
 */
public final class Student {
    public int uid;
    public String name;
    public String email;
    public String remark;
    public String phone;
    public String avatar;
    public boolean selected;
}

package com.drarotix.qun.activity.qun.classroom.model;

/**
 * Basic user profile; every field is a nullable string.
 */
public class UserData {

    /** 用户 id */
    public String userId;
    /** 头像 */
    public String avatar;
    /** 名字 */
    public String name;
    /** 电话号 */
    public String phone;
    /** email */
    public String email;
    /** 性别 */
    public String gender;
}

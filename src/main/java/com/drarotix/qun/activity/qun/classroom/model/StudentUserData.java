/*
 * Adds nickname, class name and grade strings to the inherited user fields.
 */
package com.drarotix.qun.activity.qun.classroom.model;

public final class StudentUserData extends UserData {

    /** 昵称 */
    public String nickname;

    /** 班级 */
    public String className;

    /** 年级 */
    public String grade;
}

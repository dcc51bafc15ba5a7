package com.drarotix.qun.model.qun;

/** 角色  0:游客   1：老师  2：学生  3：家长  4：学生助理 5：班主任 */
public final class MemberRole {
    /** 游客 */
    public static final int OTHER = 0;
    /** 老师 */
    public static final int TEACHER = 1;
    /** 学生 */
    public static final int STUDENT = 2;
    /** 家长 */
    public static final int GUARDIANT = 3;
    /** 学生助理 */
    public static final int ASSISTANT = 4;
    /** 班主任 */
    public static final int HEADER_TEACHER = 5;
}

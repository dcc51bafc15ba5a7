package com.drarotix.qun.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 成员角色常量
 */
public final class MemberRoleConst {
    /** 老师*/
    public static final int ROLE_TEACHER = 1;

    /** 学生*/
    public static final int ROLE_STUDENT = 2;

    /** 家长*/
    public static final int ROLE_GUARDIAN = 3;

    /** 其他人员*/
    public static final int ROLE_OTHER = 4;

    /** 角色*/
    @IntDef({ROLE_TEACHER, ROLE_STUDENT, ROLE_GUARDIAN, ROLE_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }
}

/*
 * Classifies a live-class user from a numeric role and, for students, the host uid: role 1 is a
 * student, split into the host student and others by comparing uids, and role 5 is an assistant.
 * Each BaseUserInfo form returns false when its user, or the model where it is checked, is null.
 */
package com.drarotix.qun.activity.live.chat.utils;

import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.domain.user.BaseUserInfo;

public final class LiveIdentificationUtil {


    public static boolean isNonStudentUser(BaseUserInfo userInfo, EnterClassModel model) {
        if (userInfo == null || model == null) {
            return false;
        }
        return isNonStudentRole(userInfo.uid, userInfo.role, model.getHost().getUid());
    }

    /**
     * The result depends on role alone; userId and hostId do not change it, so any role other than
     * 1 counts as non-student.
     */
    public static boolean isNonStudentRole(long userId, int role, long hostId) {
        return role != 1;
    }

    public static boolean isHostUser(BaseUserInfo userInfo, EnterClassModel model) {
        if (userInfo == null || model == null) {
            return false;
        }
        return isHostStudent(userInfo.uid, userInfo.role, model.getHost().getUid());
    }

    public static boolean isHostStudent(long userId, int role, long hostId) {
        return role == 1 && userId == hostId;
    }

    public static boolean isOtherStudentUser(BaseUserInfo userInfo, EnterClassModel model) {
        if (userInfo == null || model == null) {
            return false;
        }
        return isOtherStudent(userInfo.uid, userInfo.role, model.getHost().getUid());
    }

    public static boolean isOtherStudent(long userId, int role, long mUid) {
        return role == 1 && userId != mUid;
    }

    /**
     * Only the user is null-checked here; the model is not read.
     */
    public static boolean isAssistant(BaseUserInfo userInfo, EnterClassModel model) {
        if (userInfo == null) {
            return false;
        }
        return userInfo.role == 5;
    }

}

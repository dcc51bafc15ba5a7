package com.drarotix.qun.activity.userinfo.utils;

/**
 * The "gender" value of a user or member: 1 male, 2 female, anything else unknown.
 */
public final class GenderUtil {

    private GenderUtil() {
    }

    public static boolean isMale(int gender) {
        return gender == 1;
    }

    public static boolean isFemale(int gender) {
        return gender == 2;
    }
}

package com.drarotix.qun.utils;

import org.json.JSONObject;

/**
 * The role of a group member as the server sends it ("role": 1 teacher, 2 student, 3 parent).
 */
public final class MemberRoleUtil {
    private MemberRoleUtil() {
    }

    public static int getRole(JSONObject member) {
        return member == null ? 0 : member.optInt("role");
    }
}

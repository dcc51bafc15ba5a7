package com.drarotix.qun.utils;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The name shown for a user: the first non-empty of the remark the viewer gave, the nickname,
 * the nick and the account. Users come as JSON objects ("remark", "nickname", "nick",
 * "account"), as data objects with fields or getters of those names, or as the parts themselves.
 */
public final class DisplayNameUtil {
    private static final String[] KEYS = {"remark", "nickname", "nick", "account"};

    private DisplayNameUtil() {
    }

    public static String pickFirstNonEmpty(String remark, String nickname, String nick, String account) {
        String[] parts = {remark, nickname, nick, account};
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                return part;
            }
        }
        return "";
    }

    public static String getDisplayName(String remark, String nickname, String nick, String account) {
        return pickFirstNonEmpty(remark, nickname, nick, account);
    }

    public static String getShortDisplayName(String remark, String nickname, String nick, String account) {
        return pickFirstNonEmpty(remark, nickname, nick, account);
    }

    public static String getShortName(String remark, String nickname, String nick, String account) {
        return pickFirstNonEmpty(remark, nickname, nick, account);
    }

    public static String buildDisplayName(String remark, String nickname, String nick, String account) {
        return pickFirstNonEmpty(remark, nickname, nick, account);
    }

    public static String chooseName(String remark, String nickname, String nick, String account) {
        return pickFirstNonEmpty(remark, nickname, nick, account);
    }

    /** The name if there is one, else the second value (an account). */
    public static String getDisplayName(String name, String account) {
        return pickFirstNonEmpty(null, name, null, account);
    }

    public static String chooseName(String name, String account) {
        return getDisplayName(name, account);
    }

    public static String getNicknameOrAccount(String name, String account) {
        return getDisplayName(name, account);
    }

    public static String getDisplayTitle(String name, String account) {
        return getDisplayName(name, account);
    }

    /** The name followed by the account in brackets; only the account if there is no name. */
    public static String formatWithAccount(String name, String account) {
        if (name == null || name.length() == 0) {
            return account == null ? "" : account;
        }
        if (account == null || account.length() == 0 || account.equals(name)) {
            return name;
        }
        return name + "(" + account + ")";
    }

    public static String getFullDisplayName(String name, String account) {
        return formatWithAccount(name, account);
    }

    /** The name of a user given as a JSON object or a data object. */
    public static String getDisplayName(Object user) {
        if (user == null) {
            return "";
        }
        return pickFirstNonEmpty(part(user, KEYS[0]), part(user, KEYS[1]), part(user, KEYS[2]), part(user, KEYS[3]));
    }

    public static String getShortDisplayName(Object user) {
        return getDisplayName(user);
    }

    public static String getDisplayNameFromJson(JSONObject user) {
        return getDisplayName(user);
    }

    public static String getDisplayNameOf(Object user) {
        return getDisplayName(user);
    }

    public static String getFriendDisplayName(Object user) {
        return getDisplayName(user);
    }

    public static String getUserName(Object user) {
        return getDisplayName(user);
    }

    public static String getMemberName(Object user) {
        return getDisplayName(user);
    }

    public static String getShowName(Object user) {
        return getDisplayName(user);
    }

    /** The nickname, else the account; a remark is left out. */
    public static String getNickName(Object user) {
        if (user == null) {
            return "";
        }
        return pickFirstNonEmpty(null, part(user, KEYS[1]), part(user, KEYS[2]), part(user, KEYS[3]));
    }

    /** The user's "role" value (teacher, parent, ...), as the server sends it. */
    public static String getRole(JSONObject user) {
        return user == null ? "" : user.optString("role");
    }

    /** The name of the logged-in user kept in the account cache. */
    public static String getDisplayName(Context context, long uid) {
        return CacheMyAccountInfo.getDisplayName2(context, uid);
    }

    public static String getShortDisplayName(Context context, long uid) {
        return CacheMyAccountInfo.getShortDisplayName2(context, uid);
    }

    public static String getMyRemarkName(Context context, long uid) {
        return getDisplayName(context, uid);
    }

    public static String getNameByUid(Context context, long uid) {
        return getDisplayName(context, uid);
    }

    public static String getNameById(Context context, long uid) {
        return getDisplayName(context, uid);
    }

    /**
     * The name of uid as the user loginUid sees it: from the given user object, else from the
     * account cache when uid is the logged-in user.
     */
    public static String getDisplayName(Context context, long loginUid, int type, long uid, JSONObject user) {
        if (user != null) {
            String name = getDisplayName(user);
            if (name.length() > 0) {
                return name;
            }
        }
        return uid == loginUid ? getDisplayName(context, uid) : "";
    }

    public static String getIconUrl(Context context, long loginUid, int type, long uid) {
        return uid == loginUid ? CacheMyAccountInfo.getIconUrl(context, uid) : "";
    }

    private static String part(Object user, String key) {
        if (user instanceof JSONObject) {
            return ((JSONObject) user).optString(key);
        }
        Class<?> type = user.getClass();
        String getter = "get" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        try {
            Method method = type.getMethod(getter);
            Object value = method.invoke(user);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no such getter: try the field
        }
        try {
            Field field = type.getField(key);
            Object value = field.get(user);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return "";
        }
    }
}

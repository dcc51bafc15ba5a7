/*
 * Orders JSON contact objects by the lowercased pinyin of a display name. The name comes from
 * SafeJson over "name", "nickname" and "account" keys, or over "nick" and "account", depending on
 * withNickname. The leading character is remapped so names starting with letters come first, then
 * digits, then anything else.
 */
package com.drarotix.qun.common;

import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.SafeJson;

import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

public final class NickAccountPinYinComparator implements Comparator<Object> {
    private final boolean withNickname;

    public NickAccountPinYinComparator(boolean withNickname) {
        super();
        this.withNickname = withNickname;
    }

    private String getDisplayName(JSONObject c) {
        final String displayName;
        if (withNickname) {
            displayName = SafeJson.getStringByKeys(c, "name", "nickname", "account");
        } else {
            displayName = SafeJson.getStringByKeys(c, "nick", "account");
        }
        return displayName;
    }

    private static String toSortKey(String s) {
        String key = PingYinUtil.getPingYin(s).toLowerCase(Locale.US);
        if (key.length() != 0) {
            final int start = key.charAt(0);
            if ((start >= '0') && (start <= '9')) {
                // digits sort after letters
                key = "" + ((char) (start + 75)) + key.substring(1);
            } else if (start < 'a') {
                // other leading characters sort after digits
                key = "\u0085" + key.substring(1);
            }
        }
        return key;
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        // Elements that are not JSONObject throw ClassCastException here.
        final String a = getDisplayName((JSONObject) lhs);
        final String b = getDisplayName((JSONObject) rhs);
        return toSortKey(a).compareTo(toSortKey(b));
    }
}

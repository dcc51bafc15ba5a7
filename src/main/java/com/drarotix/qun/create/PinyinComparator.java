/*
 * Orders items by the lowercased pinyin of a sort key. When a key name is set, each item is cast
 * to JSONObject and its string under that name is used; otherwise each item is itself the String
 * to convert. Each side is converted on its own, then the two are compared lexicographically.
 */
package com.drarotix.qun.create;

import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

import com.drarotix.qun.utils.ValueUtil;

public final class PinyinComparator implements Comparator<Object> {
    private String key;

    public PinyinComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        String leftKey = "";
        String rightKey = "";

        // Any exception is swallowed and the side keeps its last assigned value, which is the
        // empty string when the cast or lookup fails; that empty key sorts before every non-empty
        // key.
        try {
            if (ValueUtil.isNotEmpty(key)) {
                JSONObject jsonobj = (JSONObject) lhs;
                leftKey = jsonobj.getString(key);
                leftKey = PingYinUtil.getPingYin(leftKey).toLowerCase(Locale.US);
            } else {
                leftKey = (String) lhs;
                leftKey = PingYinUtil.getPingYin(leftKey).toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }

        try {
            if (ValueUtil.isNotEmpty(key)) {
                JSONObject jsonobj = (JSONObject) rhs;
                rightKey = jsonobj.getString(key);
                rightKey = PingYinUtil.getPingYin(rightKey).toLowerCase(Locale.US);
            } else {
                rightKey = (String) rhs;
                rightKey = PingYinUtil.getPingYin(rightKey).toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }

        return leftKey.compareTo(rightKey);
    }
}

package com.drarotix.qun.create;

import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

import com.drarotix.qun.utils.ValueUtil;

/**
 * Comparator over either JSONObjects or Strings, chosen by whether the constructor key is empty.
 */
public final class PinyinComparator implements Comparator<Object> {
    private String key;

    public PinyinComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both keys start empty so a failed lookup or cast sorts that item before any non-empty
        // pinyin key.
        String str1 = "";
        String str2 = "";

        // With a key, items are JSONObjects compared by that field's pinyin; without one, they are
        // plain Strings. Any exception leaves the key empty.
        try {
            if (ValueUtil.isNotEmpty(key)) {
                JSONObject jsonobj = (JSONObject) lhs;
                str1 = jsonobj.getString(key);
                str1 = PingYinUtil.getPingYin(str1).toLowerCase(Locale.US);
            } else {
                str1 = (String) lhs;
                str1 = PingYinUtil.getPingYin(str1).toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }

        try {
            if (ValueUtil.isNotEmpty(key)) {
                JSONObject jsonobj = (JSONObject) rhs;
                str2 = jsonobj.getString(key);
                str2 = PingYinUtil.getPingYin(str2).toLowerCase(Locale.US);
            } else {
                str2 = (String) rhs;
                str2 = PingYinUtil.getPingYin(str2).toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }

        // Lowercasing with Locale.US after conversion keeps the order independent of the device
        // locale.
        return str1.compareTo(str2);
    }
}

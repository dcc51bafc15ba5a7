/*
 * Orders Person objects by the pinyin of their names, lowercased with the US locale before
 * conversion, then compared as plain strings; any argument that is not a Person throws
 * ClassCastException.
 */
package com.drarotix.qun.create;

import com.drarotix.qun.activity.score.publish.selection.Person;

import java.util.Comparator;
import java.util.Locale;

public final class PinyinCommonComparator implements Comparator<Object> {
    @Override
    public int compare(Object lhs, Object rhs) {
        Person personA = (Person) lhs;
        Person personB = (Person) rhs;
        String nameA = personA.name.toLowerCase(Locale.US);
        String nameB = personB.name.toLowerCase(Locale.US);
        return PingYinUtil.getPingYin(nameA).compareTo(PingYinUtil.getPingYin(nameB));
    }
}

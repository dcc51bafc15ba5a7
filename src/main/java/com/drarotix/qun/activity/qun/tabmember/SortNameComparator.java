/*
 * Orders members by nickname using a Collator for the China locale, so Chinese names follow that
 * locale's collation rather than raw character codes; a new Collator is fetched on every
 * comparison.
 */
package com.drarotix.qun.activity.qun.tabmember;

import com.drarotix.qun.activity.userinfo.model.Member;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 姓名比较器
 */
public final class SortNameComparator implements Comparator<Member> {

    @Override
    public int compare(final Member lhs, final Member rhs) {
        final Collator cmp = Collator.getInstance(Locale.CHINA);
        return cmp.compare(lhs.getNickname(), rhs.getNickname());
    }
}

/*
 * Orders members by seniority, smallest first; for example, comparing 3 with 7 gives -4.
 */
package com.drarotix.qun.activity.qun.tabmember;

import com.drarotix.qun.activity.userinfo.model.Member;

import java.util.Comparator;

/**
 *  学号比较器
 */
public final class SortNumberComparator implements Comparator<Member> {
    @Override
    public int compare(final Member lhs, final Member rhs) {
        return lhs.getSeniority() - rhs.getSeniority();
    }
}

/*
 * Orders members by flower count, highest first, because the arguments are swapped; for example, a
 * member with 5 flowers sorts before one with 2.
 */
package com.drarotix.qun.activity.qun.tabmember;

import com.drarotix.qun.activity.userinfo.model.Member;

import java.util.Comparator;

/**
 *  红花比较器
 */
public final class SortStarComparator implements Comparator<Member> {
    @Override
    public int compare(final Member lhs, final Member rhs) {
        return Integer.compare(rhs.getFlowerCount(), lhs.getFlowerCount());
    }
}

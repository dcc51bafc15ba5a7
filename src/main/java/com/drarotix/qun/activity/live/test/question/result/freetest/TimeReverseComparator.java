/*
 * Orders TestItems by createTime descending, comparing rhs to lhs; for example, 200 sorts before
 * 100.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest;

import java.util.Comparator;

public final class TimeReverseComparator implements Comparator<TestItem> {
    @Override
    public int compare(TestItem lhs, TestItem rhs) {
        return new Double(rhs.getCreateTime()).compareTo(new Double(lhs.getCreateTime()));
    }
}

/*
 * Orders TestItems by ctime, newest first.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import java.util.Comparator;

public class TimeReverseComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        TestItem ti1 = (TestItem) obj1;
        TestItem ti2 = (TestItem) obj2;
        return compareTime(ti1, ti2);
    }

    public int compareTime(TestItem ti1, TestItem ti2) {
        // Swapping the operands reverses the order: ctimes 100 and 200 compare as 200 against 100,
        // which is positive, so 200 comes first.
        Double d1 = new Double(ti2.getCtime());
        Double d2 = new Double(ti1.getCtime());
        return d1.compareTo(d2);
    }
}

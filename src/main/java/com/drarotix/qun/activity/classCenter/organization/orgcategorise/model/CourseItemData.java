/*
 * Holds a raw list of items and derives a capped display count from it.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise.model;

import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class CourseItemData {
    public ArrayList items;
    public int count;

    /**
     * Also stores the result in count; for example, 7 items give 4 and 3 items give 3, and 1 is
     * returned whenever T.isNonEmptyArrayList rejects items.
     */
    public int getCount() {
        if (T.isNonEmptyArrayList(items)) {
            if (items.size() <= 4) {
                count = items.size();
            } else {
                count = 4;
            }
        } else {
            count = 1;
        }
        return count;
    }

}

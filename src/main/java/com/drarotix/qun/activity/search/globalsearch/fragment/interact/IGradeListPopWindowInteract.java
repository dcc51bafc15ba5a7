/*
 * Backs GradeListAdapter with the grade count and the item at each position, and takes
 * tag-selection and dismiss calls.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;

import me.gujun.android.model.TagData;

public interface IGradeListPopWindowInteract {
    GradeItemData getGradeItem(int position);

    void onTagSelected(TagData item);

    int getGradeCount();

    void onDismiss();
}

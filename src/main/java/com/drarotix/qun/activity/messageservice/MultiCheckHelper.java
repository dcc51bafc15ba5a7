/*
 * Multi-selection, where any number of entries may be checked at once, over the same list instance
 * given to the constructor, so changes land directly on those entries.
 */
package com.drarotix.qun.activity.messageservice;

import java.util.Iterator;
import java.util.List;

public final class MultiCheckHelper extends AbsCheckedHelper<IChecked> {
    public MultiCheckHelper(List list) {
        super(list);
    }


    @Override
    public boolean isAllChecked() {
        // An empty list counts as all checked, since the loop finds no unchecked entry.
        for (int i = 0; i < checkedList.size(); i++) {
            if (!((IChecked) checkedList.get(i)).isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAllChecked(boolean checked) {
        if (!isListNull()) {
            Iterator iterator = checkedList.iterator();
            while (iterator.hasNext()) {
                ((IChecked) iterator.next()).setChecked(checked);
            }
        }

    }

    @Override
    public void setItemChecked(IChecked obj, boolean checked) {
        if (!isListNull()) {
            // contains uses equals, which for ServiceQunInfo (no equals override) means the same
            // instance; entries not in the list are left alone.
            if (checkedList.contains(obj)) {
                obj.setChecked(checked);
            }
        }

    }
}

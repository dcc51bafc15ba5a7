/*
 * Base for helpers that read and change the checked state of IChecked entries in a shared list;
 * subclasses define the all-checked and per-item rules.
 */
package com.drarotix.qun.activity.messageservice;

import java.util.List;

public abstract class AbsCheckedHelper<T extends IChecked> {
    protected List checkedList;

    public abstract boolean isAllChecked();

    public abstract void setAllChecked(boolean checked);

    public abstract void setItemChecked(IChecked checked, boolean checked1);

    public AbsCheckedHelper(List list) {
        checkedList = list;
    }

    /**
     * A null list, an out-of-range pos or a null entry all read as unchecked, e.g. pos 3 on a
     * 3-entry list returns false rather than throwing.
     */
    public boolean isItemChecked(int pos) {
        if (isListNull() || pos < 0 || pos >= checkedList.size() || checkedList.get(pos) == null)
            return false;
        else
            return ((IChecked) checkedList.get(pos)).isChecked();
    }

    protected boolean isListNull() {
        return checkedList == null;
    }
}

/*
 * Wraps a list of IChecked entries by reference, so addItems appends into the caller's own list,
 * and offers bounds-checked lookup and a filtered copy of the checked entries.
 */
package com.drarotix.qun.activity.messageservice;

import java.util.ArrayList;
import java.util.List;

public final class CheckedListMgr<T extends IChecked> {
    private List items;

    public CheckedListMgr(List list) {
        items = list;
    }

    public void addItems(List incoming) {
        items.addAll(incoming);
    }

    public List getItems() {
        return items;
    }

    /**
     * Builds a new list in the original order and leaves the wrapped list unchanged.
     */
    public List getCheckedItems() {
        List result = new ArrayList();
        for (int pos = 0; pos < items.size(); pos++) {
            IChecked item = (IChecked) items.get(pos);
            if (item.isChecked()) {
                result.add(item);
            }
        }
        return result;
    }

    public IChecked getItem(int pos) {
        return (pos < 0 || pos >= items.size()) ? null : (IChecked) items.get(pos);
    }

    public void setItems(List list) {
        items = list;
    }
}

/*
 * Mutable list of items for one page. takeItem removes and returns the item at an index, and
 * swapItems exchanges two items. An out-of-range index throws from the list. getItems returns the
 * live list, so changes made through it change the page.
 */
package com.drarotix.qun.adapter.pagegridadapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Page {

    private final List<Item> items;

    public Page() {
        this.items = new ArrayList<>();
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public List<Item> getItems() {
        return items;
    }

    public Item takeItem(int position) {
        Item item = items.get(position);
        items.remove(position);
        return item;
    }

    public void swapItems(int position0, int position1) {
        Collections.swap(items, position0, position1);
    }
}

// Stand-in for a missing part of the private formlayoutmanager library (com.prirotix.formlayoutmanager; FormLayoutManager is in the tree): keeps the lists of a form
// scrolled together, so a scroll of one (by the user) scrolls the others by as much.
package com.prirotix.formlayoutmanager.helper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FormScrollHelper {
    private final List<RecyclerView> lists = new ArrayList<>();
    private boolean syncing;

    /** Adds a list to the lists that scroll together. */
    public void b(final RecyclerView list) {
        if (lists.contains(list)) {
            return;
        }
        lists.add(list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (syncing) {
                    return;
                }
                syncing = true;
                try {
                    for (RecyclerView other : lists) {
                        if (other == recyclerView) {
                            continue;
                        }
                        RecyclerView.LayoutManager lm = other.getLayoutManager();
                        int x = lm != null && lm.canScrollHorizontally() ? dx : 0;
                        int y = lm != null && lm.canScrollVertically() ? dy : 0;
                        if (x != 0 || y != 0) {
                            other.scrollBy(x, y);
                        }
                    }
                } finally {
                    syncing = false;
                }
            }
        });
    }
}

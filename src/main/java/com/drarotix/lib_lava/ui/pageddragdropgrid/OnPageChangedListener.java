package com.drarotix.lib_lava.ui.pageddragdropgrid;

/**
 * A listener that is notified when the page is changed.
 *
 */
public interface OnPageChangedListener {
    /**
     * Called with the grid and the page index now shown.
     */
    void onPageChanged(PagedDragDropGrid grid, int page);
}

/*
 * Keeps the picture page indicator in step with the paged grid: on each page change it resets the
 * page count from the adapter, then marks the new page as current.
 */
package com.drarotix.qun.activity.qun;

import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;

class WriteContentActivity$6 implements OnPageChangedListener {
    WriteContentActivity activity ;
    @Override
    public void onPageChanged(PagedDragDropGrid parent,    int pageNumber) {

        activity.picturePageControl.setCount(
                activity.pictureGridAdapter.getPageCount());
        activity.picturePageControl.setCurrentPage(pageNumber);
    }
}

package com.drarotix.lib_lava.ui.pageddragdropgrid;

import android.view.View;

/**
 * Adapter for a paged drag-and-drop grid, controlling dragging to
 * other pages and removal of items.
 *
 */
public interface PagedDragDropGridAdapter {
    
    boolean isPaged();
    
    boolean isEditable();
    
    int getPageSize();
    
    /**
     * Position of the page's first item among all items.
     */
    int getPageStart(int page);
    
    int getItemCountInPage(int page);

    int getCount();

    int getColumnCount();

    int getPageCount();

    View getView(int page, int position, View convertView);

    int getRowCount();

    /** Moves the item at position of page to the end of the previous page. */
    void moveItemToPreviousPage(int page, int position);

    /** Moves the item at position of page to the start of the next page. */
    void moveItemToNextPage(int page, int position);

    void swapItems(int page, int curPosition, int newPosition);

    /**
     * Lets the adapter refuse dropping the view at this page and position.
     */
    boolean canDrop(View view, int page, int position);

    void deleteItem(int page, int position);

    /**
     * Receives true when dragging v starts and false when it stops.
     */
    void setDragging(View v, boolean isDragging);
    
}

/*
 * Callbacks for drag reordering: item moves, per-position drag permission, and the drop.
 */
package com.drarotix.qun.widget.drag;

public interface MyDragViewListener {
    void onItemMoved(int fromPosition, int toPosition);

    boolean canDrag(int position);

    void onDrop(int draggedPosition);
}

package com.drarotix.qun.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose items can be dragged to new places: startDrag lifts an item (the page
 * calls it on a long press), the listener decides which items may move, hears every move and
 * the drop.
 */
public class MyDragRecycleView extends RecyclerView {

    private MyDragViewListener dragViewListener;
    private final ItemTouchHelper touchHelper;

    public MyDragRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public MyDragRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (dragViewListener == null || !dragViewListener.canDrag(position)) {
                    return 0;
                }
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                int to = target.getAdapterPosition();
                if (dragViewListener == null || !dragViewListener.canDrag(to)) {
                    return false;
                }
                dragViewListener.onItemMoved(viewHolder.getAdapterPosition(), to);
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only through startDrag.
                return false;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (dragViewListener != null) {
                    dragViewListener.onDrop(viewHolder.getAdapterPosition());
                }
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    public void setDragViewListener(MyDragViewListener listener) {
        dragViewListener = listener;
    }

    /** Lifts itemView, the item at position, so that it follows the finger. */
    public void startDrag(View itemView, int position) {
        ViewHolder holder = findContainingViewHolder(itemView);
        if (holder == null) {
            holder = findViewHolderForAdapterPosition(position);
        }
        if (holder != null && dragViewListener != null && dragViewListener.canDrag(position)) {
            touchHelper.startDrag(holder);
        }
    }
}

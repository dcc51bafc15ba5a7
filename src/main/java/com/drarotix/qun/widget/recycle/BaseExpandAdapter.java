package com.drarotix.qun.widget.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of groups, each a header row followed by its children while the group
 * is expanded. A click on a header row goes to the group listener, on a child row to the child
 * listener.
 */
public abstract class BaseExpandAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // below 10000: XRecyclerView, which shows these lists, keeps the types from 10000 for its own rows
    protected static final int TYPE_GROUP = 9001;
    protected static final int TYPE_CHILD = 9002;

    public interface OnGroupItemClickListener {
        void onGroupItemClick(int groupPosition);
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int groupPosition, int childPosition);
    }

    protected OnGroupItemClickListener onGroupItemClickListener;
    protected OnChildItemClickListener onChildItemClickListener;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract VH onCreateGroupViewHolder(ViewGroup parent);

    public abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(VH holder, int groupPosition);

    public abstract void onBindChildViewHolder(VH holder, int groupPosition, int childPosition);

    /** Whether the children of the group are shown; groups are expanded unless a subclass says not. */
    public boolean isGroupExpanded(int groupPosition) {
        return true;
    }

    /** The view type of a child row, handed to onCreateChildViewHolder. */
    public int getChildType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        onGroupItemClickListener = listener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        onChildItemClickListener = listener;
    }

    private int shownChildCount(int groupPosition) {
        return isGroupExpanded(groupPosition) ? getChildCount(groupPosition) : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += 1 + shownChildCount(i);
        }
        return count;
    }

    /**
     * Maps a flat position to {group, child}; the child index is -1 for a header row. With two
     * expanded groups of 2 and 3 children, position 4 gives group 1, child 0.
     */
    protected int[] getGroupAndChildIndex(int position) {
        int p = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int size = 1 + shownChildCount(i);
            if (position < p + size) {
                return new int[]{i, position - p - 1};
            }
            p += size;
        }
        return new int[]{0, -1};
    }

    @Override
    public int getItemViewType(int position) {
        int[] index = getGroupAndChildIndex(position);
        return index[1] < 0 ? TYPE_GROUP : getChildType(index[0], index[1]);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final int[] index = getGroupAndChildIndex(position);
        // The click listeners are set first, so a subclass's bind may put its own in their place.
        if (index[1] < 0) {
            holder.itemView.setOnClickListener(v -> {
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onGroupItemClick(index[0]);
                }
            });
            onBindGroupViewHolder(holder, index[0]);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (onChildItemClickListener != null) {
                    onChildItemClickListener.onChildItemClick(v, index[0], index[1]);
                }
            });
            onBindChildViewHolder(holder, index[0], index[1]);
        }
    }
}

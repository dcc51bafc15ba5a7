/*
 * Flattens groups and their children into one RecyclerView list, with each group row followed
 * directly by its child rows. Subclasses in this package supply the counts, holders and binding.
 * The base class maps a flat position to a row type and to a group and child index, then hands
 * creation and binding to the matching hook. Counts are read again on every call, so they must
 * match the data at all times.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.utils.AppUtils;

public abstract class BaseExpandAdapter extends RecyclerView.Adapter {
    protected OnChildItemClickListener childClickListener;

    public interface OnGroupItemClickListener {

    }

    public interface OnChildItemClickListener {

        void onChildItemClick(int groupPostion, int childPostion);

    }

    abstract int getGroupCount();

    abstract int getChildCount(int groupPosition);

    abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position);

    abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int listPosition, int expandedListPosition);

    /**
     * Walks group start offsets, where each group starts one past the previous group's children.
     * With child counts 2 and 3, groups start at 0 and 3, so 3 is a group row and 4 is not.
     */
    private boolean isGroupPosition(int position) {
        int p = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (position == p) {
                return true;
            } else if (p > position) {
                break;
            }
            p = p + getChildCount(i) + 1;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        // One row per group plus one per child, so child counts 2 and 3 give 7 rows.
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count++;
            count += getChildCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroupPosition(position)) {
            // group row
            return 10001;
        } else {
            // child row
            return 10002;
        }
    }

    /**
     * For a group row the child index is -1. With child counts 2 and 3 and position 5, group 0
     * fails because 5 is not below 3, and p becomes 3. Then 5 - 3 = 2 is below 4, giving group 1
     * and child 1.
     */
    int[] getGroupAndChildIndex(int postition) {
        int groupIndex = 0;
        int p = 0;
        int expandedListPosition = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (postition - p < getChildCount(i) + 1) {
                groupIndex = i;
                expandedListPosition = postition - p -1;
                break;
            }

            p = p + getChildCount(i) + 1;
        }

        AppUtils.log(BaseExpandAdapter.class.getSimpleName(),postition+","+groupIndex+","+expandedListPosition);
        return new int[]{groupIndex, expandedListPosition};
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] groupAndChildIndex = getGroupAndChildIndex(position);
        // The type is read from the holder, so a subclass that overrides getItemViewType decides
        // which hook runs.
        if (holder.getItemViewType() == 10001) {
            onBindGroupViewHolder(holder, groupAndChildIndex[0]);
        } else {
            onBindChildViewHolder(holder, groupAndChildIndex[0], groupAndChildIndex[1]);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 10001) {
            return onCreateGroupViewHolder(parent);
        } else {
            return onCreateChildViewHolder(parent);
        }
    }

}

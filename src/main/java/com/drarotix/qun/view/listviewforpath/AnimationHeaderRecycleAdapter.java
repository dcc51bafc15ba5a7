/*
 * Base recycler adapter that reserves the first getHeaderCount positions for one header view,
 * which AnimationHeaderRecyclerView hands over in setAdapter. Header positions get view type -1
 * and all others get -2.
 */
package com.drarotix.qun.view.listviewforpath;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

public abstract class AnimationHeaderRecycleAdapter extends XnwRecyclerAdapter {
    private View headerView;

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    /**
     * One header row, so position 0 is the header and data rows start at 1.
     */
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return -1;
        } else {
            return -2;
        }
    }

    protected boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    protected void setHeaderView(View header) {
        this.headerView = header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == -1) {
            // setHeaderView must run before the header row is created, because the holder wraps
            // whatever view is stored.
            HeaderViewHolder holder = new HeaderViewHolder(headerView);
            vh = holder;
        }
        return vh;
    }
}

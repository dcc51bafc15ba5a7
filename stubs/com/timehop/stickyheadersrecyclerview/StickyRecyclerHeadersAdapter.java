// Stand-in for sticky-headers-recyclerview's adapter interface (com.timehop.stickyheadersrecyclerview;
// the served 0.4.3 is built on the old support RecyclerView, this one on AndroidX).
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /** The id of the header of the item at the position; items with one id share a header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}

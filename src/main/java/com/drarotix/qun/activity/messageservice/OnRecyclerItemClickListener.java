/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.drarotix.qun.activity.messageservice;

public interface OnRecyclerItemClickListener<T> {
    void onItemClick(int pos);
}

/*
 * Common holder type that lets the label-management adapter return both its parent and child row
 * holders.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    public BaseViewHolder(View root) {
        super(root);
    }

}

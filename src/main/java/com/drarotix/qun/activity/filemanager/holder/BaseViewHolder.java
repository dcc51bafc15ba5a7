/*
 * Shared ViewHolder base for the file-manager holders; it only passes the item view up to
 * RecyclerView.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

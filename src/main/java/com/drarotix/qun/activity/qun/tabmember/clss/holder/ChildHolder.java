/*
 * Holds the views of one member row so a RecyclerView adapter can fill them without searching the
 * row again. The constructor looks up each child by its layout id once. Whoever binds the row then
 * writes the public fields directly. Any id missing from the inflated row leaves its field null.
 */
package com.drarotix.qun.activity.qun.tabmember.clss.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ChildHolder extends RecyclerView.ViewHolder {
     public AsyncImageView icon;
     public ImageView permissionIcon;
     public ImageView rightIcon;
     public TextView roleView;
     public TextView nickView;
     public TextView flowerView;
     public TextView subView;

    public ChildHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.asyncIcon);
        permissionIcon = itemView.findViewById(R.id.ivPermission);
        rightIcon = itemView.findViewById(R.id.ivRight);
        roleView = itemView.findViewById(R.id.tvRole);
        nickView = itemView.findViewById(R.id.tvNick);
        flowerView = itemView.findViewById(R.id.tvFlower);
        subView = itemView.findViewById(R.id.tvSub);
    }


}

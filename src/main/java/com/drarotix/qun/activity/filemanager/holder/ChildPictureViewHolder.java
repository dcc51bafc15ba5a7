/*
 * Binds one picture cell in a grid. The image is loaded from the entity's path into an
 * AsyncImageView, and the select icon shows the chosen or unchosen drawable according to
 * isSelected. The entity is stored on both clickable views, so the two listeners passed in can
 * recover the item from the clicked view.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.view.AsyncImageView;

public final class ChildPictureViewHolder extends BaseViewHolder {

    private final ImageView selectIcon;
    private final AsyncImageView pictureView;

    public ChildPictureViewHolder(View itemView, View.OnClickListener selectClickListener, View.OnClickListener itemClickListener) {
        super(itemView);
        this.selectIcon = itemView.findViewById(R.id.iv_select_content);
        this.pictureView = itemView.findViewById(R.id.av_picture);
        this.selectIcon.setOnClickListener(selectClickListener);
        this.pictureView.setOnClickListener(itemClickListener);
    }

    /**
     * A zero or negative itemHeight keeps the height from the layout; a positive one, e.g. 240,
     * sets the cell to 240 px.
     */
    public void bindPicture(FileEntity itemData, int itemHeight) {
        if (itemHeight > 0) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = itemHeight;
            itemView.setLayoutParams(lp);
        }
        pictureView.setPicture(itemData.path);
        selectIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), itemData.isSelected ? R.drawable.img_pic_choosed : R.drawable.img_to_choose));
        selectIcon.setTag(itemData);
        // The position is read at bind time, so the select listener gets the index the cell had
        // when it was last bound.
        selectIcon.setTag(R.id.decode_succeeded, getAdapterPosition());
        pictureView.setTag(itemData);
    }
}

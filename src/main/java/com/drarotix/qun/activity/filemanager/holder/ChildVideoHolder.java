/*
 * Binds one video row. Title, formatted size and modify time go into three text views, and the
 * select mark follows isSelected. The thumbnail is requested from a shared MyVideoBitmapCache,
 * with a callback supplied by whoever creates the holder. The entity and its adapter position are
 * stored on the row view, which carries the only click listener here.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.utils.MyVideoBitmapCache;

public final class ChildVideoHolder extends BaseViewHolder {

    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;
    private final ImageView iconView;
    private final ImageView selectView;
    private final MyVideoBitmapCache bitmapCache;
    private final MyVideoBitmapCache.ImageCallback imageCallback;

    public ChildVideoHolder(View itemView, MyVideoBitmapCache bitmapCache, MyVideoBitmapCache.ImageCallback imageCallback, View.OnClickListener itemClickListener) {
        super(itemView);
        this.bitmapCache = bitmapCache;
        this.imageCallback = imageCallback;
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.sizeView = itemView.findViewById(R.id.tv_size);
        this.dateView = itemView.findViewById(R.id.tv_date);
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.selectView = itemView.findViewById(R.id.iv_select_content);
        itemView.setOnClickListener(itemClickListener);
    }

    public void bindVideo(FileEntity itemData) {
        nameView.setText(itemData.title);
        String formatDateTime = itemData.getFormatModifyTime();
        String formatSizeStr = itemData.getFormatSize();
        sizeView.setText(formatSizeStr);
        dateView.setText(formatDateTime);
        selectView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), itemData.isSelected ? R.drawable.vote_select_ok : R.drawable.vote_select_no));
        // The icon is tagged with the current path before loading starts. Code that later receives
        // this view can then tell which path it is bound to now, even after the holder has been
        // reused for another row.
        iconView.setTag(itemData.path);
        bitmapCache.loadBitmap(iconView, itemData.path, imageCallback);
        itemView.setTag(itemData);
        itemView.setTag(R.id.decode_succeeded, getAdapterPosition());
    }
}

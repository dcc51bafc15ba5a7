/*
 * Binds one file row: the title, one line with size and time, a select mark driven by isSelected,
 * and an icon picked from the file title. The row and the icon each get their own click listener.
 * Both views carry the entity, so either handler can tell which file was hit.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.filemanager.model.FileEntity;

public final class ChildViewHolder extends BaseViewHolder {

    public TextView nameView;
    public TextView sizeView;
    private final ImageView iconView;
    private final ImageView selectView;

    public ChildViewHolder(View itemView, View.OnClickListener itemClickListener, View.OnClickListener iconClickListener) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.sizeView = itemView.findViewById(R.id.tv_size);
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.selectView = itemView.findViewById(R.id.iv_select_content);
        itemView.setOnClickListener(itemClickListener);
        iconView.setOnClickListener(iconClickListener);
    }

    public void bindFile(FileEntity itemData) {
        nameView.setText(itemData.title);
        String formatSizeStr = itemData.getFormatSize();
        String formatDateTime = itemData.getFormatModifyTime();
        // Size and time share one view, separated by two spaces; e.g. "12 KB" and a time text T
        // give "12 KB  T".
        sizeView.setText(String.format("%s  %s", formatSizeStr, formatDateTime));
        selectView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), itemData.isSelected ? R.drawable.vote_select_ok : R.drawable.vote_select_no));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), AttachmentUtil.getDownloadIconRes(itemData.title)));
        itemView.setTag(itemData);
        iconView.setTag(itemData);
        // The adapter position is stored only on the row view, not on the icon.
        itemView.setTag(R.id.decode_succeeded, getAdapterPosition());
    }
}

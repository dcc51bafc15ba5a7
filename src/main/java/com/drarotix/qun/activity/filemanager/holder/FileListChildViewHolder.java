/*
 * Binds one row of a chosen-file list: name, formatted size, a type icon picked from the title,
 * and a delete button. Only the delete button has a listener. It carries the entity as its tag, so
 * the handler knows which file was tapped.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.filemanager.model.FileEntity;

public final class FileListChildViewHolder extends BaseViewHolder {

    public TextView nameView;
    public TextView sizeView;
    private final ImageView iconView;
    private final ImageView deleteView;

    public FileListChildViewHolder(View itemView, View.OnClickListener closeClickListener) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.sizeView = itemView.findViewById(R.id.tv_size);
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.deleteView = itemView.findViewById(R.id.iv_del);
        deleteView.setOnClickListener(closeClickListener);
    }

    /**
     * Can be called alone to reset the icon without touching the text views.
     */
    public void loadIcon(FileEntity itemData) {
        int iconId = AttachmentUtil.getFileIconRes(itemData.title);
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), iconId));
    }

    public void bindFile(FileEntity itemData) {
        nameView.setText(itemData.title);
        sizeView.setText(itemData.getFormatSize());
        loadIcon(itemData);
        deleteView.setTag(itemData);
    }
}

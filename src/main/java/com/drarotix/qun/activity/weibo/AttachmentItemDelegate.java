/*
 * Creates and fills RecyclerView rows for the Attachment entries of an item list, under a view
 * type chosen by the owning adapter. A row shows the file name, an icon picked from the name, and
 * either a "downloaded" label or the formatted size, depending on whether a cached copy exists.
 * Tapping a row opens the cached copy or starts a download. bindViewHolder casts the holder, so
 * only rows created by createViewHolder may be routed to it.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.weibo.model.Attachment;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.List;

public final class AttachmentItemDelegate {
    private final int viewType;

    public AttachmentItemDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isAttachmentAt(List items, int position) {
        // Checks only the element's type. A position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position) instanceof Attachment;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_attachment, parent, false));
    }

    public void bindViewHolder(List items, int position, RecyclerView.ViewHolder holder) {
        final ItemViewHolder h = (ItemViewHolder) holder;
        final Object item = items.get(position);

        // A non-Attachment item leaves the row's earlier text unchanged. Its click listener is
        // still set but does nothing.
        if (item instanceof Attachment) {
            h.nameView.setText(((Attachment) item).getName());
            // The cache is looked up by file id together with name, the same key the tap handler
            // uses.
            if (FileUtils.isCachedFileExists(((Attachment) item).getFileId(), ((Attachment) item).getName())) {
                h.descView.setText(R.string.has_down_load);
            } else {
                String size = FileUtils.formatByteCount(((Attachment) item).getSize());
                h.descView.setText(size);
            }
            h.iconView.setImageResource(AttachmentUtil.getDownloadIconRes(((Attachment) item).getName()));
        }
        bindOpenListener(h, item);
    }


    /**
     * The cache check is repeated at tap time, so a file downloaded after the row was bound is
     * opened rather than downloaded again.
     */
    private void bindOpenListener(ItemViewHolder h, Object item) {
        h.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof Attachment) {
                    final Context context = v.getContext();
                    if (FileUtils.isCachedFileExists(((Attachment) item).getFileId(), ((Attachment) item).getName())) {
                        StartActivityUtils.openDownloadedFile(context, ((Attachment) item).getFileId(), ((Attachment) item).getName(), ((Attachment) item).getSize());
                    } else {
                        StartActivityUtils.downloadSingleFile(context, ((Attachment) item).getName(), ((Attachment) item).getFileId(), ((Attachment) item).getSize());
                    }
                }
            }
        });
    }

    /**
     * Looks up its views once per holder, so binds only set values.
     */
    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;
        LinearLayout mainLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }
    }
}

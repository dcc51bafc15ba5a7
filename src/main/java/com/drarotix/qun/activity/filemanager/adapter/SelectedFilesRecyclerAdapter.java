/*
 * Shows a flat list of file entries in a RecyclerView where every row uses the same child layout
 * and is bound through FileListChildViewHolder. The list and the click listener come in through
 * the constructor and are kept as references. Every holder created gets that one shared listener.
 */
package com.drarotix.qun.activity.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.holder.BaseViewHolder;
import com.drarotix.qun.activity.filemanager.holder.FileListChildViewHolder;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class SelectedFilesRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    /**
     * Raw list: every element must be a FileEntity, because each bind casts the item at its
     * position.
     */
    private final List items;
    private final View.OnClickListener clickListener;

    public SelectedFilesRecyclerAdapter(Context context, List items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so no holder is ever created or bound for it.
        return ValueUtil.isNonEmptyList(items) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // This cast cannot fail here, because onCreateViewHolder only ever returns
        // FileListChildViewHolder.
        FileListChildViewHolder fileListChildViewHolder = (FileListChildViewHolder) holder;
        fileListChildViewHolder.bindFile((FileEntity) items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_list_child,
                parent, false);
        return new FileListChildViewHolder(itemView, clickListener);
    }
}

/*
 * Holds the package-visible state that FileItemAdapterDelegateBK$1 reads when a row is clicked,
 * and in which it records the last opened paper and holder.
 */
package com.drarotix.qun.activity.live.detail.fileadapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;

public class FileItemAdapterDelegateBK {
    Context context;
    boolean flag;
    int position;
    String text;
    Paper paper;
    ItemViewHolder holder;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        protected ItemViewHolder() {
            super(null);
        }
    }
}

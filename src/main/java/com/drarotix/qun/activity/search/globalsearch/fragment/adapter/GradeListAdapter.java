/*
 * Fills a RecyclerView of grade entries from an IGradeListPopWindowInteract, which supplies both
 * the count and the GradeItemData at each position, so the adapter keeps no list of its own. Each
 * item's type field becomes its view type: type 1 gets a GradeAllViewHolder and every other type a
 * GradeItemViewHolder. Both holders receive the interact at creation and bind by position alone.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.GradeAllViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.GradeItemViewHolder;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;

public final class GradeListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final IGradeListPopWindowInteract interact;

    public GradeListAdapter(Context context, IGradeListPopWindowInteract interact) {
        this.context = context;
        this.interact = interact;
    }


    @Override
    public int getItemCount() {
        return interact.getGradeCount();
    }

    @Override
    public int getItemViewType(int position) {
        GradeItemData gradeItemData = interact.getGradeItem(position);
        if (gradeItemData != null) {
            return gradeItemData.type;
        }
        // A missing item maps to 3, which is not 1, so it still gets a GradeItemViewHolder.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders get only the position and read their data back through the interact they were
        // built with.
        if (holder instanceof GradeItemViewHolder) {
            ((GradeItemViewHolder) holder).bindData(position);
        } else if (holder instanceof GradeAllViewHolder) {
            ((GradeAllViewHolder) holder).bindData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new GradeAllViewHolder(context, R.layout.grade_list_all, parent, interact);
        }
        return new GradeItemViewHolder(context, R.layout.grade_list_item, parent, interact);
    }
}

/*
 * Lists grades for selection, reading the count and the item at each position from
 * IFragmentInputInteract and using each item's type field as its view type. Type 7 becomes a
 * GradeTitleSectionViewHolder and type 70 a GradeSearchViewHolder. Every other type gets an
 * UnknownViewHolder. Holders receive both interacts and bind themselves from the position.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.BaseSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.GradeSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.GradeTitleSectionViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.UnknownViewHolder;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

public final class SelectGradeAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final IFragmentInputInteract inputInteract;
    private final IFragmentOutputInteract outputInteract;

    public SelectGradeAdapter(Context context, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        this.context = context;
        this.inputInteract = inputInteract;
        this.outputInteract = outputInteract;
    }

    @Override
    public int getItemCount() {
        return inputInteract.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data != null) {
            return data.type;
        }
        // Null data gives type 0, which has no case below and so becomes an UnknownViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only BaseSearchViewHolder instances are bound; other holders keep their created state.
        if (holder instanceof BaseSearchViewHolder) {
            ((BaseSearchViewHolder) holder).bindData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 7:
                // The grade title reuses the select-style section layout that SelectClassAdapter
                // uses for its type 1 title.
                return new GradeTitleSectionViewHolder(context, R.layout.search_item_section_select, parent, inputInteract, outputInteract);
            case 70:
                return new GradeSearchViewHolder(context, R.layout.search_item_select_grade, parent, inputInteract, outputInteract);
        }
        // Every type except 7 and 70 ends here, including the 0 returned for missing data.
        return new UnknownViewHolder(context, UnknownViewItem.getLayoutId(), parent, inputInteract, outputInteract);
    }
}

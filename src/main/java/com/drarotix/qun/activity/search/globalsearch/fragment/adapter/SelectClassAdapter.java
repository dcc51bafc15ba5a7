/*
 * A narrower version of the search adapter for choosing a class. It reads its count and items from
 * IFragmentInputInteract and uses each item's type field as the view type. Only type 1 is mapped
 * to a title section with the select layout, and types 52, 53, 54 and 56 to qun rows; every other
 * type becomes an UnknownViewHolder. Holders get both interacts and bind themselves from the
 * position.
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
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.QunSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.TitleSectionViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.UnknownViewHolder;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

public final class SelectClassAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final IFragmentInputInteract inputInteract;
    private final IFragmentOutputInteract outputInteract;

    public SelectClassAdapter(Context context, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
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
        // Null data gives type 0, which falls through to UnknownViewHolder in onCreateViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only BaseSearchViewHolder instances are bound; any other holder is left as created.
        if (holder instanceof BaseSearchViewHolder) {
            ((BaseSearchViewHolder) holder).bindData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The title row uses the select-style section layout instead of the category
                // layout that SearchAdapter uses for type 1.
                return new TitleSectionViewHolder(context, R.layout.search_item_section_select, parent, inputInteract, outputInteract);
            case 56:
            case 53:
            case 52:
            // Unlike SearchAdapter, type 54 always gets search_item_qun here, whatever the page's
            // search type is.
            case 54:
                return new QunSearchViewHolder(context, R.layout.search_item_qun, parent, inputInteract, outputInteract);
        }
        return new UnknownViewHolder(context, UnknownViewItem.getLayoutId(), parent, inputInteract, outputInteract);
    }
}

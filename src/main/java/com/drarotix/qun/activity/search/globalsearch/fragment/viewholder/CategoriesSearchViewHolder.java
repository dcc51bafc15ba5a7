/*
 * Row that hands a whole category item to a CategoriesLayout. initViews finds the layout, and
 * bindData passes it the TargetCategorySearchData found at the position.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.TargetCategorySearchData;
import com.drarotix.qun.activity.search.globalsearch.view.CategoriesLayout;

public final class CategoriesSearchViewHolder extends BaseSearchViewHolder {
    private CategoriesLayout categoriesLayout;

    public CategoriesSearchViewHolder(Context context, int layoutId, ViewGroup viewGroup, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, layoutId, viewGroup, inputInteract, outputInteract);
    }

    /**
     * Looks the item up through inputInteract and returns null when it is not a
     * TargetCategorySearchData.
     */
    private TargetCategorySearchData getCategoryData(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data instanceof TargetCategorySearchData) {
            return (TargetCategorySearchData) data;
        }
        return null;
    }

    @Override
    public void initViews() {
        categoriesLayout = itemView.findViewById(R.id.categories_layout);
    }

    @Override
    public void bindData(int position) {
        // There is no null check here: setView receives null when the item at this position has
        // another type, so handling that case is up to CategoriesLayout.
        categoriesLayout.setView(getCategoryData(position));
    }
}

/*
 * Row holder for QunSearchData items that listens for clicks on the whole row and maps the clicked
 * position back to its data item.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.view.View;

import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.QunSearchData;

/**
 * 日志小模块的搜索UI
 */
public class RizhiSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    @Override
    public void initViews() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        QunSearchData data = getQunData(position);
    }

    private QunSearchData getQunData(int position) {
        BaseSearchData baseSearchData = inputInteract.getSearchData(position);
        if (baseSearchData instanceof QunSearchData) {
            return (QunSearchData) baseSearchData;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // A missing or non-Integer tag makes the click do nothing.
        if (view.getTag() instanceof Integer) {
            int position = (int) view.getTag();
            final QunSearchData data = getQunData(position);
        }
    }

    /**
     * Passes a null context, parent and interact objects with view type 0 to the base.
     */
    protected RizhiSearchViewHolder() {
        super(null, 0, null, null, null);
    }
}

/*
 * The read-only source the search adapters use for the item count, the data at a position and the
 * page's search settings.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;

/**
 * 输入交互
 */
public interface IFragmentInputInteract {
    /**
     * Adapters treat a null result as view type 0.
     */
    BaseSearchData getSearchData(int position);

    SearchFragmentPageEntity getPageEntity();

    /**
     * 数据数目
     *
     * @return Count
     */
    int getCount();
}

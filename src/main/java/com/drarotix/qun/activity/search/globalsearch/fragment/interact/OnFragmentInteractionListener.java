/*
 * Callbacks to the fragment host for clicking or deleting a search key, ending a search, clearing
 * history and reading its size.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;

public interface OnFragmentInteractionListener {
    void onSearchKeyClick(SearchKey searchKey);

    void onSearchKeyDelete(SearchKey searchKey);

    void onSearchEnd();

    void clearHistory();

    int getHistorySize();
}

/*
 * Fragment paging state: a SearchInfo created per instance, a page index starting at 0 and a
 * loading flag starting false.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;

public final class SearchFragmentPageEntity {
    public SearchInfo searchInfo;
    public int pageIndex;
    public boolean loading;

    public SearchFragmentPageEntity() {
        searchInfo = new SearchInfo();
    }
}

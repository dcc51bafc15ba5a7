/*
 * Fragment state for a web publisher list; listUrl is built once per instance from the web base
 * URL, and each instance gets a fresh SearchKey.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.engine.online.SiteHelper;

public final class H5PublisherSearchFragmentPageEntity {
    public String listUrl = SiteHelper.getWebBaseUrl() + "/h5v3/m/org/list"; // 列表使用的路由地址
    public boolean loading;
    public SearchKey searchKey = new SearchKey();
}

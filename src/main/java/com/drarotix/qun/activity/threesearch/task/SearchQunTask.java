/*
 * Keyword search for groups: reuses the paged request built by the base search task and only
 * supplies the get_search_qun endpoint.
 */
package com.drarotix.qun.activity.threesearch.task;

import android.app.Activity;

import com.drarotix.qun.engine.net.ApiPageWorkflow;

/**
 * 查询群
 */

public final class SearchQunTask extends BaseSearchTask {
    public SearchQunTask(int page, Activity activity, ApiPageWorkflow.OnPageListener listener, boolean once, String keyword, int limit) {
        super(page, activity, listener, once, keyword, limit);
    }

    @Override
    public String getApiPath() {
        return "/v1/weibo/get_search_qun";
    }
}

/*
 * Keyword search through the base paged search task that targets the get_search_weibo endpoint;
 * paging and parameters all come from the base.
 */
package com.drarotix.qun.activity.threesearch.task;

import android.app.Activity;

import com.drarotix.qun.engine.net.ApiPageWorkflow;

/**
 * 查询日志
 */

public final class SearchRizhiTask extends BaseSearchTask {

    public SearchRizhiTask(int page, Activity activity, ApiPageWorkflow.OnPageListener listener, boolean once, String keyword, int limit) {
        super(page, activity, listener, once, keyword, limit);
    }

    @Override
    public String getApiPath() {
        return "/v1/weibo/get_search_weibo";
    }

}

/*
 * Runs a paged keyword search against the endpoint a subclass supplies. execute lets the parent
 * workflow run first, then sends page, limit and keyword, and hands the enqueued call to pushCall
 * with the inherited callback.
 */
package com.drarotix.qun.activity.threesearch.task;

import android.app.Activity;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiPageWorkflow;

/**
 * 查询的一些接口
 */

public abstract class BaseSearchTask extends ApiPageWorkflow {
    private final int page;
    private final int limit;
    private final String keyword;

    public BaseSearchTask(int page, Activity activity, ApiPageWorkflow.OnPageListener listener, boolean once, String keyword, int limit) {
        super(page, activity, listener, once);
        this.page = page;
        this.limit = limit;
        this.keyword = keyword;
    }

    @Override
    public void execute() {
        // The parent's execute runs before the request is built and pushed.
        super.execute();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(getApiPath(), true);
        b.addInt("page", page);
        b.addInt("limit", limit);
        b.addString("keyword", keyword);
        pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
    }

    /**
     * Each concrete search returns a fixed path here; it is the only part that differs.
     */
    public abstract String getApiPath();
}

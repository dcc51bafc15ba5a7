/*
 * Holds a page address built from the base URL plus a fixed organisation detail path, set at
 * construction.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.utils.PathUtil;

/**
 * 机构详情
 */
public class H5CoursePublisherDetailFragmentPageEntity {
    public String url;

    public H5CoursePublisherDetailFragmentPageEntity() {
        url = PathUtil.getBaseUrl() + "/h5/org/detail.html";
    }
}

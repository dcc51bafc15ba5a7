/*
 * Holds a page address built from the base URL plus a fixed course detail path, set at
 * construction.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.utils.PathUtil;

/**
 * 公开课详情
 */
public class H5CourseDetailFragmentPageEntity {
    public String url;

    public H5CourseDetailFragmentPageEntity() {
        url = PathUtil.getBaseUrl() + "/h5/course/detail.html";
    }
}

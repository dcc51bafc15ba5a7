/*
 * Adapts a list of CourseBean items for a WeiboTypeAdapter, registering UnionCourseViewItem as the
 * item view delegate.
 */
package com.drarotix.qun.activity.classCenter.order;

import com.drarotix.qun.activity.classCenter.model.order.CourseBean;
import com.drarotix.qun.activity.classCenter.order.itemview.UnionCourseViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

public final class UnionCourseListAdapter extends WeiboTypeAdapter<CourseBean> {

    public UnionCourseListAdapter(List list) {
        super(list);
        addItemViewToDelegate(new UnionCourseViewItem());
    }
}

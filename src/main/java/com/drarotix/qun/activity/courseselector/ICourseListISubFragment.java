/*
 * Contract for a course list page that can be told to reload.
 */
package com.drarotix.qun.activity.courseselector;

public interface ICourseListISubFragment {
    public void onRefresh();
}

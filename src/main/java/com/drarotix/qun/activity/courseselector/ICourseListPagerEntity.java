/*
 * Contract for an object that exposes its course list pager entity.
 */
package com.drarotix.qun.activity.courseselector;

public interface ICourseListPagerEntity {
    public CourseListActivity.PagerEntity getPagerEntity();
}

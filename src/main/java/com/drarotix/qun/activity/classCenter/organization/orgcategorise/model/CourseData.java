/*
 * Plain holder pairing a course identifier with its display name.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise.model;

public final class CourseData {
    public String courseId;
    public String courseName;
}

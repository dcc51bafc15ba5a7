/*
 * Four integer course category codes, numbered 1 to 4.
 */
package com.drarotix.qun.model.course;

public final class CourseCategory {
    public static int UNDER_LINE = 1;
    public static int LIVE = 2;
    public static int SELECTIVE = 3;
    public static int VIDEO = 4;
}

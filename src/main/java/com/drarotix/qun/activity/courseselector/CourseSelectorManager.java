package com.drarotix.qun.activity.courseselector;

/**
 * Empty class with no fields or methods, so it manages nothing yet.
 */
public class CourseSelectorManager {
}

/*
 * Keeps one lazily created, process-wide list of course JSON objects that callers replace
 * wholesale, empty, or search by "id"; a lookup returns the stored object itself, so edits to it
 * show in later lookups.
 */
package com.drarotix.qun.activity.courseselector;

import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CacheMemoryCourse {

    private static CacheMemoryCourse instance;
    private final List<JSONObject> courses = new ArrayList();

    public static CacheMemoryCourse getInstance() {
        if (instance == null) {
            instance = new CacheMemoryCourse();
        }
        return instance;
    }

    public void setCourses(List<JSONObject> courses) {
        CacheMemoryCourse main = getInstance();
        main.courses.clear();
        main.courses.addAll(courses);
    }

    public static void clearCourses() {
        CacheMemoryCourse main = getInstance();
        main.courses.clear();
    }

    /**
     * Scans in list order and returns the first course whose id equals courseId, or null when none
     * matches; a null courseId throws NullPointerException once any course is stored.
     */
    public JSONObject findCourseById(String courseId) {
        CacheMemoryCourse main = getInstance();
        for (JSONObject course : main.courses) {
            if (courseId.equals(SJ.getString(course, "id"))) {
                return course;
            }
        }
        return null;
    }
}

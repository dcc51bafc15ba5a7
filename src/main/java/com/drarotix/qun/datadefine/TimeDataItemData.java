package com.drarotix.qun.datadefine;

/**
 * One cell of a timetable (a course in a period of a day): its text in content; name is kept for
 * the callers that use that field.
 */
public final class TimeDataItemData {
    public String name;
    public String content;
}

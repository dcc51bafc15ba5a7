/*
 * Holds the row viewType that PunchListAdapter reads: 2 is an item, other values a section.
 */
package com.drarotix.qun.activity.punch.model;

public class PunchBaseItem {

    public int viewType;
}

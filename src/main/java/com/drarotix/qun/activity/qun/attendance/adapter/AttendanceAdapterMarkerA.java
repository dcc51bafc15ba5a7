/*
 * Empty abstract class that declares no members or behavior.
 */
package com.drarotix.qun.activity.qun.attendance.adapter;

public abstract class AttendanceAdapterMarkerA {
}

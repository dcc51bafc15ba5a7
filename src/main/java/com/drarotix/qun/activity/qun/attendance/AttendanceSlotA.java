/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.qun.attendance;

public abstract class AttendanceSlotA {}

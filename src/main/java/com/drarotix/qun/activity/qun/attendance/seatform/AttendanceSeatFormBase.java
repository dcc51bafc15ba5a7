/*
 * Declares an abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.qun.attendance.seatform;

public abstract class AttendanceSeatFormBase {
}

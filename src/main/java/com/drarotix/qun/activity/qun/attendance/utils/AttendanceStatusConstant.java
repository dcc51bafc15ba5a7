package com.drarotix.qun.activity.qun.attendance.utils;

/**
 * 考勤状态
 */
public final class AttendanceStatusConstant {
}

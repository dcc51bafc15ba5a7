/*
 * Two int type codes: NORMAL is 1 and AI is 2.
 */
package com.drarotix.qun.model;

public final class AttendanceType {
    public static final int NORMAL = 1;
    public static final int AI     = 2;
}

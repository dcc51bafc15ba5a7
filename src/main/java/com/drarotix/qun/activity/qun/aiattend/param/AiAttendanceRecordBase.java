/*
 * Plain data holder with a single public int field, recordType.
 */
package com.drarotix.qun.activity.qun.aiattend.param;

public class AiAttendanceRecordBase {
    public int recordType;
}

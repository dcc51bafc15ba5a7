/*
 * Builds lists of StudentAttendanceRecord objects from member JSON, taken either from the local
 * qun-member database or from a server JSON array, and maps raw attendance codes into the 0 to 3
 * range. The role helpers fill a record supplied by the caller and append it only when the item is
 * non-empty and its "role" equals the wanted value. addMemberRecord and addStudentRecord both end
 * in that check with role 2.
 */
package com.drarotix.qun.domain;

import android.content.Context;

import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttendanceRecordsList {

    /**
     * An empty item, or one with another role, leaves the record unfilled and not added. A missing
     * "role" reads as -1, so it never matches a non-negative role. status takes imageId only when
     * code is -1: addStudentRecord(list, item, r, -1, 3) stores 3, while code 2 stores 2.
     */
    public static void addMemberRecordIfRole(List list, JSONObject item, StudentAttendanceRecord record, int code, int imageId, int role) {
        if (T.isNonEmptyJsonObject(item)) {
            if (SJ.getLong(item, "role", -1L) == role) {
                record.icon = item.optString("icon");
                record.studentNumber = item.optString("student_number");
                record.displayName = DisplayNameUtil.getDisplayName(item);
                record.duty = item.optString("duty");
                record.id = item.optString("id");
                record.status = code == -1 ? imageId : code;
                record.pinyin = item.optString("pinyin");
                // fall back to "gid" when the member has no "id"
                if (!T.isNotEmpty(record.id)) {
                    record.id = item.optString("gid");
                }
                record.uid = record.id; // the roll call and the seat form send and match the member by uid

                list.add(record);
            }
        }
    }

    /**
     * Adds a role-2 member with the given status code. defExp is fixed at 0, which only matters
     * when code is -1.
     */
    public static void addMemberRecord(List list, JSONObject item, StudentAttendanceRecord record, int code) {
        addStudentRecord(list, item, record, code ,0);
    }

    public static void addStudentRecord(List list, JSONObject item, StudentAttendanceRecord record, int code, int defExp) {
        int role = 2;
        addMemberRecordIfRole(list, item, record, code, defExp, role);
    }

    /**
     * Codes 0 to 3 pass through unchanged; any other value, including negatives, becomes 0, so 7
     * gives 0.
     */
    public static int toAttendanceStatus(int attendance_status) {
        switch (attendance_status) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * A record's local status as the server stores it: the same 0 to 3 codes, anything else 0.
     */
    public static int toServerStatus(int status) {
        return toAttendanceStatus(status);
    }

    /**
     * Same mapping as toAttendanceStatus, applied to a response code: 0 to 3 are kept and anything
     * else gives 0.
     */
    public static int toAttendanceCode(int resp_code) {
        switch (resp_code) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Reads the logged-in user's members of qun qid from the local database and keeps the role-2
     * ones with status 0. qid must parse as a long, or Long.valueOf throws NumberFormatException.
     */
    public static List getMemberRecords(Context context, String qid) {
        ArrayList list = new ArrayList();
        long uid = AppUtils.getLoginUid();
        List< JSONObject > l = DbQunMember.getMemberList(context, uid, Long.valueOf(qid), null);
        if (T.isNonEmptyList(l)) {
            int N = l.size();
            for (int i = 0; i < N; ++i) {
                // A fresh record is made for each item because addMemberRecord adds the passed
                // object itself to the list.
                StudentAttendanceRecord p = new StudentAttendanceRecord();
                addMemberRecord(list, l.get(i), p, 0);
            }
        }
        return list;
    }

    /**
     * A negative attendance_status keeps every item; otherwise only items whose raw code equals it
     * are kept. The test uses the raw code but the record stores the mapped one, so filtering on 5
     * keeps code-5 items with status 0. No role check or "gid" fallback applies here.
     */
    public static List filterAttendanceRecords(JSONArray ar, int attendance_status) {
        List list = new ArrayList();
        int N = ar.length();
        for (int i = 0; i < N; ++i) {
            JSONObject item = ar.optJSONObject(i);
            int status = SJ.getInt(item, "attendance_status");
            if (attendance_status < 0 || status == attendance_status) {
                StudentAttendanceRecord record = new StudentAttendanceRecord();
                record.status = toAttendanceStatus(status);
                record.id = SJ.getString(item, "id");
                record.uid = record.id;
                record.displayName = DisplayNameUtil.getDisplayName(item);
                record.studentNumber = SJ.getString(item, "student_number");
                record.pinyin = SJ.getString(item, "pinyin");
                record.icon = SJ.getString(item, "icon");
                list.add(record);
            }
        }
        return list;
    }

    /**
     * Appends each role-2 member of ar as a record with type 1, using "gid" when "id" is empty.
     * Empty items and other roles are skipped, and status and uid keep their defaults.
     */
    public static void addStudentRecords(ArrayList list, JSONArray ar) {
        if (T.isNonEmptyJsonArray(ar)) {
            int N = ar.length();
            for (int j = 0; j < N; ++j) {
                StudentAttendanceRecord p = new StudentAttendanceRecord();
                JSONObject item = ar.optJSONObject(j);
                if (T.isNonEmptyJsonObject(item)) {
                    if (SJ.getLong(item, "role", -1L) == 2) {
                        p.icon = item.optString("icon");
                        p.studentNumber = item.optString("student_number");
                        p.displayName = DisplayNameUtil.getDisplayName(item);
                        p.duty = item.optString("duty");
                        p.id = item.optString("id");
                        p.type = 1;
                        p.pinyin = item.optString("pinyin");
                        if (!T.isNotEmpty(p.id)) {
                            p.id = item.optString("gid");
                        }

                        list.add(p);
                    }
                }
            }
        }
    }
}

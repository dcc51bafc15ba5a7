package com.drarotix.qun.domain;

/**
 * One member's row in an attendance or classroom-performance record: who (ids, names, icon,
 * student number, duty), and the state of the record (status, attendance and online status,
 * score, note). The lists and seat forms read and write the fields directly.
 */
public class StudentAttendanceRecord {
    public String id;
    public String uid;
    public String studentId;
    public String name;
    public String studentName;
    public String displayName;
    public String nickname;
    public String account;
    public String remark;
    public String pinyin;
    public String studentPinYinName;
    public String studentNumber;
    public String duty;
    public String icon;
    public String iconUrl;
    public String avatarUrl;
    public String text;
    /** The attendance this row was read from; null for a member without one. */
    public String attendance;
    public int type;
    public int status;
    public int attendanceStatus;
    public int onlineStatus;
    public int score;

    public String getId() {
        return id;
    }
}

package com.drarotix.qun.activity.qun.aiattend.param;

/**
 * One attendance record as the record lists show it (counts, times, user, group and modifier).
 */
public final class AiAttendanceRecord extends AiAttendanceRecordBase {

    public int viewType;

    public long id;
    public String recordId;
    public String attendanceId;
    public int type;

    public int lateCount;
    public int leaveCount;
    public int absentCount;
    public int presentCount;
    public int attendCount;
    public int attendanceCount;
    public int absenceCount;

    public String subjectName;
    public String subjectId;
    public boolean isZp;

    public long ctime;
    public long utime;
    public long startTime;
    public String timeText;
    public String date;

    public long userId;
    public String userName;
    public String userIcon;
    public String name;
    public String icon;
    public String title;
    public String subTitle;
    public String subtitle;
    public String classify;
    public String appointment;
    public String remark;
    public boolean evaluated;

    public long qunId;
    public String qunName;
    public String qunDisplayName;
    public String qunJson;

    public String modifierId;
    public String modifierName;
    public String modifierAccount;
    public long modifyTime;

    public String attendanceInfo;
    public String attendanceSummary;

    /** Empties the text fields, so that nothing reads null before the server's values are set. */
    public void init() {
        recordId = "";
        attendanceId = "";
        subjectName = "";
        subjectId = "";
        timeText = "";
        date = "";
        userName = "";
        userIcon = "";
        name = "";
        icon = "";
        title = "";
        subTitle = "";
        subtitle = "";
        classify = "";
        appointment = "";
        remark = "";
        qunName = "";
        qunDisplayName = "";
        qunJson = "";
        modifierId = "";
        modifierName = "";
        modifierAccount = "";
        attendanceInfo = "";
        attendanceSummary = "";
    }

    /** Back to a fresh record: numbers and flags to zero, texts empty. */
    public void reset() {
        viewType = 0;
        id = 0;
        type = 0;
        lateCount = 0;
        leaveCount = 0;
        absentCount = 0;
        presentCount = 0;
        attendCount = 0;
        attendanceCount = 0;
        absenceCount = 0;
        isZp = false;
        ctime = 0;
        utime = 0;
        startTime = 0;
        userId = 0;
        evaluated = false;
        qunId = 0;
        modifyTime = 0;
        init();
    }
}

package com.drarotix.qun.activity.qun.seatform.model;

import com.drarotix.qun.domain.StudentAttendanceRecord;

/**
 * One cell of the seat table; also used for axis labels, which have a name but no id.
 */
public final class SeatFromData extends StudentAttendanceRecord {

    private static final long serialVersionUID = -8338038459606767817L;

    /**
     * Defaults to true, so a new item is shown unless something hides it.
     */
    public boolean visible = true;// 控制是否显示这条数据项
    public boolean selected;// 编辑座位表：占据座位状态
    public String seatIcon;
    public boolean found;// 在学生列表中，是否找到这个学生信息
    /**
     * The seat's attendance/evaluation detail id, carried between the seat chart and the record
     * lists (EvaluationCrmRecord.detailId).
     */
    public String detailId;
    /**
     * Group value given when the member was added from the names dialog.
     */
    public int groupId;

}

package com.drarotix.qun.activity.qun.evaluation.model;

/**
 * One student's classroom evaluation record.
 */
public final class EvaluationCrmRecord {

    /** 学生 id */
    public String uid;

    /** 状态 */
    public int status;

    public String studentName;

    public String studentNumber;

    public String studentPinYinName;

    public String icon;

    public String duty;

    /** 评价明细 id */
    public String detailId;

    /** 评语 */
    public String comment;
}

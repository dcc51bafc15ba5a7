package com.drarotix.qun.activity.qun.classroom.model;

/**
 * One evaluation record that ties a student to a teacher evaluation and a self evaluation.
 */
public final class CrmRecord {

    /** 记录 id */
    public String recordId;

    /** 学生 */
    public StudentUserData student;

    /** 评价 */
    public EvaluateData evaluate;

    /** 自我评价 */
    public EvaluateData selfEvaluate;

    /** 备注 */
    public String remark;
}

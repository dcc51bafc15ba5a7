package com.drarotix.qun.model.qun;

/** 教学圈类型  1:班级圈 2:实名圈  3:临时圈  4:视频学习圈 5:体系班课 7：线下班课  8：直播班课 9学科教学圈 10：课堂视频  11：对外教学 */
public final class QunKind {
    /** 班级 */
    public static final int SCHOOL_CLASS = 1;
    /** 老师圈，又名实名圈 */
    public static final int SCHOOL = 2;
    /**
     * Kind 3 per the class comment; the value 6 is not listed there and unused here, so new kinds
     * must not reuse it.
     */
    public static final int NORMAL = 3;
    public static final int SELECTIVE = 4;
    /** 体系班课 */
    public static final int TRAIN = 5;
    /** 线下班课 */
    public static final int UNDER_LINE = 7;
    /** 直播班课 */
    public static final int LIVE = 8;
    /** 学科教学圈 */
    public static final int TEACH = 9;
    /** 课堂视频 */
    public static final int VIDEO = 10;
    /** 对外教学 */
    public static final int COMPANY = 11;
}

package com.drarotix.qun.activity.score;

/**
 * One row of an exam's score sheet or total ranking: a student's or a subject's figures, kept as
 * the strings the server sends.
 */
public final class ExamReportBean {
    public String uid;
    public String name;
    public String studentNumber;
    public String course;
    public String courseTid;
    public boolean allowAnalysis;
    public String score;
    /** The full mark ("5" for a graded subject); compared as text. */
    public String total;
    public String type;
    public String avgScore;
    public String maxScore;
    public String minScore;
    public String median;
    public String ranking;
    public int paperCount;
    /** The figure the sheet sorts and shows in its third column (one of the above). */
    public String sortValue;
}

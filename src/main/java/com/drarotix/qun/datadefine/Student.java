package com.drarotix.qun.datadefine;

/**
 * 适用于学生列表
 */
public final class Student {
    public int uid;
    public String name;
    public String email;
    public String remark;
    public String phone;
    public String avatar;
    public boolean selected;
    // a row of a score report: number, name, ranking, score and the score range it falls in
    public String st_no;
    public String st_name;
    public String st_ranking;
    public String st_score;
    public int range;
    // the score-report screen's row, read from "student_number", "ranking", "score",
    // "allow_analysis", with the level band it works out
    public String studentNumber;
    public String ranking;
    public String score;
    public boolean allowAnalysis;
    public int level;
}

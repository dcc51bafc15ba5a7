package com.drarotix.qun.activity.qun.evaluation.table;

/**
 * One student's row of an imported evaluation table.
 */
public final class TableDetailItem {

    private String name;
    private String studentNumber;
    private String score;

    public TableDetailItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}

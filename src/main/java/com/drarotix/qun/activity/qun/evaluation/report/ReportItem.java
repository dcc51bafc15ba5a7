package com.drarotix.qun.activity.qun.evaluation.report;

/**
 * One student's evaluation report score; maxScore 0 means the scale is not known yet.
 */
public final class ReportItem {

    private String id;
    private String nickname;
    private int score;
    private int maxScore;
    private int additionalScore;

    public ReportItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getAdditionalScore() {
        return additionalScore;
    }

    public void setAdditionalScore(int additionalScore) {
        this.additionalScore = additionalScore;
    }

}

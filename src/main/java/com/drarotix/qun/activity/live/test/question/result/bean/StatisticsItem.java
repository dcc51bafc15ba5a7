/*
 * Mutable holder for the counts of one question type, filled by ScoreSheet.
 */
package com.drarotix.qun.activity.live.test.question.result.bean;

public final class StatisticsItem {
    public int type;
    public int num;//所有该题型的题量
    public int rightNum; //已回答正确题量
    public int errorNum; //已回答错误题量
    public int halfNum; //多选题-答案部分正确
}

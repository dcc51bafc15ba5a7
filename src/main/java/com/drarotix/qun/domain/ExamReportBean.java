/*
 * Holds one course's exam result, all values as strings.
 */
package com.drarotix.qun.domain;

public class ExamReportBean {
	public String max_score;
	public String score;
	public String examTitle;
	public String course;
	public String min_score;
	public String avg_score;// 科目平均分数
}

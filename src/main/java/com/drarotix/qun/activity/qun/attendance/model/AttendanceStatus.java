/*
 * Plain holder for one attendance state: a status code, its label and a count.
 */
package com.drarotix.qun.activity.qun.attendance.model;

/**
 * 打卡项所属状态
 */
public final class AttendanceStatus {
	public int status;
	public String label;
	public int count;
}

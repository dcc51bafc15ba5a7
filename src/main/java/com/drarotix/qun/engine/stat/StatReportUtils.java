/*
 * recordPoint queues an event id with empty params; flushStatReports defers to
 * StatManager.reportIfDue, which uploads when due.
 */
package com.drarotix.qun.engine.stat;

public final class StatReportUtils {
	// point 未使用，只记录空参数
	public static void recordPoint(final int event_id, final Object point) {
		String params = getEmptyParams();
		DbStatReport.insertReport(event_id, params);
	}

	private static String getEmptyParams(){
		return "";
	}

	/**
	 * 上传采集得数据
	 */
	public static void flushStatReports() {
		StatManager.getInstance().reportIfDue();
	}
}

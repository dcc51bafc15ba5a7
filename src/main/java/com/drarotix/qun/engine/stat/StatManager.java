/*
 * Uploads queued stat points at most once per interval. reportIfDue checks for a network
 * connection, a passport and the stored "next" time. It then moves "next" forward and starts a
 * one-shot Timer. After the delay, uploadStatReports turns all queued rows into a JSON array and
 * enqueues it to the stat_report API along with device info. On success StatReportWorkflow deletes
 * the sent rows and resets "next" from the completion time.
 */
package com.drarotix.qun.engine.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiCallback;
import com.drarotix.qun.engine.stat.model.StatReport;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DevInfoUtil;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONStringer;

public final class StatManager {

	private static StatManager instance;

	/**
	 * Lazy singleton with no locking; concurrent first calls could each create an instance.
	 */
	public static StatManager getInstance() {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	/**
	 * Example: queued rows with ids 5, 6 and 9 become a three-object array, and "9" is handed to
	 * the callback as the delete bound. An empty queue sends nothing, and a JSON error abandons
	 * the upload with the rows left in place.
	 */
	private void uploadStatReports() {
		List reports = DbStatReport.queryReports();
		if (!ValueUtil.isNonEmptyList(reports)) {
			return;
		}
		try {
			final JSONStringer stringer = new JSONStringer();
			stringer.array();
			for (final Object o : reports) {
				final StatReport report = (StatReport) o;
				stringer.object();
				// The "id" key carries the report's code, not its row id.
				stringer.key("id").value(report.code);
				stringer.key("ts").value(report.timestamp);
				stringer.key("data").value(report.params);
				stringer.endObject();
			}
			stringer.endArray();
			ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/stat_report");
			b.addString("jsonstr", DevInfoUtil.getDevInfoJson()).addString("point_list", stringer.toString());
			// The last element has the largest _id because queryReports sorts ascending.
			ApiEnqueue.enqueueRequest(b, new StatReportWorkflow(((StatReport) reports.get(reports.size() - 1)).id));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Runs after a successful upload, so the next interval is counted from when the upload
	 * finished rather than when it was scheduled.
	 */
	private void updateNextReportTime() {
		Context cxt = Xnw.getInstance();
		if (cxt == null) {
			return;
		}
		SharedPreferences p = cxt.getSharedPreferences("stat_report", Context.MODE_PRIVATE);
		saveNextReportTime(p, System.currentTimeMillis());
	}

	/**
	 * A new Timer is created on every call and is cancelled once its upload has run.
	 */
	private void scheduleUploadTimer() {
		// 延时上传：测试环境1秒，否则3分钟
		final Timer timer = new Timer();
		final TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// The finally ensures the Timer thread ends even if the upload throws.
				try {
					uploadStatReports();
				} finally {
					timer.cancel();
				}
			}
		};
		timer.schedule(timerTask, PathUtil.hasTestEnvDir() ? 1000 : 180000);
	}

	/**
	 * Example: curTime 1000 gives next = 1000 + 86400000 = 86401000 normally, or 61000 in the test
	 * environment.
	 */
	private void saveNextReportTime(SharedPreferences p, long curTime) {
		SharedPreferences.Editor editor = p.edit();
		final long time_interval = PathUtil.hasTestEnvDir() ? 60 * 1000 : 24 * 60 * 60 * 1000; // 1分钟或者1天
		editor.putLong("next", curTime + time_interval);
		editor.apply();
	}

	/**
	 * With no stored "next", the default of 0 makes the first call due. Saving "next" before the
	 * timer fires means calls made during the delay return early and start no second timer. An
	 * upload that fails still waits a full interval.
	 */
	public void reportIfDue() {
		// 无网络或未登录时不上报；到达下次上报时间后，先保存下次上报时间，再延时上传
		Context cxt = Xnw.getInstance();
		if (cxt == null) {
			return;
		}
		if (!NetCheck.isNetConnected() || !AppUtils.hasPassport()) {
			return;
		}
		SharedPreferences p = cxt.getSharedPreferences("stat_report", Context.MODE_PRIVATE);
		long curTime = System.currentTimeMillis();
		if (curTime < p.getLong("next", 0)) {
			return;
		}
		saveNextReportTime(p, curTime);
		scheduleUploadTimer();
	}

	/**
	 * Carries the largest id of the uploaded batch, so only those rows are deleted and points
	 * recorded meanwhile wait for the next upload.
	 */
	static class StatReportWorkflow extends ApiCallback {
		private final String lastId;

		public StatReportWorkflow(final String lastId) {
			super(false, false, null);
			this.lastId = lastId;
		}

		@Override
		public void onRetry() {
		}

		@Override
		protected void onDataParsed(final String data) {
			super.onDataParsed(data);
			// Rows are deleted first, then the next due time is pushed out from now.
			DbStatReport.deleteReportsUpToId(lastId);
			StatManager.getInstance().updateNextReportTime();
		}
	}
}

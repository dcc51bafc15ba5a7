/*
 * Shows a group's attendance records in a pull-down list, fetched from the server 20 per page and
 * first filled from a per-user cached JSON copy of page 1. onCreate reads the group id, name and
 * permission from the "bundle" extra and registers an attendance-changed receiver. It then loads
 * records only for teachers, masters, admins or class teachers. Pull, broadcast, return from the
 * records tab, AI start and delete all reload through onRefresh. Its listener resets paging,
 * toggles the empty view, caches page 1 and schedules another refresh while any record is
 * AI-working. Taps open a record's detail, long presses offer deletion, and the header button
 * opens a selector of AI, manual or remote attendance.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.activity.qun.aiattend.api.StartAiAttendWorkflow;
import com.drarotix.qun.activity.qun.attendance.api.AiAttendListener;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.QunMemberWriteHelper;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class ClassAttendanceListActivity extends BaseAsyncSrvActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullDownView.OnPullDownListener{

	/**
	 * The launching intent's "bundle" extra; openRecordsTab adds keys to this same object before
	 * passing it on.
	 */
	private Bundle bundle;
	private TextView rightTextView;
	private String qunId;
	private String qunName;
	private QunPermission permission;
    private View selectorView;

	private AttendanceListAdapter adapter;
	/**
	 * Handed to the adapter at construction; this activity does not change it itself.
	 */
	private final List<Integer> checkedPositions = new ArrayList<>();
	private MyReceiver receiver;

	/**
	 * Built on the first qualifying long press and reused for later ones.
	 */
	private MyAlertDialog alertDialog;

	/**
	 * Id of the record last long-pressed; the reused dialog reads it when an option is chosen, so
	 * it always acts on the latest press.
	 */
	private long recordId;
	/**
	 * Pages loaded so far; onMore asks for pageIndex + 1, and a non-empty cache counts as page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Set when a request starts and cleared when a list or failure arrives; while true, long press
	 * offers no delete dialog.
	 */
	private boolean loading = false;

	@Override
	public BaseAdapter getAdapter(){
		return adapter;
	}

    private View emptyView;
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attandance_list_page);

		parseIntent(getIntent());
		registerReceiver2();
		initViews();

		// Without permission nothing is read or fetched, and the list and start button are hidden
		// behind the empty view.
		if (hasAttendPermission()) {
			// The cache is read first so rows show before the network reply, which then replaces
			// them through onRefresh.
			loadCachedRecords();
			onRefresh();
		} else {
			if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.INVISIBLE);
			rightTextView.setVisibility(View.INVISIBLE);
		}
	}

	private boolean hasAttendPermission() {
		// A bundle without a "permission" parcelable leaves this null, which counts as no
		// permission.
		return permission != null && (permission.isTeacher || permission.isMaster || permission.isAdmin || permission.isClassTeacher);
	}

    private void loadCachedRecords() {
		// The path is keyed by login uid and group id; onRawData writes the same file from page 1
		// replies.
		final String data = CacheData.readCache(AppUtils.getLoginUid(), CacheData.buildPath(qunId,
                "attendance_record_list.json"));
        if (data != null && !"".equals(data)) {
            final List<JSONObject> list = parseJsonList(data, "attendance_list");
            if (T.isNotEmpty(list)) {
				this.dataList.addAll(list);
                adapter.resetFilter();
                adapter.notifyDataSetChanged();
                // Example: cache holds rows, so pageIndex goes from 0 to 1 and an early fetch-more
                // would ask for page 2.
                pageIndex++;
            }
			// Reached whenever cache text exists, even if it parsed to no rows, so the pull-down
			// view is told the refresh finished.
			pullDownView.notifyDidRefresh();
        }
    }

    private void registerReceiver2() {
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		final IntentFilter filter = new IntentFilter(Constants.ACTION_ATTENDANCE_CHANGED);
		// Unregistered in onDestroy; a matching broadcast calls onRefresh.
		registerReceiver(receiver, filter);
	}

	/**
	 * Precondition: the intent carries a "bundle" extra, and its "qid" must be numeric because
	 * taps and long presses pass it to Long.parseLong.
	 */
	private void parseIntent(@NonNull Intent intent) {
		bundle = intent.getBundleExtra("bundle");
		qunId = bundle.getString("qid");
		qunName = bundle.getString("qun_name");
		permission = bundle.getParcelable("permission");
	}

    private void initViews() {
		rightTextView = findViewById(R.id.tv_right);
		rightTextView.setOnClickListener(this);
		pullDownView = findViewById(R.id.system_listview);
		pullDownView.setOnPullDownListener(this);
		final ListView listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        emptyView = findViewById(R.id.tv_content_none);
		// The adapter reads the inherited dataList, so rows change by editing that list and
		// calling notifyDataSetChanged.
		adapter = new AttendanceListAdapter(this, checkedPositions, dataList);
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

        // Overlay with the attendance modes; tapping its background dismisses it like the cancel
        // button.
        selectorView = findViewById(R.id.rl_selector);
        selectorView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_attend_ai)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_attend_manual)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_attend_remote)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
	}

	private void onStartAttend() {
		// AI attendance is always offered (no switch for it exists), so the selector of
		// attendance modes is shown; the AI path itself checks the teacher's device.
		if (!selectorView.isShown()) {
			selectorView.setVisibility(View.VISIBLE);
		}
	}


	private void startAiAttend() {
		// An empty device series for the current uid means no radar is bound, so a hint is shown
		// instead of starting.
		final String ssid = AiAttendUtils.getDeviceSeries(this, OnlineData.getUid());
		if (!T.isNotEmpty(ssid)) {
			showBindRadarHint();
			return;
		}
		new StartAiAttendWorkflow(qunId, ssid, this, aiAttendListener).execute();
	}

	private void showBindRadarHint() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setMessage(R.string.hint_bind_radar).setPositiveButton(R.string.i_know, null);
		builder.create().showDialog();
	}

	/**
	 * On success it confirms the start and refreshes, so the new AI-working record appears and the
	 * delayed re-polling begins.
	 */
	private final AiAttendListener aiAttendListener = new AiAttendListener(this, false) {
		@Override
		public void onSuccessInUiThread(@NonNull JSONObject obj) {
			final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ClassAttendanceListActivity.this);
			builder.setMessage(R.string.ai_attend_start).setPositiveButton(R.string.str_ok, null);
			builder.create().showDialog();
			onRefresh();
		}
	};

	private void openRecordsTab() {
		// Clears detail_id and names the records tab as target; the request code 2 is what
		// onActivityResult checks before refreshing.
		bundle.putString("detail_id", "");
		bundle.putSerializable("targetActivity", ClassAttendanceRecordsTabActivity.class);
		bundle.putBoolean("hasNext", true);
		QunUtils.startTargetActivity(this, bundle, 2);
	}

	@Override
	public void onClick(View v) {
		// Every mode choice hides the selector before acting.
		switch (v.getId()) {
			case R.id.tv_right:
				onStartAttend();
				break;
			case R.id.rl_selector:
			case R.id.tv_cancel:
				selectorView.setVisibility(View.GONE);
				break;
			case R.id.tv_attend_ai:
				selectorView.setVisibility(View.GONE);
				startAiAttend();
				break;
			case R.id.tv_attend_manual:
			case R.id.tv_attend_remote:
				selectorView.setVisibility(View.GONE);
				openRecordsTab();
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Positions past the data rows are ignored.
		if (T.isNotEmpty(dataList) && position < dataList.size()) {
			final JSONObject info = dataList.get(position);
			// Records still being taken by AI cannot be opened; a hint is shown instead.
			if (adapter.isAiWorking(info)) {
				showAttendingHint();
				return;
			}
			final String did = info.optString("id");
			final long xuid = SJ.getLong(info.optJSONObject("user"), "id");
			final QunMemberWriteHelper helper = new QunMemberWriteHelper(Xnw.getInstance().getUid(), Long.parseLong(qunId), xuid);
			// Editing is allowed for the group master, managers, or the record's own author unless
			// read-only; the detail screen receives this as enableModify.
			final boolean allowAttendEdit = helper.isMaster() || (helper.isSelf() && !helper.isReadOnly()) || helper.isManager();
			// The detail screen with the extras the attendance record list passes.
			final Bundle args = new Bundle();
			args.putString("qid", qunId);
			args.putString("detail_id", did);
			args.putString("qun_name", qunName);
			args.putBoolean("enableModify", allowAttendEdit);
			args.putString("subject_name", AttendanceCommonUtil.getSubjectName(info));
			args.putString("subject_id", AttendanceCommonUtil.getSubjectTid(info));
			args.putBoolean("from_portal", false);
			StartActivityUtils.startActivityWithBundle(this, args, ClassAttendanceDetailActivity.class);
		}
	}

	private void showAttendingHint() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setMessage(R.string.hint_attending).setPositiveButton(R.string.i_know, null);
		builder.create().showDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onRefresh() {
		// Checked here again because broadcasts and delayed polls call this method directly.
		if (!hasAttendPermission()) {
			return;
		}
		loading = true;
		if (!checkCanLoad(this, 1, 1)) {
			return;
		}
		// Request code 1 marks a refresh: the listener then resets paging, updates the empty view,
		// caches the reply and may schedule a re-poll.
		new GetRecordListWorkflow(1, 1, Integer.toString(20), qunId,
                this, listListener).execute();
	}

	private final OnListListener listListener = new OnListListener() {

		@Override
		public void onListReady(final int requestCode, final List list) {
			loading = false;
			adapter.resetFilter();
			adapter.notifyDataSetChanged();
			// Example: a refresh sets pageIndex to 1; the next onMore asks for page 2 and its
			// reply sets pageIndex to 2, so the next asks for 3.
			pageIndex = requestCode == 1 ? 1 : pageIndex + 1;
			if (requestCode == 1 && emptyView != null) {
				// Only a refresh decides the empty view, using the adapter count after its filter
				// is reset.
				emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			}
            // 有考勤进行中时 15s 后刷新列表
            if (requestCode == 1 && T.isNotEmpty(list) && containsOwnRecord(list)) {
                pullDownView.getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 15000);
            }
		}

		@Override
		public void onRawData(int requestCode, @NonNull JSONObject obj) {
			// Example: local clock 1000 s and server "ts" 990 give an offset of 10 for the
			// adapter.
			adapter.setTimeOffset(System.currentTimeMillis() / 1000 - SJ.getLong(obj, "ts"));
			if (requestCode == 1) {
				// Only page 1 is cached, matching what loadCachedRecords reads back.
				CacheData.writeCache(AppUtils.getLoginUid(), CacheData.buildPath(qunId, "attendance_record_list.json"), obj.toString());
			}
		}

		@Override
		public void onFailed() {
			loading = false;
		}
	};
	@Override
	public void onMore() {
		loading = true;
		// Request code 2 marks fetch-more, so the listener advances pageIndex instead of resetting
		// it.
		if (!checkCanLoad(this, 1, 2)) {
			return;
		}
		new GetRecordListWorkflow(2, pageIndex + 1, Integer.toString(20),
				qunId, this, listListener).execute();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Presses while the pull-down header is in any state but 0 are consumed and ignored.
		if (pullDownView.getHeaderViewState() != 0) {
			return true;
		}
		if (T.isNotEmpty(dataList) && position < dataList.size()) {
			final JSONObject info = dataList.get(position);
			recordId = SJ.getLong(info, "id");
			final long xuid = SJ.getLong(info.optJSONObject("user"), "id");
			final QunMemberWriteHelper helper = new QunMemberWriteHelper(Xnw.getInstance().getUid(), Long.parseLong(qunId), xuid);
			final boolean canEdit = helper.isMaster() || (helper.isSelf() && !helper.isReadOnly()) || helper.isManager();
			// Same edit rule as a tap, plus a positive record id and no load in flight.
			if (canEdit && recordId > 0 && !loading) {
				if (alertDialog == null) {
					alertDialog = new MyAlertDialog.Builder(this).setTitle(getResources().getString(R.string.options_name))
							.setItems(R.array.delete_item, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dlg, final int which) {
									switch (which) {
										case 0:
                                            // The id is read when the option is chosen, not when
                                            // the dialog was built.
                                            new DeleteDetailWorkflow(ClassAttendanceListActivity.this, qunId, "" + recordId).execute();
                                            dlg.dismiss();
											break;
										case 1:
											dlg.dismiss();
											break;
									}
                                }
                            }).create();
				}
				alertDialog.showDialog();
			} else {
				loading = false;
			}
		}
		// Returning true consumes the press so no item click follows.
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the records tab result (request code 2) with RESULT_OK triggers a refresh.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 2:
					onRefresh();
					break;
			}
		}
    }

	private boolean containsOwnRecord(@NonNull List<JSONObject> list) {
        // Returns true when any record in the page is AI-working; this drives the delayed re-poll
        // after a refresh.
        for (JSONObject info : list) {
            if (adapter.isAiWorking(info)) return true;
        }
        return false;
    }

    private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				final String action = intent.getAction();
				if (Constants.ACTION_ATTENDANCE_CHANGED.equals(action)) {
					onRefresh();
				}
			} catch (final NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes one record by group and record id through removeAttendance; on success the list is
	 * refreshed from page 1.
	 */
	private class DeleteDetailWorkflow extends ApiWorkflow {
        private final String qunId;
        private final String detailId;

        public DeleteDetailWorkflow(Activity activity, String qunId, String detailId) {
            super("", false, activity);
            this.qunId = qunId;
            this.detailId = detailId;
        }

		@Override
		public void execute() {
			super.execute();
            pushCall(ApiEnqueue.removeAttendance(mCallback, qunId, detailId, null));
		}

		@Override
		protected void onSuccessInUiThread(@NonNull JSONObject obj) {
			super.onSuccessInUiThread(obj);
			onRefresh();
		}
	}
    /**
     * Requests one page with qid, page and limit as strings; parseList reads "attendance_list",
     * the same key loadCachedRecords parses from the cache.
     */
    private static class GetRecordListWorkflow extends GetListExWorkflow {
        private final String pageSize;
        @NonNull
        private final String qunId;
        private final int page;

        public GetRecordListWorkflow(int requestCode, int page, @NonNull String pageSize,
                                     @NonNull String qunId, BaseAsyncSrvActivity activity, OnListListener listener) {
            super(activity, requestCode, listener);
            this.pageSize = pageSize;
            this.qunId = qunId;
            this.page = page;
        }

        @Override
        public void execute() {
            super.execute();
            Bundle args = new Bundle();
            args.putString("qid", qunId);
            args.putString("page", String.valueOf(page));
            args.putString("limit", pageSize);
            pushCall(ApiEnqueue.getAttendanceList(mCallback, args));
        }

        @NonNull
        @Override
        protected List<JSONObject> parseList(@NonNull JSONObject results) {
            return CqObjectUtils.toList(results.optJSONArray("attendance_list"));
        }
    }
}

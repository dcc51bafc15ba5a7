/*
 * Shows a paged list of attendance records for one selected person in a group, identified by qid.
 * onCreate reads the intent bundle, registers a refresh broadcast receiver and builds the list.
 * Users who can moderate get the group's child list loaded on a background thread; MyHandler
 * stores it and calls updateView. Everyone else is selected directly as the current user.
 * updateView settles the selected ruid, builds the child picker when needed, shows the cached
 * first page and then calls onRefresh. Row taps open a detail screen with that record's range and
 * totals.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.attendance.adapter.AttListOnFamilyAdapter;
import com.drarotix.qun.activity.qun.attendance.weight.SelectPeoplePop;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.pojo.MyChildInQun;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AttListOnFamilyActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener {

	/**
	 * Given to the adapter together with the inherited dataList, which holds the fetched record
	 * JSON objects.
	 */
	private final List records = new ArrayList();
	private AttListOnFamilyAdapter adapter;
	private final MyHandler handler = new MyHandler(this);
	private View emptyView;
	private TextView titleView;
	private ImageView arrowView;
	private ListView listView;
	/**
	 * Created only in updateView when there are two or more children, so onClick must check it for
	 * null.
	 */
	private SelectPeoplePop childPopup;
	/**
	 * Filled only by MyHandler after the moderator load; null until then and for other users.
	 */
	private List children;

	private QunPermission permission;
	private String selectedRuid; // 选择了某学生
	private String selectedName; // 选择了某学生的名字

	private String qid;
	/**
	 * Last page shown; set to the workflow's start page on success and incremented after cached
	 * records are shown, so onMore asks for pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * intentRuid and nickname are applied in updateView only when the user can neither moderate
	 * nor sync.
	 */
	private String intentRuid;
	private MyReceiver receiver;
	private String nickname;

	/**
	 * Stores the picked child, shows its name in the title and reloads the list from page 1.
	 */
	private final SelectPeoplePop.OnChildClickListener childClickListener = new SelectPeoplePop.OnChildClickListener() {

		@Override
		public void onChildClick(String ruid, String name) {
			selectChild(AttListOnFamilyActivity.this, name, ruid);
			titleView.setText(name);
			onRefresh();
		}
	};

	private boolean hasMultipleChildren() {
		return null != children && children.size() >= 2;
	}

	private boolean hasChildren() {
		return null != children && children.size() >= 1;
	}

	/**
	 * Adds a spacer above the first row; it is added before setAdapter.
	 */
	private void addHeaderSpacing() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_line_vertical_spacing, null);
		listView.addHeaderView(view);
	}

	/**
	 * pullDownView and dataList are not declared here and come from the base class.
	 */
	private void initViews() {
		emptyView = findViewById(R.id.tv_content_none);
		titleView = findViewById(R.id.tv_title);
		pullDownView = findViewById(R.id.system_listview);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		adapter = new AttListOnFamilyAdapter(this, records, dataList);
		adapter.setOnItemClickListener(this);
		addHeaderSpacing();
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);
	}

	/**
	 * An empty ruid or "0" counts as no selection, and updateView then stops before loading
	 * anything.
	 */
	private boolean hasSelectedRuid() {
		return ValueUtil.isNotEmpty(selectedRuid) && !"0".equals(selectedRuid);
	}

	/**
	 * The ruid comes from the current selection, not from the record; missing record keys become
	 * empty strings through optString.
	 */
	private void openDetail(JSONObject json) {
		String tm_from = json.optString("tm_from");
		String tm_to = json.optString("tm_to");
		String ruid = selectedRuid;

		Bundle bundle = new Bundle();
		bundle.putString("tm_from", tm_from);
		bundle.putString("tm_to", tm_to);
		bundle.putString("ruid", ruid);
		bundle.putString("qid", qid);
		bundle.putString("leave_total", json.optString("leave_total"));
		bundle.putString("late_total", json.optString("late_total"));
		bundle.putString("absent_total", json.optString("absent_total"));
		StartActivityUtils.startActivityWithBundle(this, bundle, AttDetailOnFamilyActivity.class);
	}

	/**
	 * Reads the first page that onSuccessInBackground saved for this group and ruid, so rows
	 * appear before the network reply. notifyDidRefresh runs whenever cache text exists, even if
	 * its list is empty.
	 */
	private void loadCachedRecords() {
		String cacheFilename = CacheData.buildPath(qid, "attendance_family_record_list_" + selectedRuid + ".json");
		String json = CacheData.readCache(AppUtils.getLoginUid(), cacheFilename);
		if (null != json && !"".equals(json)) {
			List datas = BaseAsyncSrvActivity.parseJsonList(json, "data_list");
			if (ValueUtil.isNonEmptyList(datas)) {
				dataList.addAll(datas);
				adapter.resetFilter();
				adapter.notifyDataSetChanged();
				++pageIndex;
			}
			pullDownView.notifyDidRefresh();
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 2) {
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		// The title row only gets this listener once the popup exists; a click toggles the popup
		// and flips the arrow to match.
		if (v.getId() == R.id.ll_title) {
			if (null != childPopup) {
				if (childPopup.isShowing()) {
					childPopup.dismiss();
					arrowView.setBackgroundResource(R.drawable.img_arrow_to_down);
				} else {
					arrowView.setBackgroundResource(R.drawable.img_arrow_to_up);
					childPopup.show();
				}
			}
		} else {
			// Any other click is treated as a row, with an Integer tag used as an index into
			// dataList; positions outside the list are ignored.
			Object tag = v.getTag();
			if (tag instanceof Integer) {
				int position = (Integer) tag;
				if (ValueUtil.isNonEmptyList(dataList) && position >= 0 && position < dataList.size()) {
					openDetail((JSONObject) dataList.get(position));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_att_list_on_family);
		readIntentExtras();
		initReceiver();
		initViews();
		// Moderators need the group's child list first, read from the content provider off the
		// main thread and passed to MyHandler with what 3.
		if (permission.canModerate) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Xnw xnw = Xnw.getInstance();
						long uid = AppUtils.getCurrentUid();
						JSONObject json = QunsContentProvider.getJson(xnw, uid, Long.valueOf(qid));
						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = json;
						handler.sendMessage(msg);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// Without moderation the current user's own uid becomes the selected ruid.
			String name = AppUtils.getShortDisplayName();
			String ruid = String.valueOf(AppUtils.getCurrentUid());
			setSelectedChild(name, ruid);
			updateView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onRefresh() {
		// The base class decides whether this load may start; when it refuses, nothing is cleared
		// or requested.
		if (!checkCanLoad(this, 1, 1)) {
			return;
		}
		// The list is cleared before the request, so it stays empty until the reply arrives. List
		// type 1 means a refresh from page 1 with 20 rows.
		dataList.clear();

		new GetRecordListWorkflow(1, 1, 20,
				qid, selectedRuid, this).execute();
	}

	@Override
	public void onMore() {
		if (!checkCanLoad(this, 1, 2)) {
			return;
		}
		// List type 2 appends the next page; for example, pageIndex 3 requests page 4.
		new GetRecordListWorkflow(2, pageIndex + 1, 20,
				qid, selectedRuid, this).execute();
	}

	/**
	 * Holds the request parameters; callbacks reach the activity only through getLiveActivity and
	 * skip UI work when it returns null.
	 */
	private static class GetRecordListWorkflow extends BaseAsyncSrvActivity.GetListExWorkflow {
		private final int page;
		private final int limit;
		private final String ruid;
		private final String qid;
		private final int startPage;


		GetRecordListWorkflow(int listType, int page, int limit, String qid, String ruid,
							  BaseAsyncSrvActivity activity) {
			super(activity, listType);
			this.page = page;
			this.limit = limit;
			this.ruid = ruid;
			this.qid = qid;
			// Kept so that success can record which page is now loaded.
			this.startPage = page;
		}

		@Override
		public void execute() {
			super.execute();
			Bundle bundle = new Bundle();
			bundle.putString("qid", qid);
			// Values go to the server as strings; for example, onMore from pageIndex 1 sends page
			// "2" and limit "20".
			bundle.putString("page", page + "");
			bundle.putString("limit", limit + "");
			bundle.putString("ruid", ruid);
			pushCall(ApiEnqueue.getAttendanceList(mCallback, bundle));
		}

		@Override
		protected List parseList(JSONObject json) {
			// Converts the response's data_list array into a list of JSONObject rows.
			return CqObjectUtils.toJsonObjectList(json.optJSONArray("data_list"));
		}

		@Override
		protected void onFailedInUiThread(JSONObject json, int errorCode, String errorMessage) {
			// Redraws the adapter so the list shows its current state, including one cleared by
			// onRefresh.
			super.onFailedInUiThread(json, errorCode, errorMessage);
			AttListOnFamilyActivity el = (AttListOnFamilyActivity) getLiveActivity();
			if (el == null) {
				return;
			}
			getRecordAdapter(el).notifyDataSetChanged();
		}

		@Override
		protected void onSuccessInBackground(JSONObject json) {
			super.onSuccessInBackground(json);
			if (listType == 1) {
				// Only refresh results (list type 1) are cached, so the file always holds one
				// first page. It is keyed by qid, login uid and ruid.
				String cacheFilename = CacheData.buildPath(qid, "attendance_family_record_list_" + ruid + ".json");
				CacheData.saveIfValid(AppUtils.getLoginUid(), cacheFilename, json.toString());
			}
		}

		@Override
		protected void onSuccessInUiThread(JSONObject json) {
			super.onSuccessInUiThread(json);
			AttListOnFamilyActivity el = (AttListOnFamilyActivity) getLiveActivity();
			if (el != null) {
				// After a reply, pageIndex equals the page requested; a refresh resets it to 1.
				getRecordAdapter(el).resetFilter();
				getRecordAdapter(el).notifyDataSetChanged();
				setPageIndex(el, startPage);
				// The empty view is toggled only after a first-page load, so an empty later page
				// never hides existing rows.
				if (startPage == 1 && getEmptyView(el) != null) {
					getEmptyView(el).setVisibility(
							getRecordAdapter(el).getCount() > 0 ? View.GONE
									: View.VISIBLE);
				}
			}
		}
	}

	private boolean canSelectChild() {
		// Selecting a child needs both moderation rights and at least one loaded child.
		return permission.canModerate && null != children && children.size() >= 1;
	}

	private void readIntentExtras() {
		// Requires a "bundle" extra carrying a permission, because onCreate reads
		// permission.canModerate right after this runs.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		qid = bundle.getString("qid");
		permission = bundle.getParcelable("permission");
		intentRuid = bundle.getString("ruid");
		nickname = bundle.getString("nickname");
	}

	private void updateView() {
		// Moderators default to the first child, with its name built from nickname and account.
		if (canSelectChild()) { // select default
			if (hasChildren()) {
				MyChildInQun child = (MyChildInQun) children.get(0);
				String name = DisplayNameUtil.getDisplayName(null, child.nickname, null, child.account);
				setSelectedChild(name, child.id);
			} else {
				MyChildInQun child = (MyChildInQun) children.get(0);
				String name = DisplayNameUtil.getDisplayName(null, child.nickname, null, child.account);
				setSelectedChild(name, child.id);
			}
		}

		// Without a usable ruid nothing is fetched; only the empty view is updated.
		if (!hasSelectedRuid()) {
			if (null != emptyView) {
				emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			}
			return;
		}

		// The picker is offered only when there are at least two children to choose between.
		if (hasMultipleChildren()) {
			LinearLayout layout = findViewById(R.id.ll_title);
			arrowView = findViewById(R.id.iv_up_down);
			arrowView.setVisibility(View.VISIBLE);
			layout.setOnClickListener(this);

			childPopup = new SelectPeoplePop(this, layout);
			childPopup.setOnChildClickListener(childClickListener);
			// Any dismissal, including outside touches, resets the arrow to point down.
			childPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					getArrowView(AttListOnFamilyActivity.this).setBackgroundResource(R.drawable.img_arrow_to_down);
				}
			});
			childPopup.setData(children, selectedRuid);
		}

		// Users without moderate or sync rights show the person passed in the intent, when one was
		// given.
		if (!permission.canModerate && !permission.canSync) {
			if (Macro.isNotEmptyString(intentRuid)) {
				setSelectedChild(nickname, intentRuid);
			}
		}
		// The cached rows are shown first, then a network refresh replaces them.
		titleView.setText(selectedName);
		loadCachedRecords();
		onRefresh();
	}

	private void setSelectedChild(String name, String ruid) {
		this.selectedRuid = ruid;
		this.selectedName = name;
	}

	private void initReceiver() {
		if (null == receiver) {
			receiver = new MyReceiver();
		}
		// Registers on every call; onDestroy unregisters the single receiver.
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_ATTENDANCE);
		registerReceiver(receiver, filter);
	}

	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any NullPointerException raised while handling the broadcast is caught and only
			// printed.
			try {
				String action = intent.getAction();
				if (Constants.ACTION_REFRESH_ATTENDANCE.equals(action)) {
					onRefresh();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	private static class MyHandler extends Handler {

		/**
		 * Held weakly so a queued message does not keep a finished activity alive.
		 */
		WeakReference activityRef;

		public MyHandler(AttListOnFamilyActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Reference ref = this.activityRef;
			// Messages that arrive after the activity has been collected are dropped.
			if (ref != null && ref.get() != null) {
				AttListOnFamilyActivity activity = (AttListOnFamilyActivity) activityRef.get();
				switch (msg.what) {
					case 3: {
						// Parses the children from the group JSON sent by onCreate, then runs
						// updateView, which selects a default and starts loading.
						setChildren(activity, QunSrcUtil.parseChildList((JSONObject) msg.obj));
						refreshChildView(activity);
					}
					break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Static accessors let the nested static classes reach private state of a given activity
	 * instance.
	 */
	static View getEmptyView(AttListOnFamilyActivity activity) {
		return activity.emptyView;
	}

	static ImageView getArrowView(AttListOnFamilyActivity activity) {
		return activity.arrowView;
	}

	static AttListOnFamilyAdapter getRecordAdapter(AttListOnFamilyActivity activity) {
		return activity.adapter;
	}

	static MyHandler getHandler(AttListOnFamilyActivity activity) {
		return activity.handler;
	}

	static String getQid(AttListOnFamilyActivity activity) {
		return activity.qid;
	}

	static TextView getTitleView(AttListOnFamilyActivity activity) {
		return activity.titleView;
	}

	static void setChildren(AttListOnFamilyActivity activity, List children) {
		activity.children = children;
	}

	static void setPageIndex(AttListOnFamilyActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	static void refreshChildView(AttListOnFamilyActivity activity) {
		activity.updateView();
	}

	static void selectChild(AttListOnFamilyActivity activity, String name, String selectedRuid) {
		activity.setSelectedChild(name, selectedRuid);
	}
}

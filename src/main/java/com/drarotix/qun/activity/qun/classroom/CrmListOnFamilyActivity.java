/*
 * Shows a paged list of records for one child, or for the current member, within a group.
 * Moderators may switch between children. onCreate reads the group id and permission, then takes
 * one of two paths. Moderators load the group's child list, from the local provider on a worker
 * thread or else from the server, and MyHandler parses it. Other users resolve their own name.
 * Both paths end in setChildView, which picks uid and displayName, builds the selector popup when
 * there are several children, shows cached data and starts a refresh. onRefresh and onMore run
 * GetRecordListWorkflow, whose UI-thread callback updates the adapter, pageIndex and the empty
 * view.
 */
package com.drarotix.qun.activity.qun.classroom;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.classroom.weight.SelectPeoplePop;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.pojo.MyChildInQun;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrmListOnFamilyActivity extends BaseAsyncSrvActivity  implements PullDownView.OnPullDownListener, View.OnClickListener {

	/**
	 * Picking a child in the popup replaces the selected uid and name, retitles the screen and
	 * reloads page 1 for that child.
	 */
	private final SelectPeoplePop.OnChildClickListener mChildListener = new SelectPeoplePop.OnChildClickListener() {
		@Override
		public void onChildSelected(String uid, String name) {
			setChild(name, uid);
			tvTitle.setText(name);
			onRefresh();
		}

	};

	private final List<MyChildInQun> mChildren = new ArrayList<MyChildInQun>();
	/**
	 * Built on the main thread, so the child list is parsed and the views are touched there; it
	 * holds the activity only through a WeakReference, so a queued message does not keep a
	 * finished activity reachable.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	private ListView listview;
	private OnWorkflowListener qunListener;
	private MyReceiver receiver;

	private String qid;
	private QunPermission permission;
	private String uid;
	private String displayName;
	private ImageView ivArrow;
	private CrmListOnFamilyAdapter adapter;
	private SelectPeoplePop pop;
	/**
	 * Passed to the adapter as its filter list; because it is non-null, the adapter takes counts
	 * and items from its superclass.
	 */
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private View emptyView;
	/**
	 * The last page number shown; onMore asks for the page after it, so after page 3 the next
	 * request is page 4.
	 */
	private int pageIndex;
	private TextView tvTitle;

	/**把群信息交给主线程的Handler解析孩子列表*/
	private void postToHandler(Object qunInfo) {
		Message message = Message.obtain();
		// 3 is the only message code MyHandler acts on; the message carries the group JSON.
		message.what = 3;
		message.obj = qunInfo;
		this.mHandler.sendMessage(message);
	}

	private static void loadQunFromServer(CrmListOnFamilyActivity activity, String qid) {
		activity.loadQunInfo(qid);
	}

	private static class MyHandler
			extends Handler {
		WeakReference activityRef;

		public MyHandler(CrmListOnFamilyActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if ((this.activityRef == null) || (this.activityRef.get() == null)) {
				return;
			}
			CrmListOnFamilyActivity activity = (CrmListOnFamilyActivity) this.activityRef.get();
			// The list is cleared before adding, so each group load replaces the children rather
			// than appending; if parsing yields null, setChildView falls back to the intent's
			// "s_uid".
			if (msg.what == 3) {
				JSONObject qunJson = (JSONObject) msg.obj;
				CrmListOnFamilyActivity.getChildren(activity).clear();
				List children = QunSrcUtil.parseChildList(qunJson);
				if (children != null) {
					CrmListOnFamilyActivity.getChildren(activity).addAll(children);
				}
				CrmListOnFamilyActivity.refreshChildViews(activity);
			}
		}
	}

	private static List getChildren(CrmListOnFamilyActivity activity) {
		return activity.mChildren;
	}

	private static View getEmptyView(CrmListOnFamilyActivity activity) {
		return activity.emptyView;
	}

	private static CrmListOnFamilyAdapter getAdapter(CrmListOnFamilyActivity activity) {
		return activity.adapter;
	}

	private static void setPageIndex(CrmListOnFamilyActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
	}

	private static void refreshChildViews(CrmListOnFamilyActivity activity){
		activity.setChildView();
	}

	private void setChildView(){
		// With no parsed children, an "s_uid" from the intent bundle becomes a single child that
		// has only an id.
		if (!T.isNonEmptyList(mChildren)) {
			Intent data = this.getIntent();
			Bundle bd = data.getBundleExtra("bundle");
			if(bd != null) {
				String s_uid = bd.getString("s_uid");
				if(T.isNotEmpty(s_uid)){
					MyChildInQun item = new MyChildInQun();
					item.id = s_uid;
					mChildren.add(item);
				}
			}
		}

		// Moderators with at least one child select the first one; other users keep the uid set
		// earlier by loadMemberName.
		if (hasChildrenEnabled()) {
			if (hasChildren()) {
				MyChildInQun child = mChildren.get(0);
				setChild(child);
			} else {
				MyChildInQun child = mChildren.get(0);
				setChild(child);
			}
		}

		// Without a usable uid no request is made and the title is not set; only the empty view is
		// updated from what the adapter already holds.
		if (!hasValidUid()) {
			if (emptyView != null) {
				emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE
						: View.VISIBLE);
			}
			return;
		}

		// The selector is built only when there are at least two children; onClick on the title
		// row toggles it, and dismissing it resets the arrow.
		if (hasMultipleChildren()) {
			View ll_title = findViewById(R.id.ll_title);
			ivArrow = findViewById(R.id.iv_up_down);
			ivArrow.setVisibility(View.VISIBLE);
			ll_title.setOnClickListener(this);

			pop = new SelectPeoplePop(this, ll_title);
			pop.setOnChildClickListener(mChildListener);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivArrow.setBackgroundResource(R.drawable.img_arrow_to_down);
				}
			});

			pop.setData(mChildren, uid);
		}

		tvTitle.setText(displayName);
		// Cached data is loaded first, then onRefresh requests page 1 from the server.
		loadCacheData();
		onRefresh();
	}

	private boolean hasChildrenEnabled() {
		return permission.canModerate && mChildren != null
				&& mChildren.size() >= 1;
	}

	private boolean hasChildren() {
		return mChildren != null && mChildren.size() >= 1;
	}

	private boolean hasMultipleChildren() {
		return mChildren != null && mChildren.size() >= 2;
	}

	private boolean hasValidUid() {
		// An empty uid or "0" counts as no user selected.
		return T.isNotEmpty(uid) && !"0".equals(uid);
	}

	private void setChild(MyChildInQun child) {
		String displayName = DisplayNameUtil.buildDisplayName(null,child.nickname, null,child.account);
		setChild(displayName, child.id);
	}

	private void setChild(String displayName, String uid) {
		this.uid = uid;
		this.displayName = displayName;
	}
	private void loadCacheData() {
		// The cache path uses only the login uid and qid, so it holds the last page-1 response for
		// whichever child was loaded; only GetRecordListWorkflow refreshes write it.
		final String content = CacheData.readCache(AppUtils.getLoginUid(),
				CacheData.buildPath(qid, "crm_family_record_list.json"));

		if (content == null || "".equals(content)) {
			return;
		}

		final List<JSONObject> list = BaseAsyncSrvActivity.parseJsonList(content, "data_list");
		if (T.isNonEmptyList(list)) {
			dataList.addAll(list);
			adapter.resetFilter();
			adapter.notifyDataSetChanged();
			// Counts the cached page as loaded, so the next onMore asks for page 2.
			pageIndex++;
		}
		pullDownView.notifyDidLoad();
	}

	/**初始化接收器*/
	private void initReceiver() {
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_RECORD_LIST);
		registerReceiver(receiver, filter);
	}

	private void loadMemberName() {
		String name = null;
		JSONObject obj = null;
		try {
			// First tries the viewer's own member record in this group; if there is none, it uses
			// the name from the group's "qun_card_info".
			String result = DbQunMember.getMemberInfo(this, AppUtils.getCurrentUid(), Long.valueOf(qid), AppUtils.getCurrentUid());
			if (T.isNotEmpty(result)) {
				obj = new JSONObject(result);
			} else {
				JSONObject qunObj = QunsContentProvider.getInfo(Xnw.getInstance(), AppUtils.getCurrentUid(), Long.valueOf(qid));
				if (T.isNonEmptyJsonObject(qunObj)){
					JSONObject qunCardInfo = SJ.getJSONObject(qunObj, "qun_card_info");
					name = SJ.getString(qunCardInfo, "name");
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (T.isNonEmptyJsonObject(obj)){
			name = DisplayNameUtil.getDisplayName(obj);
		}

		// Either way the selected uid becomes the current user's own id.
		if (T.isNotEmpty(name))
			setChild(name, String.valueOf(AppUtils.getCurrentUid()));
		else
			setChild(AppUtils.getShortDisplayName(), String.valueOf(AppUtils.getCurrentUid()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_att_list_on_family);
		readIntent();
		initReceiver();
		initView();

		// Moderators need the child list. It is read from the local provider off the main thread;
		// when that holds no children, the server is asked on the UI thread. Both routes reach
		// setChildView through postToHandler.
		if (permission.canModerate) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject qunJson = QunsContentProvider.getInfo(Xnw.getInstance(), AppUtils.getCurrentUid(), Long.valueOf(qid));
						if (T
								.isNonEmptyList(QunSrcUtil.parseChildList(qunJson))) {
							// Posted rather than applied directly because this runs on the worker
							// thread.
							postToHandler(qunJson);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadQunFromServer(CrmListOnFamilyActivity.this, qid);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}else {
			loadMemberName();
			setChildView();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in initReceiver during onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**初始化View*/
	private void initView() {
		emptyView = findViewById(R.id.tv_content_none);
		tvTitle = findViewById(R.id.tv_title);

		pullDownView = ((PullDownView) findViewById(R.id.system_listview));
		pullDownView.setOnPullDownListener(this);
		listview = pullDownView.getListView();
		listview.setDivider(null);
		listview.setDividerHeight(0);
		adapter = new CrmListOnFamilyAdapter(this, records, dataList);
		adapter.setOnItemClickListener(this);
		addSpacingHeader();
		listview.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1);
	}

	/**读取Intent传进来的参数*/
	private void readIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Requires the "bundle" extra; without it this dereferences null. A missing permission is
		// looked up by qid.
		qid = bundle.getString("qid");
		permission = bundle.getParcelable("permission");

		if (permission == null) {
			permission = QunSrcUtil.getPermission(this, Long.valueOf(qid));
		}
	}

	/**添加头布局*/
	private void addSpacingHeader() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.layout_line_vertical_spacing, null);
		listview.addHeaderView(headerView);
	}

	/**重载查询服务器*/
	private void loadQunInfo(String qid) {
		// The response's "qun" object goes through the same handler path as the locally read
		// group.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun");
		builder.addString("qid", qid);
		qunListener = new OnWorkflowListener() {
			@Override
			public void onSuccessInUiThread(JSONObject json) {
				JSONObject qunJson = SJ.getJSONObject(json, "qun");
				postToHandler(qunJson);
			}
		};
		ApiWorkflow.request(this, builder, qunListener, true);
	}

	@Override
	public void onRefresh() {
		// dataList is emptied before checkCanLoad, so a refused load still leaves the list empty.
		this.dataList.clear();
		if (!checkCanLoad(this, 1, 1)) {
			return;
		}
		// listType 1 marks a refresh: page 1, 20 records, for the selected uid.
		new GetRecordListWorkflow(1, 1, 20, qid, uid, this).execute();
	}

	@Override
	public void onMore() {
		if (!checkCanLoad(this, 1, 2)) {
			return;
		}
		// listType 2 marks a load-more request for the page after pageIndex.
		new GetRecordListWorkflow(2, 1 + this.pageIndex, 20, qid, uid, this).execute();
	}

	@Override
	public BaseAdapter getAdapter() {
		return this.adapter;
	}

	private void openRecordDetail(JSONObject object) {
		String bgTime = object.optString("tm_from");
		String tmTo = object.optString("tm_to");

		// The detail screen gets the row's time range, the selected child's uid and the row's two
		// totals.
		String mRuid = uid;
		String qid = this.qid;

		String total1 = SJ.getString(object, "positive_total");
		String total2 = SJ.getString(object, "promote_total");
		StartActivityUtils.openCrmDetail(this, bgTime, tmTo, mRuid, qid, total1,total2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 returning RESULT_OK triggers a reload.
		if (resultCode == RESULT_OK && requestCode == 2) {
			this.onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title:
			if (pop != null) {
				if (pop.isShowing()) {
					pop.dismiss();
					ivArrow.setBackgroundResource(R.drawable.img_arrow_to_down);
				} else {
					ivArrow.setBackgroundResource(R.drawable.img_arrow_to_up);
					pop.show();
				}
			}
			break;

		default:
			// Any other view is a row: the adapter tags each content area with its position, which
			// is checked against dataList before use.
			Object tag = v.getTag();
			if(tag instanceof Integer){
				int position = (Integer) tag;
				if (T.isNonEmptyList(dataList) && position >= 0
						&& position < dataList.size()) {
					final JSONObject item = (JSONObject) dataList.get(position);
					openRecordDetail(item);
				}
			}
			break;
		}
	}

	/**广播接收器*/
	private final class MyReceiver
			extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Refreshes when another screen broadcasts ACTION_REFRESH_RECORD_LIST.
				if (Constants.ACTION_REFRESH_RECORD_LIST.equals(action)) {
					onRefresh();
				}
				return;
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries one request's parameters; pageCopy is the page number written into pageIndex once
	 * the response arrives.
	 */
	private static class GetRecordListWorkflow extends GetListExWorkflow {
		private final int page;
		private final int limit;
		private final String qid;
		private final String ruid;
		private final int pageCopy;

		public GetRecordListWorkflow(int listType, int page, int limit, String qid, String ruid, BaseAsyncSrvActivity activity) {
			super(activity, listType);
			this.page = page;
			this.limit = limit;
			this.ruid = ruid;
			this.qid = qid;
			pageCopy = page;
		}

		@Override
		public void execute() {
			super.execute();

			final Bundle bundle = new Bundle();
			bundle.putString("qid", qid);
			bundle.putString("page", "" + page);
			bundle.putString("limit", "" + limit);
			bundle.putString("ruid", ruid);
			pushCall(ApiEnqueue.getClassPerformList(mCallback, bundle));
		}

		@Override
		protected List<JSONObject> parseList(final JSONObject json) {
			final JSONArray array = json.optJSONArray("data_list");
			return CqObjectUtils.toJsonObjectList(array);
		}

		@Override
		protected void onSuccessInBackground(JSONObject json) {
			super.onSuccessInBackground(json);
			// Only refresh responses (listType 1) are cached, so the cache always holds a first
			// page.
			if (listType == 1) {
				CacheData.saveIfValid(AppUtils.getLoginUid(),
						CacheData.buildPath(qid, "crm_family_record_list.json"),
						json.toString());
			}
		}

		@Override
		protected void onSuccessInUiThread(JSONObject json) {
			super.onSuccessInUiThread(json);
			// The activity may be gone by the time the response arrives; if so, nothing is
			// updated.
			CrmListOnFamilyActivity activity = (CrmListOnFamilyActivity) getLiveActivity();
			if (activity == null) {
				return;
			}

			getAdapter(activity).resetFilter();
			getAdapter(activity).notifyDataSetChanged();
			setPageIndex(activity, pageCopy);

			// The empty view is re-evaluated only for page-1 results; an empty load-more response
			// leaves it as it was.
			if (pageCopy == 1) {
				if (getEmptyView(activity) != null) {
					getEmptyView(activity).setVisibility(
							getAdapter(activity).getCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		}
	}
}

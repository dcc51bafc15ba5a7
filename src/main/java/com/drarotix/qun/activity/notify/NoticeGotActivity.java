/*
 * Shows the notices received for a group or for the user, filling the list from a per-user cache
 * file before asking the server. onCreate reads the intent extras first, because qunId, showAll
 * and getParent() decide the layout, the cache file name and the JSON key. onRefresh and onMore
 * each build a GetNoticeWorkflow, which calls one of three endpoints. On success, its background
 * step caches page-1 responses and records the page number. Its UI step then clears unread counts
 * and toggles the empty view. MyReceiver reloads or patches dataList on broadcasts, and the send
 * button opens the notice editor through startQuickLog, asking for a category by dialog when there
 * is more than one.
 */
package com.drarotix.qun.activity.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.base.BaseTabActivity;
import com.drarotix.qun.activity.notify.write.WriteNoticeUtils;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeGotActivity extends BaseAsyncSrvActivity implements
		AdapterView.OnItemClickListener, PullDownView.OnPullDownListener,
		View.OnClickListener {
    private ListView listView;
    private CommonAdapter adapter;
    private TextView emptyView;
    /**
     * Number of the last page loaded; while it is 0, onMore does nothing. A cache hit sets it to
     * 1, and each successful load sets it to the page that load requested.
     */
    private int page = 0;

    private Xnw app;
    private MyReceiver receiver;
    private long qunId;
    private boolean isMaster;
    private RelativeLayout sendLayout;

    /**
     * Titles of the categories that have groups, in the order before, during, after; filled only
     * by loadNoticeTypes, and its size decides whether the send button shows a dialog.
     */
    private final List<String> typeTitles = new ArrayList<>();
    /**
     * Key into noticesByType that is used when exactly one category exists.
     */
    private int selectedType = 0;
	private String[] typeNames;
    /**
     * Group lists keyed 1, 2 and 0 for the before, during and after categories; startQuickLog
     * reads one of them when opened from the portal.
     */
    private final SparseArray<List<JSONObject>> noticesByType = new SparseArray<>();

    private int fromPortal;//标识是否从 Portal 跳转过来
	private boolean showAll;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.noticelistpage);

        app = (Xnw) getApplication();
        app.addActivity(this);

		// Must run before initView and cacheFileName, which both branch on qunId, showAll and
		// isMaster.
		readIntentExtras();

        // 在tab 中
        if (getParent() != null) {
            NoticeTabActivity tabActivity = (NoticeTabActivity) getParent();
            // The tab host reads no qun id from its intent, so qunId stays as the extras gave it.
            tabActivity.setGotActivity(this);

        }

        initView();

        // The last argument is true only when the activity is not hosted in a tab.
        adapter = new CommonAdapter(this, dataList, app.getUid(), getParent() == null);
        listView.setAdapter(adapter);

        pullDownView.enableAutoFetchMore(true, 1);


        if (receiver == null) {
            receiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter(Constants.ACTION_HOME_REFRESH);
        filter.addAction(Constants.ACTION_ICON_CHANGED);
        filter.addAction(Constants.ACTION_COMMENT_CHANGED);
        filter.addAction(Constants.ACTION_SIGN_CHANGED);
        filter.addAction(Constants.ACTION_FAV_CHANGED);
        registerReceiver(receiver, filter);

		// Shows cached data at once and sets page to 1, so onMore can continue from it even before
		// the refresh returns.
		String cacheName = cacheFileName();
		String cache = CacheData.readCache(app.getUid(), cacheName);
		if (T.isNotEmpty(cache)) {
			// Group channel responses use weibo_list and the others use notify_list, the same
			// choice parseList makes.
			String key = (qunId > 0) ? "weibo_list" : "notify_list";
			///收件箱的缓存列表；
			CqObjectUtils.parseListInto(dataList, cache, key);
			adapter.notifyDataSetChanged();
			pullDownView.notifyDidLoad();
			++page;
		}

		// Page 1 is still requested from the server, even after a cache hit.
		onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        app.removeActivity(this);
        unregisterReceiver(receiver);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!T.isNotEmpty(action)) {
                return;
            }

            // These broadcasts reload only when this screen is standalone or is the current tab,
            // so a hidden tab does not fetch.
            if (action.equals(Constants.ACTION_HOME_REFRESH)
                    || action.equals(Constants.ACTION_COMMENT_CHANGED) ||
					Constants.ACTION_ICON_CHANGED.equals(action)) {
				if (isFirstTab()) {
					onRefresh();
				}

            } else if (action.equals(Constants.ACTION_FAV_CHANGED)) {
				// Sets is_fav on every item whose id matches wid, with no reload.
				int isFav = intent.getIntExtra("is_fav", 0);
				long wid = intent.getLongExtra("wid", 0);
				try {
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i).optLong("id") == wid) {
							dataList.get(i).put("is_fav", isFav);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
            } else if (Constants.ACTION_SIGN_CHANGED.equals(action)) {
				// Zero or missing totals in the broadcast fall back to the item's stored values;
				// e.g. signed_total 5 with no unsigned_total writes 5 and keeps the item's old
				// unsigned_total.
				int signed_total = 0;
				if (intent.hasExtra("signed_total")) {
					signed_total = intent.getIntExtra("signed_total", signed_total);
				}
				int unsigned_total = 0;
				if (intent.hasExtra("unsigned_total")) {
					unsigned_total = intent.getIntExtra("unsigned_total", unsigned_total);
				}
				long wid = intent.getLongExtra("wid", 0);
				try {
					for (int i = 0; i < dataList.size(); i++) {
						JSONObject weibo = dataList.get(i);
						if (weibo.optLong("id") == wid) {
							if (signed_total <= 0) {
								signed_total = SJ.getInt(weibo, "signed_total");
							}
							weibo.put("signed_total", signed_total);
							if (unsigned_total <= 0) {
								unsigned_total = SJ.getInt(weibo, "unsigned_total");
							}
							weibo.put("unsigned_total", unsigned_total);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
            }
        }

    }

	@Override
	public void onItemClick(AdapterView<?> aPView, View aView, int aPosition,
			long aId) {
		// Positions outside dataList are ignored; fromPortal is passed on to the opened screen.
		if (T.isNotEmptyList(dataList)) {
			if (aPosition >= 0 && aPosition < dataList.size()) {
				JSONObject item = dataList.get(aPosition);
				StartActivityUtils.openWeiboSendOrReceive(mContext, item, fromPortal);
			}
		}
	}

	@Override
    public void onRefresh() {
        // Returns without loading when the base class refuses a refresh.
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }

        // Always asks for page 1 with 20 items; when qunId is 0, showAll picks the timeline
        // endpoint.
        GetNoticeWorkflow workflow = new GetNoticeWorkflow(this, qunId, 1, Integer.toString(20),
				showAll, fromPortal == 1);
		workflow.startLoad(1);
    }

    @Override
    public void onMore() {
        if (page <= 0) {
            return;
        }

        if (!checkCanLoad(this, 1, 2)) {
            return;
        }

		// Requests the page after the last loaded one. page itself changes only in
		// onSuccessInBackground, so a failed load leaves it unchanged.
		GetNoticeWorkflow workflow = new GetNoticeWorkflow(this, qunId, page + 1,
				Integer.toString(20), showAll,
				fromPortal == 1);
		workflow.startLoad(2);
	}
    
    @Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

    private void initView() {
		View rl_1 = findViewById(R.id.rl_1);
        if (getParent() != null) {
			rl_1.setVisibility(View.GONE);
		}

        TextView title = findViewById(R.id.tv_title);
		title.setText(R.string.notice_tip);

		// && binds tighter than ||, so the button shows when showAll is set, or when a master
		// views a group with a positive qunId.
		if (showAll || isMaster && qunId > 0) {
			TextView tvRight = findViewById(R.id.tv_right);
			tvRight.setText(R.string.send_notice_str);
			tvRight.setVisibility(View.VISIBLE);
			sendLayout = findViewById(R.id.ll_send);
			sendLayout.setOnClickListener(this);
			sendLayout.setVisibility(View.VISIBLE);
			// sendLayout must already be assigned here, because loadNoticeTypes may hide it.
			loadNoticeTypes();
		}

		pullDownView = findViewById(R.id.followlist);
        pullDownView.setOnPullDownListener(this);

        listView = pullDownView.getListView();
        listView.setDivider(null);

        listView.setOnItemClickListener(this);
        emptyView = findViewById(R.id.lcv_empty_notice);
    }

	private void readIntentExtras() {
		Intent intent = getIntent();
		qunId = intent.getLongExtra("qunid", 0);
		isMaster = intent.getBooleanExtra("is_master", false);
		showAll = intent.getBooleanExtra("all", false);
		fromPortal = intent.getIntExtra("from_portal", 0);
	}

    /**
     * Each non-empty category adds a title in the fixed order before, during, after. The keys are
     * 1, 2 and 0 for the same order. selectedType ends on the last category found,
     * which only matters when exactly one exists. With none, the send button is hidden but still
     * takes up layout space.
     */
    private void loadNoticeTypes() {
		selectedType = 0;
		typeNames = getResources().getStringArray(R.array.notify_type_array);
		long uid = Xnw.getCurrentUid();
        List<JSONObject> beforeNotices = QunsContentProvider.getWritedNoticeQuns(mContext, uid, 3);
		if (T.isNotEmptyList(beforeNotices)) {
			typeTitles.add(typeNames[0]);
			selectedType = 1;
			noticesByType.put(1, beforeNotices);
        }
        List<JSONObject> duringNotices = QunsContentProvider.getWritedNoticeQuns(mContext, uid, 1);
		if (T.isNotEmptyList(duringNotices)) {
			typeTitles.add(typeNames[1]);
			selectedType = 2;
			noticesByType.put(2, duringNotices);
        }
        List<JSONObject> afterNotices = QunsContentProvider.getWritedNoticeQuns(mContext, uid, 2);
		if (T.isNotEmptyList(afterNotices)) {
			typeTitles.add(typeNames[2]);
			selectedType = 0;
			noticesByType.put(0, afterNotices);
        }
        if (typeTitles.size() <= 0) {
			sendLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
		if (v.getId() == R.id.ll_send) {
			// Ignores rapid repeated taps.
			if (NotMoreCheckUtil.isDuplicateCall()) {
				return;
			}

			// Outside the portal, the type is taken from the current group's type.
			if (fromPortal == 0) {
				startQuickLog(WeiboEditViewHelper.queryQunType(this, qunId));
			} else {
				// With a single category, a group is preselected only when that category has
				// exactly one group. Otherwise no group is preselected.
				if (typeTitles.size() == 1) {
					startQuickLog(selectedType);
				} else {
					MyAlertDialog.Builder builder = new MyAlertDialog.Builder(NoticeGotActivity.this);
					
					String[] typestrings = new String[typeTitles.size()];
					final String[] titleStrs = typeTitles.toArray(typestrings);

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String typeStr = titleStrs[which];
							int type = 0;
							
							// 按标题在全部类型中的位置确定类型
							for (int i = 0; i < typeNames.length; ++i) {
								String nameStr = typeNames[i];
								if(typeStr.equals(nameStr)) {
									which = i;
								}
							}
							
							switch(which) {
								case 0:
									type = 1;
									break;
								case 1:
									type = 2;
									break;
								default:
									break;
							}
							
							startQuickLog(type);
						}
					};
					
					builder.setItems(titleStrs, dialogClickListener);
					builder.create().show();
				}
			}
		}
    }
    
    
    private void startQuickLog(int type) {
        // From the portal, the group comes from the chosen category's list and is preset only when
        // that list holds one group; otherwise the activity's qunId is used when it is positive.
        boolean fromPortal_ = fromPortal == 1;
        long qunId_ = 0;
		boolean hasQun = false;
		if (fromPortal_) {
            List<JSONObject> notices_ = noticesByType.get(type);
            if (notices_.size() == 1) {
                hasQun = true;
                qunId_ = SJ.getLong(notices_.get(0), "id");
            }
        } else {
            qunId_ = qunId;
			if (qunId_ > 0) {
                hasQun = true;
            }
        }
        WriteNoticeUtils.openNoticeEditor(this, type, fromPortal_, hasQun, qunId_);
    }

	private boolean isFirstTab() {
		// True when the activity is standalone or when the tab host shows tab 0.
		return getParent() == null
				|| ((BaseTabActivity) getParent()).getTabHost()
						.getCurrentTab() == 0;
	}

	private String cacheFileName() {
		// Each mode gets its own cache file: group inside a tab, group standalone, all-notices
		// timeline, or received list. E.g. qunId 42 standalone gives noticegot42.json.
		String cacheName = "";
		if (qunId > 0) {
			if (getParent() != null) {
				cacheName = "noticemyself" + qunId + ".json";
			} else {
				cacheName = "noticegot" + qunId + ".json";
			}
		} else {
			if (showAll) {
				cacheName = "noticeall.json";
			} else {
				cacheName = "noticegot.json";
			}
		}
		return cacheName;
	}

	/**
	 * Loads one page of notices. Nothing runs until startLoad is called; results reach the
	 * activity through the base class and the two onSuccess hooks.
	 */
	static class GetNoticeWorkflow
			extends BaseAsyncSrvActivity.GetListExWorkflow {
		private final int page;
		private final String limit;
		private final boolean isTimeline;
		private final long qunId;
		private final boolean isMyself;
		private final boolean fromPortal;

		public GetNoticeWorkflow(NoticeGotActivity activity,
				long qunId, int aPage, String aLimit,
				boolean aIsTimeline, boolean fromPortal) {
			super(activity, 1, "");
			this.qunId = qunId;
			page = aPage;
			limit = aLimit;
			isTimeline = aIsTimeline;
			this.fromPortal = fromPortal;
			// Captured at construction time; inside a tab, the channel request adds
			// full_list=myself.
			this.isMyself = activity.getParent() != null;
		}

		private void requestNoticeList() {
			String apiName;
			if (isTimeline) {
				// isTimeline carries the activity's showAll flag.
				apiName = "/v1/weibo/get_notify_timeline";
			} else {
				apiName = "/v1/weibo/get_received_notify_list";
			}
			ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiName);
			builder.addLong("qid", qunId);
			builder.addString("api", "2");
			builder.addInt("page", page);
			builder.addString("limit", limit);
			if (fromPortal) {
				builder.addString("from_portal", "1");
			}
			pushCall(ApiEnqueue.enqueue(builder, mCallback));
		}

		//获取群空间通知
		private void requestChannelNotices() {
			ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
			builder.addLong("qid", qunId);
			builder.addString("channel_id", "notify");
			builder.addInt("page", page);
			builder.addString("limit", limit);
			if(isMyself) {
				builder.addString("full_list", "myself");
			}
			pushCall(ApiEnqueue.enqueue(builder, mCallback));
		}

		@Override
		protected List<JSONObject> parseList(@NonNull JSONObject root) {
			// Must match the key used when the cache is read in onCreate, because cached responses
			// are parsed the same way.
			String key = qunId > 0 ? "weibo_list" : "notify_list";
			return CqObjectUtils
					.getJsonList(root, key);
		}

		public void startLoad(int type) {
			// loadType 1 is a refresh and 2 is a load-more; both success hooks read it.
			this.loadType = type;
			super.execute();
			if (qunId > 0) {
				requestChannelNotices();
			} else {
				requestNoticeList();
			}
		}

		@Override
		protected void onSuccessInBackground(@NonNull JSONObject root) {
			super.onSuccessInBackground(root);
			// The activity may already be gone when the response arrives.
			NoticeGotActivity activity = (NoticeGotActivity) getLiveActivity();
			if (activity == null) {
				return;
			}

			// Only refreshes are cached, and each one overwrites the previous file.
			if (loadType == 1) {
				long uid = Xnw.getCurrentUid();
				String cacheName = activity.cacheFileName();
				CacheData.writeCache(uid, cacheName, root.toString());
			}
			// Records the page just loaded, for refresh and load-more alike, so the next onMore
			// asks for page + 1.
			activity.page = page;
		}

		@Override
		protected void onSuccessInUiThread(@NonNull JSONObject root) {
			super.onSuccessInUiThread(root);
			NoticeGotActivity activity = (NoticeGotActivity) getLiveActivity();
			if (activity == null) {
				return;
			}

			if (loadType == 1) {
				// A successful refresh clears notice unread counts, then refreshes the unread and
				// home data.
				UnreadMgr.clearNoticeUnread(activity);
				UnreadMgr.refreshUnread(activity, false);
				HomeDataManager.refresh(activity,
						OnlineData.getUserId());

				if (activity.dataList != null) {
					// The empty view shows only when the refreshed list has no items.
					activity.emptyView.setVisibility(activity.dataList.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}
		}
	}
}

/*
 * Shows the signed-in user's system notifications in a pull-down list and lets the user accept or
 * deny requests, open homework items and delete messages. On create, the first page is loaded from
 * the "systemnotify.json" cache and then fetched again from the server. SystemNotifyTask fills the
 * shared jsonList, and SystemMsgAdapter draws rows through mFilterList. Accept and deny buttons
 * start ActionQunAuditTask, ActionInviteTask or ActionTask by notification type, and each success
 * calls onRefresh. Deleting sends ACTION_REFRESH_SYSMSG, which SysMsgReceiver turns back into
 * onRefresh, so the receiver must stay registered from onCreate to onDestroy.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息类
 */
@SuppressLint("InflateParams")
public class MsgSystemActivity extends BaseAsyncSrvActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullDownView.OnPullDownListener {

	/**
	 * Indices into jsonList that the adapter shows; final because the adapter holds this same list
	 * object, so it must be refilled in place and never replaced.
	 */
	private final List<Integer> mFilterList = new ArrayList<Integer>();
	/**
	 * Notification types that ActionTask sends to separate endpoints: 4 to action_qun_independent,
	 * 6 to action_qun_relation and 7 to action_qun_attach.
	 */
	public static final int TYPE_4 = 4;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	/** 提交作业 */
	public static final int NOTIFICATION_TYPE_COMMIT_WORK = 9;
	/** 评论作业 */
	public static final int NOTIFICATION_TYPE_APPRAISE_WORK = 10;
	/**
	 * Friend request notifications; ActionTask sends their uid to action_friend_request.
	 */
	public static final int NOTIFICATION_TYPE_FRIEND_REQUEST = 11;
	private SystemMsgAdapter mAdapter;
	/**
	 * Built on the first long press and reused afterwards; DelSystemTask dismisses it when the
	 * delete finishes.
	 */
	private AlertDialog mDelDialog;
	/**
	 * Id of the message that was long-pressed last, kept in a field because the one reused dialog
	 * listener must read the current choice when it is clicked.
	 */
	private String mNid;
	private lava mApp;
	private ListView mListView;
	/**
	 * Last page requested. Each fetch is "++pageNumber", so 0 means nothing is loaded yet and the
	 * next refresh asks for page 1.
	 */
	private int pageNumber = 0;
	/*
	 * 广播接受系统消息更新消息
	 */
	private SysMsgReceiver mSysMsgReceiver;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.msgsystempage);
		// Registered here and unregistered in onDestroy; delete results reach the list only
		// through this receiver.
		if (mSysMsgReceiver == null) {
			mSysMsgReceiver = new SysMsgReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_SYSMSG);
		registerReceiver(mSysMsgReceiver, filter);

		mPullDownView = (PullDownView) findViewById(R.id.system_listview);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		// The adapter shares mFilterList and jsonList by reference; loads append to jsonList and
		// resetFilter rebuilds the filter from it.
		mAdapter = new SystemMsgAdapter(this, mFilterList, jsonList);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);

		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		// The cache holds the raw reply for page 1, written only by a refresh, so rows can show
		// before the network replies.
		String jsonData = CacheData.readCache(lava.GetMyGid(), "systemnotify.json");
		if (jsonData != null && !jsonData.equals("")) {
			List<JSONObject> json = json2List(jsonData, "data_list");
			if (T.valid(json)) {
				jsonList.addAll(json);
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
				// The cached page counts as page 1, so a load-more started before the network
				// reply asks for page 2.
				pageNumber++;
			}
			mPullDownView.notifyDidLoad();
		}
		// When mApp.isWorking() is true the counter goes back to 0 and page 1 is fetched fresh
		// with 20 rows, passing 1 to mark it as a refresh.
		if (mApp.isWorking())
		{
			pageNumber = 0;
			new SystemNotifyTask(Integer.toString(++pageNumber),
					Integer.toString(20)).execute(1);
		}
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 判断消息是否显示按钮 */
	private static boolean hasContinue(int type, int status) {
		// Type 9 (submitted work) always qualifies; types 2, 3, 4, 6, 7 and 11 qualify only while
		// status is 1. For example, type 6 with status 1 gives true, type 6 with status 2 gives
		// false, and type 10 gives false.
		return (status == 1 && (type == 2 || type == 3 || type == 4 || type == 6 || type == 7 || type == 11))
				|| type == NOTIFICATION_TYPE_COMMIT_WORK;
	}

	private class ViewHolder {
		TextView tv_systemmsg;
		TextView tv_access;
		TextView tv_deny;
		Button btn_system_access;
		Button btn_system_deny;
	}

	/**
	 * Rows come from jsonList through the filter indices, and getView decides for each row whether
	 * to show live buttons or a final result label.
	 */
	private class SystemMsgAdapter extends FilteredAdapter {

		private LayoutInflater inflater;
		private Context mContext;

		public SystemMsgAdapter(Context context, List<Integer> filter,
				List<JSONObject> jsonList) {
			this.inflater = LayoutInflater.from(context);
			mContext = context;
			this.filterIndices = filter;
			this.items = jsonList;
		}

		@Override
		public int getCount() {
			// Because this activity always passes mFilterList, which is never null, the filtered
			// count from the parent class is the one used; the items size is only a fallback.
			return (null != filterIndices) ? super.getCount() : (T
					.valid(items) ? items.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return null != filterIndices ? super.getItem(position) : ((T
					.valid(items) && position < items.size()) ? items
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handlers work by position and never by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get a holder stored as the view tag; recycled rows reuse it, so the view is
			// not searched again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.msgsystem_item, null);
				holder.tv_systemmsg = (TextView) convertView
						.findViewById(R.id.tv_systemmsg);
				// 使超链接可点击
				holder.tv_systemmsg.setMovementMethod(LinkMovementMethod
						.getInstance());
				holder.tv_access = (TextView) convertView
						.findViewById(R.id.tv_access);
				holder.tv_deny = (TextView) convertView
						.findViewById(R.id.tv_deny);
				holder.btn_system_access = (Button) convertView
						.findViewById(R.id.btn_system_access);
				holder.btn_system_deny = (Button) convertView
						.findViewById(R.id.btn_system_deny);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject jsonObject = (JSONObject) getItem(position);
				String content = jsonObject.getString("content");
				SpannableString sp = TextUtil.getSpannable(content, mContext,
						true);
				holder.tv_systemmsg.setText(sp);

				int status = jsonObject.getInt("status");
				// status 为 2 或 3 时显示已同意或已拒绝的 UI
				final int type = jsonObject.getInt("type");
				// The button container is the parent of the accept button, and the result area is
				// the grandparent of the accepted label, so both depend on how msgsystem_item
				// nests its views.
				ViewGroup container_qungo = (ViewGroup) holder.btn_system_access
						.getParent();
				RelativeLayout rl_container_access_and_deny = (RelativeLayout) holder.tv_access
						.getParent().getParent();
				// A pending row shows buttons and hides the result area; a row that is done shows
				// the result area only for the request types.
				if (hasContinue(type, status)) {
					container_qungo.setVisibility(View.VISIBLE);
					rl_container_access_and_deny.setVisibility(View.GONE);
				} else {
					container_qungo.setVisibility(View.GONE);
					if (type == 2 || type == 3 || type == 4 || type == 6	 
							|| type == TYPE_7  || type == 11) {
						rl_container_access_and_deny.setVisibility(View.VISIBLE);
						// Status 2 shows the accepted label and status 3 shows the denied label.
						// Any other status leaves both labels as they were.
						if (status == 2) {
							((View) holder.tv_access.getParent())
									.setVisibility(View.VISIBLE);
							((View) holder.tv_deny.getParent())
									.setVisibility(View.GONE);
						} else if (status == 3) {
							((View) holder.tv_access.getParent())
									.setVisibility(View.GONE);
							((View) holder.tv_deny.getParent())
									.setVisibility(View.VISIBLE);
						}
					} else {
						rl_container_access_and_deny.setVisibility(View.GONE);
					}
				}

				// 针对部分信息的后续操作
				if (hasContinue(type, status)) {

					jsonObject.getString("content");

					// These locals are copied into finals because the anonymous click listeners
					// below can only capture final locals.
					String nidTmp = jsonObject.getString("id");
					final String nid = nidTmp;

					String uidTmp = null;
					final JSONObject ex = jsonObject.optJSONObject("extra_param");
					if (ex != null) {
						uidTmp = ex.optString("uid");
					}
					// The uid from extra_param is preferred; when extra_param is missing or its
					// uid fails T.valid, the top-level numeric uid is used.
					if (!T.valid(uidTmp)) {
						uidTmp = Long.toString(jsonObject.getLong("uid"));
					}
					final String uid = uidTmp;

					String qidTmp = jsonObject.getString("qid");
					final String qid = qidTmp;

					String target_qidTmp = null;
					// Only relation requests (type 6) carry target_qid, which ActionTask sends
					// along with is_add_target.
					if (type == TYPE_6) {
						target_qidTmp = ex.getString("target_qid");
					}
					final String target_qid = target_qidTmp;

					// Listeners are set again on every bind, so a recycled row acts on its current
					// message and not on the one it showed before.
					holder.btn_system_access
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Type 2 goes to the audit endpoint, type 3 to the invite
									// endpoint, and the other types go to ActionTask with the verb
									// "accept". Type 6 sends is_add_target "1", and type 11 passes
									// the sender uid as the target.
									if (type == 2) {
										new ActionQunAuditTask(qid, nid, uid,
												"access").execute();
									} else if (type == 3) {
										new ActionInviteTask(qid, nid, "access")
												.execute();
									} else if (type == 4) {
										new ActionTask(type, qid, nid, "accept",
												null, null).execute();
									} else if (type == TYPE_6) {
										new ActionTask(type, qid, nid,
												"accept", target_qid, "1")
												.execute();
									} else if (type == TYPE_7) {
										new ActionTask(type, qid, nid,
												"accept", null, null).execute();
									} else if (type == NOTIFICATION_TYPE_FRIEND_REQUEST) {
										new ActionTask(type, qid, nid, "accept",uid,
												null).execute();
									}else {
										new ActionTask(type, qid, nid, "accept")
												.execute();
									}
								}
							});
					holder.btn_system_deny
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// This mirrors the accept routing with the verb "deny"; type 6
									// sends is_add_target "0".
									if (type == 2) {
										new ActionQunAuditTask(qid, nid, uid,
												"deny").execute();
									} else if (type == 3) {
										new ActionInviteTask(qid, nid, "deny")
												.execute();
									} else if (type == 4) {
										new ActionTask(type, qid, nid, "deny",
												null, null).execute();
									} else if (type == NOTIFICATION_TYPE_FRIEND_REQUEST) {
										new ActionTask(type, qid, nid, "deny",uid,
												null).execute();
									}
									else if (type == TYPE_6) {
										new ActionTask(type, qid, nid, "deny",
												target_qid, "0").execute();
									} else if (type == TYPE_7) {
										new ActionTask(type, qid, nid, "deny",
												qid, null).execute();
									} else {
										new ActionTask(type, qid, nid, "deny")
												.execute();
									}
								}
							});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * 班级审核
	 */
	private class ActionQunAuditTask extends AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String uid;
		private String method;

		public ActionQunAuditTask(String qunId, String nid, String uid,
				String method) {
			super();
			this.qunId = qunId;
			this.nid = nid;
			this.uid = uid;
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends the class join audit decision for the given message and user; the reply is
			// JSON with msg and errcode.
			String jsonData = WeiBoData.submitNotifyToUser(
					Long.toString(lava.GetMyGid()), "/api/action_qun_audit",
					qunId, nid, uid, method);
			Log.e("jk", "管理员,,," + jsonData);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			// The toast and refresh happen only when errcode is 0; a failure reply or unreadable
			// JSON shows nothing.
			boolean resb = T.valid(result);
			try {
				if (resb) {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					long errcode = json.getInt("errcode");
					if (errcode == 0) {
						// Accepting changes the user's groups, so home data and the chat list are
						// started again for the current gid before the toast.
						if (method.equals("access")) {
							/**
							 * 同意
							 */
							mApp.mHomeDataManager.start(MsgSystemActivity.this,
									lava.GetMyGid(), null, false);

							mApp.mChatListManager.start(MsgSystemActivity.this,
									lava.GetMyGid(), false);

							Toast.makeText(MsgSystemActivity.this, msg,
									Toast.LENGTH_LONG).show();
						} else if (method.equals("deny")) {
							/**
							 * 拒绝
							 */
							Toast.makeText(MsgSystemActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}
						// Reloading page 1 brings back the message with its new status, so its row
						// shows the result label and not the buttons.
						onRefresh();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 群邀请
	 */
	private class ActionInviteTask extends AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String method;

		public ActionInviteTask(String qunId, String nid, String method) {
			super();
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends the accept or deny answer to a group invite for this message.
			String jsonData = WeiBoData.submitNotifyMethod(
					Long.toString(lava.GetMyGid()), "/api/action_invite", qunId,
					nid, method);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			boolean resb = T.valid(result);
			try {
				if (resb) {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					long errcode = json.getInt("errcode");
					// As with the audit task, a non-zero errcode is dropped without any message to
					// the user.
					if (errcode == 0) {
						if (method.equals("access")) {
							/**
							 * 接受
							 */

							Toast.makeText(MsgSystemActivity.this, msg,
									Toast.LENGTH_LONG).show();
						} else if (method.equals("deny")) {
							/**
							 * 拒绝
							 */
							Toast.makeText(MsgSystemActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}
						onRefresh();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 活动中带action的操作
	 */
	private class ActionTask extends AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String method;
		private String target;
		private String param;
		private int type;

		public ActionTask(int type, String qunId, String nid, String method) {
			super();
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target = null;
			this.param = null;
		}

		public ActionTask(int type, String qunId, String nid, String method,
				String target, String param) {
			super();
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target = target;
			this.param = param;
		}

		@Override
		protected String doInBackground(Void... _params) {
			// Every request carries gid, passport and nid; the verb is named "method" for type 6
			// and "action" for all other types.
			List<BasicStringPair> params = new ArrayList<BasicStringPair>();
			params.add(new BasicStringPair("gid", Long.toString(lava
					.GetMyGid())));
			params.add(new BasicStringPair("passport", lava.GetPassport()));
			params.add(new BasicStringPair("nid", nid));
			String url = null;
			String response = null;
			if (type == TYPE_6) {
				params.add(new BasicStringPair("method", method));
				params.add(new BasicStringPair("target_qid", target));
				params.add(new BasicStringPair("is_add_target", param));
			} else {
				params.add(new BasicStringPair("action", method));
			}
			// Each listed type adds its own ids and posts to its own endpoint; type 11 sends the
			// target field as uid and no qid.
			switch (type) {
			
			case TYPE_4:
				params.add(new BasicStringPair("qid", qunId));
				url = "/api/action_qun_independent";
				response = RequestServerUtil.request(url, params);
				break;
			case TYPE_6:
				params.add(new BasicStringPair("qid", qunId));
				url = "/api/action_qun_relation";
				response = RequestServerUtil.request(url, params);
				break;
			case TYPE_7:
				params.add(new BasicStringPair("qid", qunId));
				url = "/api/action_qun_attach";
				response = RequestServerUtil.request(url, params);
				break;
			case NOTIFICATION_TYPE_FRIEND_REQUEST:
				params.add(new BasicStringPair("uid", target));
				url = "/api/action_friend_request";
				response = RequestServerUtil.request(url, params);
				break;
			// Any other type sends no request and the result stays null.
			default:
				break;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			boolean resb = T.valid(result);
			try {
				if (resb) {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					long errcode = json.getInt("errcode");
					// The server msg is shown whether the call works or fails, but only a success
					// triggers a refresh.
					if (errcode == 0) {
						Toast.makeText(MsgSystemActivity.this, msg,
								Toast.LENGTH_LONG).show();
						onRefresh();
					} else {
						Toast.makeText(MsgSystemActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取系统消息
	 */
	private class SystemNotifyTask extends InfoAsyncTask {
		
		/**
		 * Page number and size are held as strings because they are passed on to
		 * WeiBoData.systemNotifyList as they are.
		 */
		private String pageNumber;
		private String pageSize;

		public SystemNotifyTask(String pageNumber, String pageSize) {
			super();
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			// Runs off the UI thread, so the list itself is not changed here; json2List only
			// parses the reply.
			String jsonData = WeiBoData.systemNotifyList(
					Long.toString(lava.GetMyGid()),
					"/api/get_system_notify_list", pageNumber, pageSize, false);
			boolean resb = jsonData != null && !"".equals(jsonData) ? true
					: false;
			List<JSONObject> res = null;
			if (resb) {
				// Only a refresh (mType 1) overwrites the cache, so it always holds page 1 and not
				// a later page.
				if (1 == mType) {
					CacheData.writeCache(lava.GetMyGid(), "systemnotify.json",
							jsonData);
				}
				res = json2List(jsonData, "data_list");
			} else {
				lava.Loge("jk", "err: systemnotify " + jsonData);
			}
			return res;
		}

		@Override
		protected void onPostExecute(List<JSONObject> res) {
			super.onPostExecute(res);
			// For example, if page "3" fails, pageNumber becomes 2, and the next onMore asks for
			// "3" again.
			if (2 == mType && res == null) {
				// The page failed to load; step back so the next load-more asks for it again.
				MsgSystemActivity.this.pageNumber = Integer.parseInt(pageNumber) - 1;
			}
			// A refresh counts as reading all messages, so the unread system count is set to 0 and
			// broadcast to update badges.
			if (1 == mType) {
				UnreadMgr.setSystemMsgs(MsgSystemActivity.this.mContext, 0);
				UnreadMgr.sendBroadcast(MsgSystemActivity.this, true);
			}
			// The filter is rebuilt only when its size no longer matches jsonList, such as after
			// rows are added or a deleted message drops out.
			if (mFilterList.size() != jsonList.size()) {// 总数不同(可能删除了)
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
			}
			// The empty-list toast shows only for an empty page 1, not when a later page comes
			// back empty.
			if ("1".equals(pageNumber) && res != null && res.size() == 0) {
				Toast.makeText(MsgSystemActivity.this.mContext, "您还没系统消息呢！", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// Clicks are read from jsonList by position, and out-of-range positions are ignored.
		if (null != jsonList && jsonList.size() > 0
				&& position < jsonList.size()) {
			try {
				JSONObject jsonObject = jsonList.get(position);
				final int type = jsonObject.getInt("type");
				if (type == NOTIFICATION_TYPE_COMMIT_WORK) { // 提交作业活动
					// Opened as the current message list opens it: work id and uid from extra_param,
					// the group from xid.
					JSONObject ep = jsonObject.optJSONObject("extra_param");
					HomeworkUtils.openHomeworkDetail(this, SJ.getLong(ep, "work_id"), SJ.getLong(ep, "uid"),
							jsonObject.optLong("xid"));
				} else if (type == NOTIFICATION_TYPE_APPRAISE_WORK) {
					long work_id = 0;
					JSONObject ex = jsonObject.optJSONObject("extra_param");
					if (null != ex) {
						work_id = ex.optLong("work_id");
					}
					HomeworkUtils.openSubmittedDetail(this, jsonObject.optLong("xid"), work_id, SJ.getLong(ex, "uid"));
				} else { // 班级或群邀请相关
					// For request types, only rows that still take an answer (hasContinue true)
					// open the detail screen; answered rows do nothing on click.
					final int status = jsonObject.getInt("status");
					if (hasContinue(type, status)) {
						String cotenntTmp = jsonObject.getString("content");
						final String content = cotenntTmp;

						final long ctime = jsonObject.getLong("ctime");
						String nidTmp = jsonObject.getString("id");
						final String nid = nidTmp;
						
						String uidTmp = null;
						final JSONObject ex = jsonObject.optJSONObject("extra_param");
						if(ex != null){
							uidTmp = ex.optString("uid");
						}
						if (!T.valid(uidTmp)) {
							uidTmp = Long.toString(jsonObject.getLong("uid"));
						}
						final String uid = uidTmp;
						
						String qidTmp = jsonObject.getString("qid");
						final String qid = qidTmp;

						// SystemItemActivity gets the same fields the row buttons use, so it can
						// send the same accept or deny calls.
						Intent intent = new Intent(this,
								SystemItemActivity.class);
						intent.putExtra("msgcontent", content);
						intent.putExtra("ctime", ctime);
						intent.putExtra("nid", nid);
						intent.putExtra("uid", uid);
						intent.putExtra("qid", qid);
						intent.putExtra("type", type);
						// target_qid is added only for relation requests, matching what ActionTask
						// needs for type 6.
						if (type == TYPE_6) {
							intent.putExtra("target_qid", ex.getString("target_qid"));
						}
						startActivity(intent);
					}
				} 
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		if (mSysMsgReceiver != null) {
			unregisterReceiver(mSysMsgReceiver);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh passes 1 and load-more passes 2; SystemNotifyTask checks mType against 1 and 2
		// for caching, unread reset and rollback.
		if (PreStart(this, 1, 1)) {
			pageNumber = 0;
			new SystemNotifyTask(Integer.toString(++pageNumber),
					Integer.toString(20)).execute(1);
		}
	}

	@Override
	public void onMore() {
		// pageNumber goes up before the request is sent; the failure path in SystemNotifyTask
		// steps it back.
		if (PreStart(this, 1, 2)) {
			new SystemNotifyTask(Integer.toString(++pageNumber),
					Integer.toString(20)).execute(2);
		}
	}

	private class SysMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				// The refresh runs only when lava.getNetwork reports a connection, so deletes
				// while offline leave the list as it is.
				if (Constants.ACTION_REFRESH_SYSMSG.equals(action)) {
					if (lava.getNetwork(mApp))
						onRefresh();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// mNid is set before the dialog shows. If the row has no usable id, the older mNid is
		// kept.
		if (T.valid(jsonList)) {
			JSONObject jsonObject = jsonList.get(position);
			if (T.valid(jsonObject)) {
				mNid = jsonObject.optString("id");
			}
		}
		// The dialog is built only once; its listener reads mNid at click time, so later long
		// presses delete the right message.
		if (null == mDelDialog) {
			mDelDialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.options_name))
					.setItems(R.array.delete_item,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The first entry deletes the message when a valid id was
									// captured; the second entry, or a delete without an id, just
									// closes the dialog.
									switch (which) {
									case 0:
										if (T.valid(mNid)) {
											new DelSystemTask(
													MsgSystemActivity.this,
													mNid).execute();
										} else {
											dialog.dismiss();
										}
										break;
									case 1:
										dialog.dismiss();
										break;
									}
								}
							}).create();
		}
		mDelDialog.show();
		return true;
	}

	/*
	 * 删除系统消息
	 */
	private class DelSystemTask extends CC.AsyncQueryTask {
		
		private String nid;

		public DelSystemTask(final Context context, final String nid) {
			super(context);
			this.nid = nid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			final String jsonData = WeiBoData.delSystemNotify(
					Long.toString(lava.GetMyGid()), "/api/del_sysmsg", nid);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(final Integer error) {
			super.onPostExecute(error);
			if (null != mDelDialog) {
				mDelDialog.dismiss();
			}
			// An error code of 0 sends ACTION_REFRESH_SYSMSG, which SysMsgReceiver turns into
			// onRefresh, so the deleted row drops out on the next page 1 load.
			if (error.intValue() == 0) {
				sendBroadcast(new Intent(Constants.ACTION_REFRESH_SYSMSG));
			}
		}
	}
}

/*
 * Shows the signed-in user's untreated system notifications and lets them accept or deny the ones
 * that need an answer. On open, the activity loads a cached first page into the inherited
 * jsonList, then fetches page 1 from the server in pages of 20. Later pages are added by pull-down
 * refresh, by fetch-more, and by a refresh broadcast. Row buttons start one of three AsyncTasks,
 * chosen by the item's type, and a successful reply reloads from page 1. Types 9 and 10 open
 * homework screens when tapped; other answerable types open SystemItemActivity.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MsgSystemUntreatedActivity extends BaseAsyncSrvActivity implements AdapterView.OnItemClickListener,PullDownView.OnPullDownListener {
	/**
	 * Codes matched against each item's "type" field; types 2 and 3 are compared as bare literals
	 * throughout.
	 */
	public static final int TYPE_4 = 4;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int NOTIFICATION_TYPE_COMMIT_WORK = 9;
	public static final int NOTIFICATION_TYPE_APPRAISE_WORK = 10;
	public static final int NOTIFICATION_TYPE_FRIEND_REQUEST = 11;
	
	/**
	 * Last page number requested, counted from 1; 0 means nothing has been asked for yet, so the
	 * next ++pageNumber asks for page 1.
	 */
	private int pageNumber = 0;
	private ListView mListView;
	private SystemMsgAdapter mAdapter;
	private lava mApp;
	private SysMsgReceiver mSysMsgReceiver;
	
	/**
	 * Row views looked up once per inflated row and kept in the row's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView tv_systemmsg;
		TextView tv_access;
		TextView tv_deny;
		Button btn_system_access;
		Button btn_system_deny;
	}
	
	/**
	 * Passed to the adapter as its filterIndices; SystemNotifyTask.onPostExecute resets the filter
	 * whenever its size no longer matches jsonList.
	 */
	private final List<Integer> mFilterList = new ArrayList<Integer>();
	
	private class SystemMsgAdapter extends FilteredAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		@SuppressWarnings("deprecation")
		public SystemMsgAdapter(Context context,
								List<Integer> filter,
								List<JSONObject> jsonList) {
			inflater = LayoutInflater.from(context);
			mContext = context;
			filterIndices = filter;
			items = jsonList;
		}
		
		@Override
		public int getCount() {
			// When a filter list is set, counting goes to FilteredAdapter; otherwise it is the raw
			// item count, or 0 when T.valid rejects items.
			return filterIndices != null
					? super.getCount()
					: T.valid (items)
						? items.size()
						: 0;
		}

		@Override
		public Object getItem(int position) {
			// Without a filter, an out-of-range position returns null instead of throwing.
			return filterIndices != null ? super.getItem(position)
					:  T.valid (items) && position < items.size() ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a freshly inflated row builds a holder; a recycled row reuses the one stored in
			// its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.msgsystem_item, null);
				holder.tv_systemmsg = convertView.findViewById(R.id.tv_systemmsg);
				// The URL auto-link mask together with LinkMovementMethod makes web links in the
				// message text tappable.
				holder.tv_systemmsg.setAutoLinkMask(Linkify.WEB_URLS);
				holder.tv_systemmsg.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_access = convertView.findViewById(R.id.tv_access);
				holder.tv_deny = convertView.findViewById(R.id.tv_deny);
				holder.btn_system_access = convertView.findViewById(R.id.btn_system_access);
				holder.btn_system_deny = convertView.findViewById(R.id.btn_system_deny);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject jsonObject = (JSONObject) getItem(position);
				String content = jsonObject.getString("content");
				holder.tv_systemmsg.setText(content);
				
				final int status = jsonObject.getInt("status");
				final int type = jsonObject.getInt("type");
				// parent2 is the row holding the accept and deny buttons; the grandparent of
				// tv_access is the container for the "accepted" and "denied" status labels.
				ViewGroup parent2 = (ViewGroup) holder.btn_system_access.getParent();
				RelativeLayout rl_container_access_and_deny = (RelativeLayout) holder.tv_access.getParent().getParent();
				// Answerable item: show the buttons and hide the status labels, then bind click
				// handlers that capture this item's ids.
				if( hasContinue(type, status) ){
					parent2.setVisibility(View.VISIBLE);
					rl_container_access_and_deny.setVisibility(View.GONE);
		        	
					jsonObject.getString("content");
					final String nid = jsonObject.getString("id");
					String uidTmp = null;
					JSONObject ex = jsonObject.optJSONObject("extra_param");
					if(ex != null) {
						uidTmp = ex.optString("uid");
					}
					
					// Uses the uid from extra_param when T.valid accepts it; otherwise falls back
					// to the top-level numeric uid, turned into text.
					if( ! T.valid(uidTmp) )
						uidTmp = Long.toString(jsonObject.getLong("uid"));
					
		        	final String uid = uidTmp;
		        	final String qid = jsonObject.getString("qid");
		        	String target_qidTmp = null;
		        	// Only type 6 carries a target group, which is read from extra_param.
		        	if( type == TYPE_6 )
		        		target_qidTmp = ex.getString("target_qid");
		        	
		        	final String target_qid = target_qidTmp;
		        	
					holder.btn_system_access.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Picks the request by type: 2 goes to the audit task (with uid), 3 to
							// the invite task, and 4, 6, 7 and 11 to ActionTask with "accept".
							if (type == 2) {
								new ActionQunAuditTask(qid, nid, uid, "access").execute();
							} else if (type == 3) {
								new ActionInviteTask(qid, nid, "access").execute();
							} else if (type == 4) {
								new ActionTask(type, qid, nid, "accept",null,null).execute();
							} else if( type == 6) {
								String target = target_qid;
								// The trailing "1" is sent as is_add_target; the deny path sends
								// "0".
								new ActionTask(type, qid, nid, "accept",target,"1").execute();
							} else if( type == 7) {
								new ActionTask(type, qid, nid, "accept",null,null).execute();
							} else if( type == 11 ) {
								// For type 11 the requester's uid travels in ActionTask's target
								// slot, which that task sends as the "uid" parameter.
								new ActionTask(type, qid, nid, "accept",uid,null).execute();
							} else {
								new ActionTask(type, qid, nid, "accept").execute();
							}
						}
					});
					
					holder.btn_system_deny.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (type == 2) {
								new ActionQunAuditTask(qid, nid, uid, "deny").execute();
							} else if (type == 3) {
								new ActionInviteTask(qid, nid, "deny").execute();
							} else if (type == 4) {
								new ActionTask(type, qid, nid, "deny",null,null).execute();
							} else if( type == 11 ){
								new ActionTask(type, qid, nid, "deny", uid,null).execute();
							} else if( type == 6) {
								String target = target_qid;
								new ActionTask(type, qid, nid, "deny",target,"0").execute();
							} else if( type == 7) {
								new ActionTask(type, qid, nid, "deny",null,null).execute();
							} else {
								new ActionTask(type, qid, nid, "deny").execute();
							}
						}
					});
					
				} else {
					// Already handled: hide the buttons and, for the six answerable types, show
					// which answer was given.
					parent2.setVisibility(View.GONE);
					
					if( type == 2 
							|| type == 3
							|| type == TYPE_4
							|| type == TYPE_6
							|| type == TYPE_7
							|| type == 11 ) {
						rl_container_access_and_deny.setVisibility(View.VISIBLE);
						
						// Status 2 shows the accepted label and status 3 the denied label.
						if( status == 2 ) {
							((View)holder.tv_access.getParent()).setVisibility(View.VISIBLE);
							((View)holder.tv_deny.getParent()).setVisibility(View.GONE);
						} else if( status == 3 ) {
							((View)holder.tv_access.getParent()).setVisibility(View.GONE);
							((View)holder.tv_deny.getParent()).setVisibility(View.VISIBLE);
						}
					} else {
						// Plain notices show neither buttons nor status labels.
						rl_container_access_and_deny.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.msgsystempage);
		mApp.activityRegister(this);
		if (mSysMsgReceiver == null) {
			mSysMsgReceiver = new SysMsgReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_SYSMSG);
		registerReceiver(mSysMsgReceiver, filter);
		mPullDownView = (PullDownView) findViewById(R.id.system_listview);
		mPullDownView.setOnPullDownListener(this);
		
		mListView = mPullDownView.getListView();
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		
		mAdapter = new SystemMsgAdapter(this, mFilterList, jsonList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mPullDownView.enableAutoFetchMore(true,  1);
		// The cache is keyed by the user's gid and a fixed file name; it holds the raw reply of
		// the last first-page fetch.
		String jsonData = CacheData.readCache(lava.GetMyGid(), "systemuntreatednotify.json");
		if (jsonData != null && !jsonData.equals("")) {
			List<JSONObject> json = json2List(jsonData, "data_list");
			if (T.valid (json)) {
				jsonList.addAll(json);
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
				// Counts the cached page as loaded, so a fetch-more right away asks for page 2.
				pageNumber++;
			}
			mPullDownView.notifyDidLoad();
		} 
		// Even with a cache shown, a fresh page 1 is requested; the reset to 0 makes ++pageNumber
		// send "1".
		if (mApp.isWorking()) {
			pageNumber = 0;
			new SystemNotifyTask(Integer.toString(++pageNumber), Integer
					.toString(20))
					.execute(1);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private class ActionTask extends AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String method;
		private int type;
		private String target;
		private String param;
		public ActionTask(int type, String qunId, String nid, String method) {
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target = null;
			this.param = null;
		}
		
		public ActionTask(int type, String qunId, String nid, String method,String target,String param) {
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target = target;
			this.param = param;
			
		}
		
		@Override
		protected String doInBackground(Void... _params) {
			// Every request carries the user's gid, passport and the notification id.
			List<BasicStringPair> params = new ArrayList<BasicStringPair>();
			params.add(new BasicStringPair("gid",Long.toString(lava.GetMyGid())));
			params.add(new BasicStringPair("passport",lava.GetPassport()));
			params.add(new BasicStringPair("nid",nid));
			
			String retval = null;
			// The relation endpoint for type 6 takes the verb as "method" plus target_qid and
			// is_add_target; every other type sends it as "action".
			if( type == TYPE_6 ) {
				params.add(new BasicStringPair("method",method));
				params.add(new BasicStringPair("target_qid",target));
				params.add(new BasicStringPair("is_add_target",param));
			} else {
				params.add(new BasicStringPair("action",method));
			}
			
			// Endpoint by type: 4 goes to action_qun_independent, 6 to action_qun_relation and 7
			// to action_qun_attach, each with qid; 11 goes to action_friend_request with uid.
			if( type == TYPE_4 ) {
				params.add(new BasicStringPair("qid", qunId));
				retval = RequestServerUtil.request("/api/action_qun_independent", params);
			} else if( type == TYPE_6) {
				params.add(new BasicStringPair("qid", qunId));
				retval = RequestServerUtil.request("/api/action_qun_relation", params);
			} else if( type == TYPE_7) {
				params.add(new BasicStringPair("qid", qunId));
				retval = RequestServerUtil.request("/api/action_qun_attach", params);
			} else if( type == 11) {
				params.add(new BasicStringPair("uid", target));
				retval = RequestServerUtil.request("/api/action_friend_request", params);
			}
			return retval;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (T.valid (result)) {
				try {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					// The server's msg is shown either way, but only errcode 0 triggers a reload,
					// so a refused answer leaves the row as it is.
					long errCode = json.getInt("errcode");
					if (errCode == 0) {
						Toast.makeText(MsgSystemUntreatedActivity.this, msg,
								Toast.LENGTH_LONG).show();
						onRefresh();
					} else {
						Toast.makeText(MsgSystemUntreatedActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (NullPointerException npe) {
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean hasContinue(int type, int status) {
		// Because && binds tighter than ||, types 9 and 10 count as answerable whatever their
		// status, while the other six need status 1. For example, type 9 with status 2 gives true,
		// and type 4 with status 2 gives false.
		return status == 1 && (type == 2 || type == 3 || type == TYPE_4 || type == TYPE_6 || type == TYPE_7 || type == 11)||type == NOTIFICATION_TYPE_COMMIT_WORK
				|| type == NOTIFICATION_TYPE_APPRAISE_WORK ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes jsonList directly, so the bounds check guards against a tap landing past the
		// loaded items.
		if (jsonList == null || jsonList.size() <= 0 || position >= jsonList.size()) {
			return ;
		}
		try {
			JSONObject jsonObject = jsonList.get(position);
			int type = jsonObject.getInt("type");
			// Homework submission: the work id and uid come from extra_param, and the group comes
			// from xid.
			if( type == NOTIFICATION_TYPE_COMMIT_WORK ){
				// Opened as the current message list opens it: work id and uid from extra_param,
				// the group from xid.
				JSONObject ep = jsonObject.optJSONObject("extra_param");
				HomeworkUtils.openHomeworkDetail(MsgSystemUntreatedActivity.this, SJ.getLong(ep, "work_id"),
						SJ.getLong(ep, "uid"), jsonObject.optLong("xid"));
			}else if(  type == NOTIFICATION_TYPE_APPRAISE_WORK ){
				// work_id stays 0 when the item has no extra_param.
				long work_id = 0;
				JSONObject extra_param = jsonObject.optJSONObject("extra_param");
				if(extra_param!=null){
					work_id = extra_param.optLong("work_id");
				}
				HomeworkUtils.openSubmittedDetail(MsgSystemUntreatedActivity.this, jsonObject.optLong("xid"), work_id,
						SJ.getLong(extra_param, "uid"));
			}else{
				int status = jsonObject.getInt("status");
				
				// Only answerable items open the detail screen; handled items ignore the tap.
				if( hasContinue(type, status) ){
					String content = jsonObject.getString("content");
					long ctime = jsonObject.getLong("ctime");
		        	String nid = jsonObject.getString("id");
		        	String uidTmp = null;
		        	JSONObject ex = jsonObject.optJSONObject("extra_param");
					if(ex != null) {
						uidTmp = ex.optString("uid");
					}

					if( ! T.valid(uidTmp) )
						uidTmp = Long.toString(jsonObject.getLong("uid"));
					
		        	String uid = uidTmp;
		        	String qid = jsonObject.getString("qid");
		        	
		        	Intent intent = new Intent(MsgSystemUntreatedActivity.this, SystemItemActivity.class);
		        	intent.putExtra("msgcontent", content);
		        	intent.putExtra("ctime", ctime);
		        	intent.putExtra("nid", nid);
		        	intent.putExtra("uid", uid);
		        	intent.putExtra("qid", qid);
					intent.putExtra("type", type);
		        	// Only type 6 adds target_qid, read from extra_param as in getView.
		        	if( type == TYPE_6 )
		        		intent.putExtra("target_qid", ex.getString("target_qid"));
		        	
		        	startActivity(intent);
	        
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		// Undoes the registration made in onCreate.
		if (mSysMsgReceiver != null) {
			unregisterReceiver(mSysMsgReceiver);
		}
	}

	/**
	 * 接收到刷新系统消息的广播事件
	 */
	private class SysMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (Constants.ACTION_REFRESH_SYSMSG.equals(action)) {
					// Broadcasts are ignored while lava.getNetwork reports no network.
					if (lava.getNetwork(mApp)) {
						onRefresh();
					}
				}
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1: pageNumber goes 0 to 1 and "1" is sent.
		if( this.PreStart (this, 1, 1)) {
			pageNumber = 0;
			new SystemNotifyTask(Integer.toString(++pageNumber), Integer
					.toString(20)).execute(1);
		}
	}

	@Override
	public void onMore() {
		if( this.PreStart (this, 1, 2)) {		
			// Requests the page after the last one asked for; after a refresh that loaded page 1,
			// this sends "2".
			new SystemNotifyTask(Integer.toString(++pageNumber), Integer
					.toString(20)).execute(2);
		}
	}
	
	private class SystemNotifyTask extends InfoAsyncTask {
		/**
		 * Shadows the activity's counter; it holds this request's page as text and is checked in
		 * onPostExecute.
		 */
		private String pageNumber;
		private String pageSize;
		public SystemNotifyTask(String pageNumber, String pageSize) {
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
			String jsonData = WeiBoData.systemNotifyList(Long.toString(lava
					.GetMyGid()), "/api/get_system_notify_list", pageNumber,
					pageSize, true);
			// A null or empty reply is logged and returns a null list instead of parsing.
			boolean flag = jsonData != null && !"".equals(jsonData);
			List<JSONObject> list;
			if (flag) {
				// only the first-page query is cached
				if (mType == 1) {
					CacheData.writeCache(lava.GetMyGid(), "systemuntreatednotify.json", jsonData);
				}
				list = json2List(jsonData, "data_list");
			} else {
				lava.Loge("jk", "err: systemuntreatednotify "+jsonData);
				list = null;
			}
			
			return list;
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			
			// Rebuilds the filter only when its size differs from jsonList, which happens after
			// items are added or removed.
			if (mFilterList.size() != jsonList.size()) {
				mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged ();
			}
			
			// Shows the "no untreated system messages" notice only when a first-page fetch
			// succeeds with zero items while the screen is active.
			if("1".equals(pageNumber) && result != null && result.size() == 0 && ! isPaused ()) {
				Toast.makeText(MsgSystemUntreatedActivity.this.mContext, "您还没未处理的系统消息呢！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private class ActionInviteTask extends
			AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String method;

		public ActionInviteTask(String qunId,
				String nid, String method) {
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
			// Invite answers (type 3) go to action_invite without a uid.
			String jsonData = WeiBoData.submitNotifyMethod(Long.toString(lava
					.GetMyGid()), "/api/action_invite", qunId, nid, method);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			boolean flag = T.valid (result);
			try {
				if (flag) {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					long errCode = json.getInt("errcode");
					// Only success shows the msg and reloads; a non-zero errcode passes silently.
					if (errCode == 0) {
						if (method.equals("access")) {
							Toast.makeText(MsgSystemUntreatedActivity.this, msg,
									Toast.LENGTH_LONG).show();
						} else if (method.equals("deny")) {
							Toast.makeText(MsgSystemUntreatedActivity.this, msg,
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

	private class ActionQunAuditTask extends
			AsyncTask<Void, Void, String> {
		private String qunId;
		private String nid;
		private String method;
		private String uid;

		public ActionQunAuditTask(String qunId,
				String nid, String uid, String method) {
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
			// Join-request answers (type 2) go to action_qun_audit with the applicant's uid.
			String jsonData = WeiBoData.submitNotifyToUser(Long.toString(lava
					.GetMyGid()), "/api/action_qun_audit", qunId, nid, uid, method);
			Log.e("jk", "管理员,,," + jsonData);
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			boolean flag = T.valid (result);
			try {
				if (flag) {
					JSONObject json = new JSONObject(result);
					String msg = json.getString("msg");
					long errCode = json.getInt("errcode");
					if (errCode == 0) {
						// After an accepted join request, start is called on the app's home data
						// manager and chat list manager so they reload before the list refreshes.
						if (method.equals("access")) {
							mApp.mHomeDataManager.start(MsgSystemUntreatedActivity.this, lava.GetMyGid(), null, false);
							mApp.mChatListManager.start(MsgSystemUntreatedActivity.this, lava.GetMyGid(), false);
							Toast.makeText(MsgSystemUntreatedActivity.this, msg,
									Toast.LENGTH_LONG).show();
						} else if (method.equals("deny")) {
							Toast.makeText(MsgSystemUntreatedActivity.this, msg,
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

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

}

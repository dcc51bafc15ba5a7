/*
 * Lets the user choose, per group, whether messages arrive with a reminder or silently, in one of
 * two modes picked by the "is_qun_rizhi" intent extra. In log mode the list comes from a server
 * request (QunMsgTask); in chat mode it is built from the local chat list provider
 * (GetQunChatTask). Both loaders fill jsonList in the same order: a header row, the reminding
 * groups, a second header row, then the silent groups. They then refresh the adapter. Tapping a
 * group opens a two-choice dialog whose pick is sent by SetQunPushTask, which on success reloads
 * the list through the loader for the current mode.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.domain.QunMsg;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SetQunMsgActivity extends BaseActivity implements OnItemClickListener {

	private ListView qunmsg_list ;
	private TextView tv_qun_set_title;
	private lava mApp;
	private QunMsgAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so the loaders change it in place and then call
	 * notifyDataSetChanged rather than replacing it.
	 */
	private List<QunMsg> jsonList; //数据源容器
	/**
	 * Set only in log mode; it stays empty in chat mode, and SetQunPushTask checks it before
	 * reloading from the server.
	 */
	private String mGetApiPath = "";
	private boolean isQunRizhi = false;
	/**
	 * Endpoint for status changes, chosen in onCreate according to the mode.
	 */
	private String setApipath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setqunmsgpage);
		initView();
		mApp = (lava)getApplication();
		
		jsonList = new ArrayList<QunMsg>();
		// The mode must be read before the paths and title are chosen and before the loader below
		// is picked.
		isQunRizhi = getIntent().getBooleanExtra("is_qun_rizhi", false);
		if(isQunRizhi){
			mGetApiPath = "/api/get_weibo_push_status";
			setApipath = "/api/set_qlog_push_status";
			tv_qun_set_title.setText(R.string.qun_rizhi_set);
		}else{
			setApipath = "/api/set_chat_push_status";
			tv_qun_set_title.setText(R.string.qun_msg_set);

		}
		
		mAdapter = new QunMsgAdapter(this,jsonList);
		qunmsg_list.setAdapter(mAdapter);
		qunmsg_list.setOnItemClickListener(this);
		// Log mode loads from the server, chat mode from the local database.
		if(isQunRizhi){
			new QunMsgTask(mGetApiPath).execute();
		}else{
			updateQunChatList();
		}
	}
	
	private void initView() {
		qunmsg_list = findViewById(R.id.qunmsg_list);
		tv_qun_set_title = findViewById(R.id.tv_qun_set_title);
	}
	
	/**
	 * 圈聊（聊贴）
	 */
	private void updateQunChatList(){
		new GetQunChatTask(this).execute();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title holds the group id, and header rows come from the two-argument QunMsg
		// constructor. Rows with a null or empty title are treated as headers and ignored here.
		QunMsg qunMsg = jsonList.get(position);
		final String qunId = qunMsg.getTitle();
		final boolean sub = qunMsg.isUnread();
		if(qunId != null && !"".equals(qunId)){
			// Preselected dialog item: 0 (remind) when the row is in the reminding section, 1
			// (silent) otherwise.
			int flag = 0;
			if(sub){
				flag = 0;
			}else{
				flag = 1;
			}
			Log.e("zq", "sub,,"+sub);
			String one = "接收消息并提醒";
			String two = "接收消息不提醒";
			String[] items = new String[] { one, two };
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("设置消息提醒方式")
					.setSingleChoiceItems(items, flag,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Status values differ by mode: log mode sends "sub" or
									// "unsub", chat mode sends "1" or "0". SetQunPushTask later
									// compares against "0" in chat mode.
									if(which == 0){
										
										new SetQunPushTask(qunId,isQunRizhi?("sub"):"1",setApipath).execute();
									}else if(which == 1){
										new SetQunPushTask(qunId,isQunRizhi?("unsub"):"0",setApipath).execute();
									}
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		}
		
	}
	
	/**
	 * Binds jsonList rows to setqunmsg_item views, reusing recycled views through their ViewHolder
	 * tags.
	 */
	private class QunMsgAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<QunMsg> jsonList;

		public QunMsgAdapter(Context ctx, List<QunMsg> jsonList) {
			inflater = LayoutInflater.from(ctx);
			this.jsonList = jsonList;
		}

		@Override
		public int getCount() {
			return jsonList.size();
		}

		@Override
		public Object getItem(int position) {
			return jsonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (jsonList != null && jsonList.size() > 0) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.setqunmsg_item, null);
					holder.setqunmsg_icon = convertView.findViewById(R.id.setqunmsg_icon);
					holder.tv_qunmsg_name = convertView.findViewById(R.id.tv_qunmsg_name);
					holder.rl_qunmsg_bg = convertView.findViewById(R.id.rl_qunmsg_bg);
					holder.iv_qunmsg = convertView.findViewById(R.id.iv_qunmsg);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			QunMsg qunMsg = jsonList.get(position);
				String iconPath = qunMsg.getContent();
				String id = qunMsg.getTitle();
				// Group rows show the icon, background and arrow image, while header rows hide
				// them. Each branch sets every styled property, because a recycled view may last
				// have shown the other kind of row.
				if(id != null && !"".equals(id)){
					holder.setqunmsg_icon.setPicture(iconPath, R.drawable.icon_lava1_blue);
					holder.setqunmsg_icon.setVisibility(View.VISIBLE);
					holder.rl_qunmsg_bg.setBackgroundResource(R.drawable.qun_set_bg);
					holder.tv_qunmsg_name.setTextSize(18);
					holder.tv_qunmsg_name.setPadding(10, 10, 10, 10);
					holder.tv_qunmsg_name.setTextColor(Color.BLACK);
					holder.iv_qunmsg.setVisibility(View.VISIBLE);
				}else{
					holder.setqunmsg_icon.setVisibility(View.GONE);
					holder.tv_qunmsg_name.setTextSize(16);
					holder.tv_qunmsg_name.setTextColor(getResources().getColor(R.color.qunmsg_color));
					holder.tv_qunmsg_name.setPadding(10, 10, 10, 10);
					holder.iv_qunmsg.setVisibility(View.GONE);
					holder.rl_qunmsg_bg.setBackgroundDrawable(null);
				}
				fitFontSize(holder.setqunmsg_icon, null);
				fitFontSize(holder.tv_qunmsg_name, null);
				fitFontSize(holder.iv_qunmsg, null);
				String qunName = qunMsg.getText();
				holder.tv_qunmsg_name.setText(qunName);
				return convertView;
			}
			return null;
		}
	}
	
	private class ViewHolder{
		 AsyncImageView setqunmsg_icon;
		 TextView tv_qunmsg_name;
		 RelativeLayout rl_qunmsg_bg;
		 ImageView iv_qunmsg;
	}
	
	/**
	 * Loads the log-mode list from the server for the user's gid.
	 */
	private class QunMsgTask extends CC.QueryTask {
		
		private String getApipath;

		private QunMsgTask(String getApipath) {
			super(SetQunMsgActivity.this, "");
			this.getApipath = getApipath;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// get(results) yields the error code, and onPostExecute then reads the parsed response
			// through the inherited mJson.
			String results = WeiBoData.queryGroupSimpleInfo(Long.toString(mApp.getMyGid()), getApipath);
			return get(results);
		}

		@Override
		protected void onPostExecute(Integer errno) {
			super.onPostExecute(errno);
			
			if (errno == 0) {
				try{
					// The list is cleared before parsing so a reload replaces the rows. If
					// "qun_list" is missing, the list stays empty.
					jsonList.clear();
					JSONObject qunJson = mJson.optJSONObject("qun_list");
					if(T.valid(qunJson)){
						JSONArray subArray = qunJson.optJSONArray("sub");
						//添加头标题（接收消息并提醒的群）
						QunMsg qunMsg = new QunMsg("接收消息并提醒的群",true);
						jsonList.add(qunMsg);
						if(subArray != null && subArray.length() > 0){
							for(int i=0;i<subArray.length();i++){
								JSONObject subJson = subArray.optJSONObject(i);
								String id = subJson.optString("id");
								String icon = subJson.optString("icon");
								String name = subJson.optString("name");
								QunMsg qunMsg2 = new QunMsg(id, icon, name,true);
								jsonList.add(qunMsg2);
							}
						}
						
						//添加头标题（接收消息不提醒的群）
						QunMsg qunMsg0 = new QunMsg("接收消息不提醒的群",false);
						jsonList.add(qunMsg0);
						
						JSONArray unsubArray = qunJson.optJSONArray("unsub");
						if(unsubArray != null && unsubArray.length() > 0){
							for(int i=0;i<unsubArray.length();i++){
								JSONObject unsubJson = unsubArray.optJSONObject(i);
								String id = unsubJson.optString("id");
								String icon = unsubJson.optString("icon");
								String name = unsubJson.optString("name");
								QunMsg qunMsg2 = new QunMsg(id, icon, name,false);
								jsonList.add(qunMsg2);
							}
						}
					}
					
					mAdapter.notifyDataSetChanged();
				}catch (NullPointerException e) {
					e.printStackTrace();
				}
				
			}
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Builds the chat-mode list from the local chat list provider.
	 */
	private class GetQunChatTask extends CC.AsyncQueryTask{
		private List<QunMsg> mList;
		private GetQunChatTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The list is built separately on the background thread and copied into jsonList in
			// onPostExecute, so the adapter's list only changes on the UI thread.
			mList = new ArrayList<QunMsg>();
			//添加头标题（接收消息并提醒的群）
			QunMsg qunMsg = new QunMsg("接收消息并提醒的群",true);
			mList.add(qunMsg);
			//添加头标题（接收消息不提醒的群）
			QunMsg qunMsg0 = new QunMsg("接收消息不提醒的群",false);
			mList.add(qunMsg0);
			
			// 提醒的群插在“不提醒”标题之前
			int num=1;
			String selection = "gid=" + mApp.getMyGid() + " AND type=0";
			String sort = "pinyin";
			Cursor cur = mContext.getContentResolver().query(Uri.parse(ChatListContentProvider.URI_CHATLIST), ChatListContentProvider.ChatColumns.PROJECTION, selection, null, sort);
			int target = cur.getColumnIndex("target");
			int json = cur.getColumnIndex("json");
			cur.moveToFirst();
			for ( ; !cur.isAfterLast(); cur.moveToNext()) {
				long id = cur.getLong(target);
				String chatJsonText = cur.getString(json);
				// Rows whose stored json is null or does not parse are skipped.
				try{
					JSONObject chatJson = new JSONObject(chatJsonText);
					String icon = chatJson.optString("icon");
					String name = chatJson.optString("name");
					if(!PushStatusMgr.isPush(mContext, 3, id)){
						QunMsg qunMsg2 = new QunMsg(id+"", icon, name,false);
						mList.add(qunMsg2);
					}else{
						QunMsg qunMsg2 = new QunMsg(id+"", icon, name,true);
						mList.add(num, qunMsg2);
						num=num+1;
					}
				}catch (NullPointerException e) {
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			cur.close();
			// Always reports success, so onPostExecute always replaces the list.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				try{
					jsonList.clear();
					jsonList.addAll(mList);
				}catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
		}

	}
	
	
	/**
	 * Sends one group's new reminder status, updates local state on success, and reloads the list.
	 */
	private class SetQunPushTask extends CC.QueryTask{
		private String qid;
		private String status;
		private String setApipath;
		
		public SetQunPushTask(String qid, String status,String setApipath) {
			super(SetQunMsgActivity.this, "",true);
			this.qid = qid;
			this.status = status;
			this.setApipath = setApipath;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String results = "";
			// Log and chat modes use different request helpers with the same arguments.
			if(isQunRizhi){
				results = WeiBoData.performQunAction(Long.toString(mApp.getMyGid()), setApipath, qid, status);
			}else{
				results = WeiBoData.setQunStatus(Long.toString(mApp.getMyGid()), setApipath, qid, status);
			}
			int errno = get(results);
			if(errno == 0){
				
				if(isQunRizhi){
					//刷新首页圈日志
					mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
				}else{
					//记录群聊提醒设置
					if("0".equals(status)){
						// In chat mode a local no-reminder record is kept in PushStatusMgr: "0"
						// adds the group, any other status removes it. The chat-mode reload asks
						// PushStatusMgr.isPush to place each group. qid parses as a long here
						// because chat-mode ids are built from the provider's numeric target
						// column.
						PushStatusMgr.add_nopush(mContext, 3, Long.parseLong(qid));
					}else{
						PushStatusMgr.remove_nopush(mContext, 3, Long.parseLong(qid));
					}
				}
			}
			
			return errno;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Reloads only on success; a failed request leaves the list unchanged.
			if(result==0){
				if(!isQunRizhi){
					updateQunChatList();
				}else{
					if(T.valid(mGetApiPath)){
						new QunMsgTask(mGetApiPath).execute();
					}
				}
			}
		}
		
	}

}

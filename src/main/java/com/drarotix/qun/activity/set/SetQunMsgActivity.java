/*
 * Lets the user switch push notifications on or off for each group, in one of two modes chosen by
 * the is_qun_rizhi intent extra. In group-log mode the list comes from the server through
 * QunListTask. Otherwise LocalChatListTask builds it from the local chat-list content provider,
 * using the push state stored by PushManager. Either task refills the shared qunList, which the
 * adapter shows as an "open" header, the enabled groups, a "closed" header and the disabled
 * groups. Tapping a group row opens a single-choice dialog; PushStatusTask sends the new status
 * and, on success, reloads the list the same way onCreate did.
 */
package com.drarotix.qun.activity.set;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.core.task.BaseApiTask;
import com.drarotix.qun.core.task.BaseAsyncTask;
import com.drarotix.qun.datasource.ApiClient2;
import com.drarotix.qun.datasource.PushSettings;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.domain.QunMsgItem;
import com.drarotix.qun.engine.push.PushManager;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊消息界面
 */
@SuppressLint("InflateParams")
public class SetQunMsgActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView listView;
	private QunMsgAdapter adapter;
	private lava app;
	/**
	 * Backing list shared with the adapter, so tasks must mutate it in place (clear, add) rather
	 * than replace it, or the adapter would keep showing the old instance.
	 */
	private List<QunMsgItem> qunList;

	/**
	 * Endpoint for reading push statuses; it is set only in group-log mode and stays empty
	 * otherwise.
	 */
	private String queryUrl = "";
	boolean isQunLog;
	private TextView titleView;
	/**
	 * Endpoint for writing a push status, picked per mode in onCreate.
	 */
	String pushUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setqunmsgpage);
		// Must run before the mode branch below, because that branch writes into titleView.
		initViews();

		app = (lava) getApplication();
		qunList = new ArrayList<QunMsgItem>();

		isQunLog = getIntent().getBooleanExtra("is_qun_rizhi", false);
		if (isQunLog) {
			queryUrl = "/api/get_weibo_push_status";
			pushUrl= "/api/set_qlog_push_status";
			titleView.setText(R.string.qun_rizhi_set);
		}else {
			pushUrl="/api/set_chat_push_status";
			titleView.setText(R.string.qun_msg_set);
		}

		adapter = new QunMsgAdapter(this, qunList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		if (isQunLog) {
			new QunListTask(queryUrl).execute();
		} else {
			loadLocalList();
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.qunmsg_list);
		titleView = (TextView) findViewById(R.id.tv_qun_set_title);
	}

	/**
	 * 读取本地的数据
	 */
	private void loadLocalList() {
		new LocalChatListTask(this).execute();
	}

	/**
	 * Sends one group's new push flag to the server, then mirrors the change locally and reloads
	 * the list for the current mode.
	 */
	class PushStatusTask extends BaseAsyncTask {
		private String qunId;
		private String pushType;
		private String pushFlag;

		public PushStatusTask(String qunId, String pushFlag, String pushType) {
			super(SetQunMsgActivity.this, "", true);

			this.qunId = qunId;
			this.pushFlag = pushFlag;
			this.pushType = pushType;
		}

		@Override
		protected Integer doInBackground(Void... p) {
			String gid = Long.toString(app.getGid());

			// The API call depends on the mode; both receive the app's gid, the push type, the
			// group id and the flag.
			String document = isQunLog ? ApiClient2.setQunLogPushStatus(gid,
					pushType, qunId, pushFlag) : ApiClient2.setChatPushStatus(gid, pushType,
					qunId, pushFlag);
			int rc = parseResponse(document);
			// Local state changes only after a zero result code. Group-log mode refreshes
			// PushSettings, while chat mode toggles PushManager type 3 for the group id parsed as
			// a long.
			if (0 == rc) {
				if (isQunLog) {
					long uid = app.getGid();
					PushSettings.refresh(context, uid);
				} else {
					// Only the exact flag "0" disables push; any other flag value enables it.
					if("0".equals(pushFlag)){
						PushManager.disablePush(context, 3,	Long.parseLong(qunId));
					}else{
						PushManager.enablePush(context, 3,	Long.parseLong(qunId));
					}
					
				}
			}
			return rc;
		}

		@Override
		protected void onPostExecute(Integer rc) {
			super.onPostExecute(rc);
			if (rc == 0) {
				// Chat mode re-reads the database so the row moves to its new section; group-log
				// mode asks the server again, guarded by the non-empty queryUrl.
				if (!isQunLog) {
					// 重新从数据库中读取数据
					loadLocalList();
				} else if (StringUtils.isNotEmpty(queryUrl)) {
					// 获取群列表及群的推送状态
					new QunListTask(queryUrl).execute();
				}
			}
		}
	}

	/**
	 * 获取群列表数据task
	 */
	private class QunListTask extends BaseAsyncTask {
		private String url;

		private QunListTask(String url) {
			super(SetQunMsgActivity.this, "");
			this.url = url;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return parseResponse(ApiClient2.getPushStatus(Long.toString(app.getGid()), url));
		}

		@Override
		protected void onPostExecute(Integer rc) {
			super.onPostExecute(rc);
			if (rc == 0) {
				try {

					// Cleared before rebuilding, so when qun_list has no data the screen ends up
					// empty rather than stale.
					qunList.clear();
					JSONObject qun_list_obj = json
							.optJSONObject("qun_list");
					if (StringUtils.hasData(qun_list_obj)) {

						// 已开启的
						JSONArray push_open_array = qun_list_obj.optJSONArray("sub");
						// Header rows are built without an id; the adapter and onItemClick use
						// that missing id to treat them as titles.
						QunMsgItem qunMsgItem = new QunMsgItem(getString(R.string.XNW_SetQunMsgActivity_1),true);
						qunList.add(qunMsgItem);
						if (push_open_array != null && push_open_array.length() > 0) {
							for (int i = 0; i < push_open_array.length(); i++) {
								// A null element here makes optString throw; the catch below then
								// leaves only the items added so far.
								JSONObject temp_obj = push_open_array.optJSONObject(i);
								String id = temp_obj.optString("id");
								String icon = temp_obj.optString("icon");
								String name = temp_obj.optString("name");
								QunMsgItem openQunItem = new QunMsgItem(id,icon,name,true);
								qunList.add(openQunItem);
							}
						}

						// 已关闭的
						QunMsgItem closeQunMsgItem= new QunMsgItem(getString(R.string.XNW_SetQunMsgActivity_2),false);
						qunList.add(closeQunMsgItem); 
						JSONArray push_close_array = qun_list_obj.optJSONArray("unsub"); 
						if (push_close_array != null && push_close_array.length() > 0) {
							for (int i = 0; i < push_close_array.length(); i++) {
								JSONObject temp_obj = push_close_array.optJSONObject(i); 
								String id = temp_obj.optString("id");
								String icon = temp_obj.optString("icon"); 
								String name = temp_obj.optString("name");
								QunMsgItem close_qun_item = new QunMsgItem(id, icon,name, false); 
								qunList.add(close_qun_item);
							}
						}
					}

					adapter.notifyDataSetChanged();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the chat-mode list on a background thread into its own chatList and swaps it into
	 * qunList only in onPostExecute, so the adapter's list changes on the UI thread.
	 */
	private class LocalChatListTask extends BaseApiTask {

		private List<QunMsgItem> chatList;

		private LocalChatListTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {

			chatList = new ArrayList<QunMsgItem>();
			QunMsgItem openQunMsgItem= new QunMsgItem(getString(R.string.XNW_SetQunMsgActivity_1),true);
			chatList.add(openQunMsgItem); 
			QunMsgItem closeQunMsgItem= new QunMsgItem(getString(R.string.XNW_SetQunMsgActivity_2),false);
			chatList.add(closeQunMsgItem); 
			// Insertion index for enabled groups, just before the "closed" header. For rows A
			// enabled, B disabled, C enabled: after A the list is [open, A, closed]; B is
			// appended; C goes in at 2, giving [open, A, C, closed, B].
			int position = 1;
			// Selects only this user's chat rows of type 0; ordering by pinyin keeps each section
			// alphabetical, because both insert and append keep the cursor order.
			String where = "gid="
					+ app.getGid() + " AND type=0";

			Cursor cursor = context.getContentResolver().query(
					Uri.parse(ChatListContentProvider.URI_CHATLIST),
					ChatListContentProvider.ChatColumns.PROJECTION, where,
					null, "pinyin");

			int idxId = cursor
					.getColumnIndex("target");
			int idxJson = cursor
					.getColumnIndex("json");

			// On an empty cursor isAfterLast is already true, so only the two headers remain.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				long id = cursor.getLong(idxId);
				String json = cursor.getString(idxJson);

				try {
					JSONObject o = new JSONObject(json);
					String icon = o.optString("icon");
					String name = o.optString("name");
					// Push state comes from PushManager, not from the row's JSON.
					boolean isOpen=PushManager.isPushEnabled(context, 3, id);
					if(!isOpen){
						closeQunMsgItem = new QunMsgItem(id+"",icon,name,false);
						chatList.add(closeQunMsgItem);
					}else{ 
						openQunMsgItem = new QunMsgItem(id+"",icon,name,true);
						chatList.add(position,openQunMsgItem);
						position++;
					}
				} catch (NullPointerException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			cursor.close();
			// Always reports success, so onPostExecute always copies chatList in.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer rc) {
			super.onPostExecute(rc);
			if (rc == 0) {
				try {

					qunList.clear();

					qunList.addAll(chatList);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes qunList directly, so header rows are part of the index.
		QunMsgItem qun = qunList.get(position);
		String qunId = qun.getId();
		boolean isSub=qun.isSub();
		// Header rows carry no id, so tapping them does nothing.
		if (qunId != null && !"".equals(qunId)) {

			// Preselects dialog entry 0 for a subscribed group and entry 1 otherwise.
			int checkId = 1;
			if (isSub) {
				checkId = 0;
			}

			String[] entries = new String[2];
			entries[0] = getString(R.string.XNW_SetQunMsgActivity_3);
			entries[1] = getString(R.string.XNW_SetQunMsgActivity_4);
			Log.e("jk", "sub,,"+isSub);
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.XNW_SetQunMsgActivity_5))
					.setSingleChoiceItems(entries, checkId,
							new PushChoiceListener(this, qunId)).create().show();
		}
	}

	private class QunMsgAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<QunMsgItem> items;

		public QunMsgAdapter(Context context, List<QunMsgItem> arr) {
			inflater = LayoutInflater.from(context);
			this.items = arr;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; items have no stable numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// Both branches below reset every styled property, so a recycled view from a header
			// row can serve a group row and the reverse.
			if (items != null && items.size() > 0) {
				if (view == null) {
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.setqunmsg_item, null);
					holder.avatar = (AsyncImageView) view
							.findViewById(R.id.setqunmsg_icon);
					holder.nameView = (TextView) view
							.findViewById(R.id.tv_qunmsg_name);
					holder.background = (RelativeLayout) view
							.findViewById(R.id.rl_qunmsg_bg);
					holder.checkView = (ImageView) view
							.findViewById(R.id.iv_qunmsg);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				QunMsgItem item = items.get(position);

				String icon = item.getIcon();
				String qunId = item.getId();
				// 每项内容有qunId 才显示头像
				if (qunId != null && !"".equals(qunId)) {
					holder.avatar.setPicture(icon, R.drawable.icon_lava1_blue);
					holder.avatar.setVisibility(View.VISIBLE);
					holder.background.setBackgroundResource(R.drawable.qun_set_bg);
					holder.nameView.setTextSize(18);
					holder.nameView.setPadding(10, 10, 10, 10);
					holder.nameView.setTextColor(Color.BLACK);
					holder.checkView.setVisibility(View.VISIBLE);
				} else { // 没有qunId 为显示类别标题
					holder.avatar.setVisibility(View.GONE);
					holder.nameView.setTextSize(16);
					holder.nameView.setTextColor(getResources().getColor(
							R.color.qunmsg_color));
					holder.nameView.setPadding(10, 10, 10, 10);
					holder.checkView.setVisibility(View.GONE);
					holder.background.setBackgroundDrawable(null);
				}
				// Applied to every row after styling, for both header and group rows.
				BaseActivity.adaptView(holder.avatar, null);
				BaseActivity.adaptView(holder.nameView, null);
				BaseActivity.adaptView(holder.checkView, null);

				String name = item.getName();
				holder.nameView.setText(name);

			} else {
				// With no items the adapter returns null for the row view.
				view = null;
			}

			return view;
		}
	}

	private class ViewHolder {
		RelativeLayout background;
		AsyncImageView avatar;
		TextView nameView;
		ImageView checkView;
	}
}

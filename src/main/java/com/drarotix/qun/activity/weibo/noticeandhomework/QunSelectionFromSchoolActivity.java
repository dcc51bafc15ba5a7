/*
 * Lets the user pick one school qun to send a notice or homework to, and hands that qun back to
 * the calling screen. onCreate reads the "type" extra, builds the views, binds the adapter to
 * qunList and asks the server for the qun list. The listener turns the reply into
 * QunInfo4Selection items plus an id-to-count map in memberCounts, and the adapter draws rows from
 * both. Tapping a row puts that qun into a result Intent and finishes.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QunSelectionFromSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Comes from the "type" extra; the tasks compare it with "notice" and "zuoye", and it is
	 * echoed back in the result.
	 */
	private String type;
	
	/**
	 * Holds QunInfo4Selection items shared by the adapter, the tasks and the click handler; this
	 * class only appends to it and never clears it.
	 */
	private ArrayList qunList;
	 
	/**
	 * Maps a qun id, cast to int, to its member or receiver count; getView reads it when an item
	 * has no count of its own.
	 */
	private SparseIntArray memberCounts;
	
	private ListView listView;
	private SchoolQunInfAdapter adapter;
	
	/**
	 * Runs on the UI thread once the request succeeds, and passes the "qun_list" array on as JSON
	 * objects.
	 */
	OnWorkflowListener qunListListener = new GetQunInfoWorkflow.OnGetQunListener() {

		@Override
		public void onSuccessInUiThread(JSONObject in) {
			JSONArray qunArr = in.optJSONArray("qun_list");
			List list = CqObjectUtils.toJsonObjectList(qunArr);
			addQunSelections(list);
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_selection);
		loadType();
		// initView must come before initData, because initData sets the adapter on listView, which
		// initView looks up.
		initView();
		initData();
	}
	
	private void loadType(){
		type = getIntent().getStringExtra("type");
	}

	private void initView() {
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.str_school_qun_selection));
		Button sendButton = findViewById(R.id.btn_ok);
		sendButton.setVisibility(View.GONE);
		
		LinearLayout layout = findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		
		listView = findViewById(R.id.lv_qun);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		qunList = new ArrayList();
		memberCounts = new SparseIntArray();
		adapter = new SchoolQunInfAdapter();
		listView.setAdapter(adapter);
		// The request is asynchronous, so the list stays empty until qunListListener appends the
		// server's quns.
		requestQunList();
	}
	
	/**
	 * Loads locally stored quns the current user has written notices or homework to, choosing the
	 * query by type. It returns 0 if it found any and -1 otherwise, and onPostExecute refreshes
	 * the list only on 0.
	 */
	private final class SchoolQunTask extends CC.QueryTask {

		protected SchoolQunTask() {
			super(null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			List<JSONObject> list = null;
			if ("notice".equals(type)) {
				list = QunsContentProvider.getWritedNoticeQuns(QunSelectionFromSchoolActivity.this, AppUtils.getCurrentUid(), 3);
			} else if ("zuoye".equals(type)) {
				list = QunsContentProvider.getWritedHomeworkQuns(QunSelectionFromSchoolActivity.this, AppUtils.getCurrentUid(), 3);
			}
			if (T.isNonEmptyList(list)) {
				int lange = list.size();
				for (int i = 0; i < lange; i++) {
					QunInfo4Selection qunSe = new QunInfo4Selection();
					JSONObject json = list.get(i);
					qunSe.setRemark(json.optString("icon"));
					qunSe.setName(json.optString("name"));
					qunSe.setId(json.optLong("id"));
					qunSe.setExtra(json);
					qunList.add(qunSe);
				}
				
				return 0;
			} 
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	void requestQunList(){
		// Sends type "school" whatever the activity's own type is.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendnotify_qun_list");
		builder.addString("type", "school");
		ApiWorkflow.request(this, builder, qunListListener, true, false, false);
	}
	
	/**
	 * Each JSON object becomes one item, with "icon" stored as the remark. Its "member_count" is
	 * also recorded under its "id", so {"id":12,"member_count":40} maps 12 to 40. The adapter is
	 * notified once, after the whole batch.
	 */
	void addQunSelections(List list){
		int len = list.size();
		for (int i = 0; i < len; i++) {
			QunInfo4Selection item = new QunInfo4Selection();
			JSONObject json = (JSONObject) list.get(i);
			item.setRemark(json.optString("icon"));
			item.setName(json.optString("name"));
			item.setId(json.optLong("id"));
			item.setExtra(json);
			qunList.add(item);
			memberCounts.put(SJ.getInt(json, "id"), SJ.getInt(json, "member_count"));
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only fetches when type is "notice". onPostExecute maps each "qid", parsed from its string,
	 * to "receiver_total", which overwrites any count already stored for that id. A JSONException
	 * stops the loop, but the rows read so far are still kept and shown.
	 */
	private final class SchoolQunTotalTask extends CC.QueryTask {

		protected SchoolQunTotalTask() {
			super(null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if ("notice".equals(type)) {
				String url = "/v1/weibo/get_school_notify_receiver_total";
				String json = WeiBoData.queryQunStatus(url);
				return get(json);
			} 
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				JSONArray array = mJson.optJSONArray("qun_list");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					try {
						JSONObject json = array.getJSONObject(i);
						memberCounts.put(Integer.valueOf(json.optString("qid")), json.optInt("receiver_total"));
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	private final class ViewHolder {
		AsyncImageView icon;
		ImageView identifyIcon;
		TextView qunName;
		TextView qunNumber;
	}
	
	private final class SchoolQunInfAdapter extends XnwBaseAdapter {


		@Override
		public int getCount() {
			return qunList.size();
		}

		@Override
		public Object getItem(int position) {
			return qunList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id; the qun id comes from the item itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its ViewHolder is kept in
			// the tag so later binds skip findViewById.
			if (null == view) {
				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_school_qun, null);
				BaseActivityUtils.applyFontScale(view, null);
				holder = new ViewHolder();
				holder.icon = view.findViewById(R.id.iv_member_icon);
				holder.identifyIcon = view.findViewById(R.id.iv_identify);
				holder.qunName = (TextView) view.findViewById(R.id.tv_qun_name);
				holder.qunNumber = view.findViewById(R.id.tv_qun_number);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			QunInfo4Selection qun = (QunInfo4Selection) getItem(position);
			String iconUrl = qun.getRemark();
			String qunName = qun.getName();
			// An empty icon URL shows the default picture.
			if(T.isNotEmpty(iconUrl))
			{
				holder.icon.setPicture(iconUrl);
			} else {
				holder.icon.setImageResource(R.drawable.user_default);
			}
			holder.qunName.setText(qunName);
			int _count = qun.getMemberCount();
			// fall back to the member count stored by qun id
			if (_count <= 0 && memberCounts.size() != 0) {
				// SparseIntArray gives 0 for an id it doesn't hold. Storing the count on the item
				// means later binds and onItemClick use it directly. For example, an item with id
				// 12 and count 0, with 12 mapped to 40, shows 40 and keeps 40.
				_count = memberCounts.get((int) qun.getId());
				qun.setMemberCount(_count);
			}
			holder.qunNumber.setText(String.valueOf(_count));
			QunSrcUtil.setQunIcon(holder.identifyIcon, qun.getExtra());
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		QunInfo4Selection selection = (QunInfo4Selection)qunList.get(position);
		long qunId = selection.getId();
		String qunName = selection.getName();
		// This is the count getView stored while the row was drawn, or 0 if it never got one.
		int memberCount = selection.getMemberCount();
		
		ArrayList selected = new ArrayList<QunWithSelectedMember>();
		QunWithSelectedMember selectMember = new QunWithSelectedMember(qunId, qunName, null);
		selected.add(selectMember);
		
		
		Intent data = new Intent();
		// The whole qun is chosen, so "count_all" and "count_selected" both carry the member count
		// as a string.
		data.putExtra("count_all", memberCount+"");
		data.putExtra("count_selected", memberCount+"");
		data.putExtra("type", type);
		data.putParcelableArrayListExtra("selected", selected);
		data.putExtra("receiver_type", 0);
		
		// Hands the chosen qun back to the caller with RESULT_OK and closes this screen.
		setResult(RESULT_OK, data);
		finish();
		
	}
}

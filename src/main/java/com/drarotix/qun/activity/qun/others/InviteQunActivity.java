/*
 * Lets the user pick groups to invite into. QunListTask loads the groups from QunsContentProvider,
 * and populateItems puts a synthetic "create_qun" row before them. The search box refilters on
 * "full_name" after every edit. Checking a row adds its int id to selectedIds. The invite button
 * joins those ids with commas and runs InviteQunTask, which uses the single or multi endpoint by
 * count. A refresh broadcast reloads the list; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.drarotix.qun.activity.qun.others;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选定群组邀请成员
 * 
 */
@SuppressLint("InflateParams")
public final class InviteQunActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private InviteQunAdapter adapter;
	private TextView inviteButton;//邀请按钮
	/**
	 * Holds boxed Integer group ids written by the row checkbox listener; the "quicklog" path
	 * stores 0 here.
	 */
	private final ArrayList selectedIds = new ArrayList();//选择的group id
	/**
	 * Shared with the adapter as its filter list; filterByKey rewrites it on every text change.
	 */
	private final List filteredItems = new ArrayList();//过滤的使用的群
	/**
	 * After populateItems its first element is always the synthetic "create_qun" row.
	 */
	private final List allItems = new ArrayList();//所有的群
	/**
	 * Taken from the "invite_address" extra and sent with the invite request.
	 */
	private String inviteAddress;//邀请地址
	private MyReceiver receiver;
	/**
	 * Passed to QunMsgActivity once when the create row is tapped, then cleared, so later taps
	 * send false.
	 */
	private boolean pressed;
	private EditText searchText;//搜索框


	/**
	 * Returns the selection as the "write_to" extra with RESULT_OK; only the "quicklog" path calls
	 * it, with the list [0].
	 */
	private void finishWithSelection() {
		Intent intent = new Intent().putIntegerArrayListExtra("write_to",
				selectedIds);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initView() {
		inviteButton = findViewById(R.id.btn_invite_qun);
		inviteButton.setOnClickListener(this);
		listView = findViewById(R.id.lv_qun);
		listView.setOnItemClickListener(this);
		Button close = findViewById(R.id.btn_qun_close);
		close.setOnClickListener(this);
		TouchUtil.addTouchEffect(close);
		searchText = findViewById(R.id.et_search_text);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box also lands here, so filtering with "" follows a reset.
				String input = s.toString();
				CqObjectUtils.filterByKey(filteredItems, allItems, "full_name", input);

				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise allItems is rebuilt: for
	 * example, 3 fetched groups give 4 items, with "create_qun" first.
	 */
	private void populateItems(List items) {
		if (items == null) {
			return;
		}
		try {
			allItems.clear();

			JSONObject json = new JSONObject();
			json.put("type", "create_qun");
			allItems.add(json);

			allItems.addAll(items);

		} catch (NullPointerException e) {

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The filter is reset after the rebuild, then the list is redrawn.
		adapter.resetFilter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Example: selectedIds [12, 35] gives "12,35" with isone false, so the multi endpoint is
		// used; [12] gives "12" with isone true.
		String ids = "";
		switch (v.getId()) {
			case R.id.btn_invite_qun:
				if (T.isNonEmptyArrayList(selectedIds)) {
					boolean isone = true;
					if (selectedIds.size() != 1) {
						isone = false;
					}
					for (int i = 0; i < selectedIds.size(); i++) {
						if (ids.length() > 0) {
							ids += ",";
						}
						ids += selectedIds.get(i);
					}
					new InviteQunTask(ids, inviteAddress, isone).execute();
				} else {
					Toast.makeText(this, getString(R.string.XNW_InviteQunActivity_1),
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_qun_close:
				// Setting empty text triggers afterTextChanged, which refilters with "".
				searchText.setText("");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitequnpage);
		Intent i = getIntent();
		inviteAddress = i.getStringExtra("invite_address");
		pressed = i.getBooleanExtra("is_press", false);
		initView();
		// Built once, then registered here; onDestroy unregisters it.
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_QUN_LIST);
		registerReceiver(receiver, filter);
		// The adapter shares filteredItems and allItems by reference, so populateItems and the
		// search filter change what it shows without rebuilding it.
		adapter = new InviteQunAdapter(this, filteredItems, allItems);
		listView.setAdapter(adapter);
		new QunListTask(this, null).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions are resolved through the adapter, so they refer to the filtered list.
		JSONObject json = (JSONObject) adapter.getItem(position);
		if (json == null) {
			return;
		}
		String type = json.optString("type");
		if ("create_qun".equals(type)) {
			Intent it = new Intent(this, QunMsgActivity.class);
			it.putExtra("is_press", pressed);
			startActivity(it);
			pressed = false;
		} else if ("quicklog".equals(type)) {
			// Any selection is replaced by the single id 0 and returned at once; no invite request
			// is sent.
			selectedIds.clear();
			selectedIds.add(0);
			finishWithSelection();
		} else {
			if (1 == selectedIds.size() && "0".equals(selectedIds.get(0))) {
				selectedIds.clear();
			}
			// Toggling the box fires the listener set in getView, which updates selectedIds, so
			// tapping the row matches tapping the box.
			ViewHolder holder = (ViewHolder) view.getTag();
			boolean selected = holder.checkBox.isChecked();
			holder.checkBox.setChecked(!selected);
		}
	}

	/**
	 * Each row holds both layouts. The "create_qun" and "quicklog" rows show createLayout, and
	 * group rows show bgLayout with icon, name and checkbox.
	 */
	private final class InviteQunAdapter extends FilteredAdapter {
		private final Context context;//上下文

		//构造函数
		public InviteQunAdapter(Context context, List filteredItems,
								List allItems) {
			this.context = context;
			// filteredItems holds the indices into allItems that match the search (filterByKey
			// fills it); resetFilter shows every group again.
			this.filterIndices = filteredItems;
			this.items = allItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.invitequn_item, null);
				holder = new ViewHolder();
				holder.bgLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_qunmsg_bg);// 含有多选框和群组icon的布局
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_qun_select);
				holder.icon = (AsyncImageView) convertView
						.findViewById(R.id.iv_qun_icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_qun_name);
				holder.createLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_create_qun);//创建群组界面
				holder.createText = (TextView) convertView
						.findViewById(R.id.tv_create_qun);
				// Captures the layout's own text when the row is first inflated, so a recycled
				// view reused for "create_qun" gets that text back after a "quicklog" row
				// overwrote it.
				holder.createQunText = holder.createText.getText();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject json = (JSONObject) getItem(position);

			String type = json.optString("type");
			if ("create_qun".equals(type)) {
				holder.bgLayout.setVisibility(View.GONE);
				holder.createLayout.setVisibility(View.VISIBLE);
				holder.createText.setText(holder.createQunText);
			} else if ("quicklog".equals(type)) {
				holder.bgLayout.setVisibility(View.GONE);
				holder.createLayout.setVisibility(View.VISIBLE);
				Resources resource = InviteQunActivity.this.getResources();
				String cn = resource.getString(R.string.quicklog);
				holder.createText.setText(cn);
			} else {
				holder.bgLayout.setVisibility(View.VISIBLE);
				holder.createLayout.setVisibility(View.GONE);
				String icon = json.optString("icon");
				String name = json.optString("full_name");
				holder.icon.setImageUrl(icon,R.drawable.icon_lava1_blue);
				holder.nameText.setText(name);

				int id = json.optInt("id");
				// The old listener is removed first, so restoring the checked state on a recycled
				// view does not run the previous row's listener and change its id.
				holder.checkBox.setOnCheckedChangeListener(null);
				// The int is boxed to Integer, which matches the Integers added below.
				boolean isCheck = selectedIds.contains(id);
				holder.checkBox.setChecked(isCheck);
				holder.checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									selectedIds.add(id);
								} else {
									// Boxing selects remove(Object); a plain int would call
									// remove(int index).
									selectedIds.remove(Integer.valueOf(id));
								}
							}
						});
			}
			return convertView;
		}
	}

	//holder
	private final class ViewHolder {
		RelativeLayout bgLayout;
		AsyncImageView icon;
		CheckBox checkBox;
		TextView nameText;
		RelativeLayout createLayout;
		TextView createText;
		CharSequence createQunText;
	}

	//群组列表异步类
	private final class QunListTask extends CC.GetListTask {

		public QunListTask(Context context, String msg) {
			super(context, msg);
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			populateItems(result);
		}

		@Override
		protected List doInBackground(Integer... params) {
			return QunsContentProvider.getCanInviteQuns(context,
					AppUtils.getCurrentUid());
		}
	}

	//邀请群组异步类
	private final class InviteQunTask extends CC.QueryTask {

		private final String ids;//群组ids
		private final String address;//地址
		private final boolean isOne;//是否为1

		public InviteQunTask(String ids, String address, boolean isone) {
			super(InviteQunActivity.this, "", true);
			this.ids = ids;
			this.address = address;
			isOne = isone;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String uid = Long.toString(AppUtils.getLoginUid());
			// isOne picks invite_to_qun through setInviteAddress or multi_invite_to_qun through
			// setInviteAddressStr; get turns the response into an int code.
			return get(isOne
					? WeiBoData.setInviteAddress(uid, "/v1/weibo/invite_to_qun", ids,
							address)
					: WeiBoData.setInviteAddressStr(uid, "/v1/weibo/multi_invite_to_qun",
							ids, address));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				// Code 0 counts as success: the success broadcast is sent and invite_qun_flag 1 is
				// returned. A null result fails on unboxing, and the catch shows a toast.
				if (0 == result) {
					sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN_SUCCESS));
					Intent it = new Intent();
					it.putExtra("invite_qun_flag", 1);
					setResult(RESULT_OK, it);
				}
			} catch (NullPointerException e) {
				Toast.makeText(InviteQunActivity.this,
						getString(R.string.XNW_GroupMemberActivity_2), Toast.LENGTH_LONG)
						.show();
			}
			// The screen closes whatever the result.
			finish();
		}

	}

	//广播接收器，收到后刷新群组列表
	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any ACTION_REFRESH_QUN_LIST broadcast starts a fresh load while the screen is alive.
			if (action.equals(Constants.ACTION_REFRESH_QUN_LIST)) {
				new QunListTask(InviteQunActivity.this, null).execute();
			}
		}
	}
}

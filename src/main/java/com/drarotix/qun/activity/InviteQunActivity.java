/*
 * Lets the user pick one or more quns, from those the content provider lists as invitable, and
 * invite the intent's "invite_address" into them. The quick-log row instead returns a choice to
 * the caller. QunListTask loads the rows, and updateAdapter puts a "create_qun" placeholder in
 * front of them in jsonList. Each search edit rewrites filterList, which the adapter reads to show
 * the matching rows. Checkbox changes keep checkQun in step, and the invite button joins its ids
 * and runs InviteQunTask. A receiver for ACTION_CREATE_DISMISS_QUN, registered in onCreate and
 * unregistered in onDestroy, reloads the list.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class InviteQunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView lv_qun;
	private EditText et_search_text; 
	private InviteQunAdapter inviteQunAdapter;
	private String inviteAddress;
	private TextView btn_invite_qun;
	/**
	 * Full row list, shared by reference with the adapter as its items; after a load, index 0 is
	 * the create_qun placeholder.
	 */
	private final List<JSONObject> jsonList = new ArrayList<JSONObject>();
	/**
	 * Indices into jsonList, shared by reference with the adapter as filterIndices and rewritten
	 * on each search edit.
	 */
	private final List<Integer> filterList = new ArrayList<Integer>();
	/**
	 * Forwarded once to QunMsgActivity and then cleared, so later opens of the create row pass
	 * false.
	 */
	private boolean is_press;
	private lava mApp;
	private MyReceiver myReceiver = null;
	/**
	 * Ids of checked quns, in the order they were checked. getView restores checkbox states from
	 * this list, so selections survive row recycling and filtering.
	 */
	private final ArrayList<Integer> checkQun = new ArrayList<Integer>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitequnpage);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		inviteAddress = getIntent().getStringExtra("invite_address");
		is_press = getIntent().getBooleanExtra("is_press", false);
		initView();
		// 注册广播
		if(myReceiver == null){
			myReceiver = new MyReceiver();
		}
		IntentFilter filter=new IntentFilter(Constants.ACTION_CREATE_DISMISS_QUN);
		registerReceiver(myReceiver, filter);
		// The adapter holds the same list instances, so later changes to jsonList and filterList
		// show after notifyDataSetChanged without a new adapter.
		inviteQunAdapter = new InviteQunAdapter(this, filterList, jsonList);
		lv_qun.setAdapter(inviteQunAdapter);
		new QunListTask(this, null).execute();
	}

	private void initView() {
		btn_invite_qun = findViewById(R.id.btn_invite_qun);
		btn_invite_qun.setOnClickListener(this);
		lv_qun = findViewById(R.id.lv_qun);
		lv_qun.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		lv_qun.setOnItemClickListener(this);
		Button btn_qun_close  = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
		TouchUtil.setDelegate(this,btn_qun_close);
		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Matches the search text against each row's "full_name" and refills filterList in
				// place before the list is redrawn.
				CqObjectUtils.filter2List(filterList,jsonList, "full_name",str);
				inviteQunAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_qun_close:
				// Clearing the text fires afterTextChanged, which refilters with an empty string.
				et_search_text.setText("");
				break;
			case R.id.btn_invite_qun:
				boolean qunFlag = false;
				String qun = "";
				// For example, checked ids [12, 45] give "12,45" with flag false, so the
				// multi-invite endpoint is used. A single id [12] gives "12" with flag true. With
				// nothing checked, only a toast is shown and no task runs.
				if(T.valid(checkQun)){
					if(checkQun.size() == 1){
						qunFlag = true;	
					}
					for(int i = 0; i < checkQun.size(); i++){
						 if(qun.length() > 0){
							 qun += ",";
						 }
						 qun += String.valueOf(checkQun.get(i));
					}
					new InviteQunTask(qun, inviteAddress, qunFlag).execute();	
				}else{
					Toast.makeText(InviteQunActivity.this, "请选择群...", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	
	private class InviteQunTask extends CC.QueryTask {

		private String qunId;
		private String inviteAddress;
		private boolean flag;

		public InviteQunTask(String qunId, String inviteAddress, boolean flag) {
			super(InviteQunActivity.this, "", true);
			this.qunId = qunId;
			this.inviteAddress = inviteAddress;
			this.flag = flag;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData;
			if(flag){
				jsonData = WeiBoData.setInviteAddress(Long.toString(lava
						.GetMyGid()), "/api/invite_to_qun", qunId, inviteAddress);
			}else{
				jsonData = WeiBoData.setInviteAddressStr(Long.toString(lava
						.GetMyGid()), "/api/multi_invite_to_qun", qunId, inviteAddress);
			}
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try{
				// Only result 0 broadcasts ACTION_INVITE_QUN and sets RESULT_OK. The activity
				// finishes below whatever the result was.
				if (result == 0) {
					sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN));
					setResult(RESULT_OK, new Intent().putExtra("invite_qun_flag", 1));
				}
			}catch(NullPointerException e){
				Toast.makeText(InviteQunActivity.this, "未能发出邀请，请稍候再试", Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}

	private void updateAdapter(List<?> result) {
		// A null result leaves the current rows untouched.
		if (result != null) {
			try {
				// Clearing first and then adding the placeholder keeps the create row at index 0
				// on every reload, ahead of the loaded quns.
				jsonList.clear();
				JSONObject json = new JSONObject();
				json.put("type", "create_qun");
				jsonList.add(json);
				@SuppressWarnings("unchecked")
				List<JSONObject> list = (List<JSONObject>)result;
				jsonList.addAll(list);
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// resetFilter is called after the reload, so the old search text is not reapplied until
			// the next edit.
			inviteQunAdapter.resetFilter();
			inviteQunAdapter.notifyDataSetChanged();
		}
	}

	private class QunListTask extends CC.GetListTask {

		public QunListTask(Context mContext, String string) {
			super(mContext, string);
		}

		@Override
		protected List<?> doInBackground(Integer... params) {
			return QunsContentProvider.getCanInviteQuns(context, mApp.getMyGid());
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			updateAdapter(result);
		}
	}
	
	private class InviteQunAdapter extends FilteredAdapter{
		
		private Context mContext;

		public InviteQunAdapter(Context mContext, List<Integer> filterList, final List<JSONObject> fullList) {
			super();
			this.mContext = mContext;
			this.filterIndices = filterList;
			this.items = fullList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// createQunText keeps the layout's original text from inflation. A recycled view that
			// showed the quick-log label can then be reset for the create row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.invitequn_item, null);
				viewHolder = new ViewHolder();
				viewHolder.rl_qunmsg_bg = convertView.findViewById(R.id.rl_qunmsg_bg);
				viewHolder.cb_qun_select = convertView.findViewById(R.id.cb_qun_select);
				viewHolder.iv_qun_icon = convertView.findViewById(R.id.iv_qun_icon);
				viewHolder.tv_qun_name = convertView.findViewById(R.id.tv_qun_name);
				viewHolder.rl_create_qun = convertView.findViewById(R.id.rl_create_qun);
				viewHolder.tv_create_qun = convertView.findViewById(R.id.tv_create_qun);
				viewHolder.createQunText = viewHolder.tv_create_qun.getText();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			JSONObject jsonObject = (JSONObject) getItem(position);
			// "create_qun" and "quicklog" rows share the rl_create_qun layout with different text.
			// Every other row is treated as a qun showing icon, name and checkbox.
			final String type = jsonObject.optString("type");
			if("create_qun".equals(type)){
				viewHolder.rl_qunmsg_bg.setVisibility(View.GONE);
				viewHolder.rl_create_qun.setVisibility(View.VISIBLE);
				viewHolder.tv_create_qun.setText(viewHolder.createQunText);
			}else if("quicklog".equals(type)){
				viewHolder.rl_qunmsg_bg.setVisibility(View.GONE);
				viewHolder.rl_create_qun.setVisibility(View.VISIBLE);
				viewHolder.tv_create_qun.setText(getResources().getString(R.string.quicklog));
			}else{
				viewHolder.rl_qunmsg_bg.setVisibility(View.VISIBLE);
				viewHolder.rl_create_qun.setVisibility(View.GONE);
				String qunIcon = jsonObject.optString("icon");
				String qunName = jsonObject.optString("full_name");
				viewHolder.iv_qun_icon.setPicture(qunIcon, R.drawable.icon_lava1_blue);
				viewHolder.tv_qun_name.setText(qunName);
				final int qunid = jsonObject.optInt("id");
				// The old listener is removed before setChecked. Otherwise, restoring state on a
				// recycled view would fire a listener bound to another qun's id and alter
				// checkQun.
				viewHolder.cb_qun_select.setOnCheckedChangeListener(null);
				boolean isChecked = checkQun.contains(qunid);
				viewHolder.cb_qun_select.setChecked(isChecked);
				viewHolder.cb_qun_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							checkQun.add(qunid);
						}else{
							// Boxing with Integer.valueOf makes this remove by value; remove(int)
							// would remove by index.
							checkQun.remove(Integer.valueOf(qunid));
						}			
					}
				});
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The create row opens QunMsgActivity. The quick-log row replaces the selection with [0]
		// and returns it at once. Any other row toggles its checkbox, whose listener then updates
		// checkQun.
		JSONObject jsonObject = (JSONObject) inviteQunAdapter.getItem(position);
		if(jsonObject != null){
			String type = jsonObject.optString("type");
			if("create_qun".equals(type)){
				Intent intent = new Intent(this,QunMsgActivity.class);
				intent.putExtra("is_press", is_press);
				startActivity(intent);
				is_press = false;
			}else if("quicklog".equals(type)){
				checkQun.clear();
				checkQun.add(0);
				setQuns();
			}else{
				if(checkQun.size() == 1 && "0".equals(checkQun.get(0))){
					checkQun.clear();
				}
				// The tag is the ViewHolder that getView attached to this row.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				boolean isCheck = viewHolder.cb_qun_select.isChecked();
				viewHolder.cb_qun_select.setChecked(isCheck?false:true);
			}
		}
	}
	
	private void setQuns(){
		// Returns the checked ids as the "write_to" integer list and closes; in this class only
		// the quick-log row calls it.
		setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("write_to", checkQun));
		finish();
	}
	
	private class ViewHolder {
		RelativeLayout rl_qunmsg_bg;
		CheckBox cb_qun_select;
		AsyncImageView iv_qun_icon;
		TextView tv_qun_name;
		TextView tv_create_qun;
		CharSequence createQunText;
		RelativeLayout rl_create_qun;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		if(myReceiver != null){
			unregisterReceiver(myReceiver);
		}
	}
	
	private class MyReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads the invitable quns after a qun is created or dismissed elsewhere, replacing
			// all rows through updateAdapter.
			if (action.equals(Constants.ACTION_CREATE_DISMISS_QUN)) {
				new QunListTask(InviteQunActivity.this, null).execute();
			}
		}
	}
}

/*
 * Collects a school's region, name, type and contact details, checks them, and passes them as
 * extras to IdentityInfoPreviewActivity. onCreate can prefill the form from an "auth_info" object
 * in the "json" extra. The region is chosen in chained steps in one shared list popup: each tap
 * stores one level, clears the levels below it, and starts a GetAddressListTask for the next
 * level. The same popup, with its search row shown, lists the schools for the chosen county.
 * mAddressType records what the list is showing, so a tap's meaning depends on the last task that
 * returned a usable result. A broadcast of ACTION_SCHOOL_AUTH_OK closes the screen.
 */
package com.drarotix.qun.identifyschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.ModifyUserPhoneActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写学校基本信息
 */
public class SchoolBaseActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for the phone verification screen. It equals SEL_PROVINCE, but the two are used
	 * in separate switches, so they never clash.
	 */
	private static final int RESULT_MOBILE = 1;
	private TextView tv_title,tv_modify_phone,tv_school_name,tv_type,tv_county,tv_contact_phone;
	private PopupWindow school_type_popupwindow,mMyPopupWindow;
	private MyReceiver myReceiver;
	private AddressListAdapter mChannelListAdapter;
	private EditText et_contact_name,et_contact_job;
	/**
	 * Request kinds shared by GetAddressListTask and mAddressType: provinces, cities, counties
	 * (1–3), and schools of a county (4).
	 */
	private static final int GET_NAME = 4;
	private static final int SEL_PROVINCE = 1;
	private static final int SEL_CITY = 2;
	private static final int SEL_COUNTY = 3;
	private RelativeLayout rl_name,rl_school_name;


	/**
	 * Positions in mAddressList whose name contains the current search key; the adapter gets this
	 * list and mAddressList.
	 */
	private final ArrayList<Integer> mFilterList = new ArrayList<Integer>();
	private final ArrayList<JSONObject> mAddressList = new ArrayList<JSONObject>();
	/**
	 * Kind of list the popup shows now; set only in onPostExecute. onItemClick switches on it.
	 */
	private int mAddressType;

	/**
	 * Zero means "not chosen". goNext and the school name row need all three above zero.
	 */
	private int mProvinceId,mCityId,mCountyId;
	private String mProvince,mCity,mCounty,mName,mContactName,mContactJob,mContactPhone;
	private ListView mChannelsListview;
	private lava mApp;
	private String mQunId,mJsonStr,mTableId;
	/**
	 * 0 means not chosen, 1 public, 2 private; goNext rejects 0.
	 */
	private int mSchoolType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_base_page);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		mQunId = getIntent().getStringExtra("qunid");
		mJsonStr = getIntent().getStringExtra("json");
		initView();
		myReceiver = new MyReceiver();
		// Registered here and unregistered in onDestroy, so the broadcast can close this screen
		// while it exists.
		registerReceiver(myReceiver, new IntentFilter(Constants.ACTION_SCHOOL_AUTH_OK));

		// Starts with the cached account mobile; a contact mobile in the json below replaces it.
		setMobile(CacheMyAccountInfo.getMobile(this,mApp.getMyGid()));
		if(T.valid(mJsonStr)) {
			try {
				JSONObject obj = new JSONObject(mJsonStr).getJSONObject("auth_info");
				mTableId = obj.optString("id");
				String addr = obj.optString("addr");
				if(T.valid(addr)) {
					// The address is split on "-" into province, city and county. Only exactly
					// three parts fill the region; any other count leaves the ids at 0, so the
					// user must pick a region again.
					String []addrs = addr.split("-");
					if(addrs.length == 3) {
						mCountyId = obj.optInt("county_code");
						mCounty = addrs[2];
						// Ids come from the county code by integer division, e.g. county 110105
						// gives city 110105/100*100 = 110100 and province 110105/10000*10000 =
						// 110000.
						mCityId = mCountyId/100*100;
						mCity = addrs[1];
						mProvinceId = mCountyId/10000*10000;
						mProvince = addrs[0];
						tv_county.setText(addr);
					}
					mName = obj.optString("name");
					tv_school_name.setText(mName);
					tv_type.setText(obj.optString("type"));
					// Any type text other than "公立" counts as private (2).
					mSchoolType = "公立".equals(obj.optString("type")) ? 1 : 2;
					JSONObject contact_obj = obj.optJSONObject("contact");
					if(contact_obj != null){
						et_contact_name.setText(contact_obj.optString("name"));
						et_contact_job.setText(contact_obj.optString("duty"));
						setMobile(contact_obj.optString("mobile"));
					}
				}
			} catch (JSONException e) {}
		}
	}

	/**
	 * Stores the number used by goNext and shows it. The modify-phone text is visible only when a
	 * number is set; INVISIBLE keeps its layout space.
	 */
	private void setMobile(String mobile) {
		mContactPhone = mobile;
		if ( T.valid(mobile) ) {
			tv_contact_phone.setText(mContactPhone);
			tv_modify_phone.setVisibility(View.VISIBLE);
		} else {
			tv_contact_phone.setText("");
			tv_modify_phone.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.school_base_write_info);
		// Focus goes to the title, so neither contact EditText takes it when the screen opens.
		tv_title.setFocusable(true);
		tv_title.requestFocus();
		findViewById(R.id.rl_addr).setOnClickListener(this);
		tv_county = (TextView) findViewById(R.id.tv_county);

		rl_school_name = (RelativeLayout) findViewById(R.id.rl_school_name);
		rl_school_name.setOnClickListener(this);

		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		tv_type = (TextView) findViewById(R.id.tv_type);

		findViewById(R.id.rl_contact_phone).setOnClickListener(this);
		tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
		tv_modify_phone = (TextView) findViewById(R.id.tv_modify_phone);
		findViewById(R.id.rl_type).setOnClickListener(this);
		et_contact_name = (EditText) findViewById(R.id.et_contact_name);
		et_contact_job = (EditText) findViewById(R.id.et_contact_job);

			Button btn_next = findViewById(R.id.btn_next);
			btn_next.setOnClickListener(this);

		// Both popups are built once here and reused for every selection.
		initAddrPopupWindow();
		initTypePopupWindow();
	}



	/**
	 * Checks run in form order, and the first failure shows a hint and stops. Contact name and job
	 * are read and trimmed only here; the region, name, type and phone come from fields set
	 * earlier.
	 */
	private void goNext() {
		if(mProvinceId <= 0 || mCityId <= 0 || mCountyId <= 0) {
			lava.hint(this, "请选择学校地区", false);
			return;
		}

		if(!T.valid(mName)) {
			lava.hint(this, "请填写学校名称", false);
			return;
		}

		if(mSchoolType <= 0) {
			lava.hint(this, "请选择学校性质", false);
			return;
		}

		mContactName = et_contact_name.getText().toString().trim();
		if(!T.valid(mContactName)) {
			lava.hint(this, "请填写联系人姓名", false);
			return;
		}

		mContactJob = et_contact_job.getText().toString().trim();
		if(!T.valid(mContactJob)) {
			lava.hint(this, "请填写联系人职务", false);
			return;
		}
		if(!T.valid(mContactPhone)) {
			lava.hint(this, "请填写联系人手机号", false);
			return;
		}
		Intent intent = new Intent(this,IdentityInfoPreviewActivity.class);
		// The record id and group id are added only when present, so the preview sees no key at
		// all rather than an empty value.
		if(T.valid(mTableId)) {
			intent.putExtra("id",mTableId);
		}
		if(T.valid(mQunId)) {
			intent.putExtra("qunid",mQunId);
		}
		intent.putExtra("province_id",mProvinceId);
		intent.putExtra("province",mProvince);
		intent.putExtra("city_id",mCityId);
		intent.putExtra("city",mCity);
		intent.putExtra("county_id",mCountyId);
		intent.putExtra("county",mCounty);
		intent.putExtra("name",mName);
		intent.putExtra("school_type",mSchoolType);
		intent.putExtra("contact_name",mContactName);
		intent.putExtra("contact_job",mContactJob);
		intent.putExtra("contact_phone",mContactPhone);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		// Hides the keyboard before any row action, so the popups and the next screen are not
		// covered.
		BaseAsyncSrvActivity.hideSoftInput(this);
		switch (v.getId()) {
			case R.id.rl_addr:
				// Always starts again from the province list, whatever region was chosen before.
				new GetAddressListTask(SchoolBaseActivity.this,SEL_PROVINCE,0).execute();
				break;
			case R.id.rl_school_name:
				if(mProvinceId<=0||mCityId<=0||mCountyId<=0){
					lava.hint(this, "请先选择学校地区", false);
				}else {
					// The school list is requested by county id, so the region must be complete
					// first.
					new GetAddressListTask(SchoolBaseActivity.this,GET_NAME,mCountyId).execute();
				}
				break;
			case R.id.rl_type:
				school_type_popupwindow.showAtLocation((View) findViewById(R.id.sv_bg),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.rl_contact_phone:
				et_contact_name.clearFocus();
				et_contact_job.clearFocus();
				// Opens the phone screen with "only_verify"; the verified number comes back
				// through onActivityResult.
				startActivityForResult(new Intent(this,ModifyUserPhoneActivity.class).putExtra("only_verify",true),RESULT_MOBILE);
				break;
			case R.id.btn_next:
				goNext();
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_MOBILE:
				if(resultCode==RESULT_OK){
					// Only RESULT_OK updates the phone; a cancelled verification keeps the
					// previous number.
					setMobile(data.getStringExtra("mobile"));
				}
				break;
		}
	}

	private void initAddrPopupWindow(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.schools_popupwindow, null);
		// Full-screen, focusable popup. The background drawable lets taps outside and the back key
		// close it.
		mMyPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMyPopupWindow.setFocusable(true);
		mMyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMyPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		mChannelsListview = view.findViewById(R.id.channel_listview);

		rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
		View tv_ok = view.findViewById(R.id.tv_ok);
		final EditText et_search = view.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				final String str = s.toString().trim();
				// The key goes to the adapter even when empty; onItemClick uses it as a school
				// name fallback.
				mChannelListAdapter.setKey(str);

				// A non-empty key rebuilds mFilterList from positions whose name contains it. An
				// empty key resets the adapter's filter and leaves mFilterList as it is.
				if(T.valid(str)){
					mFilterList.clear();
					for (int i=0;i<mAddressList.size();i++) {
						try {
							JSONObject obj  = mAddressList.get(i);
							String name = obj.optString("name");
							if(name.contains(str))
								mFilterList.add(i);
						} catch (final NullPointerException e) {
						}
					}
				}
				else {
					mChannelListAdapter.resetFilter();
				}
				mChannelListAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(et_search.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (final NullPointerException e) {
				}
				// The typed search text becomes the school name, so a school missing from the list
				// can still be entered.
				mName = et_search.getText().toString().trim();
				((TextView) findViewById(R.id.tv_school_name)).setText(mName);
				mMyPopupWindow.dismiss();
			}
		});

		mChannelsListview.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		mChannelListAdapter = new AddressListAdapter(this,mFilterList,mAddressList);
		mChannelsListview.setAdapter(mChannelListAdapter);
		mChannelsListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject obj = (JSONObject) mChannelListAdapter.getItem(position);
				switch (mAddressType) {
					case SEL_PROVINCE:
						// Choosing a province clears the city and county ids, so stopping part way
						// fails the region check in goNext.
						mProvinceId = obj.optInt("id");
						mProvince = obj.optString("name");
						mCityId = 0;
						mCountyId = 0;
						// The popup stays open; when the city list arrives, onPostExecute swaps
						// its contents.
						new GetAddressListTask(SchoolBaseActivity.this,SEL_CITY,mProvinceId).execute();
						break;
					case SEL_CITY:
						mCityId = obj.optInt("id");
						mCity = obj.optString("name");
						mCountyId = 0;
						new GetAddressListTask(SchoolBaseActivity.this,SEL_COUNTY,mCityId).execute();
						break;
					case SEL_COUNTY:
						mCountyId = obj.optInt("id");
						mCounty = obj.optString("name");
						// Only the county step writes the region text and closes the popup.
						tv_county.setText(mProvince+"-"+mCity+"-"+mCounty);
						mMyPopupWindow.dismiss();
						break;
					case GET_NAME:
						try {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(et_search.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (final NullPointerException e) {
						}
						// If the adapter gives no item for the position, the typed search key is
						// used as the name.
						if (obj != null)
							mName = obj.optString("name");
						else
							mName = mChannelListAdapter.key;
						tv_school_name.setText(mName);
						mMyPopupWindow.dismiss();
						break;
				}
			}
		});
	}

	private void initTypePopupWindow(){
		View view = LayoutInflater.from(this).inflate(
				R.layout.school_type_popupwindow, null);
		school_type_popupwindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		school_type_popupwindow.setFocusable(true);
		school_type_popupwindow.setBackgroundDrawable(new BitmapDrawable());
		Button btn_msg_1 = view.findViewById(R.id.btn_msg_1);
		btn_msg_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type values match those in onCreate: 1 for the public button, 2 for the private
				// one.
				mSchoolType = 1;
				tv_type.setText(R.string.school_base_public);
				school_type_popupwindow.dismiss();
			}
		});

		Button btn_msg_2 = view.findViewById(R.id.btn_msg_2);
		btn_msg_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSchoolType = 2;
				tv_type.setText(R.string.school_base_private);
				school_type_popupwindow.dismiss();
			}
		});

		view.findViewById(R.id.btn_msg_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				school_type_popupwindow.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the broadcast receiver and removes this screen from the application's list;
		// the null check covers a receiver never created.
		mApp.activityRemove(this);
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
	}

	/**
	 * Fetches one level of the region chain, or a county's schools, in the background. The result
	 * replaces the shared list in onPostExecute.
	 */
	private class GetAddressListTask extends CC.GetArrayTask {
		private int mType;
		private int mRootId;
		public GetAddressListTask(Context context,int type,int id) {
			super(context, "");
			mType = type;
			mRootId = id;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray arr = null;
			String url = "";
			Map<String, String> map = new HashMap<String, String>();
			// Each kind has its own endpoint and parent-id parameter; provinces take none. An
			// unknown kind returns null with no request.
			switch(mType) {
				case SEL_PROVINCE:
					url = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
							"/api/get_province_list",null);
					break;
				case SEL_CITY:
					map.put("province_id", ""+mRootId);
					url = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
							"/api/get_city_list",map);
					break;
				case SEL_COUNTY:
					map.put("city_id", ""+mRootId);
					url = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
							"/api/get_area_list",map);
					break;
				case GET_NAME:
					map.put("area_id", ""+mRootId);
					url = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
							"/api/get_school_list",map);
					break;
				default:
					return arr;
			}
			// The built request and the "data_list" key go to the inherited parseArray.
			arr = parseArray(url,"data_list");
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			// If the result fails the check, nothing changes: mAddressType, the list and the popup
			// keep their previous state.
			if(T.valid(result)) {
				mAddressType = mType;
				mAddressList.clear();
				CqObjectUtils.AddToList(mAddressList, result);
				mChannelListAdapter.resetFilter();
				mChannelListAdapter.notifyDataSetChanged();
				// The search row with its OK button shows only for the school list.
				rl_name.setVisibility(mAddressType == GET_NAME ? View.VISIBLE : View.GONE);

				// The popup is shown only for schools and for provinces. City and county results
				// update the popup that is already open from the province step.
				if(mAddressType == GET_NAME) {
					mMyPopupWindow.showAtLocation((View) findViewById(R.id.tv_title),Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else if(mAddressType == SEL_PROVINCE) {
					mMyPopupWindow.showAsDropDown(findViewById(R.id.tv_title));
				}
			}
		}
	}

	/**
	 * Closes this screen when ACTION_SCHOOL_AUTH_OK is broadcast; other actions are ignored.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Constants.ACTION_SCHOOL_AUTH_OK.equals(action)) {
				finish();
			}
		}
	}
}

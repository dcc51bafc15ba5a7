/*
 * Binds a school or location device, chosen by the "type" extra, to the user or to a family
 * member. A TextWatcher keeps submit clickable only while the trimmed ID is non-empty, and
 * loadFamilyList fills the member picker from the cache or with the user's own account. Submitting
 * runs BindTask in the background; a zero result makes saveBoundDevice add the device to the
 * matching cached list and open SafeBindSuccessActivity for a result. A RESULT_OK from that screen
 * is passed back and this screen closes. deviceId, selectedMember and bindType are shared by the
 * task and the cache update.
 */
package com.drarotix.qun.activity.safe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.DeviceItem;
import com.drarotix.qun.activity.safe.model.FamilyItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeBindDeviceActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;

	private RelativeLayout personLayout;
	private TextView personText;
	private ImageView personIcon;
	private EditText deviceIdInput;
	private TextView deviceIdText;
	private Button submitButton;
	private View hintInfo;

	/**
	 * Members offered in the picker dialog; dialog positions index straight into this list, so its
	 * order decides which member a tap selects.
	 */
	private List<FamilyItem> familyList;
	private FamilyItem selectedMember;
	// 绑定类型：1 为学校设备，0 为定位设备
	private int bindType;
	/**
	 * Trimmed text of the ID field, refreshed on every edit by inputWatcher; submitBind and
	 * BindTask read this value rather than the field.
	 */
	private String deviceId;

	private TextWatcher inputWatcher = new TextWatcher() {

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
			// Because of the trim, input made only of spaces counts as empty and keeps the button
			// grey and unclickable.
			deviceId = deviceIdInput.getText().toString().trim();
			if (deviceId.length() > 0) {
				submitButton.setClickable(true);
				submitButton.setBackgroundResource(R.color.bg_ffaa33);
			} else {
				submitButton.setClickable(false);
				submitButton.setBackgroundResource(R.color.bg_cccccc);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_bind_devices);

		titleText = findViewById(R.id.title);
		personLayout = findViewById(R.id.person_layout);
		personLayout.setOnClickListener(this);
		personText = findViewById(R.id.person_txt);
		personIcon = findViewById(R.id.person_direction_icon);
		deviceIdInput = findViewById(R.id.device_id_edt);
		deviceIdText = findViewById(R.id.device_id_txt);
		submitButton = findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);

		// Starts unclickable because the ID field is empty until the watcher sees text.
		submitButton.setClickable(false);
		hintInfo = findViewById(R.id.hint_info);

		deviceIdInput.addTextChangedListener(inputWatcher);
		// Runs once per onCreate, so the suffix is appended a single time to the label text from
		// the layout.
		highlightInputHint();

		Intent intent = getIntent();
		// A missing extra defaults to 0, the location device; only 1 selects the school title and
		// hides the hint.
		bindType = intent.getIntExtra("type", 0);

		if (bindType == 1) {
			titleText.setText(getString(R.string.safe_xnw_select_school_device));
			hintInfo.setVisibility(View.GONE);
		} else {
			titleText.setText(getString(R.string.safe_xnw_select_location_device));
		}

		familyList = new ArrayList<FamilyItem>();
		loadFamilyList();
	}

	// 加载家庭成员列表
	private void loadFamilyList() {
		// 先从缓存中读取
		List<FamilyItem> tmpList = CacheMyAccountInfo.getFamilyList(this, mLava.getUid());

		// A non-empty cached list is used as it is; otherwise the list holds just the current
		// user, built from the cached avatar, nickname and uid.
		if (tmpList.size() > 0) {
			familyList.addAll(tmpList);

		} else {
			// 如果没有缓存，则添加默认的信息
			FamilyItem fItem = new FamilyItem();
			fItem.setAvatar(CacheMyAccountInfo.getIconUrl(this, mLava.getUid()));
			fItem.setName(CacheMyAccountInfo.getNickname(this, mLava.getUid()));
			fItem.setId(String.valueOf(mLava.getUid()));
			familyList.add(fItem);
		}

		// 根据数量决定是否可以点击
		if (familyList.size() < 2) {
			personLayout.setClickable(false);
			personIcon.setVisibility(View.INVISIBLE);
		}

		// 默认显示第一个成员
		if (familyList.size() > 0) {
			selectedMember = familyList.get(0);
			personText.setText(selectedMember.getName());
		} else {
			personText
					.setText(getResources().getString(R.string.safe_xnw_account_null));
			deviceIdInput.setEnabled(false);
		}
	}

	// 突显输入文字的颜色
	private void highlightInputHint() {
		// The original label length marks where the appended string starts, so only that part is
		// coloured; e.g. a 6-character label plus 4 appended characters colours 6 to 10.
		int startSpan = deviceIdText.getText().toString().length();
		SpannableString sStyle = new SpannableString(
				deviceIdText.getText().toString()
						+ getString(R.string.safe_xnw_input_device_id_place2));
		int endSpan = sStyle.length();
		sStyle.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.yellow_ffaa33)), startSpan, endSpan,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		deviceIdText.setText(sStyle);
	}

	// 显示选择成员的对话框
	private void showFamilyDialog() {
		String[] value = new String[familyList.size()];
		for (int i = 0; i < familyList.size(); i++) {
			value[i] = familyList.get(i).getName();
		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setItems(value, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped position, and value[] was built in familyList order, so it
				// maps to the same member.
				selectedMember = familyList.get(which);
				personText.setText(selectedMember.getName());
			}
		});
		builder.create().showDialog();
	}

	private void submitBind() {
		// Both guards return without a message; no request is sent without a member and a
		// non-blank ID.
		if (selectedMember == null) {
			return;
		}
		if ( TextUtils.isEmpty(deviceId) ) {
			return;
		}

		new BindTask(this).execute();
	}

	// 绑定成功，更新缓存
	private void saveBoundDevice() {
		DeviceItem dItem = new DeviceItem();
		dItem.setType(bindType);
		dItem.setDeviceId(deviceId);
		dItem.setUserId(selectedMember.getId());
		dItem.setNickName(selectedMember.getName());
		dItem.setAvatar(selectedMember.getAvatar());
		dItem.setcTime(System.currentTimeMillis());

		// 判断用户选的是自己的设备，还是家人的设备
		if (!selectedMember.getId().equals(String.valueOf(mLava.getUid()))) {
			// 先把家庭成员的设备缓存到本地
			List<FamilyItem> tmpList = CacheMyAccountInfo.getFamilyList(this, mLava.getUid());
			// Re-reads the cache instead of using familyList and saves the whole list after
			// adding; if no cached member has the selected id, nothing is saved.
			for (int i = 0; i < tmpList.size(); i++) {
				FamilyItem fItem = tmpList.get(i);
				if (fItem.getId().equals(selectedMember.getId())) {
					fItem.getDeviceList().add(dItem);
					CacheMyAccountInfo.saveFamilyList(this, mLava.getUid(), tmpList);
					break;
				}
			}
		} else {
			List<DeviceItem> dList = CacheMyAccountInfo.getMyDeviceList(this, mLava.getUid());
			dList.add(dItem);
			CacheMyAccountInfo.saveMyDeviceList(this, mLava.getUid(), dList);
		}

		// 绑定成功
		Intent intent = new Intent(this, SafeBindSuccessActivity.class);
		intent.putExtra("device", dItem);
		// Request code 1; onActivityResult checks only the result code and relays RESULT_OK to
		// this screen's caller.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == submitButton.getId() ) {
			// 发起绑卡请求
			submitBind();
			
		} else if ( v.getId() == personLayout.getId() ) {
			showFamilyDialog();
		}
	}

	class BindTask extends CC.AsyncQueryTask {

		public BindTask(Context context) {
			super(context);
		}

		protected Integer requestBind(Void... params) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			// The chosen member is sent as child_uid, the typed ID as card_no, the signed-in user
			// as uid and the bind type as card_type.
			params2.put("child_uid", selectedMember.getId());
			params2.put("card_no", deviceId);
			params2.put("uid", String.valueOf(mLava.getUid()));
			params2.put("card_type", String.valueOf(bindType));

			String url = WeiBoData.sendRequestWithParams(String.valueOf(mLava.getUid()),
					"/api/bind_card", params2);
			// get sends the built URL and returns an Integer status, which onPostExecute treats as
			// success when it is 0.
			return get(url);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestBind(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any non-zero result leaves the caches untouched and this screen open.
			if (result == 0) {
				saveBoundDevice();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if ( resultCode == RESULT_OK ) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

/*
 * Walks a new user through finishing their profile: each pending task (avatar, email, mobile,
 * label, gender, area) is a row that is hidden once the cached account info shows it done, and the
 * bar shows the cached completion percent. Row clicks open binding screens, choice dialogs or an
 * address popup. Results come back through onActivityResult, background query tasks and a
 * broadcast receiver; each hides its row and calls showFinishIfComplete. The avatar path chains
 * camera or gallery, cropping, two uploads matched by transfer id, and a final modify_icon
 * request. At 100 percent a dialog offers to close the activity.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.identifyschool.AddressListAdapter;
import com.drarotix.qun.activity.login.ModifyUserAccountActivity;
import com.drarotix.qun.activity.register.MobileEmailboxBindingActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新手任务
 * 
 */
@SuppressLint("InflateParams")
public class NewUserTaskActivity extends BaseActivity implements View.OnClickListener {

	private Xnw app;

	private LinearLayout iconLayout, accountLayout, emailLayout,
			mobileLayout, labelLayout, genderLayout, areaLayout;

	private AsyncImageView iconView;
	private TextView progressText;
	private ProgressBar progressBar;
	/**
	 * Path of the image to upload as the original avatar: either the file the camera was told to
	 * write to, or the gallery file resolved from the returned Uri. It is saved in the instance
	 * state so it survives a recreation while the camera app is in front.
	 */
	private String captureFile;
	/**
	 * Server ids reported in ACTION_UPLOAD_FINISHED broadcasts; the original id is kept until the
	 * cropped upload ends so both can be sent together to modify_icon.
	 */
	private String originalLargeId, croppedLargeId;
	/**
	 * Transfer ids returned by AutoSend.uploadFile; the receiver compares each incoming "trid"
	 * with them to tell which of the two uploads just finished.
	 */
	private int captureTaskId, croppedTaskId;
	/**
	 * Local file written by the crop screen; uploaded second and deleted once its upload is
	 * reported.
	 */
	private String croppedPath;
	private MyReceiver receiver;
	private Dialog finishDialog;

	private String[] genderItems;
	private String[] labelItems;
	/**
	 * Checked item passed to the label dialog; -1 opens it with nothing checked, and after a
	 * choice it holds the 1 to 4 code that was sent.
	 */
	private int labelChoice = -1;

	/**************************** 学校列表有关 ********************************/
	private AddressListAdapter addressAdapter;
	private PopupWindow schoolPopup;
	private RelativeLayout nameLayout;
	private ListView schoolListView;
	/**
	 * Both lists are handed once to AddressListAdapter in initSchoolPopup, so they are final and
	 * only ever cleared and refilled in place; replacing them would leave the adapter showing
	 * stale data.
	 */
	private final ArrayList<Integer> filteredIndexes = new ArrayList<Integer>();
	private final ArrayList<JSONObject> schoolItems = new ArrayList<JSONObject>();
	/**
	 * Level of the list currently in the popup, copied from the query type of the last non-empty
	 * result (1 province, 2 city); the item click handler branches on it.
	 */
	private int listMode;
	private String provinceName;
	private int provinceId;
	private String cityName;
	private String schoolName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog order is the second, first, third string; the gender click handler maps positions
		// 0, 1, 2 to codes 3, 1, 2 to match.
		genderItems = new String[] { getString(R.string.XNW_MyActivity_2), getString(R.string.XNW_MyActivity_1),
				getString(R.string.XNW_MyActivity_3) };
		// Positions 0 to 3 become label codes 1 to 4 in the label dialog.
		labelItems = new String[] { getString(R.string.XNW_NewUserTaskActivity_1), getString(R.string.XNW_NewUserTaskActivity_2),
				getString(R.string.XNW_NewUserTaskActivity_3), getString(R.string.str_other) };
		setContentView(R.layout.new_user_task);

		// The views must exist before refreshProgress hides finished rows, and the popup must
		// exist before any address result tries to fill its adapter.
		app = (Xnw) this.getApplication();
		app.addActivity(this);

		this.initViews();
		this.initSchoolPopup();

		this.refreshProgress();

		// Progress refresh requests and upload completions both arrive here; the receiver stays
		// registered for the activity's whole life and is removed in onDestroy.
		IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_PROGRESS);
		filter.addAction(Constants.ACTION_UPLOAD_FINISHED);
		this.receiver = new MyReceiver();
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells other screens that task state may have changed, with no "task_finished" extra,
		// unlike the per-task broadcasts.
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_USER_TASK_CHANGED);
		this.sendBroadcast(intent);
		app.removeActivity(this);
		if (this.receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	private void initViews() {
		((TextView) this.findViewById(R.id.tv_title)).setText(R.string.XNW_HomeGroupAdapter2_1);

		iconLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_icon);
		iconLayout.setOnClickListener(this);
		accountLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_account);
		accountLayout.setOnClickListener(this);
		emailLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_email);
		emailLayout.setOnClickListener(this);
		labelLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_label);
		labelLayout.setOnClickListener(this);

		iconView = this.findViewById(R.id.aiv_user_icon);
		progressBar = this.findViewById(R.id.pb_personal_info);
		progressText = this.findViewById(R.id.tv_progress);
		
		// Only the account row is hidden unconditionally, so its click case and request code 4 are
		// reached only if it is shown again.
		accountLayout.setVisibility(View.GONE);// 隐藏独立账号设置

		mobileLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_mobile);
		mobileLayout.setOnClickListener(this);
		genderLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_gender);
		genderLayout.setOnClickListener(this);
		// 需要显示地区选择
		areaLayout = (LinearLayout) this.findViewById(R.id.rl_ut_set_area);
		areaLayout.setOnClickListener(this);
	}

	private void refreshProgress() {
		// Every value here comes from the cached account preferences, so rows disappear only once
		// that cache reflects a finished task. Rows are only ever hidden, never re-shown, so
		// repeated calls are harmless.
		int progress = CacheMyAccountInfo.getCompletePercent(this, app.getAccountId());

		iconView.setPicture(app.getIconUrl(), R.drawable.user_default);
		progressText.setText(this.getString(R.string.XNW_HomeMsgActivity_1) + progress + "%");
		progressBar.setProgress(progress);
		// 已经绑定邮箱地址
		if (T.isNotEmpty(CacheMyAccountInfo.getStringPref(this, app.getAccountId(), "email"))) {
			emailLayout.setVisibility(View.GONE);
		}
		// 已经设置头像
		if (CacheMyAccountInfo.hasIcon(this, app.getAccountId())) {
			iconLayout.setVisibility(View.GONE);
		}
		// 已经设置标签
		if (CacheMyAccountInfo.getIntPref(this, app.getAccountId(), "label") > 0) {
			labelLayout.setVisibility(View.GONE);
		}
		// 已经绑定手机
		if (app.isMobileBound()) {
			mobileLayout.setVisibility(View.GONE);
		}
		// 已经设置性别
		if (CacheMyAccountInfo.getIntPref(this, app.getAccountId(), "gender") > 0) {
			genderLayout.setVisibility(View.GONE);
		}
		// 已经设置地区
		if (T.isNotEmpty(CacheMyAccountInfo.getStringPref(this, this.app.getAccountId(), "area"))) {
			areaLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 设置头像
		case R.id.rl_ut_set_icon:
			new MyAlertDialog.Builder(this).setTitle(this.getString(R.string.XNW_NewUserTaskActivity_4))
					.setItems(R.array.set_items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// 打开照相机
							case 0:
								// Without camera permission the dialog just closes; the user has
								// to tap the row again after granting it.
								if (!RequestPermission.requestCameraPermission(NewUserTaskActivity.this)) {
									return;
								}
								Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The capture path is stored before launching so request code 2
								// can crop the file the camera wrote; the camera returns no data
								// Intent to read it from.
								captureFile = ImageUtils.createCapturePath(NewUserTaskActivity.this);
								File file = new File(captureFile);
								intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
								startActivityForResult(intentTakePhoto, 2);
								break;
							// 打开本地相册
							case 1:
								// Request code 1 returns a content Uri that onActivityResult
								// resolves to a file path.
								StartActivityUtils.startPickImage(NewUserTaskActivity.this, 1);
								break;
							}
						}
					}).show();
			break;
		// 绑定邮箱
		case R.id.rl_ut_set_email:
			Intent intentEmail = new Intent(this, MobileEmailboxBindingActivity.class);
			intentEmail.putExtra("isMobile", false);
			// Request codes 4, 5 and 6 each hide their row and broadcast completion when the
			// screen returns RESULT_OK.
			startActivityForResult(intentEmail, 5);
			break;
		// 独立账号
		case R.id.rl_ut_set_account:
			Intent intentAccount = new Intent(this, ModifyUserAccountActivity.class);
			startActivityForResult(intentAccount, 4);
			break;
		// 绑定手机
		case R.id.rl_ut_set_mobile:
			Intent intentMobile = new Intent(this, MobileEmailboxBindingActivity.class);
			intentMobile.putExtra("isMobile", true);
			startActivityForResult(intentMobile, 6);
			break;
		// 设置标签
		case R.id.rl_ut_set_label:
			new AlertDialog.Builder(this).setTitle(this.getString(R.string.XNW_NewUserTaskActivity_6))
					.setSingleChoiceItems(labelItems, labelChoice, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								labelChoice = 1;
							} else if (which == 1) {
								labelChoice = 2;
							} else if (which == 2) {
								labelChoice = 3;
							} else {
								labelChoice = 4;
							}
							// Only the label argument is set, so saveUserInfo sends just "label";
							// the request runs even without a network check, unlike gender and
							// area.
							new ModifyUserTask(NewUserTaskActivity.this, null, null, null, null, null, null,
									String.valueOf(labelChoice)).execute(new Void[0]);
							dialog.dismiss();
						}
					}).create().show();
			break;
		// 设置性别
		case R.id.rl_ut_set_gender:
			new AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.XNW_NewUserTaskActivity_5))
					.setSingleChoiceItems(genderItems, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A position outside 0 to 2 would send gender 0, which saveUserInfo
							// still includes since it is a non-empty string.
							int gender = 0;
							if (which == 0) {
								gender = 3;
							} else if (which == 1) {
								gender = 1;
							} else if (which == 2) {
								gender = 2;
							}
							modifyGender(gender);
							dialog.dismiss();
						}
					}).create().show();
			break;
		// 设置地区
		case R.id.rl_ut_set_area:
			// Starts the address chain at the province level; parent id 0 is ignored for query
			// type 1.
			GetAddressListTask gatast = new GetAddressListTask(this, 1, 0);
			gatast.execute(new Void[0]);
			break;
		}
	}

	/**
	 * Carries the finished task's name so listeners can tell which task completed.
	 */
	private void broadcastTaskFinished(String type) {
		Intent intent = new Intent(Constants.ACTION_USER_TASK_CHANGED);
		intent.putExtra("task_finished", type);
		this.sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 1 gallery, 2 camera, 3 crop, 4 account, 5 email, 6 mobile.
		switch (requestCode) {
		// 从相册获取图片
		case 1:
			try {
				if (resultCode == RESULT_OK) {
					// A null data Intent or cursor ends in the caught NullPointerException, and
					// the pick is silently dropped.
					Uri uri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
					String value = null;
					try {
						int column = cursor.getColumnIndex(projection[0]);
						// 将光标移至开头
						if (cursor.moveToFirst() && column >= 0) {
							// 根据索引值获取图片路径
							value = cursor.getString(column);
						}
					} finally {
						cursor.close();
					}
					// No readable file path (for example a Uri with no DATA column) means nothing
					// is cropped.
					if (value == null)
						break;
					captureFile = value;
					cropCapturedImage();
				}
			} catch (NullPointerException e) {
			}
			break;
		// 获得摄像头图像，完成头像修改
		case 2:
			if (resultCode == RESULT_OK) {
				cropCapturedImage();
			}
			break;
		// 获得裁剪过的图像，上传图片
		case 3:
			if (resultCode == RESULT_OK) {
				try {
					// The original file is uploaded first; the cropped one is uploaded only after
					// the receiver sees the original finish, so the two ids arrive in a known
					// order. With no network the cropped path is kept but nothing is sent.
					Bundle extras = data.getExtras();
					croppedPath = extras.getString("croppedPath");
					if (!Xnw.isNetworkAvailable(this)) {
						Xnw.showTip(this, R.string.net_status_tip, false);
						break;
					}
					// 发送两张图像
					captureTaskId = AutoSend.uploadFile(captureFile);
				} catch (NullPointerException e) {
				}
			}
			break;
		// 提交账号、密码
		case 4:
			if (resultCode == RESULT_OK) {
				accountLayout.setVisibility(View.GONE);
				broadcastTaskFinished("modify_account");
				showFinishIfComplete();
			}
			break;
		// 绑定邮箱
		case 5:
			if (resultCode == RESULT_OK) {
				emailLayout.setVisibility(View.GONE);
				broadcastTaskFinished("bind_email");
				showFinishIfComplete();
			}
			break;
		// 绑定手机
		case 6:
			if (resultCode == RESULT_OK) {
				mobileLayout.setVisibility(View.GONE);
				broadcastTaskFinished("bind_mobile");
				showFinishIfComplete();
			}
			break;
		}
	}

	/**
	 * 绑定邮箱 图片 提交登陆账号 修改标签之后
	 */
	private void showFinishIfComplete() {
		// Guards against being called from a task or receiver after the activity has lost its
		// context.
		if (this.getApplicationContext() == null) {
			return;
		}
		int progress = CacheMyAccountInfo.getCompletePercent(this, app.getAccountId());

		// 进度是100，展示完成的对话框
		if (progress == 100) {
			finishDialog = new Dialog(this);
			finishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			finishDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			View dialog = View.inflate(this, R.layout.dialog_finish_user_task, null);
			TextView tvSure = dialog.findViewById(R.id.tv_sure);
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishDialog.dismiss();
					NewUserTaskActivity.this.finish();
				}
			});
			finishDialog.setContentView(dialog);
			finishDialog.show();
		}
		this.refreshProgress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the finish dialog is showing closes both the dialog and the activity; the key
		// is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.finishDialog != null && finishDialog.isShowing()) {
			this.finishDialog.dismiss();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		captureFile = savedInstanceState.getString("mCaptureFile");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCaptureFile", captureFile);
	}

	/**
	 * 裁剪图像
	 */
	private void cropCapturedImage() {
		// Requests a collection before the crop screen loads a full-size image; the file checks
		// stop a missing or vanished capture from opening an empty crop.
		System.gc();

		if (!T.isNotEmpty(captureFile))
			return;
		File file = new File(captureFile);
		if (!file.exists())
			return;

		// The crop screen answers with request code 3 and a "croppedPath" extra.
		CropImageActivity.actionStart(this, captureFile, 3);
	}

	/**
	 * 修改性别
	 */
	private void modifyGender(int gender) {
		if (!Xnw.isNetworkAvailable(this)) {
			Xnw.showTip(this, R.string.net_status_tip, false);
			return;
		}

		ModifyUserTask mrst = new ModifyUserTask(this, null, String.valueOf(gender),
				null, null, null, null, null);
		mrst.execute(new Void[0]);
	}

	/**
	 * 修改地区
	 */
	private void modifyArea(String provinceName, String cityName) {
		// Both names come from the popup's last province and city clicks; the server call carries
		// them as "area" and "city".
		if (!Xnw.isNetworkAvailable(this)) {
			Xnw.showTip(this, R.string.net_status_tip, false);
			return;
		}

		ModifyUserTask mrst = new ModifyUserTask(this, null, null, null, provinceName,
				cityName, null, null);
		mrst.execute(new Void[0]);
	}

	/**
	 * 获取地址列表
	 */
	private class GetAddressListTask extends CC.GetArrayTask {

		/**
		 * 0-未定义，1-省，2-城市，3-区县，4-学校
		 */
		private int queryType;
		/**
		 * Province, city or area id the child list is fetched for; unused for provinces.
		 */
		private int parentId;

		@Override
		protected JSONArray doInBackground(Void... params) {
			return queryAddressList(params);
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			onArrayResult((JSONArray) result);
		}

		public GetAddressListTask(Context context, int queryType, int parentId) {
			super(context, "");

			this.queryType = queryType;
			this.parentId = parentId;
		}

		protected JSONArray queryAddressList(Void... params) {
			String url = "";
			Map<String, String> funParams;

			// Each level builds its own signed request; cities also ask for municipal counties. An
			// unknown type returns null before any network call.
			switch (queryType) {
			// 获取省列表
			case 1:
				url = WeiBoData.requestApi(Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_province_list",
						(Map) null);
				break;
			// 获取城市列表
			case 2:
				funParams = new HashMap<String, String>();
				funParams.put("province_id", "" + parentId);
				funParams.put("need_municipal_county", "1");

				url = WeiBoData.requestApi(Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_city_list",
						funParams);
				break;
			// 获取区县列表
			case 3:
				funParams = new HashMap<String, String>();
				funParams.put("city_id", "" + parentId);

				url = WeiBoData.requestApi(Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_area_list",
						funParams);
				break;
			// 获取学校列表
			case 4:
				funParams = new HashMap<String, String>();
				funParams.put("area_id", "" + parentId);

				url = WeiBoData.requestApi(Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_school_list",
						funParams);
				break;
			default:
				return null;
			}

			// The list is taken from the response's "data_list" array.
			return parseArray(url, "data_list");
		}

		protected void onArrayResult(JSONArray jsonArray) {
			// Runs the base class's post-execute handling first, then drops the result if the
			// activity is closing so the popup is not shown on a dead window.
			super.onPostExecute(jsonArray);

			if (NewUserTaskActivity.this.isFinishing())
				return;

			// An empty or missing result leaves the current list and mode untouched. Resetting the
			// keyword shows the whole new list; the popup is opened only for the province level,
			// and later levels refill the popup already on screen.
			if (T.hasItems(jsonArray)) {
				listMode = queryType;

				schoolItems.clear();
				CqObjectUtils.addJsonObjects(schoolItems, jsonArray);
				addressAdapter.setKeyword(null);
				addressAdapter.notifyDataSetChanged();

				if (listMode == 1)
					schoolPopup.showAsDropDown(
							NewUserTaskActivity.this.findViewById(R.id.tv_title));
			}
		}
	}

	/**
	 * 更改用户信息
	 */
	private class ModifyUserTask extends CC.QueryTask {

		private String nickName;
		private String gender;
		private String birthday;
		private String provinceName;
		private String cityName;
		private String schoolName;
		private String label;

		@Override
		protected Integer doInBackground(Void... params) {
			return saveUserInfo(params);
		}

		public ModifyUserTask(Context context, String nickName, String gender,
				String birthDay, String provinceName, String cityName, String schoolName,
				String label) {
			// Each task carries one change; the other fields stay null and are left out of the
			// request.
			super(context, "", true);

			this.nickName = nickName;
			this.gender = gender;
			this.birthday = birthDay;
			this.provinceName = provinceName;
			this.cityName = cityName;
			this.schoolName = schoolName;
			this.label = label;
		}

		protected Integer saveUserInfo(Void... params) {
			// modify_user_info's keys as updateUserProfile sends them (realname, gender, area, city,
			// desc, label); birthday under its own name. Empty values are left out.
			String[] keys = {"realname", "gender", "birthday", "area", "city", "desc", "label"};
			String[] values = {this.nickName, this.gender, this.birthday, this.provinceName,
					this.cityName, this.schoolName, this.label};
			// A LinkedHashMap keeps the parameters in the key order above; schoolName is sent
			// under "desc". For example a label task maps only label "2" and sends {label=2}.
			Map<String, String> map = new java.util.LinkedHashMap<String, String>();
			for (int i = 0; i < keys.length; i++) {
				if (T.valid(values[i])) {
					map.put(keys[i], values[i]);
				}
			}
			String url = WeiBoData.request(Long.toString(Xnw.getLoginUid()),
					"/v1/weibo/modify_user_info", map);
			// 0 means success; the info-changed flag tells the app to reload the profile.
			int result = this.get(url);
			if (result == 0)
				app.setInfoChanged(true);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 0) {
				// The row checks form one else-if chain in gender, label, area order, which works
				// because each task sets only one of them. Gender codes 1 and 2 hide the row; code
				// 3 leaves it visible here, though refreshProgress may still hide it from the
				// cache.
				showFinishIfComplete();

				// 设置性别
				if (gender != null && !"".equals(gender)) {
					switch (Integer.valueOf(gender)) {
					case 1:
					case 2:
						genderLayout.setVisibility(View.GONE);
						break;
					}
				}
				// 设置标签
				else if (label != null && !"".equals(label)) {
					switch (Integer.valueOf(label)) {
					case 1:
					case 2:
					case 3:
					case 4:
						labelLayout.setVisibility(View.GONE);
						break;
					}
				}
				// 设置地区
				else if (provinceName != null && !"".equals(provinceName) && cityName != null
						&& !"".equals(cityName)) {
					areaLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 上传头像
	 */
	private class ModifyHeadIconTask extends CC.QueryTask {

		private String type;
		private String originalId;
		private String croppedId;

		@Override
		protected Integer doInBackground(Void... params) {
			return saveHeadIcon(params);
		}

		public ModifyHeadIconTask(Context context, String type, String originalId,
				String croppedId) {
			super(context, "", true);

			this.type = type;
			this.originalId = originalId;
			this.croppedId = croppedId;
		}

		protected Integer saveHeadIcon(Void... params) {
			// "headicon" marks the type of image; the request carries the server ids of the
			// original and cropped uploads.
			String url = WeiBoData.modifyIcon(Long.toString(Xnw.getLoginUid()), "/v1/weibo/modify_icon",
					this.type, this.originalId, this.croppedId);
			int result = this.get(url);
			if (result == 0)
				app.setInfoChanged(true);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result.intValue() == 0) {
				Toast.makeText(NewUserTaskActivity.this, R.string.modify_icon_success,
						Toast.LENGTH_SHORT).show();
				iconLayout.setVisibility(View.GONE);
				broadcastTaskFinished("modify_icon");
				showFinishIfComplete();
			}
		}
	}

	/**
	 * 初始化地址列表相关对象
	 */
	private void initSchoolPopup() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.schools_popupwindow,
				null);

		schoolPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 需要设置一下此参数，点击外边可消失
		schoolPopup.setFocusable(true);
		// 设置背景
		schoolPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画效果
		schoolPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

		schoolListView = contentView.findViewById(R.id.channel_listview);
		nameLayout = contentView.findViewById(R.id.rl_name);
		// The popup is shared with a layout that has a name row; only the search box, list and
		// confirm button are used here.
		nameLayout.setVisibility(View.GONE);
		View confirmView = contentView.findViewById(R.id.tv_ok);

		final EditText searchEdit = contentView.findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Records the index of every item whose name contains the trimmed text, for
				// example "南" matching index 0 "南京" and index 3 "河南"; an empty text clears the
				// keyword so the adapter can show all items. Items are rebuilt on each change.
				String searchCondition = s.toString().trim();
				addressAdapter.setKeyword(searchCondition);
				if (T.isNotEmpty(searchCondition)) {
					filteredIndexes.clear();
					for (int i = 0, len = schoolItems.size(); i < len; i++) {
						try {
							JSONObject schoolItem = schoolItems.get(i);
							String schoolName = schoolItem.optString("name");
							if (schoolName.contains(searchCondition)) {
								filteredIndexes.add(i);
							}
						} catch (NullPointerException e) {
						}
					}
				} else {
					addressAdapter.setKeyword(null);
				}
				addressAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) NewUserTaskActivity.this
							.getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (NullPointerException e) {
				}

				// The confirm button takes the typed text as the school name and shows it in the
				// activity's school name view; it does not submit anything.
				schoolName = searchEdit.getText().toString().trim();

				TextView schoolNameText = findViewById(R.id.tv_school_name);
				schoolNameText.setText(schoolName);

				schoolPopup.dismiss();
			}
		});

		schoolListView.setDivider(NewUserTaskActivity.this.getResources().getDrawable(
				R.drawable.listview_line_2));

		addressAdapter = new AddressListAdapter(this, filteredIndexes, schoolItems);
		schoolListView.setAdapter(addressAdapter);

		schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject schoolItem = (JSONObject) addressAdapter.getItem(position);
				// A province click fetches that province's cities into the same popup; a city
				// click closes the popup and submits both names. Other modes are ignored.
				switch (listMode) {
				// 选择项为省
				case 1:
					provinceId = schoolItem.optInt("id");
					provinceName = schoolItem.optString("name");
					GetAddressListTask gatast = new GetAddressListTask(
							NewUserTaskActivity.this, 2, provinceId);
					gatast.execute(new Void[0]);
					break;
				// 选择项为城市
				case 2:
					cityName = schoolItem.optString("name");

					// 设置提交
					schoolPopup.dismiss();
					modifyArea(provinceName, cityName);
					break;
				}
			}
		});
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_REFRESH_PROGRESS.equals(action)) {
				NewUserTaskActivity.this.showFinishIfComplete();
			} else if (Constants.ACTION_UPLOAD_FINISHED.equals(action)) {
				// A missing "trid" reads as -1. The two checks are separate ifs, so one broadcast
				// is tested against both transfer ids.
				int trid = intent.getIntExtra("trid", -1);
				String largeId = intent.getStringExtra("large_id");

				// 传输了原图片，发送裁剪过的图像
				if (captureTaskId == trid) {
					originalLargeId = largeId;
					// The original's id is stored before the cropped upload starts, so it is ready
					// when the second completion arrives.
					croppedTaskId = AutoSend.uploadFile(croppedPath);
				}

				// 传输了裁剪过的图像，上传头像
				if (croppedTaskId == trid) {
					croppedLargeId = largeId;

					// The cropped file is deleted once uploaded; only the server ids are needed
					// from here on.
					File file = new File(croppedPath);
					if (file.exists()) {
						file.delete();
					}

					ModifyHeadIconTask mhit = new ModifyHeadIconTask(
							NewUserTaskActivity.this, "headicon", originalLargeId,
							croppedLargeId);
					mhit.execute(new Void[0]);
				}
			}
		}

	}
}

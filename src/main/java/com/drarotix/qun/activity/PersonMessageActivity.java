/*
 * Shows and edits the signed-in user's profile: avatar, account, real name, phone, email, gender,
 * identity label, region and description. onCreate starts UserMessageTask, whose reply setView
 * copies into the views and into the fields the edit dialogs read. Edits go out through
 * ModifyUserTask, which updates one row on success. A new avatar passes through camera or gallery,
 * then cropping, then two uploads whose results come back as ACTION_UPLOAD_IMAGE broadcasts
 * matched against picSmall and picOriginal. The region picker is a popup over mAddressList and
 * mFilterList, which the adapter shares, loading provinces and then cities.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.identifyschool.AddressListAdapter;
import com.drarotix.qun.lava;
import com.drarotix.qun.register.BindingPwdInputActivity;
import com.drarotix.qun.register.OnBindingReceiver;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every profile row itself through onClick, keyed on view id; dialogs and async
 * tasks it starts write back into its fields.
 */
@SuppressLint("InflateParams")
public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 上传图片的文件id
	 */
	private String photo_fileid;
	/**
	 * 上传图片小图id
	 */
	private String icon_fileid;

	/**
	 * Hold the last known real name, account and description; edit screens receive them as extras,
	 * and ModifyUserTask sends realname with every update.
	 */
	private String realname;
	private String account;
	private String description;

	private lava mApp;

	private RelativeLayout rl_set_icon;/* 头像 */
	private RelativeLayout rl_set_username;/* 用户昵称 */
	private RelativeLayout rl_set_name;/* 实名 */
	private RelativeLayout rl_set_phone;/* 手机号码 */
	private RelativeLayout rl_set_email;/* 邮箱 */

	private RelativeLayout rl_set_sex;/* 性别 */
	private RelativeLayout rl_identity;/* 身份 */
	private RelativeLayout rl_hobby;/* 兴趣爱好 */
	private RelativeLayout rl_zone;/* 地区 */
	private RelativeLayout rl_desc;/* 介绍 */
	private RelativeLayout rl_set_qr_code;/* 二维码 */
	private RelativeLayout btn_editpassword;

	private TextView tv_user_nick;/* 昵称 */
	private TextView tv_phonenumber;/* 手机号 */
	private TextView tv_username;/* 实名 */
	private TextView tv_sex;/* 性别 */
	private TextView tv_identify;/* 身份 */
	private TextView tv_zone;/* 地区 */
	private TextView tv_title;
	private TextView tv_email;
	private TextView tv_descripe;
	private AsyncImageView iv_icon;// 头像

	/**
	 * Avatar URL from the last profile load; it is also copied into friendData for the QR code
	 * screen.
	 */
	private String mIconPath;
	private FriendData friendData;
	private MyReceiver myReceiver;
	private OnBindingReceiver receiver;
	private XnwProgressDialog xnwDialog;
	/**
	 * Path of the cropped avatar returned by the crop screen; it is uploaded first and deleted
	 * once its upload broadcast arrives.
	 */
	private String croppedPath;
	/**
	 * Path of the full-size image, from the camera target file or the gallery; it is saved and
	 * restored with the instance state so a camera result still finds it if the activity is
	 * recreated.
	 */
	private String mCaptureFile;

	/**
	 * Request codes for onActivityResult; SEL_PROVINCE and SEL_CITY below use the same numbers but
	 * only as mAddressType values.
	 */
	private static final int UPDOWN_PICTURE = 1;/* 上传图片 */
	private static final int NEW_PICTURE = 2;/* 拍照 */
	private static final int CROP_IMAGE = 3;/* 裁剪头像 */
	private static final int MODIFY_ACCOUNT = 4;/* 修改昵称 */
	private PopupWindow mMyPopupWindow;
	private ListView mChannelsListview;
	private RelativeLayout rl_name;
	private AddressListAdapter mChannelListAdapter;
	/**
	 * Level currently shown in the region popup, set only when a GetAddressListTask returns a
	 * non-empty list; item clicks branch on it.
	 */
	private int mAddressType;
	private static final int SEL_PROVINCE = 1;/* 选择省 */
	private static final int SEL_CITY = 2;/* 选择市 */

	private String mProvince;
	private String mCity;
	private int mProvinceId;

	/**
	 * Indexes into mAddressList that match the search text; the adapter receives both lists, so
	 * the lists must be changed in place, not reassigned.
	 */
	private final ArrayList<Integer> mFilterList = new ArrayList<Integer>();
	private final ArrayList<JSONObject> mAddressList = new ArrayList<JSONObject>();

	/**
	 * Server gender code, -1 until the profile loads; labelInt starts at 3 so the identity dialog
	 * preselects index 2 before any load.
	 */
	private int gender = -1;
	private int labelInt = 3;// 默认是学生
	/**
	 * Upload ids returned by AutoSend.uploadImage, compared with the "trid" extra of each upload
	 * broadcast to tell the small icon from the original.
	 */
	private int picOriginal;
	private int picSmall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personmsgpage);
		mApp = (lava) getApplication();
		initView();
		initAddrPopupWindow();
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		// One receiver serves two actions: "user.message" from the edit screens and
		// ACTION_UPLOAD_IMAGE from avatar uploads.
		IntentFilter inf = new IntentFilter("user.message");
		inf.addAction(Constants.ACTION_UPLOAD_IMAGE);
		registerReceiver(myReceiver, inf);
		// Loads the profile asynchronously; views show only layout defaults and the cached icon
		// until setView runs.
		new UserMessageTask(this).execute();
		if (receiver == null) {
			receiver = new OnBindingReceiver();
		}
		// The binding receiver is given the phone and email views so it can update them when the
		// binding screens broadcast a change.
		receiver.setEmailAddress(tv_email);
		receiver.setMobile(tv_phonenumber);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_UPDATE_EMAIL_ADDRESS);
		filter.addAction(Constants.ACTION_UPDATE_MOBILE);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every view and sets this activity as click listener; the icon first shows
	 * lava.getUserIcon for the current uid, and friendData starts empty until setView fills it.
	 */
	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.personal_info);
		friendData = new FriendData();
		iv_icon = findViewById(R.id.iv_icon);
		rl_set_icon = findViewById(R.id.rl_set_icon);
		rl_set_icon.setOnClickListener(this);
		iv_icon.setPicture(lava.getUserIcon(mApp, mApp.getUid()), R.drawable.user_default);
		rl_set_username = findViewById(R.id.rl_set_username);
		rl_set_username.setOnClickListener(this);
		tv_user_nick = findViewById(R.id.tv_user_nick);
		tv_phonenumber = findViewById(R.id.tv_phonenumber);
		tv_email = findViewById(R.id.tv_email);
		rl_set_name = findViewById(R.id.rl_set_name);
		rl_set_name.setOnClickListener(this);
		rl_set_phone = findViewById(R.id.rl_set_phone);
		rl_set_phone.setOnClickListener(this);
		rl_set_qr_code = findViewById(R.id.rl_set_qr_code);
		rl_set_qr_code.setOnClickListener(this);
		tv_username = findViewById(R.id.tv_username);
		rl_identity = findViewById(R.id.rl_identity);
		rl_identity.setOnClickListener(this);
        rl_hobby = findViewById(R.id.rl_hobby);
        rl_hobby.setOnClickListener(this);
		tv_identify = findViewById(R.id.tv_identify);
		rl_zone = findViewById(R.id.rl_zone);
		rl_zone.setOnClickListener(this);
		tv_zone = findViewById(R.id.tv_zone);
		rl_set_sex = findViewById(R.id.rl_set_sex);
		rl_set_sex.setOnClickListener(this);
		tv_sex = findViewById(R.id.tv_sex);
		rl_desc = findViewById(R.id.rl_desc);
		rl_desc.setOnClickListener(this);
		tv_descripe = findViewById(R.id.tv_descripe);
		btn_editpassword = findViewById(R.id.btn_editpassword);
		btn_editpassword.setOnClickListener(this);
		rl_set_email = findViewById(R.id.rl_set_email);
		rl_set_email.setOnClickListener(this);
	}

	/**
	 * Fills the views only when errcode is 0; any other code leaves the screen unchanged. A
	 * missing "errcode" lands in the JSONException handler, and the NullPointerException handler
	 * ends filling early.
	 */
	private void setView(JSONObject jsonObject) {
		try {
			int mErr = jsonObject.getInt("errcode");
			if (mErr == 0) {
				JSONObject userObject = jsonObject.optJSONObject("user");
				mIconPath = userObject.optString("icon");
				friendData.icon = mIconPath;
				iv_icon.setPicture(mIconPath, R.drawable.user_default);

				account = userObject.optString("account");
				final String acc;

				// When T.valid rejects the account, the gid field is shown and stored in
				// friendData instead.
				if (T.valid(account)) {
					acc = account;
				} else {
					acc = userObject.optString("gid");
				}
				friendData.account = acc;
				tv_user_nick.setText(acc);
				String mobile = userObject.optString("mobile");
				if (mobile != null && !"".equals(mobile)) {
					tv_phonenumber.setText(mobile);
				}
				// Caches the whole user object under the current gid before the remaining fields
				// are read.
				CacheMyAccountInfo.saveAccountInfo(this, mApp.getMyGid(), userObject);
				String email = userObject.optString("email");
				tv_email.setText("" + email);

				realname = userObject.optString("realname");// 用户名称
				tv_username.setText(realname);

				description = userObject.optString("description");
				if (description != null && !"".equals(description)) {
					tv_descripe.setVisibility(View.VISIBLE);
					tv_descripe.setText(description);
				}
				// optInt yields 0 when gender is absent, which maps to an empty label; any code
				// other than 0 to 3 leaves genderStr null.
				gender = userObject.optInt("gender");// 用户性别
				// (1:男性,
				// 2:女性,
				// 3:保密)
				String genderStr = null;
				if (gender == 1) {
					genderStr = "男";
				} else if (gender == 3) {
					genderStr = "保密";
				} else if (gender == 2) {
					genderStr = "女";
				} else if (gender == 0) {
					genderStr = "";
				}
				friendData.genderStr = genderStr;
				tv_sex.setText(genderStr);
				// labels
				labelInt = userObject.optInt("label");// 用户职业label
				// (1:老师,
				// 2:家长,
				// 3:学生,
				// 4:其他)
				String label = "";
				switch (labelInt) {
				case 1:
					label = "老师";
					break;
				case 2:
					label = "家长";
					break;

				case 3:
					label = "学生";
					break;
				case 4:
					label = "其它";
					break;

				default:
					break;
				}
				tv_identify.setText(label);
				String area = userObject.optString("area");// 省
				String zone = userObject.optString("city");// 市
				// The region row is set only when both province and city are non-empty, shown as
				// "province-city".
				if (!"".equals(area) && area != null && !"".equals(zone)
						&& zone != null) {
					tv_zone.setText(area + "-" + zone);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Each row either opens an edit screen with the current value as an extra or shows a
		// dialog whose choice is sent through ModifyUserTask.
		switch (v.getId()) {
		case R.id.rl_desc:
			Intent intent1 = new Intent(this, ModifyUserDespActivity.class);
			intent1.putExtra("description", description);
			startActivity(intent1);
			break;
		case R.id.rl_set_icon:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.me_edit_icon).setItems(R.array.set_items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										Intent intent0 = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// The camera writes straight into this temp file;
										// mCaptureFile keeps the path because the NEW_PICTURE
										// result carries none.
										mCaptureFile = getTmpFile("xnw.png");
										File out = new File(mCaptureFile);
										Uri uri = Uri.fromFile(out);
										intent0.putExtra(MediaStore.EXTRA_OUTPUT, uri);
										startActivityForResult(intent0, NEW_PICTURE);
										break;
									case 1:
										// The gallery result comes back as UPDOWN_PICTURE and
										// onActivityResult resolves its content Uri to a file
										// path.
										StartActivityUtils.startPickImage(PersonMessageActivity.this, UPDOWN_PICTURE);
										break;
									}
								}
							});
			builder.create().show();
			break;
		case R.id.rl_set_username:
			Intent intent2 = new Intent(this, ModifyUserAccountActivity.class);
			intent2.putExtra("account", account);
			// Started for a result so MODIFY_ACCOUNT can copy the new account into the nick view
			// and friendData.
			startActivityForResult(intent2, MODIFY_ACCOUNT);
			break;
		case R.id.rl_set_qr_code:
			Intent intentQrCode = new Intent();
			intentQrCode.setClass(this, MyQRCodeActivity.class);
			intentQrCode.putExtra("friendData", friendData);
			startActivity(intentQrCode);
			break;
		case R.id.rl_set_phone:
			Intent intent2_ = new Intent();
			intent2_.setClass(this, BindingPwdInputActivity.class);
			intent2_.putExtra("mobile_or_email", tv_phonenumber.getText().toString().trim());
			intent2_.putExtra("isMobile", true);
			startActivity(intent2_);
			break;
		case R.id.rl_set_email:
			Intent it = new Intent();
			it.setClass(this, BindingPwdInputActivity.class);
			it.putExtra("mobile_or_email", tv_email.getText().toString().trim());
			it.putExtra("isMobile", false);
			startActivity(it);
			break;
		case R.id.rl_set_name:
			Intent intent0 = new Intent(this, ModifyUserNameActivity.class);
			intent0.putExtra("realname", realname);
			startActivity(intent0);
			break;
		case R.id.rl_set_sex:
			// Dialog order is private, male, female, while server codes are 1 male, 2 female, 3
			// private; so code 3 preselects index 0, and code 0 or any other value preselects
			// nothing.
			int checkedItem = -1;
			String[] items = new String[] { "保密", "男", "女" };
			switch (gender) {
			case 0:
				checkedItem = -1;
				break;
			case 1:
				checkedItem = 1;
				break;
			case 2:
				checkedItem = 2;
				break;
			case 3:
				checkedItem = 0;
				break;
			}

			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("选择性别")
					.setSingleChoiceItems(items, checkedItem,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
                                    // Maps the chosen index back to a server code, e.g. index 0
                                    // gives gender 3, which modifySex sends as "3".
                                    switch (which) {
                                    case 0:
                                        gender = 3;
                                        break;
                                    case 1:
                                        gender = 1;
                                        break;
                                    case 2:
                                        gender = 2;
                                        break;
                                    }
                                    modifySex(gender);
                                    dialog.dismiss();
								}
							}).create();
			dialog.show();
			break;

        case R.id.rl_hobby:
            lava.hint(PersonMessageActivity.this,"兴趣爱好入口",false);
            break;

		case R.id.rl_identity:
			AlertDialog.Builder labelDialog = null;
			String[] _itemsLabel = new String[] { "老师", "家长", "学生", "其它" };
			labelDialog = new AlertDialog.Builder(PersonMessageActivity.this)
					.setTitle("选择身份")
					.setSingleChoiceItems(_itemsLabel, labelInt - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Dialog index is code minus one: labelInt 3 preselects index
									// 2, and picking index 0 sends label 1.
									labelInt = which + 1;
									modifyLabel(labelInt);
									dialog.dismiss();
								}
							});
			AlertDialog d = labelDialog.create();
			d.show();
			break;

		case R.id.rl_zone:
			// Only fetches provinces; the popup is shown by GetAddressListTask once the list
			// arrives, and city loading follows from an item click.
			new GetAddressListTask(PersonMessageActivity.this, SEL_PROVINCE, 0)
					.execute();
			break;
		case R.id.btn_editpassword:
			startActivity(new Intent(PersonMessageActivity.this,
					EditPasswordActivity.class));
			break;
		}
	}

	/**
	 * 初始化地区选择弹窗
	 */
	private void initAddrPopupWindow() {
		// The popup fills the screen and is focusable so the search box can take input; the name
		// row of the shared layout is hidden here.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.schools_popupwindow, null);
		mMyPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mMyPopupWindow.setFocusable(true);
		mMyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMyPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		mChannelsListview = (ListView) contentView
				.findViewById(R.id.channel_listview);
		rl_name = contentView.findViewById(R.id.rl_name);
		rl_name.setVisibility(View.GONE);
		final View tv_ok = contentView.findViewById(R.id.tv_ok);
		final EditText et_search = (EditText) contentView
				.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty key rebuilds mFilterList by substring match on each entry's "name",
				// e.g. key "an" keeps the indexes of all names containing "an"; an empty key lets
				// the adapter reset its filter.
				String str = s.toString().trim();
				mChannelListAdapter.setKey(str);
				if (T.valid(str)) {
					mFilterList.clear();
					for (int i = 0; i < mAddressList.size(); i++) {
						try {
							JSONObject json = mAddressList.get(i);
							String name = json.optString("name");
							if (name.contains(str)) {
								mFilterList.add(i);
							}
						} catch (NullPointerException e) {
						}
					}
				} else {
					mChannelListAdapter.resetFilter();
				}
				mChannelListAdapter.notifyDataSetChanged();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (NullPointerException e) {
				}
				String mName = et_search.getText().toString().trim();
				// The OK button copies the typed text into tv_school_name, looked up in the
				// activity layout rather than the popup, then closes the popup.
				TextView tv_school_name = findViewById(R.id.tv_school_name);
                tv_school_name.setText(mName);
				mMyPopupWindow.dismiss();
			}
		});

		mChannelsListview.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		// The adapter is built over the two shared lists, so later clears and adds on them show up
		// after notifyDataSetChanged.
		mChannelListAdapter = new AddressListAdapter(this, mFilterList,
				mAddressList);
		mChannelsListview.setAdapter(mChannelListAdapter);
		mChannelsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				JSONObject json = (JSONObject) mChannelListAdapter
						.getItem(position);
				// A province click stores its id and name and loads that province's cities into
				// the same popup, which stays open; a city click closes it and saves the pair.
				switch (mAddressType) {
				case SEL_PROVINCE:
					mProvinceId = json.optInt("id");
					mProvince = json.optString("name");
					new GetAddressListTask(PersonMessageActivity.this,
							SEL_CITY, mProvinceId).execute();
					break;
				case SEL_CITY:
					mCity = json.optString("name");
					mMyPopupWindow.dismiss();
					modifyZone(mProvince, mCity);
					break;
				}
			}
		});
	}

	private void modifySex(int gender) {
        if (!lava.getNetwork(this)) {
            lava.hint(this,  R.string.net_status_tip, false);
        } else {
            // The three modify helpers fill one slot of ModifyUserTask and pass null for the rest;
            // onPostExecute relies on that to pick the view to update. When lava.getNetwork
            // returns false, only a hint is shown.
            new ModifyUserTask(this,
                    "" + gender,
                    null,
                    null,
                    null,
                    null,
                    null)
                    .execute();
        }
	}

	private void modifyLabel(int label) {
        if (!lava.getNetwork(this)) {
            lava.hint(this, R.string.net_status_tip, false);
        } else {
            new ModifyUserTask(
                    this,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "" + label)
                    .execute();
        }
	}

	private void modifyZone(String area, String city) {
        if (!lava.getNetwork(this)) {
            lava.hint(this, R.string.net_status_tip, false);
        } else {
            new ModifyUserTask(
                    this,
                    null,
                    null,
                    area,
                    city,
                    null,
                    null)
                    .execute();
        }
	}

	/**
	 * 监听广播Broadcast Receiver
	 */
	private class MyReceiver extends BroadcastReceiver {

		/**
		 * Handles both registered actions in one pass; the upload branch checks the action again
		 * because a "user.message" intent can fall through to it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("user.message")) {
				String realName = intent.getStringExtra("realname");
				String mAccount = intent.getStringExtra("account");
				String mPhone = intent.getStringExtra("phone");
				String desc = intent.getStringExtra("desc");
				boolean isDesc = intent.getBooleanExtra("is_desc", false);
				if (isDesc) {
				    description = desc;
					tv_descripe.setText(desc);
					CacheMyAccountInfo.putStringPref(mApp, mApp.getMyGid(),
							"description", desc);
				} else {
					// An intent with an account only updates the account and returns; otherwise
					// the real name and phone extras are applied, even if null.
					if (T.valid(mAccount)) {
					    account = mAccount;
						tv_user_nick.setText(mAccount);
						return;
					} else {
					    realname = realName;
						tv_username.setText(realName);
						tv_phonenumber.setText(mPhone);
					}
				}
			}
			if (Constants.ACTION_UPLOAD_IMAGE.equals(action)) {
				int trid = intent.getIntExtra("trid", -1);
				String large_id = intent.getStringExtra("large_id");
				// Upload order: the cropped icon is sent first and its trid stored in picSmall;
				// its broadcast triggers an icon change using that id for both sizes and then
				// uploads the original, whose trid goes into picOriginal.
				if (picOriginal == trid) {
					photo_fileid = large_id;
					// Second icon change sends the original's id together with the small id kept
					// from the first upload.
					new ModifyHeadIconTask(
                            PersonMessageActivity.this,
                            "headicon",
                            photo_fileid,
                            icon_fileid)
                            .execute();
				} else if (picSmall == trid) {
					icon_fileid = large_id;
					// 删除头像临时文件
					File file = new File(croppedPath);
					if (file.exists())
						file.delete();
					if (xnwDialog != null && xnwDialog.isShowing())
						xnwDialog.dismiss();
					// 上传图片成功的回调
					new ModifyHeadIconTask(
                            PersonMessageActivity.this,
                            "headicon",
                            icon_fileid,
                            icon_fileid)
                            .execute();
                    picOriginal = AutoSend.uploadImage(
                            mCaptureFile);
				}
			}
		}
	}

	/**
	 * Loads the current user's profile on create; on a zero result the base task's mJson is passed
	 * to setView.
	 */
	private class UserMessageTask extends CC.QueryTask {

		public UserMessageTask(Context context) {
			super(context, "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Requests /api/get_user for the current gid with empty keyword arguments.
			String jsonData = WeiBoData.searchByUidKeyword(
                    Long.toString(lava.GetMyGid()),
                    "/api/get_user",
					"", "");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				setView(mJson);
			}
		}
	}

	/**
	 * 修改用户信息
	 */
	private class ModifyUserTask extends CC.QueryTask {
		private String gender;
		private String address;
		private String desc;
		private String area;
		private String city;
		private String label;

		public ModifyUserTask(Context context, String gender, String address,
				String area, String city, String desc, String label) {
			// Fields left null are passed as null to updateUserProfile; realname is read from the
			// activity when the request runs, not when the task is built.
			super(context, "", true);
			this.gender = gender;
			this.address = address;
			this.area = area;
			this.city = city;
			this.desc = desc;
			this.label = label;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.updateUserProfile(
                    Long.toString(lava.GetMyGid()),
                    "/api/modify_user_info",
					realname,
					gender,
					address,
					area,
					city,
					desc,
					label
			);
			// On success the app is told to refresh its user info before the UI thread updates the
			// row.
			int result = get(jsonData);
			if (result == 0) {
				mApp.updateUserInfo(true);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only one row is refreshed: gender if set, otherwise label, otherwise description and
			// region; e.g. modifyZone passes only area and city, so the region row shows
			// "area-city".
			if (result == 0) {
			    String str = "";
				if (gender != null && !"".equals(gender)) {
					int intGender = Integer.valueOf(gender);
					switch (intGender) {
					case 0:
						str = "";
						break;
					case 1:
						str = "男";
						break;
					case 2:
						str = "女";
						break;
					case 3:
						str = "保密";
						break;
					}
					friendData.genderStr = str;
					tv_sex.setText(str);
				} else if (label != null && !label.equals("")) {
					int intLabel = Integer.valueOf(label);
					switch (intLabel) {
					case 1:
						str = "老师";
						break;
					case 2:
						str = "家长";
						break;
					case 3:
						str = "学生";
						break;
					case 4:
						str = "其它";
						break;
					}
					tv_identify.setText(str);
				} else {
					if (address != null && !"".equals(address)) {
					}
					if (desc != null && !"".equals(desc)) {
						tv_descripe.setText(desc);
					}
					if (area != null && !"".equals(area) && city != null
							&& !"".equals(city)) {
						tv_zone.setText(area + "-" + city);
					}
				}
			}
		}
	}

	/* 修改头像 */
	private class ModifyHeadIconTask extends CC.QueryTask {
		private String name;
		private String photo_fileid;
		private String icon_fileid;

		public ModifyHeadIconTask(Context context, String name,
				String photo_fileid, String icon_fileid) {
			super(context, "", true);
			this.name = name;
			this.photo_fileid = photo_fileid;
			this.icon_fileid = icon_fileid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Sends the new full-size and small file ids under the given name to /api/modify_icon.
			String jsonData = WeiBoData.modifyIcon(
                    Long.toString(lava.GetMyGid()),
                    "/api/modify_icon",
                    name,
                    photo_fileid,
                    icon_fileid);
			int result = get(jsonData);
			if (result == 0) {
				mApp.updateUserInfo(true);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
                // After success the icon shown comes from lava.getDisplayIcon for the current gid,
                // and ACTION_UPDATE_USER_ICON is broadcast app-wide so other screens can refresh.
                String displayIcon = lava.getDisplayIcon(
                        PersonMessageActivity.this,
                        mApp.getMyGid());
                friendData.icon = displayIcon;
                iv_icon.setPicture(displayIcon, R.drawable.user_default);
				mApp.sendBroadcast(new Intent(Constants.ACTION_UPDATE_USER_ICON));
			}
		}
	}

	/**
	 * Fetches one level of the region tree; type picks the endpoint and the id is the parent's,
	 * ignored for provinces.
	 */
	private class GetAddressListTask extends CC.GetArrayTask {
		private int mType;
		private int mRootId;

		public GetAddressListTask(Context context, int type, int id) {
			super(context, "");
			this.mType = type;
			this.mRootId = id;

		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String jsonData = null;
			JSONArray jsonArray = null;
			Map<String, String> map = new HashMap<String, String>();
			// Types 1 to 4 pick province, city, area or school lists, each child request keyed by
			// its parent id.
			switch (mType) {
			case 1:// 省
				jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
						"/api/get_province_list", null);
				break;
			case 2:// 市
				map.put("province_id", "" + mRootId);
				jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
						"/api/get_city_list", map);
				break;
			case 3:// 区
				map.put("city_id", "" + mRootId);
				jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
						"/api/get_area_list", map);
				break;
			case 4:// 学校
				map.put("area_id", "" + mRootId);
				jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()),
						"/api/get_school_list", map);
				break;
			// Any other type returns null without a request, which onPostExecute passes to
			// T.valid.
			default:
				return jsonArray;
			}
			jsonArray = parseArray(jsonData, "data_list");
			return jsonArray;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			// Only a result that passes T.valid replaces the list and changes mAddressType, so a
			// failed load keeps the previous level's entries.
			if (T.valid(result)) {
				mAddressType = mType;
				mAddressList.clear();
				CqObjectUtils.AddToList(mAddressList, result);
				mChannelListAdapter.resetFilter();
				mChannelListAdapter.notifyDataSetChanged();
				// The popup is opened only for the province level; the city level reuses the popup
				// that is already open.
				if (mAddressType == SEL_PROVINCE) {
					try {
						mMyPopupWindow
								.showAsDropDown(findViewById(R.id.rl_1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results run in this order: pick or capture, then cropImage, then CROP_IMAGE,
		// which starts the first upload.
		switch (requestCode) {
		case UPDOWN_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri selectedImage = data.getData();
					// Resolves the picked Uri through the MediaStore DATA column; the path is used
					// only if the column exists and the cursor has a row, and the cursor is closed
					// either way.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String fp = null;
					try {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0 && cursor.moveToFirst()) {
							fp = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
					if (fp != null) {
						mCaptureFile = fp;
						cropImage();
					}
				} catch (NullPointerException e) {
				}
			}
			break;

		case NEW_PICTURE:

			if (resultCode == Activity.RESULT_OK) {
				// The camera has already written to mCaptureFile, so cropping starts from that
				// path.
				cropImage();
			}
			break;
		case CROP_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// The crop screen returns the cropped file's path in the "croppedPath" extra.
				Bundle extras = data.getExtras();
				if (extras != null) {
					croppedPath = extras.getString("croppedPath");
					if (!lava.getNetwork(this)) {
						lava.hint(this, R.string.net_status_tip, false);

					} else {
						xnwDialog = new XnwProgressDialog(this, "");
						xnwDialog.show();
						// The progress dialog stays up until the small upload's broadcast arrives
						// in MyReceiver.
						picSmall = AutoSend.uploadImage(croppedPath);
					}
				}
			}
			break;
		case MODIFY_ACCOUNT:
			if (resultCode == Activity.RESULT_OK) {
				try {
					String account = data.getStringExtra("account");
					friendData.account = account;
					tv_user_nick.setText(account);
				} catch (NullPointerException e) {
				}
			}
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        // Restores the capture path saved in onSaveInstanceState.
        mCaptureFile = savedInstanceState.getString("mCaptureFile");
	}

    // 保存信息
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", mCaptureFile);
	}

	private void cropImage() {
		System.gc();
		// Starts cropping only if mCaptureFile passes T.valid and the file exists; otherwise the
		// avatar flow ends silently.
		if (T.valid(mCaptureFile)) {
			File f = new File(mCaptureFile);
			if (f.exists()) {
				CropImageActivity.actionStart(this, mCaptureFile, CROP_IMAGE);
			}
		}
	}

	private String getTmpFile(String fn) {
		File f = Environment.getExternalStorageDirectory();
		String s;
		// Uses a folder under external storage when it is writable, otherwise the app's internal
		// files directory; fn is appended in both cases.
		if (f.canWrite()) {
			s = f.getAbsolutePath() + Constants.SDCARD_ROOT + "/" + fn;
		} else {
			s = getFilesDir().getAbsoluteFile() + "/" + fn;
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Broadcasts ACTION_TASK_FINISHED as the screen closes, then unregisters both receivers
		// registered in onCreate.
		Intent it = new Intent();
		it.setAction(Constants.ACTION_TASK_FINISHED);
		sendBroadcast(it);

		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		unregisterReceiver(receiver);
	}
}

/*
 * Lets a newly registered user choose an account name and optionally set a head icon from the
 * camera or gallery. Tapping the icon opens a bottom popup. A captured or picked photo goes to
 * CropImageActivity. The crop result starts an upload of the original through AutoSend.
 * UploadPicReceiver matches each ACTION_UPLOAD_IMAGE broadcast's trid against picOriginal and then
 * picSmall, so the cropped upload starts only after the original's finishes, and
 * ModifyHeadIconTask runs with both file ids. The next button runs ModifyUserInfoTask, which saves
 * the account and closes the screen, while Back logs out and clears the saved account.
 */
package com.drarotix.qun.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * 用户填写用户名
 */
@SuppressLint("InflateParams") 
public class UserNameFillInActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request codes passed to startActivityForResult, or to CropImageActivity.actionStart for
	 * CROP_IMAGE, and matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOSE_PICTURE = 1;
	private static final int CROP_IMAGE = 3;

	private lava mApp;
	private PopupWindow menuPopupWindow;
	private Button btn_msg_1;
	private Button btn_msg_2;
	private AsyncImageView iv_icon;
	private RelativeLayout rl_main;
	private Button btn_next;
	private EditText et_user_account;
	private InputMethodManager inputMethodManager;
	/**
	 * Set from the crop result's "croppedPath" extra; uploaded second and deleted once its upload
	 * broadcast arrives.
	 */
	private String croppedPath;
	/**
	 * photo_fileid and icon_fileid take the "large_id" extra of the original and cropped upload
	 * broadcasts and are sent together by ModifyHeadIconTask.
	 */
	private String icon_fileid;
	private String photo_fileid;
	/**
	 * Transfer ids returned by AutoSend.uploadImage, compared with the "trid" extra of each upload
	 * broadcast to tell which upload finished.
	 */
	private int picOriginal;
	private int picSmall;
	private XnwProgressDialog pdialog;
	private UploadPicReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name_fill_in);
		mApp = (lava) getApplication();
		// Registered here and unregistered in onDestroy, so upload results are only received while
		// this activity exists.
		receiver = new UploadPicReceiver();
		IntentFilter filter = new IntentFilter(Constants.ACTION_UPLOAD_IMAGE);
		registerReceiver(receiver, filter);
		initViews();
		initPicturePopupWindow();
		mIsFirstResume = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

			// Only touches that no child view consumes reach here, so tapping empty space closes
			// the keyboard.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.getCurrentFocus() != null) {
					if (this.getCurrentFocus().getWindowToken() != null) {
						inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),2);
					}
				}
			}
		
		return super.onTouchEvent(event);
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		iv_icon = findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		btn_next = findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		et_user_account = findViewById(R.id.et_user_account);
		et_user_account.addTextChangedListener(mTextWatcher);
		rl_main = findViewById(R.id.rl_main);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			// hideSoftInputFromWindow returns true when it actually hid the keyboard, so a tap
			// with the keyboard open only closes it, and the popup needs a second tap.
			boolean is = this.inputMethodManager.hideSoftInputFromWindow(this.et_user_account.getWindowToken(), 0);
			if (is) {
				this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
			} else {
				this.menuPopupWindow.showAtLocation(this.rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.btn_next:
			// btn_next is enabled and disabled by mTextWatcher as the name field gains or loses
			// text.
			new ModifyUserInfoTask(this).execute();
			break;
		}
	}
	private void initPicturePopupWindow() {
		// The null check builds the popup once; later calls reuse the same window and listeners.
		if (null == menuPopupWindow) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);
			menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopupWindow.setFocusable(true);
			// A non-null background lets the focusable popup close on outside touches and the Back
			// key.
			menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

			this.btn_msg_1 = contentView.findViewById(R.id.btn_msg_1);
			btn_msg_1.setOnClickListener(mMenuClickListener);
			this.btn_msg_2 = contentView.findViewById(R.id.btn_msg_2);
			btn_msg_2.setOnClickListener(mMenuClickListener);
			contentView.findViewById(R.id.btn_msg_cancle).setOnClickListener(mMenuClickListener);
		}
	}
	/**
	 * Path of the image to crop, set before the camera starts or from the picked gallery row, and
	 * kept across recreation under "mCaptureFile".
	 */
	private String photoPath = null; // 用于保存拍摄的照片路径
	/**
	 * 调用照相机
	 * 
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		String filename = sdf.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		// Inserting a row whose title is the current time formatted by sdf creates a MediaStore
		// entry. Its DATA column is read into photoPath before launching, so the file the camera
		// writes through EXTRA_OUTPUT is known when the result returns.
		Uri photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(photoUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		photoPath = cursor.getString(column_index);
		cursor.close();
		startActivityForResult(intent, TAKE_PICTURE);

	}


	/**
	 * 调用照相机拍照
	 */
	private void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, TAKE_PICTURE);
	}

	private void chooseAlbumPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOSE_PICTURE);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the capture path when the activity is recreated while the camera app is in
		// front, so TAKE_PICTURE can still crop.
		photoPath = savedInstanceState.getString("mCaptureFile");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCaptureFile", photoPath);
	}

	/**
	 * Cropping starts only when the file at photoPath exists. If it does not, the result is
	 * dropped without any message.
	 */
	private void cropImage() {
		System.gc();
		if(T.valid(photoPath)){
			File f = new File(photoPath);
			if (f.exists()) {
				// 1:1 裁剪为 300*300
				CropImageActivity.actionStart(this, photoPath, CROP_IMAGE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results of all three requests are ignored, leaving photoPath and the
		// upload state unchanged.
		if (Activity.RESULT_OK == resultCode ) {
			switch (requestCode) {
			// The camera wrote to the photoPath chosen in takePicture, so no path lookup is needed
			// here.
			case TAKE_PICTURE:
				cropImage();
				break;
			case CHOSE_PICTURE:
				// A null intent or a null cursor ends up here; it, or a missing row, leaves the
				// previous photoPath unchanged.
				try{
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					String fp = null;
					try {
						// getColumnIndex returns -1 when the provider lacks the DATA column, which
						// leaves fp null and skips the crop.
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (cursor.moveToFirst() && columnIndex >= 0) {
							fp = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
					if(fp != null){
						photoPath = fp;
						cropImage();
					}
				}catch(NullPointerException e){
					
				}
				break;
			case CROP_IMAGE:
				Bundle extras = data.getExtras();
				if (null != extras) {
					croppedPath = extras.getString("croppedPath");
					// Without a network a hint is shown and nothing is uploaded, though
					// croppedPath is already stored.
					if (lava.getNetwork(this)==false) {
						lava.hint(this, R.string.net_status_tip, false);
						return;
					}
					pdialog = new XnwProgressDialog(this, "");
					pdialog.show();
					// Only the uncropped original is uploaded here; the receiver starts the
					// cropped upload after this one reports back, so the two run one after the
					// other.
					picOriginal = AutoSend.uploadImage(photoPath);
				}
				break;
			default:
				break;
			}
		}
	}

	class UploadPicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Constants.ACTION_UPLOAD_IMAGE.equals(action)){
				int trid = intent.getIntExtra("trid", -1);
				String large_id = intent.getStringExtra("large_id");
				// The two checks are separate ifs, so each broadcast is compared with both ids.
				// The first stage assigns picSmall, which the second stage later matches.
				if(picOriginal == trid){
					photo_fileid = large_id;
					picSmall = AutoSend.uploadImage(croppedPath);
				}
				if(picSmall == trid){
					icon_fileid = large_id;
					File file = new File(croppedPath);
					if (file.exists())
						file.delete();
					// Closes the dialog shown in onActivityResult once both uploads are done. The
					// local cropped file is deleted because only its server file id is needed.
					pdialog.dismiss();
					new ModifyHeadIconTask(UserNameFillInActivity.this,"headicon",photo_fileid,icon_fileid).execute();
				}
				
			}
		
		}
		
	}
	
	/**
	 * Sends the trimmed name as the new account. A parsed result of 0 is treated as success,
	 * refreshes the app's user info and leads to saving and finishing in onPostExecute.
	 */
	class ModifyUserInfoTask extends CC.QueryTask{

		public ModifyUserInfoTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url = "/api/modify_user_account";
			
			// Reads the EditText from the background thread; onPostExecute reads and trims it
			// again on the UI thread.
			String jsonResult = WeiBoData.setAccountInfo(Long.toString(lava.GetMyGid()), url, et_user_account.getText().toString().trim());
			int result=get(jsonResult);
			if(result==0){
				mApp.updateUserInfo(true);
			}
			return get(jsonResult);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result==0) {
				// Caches the account under the user's gid. The last login entry is then rewritten
				// with the new account, keeping its md5 and gid.
				CacheMyAccountInfo.putStringPref(mContext,mApp.getMyGid(), "account",et_user_account.getText().toString().trim());
				String account = et_user_account.getText().toString().trim();
				LavaPref last_pref = new LavaPref();
				// Loaded before clearAccount removes the stored entry, so its gid and md5 are
				// still available for the save below.
				last_pref.loadLastAccount(UserNameFillInActivity.this);
				
				last_pref.setAccount(account);
				last_pref.setMd5(last_pref.getMd5());
				LavaPref.Companion.clearAccount(UserNameFillInActivity.this, LavaPref.Companion.getLastAccount(UserNameFillInActivity.this));
				last_pref.save(UserNameFillInActivity.this, last_pref.getGid());
				finish();
				// Broadcasts ACTION_UPDATE_USERNAME so other screens can refresh the shown name.
				sendBroadcast(new Intent(Constants.ACTION_UPDATE_USERNAME));
			}
		}
		
		
	}
	/**
	 * Sends the "headicon" change with the original and cropped file ids. On success it redraws
	 * iv_icon from the current display icon, falling back to user_default.
	 */
	private class ModifyHeadIconTask extends CC.QueryTask{

		private String name;
		private String photo_fileid;
		private String icon_fileid;

		public ModifyHeadIconTask(Context context,String name,String photo_fileid,String icon_fileid) {
			super(context, "", true);
			this.name = name;
			this.photo_fileid =photo_fileid;
			this.icon_fileid = icon_fileid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url = "/api/modify_icon";
			String jsonResult = WeiBoData.modifyIcon(Long.toString(lava.GetMyGid()), url, name,photo_fileid,icon_fileid);
			int result=get(jsonResult);
			if(result==0){
				mApp.updateUserInfo(true);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result==0) {
				iv_icon.setPicture(lava.getDisplayIcon(UserNameFillInActivity.this,mApp.getMyGid()), R.drawable.user_default);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Keeps btn_next enabled only while the name field holds at least one character; for example
	 * "a" enables it and clearing the field disables it.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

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
			int lenggh = s.length();
			if (lenggh>0) {
				btn_next.setEnabled(true);
			} else {
				btn_next.setEnabled(false);
			}

		}

	};


	/**
	 * Broadcasts ACTION_FINISH_ACTIVITY with no extras.
	 */
	private void closeBroadcast() {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_FINISH_ACTIVITY);
		sendBroadcast(intent);
	}

	ByteArrayBody bab;
	protected String mTakeVideoPath;

	/**
	 * Handles the popup's camera, gallery and cancel buttons. Camera and gallery return early,
	 * with the popup still open, when DevMountInfo.checkSDCard fails.
	 */
	private OnClickListener mMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_msg_1:
				if (!DevMountInfo.checkSDCard(UserNameFillInActivity.this))
					return;
				menuPopupWindow.dismiss();
				takePicture();
				break;
			case R.id.btn_msg_2:
				if (!DevMountInfo.checkSDCard(UserNameFillInActivity.this))
					return;
				menuPopupWindow.dismiss();
				chooseAlbumPhoto();
				break;
			case R.id.btn_msg_cancle:
				menuPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back abandons setup: it logs out, clears the last saved account, broadcasts
		// ACTION_UPDATE_BOTH_NAME_PWD and finishes. Other keys keep their default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			((Xnw) mApp).logout();
			String account = LavaPref.Companion.getLastAccount(this);
			LavaPref.Companion.clearAccount(this, account);
			sendBroadcast(new Intent(Constants.ACTION_UPDATE_BOTH_NAME_PWD));
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

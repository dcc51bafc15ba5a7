/*
 * Lets the user photograph or pick an image for school authentication, uploads it, and then
 * submits the uploaded image to the server. A camera or gallery result reaches uploadPicture,
 * which stores the id returned by AutoSend.uploadImage in whichPic. UploadPicReceiver, registered
 * in onCreate and unregistered in onDestroy, waits for an ACTION_UPLOAD_IMAGE broadcast whose
 * "trid" equals whichPic. It then runs SubmitPictureTask with the broadcast's "large_id". On
 * success that task opens IdentityProcessUploadedActivity and finishes; CancelIdentify posts a
 * cancellation after the confirm dialog.
 */
package com.drarotix.qun.identifyschool;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IdentityProcessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_cancel_identify;
	private TextView tv_upload_table;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOSE_PICTURE = 1;
	private PopupWindow picturePopupWindow;
	/**
	 * Filled before the camera starts, because the TAKE_PICTURE branch of onActivityResult uploads
	 * this path rather than reading the returned Intent.
	 */
	private String photoPath = null;
	private UploadPicReceiver receiver;

	Bitmap bitMap;
	/**
	 * Holds the id of the latest upload. Each new upload overwrites it, so only the most recent
	 * image's broadcast leads to a submit.
	 */
	int whichPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_process);
		// Registered before any upload starts so the completion broadcast cannot arrive unheard;
		// onDestroy must unregister this same instance.
		receiver = new UploadPicReceiver();
		IntentFilter filter = new IntentFilter(Constants.ACTION_UPLOAD_IMAGE);
		registerReceiver(receiver, filter);
		initViews();
	}

	private void initViews() {
		iv_cancel_identify = findViewById(R.id.iv_cancel_identify);
		iv_cancel_identify.setOnClickListener(this);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("认证审核进度");
		tv_upload_table = findViewById(R.id.tv_upload_table);
		tv_upload_table.setOnClickListener(this);
		initPicturePopupWindow();
	}

	private void cancelSchoolIdentify() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("撤销本次认证，将清除您填写的所有资料。");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				new CancelIdentify(IdentityProcessActivity.this, "")
						.execute();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("考虑一下",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setTitle("");
					}
				});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_upload_table:
			// Shows the camera/gallery/cancel popup pinned to the bottom of the rl_main layout.
			picturePopupWindow.showAtLocation((View) findViewById(R.id.rl_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_cancel_identify:
			cancelSchoolIdentify();
			break;

		default:
			break;
		}
	}

	private void chooseAlbumPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOSE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so a cancelled camera shot is never uploaded
		// even though photoPath was already set.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case TAKE_PICTURE:
				uploadPicture(photoPath);
				break;
			case CHOSE_PICTURE:
				try {
					Uri uri = data.getData();
					// Resolves the picked content URI to a file path through its DATA column. The
					// upload runs only if a row exists and the column is present.
					String[] filePath = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, filePath,
							null, null, null);
					try {
						int columnIndex = cursor.getColumnIndex(filePath[0]);
						if (cursor.moveToFirst() && columnIndex >= 0) {
							photoPath = cursor.getString(columnIndex);
							uploadPicture(photoPath);
						}
					} finally {
						// Closed in finally so the cursor is released even when reading the row
						// throws.
						cursor.close();
					}
				} catch (NullPointerException e) {
				}

				break;

			default:
				break;
			}
		}
	}

	private void uploadPicture(String path) {
		whichPic = AutoSend.uploadImage(path);
	}

	/** 初始化选择图片弹出框 */
	private void initPicturePopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.school_identify_popupwindow, null);
		picturePopupWindow = new PopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		picturePopupWindow.setFocusable(true);
		// A background drawable lets the focusable popup close on an outside touch or the back
		// key.
		picturePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 拍摄照片
		Button btn_msg_1 = contentView.findViewById(R.id.btn_msg_1);
		btn_msg_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Titles a new MediaStore image row with the current time in "yyyy-MM-dd HH:mm:ss"
				// form. The insert returns the URI the camera is told to write into.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
				String filename = sdf.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, filename);
				Uri photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// Reads the DATA column of the new row to learn the file path behind photoUri.
				// That path is saved for the TAKE_PICTURE result.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(photoUri, proj, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				photoPath = cursor.getString(column_index);
				cursor.close();
				startActivityForResult(captureIntent, TAKE_PICTURE);
				picturePopupWindow.dismiss();
			}
		});
		// 从相册中选择照片
		Button btn_msg_2 = contentView.findViewById(R.id.btn_msg_2);
		btn_msg_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseAlbumPhoto();
				picturePopupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_msg_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						picturePopupWindow.dismiss();
					}
				});
	}

	/**
	 * Sends the uploaded image id, with the fixed filename "seal.png", to /api/submit_school_seal
	 * for the current gid. The response goes through get(), whose 0 is treated as success.
	 */
	public class SubmitPictureTask extends CC.QueryTask {

		String mPicId;

		public SubmitPictureTask(Context context, String pic_id) {
			super(context, "");
			mPicId = pic_id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pic", mPicId);
			map.put("pic_filename", "seal.png");
			String jsonData = WeiBoData.commonResquest(
					Long.toString(lava.GetMyGid()), "/api/submit_school_seal",
					map);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				lava.hint(IdentityProcessActivity.this, "提交成功，等待客服审核。", true);
				Intent intent = new Intent();
				intent.setClass(IdentityProcessActivity.this,
						IdentityProcessUploadedActivity.class);
				startActivity(intent);
				finish();
			} else {
				// On failure this re-enables the two controls that UploadPicReceiver disabled, so
				// the user can upload again or cancel.
				tv_upload_table.setEnabled(true);
				iv_cancel_identify.setEnabled(true);
			}

		}
	}

	class UploadPicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_UPLOAD_IMAGE.equals(action)) {
				// The default of -1 covers a broadcast without a "trid" extra.
				int trid = intent.getIntExtra("trid", -1);
				String large_id = intent.getStringExtra("large_id");
				// only submit the image uploaded from this screen; its controls stay disabled
				// while the submit task runs.
				if (whichPic == trid) {
					tv_upload_table.setEnabled(false);
					iv_cancel_identify.setEnabled(false);
					new SubmitPictureTask(IdentityProcessActivity.this, large_id)
							.execute();
				}
			}
		}
	}

	/**
	 * Posts /api/cancel_school_auth for the current gid and closes this screen only when get()
	 * returns 0. Any other result leaves it open.
	 */
	class CancelIdentify extends CC.QueryTask {
		public CancelIdentify(Context context, String showText) {
			super(context, showText);
		}

		@Override
		protected Integer doInBackground(Void... params) {

			String jsonData = WeiBoData.queryGroupByGid(
					Long.toString(lava.GetMyGid()),
					"/api/cancel_school_auth");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}
}

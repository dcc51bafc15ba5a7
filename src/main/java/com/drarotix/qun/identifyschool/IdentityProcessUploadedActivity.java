/*
 * Shows the outcome of a school authentication request and lets the user start a new one. onCreate
 * runs IdentifyStatus, which queries /api/get_schoolauth_status and stores the name, picture and
 * reason in the fields mName, pic and reason. It then loads the picture into iv_table and picks a
 * status layout with showPrompt. Tapping the picture opens it in the image gallery. Tapping the
 * right-hand text runs ReIdentifyTask and finishes the screen on success.
 */
package com.drarotix.qun.identifyschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityProcessUploadedActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_status_mark;
	private TextView tv_title;
	private TextView tv_description;
	private TextView tv_to_right;
	private TextView tv_tatus;
	private TextView tv_table_number;
	private TextView tv_school_name;
	private TextView tv_person_name;
	private TextView tv_mobile_number;
	private AsyncImageView iv_table;
	/**
	 * Blocks a second gallery launch from repeated taps. onResume clears it once the user comes
	 * back.
	 */
	private boolean mShowPicture;
	private final String STATUS_DATA = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_process_uploaded);
		
		initViews();
		new IdentifyStatus(this,null).execute();
	}

	private void initViews() {
		iv_status_mark = findViewById(R.id.iv_status_mark);
		tv_description = findViewById(R.id.tv_description);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("认证审核进度");
		tv_to_right = findViewById(R.id.tv_to_right);
		tv_to_right.setText("重新认证");
		tv_to_right.setOnClickListener(this);
		tv_tatus = findViewById(R.id.tv_tatus);
		tv_table_number = findViewById(R.id.tv_table_number);
		tv_school_name = findViewById(R.id.tv_school_name);
		tv_person_name = findViewById(R.id.tv_person_name);
		tv_mobile_number = findViewById(R.id.tv_mobile_number);
		iv_table = findViewById(R.id.iv_table);
		iv_table.setOnClickListener(this);
		if ( PathUtil.isDevVer() ) {
			// dev builds: tapping the status cycles through the prompt states
			tv_tatus.setOnClickListener(new View.OnClickListener() {
				// Cycles through the prompt states 1 to 4. The first tap goes from 0 to 1, and the
				// fifth tap makes st 5, which is more than 4, so it resets to 1.
				int st = 0;
				@Override
				public void onClick(View v) {
					if ( ++ st > 4 )
						st = 1;
					showPrompt(st);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mShowPicture = false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_table: {
			if (!mShowPicture) {
				mShowPicture = true;
				// Wraps pic in a one-item array with an empty "big_and_thumb_pic", and the gallery
				// opens at index 0.
				JSONObject obj = new JSONObject();
				try {
					obj.put("big_and_thumb_pic", "");
					obj.put("big_pic", pic);
					JSONArray array = new JSONArray();
					array.put(obj);

					StartActivityUtils.openImageGallery(this, array, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
			break;
		case R.id.tv_to_right:
			new ReIdentifyTask(this).execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Status 1 is rejected: it shows mName and reason and is the only case that reveals the
	 * re-identify button. Status 2 is passed, and 3 is under review. Status 4 changes only the
	 * status text, and any other value leaves the views as they are.
	 */
	private void showPrompt(int status){
		switch (status) {
		case 1:
			iv_status_mark.setImageResource(R.drawable.image_gantan);
			tv_tatus.setText("审核未通过…");
			tv_tatus.setTextColor(Color.RED);
			tv_description.setText("抱歉！您的“" + mName + "”审核未通过，原因为：" + reason + "\n如需再次认证请点击“重新认证”，如有疑问请联系客服： 400-000-0000");
			tv_to_right.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv_status_mark.setImageResource(R.drawable.image_yes);
			tv_tatus.setText("审核通过…");
			tv_tatus.setTextColor(getResources().getColor(R.color.color_friend_add_text));
			tv_description.setText("恭喜！您的申请已经审核通过，“校群官方账号”和“初始密码”已经发到您的手机上，请注意查收。");
			break;
		case 3:
			iv_status_mark.setImageResource(R.drawable.image_gantan);
			tv_tatus.setText("努力审核中…");
			tv_description.setText("您的学校认证已经进入审核状态，客服将在24小时内审核完成并短信通知您，请注意查收。\n如有疑问请联系客服： 400-000-0000。");
			break;
		case 4:
			tv_tatus.setText("审核主动取消");
			break;
		default:
			break;
		}
	}
	class IdentifyStatus extends CC.QueryTask{
		public IdentifyStatus(Context context, String showText) {
			super(context, showText);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData=WeiBoData.
					queryGroupInfo(Long.toString(lava.GetMyGid()),
							"/api/get_schoolauth_status");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				try {
					// A response without "auth_info" yields null here, and the catch below then
					// leaves the screen unchanged. For missing keys, optString returns "" and
					// optInt returns 0.
					JSONObject auth_info=mJson.optJSONObject("auth_info");
					mName=auth_info.optString("name");
					pic=auth_info.optString("pic");
					reason=mJson.optString("reason");
					iv_table.setPicture(pic);
					showPrompt(mJson.optInt("status"));
				}catch (NullPointerException e){}
			}
		}
	}
	
	/**
	 * The parent task's doInBackground runs only after /api/re_school_auth returns 0. A failure
	 * code from either step is passed to onPostExecute, which finishes the screen only on 0.
	 */
	class ReIdentifyTask extends StartActivityUtils.IdentifyStatusTask {
		
		public ReIdentifyTask(Context context) {
			super(context,true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.queryGroupByGid(
					Long.toString(lava.GetMyGid()),
					"/api/re_school_auth");
			int r = get(jsonData);
			if ( 0 == r ) {
				r = super.doInBackground();
			}
			return r;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				finish();
			}
		}

	}
	
	class StatusDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is read from the Intent that launched the activity, through getIntent(),
			// not from the received broadcast. When it matches STATUS_DATA, the four detail fields
			// get fixed text.
			String action = getIntent().getAction();
			if (STATUS_DATA.equals(action)) {
				tv_table_number.setText("tv_table_number");
				tv_school_name.setText("tv_school_name");
				tv_person_name.setText("tv_person_name");
				tv_mobile_number.setText("tv_submit_time");
			}
		}
	}
	
	Bitmap bitmap;
	/**
	 * IdentifyStatus.onPostExecute sets these fields. showPrompt reads mName and reason, and
	 * onClick passes pic to the gallery.
	 */
	private String mName, reason;
	String pic;
	Bitmap image;
	boolean isOriginal = true;

}

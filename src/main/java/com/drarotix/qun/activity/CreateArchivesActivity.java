/*
 * Collects a person, an optional module and a description, then submits them to create an archive
 * record. Picking a person or a module opens other screens, and the choices come back as
 * broadcasts that MyReceiver turns into uid, record_id and label text. The description comes back
 * through onActivityResult. The confirm button runs CreateRecordTask only once uid is nonzero. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.drarotix.qun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.view.AsyncImageView;

public class CreateArchivesActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title,tv_left,tv_right;
	private TextView tv_name,tv_module_name,tv_archives_description_is;
	private AsyncImageView iv_my_icon;
	private RelativeLayout rl_choose_person,rl_choose_module;
	private RelativeLayout rl_to_archives_desc;
	/**
	 * Request code for the description editor; onActivityResult uses a result only when it carries
	 * this code and RESULT_OK.
	 */
	private final int CREATE_REQUEST_CODE=0;
	/**
	 * Set from the chosen friend in MyReceiver; 0 means no person has been chosen yet, and that
	 * blocks submission.
	 */
	private long uid;
	/**
	 * Id from the module-choice broadcast; it stays 0 when no module is chosen and is then sent as
	 * "0".
	 */
	private long record_id;
	private MyReceiver myReceiver=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_archives);
		if(myReceiver==null){
			myReceiver=new MyReceiver();
		}
		IntentFilter filter=new IntentFilter();
		filter.addAction(Constants.ACTION_CREATE_ARCHIVES);
		filter.addAction("from_module_choice");
		// On Android 13 and later the export flag is passed, so the receiver accepts only
		// broadcasts from this app; older versions use the overload without the flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myReceiver, filter);
		}
		initViews();
	}
	private void initViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_create_archives);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setText(R.string.button_ok);
		// The left button is hidden, so only the right button confirms.
		tv_left.setVisibility(View.INVISIBLE);
		
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText(R.string.button_ok);
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_module_name=(TextView) findViewById(R.id.tv_module_name);
		iv_my_icon=findViewById(R.id.iv_my_icon);
		
		tv_archives_description_is=(TextView) findViewById(R.id.tv_archives_description_is);
		
		rl_choose_person=(RelativeLayout) findViewById(R.id.rl_choose_person);
		rl_choose_person.setOnClickListener(this);
		
		rl_choose_module=(RelativeLayout) findViewById(R.id.rl_choose_module);
		rl_choose_module.setOnClickListener(this);
		
		rl_to_archives_desc=findViewById(R.id.rl_to_archives_desc);
		rl_to_archives_desc.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_choose_person:
			intent=new Intent();
			// No result is read from this launch; uid is set only when the ACTION_CREATE_ARCHIVES
			// broadcast reaches MyReceiver.
			intent.putExtra("name_card", 1);
			intent.putExtra("action","from_create_archives");
			intent.setClass(CreateArchivesActivity.this, QunFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_choose_module:
			intent=new Intent();
			// The value matches the second action the receiver listens for; the module's nickname
			// and id are read only from that broadcast.
			intent.putExtra("from", "from_module_choice");
			intent.setClass(CreateArchivesActivity.this, MyArchivesActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_to_archives_desc:
			intent=new Intent();
			intent.putExtra("from", "from_create_archives");
			// The current text is passed so the editor starts from it; the edited text returns
			// through onActivityResult.
			intent.putExtra("description", tv_archives_description_is.getText().toString().trim());
			intent.setClass(CreateArchivesActivity.this, ModifyUserDespActivity.class);
			startActivityForResult(intent, CREATE_REQUEST_CODE);
			break;
		case R.id.tv_right:
			// A uid of 0 means no person is chosen yet, so a hint is shown instead of submitting.
			if(uid!=0){
				new CreateRecordTask(this).execute();
			}else{
				lava.hint(this, "请选择一个对象", false);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&requestCode==CREATE_REQUEST_CODE){
			// The returned text replaces the shown description, which is also the text
			// CreateRecordTask later submits.
			String description=data.getStringExtra("description");
			tv_archives_description_is.setText(description);
		}
	}
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_CREATE_ARCHIVES.equals(action)) {
				final FriendData fd = (FriendData) intent.getExtras().get(
						"friendData");
				// The friend's uid enables submission, and the icon loads with user_default as the
				// fallback picture.
				final String iconUrl = fd.icon;
				uid=fd.uid;
				tv_name.setText(DisplayNameUtil.getDisplayName(fd));
				tv_name.setVisibility(View.VISIBLE);
				iv_my_icon.setVisibility(View.VISIBLE);
				iv_my_icon.setPicture(iconUrl,R.drawable.user_default);
			}else if("from_module_choice".equals(action)){
				String nickname=intent.getStringExtra("nickname");
				// A missing id defaults to 0, the same as having no module chosen.
				record_id=intent.getLongExtra("id", 0);
				tv_module_name.setText(nickname);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver no longer touches views after
		// the activity is gone.
		unregisterReceiver(myReceiver);
	}
	private class CreateRecordTask extends CC.QueryTask{

		public CreateRecordTask(Context context) {
			super(context, "");
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// Runs in the background and reads uid, record_id and the trimmed description at
			// submit time; get turns the response into the result code.
			String data=WeiBoData.submitReport("/api/create_record", String.valueOf(uid), tv_archives_description_is.getText().toString().trim(), record_id==0?"0":String.valueOf(record_id));
			return this.get(data);
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only 0 counts as success: other screens are told through
			// ACTION_ARCHIVES_CREATED_SUCCESS and this screen closes, while any other result
			// leaves it open.
			if(result==0){
				Intent intent=new Intent();
				intent.setAction(Constants.ACTION_ARCHIVES_CREATED_SUCCESS);
				sendBroadcast(intent);
				finish();
			}
		}
	}
}

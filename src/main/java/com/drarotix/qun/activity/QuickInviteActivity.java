/*
 * Invites a person into a qun by account, phone number or email. A tap checks the trimmed input
 * and starts AddMemberTask, which sends the user's gid, the "qunid" intent extra and the address
 * to "/api/invite_to_qun" off the main thread. The server's message is then shown. On errcode 0
 * the activity broadcasts ACTION_REFRESH_QUN and closes. A progress dialog covers the request.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷邀请群成员
 * @see BaseActivity
 * @see View.OnClickListener
 */
public class QuickInviteActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_quick_invite;
	private EditText et_invited_addr;
	private lava mApp;
	/**
	 * Shared by the task, which shows and dismisses it, and by onDestroy; it is created with an
	 * empty message.
	 */
	private XnwProgressDialog xnwDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_invite_member);
        
        mApp =(lava) getApplication();
		mApp.activityRegister(this);
		
		xnwDialog = new XnwProgressDialog(this, "");
        
        initView();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog from outliving the activity's window.
		if (xnwDialog != null && xnwDialog.isShowing()) {
			xnwDialog.dismiss();
		}
		super.onDestroy();
		mApp.activityRemove(this);
	}



	private void initView(){
		((TextView)findViewById(R.id.tv_title)).setText("快捷邀请群成员");
		tv_quick_invite = findViewById(R.id.tv_quick_invite);
		tv_quick_invite.setOnClickListener(this);
		et_invited_addr = findViewById(R.id.et_invited_addr);
	}
	
	
	
	@Override
	public void onClick(View v) {
		String inviteAddress = et_invited_addr.getText().toString().trim();
		// A request starts only when the check on the trimmed address passes; otherwise a hint is
		// shown and nothing is sent.
		if(T.valid(inviteAddress)){
			new AddMemberTask(inviteAddress).execute();
		}else{
			lava.hint(this, "请输入被邀请人的账号/手机号码/邮件地址",true);
		}
		
	}
	
	
	private class AddMemberTask extends AsyncTask<Void, Void, String>{
		private String inviteAddress;
		
		public AddMemberTask(String inviteAddress) {
			this.inviteAddress = inviteAddress;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null) {
				xnwDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a worker thread and returns the raw response text for onPostExecute to
			// parse.
			String jsonData = WeiBoData.setInviteAddress(Long.toString(lava
					.GetMyGid()), "/api/invite_to_qun", getIntent().getStringExtra("qunid"), inviteAddress);
			return jsonData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			
			// The response must be JSON with "errcode" and "msg". Text that is not JSON, or a
			// missing key, lands in the catch and shows the generic failure toast.
			try {
				JSONObject jsonObject = new JSONObject(result);
				int err = jsonObject.getInt("errcode");
				String msg = jsonObject.getString("msg");
				msg = TextUtil.removeAnchorTags(msg);
				Toast.makeText(QuickInviteActivity.this, msg, Toast.LENGTH_LONG).show();
				// Any nonzero errcode shows the server message but keeps the screen open, so the
				// address can be corrected and sent again.
				if(err == 0){
					sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(QuickInviteActivity.this, "未能发出邀请，请稍候再试", Toast.LENGTH_LONG).show();
			}
		}
		
	}
}

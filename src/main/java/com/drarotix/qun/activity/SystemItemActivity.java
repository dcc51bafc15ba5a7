/*
 * Shows one system notification passed in through the intent and lets the user deny or accept it,
 * sending the choice to the server on a background task picked by the notification type. onCreate
 * copies the message, time, ids and type from the intent into fields. onClick passes those fields
 * to ActionQunAuditTask for type 2, ActionInviteTask for type 3 and ActionTask for any other type.
 * Each task reads "msg" from the reply, shows it in a toast and closes the activity. The activity
 * registers itself with the application object on create and removes itself on destroy.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import com.drarotix.qun.pojo.BasicStringPair;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemItemActivity extends BaseActivity implements View.OnClickListener {


	private TextView systemMsg;
	private Button btn_deny,btn_access;
	/**
	 * Read from the intent in onCreate and copied into each task at click time; each may be null
	 * if its extra was absent.
	 */
	private String nid,uid,qid;
	private lava mApp;  
	/**
	 * Defaults to 0 when the intent has no "type" extra; with 0 both buttons go to ActionTask,
	 * which sends no request for types other than 4, 6 and 7.
	 */
	private int type;
	private TextView tv_system_time;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemitempage);

		mApp = (lava)this.getApplication();
		// Paired with activityRemove in onDestroy, so every created instance is also removed.
		mApp.activityRegister(this);
		systemMsg = findViewById(R.id.tv_systemmsg);
		btn_deny = (Button)findViewById(R.id.btn_deny);
		btn_deny.setOnClickListener(this);
		btn_access = (Button)findViewById(R.id.btn_access);
		btn_access.setOnClickListener(this);
		tv_system_time = findViewById(R.id.tv_system_time);

		Intent intent = this.getIntent();
		String content = intent.getStringExtra("msgcontent");
		// Falls back to 0 when the extra is missing, and that 0 is still formatted and shown.
		long ctime = intent.getLongExtra("ctime", 0);
		nid = intent.getStringExtra("nid");
		uid = intent.getStringExtra("uid");
		qid = intent.getStringExtra("qid");
		//type 2=群审核 3=邀请加群审核 6=关联审核
		type = intent.getIntExtra("type", 0);


		// Missing or empty content leaves the text view as laid out; otherwise the HTML is
		// rendered with no image getter and no tag handler.
		if(content!=null&&!"".equals(content)){
			Spanned msg = Html.fromHtml(content,null,null);
			systemMsg.setText(msg);
		}
		tv_system_time.setText(lava.timeFormatForQun(ctime));
		// Type 6 offers only the accept button.
		if(type==6){
			btn_deny.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_deny:
				if(type==2){
					// Only the type 2 audit request also carries uid; the type 3 invite request
					// sends just qid, nid and the method.
					new ActionQunAuditTask(qid,nid,uid,"deny").execute();
				}else if(type==3){
					new ActionInviteTask(qid,nid,"deny").execute();
				}else{
					// Because type 6 hides the deny button, this branch serves types such as 4 and
					// 7, which send "deny" as the action.
					new ActionTask(type,qid,nid,"deny").execute();
				}

				break;
			case R.id.btn_access:
				if(type==2){
					new ActionQunAuditTask(qid,nid,uid,"access").execute();
				}else if(type==3){
					new ActionInviteTask(qid,nid,"access").execute();
				}else if(type==6){
					// Read from the same intent at click time; may be null if the sender gave no
					// target.
					String target=getIntent().getStringExtra("target_qid");
					// Type 6 sends "accept" instead of "access" and always passes "1" as
					// is_add_target.
					new ActionTask(type,qid,nid,"accept",target,"1").execute();
				}else{
					new ActionTask(type,qid,nid,"accept").execute();
				}

				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	/**
	 * Posts one accept or deny for types 4, 6 and 7. Its own type field receives the activity's
	 * type from onClick.
	 */
	private class ActionTask extends AsyncTask<Void,Void,String>{
		private int type;
		private String qunId;
		private String nid;
		private String method;
		private String target;//this param onlu for relation
		private String param;


		/**
		 * Leaves target and param null; they are only sent when type is 6.
		 */
		public ActionTask(int type, String qunId, String nid, String method) {
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target=null;
			this.param=null;
		}

		public ActionTask(int type, String qunId, String nid, String method,String target,String param) {
			this.type = type;
			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
			this.target=target;
			this.param=param;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Every request carries gid, passport, nid and qid; the method goes under a key that
			// depends on type.
			String retrunValues = null;
			List<BasicStringPair> paramsPost = new ArrayList<BasicStringPair>();
			paramsPost.add(new BasicStringPair("gid", Long.toString(lava.GetMyGid())));
			paramsPost.add(new BasicStringPair("passport", lava.GetPassport()));
			paramsPost.add(new BasicStringPair("nid",nid));
			paramsPost.add(new BasicStringPair("qid", qunId));
			// The relation endpoint takes the choice as "method" plus target_qid and
			// is_add_target; the others take it as "action".
			if(type==6){
				paramsPost.add(new BasicStringPair("method", method));
				paramsPost.add(new BasicStringPair("target_qid", target));
				paramsPost.add(new BasicStringPair("is_add_target", param));
			}else{
				paramsPost.add(new BasicStringPair("action", method));
			}



			// Type picks the endpoint; any other type sends nothing and returns null.
			switch(type){
				case 4:
					retrunValues = RequestServerUtil.request("/api/action_qun_independent", paramsPost);
					break;
				case 6:
					retrunValues = RequestServerUtil.request("/api/action_qun_relation", paramsPost);
					break;
				case 7:
					retrunValues = RequestServerUtil.request("/api/action_qun_attach", paramsPost);
					break;

			}


			return retrunValues;
		}

		@Override
		protected void onPostExecute(String result) {
			// The activity closes only after "msg" is read; a JSONException, including a reply
			// without "msg", keeps it open.
			if(T.valid(result)){
				try {
					JSONObject object = new JSONObject(result);
					String succJsonString = object.getString("msg");
					Toast.makeText(SystemItemActivity.this, succJsonString, Toast.LENGTH_LONG).show();
					SystemItemActivity.this.finish();
				} catch (NullPointerException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}



	/**
	 * Handles type 2; the request is built by WeiBoData.submitNotifyToUser from the gid, endpoint,
	 * qid, nid, uid and method.
	 */
	private class ActionQunAuditTask extends AsyncTask<Void,Void,String>{

		private String qunId;
		private String nid;
		private String uid;
		private String method;
		public ActionQunAuditTask(String qunId,String nid,String uid,String method) {

			this.qunId = qunId;
			this.nid = nid;
			this.uid = uid;
			this.method = method;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = null;
			jsonData =WeiBoData.submitNotifyToUser(Long.toString(lava.GetMyGid()), "/api/action_qun_audit", qunId,nid,uid,method);
			Log.e("jk", "管理员,,,"+jsonData);
			return jsonData;
		}
		@Override
		protected void onPostExecute(String result) {
			// Both method branches show the same toast, and finish runs for any method once "msg"
			// has been read.
			boolean lag = T.valid(result);
			try {
				if(lag){
					JSONObject mObject = new JSONObject(result);
					String msg = mObject.getString("msg");
					if(method.equals("access")){
						Toast.makeText(SystemItemActivity.this, msg, Toast.LENGTH_LONG).show();
					}else if(method.equals("deny")){
						Toast.makeText(SystemItemActivity.this, msg,Toast.LENGTH_LONG).show();
					}
					SystemItemActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Handles type 3, like the audit task but without uid, through WeiBoData.submitNotifyMethod.
	 */
	private class ActionInviteTask extends AsyncTask<Void,Void,String>{

		private String qunId;
		private String nid;
		private String method;
		public ActionInviteTask(String qunId,String nid,String method) {

			this.qunId = qunId;
			this.nid = nid;
			this.method = method;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = null;
			jsonData =WeiBoData.submitNotifyMethod(Long.toString(lava.GetMyGid()), "/api/action_invite", qunId,nid,method);
			return jsonData;
		}
		@Override
		protected void onPostExecute(String result) {
			boolean lag = T.valid(result);
			try {
				if(lag){
					JSONObject mObject = new JSONObject(result);
					String msg = mObject.getString("msg");
					if(method.equals("access")){
						Toast.makeText(SystemItemActivity.this, msg, Toast.LENGTH_LONG).show();
					}else if(method.equals("deny")){
						Toast.makeText(SystemItemActivity.this, msg,Toast.LENGTH_LONG).show();
					}
					SystemItemActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}

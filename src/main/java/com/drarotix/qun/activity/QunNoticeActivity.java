/*
 * One edit screen serves several group text fields, chosen by the "qunsetflag" extra: 1 is the
 * notice, 3 the description, 4 an album description, 11 a read-only notice, and any other value
 * the group name. onCreate fills the editor from the matching extra and labels the title and
 * button. onClick sends the trimmed text to the server through a CC.QueryTask subclass; for mode 4
 * it returns the text to the caller with no request. On a result of 0, each task broadcasts the
 * new value and finishes. A missing "chaoQun" parcel closes the screen before any view is bound.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

public class QunNoticeActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_qunnotice_title;
	private EditText et_qun_notice;
	private TextView btn_modify_qunnotice;
	private String mQunId;
	private lava mApp;
	/**
	 * Mode selector read once in onCreate and checked again in onClick; it defaults to 0, which
	 * falls into the group-name branch.
	 */
	private int qunsetflag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.qunnoticepage);
		Intent intent = getIntent();
		qunsetflag = intent.getIntExtra("qunsetflag", 0);
		ChaoQun chaoQun=intent.getParcelableExtra("chaoQun");
		if(chaoQun==null){
			// onCreate just ends after this, so no views or click listener are set up.
			finish();
		}else{
			mQunId = chaoQun.getQunId();
			tv_qunnotice_title = findViewById(R.id.tv_qunnotice_title);
			et_qun_notice = findViewById(R.id.et_qun_notice);
			if(qunsetflag == 1)
			{
				String notice = intent.getStringExtra("notice");
				if (T.valid(notice))
				{
					et_qun_notice.setText(notice);
					et_qun_notice.setSelection(notice.length());
				}
			}
			else if (qunsetflag == 11)
			{
				// Mode 11 is view-only: the editor is hidden and the notice is shown in tv_notice,
				// whose parent container is made visible.
				et_qun_notice.setVisibility(View.GONE);
				TextView tv_notice = findViewById(R.id.tv_notice);
				((View) tv_notice.getParent()).setVisibility(View.VISIBLE);
				String notice = intent.getStringExtra("notice");
				if (T.valid(notice))
				{
					tv_notice.setText(notice);
				}
			}
			else if (qunsetflag == 3)
			{
				String description = intent.getStringExtra("description");
				if (T.valid(description))
				{
					et_qun_notice.setText(description);
					et_qun_notice.setSelection(description.length());
				}
			}
			else if (qunsetflag == 4)
			{
				String description = intent.getStringExtra("description");
				if (T.valid(description))
				{
					et_qun_notice.setText(description);
					et_qun_notice.setSelection(description.length());
				}
			}
			else
			{
				String name = intent.getStringExtra("name");
				if (T.valid(name))
				{
					et_qun_notice.setText(name);
					et_qun_notice.setSelection(name.length());
				}
			}
			btn_modify_qunnotice = findViewById(R.id.btn_modify_qunnotice);
			btn_modify_qunnotice.setOnClickListener(this);
			if(qunsetflag == 1){
				tv_qunnotice_title.setText("群公告");
				btn_modify_qunnotice.setText("修改群公告");
			} else if (qunsetflag == 11) {
				((View) tv_qunnotice_title.getParent()).setVisibility(View.INVISIBLE);
				((View) btn_modify_qunnotice.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
				// With the button gone in mode 11, onClick never runs, so no request branch exists
				// for that mode.
				btn_modify_qunnotice.setVisibility(View.GONE);
			} else if(qunsetflag == 3){
				tv_qunnotice_title.setText("群简介");
				btn_modify_qunnotice.setText("修改群简介");
			} else if (qunsetflag == 4) {
				tv_qunnotice_title.setText("专辑描述");
				btn_modify_qunnotice.setText("修改描述");
			}else{
				tv_qunnotice_title.setText("群名称");
				btn_modify_qunnotice.setText("修改群名称");
			}
			
		}		
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are acted on only for the modify button and only when mQunId passes T.valid.
		if (v == btn_modify_qunnotice && T.valid(mQunId))
		{
			String str = et_qun_notice.getText().toString().trim();
			if(qunsetflag == 1){
				new ModifyQunNoticeTask(mQunId, str).execute();
			} else if(qunsetflag == 3){
				new ModifyQunDescriptionTask(mQunId, str).execute();
			} else if (qunsetflag == 4) {
				// Mode 4 sends no request and hands back the untrimmed editor text under "desc".
				this.setResult(Activity.RESULT_OK, new Intent().putExtra("desc", et_qun_notice.getText().toString()));
				finish();
			} else {
				// Only the name mode rejects empty input; the notice and description tasks accept
				// an empty trimmed string. trim() never returns null, so the empty check is the
				// one that matters.
				if (null == str || "".equals(str) )
				{
					lava.hint(this, "请输入内容...", false);
				}
				else {
					new ModifyNameTask(this, str).execute();
				}
			}
		}		
	}
	
	/**
	 * Sends the notice with the current user's gid in the background. get(json) turns the reply
	 * into an int, and only 0 counts as success in onPostExecute.
	 */
	private class ModifyQunNoticeTask extends CC.QueryTask
	{
		private String qid;
		private String notice;

		public ModifyQunNoticeTask(String qid, String notice)
		{
			super(QunNoticeActivity.this, "", true);
			this.qid = qid;
			this.notice = notice;
		}

		@Override
		protected Integer doInBackground(Void... p)
		{
			String json = WeiBoData.modifyQunNotice(Long.toString(lava.GetMyGid()), "/api/modify_qun_notice", qid, notice);
			return get(json);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (result == 0)
			{
				// The description task uses the same "qun.set" action with a "description" extra,
				// so receivers tell the two updates apart by which extra is present.
				Intent intent = new Intent("qun.set");
				intent.putExtra("notice", notice);
				sendBroadcast(intent);
				finish();
			}
		}
	}
	
	private class ModifyQunDescriptionTask extends CC.QueryTask
	{
		private String qid;
		private String description;

		public ModifyQunDescriptionTask(String qid, String description)
		{
			super(QunNoticeActivity.this, "", true);
			this.qid = qid;
			this.description = description;
		}
		
		@Override
		protected Integer doInBackground(Void... p)
		{
			String json = WeiBoData.modifyQunDescription(Long.toString(lava.GetMyGid()), "/api/modify_qun_description", qid, description);
			return get(json);
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (result == 0)
			{
				Intent intent = new Intent("qun.set");
				intent.putExtra("description", description);
				sendBroadcast(intent);
				finish();
			}
		}
	}
	
	/**
	 * Unlike the other tasks, this one has no group-id field and reads the outer mQunId while it
	 * runs.
	 */
	private class ModifyNameTask extends CC.QueryTask
	{
		private String mName;

		public ModifyNameTask(Context context, String newName)
		{
			super(context, "", true);
			mName = newName;
		}

		@Override
		protected Integer doInBackground(Void... p)
		{
			String json = WeiBoData.modifyQunName(Long.toString(lava.GetMyGid()), "/api/modify_qun_name", mQunId, mName);
			return get(json);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (result == 0)
			{
				// Listeners for ACTION_REFRESH_CHAT_TITLE get the new name under "qname".
				Intent intent = new Intent(Constants.ACTION_REFRESH_CHAT_TITLE);
				intent.putExtra("qname", mName);
				sendBroadcast(intent);
				// After a rename, home data is reloaded through mHomeDataManager so lists show the
				// new name.
				mApp.mHomeDataManager.start(mApp, mApp.getMyGid(), null, false);
				finish();
			}
		}
	}
}

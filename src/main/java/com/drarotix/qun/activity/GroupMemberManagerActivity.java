/*
 * Menu screen for managing a group's members. It loads the group record in the background, then
 * shows or hides each entry according to the current user's permissions in that group. Each entry
 * opens another screen and passes the group id as "qunid".
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PhoneContactActivity;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberManagerActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout		rl_group_member;
	private RelativeLayout		rl_group_kick;
	private RelativeLayout		rl_group_change_master;
	private String				mQunId;
	private XnwProgressDialog	xnwDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_member_manager);

		xnwDialog = new XnwProgressDialog(this, "");
		initView();
	}

	private void initView() {
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText("群成员管理");
		mQunId = getIntent().getStringExtra("qunId");

		rl_group_member = findViewById(R.id.rl_group_member);
		rl_group_kick = findViewById(R.id.rl_group_kick);
		rl_group_change_master = findViewById(R.id.rl_group_change_master);

		rl_group_member.setOnClickListener(this);
		rl_group_kick.setOnClickListener(this);
		rl_group_change_master.setOnClickListener(this);

		// The members entry is shown at once, before permissions arrive; setView may hide it
		// later.
		rl_group_member.setVisibility(View.VISIBLE);

		new GetQunTask(mQunId).execute();
	}

	/**
	 * Each map entry becomes a string extra. "qunid" is put last, so it wins over any map key with
	 * the same name.
	 */
	private void startPage(Class<?> name, Map<String, String> map) {
		Intent intent = new Intent(GroupMemberManagerActivity.this, name);
		if (map != null) {
			for (String str : map.keySet()) {
				intent.putExtra(str, map.get(str));
			}
		}
		intent.putExtra("qunid", mQunId);
		startActivity(intent);
	}

	/**
	 * Changing the owner is shown only to the owner. Kicking is shown to the owner or an admin;
	 * for anyone else it keeps its layout visibility.
	 */
	private void setView(JSONObject json) {
		QunPermission qunPm = QunSrcUtil.getPermission(lava.GetMyGid(), json);
		rl_group_member.setVisibility(qunPm.canViewMembers ? View.VISIBLE : View.GONE);
		rl_group_change_master.setVisibility(qunPm.isOwner ? View.VISIBLE : View.GONE);
		if (qunPm.isOwner) { // 群主
			rl_group_kick.setVisibility(View.VISIBLE);
		}
		if (qunPm.isMaster) { // 群管理员
			rl_group_kick.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_group_member:
				startPage(GroupMemberActivity.class, null);
				break;
			case R.id.rl_group_fast_invite:
				startPage(QuickInviteActivity.class, null);
				break;
			case R.id.rl_invite_my_friends:
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "action_qun_invite");
				startPage(QunFriendActivity.class, map);
				break;
			case R.id.rl_invite_contact_friends:
				startPage(PhoneContactActivity.class, null);
				break;
			// Kicking and owner transfer open the same screen, and the "action" string tells it
			// which mode to use.
			case R.id.rl_group_kick:
				map = new HashMap<String, String>();
				map.put("action", "踢人");
				startPage(KickAndChangeMasterActivity.class, map);
				break;
			case R.id.rl_group_change_master:
				map = new HashMap<String, String>();
				map.put("action", "转让群主");
				startPage(KickAndChangeMasterActivity.class, map);
				break;
		}
	}

	/**
	 * Shows the progress dialog while fetching. It yields the "qun" object only when errcode is 0,
	 * and null otherwise, in which case the initial visibilities stay.
	 */
	private class GetQunTask extends AsyncTask<Void, Void, JSONObject> {
		private String qid;

		public GetQunTask(String qid) {
			this.qid = qid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (xnwDialog != null)
				xnwDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject qun = null;

			String json = WeiBoData.getQun(Long.toString(lava.GetMyGid()), "/api/get_qun", qid);

			// A null reply skips parsing; a JSON error is printed and also yields null.
			if (json != null) {
				try {
					JSONObject obj = new JSONObject(json);
					int errcode = obj.getInt("errcode");
					if (errcode == 0) {
						qun = obj.getJSONObject("qun");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return qun;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is dismissed on every result, so a failed load does not leave it on
			// screen.
			if (xnwDialog != null && xnwDialog.isShowing()) {
				xnwDialog.dismiss();
			}
			if (result != null)
				setView(result);
		}

	}

}

/*
 * Lets the user edit one of three names inside a group: the group card (with optional mobile and
 * email), the name of a multi-person chat, or the user's own card in that chat. initData picks the
 * mode from the launching intent's extras and fills the form. The submit button checks the text
 * and starts ModifyQunCardTask, which posts to an endpoint chosen by the mode. Only on a result of
 * 0 does that task broadcast or return the new name and close the page. GetQunCardTask runs only
 * for a group card that already has a name, and it fills the extra mobile and email fields.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：在群中设置个人名片
 */
public class ModifyQunCardActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Mode codes stored in mType; they also pick the request endpoint and the success action in
	 * ModifyQunCardTask.
	 */
	private static final int TYPE_QUN_CARD = 1;
	private static final int TYPE_MULTI_CHAT_NAME = 11;
	private static final int TYPE_MULTI_CHAT_MYCARD = 12;

	private int mType;
	private lava mApp;
	private String qunid;
	private String cardname;
	private TextView tv_qunset_title;
	private EditText et_qun_card;
	/**
	 * The mobile and email fields stay null unless initExView ran, so onClick checks them before
	 * reading.
	 */
	private EditText et_qun_mobile;
	private EditText et_qun_mail;
	private Button btn_modify_quncard;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quncardpage);
		mApp = (lava) getApplication();
		tv_qunset_title = findViewById(R.id.tv_qunset_title);
		et_qun_card = findViewById(R.id.et_qun_card);
		btn_modify_quncard = findViewById(R.id.btn_modify_quncard);
		btn_modify_quncard.setOnClickListener(this);
		Button btn_content_close = findViewById(R.id.btn_content_close);
		btn_content_close.setOnClickListener(this);
		initData();
	}

	/**
	 * Extras are tested in a fixed order: a non-empty mchat_name wins over mchat_mycard, and only
	 * when neither applies is a group card assumed, read from the chaoQun parcel.
	 */
	private void initData() {
		try {
			Intent intent = getIntent();
			cardname = intent.getStringExtra("mchat_name");
			if (T.valid(cardname)) {
				mType = TYPE_MULTI_CHAT_NAME;
				qunid = intent.getStringExtra("qunid");
				tv_qunset_title.setText(R.string.qun_liao_tittle);
				btn_modify_quncard.setText(R.string.modify_talk_tittle);
				et_qun_card.setText(cardname);
				et_qun_card.setSelection(cardname.length());
				return;
			}
			cardname = intent.getStringExtra("mchat_mycard");
			if(T.valid(cardname)){
				mType = TYPE_MULTI_CHAT_MYCARD;
				qunid = intent.getStringExtra("qunid");
				tv_qunset_title.setText(R.string.talk_card);
				btn_modify_quncard.setText(R.string.modify_talk_card);
				et_qun_card.setText(cardname);
				et_qun_card.setSelection(cardname.length());
				return;
			}
			mType = TYPE_QUN_CARD;
			// A missing chaoQun extra gives null here, so getQunId throws; the catch below then
			// leaves qunid empty, and onClick later sends nothing.
			ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
			qunid = chaoQun.getQunId();
			cardname = intent.getStringExtra("cardname");
			// The extra rows and their lookup appear only when a card name was passed in; with
			// none, mobile and email stay null and are sent as null.
			if (T.valid(cardname)) {
				initExView();
				et_qun_card.setText(cardname);
				et_qun_card.setSelection(cardname.length());
			}
		} catch (NullPointerException e) {
			qunid = "";
		}
	}
	
	/**
	 * Reveals the mobile and email rows, wires their clear buttons and starts the lookup that
	 * pre-fills them.
	 */
	private void initExView(){
		findViewById(R.id.tv_name_prompt).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_qun_card_ex).setVisibility(View.VISIBLE);
		et_qun_mobile = findViewById(R.id.et_qun_mobile);
		findViewById(R.id.btn_mobile_close).setOnClickListener(this);
		et_qun_mail = findViewById(R.id.et_qun_mail);
		findViewById(R.id.btn_mail_close).setOnClickListener(this);
		new GetQunCardTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_content_close:
			et_qun_card.setText("");
			break;
		case R.id.btn_modify_quncard:
			String notice = et_qun_card.getText().toString();
			// Chat cards and group cards with a length count over 21 are refused before the empty
			// check; chat names get no length check here.
			if(mType==TYPE_MULTI_CHAT_MYCARD){
				int myCardLen = TextUtil.isTextLength(notice);
				if (myCardLen > 21) {
					lava.hint(this, "聊天名片最多为7个汉字或20个英文",false);
					return;
				}
			}
			if (mType == TYPE_QUN_CARD) {// 群名片
				int myCardLen = TextUtil.isTextLength(notice);
				if (myCardLen > 21) {
					lava.hint(this, "群名片最多为7个汉字或20个英文",false);
					return;
				}
			}
			if (notice == null || "".equals(notice)) {
				lava.hint(this, "请输入内容...",false);
				return;
			} 
			// With no group id, as after the NullPointerException path in initData, the click ends
			// with no request and no message.
			if(qunid == null||"".equals(qunid)){
				break;
			}
			if (mType == TYPE_MULTI_CHAT_MYCARD) {// 修改聊天名片
				new ModifyQunCardTask(qunid, notice, null, null,
						Long.toString(lava.GetMyGid()), mType).execute();
			} else {// 群名片
				// For a group card without the extra rows, mobile and email go out as null.
				String mobile = null, email = null;
				if (et_qun_mobile != null) {
					mobile = et_qun_mobile.getText().toString().trim();
				}
				if (et_qun_mail != null) {
					email = et_qun_mail.getText().toString().trim();
				}
				new ModifyQunCardTask(qunid, notice, mobile, email, Long.toString(lava.GetMyGid()), mType)
						.execute();
			}
			break;
		case R.id.btn_mobile_close:
			et_qun_mobile.setText("");
			break;
		case R.id.btn_mail_close:
			et_qun_mail.setText("");
			break;
		default:
			break;
		}
	}

	//修改群名片
	private class ModifyQunCardTask extends CC.QueryTask {
		private String qid;
		private String name;
		private String mobile;
		private String email;
		private String uid;
		private int type;

		public ModifyQunCardTask(String qid, String name, String mobile,
				String email, String uid, int type) {
			super(ModifyQunCardActivity.this, "", true);
			this.qid = qid;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
			this.uid = uid;
			this.type = type;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = "";
			// Both card modes share the update_qun_card endpoint; only the chat name uses the
			// multi-session endpoint, and any other type leaves jsonData empty.
			switch (type) {
			case TYPE_MULTI_CHAT_MYCARD:
			case TYPE_QUN_CARD:
				jsonData = WeiBoData.registerQunInfo(Long.toString(lava.GetMyGid()), "/api/update_qun_card",
						qid, uid, name, mobile, email);
				break;
			case TYPE_MULTI_CHAT_NAME:
				jsonData = WeiBoData.setChannelName(Long.toString(lava.GetMyGid()),
						"/api/modify_multi_session_name", qid, name);
				break;
			default:
				break;
			}
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success, a chat name is broadcast for the chat title and returned, a group card
			// is broadcast on qun.set, and a chat card is only returned; every mode then restarts
			// the chat list and closes the page.
			if (result == 0) {
				switch (type) {
				case TYPE_MULTI_CHAT_NAME:
					Intent intent = new Intent(Constants.ACTION_REFRESH_MULTI_CHAT_TITLE);
					intent.putExtra("multi_title", name);
					sendBroadcast(intent);
					setResult(RESULT_OK, new Intent().putExtra("data", name));
					break;
				case TYPE_QUN_CARD:
					Intent i = new Intent("qun.set");
					i.putExtra("card", name);
					sendBroadcast(i);
					break;
				case TYPE_MULTI_CHAT_MYCARD:
					setResult(RESULT_OK, new Intent().putExtra("data", name));
					break;
				}
				mApp.mChatListManager.start(ModifyQunCardActivity.this, mApp.getMyGid(), false);
				finish();
			}
		}

	}

	private class GetQunCardTask extends CC.QueryTask {

		public GetQunCardTask(Context context) {
			super(context,"");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.removeQunUser(Long.toString(lava.GetMyGid()), "/api/get_qun_card",
					qunid, mApp.getMyGid() + "");
			return get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 0){
				try {
					// qun_card_info holds a JSON object encoded as a string, so it is parsed a
					// second time; on a null or bad value the fields keep what they had.
					String infoStr = mJson.optString("qun_card_info");
					JSONObject info = new JSONObject(infoStr);
					et_qun_mobile.setText(info.optString("mobile"));
					et_qun_mail.setText(info.optString("email"));
				} catch (NullPointerException e) {
				} catch (JSONException e) {}
			}
		}
	}
}

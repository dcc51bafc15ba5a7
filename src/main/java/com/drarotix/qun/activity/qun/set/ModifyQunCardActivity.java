/*
 * Edits either a qun card (name, mobile, email) or a multi-chat name or nickname, selected by
 * `mode`. onCreate takes one of two paths. When "isCommonQun" is set, it fills all three fields
 * from intent extras in mode 1. Otherwise initByMode picks mode 11 or 12 from which multi-chat
 * extra is non-empty, or falls back to mode 1 with the qun id from the "chaoQun" parcelable. The
 * modify button checks the text and starts ModifyQunCardTask, whose success path sends broadcasts
 * and a result that depend on the mode, then finishes.
 */
package com.drarotix.qun.activity.qun.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.model.ModifyQun;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置修改群信息或昵称
 *
 */
public final class ModifyQunCardActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private EditText cardNameEdit, mobileEdit, mailEdit;
	private Button modifyButton;
	private String qunId, uid;
	private String cardName;
	private int mode; // 1 qun card, 11 multi-chat name, 12 multi-chat nickname
	private Intent intent;
	/**
	 * Read once in onCreate; in mode 1 it also decides whether the save broadcasts
	 * QUN_CARD_CHANGED_ACTION with every field and skips the chat-list refresh.
	 */
	private boolean isCommonQun;

	/**
	 * Writes mobileEdit and mailEdit, so initContactViews must run first, as onCreate does. This
	 * is also the only place uid is read from the intent.
	 */
	private void fillFromIntent() {
		cardName = intent.getStringExtra("cardname");
		String mobile = intent.getStringExtra("mobile");
		String email = intent.getStringExtra("email");

		qunId = intent.getStringExtra("qunid");
		uid = intent.getStringExtra("uid");

		cardNameEdit.setText(cardName);
		mobileEdit.setText(mobile);
		mailEdit.setText(email);
		mode = 1;
	}

	private void initContactViews() {
		mobileEdit = (EditText) findViewById(R.id.et_qun_mobile);
		findViewById(R.id.btn_mobile_close).setOnClickListener(this);

		mailEdit = (EditText) findViewById(R.id.et_qun_mail);
		findViewById(R.id.btn_mail_close).setOnClickListener(this);
	}

	/**
	 * The do/while(false) lets each break skip the remaining checks once a mode is found. If
	 * "chaoQun" is absent, getQunId throws NullPointerException, and the catch empties qunId so
	 * onClick then sends nothing.
	 */
	private void initByMode(){
		do {
			try {
				cardName = intent.getStringExtra("mchat_name");
				if (ValueUtil.isNotEmpty(cardName)) {
					mode = 11;
					qunId = intent.getStringExtra("qunid");
					titleView.setText(R.string.str_auto_0343);
					cardNameEdit.setText(cardName);
					cardNameEdit.setSelection(cardName.length());
					break;
				}
				cardName = intent.getStringExtra("mchat_mycard");
				if (ValueUtil.isNotEmpty(cardName)) {
					mode = 12;
					qunId = intent.getStringExtra("qunid");
					titleView.setText(R.string.str_title_nickname_modify);
					cardNameEdit.setText(cardName);
					cardNameEdit.setSelection(cardName.length());
					break;
				}

				// Reached only when neither multi-chat extra is present: this is the qun card
				// case.
				mode = 1;

				ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
				qunId = chaoQun.getQunId();

				cardName = intent.getStringExtra("cardname");

				// The mobile and mail views are wired only when a card name was passed; otherwise
				// mobileEdit and mailEdit stay null, which onClick checks before reading them.
				if (ValueUtil.isNotEmpty(cardName)) {
					initContactViews();

					// Asynchronous: the contact fields are filled later, in
					// GetQunCardTask.onPostExecute, after the card name below has already been
					// shown.
					new GetQunCardTask(this).execute();
					cardNameEdit.setText(cardName);
					cardNameEdit.setSelection(cardName.length());
				}
			} catch (NullPointerException e) {
				qunId = "";
			}
		} while (false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_quncard:
			String card = cardNameEdit.getText().toString();
			// The 21-unit display-length limit applies only to modes 12 and 1; a mode 11 name is
			// checked only for being non-empty. The text is not trimmed, so a blank " " passes the
			// empty check.
			if (mode == 12 && TextUtil.getDisplayLength(card) > 21) {
				AppUtils.showToast(this, getString(R.string.XNW_ModifyQunCardActivity_1), false);
			} else if (mode == 1 && TextUtil.getDisplayLength(card) > 21) {
				AppUtils.showToast(this, getString(R.string.XNW_ModifyQunCardActivity_2), false);
			} else if (!"".equals(card)) {
				// A null or empty qunId, for example after the NullPointerException path in
				// initByMode, makes the tap do nothing without any message.
				if(qunId!=null && !"".equals(qunId)){
					if(mode == 12){
						// A nickname change sends no mobile or email and always uses the login
						// uid.
						new ModifyQunCardTask(qunId, card, null, null, Long.toString(AppUtils.getLoginUid()), mode).execute();
					} else {
						String mobile = null;
						if (null != mobileEdit) {
							mobile = mobileEdit.getText().toString().trim();
						}
						String mail = null;
						if (null != mailEdit) {
							mail = mailEdit.getText().toString().trim();
						}
						// uid stays null on the initByMode path, so the uid falls back to
						// OnlineData.getCurrentGidFor() there.
						String taskUid = uid;
						if(taskUid == null){
							taskUid = Long.toString(OnlineData.getCurrentGidFor());
						}
						
						new ModifyQunCardTask(qunId, card, mobile, mail, taskUid, mode).execute();
					}
				}
			}else {
				AppUtils.showToast(this, getString(R.string.XNW_ModifyQunCardActivity_4), false);
			}
			break;
		// The mobile and mail clear buttons get listeners only from initContactViews, so their
		// cases are reached only when those EditTexts exist.
		case R.id.btn_content_close:
			cardNameEdit.setText("");
			break;
		case R.id.btn_mobile_close:
			mobileEdit.setText("");
			break;
		case R.id.btn_mail_close:
			mailEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_card_page);

		titleView = findViewById(R.id.tv_qunset_title);

		cardNameEdit = (EditText) findViewById(R.id.et_qun_card);

		modifyButton = findViewById(R.id.btn_modify_quncard);
		modifyButton.setOnClickListener(this);

	    findViewById(R.id.btn_content_close).setOnClickListener(this);


		intent = getIntent();
		isCommonQun = intent.getBooleanExtra("isCommonQun", false);
		if (isCommonQun) {
			initContactViews();
			fillFromIntent();
		} else {
			initByMode();
		}
	}
	
    /**
     * Fetches the card for qunId and, on result 0, parses the "qun_card_info" string of mJson as a
     * JSON object for mobile and email. A null mJson or an unparsable value is caught and leaves
     * the fields unchanged.
     */
    private final class GetQunCardTask extends CommonTasks.QueryTask {
    	
		public GetQunCardTask(final Context context) {
            super(context, "");
        }
		
        @Override
        protected Integer doInBackground( Void... params) {
        	return get(WeiBoData.removeQunUser(Long.toString(AppUtils.getLoginUid()),
        		"/v1/weibo/get_qun_card",qunId,""+AppUtils.getCurrentUid()));
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
			if (result == 0)
			{
				try {
					final String cardInfo = mJson.optString("qun_card_info");
					final JSONObject qunCardJson = new JSONObject(cardInfo);
					mobileEdit.setText(qunCardJson.optString("mobile"));
					mailEdit.setText(qunCardJson.optString("email"));
				} catch (final NullPointerException e) {
				} catch (final JSONException e) {
				}
			}
        }
    }
    
    /**
     * Holds the values captured when the button was tapped; its fields shadow the activity's
     * qunId, cardName, uid and mode, which is why the activity's own values are read through
     * getQunId and isCommonQunActivity.
     */
    private final class ModifyQunCardTask extends CommonTasks.QueryTask {
    	
    	private final String qunId, cardName, mobile, email, uid;
    	private final int mode;
    	
 

		public ModifyQunCardTask(final String qunId, final String cardname,
				final String mobile, final String email, final String uid, final int mode) {
            super(ModifyQunCardActivity.this, "",true);
            this.qunId = qunId;
            this.cardName = cardname;
            this.mobile = mobile;
            this.email = email;
            this.uid = uid;
            this.mode = mode;
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	String url = "";

        	// Modes 1 and 12 build the same update_qun_card request, and 12 simply has null mobile
        	// and email. Mode 11 sends only the name to modify_multi_session_name. Any other mode
        	// leaves url as "".
        	switch (mode) {
			case 1:
				url = WeiBoData.registerQunInfo(Long.toString(AppUtils.getLoginUid()),
		      		"/v1/weibo/update_qun_card", qunId, uid, cardName, mobile, email);
				break;
			case 11:
				url = WeiBoData.setChannelName(Long.toString(AppUtils.getLoginUid()), 
			      		"/v1/weibo/modify_multi_session_name", qunId, cardName);
				break;
			case 12:
				url = WeiBoData.registerQunInfo(Long.toString(AppUtils.getLoginUid()),
					      		"/v1/weibo/update_qun_card", qunId, uid, cardName, mobile, email);
				break;
			default:
				break;
        		
			}
        	return get(url);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
			// Only result 0 has an effect; on any other result the screen stays open for another
			// try.
			if (result == 0)
			{
				Intent intent;
				switch (mode) {
				case 1:
					EventBusUtils.post(new ModifyQun());
					DbQunMember.addTask(getQunId());
					// This return skips the chat-list refresh and the finish at the end, since
					// this branch finishes on its own.
					if (isCommonQunActivity()) {
						intent = new Intent(Constants.QUN_CARD_CHANGED_ACTION);
						intent.putExtra("isCommmonQun", true);
						intent.putExtra("name", cardName);
						intent.putExtra("mobile", mobile);
						intent.putExtra("email", email);
						intent.putExtra("err", 0);
						intent.putExtra("qid", getQunId());
						sendBroadcast(intent);
						setResult(RESULT_OK, intent);
						finish();
						return;
					}
					// For a qun card opened without isCommonQun, only the new card name is
					// broadcast before the shared refresh and finish.
					intent = new Intent("qun.set");
					intent.putExtra("card", cardName);
					sendBroadcast(intent);
					break;
				case 11:
					intent = new Intent(Constants.MULTI_TITLE_CHANGED_ACTION);
					intent.putExtra("multi_title", cardName);
					sendBroadcast(intent);
					// Mode 11 both broadcasts the new title and returns it to the caller under
					// "data"; mode 12 only returns it.
					setResult(RESULT_OK, new Intent().putExtra("data", cardName));
					break;
				case 12:
					setResult(RESULT_OK, new Intent().putExtra("data", cardName));
					break;
				default:
					break;
				}
				ChatListManager.refreshChatList(ModifyQunCardActivity.this, AppUtils.getCurrentUid());
				finish();
			}
        }

    }

	/**
	 * Lets the inner ModifyQunCardTask reach the activity's qunId, which its own field of the same
	 * name hides.
	 */
	private String getQunId() {
		return qunId;
	}

	private boolean isCommonQunActivity() {
		return isCommonQun;
	}
}

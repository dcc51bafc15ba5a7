/*
 * Shows another user's profile (avatar, name, gender, description) and lets the viewer follow
 * them, open a chat, invite them to a group or edit a remark. The profile comes from a UserMessage
 * passed in the intent, or else is fetched from the server by user id or by account. The
 * `following` flag is set through applyFollowState, which also shows or hides the join button, and
 * the "more" menu offers different items depending on that flag. Each server call runs in an
 * AsyncTask whose onPostExecute updates views and shared fields (userId, nickname, avatarUrl,
 * remark, following) on the UI thread. applyFollowState parses userId, so userId must be numeric
 * before it is called.
 */
package com.drarotix.qun.activity.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.ChatConfig;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.engine.ApiClient2;
import com.drarotix.qun.engine.FriendDbHelper;
import com.drarotix.qun.lava;
import com.drarotix.qun.task.AsyncTasks.BaseAsyncTask;
import com.drarotix.qun.utils.Actions;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.UserNameUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊界面
 */
public class PrivateChatDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private lava app;
	private Button returnHomeButton;
	private Button moreButton;
	private AsyncImageView avatarView;
	private TextView nickView;
	private TextView genderView;
	private TextView descriptionView;
	private Button sendButton, inviteButton;
	private Button joinButton;
	private String avatarUrl;
	private String nickname;
	/**
	 * Set from the intent or the passed UserMessage, and replaced by the server's "gid" once
	 * GetUserInfoTask succeeds, so it can stay null until then when the screen was opened by
	 * account.
	 */
	String userId;
	private UserMessage userInfo;

	/**
	 * 是否关注,由获取其它用户信息时返回的数据来判断，默认为否
	 */
	private boolean following = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_chat);
		app = (lava) getApplication();
		bindViews();

		Intent intent = getIntent();
		userInfo = (UserMessage) intent.getSerializableExtra("userMessage");
		// With no UserMessage extra the profile is loaded over the network: by "userId" when that
		// extra is non-empty, otherwise by "account".
		if (null == userInfo || "".equals(userInfo)) {
			// 如果没有incoming消息
			try {
				// 依次取出id/account并保存
				userId = intent.getStringExtra("userId");
				// 有id时按id获取，否则按account获取
				if (StringUtils.isNotEmpty(userId)) {
					// The local friends table gives a follow state right away, so the join button
					// is correct before the network reply arrives; a non-numeric userId makes
					// parseInt throw, which lands in the catch and skips the fetch.
					boolean isFriend = DbFriends.isFriend((int) app.getUid(),
							Integer.parseInt(userId));
					applyFollowState(isFriend ? 1 : 0);
					new GetUserInfoTask(this, userId).execute();
				} else {
					// applyFollowState is not called on this path because it parses userId; the
					// reply's "gid" fills userId first.
					userId = null;
					String account = intent.getStringExtra("account");
					new GetUserInfoTask(this, account).execute();
				}
			} catch (Exception e) {

			}
		} else {
			avatarUrl = userInfo.getIcon();
			avatarView.setPicture(avatarUrl, R.drawable.user_default);
			userId = userInfo.getId();
			nickname = userInfo.getNickname();
			nickView.setText(nickname);
			int gender = userInfo.getGender();
			// Gender 0, 1 and 2 each map to their own string, and any other value falls back to
			// the fourth string.
			String genderStr = gender == 0 ? getString(R.string.XNW_PrivateChatDetailsActivity_1)
					: gender == 1 ? getString(R.string.XNW_PrivateChatDetailsActivity_2)
							: gender == 2 ? getString(R.string.XNW_PrivateChatDetailsActivity_3)
									: getString(R.string.XNW_PrivateChatDetailsActivity_4);
			genderView.setText(genderStr);
			String desp = userInfo.getDescription();
			if (StringUtils.isNotEmpty(desp)) {
				descriptionView.setText(getString(R.string.XNW_PrivateChatDetailsActivity_5)
						+ desp);
			} else {
				descriptionView.setText(getString(R.string.XNW_PrivateChatDetailsActivity_5)
						+ getResources().getString(R.string.desp_no_tip));
			}
			// The passed object already carries the follow state, so no request is made on this
			// path.
			int isFriend = userInfo.getFollowState();
			applyFollowState(isFriend);
		}

	}

	/**
	 * Follow states 0 and 2 count as not following and any other value, e.g. 1, counts as
	 * following. The join button is hidden on the viewer's own profile (app uid equals userId) or
	 * once following. Long.parseLong throws on a null or non-numeric userId, so callers must set
	 * it first.
	 */
	private void applyFollowState(int isFriend) {
		following = isFriend != 0 && isFriend != 2;
		if (app.getUid() == Long.parseLong(userId) || following) {
			// 点击自己的头像的时候，或者关注之后，加入圈子的按钮消失
			joinButton.setVisibility(View.GONE);
		} else {
			joinButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		returnHomeButton = (Button) findViewById(R.id.usermsg_returnhome);
		returnHomeButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.btn_usermsg_more);
		moreButton.setOnClickListener(this);
		avatarView = (AsyncImageView) findViewById(R.id.usermsg_icon);
		nickView = (TextView) findViewById(R.id.usermsg_nick);

		genderView = (TextView) findViewById(R.id.usermsg_gender);
		descriptionView = (TextView) findViewById(R.id.tv_usermsg_description);

		joinButton = (Button) findViewById(R.id.btn_usermsg_join);
		joinButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_usermsg_send);
		sendButton.setOnClickListener(this);
		inviteButton = (Button) findViewById(R.id.btn_invite_to_qun);
		inviteButton.setOnClickListener(this);
	}

	/**
	 * Fetches a profile by id or by account; onResult calls super.onResult before it reads
	 * errorCode and the json object, and fills the views only when errorCode is 0.
	 */
	private class GetUserInfoTask extends BaseAsyncTask {
		private String userIdOrAccount;

		public GetUserInfoTask(Context context, String userIdOrAccount) {
			super(context, null);
			this.userIdOrAccount = userIdOrAccount;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestUserInfo(params);
		}

		@Override
		protected void onPostExecute(Integer errCode) {
			onResult(errCode);
		}

		protected Integer requestUserInfo(Void... params) {
			String response = ApiClient2.getUser(Long.toString(lava.getGid()),
					"/api/get_user", userIdOrAccount, "");
			return parseResponse(response);
		}

		@Override
		protected void onResult(Integer ret) {
			super.onResult(ret);
			int errcode = errorCode;
			try {
				if (errcode == 0) {
					JSONObject obj = json.getJSONObject("user");
					// Taking the id from "gid" turns an account lookup into a numeric userId
					// before applyFollowState parses it below.
					userId = obj.getString("gid");
					avatarUrl = obj.getString("icon");
					avatarView.setPicture(avatarUrl, R.drawable.user_default);
					nickname = obj.getString("nickname");
					int isFriend = obj.getInt("is_follow");
					applyFollowState(isFriend);
					// 为true,说明已经关注了,直接在本地缓存中更新
					if (following) {
						DbComer.becomeFriend(lava.getGid(),
								Long.parseLong(userId));
					}
					// Kept in the activity field so showRemarkDialog can prefill it and
					// onUpdateRemarkResult can replace it.
					remark = obj.optString("remark");
					// A non-empty nickname gives the display name plus " ( remark )", e.g. "Tom (
					// a )"; onUpdateRemarkResult relies on this "(" format when it rewrites the
					// name. With an empty nickname only the id is shown.
					if (!(null == nickname || "".equals(nickname))) {
						String nameStr = UserNameUtils.getDisplayName(obj);
						// 不为空才拼接部位空的时候直接显示昵称
						if (StringUtils.isNotEmpty(remark)) {
							nameStr += " ( " + remark + " )";
						}
						nickView.setText(nameStr);
					} else {
						nickView.setText(userId);
					}
					// optInt yields 0 when "gender" is missing, so a missing gender shows the same
					// text as gender 0.
					int gender = obj.optInt("gender");
					String genderStr = gender == 0 ? getString(R.string.XNW_PrivateChatDetailsActivity_1)
							: gender == 1 ? getString(R.string.XNW_PrivateChatDetailsActivity_2)
									: gender == 2 ? getString(R.string.XNW_PrivateChatDetailsActivity_3)
											: getString(R.string.XNW_PrivateChatDetailsActivity_4);
					genderView.setText(genderStr);
					String desp = obj.optString("description");
					if (StringUtils.isNotEmpty(desp)) {
						descriptionView.setText(getString(R.string.XNW_PrivateChatDetailsActivity_5)
								+ desp);
					} else {
						descriptionView
								.setText(getString(R.string.XNW_PrivateChatDetailsActivity_5)
										+ getResources().getString(
												R.string.desp_no_tip));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.usermsg_returnhome:
			finish();
			break;
		case R.id.btn_usermsg_join:
			// Follows the current userId; the reply decides whether the follow is done or needs
			// verification.
			new AddFollowTask(this, userId).execute();
			break;
		case R.id.btn_usermsg_send:
			if (ChatConfig.isNewChat) {
				intent = new Intent(this, ChatActivity.class);
			} else {
				intent = new Intent(this, ChatActivity.class);
			}
			// The chat screen gets the shown name, avatar URL and the user id as its "target".
			intent.putExtra("nickname", nickname);
			intent.putExtra("iconPath", avatarUrl);
			intent.putExtra("target", userId);
			startActivity(intent);
			break;
		case R.id.btn_invite_to_qun:
			intent = new Intent(this, InviteQunActivity.class);
			// The invite screen gets the user id under "invite_address".
			intent.putExtra("invite_address", userId);
			startActivity(intent);
			break;
		case R.id.btn_usermsg_more:
			// A followed user gets a three-item menu and an unfollowed user a two-item one, so
			// each menu has its own listener matching its item order.
			if (following) {
				String[] items = {
						getString(R.string.XNW_PrivateChatDetailsActivity_6),
						getString(R.string.XNW_PrivateChatDetailsActivity_7),
						getString(R.string.XNW_AddAllFriendActivity_5) };

				DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(
						this);
				builder.setTitle(getString(R.string.XNW_JournalDetailActivity_42));
				builder.setItems(items, new FollowedMenuListener(this));
				builder.create().show();
			} else {
				String[] items = {
						getString(R.string.XNW_PrivateChatDetailsActivity_6),
						getString(R.string.XNW_AddAllFriendActivity_5) };
				DialogUtil.CommonDialogBuilder builder = new DialogUtil.CommonDialogBuilder(
						this);
				builder.setTitle(getString(R.string.XNW_JournalDetailActivity_42));
				builder.setItems(items, new UnfollowedMenuListener(this));
				builder.create().show();
			}
			break;
		}

	}

	/**
	 * Sends a follow request and handles the reply on the UI thread; an empty reply is ignored.
	 */
	private class AddFollowTask extends AsyncTask<Void, Void, String> {
		private Context context;
		private String userId;

		public AddFollowTask(Context context, String userId) {
			this.context = context;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			return requestAddFollow(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onAddFollowResult(result);
		}

		protected String requestAddFollow(Void... params) {
			String client_gid = Long.toString(lava.getGid());
			String url = "/api/add_follow";
			String response = ApiClient2.addFollow(client_gid, url, userId);
			return response;
		}

		protected void onAddFollowResult(String result) {
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject obj = new JSONObject(result);
					int errcode = obj.getInt("errcode");
					String msg = obj.getString("msg");
					// The server's "msg" is shown for every parsed reply, whether or not it
					// reports success.
					lava.showMessage(context, msg, true);
					if (errcode == 0) {
						// On success the friend list is re-synced, the join button hidden,
						// `following` set, and a FOLLOW_CHANGED broadcast plus the app-wide
						// listener tell other screens about the change.
						FriendDbHelper.syncFriends(app, app.getUid(), false);
						joinButton.setVisibility(View.GONE);
						// 加关注成功了
						following = true;
						sendBroadcast(new Intent(Actions.FOLLOW_CHANGED));
						if (app.followListener != null) {
							app.followListener.onFollowChanged(Long.parseLong(userId), true);
						}
					} else if (-1 == errcode) {
						// 需要验证时打开好友验证界面
						Intent i = new Intent();
						i.setClass(PrivateChatDetailsActivity.this,
								FriendVerifyActivity.class);
						i.putExtra("isFromAddFriend", true);
						i.putExtra("userid", userId);
						startActivity(i);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Sends an unfollow request; requestDeleteFollow returns -1 when the reply is empty or cannot
	 * be parsed, so only a server errcode of 0 changes any state.
	 */
	class DeleteFollowTask extends AsyncTask<Void, Void, Integer> {
		private String userId;

		public DeleteFollowTask(String userId) {
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestDeleteFollow(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onDeleteFollowResult(result);
		}

		protected Integer requestDeleteFollow(Void... params) {
			String client_gid = Long.toString(lava.getGid());
			String url = "/api/del_follow";
			String response = ApiClient2.delFollow(client_gid, url, userId);
			int errcode = -1;
			if (StringUtils.isNotEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					errcode = obj.getInt("errcode");
					Log.e("jk", getString(R.string.XNW_PrivateChatDetailsActivity_9) + errcode);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return errcode;
		}

		protected void onDeleteFollowResult(Integer errcode) {
			if (errcode.intValue() == 0) {
				sendBroadcast(new Intent(Actions.FOLLOW_CHANGED));
				// State 0 clears `following` and shows the join button again unless this is the
				// viewer's own profile.
				applyFollowState(0);
				if (app.followListener != null) {
					app.followListener
							.onFollowChanged(Long.parseLong(userId),
									false);
				}
			}

		}
	}

	AlertDialog remarkDialog;
	private String remark;

	/**
	 * Builds a single-line editor prefilled with the current remark; the key, confirm and cancel
	 * listeners all receive this EditText.
	 */
	final void showRemarkDialog() {
		EditText editText = new EditText(getApplicationContext());
		editText.setSingleLine(true);
		if (StringUtils.isNotEmpty(remark)) {
			editText.setText(remark);
		}
		editText.setOnKeyListener(new RemarkKeyListener(this,
				editText));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.update_remark);
		builder.setView(editText);
		builder.setPositiveButton(R.string.str_ok,
				new RemarkConfirmListener(this,
						editText));
		builder.setNegativeButton(R.string.str_cancel,
				new RemarkCancelListener(this));
		remarkDialog = builder.create();
		remarkDialog.show();
	}

	/**
	 * The local `remark` shadows the field, which changes only after the server confirms. Input is
	 * trimmed: blank input shows a toast and returns false, and otherwise the update task starts
	 * and true is returned before any reply arrives.
	 */
	private boolean saveRemark(EditText editText) {
		String remark = editText.getText().toString().trim();
		if (StringUtils.isNotEmpty(remark)) {
			new UpdateRemarkTask(userId, remark).execute();

			return true;
		} else {
			lava.showToast(this, R.string.remark_no_str,
					false);
		}
		return false;
	}

	/**
	 * Sends the new remark; requestUpdateRemark returns -1 for an empty or unparsable reply, and
	 * only errcode 0 touches the view.
	 */
	private class UpdateRemarkTask extends AsyncTask<Void, Void, Integer> {
		private String userId;
		private String remark;

		public UpdateRemarkTask(String userId, String remark) {
			this.userId = userId;
			this.remark = remark;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestUpdateRemark(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onUpdateRemarkResult(result);
		}

		protected Integer requestUpdateRemark(Void... params) {
			String client_gid = Long.toString(lava.getGid());
			String url = "/api/update_remark";

			String response = ApiClient2.updateRemark(client_gid, url, userId,
					remark);
			int errcode = -1;
			if (StringUtils.isNotEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					errcode = obj.getInt("errcode");
					String errmsg = obj.getString("msg");
					Log.e("jk", errcode + getString(R.string.XNW_PrivateChatDetailsActivity_8) + errmsg);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return errcode;
		}

		/**
		 * Removes any "( remark )" suffix from the shown name and adds the new remark. For "Tom (
		 * a )" the kept prefix is "Tom". With no "(" the prefix is empty, so the whole text gets
		 * the suffix.
		 */
		protected void onUpdateRemarkResult(Integer errcode) {
			if (errcode.intValue() == 0) {
				// The field is updated only on success, so the next dialog prefills the confirmed
				// remark.
				PrivateChatDetailsActivity.this.remark = remark;
				String nick = PrivateChatDetailsActivity.this.nickView
						.getText().toString();
				String nickTemp = "";
				if (nick.contains("(")) {
					nickTemp = nick.substring(0, nick.indexOf("(")).trim();
				}
				if (StringUtils.isNotEmpty(remark)) {
					if (StringUtils.isNotEmpty(nickTemp)) {
						PrivateChatDetailsActivity.this.nickView
								.setText(nickTemp + " ( "
										+ remark
										+ " )");
					} else {

						// This branch ends the suffix with " ) " (trailing space), while the
						// branch above ends it with " )".
						PrivateChatDetailsActivity.this.nickView
								.setText(nick
										+ " ( "
										+ remark
										+ " ) ");
					}
				} else {
					PrivateChatDetailsActivity.this.nickView
							.setText(nickTemp);
				}
			}

		}
	}
}

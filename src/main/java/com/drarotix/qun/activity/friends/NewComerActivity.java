/*
 * Lists the comers held by DbComer, opens a user's detail page when a row is tapped, and lets the
 * user follow a comer from the row's add button. The adapter keeps no data of its own: each count,
 * item and row reads DbComer directly, so calling notifyDataSetChanged after DbComer changes is
 * enough to redraw the list. Each row also asks FriendsContentProvider whether the comer is
 * already a friend, which decides whether the add or added label shows. AddFollowUserTask sends
 * the follow request in the background and, on success, marks the comer as a friend, sends
 * ACTION_FRIENDS_CHANGED and opens AddGroupActivity.
 */
package com.drarotix.qun.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.controller.ComerManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbComer.Comer;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewComerActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView rightView;
	private MyReceiver receiver;
	private NewComerAdapter adapter;
	private ListView listView;
	private Xnw app;
	private XnwProgressDialog progressDialog;

	/**
	 * The tapped position indexes DbComer the same way the adapter does, so the detail page opens
	 * for the comer shown in that row.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Comer comer = DbComer.getItem(position);
			String nick = comer.name;
			String uid = String.valueOf(comer.uid);

			UserDetailActivity.startWithStringUid(NewComerActivity.this, nick, uid);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newcommer);
		receiver = new MyReceiver();
		// Registered through FriendsManager and removed in onDestroy with unregisterReceiver; the
		// null check there covers a receiver that was never created.
		FriendsManager.registerFriendsReceiver(this, receiver);
		app = (Xnw) this.getApplication();
		app.addActivity(this);
		long uid = AppUtils.getCurrentUid();
		ComerManager.syncComers(this, uid);
		DbComer.notifyChanged(AppUtils.getLoginUid());
		// initView has to run before the adapter is attached, because it is the step that assigns
		// listView.
		initView();

		adapter = new NewComerAdapter();
		listView.setAdapter(adapter);
		DbComer.readAll(AppUtils.getCurrentUid());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is built on the first resume and kept, so AddFollowUserTask shows and cancels
		// the same one.
		if (progressDialog == null) {
			progressDialog = new XnwProgressDialog(this, "");
		}
		// readAll and the unread broadcast run only when DbComer holds at least one comer, so an
		// empty list sends no broadcast.
		if (DbComer.getCount() > 0) {
			DbComer.readAll(AppUtils.getLoginUid());
			UnreadMgr.sendUnreadBroadcast(this, false);
		}
	}

	private void initView() {
		titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.str_new_friends);
		rightView = findViewById(R.id.tv_right);
		rightView.setOnClickListener(this);
		// The right-hand view gets this activity as its click listener but starts hidden; the
		// clear confirmation hides it again.
		rightView.setVisibility(View.INVISIBLE);
		listView = findViewById(R.id.lv_new_comer);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		// Only the tv_new_comer_clear id is handled; any other clicked view, tv_right included,
		// reaches default and does nothing.
		switch (v.getId()) {
		case R.id.tv_new_comer_clear:
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.XNW_NewComerActivity_1));
			builder.setPositiveButton(
					this.getString(R.string.XNW_NewComerActivity_2),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the login user's comers, then refreshes the adapter; its
							// count comes straight from DbComer, so the list empties at once.
							DbComer.clear(AppUtils.getLoginUid());
							DbComer.notifyChanged(AppUtils.getLoginUid());
							adapter.notifyDataSetChanged();
							rightView.setVisibility(View.INVISIBLE);
						}
					});
			builder.setNegativeButton(
					this.getString(R.string.XNW_AddAllFriendActivity_5),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Backed directly by DbComer's static list; item ids are just the row positions.
	 */
	private final class NewComerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return DbComer.getCount();
		}

		@Override
		public Object getItem(int position) {
			return DbComer.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Comer comer = (Comer) getItem(position);
			ViewHolder holder;
			// Standard holder reuse: the child views are looked up once when a row is inflated,
			// then read back from the tag on recycled rows.
			if (convertView == null) {
				convertView = View.inflate(NewComerActivity.this,
						R.layout.item_new_comer, null);
				holder = new ViewHolder();
				holder.avatar = (AsyncImageView) convertView
						.findViewById(R.id.iv_new_comer);
				holder.unreadIcon = (ImageView) convertView
						.findViewById(R.id.iv_unread);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_new_comer_name);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tv_new_comer_des);
				holder.addedView = (TextView) convertView
						.findViewById(R.id.tv_new_comer_added);
				holder.addView = (TextView) convertView
						.findViewById(R.id.tv_new_comer_add);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.avatar.setPicture(comer.iconUrl);
			holder.nameView.setText(comer.account);
			// A null or empty phoneNumber shows XNW_NewComerActivity_3; otherwise
			// XNW_NewComerActivity_4 is shown followed by phoneName.
			holder.descView
					.setText(TextUtils.isEmpty(comer.phoneNumber) ? NewComerActivity.this
							.getString(R.string.XNW_NewComerActivity_3)
							: (NewComerActivity.this
									.getString(R.string.XNW_NewComerActivity_4) + comer.phoneName));

			// A friend record for this uid shows the added label and hides the add button; with no
			// record it is the other way round. The lookup runs on every bind.
			FriendData fd = FriendsContentProvider.getData(
					NewComerActivity.this, AppUtils.getCurrentUid(), comer.uid);
			Log.e("111", comer.name + (fd == null ? " null" : "fd"));
			if (fd != null) {
				holder.addView.setVisibility(View.GONE);
				holder.addedView.setVisibility(View.VISIBLE);
			} else {
				holder.addView.setVisibility(View.VISIBLE);
				holder.addedView.setVisibility(View.GONE);
			}

			// A new listener is set on every bind, so a recycled row always follows the comer it
			// currently shows. The uid is passed as a decimal string.
			holder.addView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AddFollowUserTask(NewComerActivity.this, comer.uid
							+ "").execute();
				}
			});
			return convertView;
		}

	}

	static class ViewHolder {
		AsyncImageView avatar;
		ImageView unreadIcon;
		TextView nameView;
		TextView descView;
		TextView addedView;
		TextView addView;
	}

	/**
	 * Only intents that FriendsManager accepts as friends actions refresh the list; redrawing
	 * reruns the friend lookup in each row.
	 */
	private final class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (FriendsManager.isFriendsAction(intent)) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * onPreExecute shows the progress dialog shared with the activity, doInBackground posts
	 * add_follow for the login user and the target, and onPostExecute closes the dialog and
	 * handles the JSON reply.
	 */
	private final class AddFollowUserTask extends AsyncTask<Void, Void, String> {

		private final Context context;
		private final String userId;

		public AddFollowUserTask(Context context, String userId) {
			this.context = context;
			this.userId = userId;
		}

		@Override
		protected String doInBackground(Void... params) {
			return WeiBoData.queryTargetUser(
					Long.toString(AppUtils.getLoginUid()), "/v1/weibo/add_follow", userId);
		}

		@Override
		protected void onPostExecute(String json) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// A null or empty reply leaves the screen as it is, showing no message.
			if (ValueUtil.isNotEmpty(json)) {
				try {
					JSONObject jo = new JSONObject(json);
					// Any errcode except -1 shows msg as a toast; 0 then completes the add and -1
					// opens verification, so for example errcode 3 only shows the toast. A missing
					// errcode or msg throws JSONException, which is caught below, and then nothing
					// happens.
					int errType = jo.getInt("errcode");
					if (errType != -1) {
						AppUtils.showToast(context, jo.getString("msg"), true);
					}
					if (errType == 0) {
						// userId was built from a numeric uid, so parsing it back gives that same
						// id.
						DbComer.becomeFriend(AppUtils.getLoginUid(),
								Long.parseLong(userId));
						sendBroadcast(new Intent(Constants.ACTION_FRIENDS_CHANGED));
						Intent intent = new Intent();
						intent.setClass(NewComerActivity.this,
								AddGroupActivity.class);
						intent.putExtra("isFromAddFriend", true);
						intent.putExtra("in_group", NewComerActivity.this
								.getString(R.string.XNW_NewComerActivity_5));
						intent.putExtra("userid", userId);
						NewComerActivity.this.startActivity(intent);
						FriendsManager.refreshOnlineUser();
					} else if (errType == -1) {
						// the user requires verification before being added
						FriendVerifyActivity.start(NewComerActivity.this, Long.parseLong(userId));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is null until the first onResume, and in that case no dialog is shown.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			super.onPreExecute();
		}
	}

}

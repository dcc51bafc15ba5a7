/*
 * Shows a four-character invite code with a countdown, plus a four-per-row grid of users who
 * joined the group with that code. initViews reads the intent extras, fills the code cells, starts
 * a countdown thread, registers mHandler with PushDataMgr, loads the first page of users and binds
 * UsersEnteredAdapter to jsonList. Both push messages (what 0) and countdown ticks (what 1) reach
 * the views only through mHandler. A push for this qid whose user is not yet listed is prepended
 * and increments member_total. The back key either finishes the screen once the countdown has
 * ended or asks whether to keep or close the invite.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.PushDataMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecretSignalCountDown extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener {
	
	private Intent it;
	private String code;
	private String qid;
	
	private TextView tv_code1;
	private TextView tv_code2;
	private TextView tv_code3;
	private TextView tv_code4;
	private TextView tv_countdonw;
	private TextView tv_numbers_in_qun;
	
	/**
	 * Starts from the "member_total" extra and grows by one for each new user announced by a push.
	 */
	private int member_total;

	/**
	 * Written by the countdown thread once its loop ends, and read by onKeyDown to decide whether
	 * back finishes at once or shows the dialog.
	 */
	private boolean isFinished = false;
	/**
	 * Volatile so that the countdown thread sees the write made in onDestroy and stops its loop.
	 */
	private volatile boolean destroyed = false;
	private UsersEnteredAdapter mAdapter;
	
	/**
	 * Shared by the push manager and the countdown thread, so every view update runs on the thread
	 * that created this Handler rather than on a background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject json = (JSONObject) msg.obj;
				String qidPush = json.optString("qid");
				// Pushes for other groups are ignored, so the count and list change only for this
				// qid.
				if (qidPush.equals(qid)) {
					String id = json.optJSONObject("user").optString("id");
					boolean isExist = false;
					int size = jsonList.size();
					for (int i = 0; i < size; i++) {
						try {
							// Entries loaded from the server may lack a nested "user" object. For
							// those, the top-level "id" is compared instead.
							JSONObject entry = jsonList.get(i);
							JSONObject entryUser = entry.optJSONObject("user");
							String uid = entryUser != null ? entryUser.optString("id") : entry.optString("id");
							if (id.equals(uid)) {
								isExist = true;
								break;
							}
						} catch (NullPointerException e) {}
					}
					if (!isExist) {
						// Inserting at index 0 puts the newest arrival in the first grid cell, and
						// the adapter holds this same list, so notifying it is enough to redraw.
						jsonList.add(0, json);
						mAdapter.notifyDataSetChanged();

						member_total++;
						tv_numbers_in_qun.setText("进入群组的人(" + member_total + ")");
						Intent intent = new Intent();
						intent.putExtra("qid", qidPush);
						intent.setAction(Constants.ACTION_PUSH_MULTI_CHAT);
						// Sent only when a user is added, carrying the group id under the
						// ACTION_PUSH_MULTI_CHAT action.
						sendBroadcast(intent);
					}
				}
			} else if (msg.what == 1) {
				String ttl = (String) msg.obj;
				tv_countdonw.setText(ttl);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secret_signal_count_down);
		initViews();
		disableAutoFit();
	}

	@Override
	protected void onDestroy() {
		// Set before the superclass teardown so the countdown loop stops at its next check.
		destroyed = true;
		super.onDestroy();
	}
	
	private void initViews() {
		tv_code1 = findViewById(R.id.tv_code1);
		tv_code2 = findViewById(R.id.tv_code2);
		tv_code3 = findViewById(R.id.tv_code3);
		tv_code4 = findViewById(R.id.tv_code4);
		tv_countdonw = findViewById(R.id.tv_countdonw);
		tv_numbers_in_qun = findViewById(R.id.tv_numbers_in_qun);
		
		it = this.getIntent();
		code = it.getStringExtra("code");
		qid = it.getStringExtra("qid");
		// The ttl extra is in seconds and is converted to milliseconds for timeCountDown.
		int ttl = it.getIntExtra("ttl", 0);
		member_total = it.getIntExtra("member_total", 0);
		
		// The code must have at least four characters, and each one goes into its own cell, so
		// "1234" shows "1", "2", "3" and "4".
		tv_code1.setText(String.valueOf(code.charAt(0)));
		tv_code2.setText(String.valueOf(code.charAt(1)));
		tv_code3.setText(String.valueOf(code.charAt(2)));
		tv_code4.setText(String.valueOf(code.charAt(3)));
		tv_numbers_in_qun.setText("进入群组的人(" + member_total + ")");
		
		timeCountDown(ttl * 1000);
		PushDataMgr.setPushHandler(mHandler);
		
		// The first page is requested with an empty cursor and an empty count, while onMore passes
		// the last id and "30".
		new UsersEnteredTask(this, "", qid, "").execute();
		
		{
			mPullDownView = (PullDownView) findViewById(R.id.lv_users);
			mAdapter = new UsersEnteredAdapter(this, jsonList);
			ListView lv = mPullDownView.getListView();
			lv.setDivider(null);
			lv.setAdapter(mAdapter);
			mPullDownView.setOnPullDownListener(this);
			mPullDownView.enableAutoFetchMore(true, 1);
		}
	}
	
	/**
	 * Despite its name, the parameter is in milliseconds.
	 */
	private void timeCountDown(final long second) {
		new Thread() {
			public void run() {
				long time = second;
				// The loop runs while time >= 0, so it posts ttl/1000 + 1 ticks, ending with 0.
				// For example, ttl=3 posts the formatted values of 3000, 2000, 1000 and 0 ms. An
				// interrupt skips both the sleep and the decrement, so that tick is retried. The
				// thread ends once the screen is destroyed.
				while (time >= 0 && !destroyed) {
					try {
						String ttl = TimeUtil.FormatTime(time);
						Message msg = null;
						msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = ttl;
						// The formatted time is handed to mHandler instead of being set here,
						// because this thread must not touch the views.
						mHandler.sendMessage(msg);
						
						Thread.sleep(1000);
						time = time - 1000;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//time out
				isFinished = true;
			};		
		}.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFinished == true) {
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("选择保持暗号邀请状态，系统会在倒计时结束后自动关闭。期间 输入暗号即可加入该群， 无需认证。")
				.setPositiveButton("保持邀请", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}	
				})
				.setNegativeButton("关闭邀请", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The screen closes only when this task completes, whether or not the
						// server accepted the request.
						new CloseInviteTask(SecretSignalCountDown.this, qid, code).execute();
					}
				});
				
				AlertDialog dialog = builder.create();
				// A tap outside does not dismiss the dialog, so the user has to choose one of the
				// two buttons or press back.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Asks the server to close the invite for qid and code at "/api/close_code_invite", and turns
	 * the reply into a result code through get.
	 */
	private final class CloseInviteTask extends CC.QueryTask {
		private String qid;
		private String code;
		
		public CloseInviteTask(Context mContext, String qid, String code) {
			super(mContext, "", true);
			this.qid = qid;
			this.code = code;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.verifyQunCode(qid, code, "/api/close_code_invite");
			return get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// Any nonzero result is shown to the user with mErrMsg before the screen closes.
			if (result != 0) {
				lava.hint(SecretSignalCountDown.this, mErrMsg, false);
			}
			finish();
		}
		
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads nothing and only ends the refresh state.
		mPullDownView.notifyDidRefresh();
	}

	@Override
	public void onMore() {
		final int size = jsonList.size();
		// The paging cursor is the "id" of the last loaded entry. With an empty list there is no
		// cursor, so the more load ends at once.
		if (size == 0) {
			mPullDownView.notifyDidMore();
			return;
		}
		String uid = jsonList.get(size - 1).optString("id");
		// Each more load asks for entries after the last loaded id, with "30" as the count
		// argument.
		new UsersEnteredTask(SecretSignalCountDown.this, uid, qid, "30").execute();
	}
	
	@Override
	public BaseAdapter GetAdapter() {
		return null;
	}
	
	/**
	 * Fetches a page from "/api/view_code_invite" and appends its "user_list" entries to jsonList,
	 * for both the first load and every more load.
	 */
	private final class UsersEnteredTask extends CC.QueryTask {
		private String uid;
		private String qid;
		private String old_count;
		
		public UsersEnteredTask(Context mContext, String uid, String qid, String old_count) {
			super(mContext, "");
			this.qid = qid;
			this.uid = uid;
			this.old_count = old_count;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.searchQunKeyword(uid, qid, old_count, "/api/view_code_invite");
			return get(jsonData);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Both notifications run whichever gesture started the task, so neither indicator is
			// left spinning.
			mPullDownView.notifyDidMore();
			mPullDownView.notifyDidRefresh();
			
			try {
				if (result == 0) {
					JSONArray array = mJson.optJSONArray("user_list");
					final int size = array.length();
					if (size == 0) {
						// An empty page turns pull-to-refresh off and leaves the list unchanged.
						mPullDownView.enableRefresh(false);
					} else {
						for (int i = 0; i < size; i++) {
							JSONObject obj = (JSONObject) array.opt(i);
							// Server pages are appended in order, so older entries come after any
							// pushed arrivals at the front.
							jsonList.add(obj);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Caches the four avatar and name views of one grid row, so a recycled row skips the view
	 * lookups.
	 */
	private class Holder {
		private AsyncImageView aiv_1;
		private AsyncImageView aiv_2;
		private AsyncImageView aiv_3;
		private AsyncImageView aiv_4;
		
		private TextView tv_user1;
		private TextView tv_user2;
		private TextView tv_user3;
		private TextView tv_user4;
	}
	
	class UsersEnteredAdapter extends BaseAdapter {
		Context context;
		List<JSONObject> list;

		public UsersEnteredAdapter(Context context, List<JSONObject> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Rounds up to whole rows of four, so 9 users give 3 rows and 8 give 2.
			return list.size() % 4 != 0 ? list.size() / 4 + 1: list.size() / 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView ==null){
				int size = (BaseActivity.mScreenWidth - 20) / 4;
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
				param.setMargins(4, 0, 0, 4);
				
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_users_entered_secret_qun, null);
				holder.aiv_1 = convertView.findViewById(R.id.aiv_1);
				holder.tv_user1 = convertView.findViewById(R.id.tv_user1);
				holder.aiv_2 = convertView.findViewById(R.id.aiv_2);
				holder.tv_user2 = convertView.findViewById(R.id.tv_user2);
				holder.aiv_3 = convertView.findViewById(R.id.aiv_3);
				holder.tv_user3 = convertView.findViewById(R.id.tv_user3);
				holder.aiv_4 = convertView.findViewById(R.id.aiv_4);
				holder.tv_user4 = convertView.findViewById(R.id.tv_user4);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			// The first list index shown in this row, so row 2 covers entries 8 to 11.
			int totalPosition = position * 4;
			for (int i = 0; i < 4; i++) {
				AsyncImageView iv;
				TextView tv;
				switch (i) {
					case 0: {
						iv = holder.aiv_1;
						tv = holder.tv_user1;
						break;
					} case 1: {
						iv = holder.aiv_2;
						tv = holder.tv_user2;
						break;
					} case 2: {
						iv = holder.aiv_3;
						tv = holder.tv_user3;
						break;
					} default: {
						iv = holder.aiv_4;
						tv = holder.tv_user4;
					}
				}
				
				if (totalPosition < list.size()) {
					JSONObject obj = list.get(totalPosition);
					
					String nickname = "";
					String url = "";
					// Entries typed "accept_code_invite" keep the name and icon in a nested "user"
					// object, while the others carry "nickname" and "icon" at the top level.
					if ("accept_code_invite".equals(obj.optString("type"))) {
						JSONObject user = obj.optJSONObject("user");
						nickname = user.optString("name");
						url = user.optString("icon");
					} else {
						nickname = obj.optString("nickname");
						url = obj.optString("icon");
					}
					// The tag joins list index and nickname, such as "5,Anna" for the sixth entry.
					String pos_mid = totalPosition + "," + nickname;
					tv.setText(nickname);
					iv.setPicture(url);
					iv.setTag(pos_mid);
					iv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.VISIBLE);
				} else {
					// Cells past the end of the list are made INVISIBLE rather than GONE, so a
					// partial last row keeps its column widths, and the tag is cleared so a
					// recycled view shows no stale entry.
					iv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.INVISIBLE);
					iv.setTag(null);
				}
				
				totalPosition ++;
			}
			return convertView;
		}
	}

}

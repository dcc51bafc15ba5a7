/*
 * Asks the user whether to match phone contacts to find friends, then moves on. Tapping the match
 * row, or choosing 加好友 in the confirmation dialog, stores flag 1 under the user's gid, starts
 * ComerManager and opens AddFriendActivity. Choosing 跳过 stores flag 2 and opens MainActivity. Both
 * the later link and the back key open that same dialog. A finish broadcast, registered in
 * onCreate and unregistered in onDestroy, can close the page from elsewhere.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.ComerManager;
import com.drarotix.qun.create.AddFriendActivity;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SettingHelper;

/**
 * @discription 匹配通讯录提示页
 * 
 */
public class MatchContactsSwitchActivity extends BaseActivity implements View.OnClickListener {

	private lava mApp;
	private RelativeLayout rl_match_contacts;
	private TextView tv_title;
	private TextView tv_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_match_contacts);

		// Registered before the views are built, so another screen can close this page through
		// Constants.ACTION_FINISH_ACTIVITY at any time after creation.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_FINISH_ACTIVITY);
		registerReceiver(mFinishReceiver, filter);

		initViews();

		// The content resolver query runs on a worker thread, off the main thread; the cursor's
		// rows are not read before it is closed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				Cursor cur = getContentResolver().query(Uri.parse(ChatListContentProvider.URI_CHATLIST), ChatListContentProvider.ChatColumns.PROJECTION,
						null, null, null);

				cur.close();
			}
		}).start();
	}

	private void initViews() {

		// The application object is cast to lava; its gid, turned into a String, is the key for
		// the stored contact-permission flag.
		mApp = (lava) MatchContactsSwitchActivity.this.getApplication();

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("添加通讯录好友");

		rl_match_contacts = findViewById(R.id.rl_match_contacts);
		tv_later = findViewById(R.id.tv_later);

		rl_match_contacts.setOnClickListener(this);
		tv_later.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_match_contacts:
				// Value 1 records that the user chose to match contacts; the dialog's positive
				// button stores the same value.
				SettingHelper.setIsReadContactsPermited(this, mApp.getMyGid()
						+ "", 1);
				ComerManager.start(this, mApp.getMyGid());
				// finish() only marks the activity to close, so the intent built below is still
				// started from this instance.
				finish();
				Intent mIntent = new Intent();
				mIntent.putExtra("from", 1);
				mIntent.setClass(this, AddFriendActivity.class);
				startActivity(mIntent);
				break;
			case R.id.tv_later:
				dialogLaterSetting();
				break;
			default:
				break;
		}
	}

	/**
	 * Built on first use and reused; every call sets the title, message and both button listeners
	 * again before a new dialog is created and shown.
	 */
	private AlertDialog.Builder builder = null;

	private void dialogLaterSetting() {
		if (builder == null) {
			builder = new AlertDialog.Builder(MatchContactsSwitchActivity.this);
		}

		builder.setTitle("提示");
		builder.setMessage("朋友越多，校内外才越有趣。\n你确定目前不想添加任何好友？");

		builder.setPositiveButton("加好友", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Posting to tv_title queues the work on the UI thread, so it runs after this
				// click callback and the dismiss have returned.
				tv_title.post(new Runnable() {

					@Override
					public void run() {
						SettingHelper.setIsReadContactsPermited(
								MatchContactsSwitchActivity.this, mApp
										.getMyGid()
										+ "", 1);
						ComerManager
								.start(MatchContactsSwitchActivity.this, mApp
										.getMyGid());

						Intent mIntent = new Intent();
						mIntent.putExtra("from", 1);
						mIntent.setClass(MatchContactsSwitchActivity.this,
								AddFriendActivity.class);
						startActivity(mIntent);

						finish();
					}
				});
			}
		});

		builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_title.post(new Runnable() {
					@Override
					public void run() {
						// Value 2 records that the user skipped contact matching, as opposed to 1
						// on both match paths.
						SettingHelper.setIsReadContactsPermited(
								MatchContactsSwitchActivity.this, mApp
										.getMyGid()
										+ "", 2);
						startActivity(new Intent(
								MatchContactsSwitchActivity.this,
								MainActivity.class));

						finish();

					}
				});
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		// Outside taps cannot close the dialog, but back can cancel it, which leaves the user on
		// this page with no flag stored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogLaterSetting();
			// the dialog decides; back must not also close the page
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes this page whenever the finish broadcast arrives, whichever choice has or has not been
	 * made.
	 */
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_FINISH_ACTIVITY.equals(action)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// registered for a destroyed activity.
		if (mFinishReceiver != null) {
			unregisterReceiver(mFinishReceiver);
		}
	}
}

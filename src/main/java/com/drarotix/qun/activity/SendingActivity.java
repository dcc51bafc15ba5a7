/*
 * Lists queued journal posts from DbSending followed by queued album uploads from DbSendToFolder,
 * and lets the user delete or cancel entries by long press. Every reload goes through
 * notifyDataChange, which SentReceiver calls whenever ACTION_RIZHI_SENT arrives; onCreate
 * registers that receiver and then sends the broadcast from a background thread to trigger the
 * first load. A long press on a failed album upload, or on a post not yet marked "success", opens
 * a confirmation dialog. Its positive button posts a message to MyHandler, which deletes the item
 * by local id, calls AutoSend.start and reloads. The receiver is removed in onDestroy.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.SendingAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.db.DbSendToFolder;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView mListView;
	private SendingAdapter mAdapter;
	private BroadcastReceiver mReceiver = null;
	private ImageView iv_no_sending;
	/**
	 * Both stores are indexed by list position: positions below mDb.getCount() are posts, and the
	 * rest index mDbAlbums starting from zero.
	 */
	private final DbSending mDb = new DbSending();
	private final DbSendToFolder mDbAlbums = new DbSendToFolder();
	/** The adapter's rows: mDb's posts followed by mDbAlbums' uploads (see notifyDataChange). */
	private final List<JSONObject> mItems = new ArrayList<JSONObject>();
	/**
	 * Holds the activity weakly, so a queued deletion message does not keep a finished activity
	 * alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendingpage);

		// Each DbSending reads the signed-in gid when it is created (the fields above).

		this.mListView = ((ListView) findViewById(R.id.listview_sending));
		this.mListView.setDivider(null);

		iv_no_sending = findViewById(R.id.iv_no_sending);

		// The adapter shares mItems, which stays empty until the first broadcast is handled.
		this.mAdapter = new SendingAdapter(this, mItems, mDb);
		this.mListView.setAdapter(mAdapter);
		this.mListView.setOnItemClickListener(null);
		this.mListView.setOnItemLongClickListener(this);
		mReceiver = new SentReceiver();
		// Registered before the thread below sends its broadcast, so that broadcast reaches this
		// receiver and loads the list.
		registerReceiver(mReceiver, new IntentFilter(
				Constants.ACTION_RIZHI_SENT));

		new Thread(new Runnable() {
			public void run() {
				// The sending tables live behind a content provider and need no opening step.
				sendBroadcast(new Intent(Constants.ACTION_RIZHI_SENT));
			}
		}).start();

		AutoSend.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver left registered past onDestroy would
		// leak the activity.
		unregisterReceiver(mReceiver);
	}

	@Override
	@Deprecated
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		try {
			// Example: with 3 posts and 2 albums, position 4 maps to album index 4 - 3 = 1.
			if (position >= mDb.getCount()) {
				JSONObject json = mDbAlbums.getItem(position - mDb.getCount());
				long localid = json.getLong("localid");
				int count = json.getInt("count");
				if (localid > 0) {
					StartActivityUtils.openPhotoUpload(this, localid, count);
				}
				return;
			}

			JSONObject json = mDb.getItem(position);
			long localid = json.getLong("localid");
			if (localid > 0) {
				StartActivityUtils.openEditJournal(this, json);
			}
		}catch(NullPointerException e){
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v,
                                   final int position, long id) {
		try {
			try {
				// An album upload is offered for cancelling only once its commit is "failed"; in
				// any other state the press is not consumed and false is returned.
				if (position >= mDb.getCount()) {
					final JSONObject json = mDbAlbums.getItem(position
							- mDb.getCount());
					String commit = json.getString("commit");
					if("failed".equals(commit)) {
						AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(SendingActivity.this).setTitle("您要取消该相册的照片上传吗？")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Deletion goes through the handler; the message carries
										// the item read when the dialog was opened.
										mHandler.obtainMessage(position, 1, 0, json).sendToTarget();
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						alertExitbuilder.create().show();
						return true;
					}
					return false;
				}

				final JSONObject json = mDb.getItem(position);
				String commit = json.getString("commit");
				// A failed post is offered for deletion, and any state other than "success" counts
				// as still sending and is offered for cancelling. Both send the same message with
				// arg1 0, so either path ends in mDb.notifyDelete.
				if ("failed".equals(commit)) {
					AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(SendingActivity.this).setTitle("您要删除该日志吗？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mHandler.obtainMessage(position, 0, 0, json).sendToTarget();
									dialog.dismiss();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alertExitbuilder.create().show();
					return true;
				} else if (!"success".equals(commit)) {
					AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(SendingActivity.this).setTitle("您要取消该日志的发布吗？")
							.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mHandler.obtainMessage(position, 0, 0, json).sendToTarget();
									dialog.dismiss();
								}
							}).setNegativeButton("继续发布", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					alertExitbuilder.create().show();
					return true;
				}
			}catch(NullPointerException e){

			}
			// Reached for posts already marked "success" and after a NullPointerException;
			// returning false leaves the long press unconsumed.
			return false;
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Rebuilds mItems from scratch in the posts-then-albums order that the click handlers assume;
	 * mDb.notifyChanged is called before mDb's count and items are read.
	 */
	private void notifyDataChange() {
		mDb.notifyChanged();
		mItems.clear();
		for (int i = 0; i < mDb.getCount(); i++) {
			mItems.add(mDb.getItem(i));
		}
		for (int i = 0; i < mDbAlbums.getCount(); i++) {
			mItems.add(mDbAlbums.getItem(i));
		}
		mAdapter.notifyDataSetChanged();
		// The empty-state image shows only when neither store has any item.
		if(mAdapter.getCount()==0) {
			iv_no_sending.setVisibility(View.VISIBLE);
		} else {
			iv_no_sending.setVisibility(View.GONE);
		}
	}

	/**
	 * Bound to the looper of the thread that created the activity, the main thread, so
	 * notifyDataChange may update views from handleMessage.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SendingActivity> mActivity;
		MyHandler(SendingActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SendingActivity theActivity = mActivity.get();
			// A null referent means the activity has been collected, and the message is dropped.
			if (theActivity != null) {
				try {
					try {
						// msg.what carries the list position; msg.obj carries the item to delete
						int position = msg.what;
						// arg1 is 1 for an album upload from mDbAlbums and 0 for a post from mDb.
						if (msg.arg1 == 1) {
							JSONObject json = (JSONObject) msg.obj;
							long localid = json.getLong("localid");
							// Entries without a positive local id are left in place, and no reload
							// happens.
							if (localid > 0) {
								theActivity.mDbAlbums.notifyDelete(localid);
								AutoSend.start();
								theActivity.notifyDataChange();
							}
						} else {
							JSONObject json = (JSONObject) msg.obj;
							long localid = json.getLong("localid");
							if (localid > 0) {
								theActivity.mDb.notifyDelete(localid);
								AutoSend.start();
								theActivity.notifyDataChange();
							}
						}
					}catch(NullPointerException e){
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can update the list
	 * directly.
	 */
	private class SentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_RIZHI_SENT)) {
				notifyDataChange();
			}
		}

	}
}

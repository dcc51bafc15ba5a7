/*
 * Lists the device's image albums in a grid and opens the chosen one for picking. Albums are
 * loaded off the main thread on every resume and copied into the list the adapter holds. A tap
 * passes the album's images through FullImageList, and passes its id plus the received upload and
 * chat extras to ImageGridNewActivity. The screen closes when that screen returns flag 1 or when
 * an ACTION_FINISH_SELF broadcast arrives.
 */
package com.drarotix.qun.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.photo.ImageBucketAdapter;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketActivity extends BaseActivity {

	private static final int CHOOSE_PICTURE = 1;

	private GridView gridView;
	private ImageBucketAdapter adapter;
	private AlbumHelper helper;

	private FinishSelf receiver;

	private String qid;
	private String aid;
	private String albumname;
	private String qunname;
	private boolean isPictureUpload;
	private final List<ImageBucket> dataList = new ArrayList<ImageBucket>();
	// 是否来自聊聊
	private boolean isFromChat;
	private String target;
	/**
	 * Set to -1 when the extra is absent; only a positive limit is passed on.
	 */
	private int mLimit;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoitempage);

		receiver = new FinishSelf();
		final IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_SELF);
		registerReceiver(receiver, filter);

		mLimit = getIntent().getIntExtra("limit", -1);
		isFromChat = getIntent().getBooleanExtra("isFromChat", false);
		target = getIntent().getStringExtra("target");

		initData();
		initView();
		disableAutoFit();
		// Runs after initView because it resizes gridView; on tablets it replaces the 2 columns
		// set there.
		updateColumnNumber();
	}

	/**
	 * Tablets only: columns = screen width / album cell width, so 1600 px / 400 px gives 4
	 * columns.
	 */
	private void updateColumnNumber() {
		if (BaseActivity.isTablet()) {
			final int column = mScreenWidth
				/ getResources().getDimensionPixelSize(R.dimen.os_album_width);
			gridView.setNumColumns(column);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateColumnNumber();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 执行异步操作，将结果显示到view上
		new AsyncTask<Void, Void, List<ImageBucket>>() {
			@Override
			protected List<ImageBucket> doInBackground(final Void... params) {
				helper = AlbumHelper.getHelper();
				helper.init(getApplicationContext());
				return helper.getImagesBucketList(false);
			}

			@Override
			protected void onPostExecute(final List<ImageBucket> result) {
				super.onPostExecute(result);
				if (T.valid(result)) {
					// Clearing and refilling dataList in place keeps the adapter's reference, so
					// notifyDataSetChanged is enough.
					dataList.clear();
					dataList.addAll(result);
					adapter.notifyDataSetChanged();

				}
			}

		}.execute();
	}

	private void initData() {
		final Intent intent = getIntent();
		isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
		qid = intent.getStringExtra("qid");
		aid = intent.getStringExtra("aid");
		albumname = intent.getStringExtra("albumname");
		qunname = intent.getStringExtra("qunname");
	}

	private void initView() {
		findViewById(R.id.btn_photo_ok).setVisibility(View.INVISIBLE);
		gridView = findViewById(R.id.photoitem_gridview);
		// 2个为一行
		gridView.setNumColumns(2);
		adapter = new ImageBucketAdapter(this, dataList);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				
				final Intent intent = new Intent(ImageBucketActivity.this,
						ImageGridNewActivity.class);
				intent.putExtra("is_picture_upload", isPictureUpload);
				intent.putExtra("qid", qid);
				intent.putExtra("aid", aid);
				intent.putExtra("albumname", albumname);
				intent.putExtra("qunname", qunname);
				intent.putExtra("target", target);
				intent.putExtra("isFromChat", isFromChat);
				intent.putExtra("bucket_id", dataList.get(position).bucketId);
				List<ImageItem> list = dataList.get(position).imageList;
				// The image list travels through FullImageList's slot, not the intent extras; each
				// tap replaces whatever was pushed before.
				FullImageList.push(list);
				if (mLimit > 0) {
					intent.putExtra("limit", mLimit);
				}
				startActivityForResult(intent, CHOOSE_PICTURE);
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE: {
				// Only a result flagged 1 closes this screen too; other results keep the album
				// list open.
				if (data.getIntExtra("choose_picture_flag", 0) == 1) {
					finish();
				}
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	class FinishSelf extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (Constants.ACTION_FINISH_SELF.equals(action)) {
				finish();
			}
		}
	}
}

/*
 * Shows the app's cache size and lets the user clear it. Size calculation and clearing run through
 * SdCacheUtils and report back by broadcast: ACTION_CACHE_SIZE_REFRESH carries "size" and reveals
 * the hidden button and size text, and ACTION_CACHE_DELETE_PROG carries "prog". When "prog"
 * reaches 100, the cleaning dialog closes and a dialog reports the freed size, then closes the
 * activity. A loading dialog covers the screen until the first size broadcast arrives.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.FontSizeTextView;

public class CacheCleanActivity extends BaseActivity {
	private XnwProgressDialog xnwDialogClean;
	private XnwProgressDialog xnwDialogLoading;
	lava mApp;
	/**
	 * One receiver instance serves both actions; onReceive tells them apart by the intent action.
	 */
	MyReceiver myReceiver = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver removes both registrations of this receiver at once.
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) this.getApplication();
		setContentView(R.layout.cachecleanpage);

		if (myReceiver == null)
			myReceiver = new MyReceiver();
		// Registration comes before calcCacheSize is started, so the size broadcast cannot arrive
		// before anything is listening for it.
		registerReceiver(myReceiver, new IntentFilter(Constants.ACTION_CACHE_SIZE_REFRESH));
		registerReceiver(myReceiver, new IntentFilter(Constants.ACTION_CACHE_DELETE_PROG));

		FontSizeTextView bt = findViewById(R.id.bt_cache_clean);
		// The button stays invisible until a size broadcast makes it visible, so clearing cannot
		// start before the size is known.
		bt.setVisibility(View.INVISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				new AlertDialog.Builder(CacheCleanActivity.this).setTitle("是否确认清除缓存").setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						if (xnwDialogClean == null)
							xnwDialogClean = new XnwProgressDialog(CacheCleanActivity.this, "");
						xnwDialogClean.show();
						// Timestamps for the current user's id are reset before the cache files
						// are cleared.
						SdCacheUtils.resetTimestamps(mApp.getMyGid());
						SdCacheUtils.clearCache(Xnw.getInstance());
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

					}
				}).show();
			}
		});

		final TextView tv = this.findViewById(R.id.tv_cache_size);
		tv.setVisibility(View.INVISIBLE);
		SdCacheUtils.calcCacheSize(Xnw.getInstance());
		if (xnwDialogLoading == null)
			xnwDialogLoading = new XnwProgressDialog(this, "");
		xnwDialogLoading.show();
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (T.valid(action)) {
				if (action.equals(Constants.ACTION_CACHE_SIZE_REFRESH)) {
					final FontSizeTextView bt = findViewById(R.id.bt_cache_clean);
					bt.setVisibility(View.VISIBLE);
					final TextView tv = findViewById(R.id.tv_cache_size);
					tv.setVisibility(View.VISIBLE);
					final String s = getResources().getString(R.string.cache_size_str) + " "
							+ lava.sizeDisp(intent.getLongExtra("size", 0));
					tv.setText(s);
					if (xnwDialogLoading != null && xnwDialogLoading.isShowing()) {
						xnwDialogLoading.dismiss();
					}
				} else if (action.equals(Constants.ACTION_CACHE_DELETE_PROG)) {
					final int proc = intent.getIntExtra("prog", 0);
					// Progress values below 100 are ignored; only completion dismisses the dialog
					// and reports the freed size.
					if (proc == 100) {
						if (xnwDialogClean != null && xnwDialogClean.isShowing()) {
							xnwDialogClean.dismiss();
						}
						// Any exception while building or showing the result dialog is caught and
						// ignored, and the activity then stays open.
						try {
							final String s = "已成功清理 " + lava.sizeDisp(intent.getLongExtra("size", 0)) + " 的空间";
							final AlertDialog.Builder ad = new AlertDialog.Builder(CacheCleanActivity.this);
							ad.setTitle(s);
							ad.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
									// The activity closes only after the user acknowledges the
									// result dialog.
									finish();
								}
							});
							ad.create().show();
						} catch (final Exception e) {

						}
					}
				}
			}
		}
	}
}

/*
 * Receives content shared from another app and stores it on the application object for posting a
 * log. It then starts SplashActivity and closes itself.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drarotix.qun.SplashActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;

public class ShareToMessageListActivity extends BaseActivity {
	private lava mApp;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) this.getApplication();
		// Registered here and removed in onDestroy, so the application tracks this activity for as
		// long as it exists.
		mApp.activityRegister(this);
		mIntent = this.getIntent();
		parseDataForWebShare();

		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

	/**
	 * 解析分享过来的数据，保存到应用中供发布日志使用
	 */
	private void parseDataForWebShare() {
		String action = mIntent.getAction();
		// Only ACTION_SEND intents are read; any other action leaves the stored share data
		// untouched.
		if (Intent.ACTION_SEND.equals(action)) {
			// getExtras returns null when the intent has no extras; nothing is saved in that case.
			Bundle extras = mIntent.getExtras();
			if (extras == null) {
				return;
			}
			// 用以区别是否从日志分享过来
			String from_xnw_rizhi = extras.getString("from_xnw_rizhi");
			if ("from_xnw_rizhi".equals(from_xnw_rizhi)) {
				mApp.isFromRiZhi = true;
			}
			// A stream takes priority over text. Valid text is saved alongside the stream. If
			// reading the stream fails, the error is logged and the rest of the block is skipped.
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				try {
					Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
					mApp.mStartParamForWebShare = uri;
					String shareContent = mIntent.getStringExtra(Intent.EXTRA_TEXT);
					if (T.valid(shareContent)) {
						mApp.mStartStrForWebShare = shareContent;
					}
				} catch (Exception e) {
					lava.Loge(getClass().getName(), e.toString());
				}
			} else if (extras.containsKey(Intent.EXTRA_TEXT)) {
				String shareContent = mIntent.getStringExtra(Intent.EXTRA_TEXT);
				if (T.valid(shareContent)) {
					mApp.mStartStrForWebShare = shareContent;
				}
			}
		}
	}
}

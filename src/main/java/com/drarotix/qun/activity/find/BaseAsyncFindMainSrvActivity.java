/*
 * Serves as the base for a pull-down list screen whose subclass supplies the adapter. It ties the
 * pull-down view's network receiver to the pause/resume cycle. It also keeps a handler that holds
 * only a weak reference to the activity, for adapter notifications. Subclasses must assign
 * pullDownView before onResume runs, because both lifecycle hooks call into it.
 */
package com.drarotix.qun.activity.find;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;

public abstract class BaseAsyncFindMainSrvActivity extends BaseActivity {
	protected PullDownView pullDownView;
	private boolean mLoading;
	private XnwProgressDialog mProgressDialog;
	private final NotifyChangedHandler notifyHandler = new NotifyChangedHandler(this);

	private static class NotifyChangedHandler extends Handler {
		WeakReference activityRef;

		NotifyChangedHandler(BaseAsyncFindMainSrvActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets a finished activity be collected while messages are still
			// queued; a cleared reference turns the message into a no-op.
			BaseAsyncFindMainSrvActivity activity = (BaseAsyncFindMainSrvActivity) activityRef.get();
			if (activity != null) {
				// 234: data changed, 235: data invalidated
				if (msg.what == 234) {
					activity.getAdapter().notifyDataSetChanged();
				} else if (msg.what == 235) {
					activity.getAdapter().notifyDataSetInvalidated();
				}
			}
		}
	}

	private void dimissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		mLoading = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued notifications so none reach the adapter after destruction.
		notifyHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dimissProgressDialog();
		pullDownView.uninitNetReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		NetStatus.check(this);
		pullDownView.initNetReceiver(this);
	}

	public abstract BaseAdapter getAdapter();
}

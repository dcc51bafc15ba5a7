/*
 * Base for screens that page FriendData into a PullDownView. A subclass starts a MainSrvTask whose
 * overridden loadData fetches on a worker thread. onResult then merges the list into dataList
 * through updateData by the task's what code, completes the pull-down action and posts message 234
 * so the handler refreshes the subclass's adapter. checkNetwork lets a subclass stop early, ending
 * the pending action with a null list when there is no network or the session is invalid.
 */
package com.drarotix.qun.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.lava;
import com.drarotix.qun.util.Actions;
import com.drarotix.qun.util.AppState;
import com.drarotix.qun.util.DebugUtils;
import com.drarotix.qun.util.LoadingDialog;
import com.drarotix.qun.util.StringUtils;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAsyncFindMainSrvActivity extends BaseActivity {

	protected PullDownView pullDownView;

	/**
	 * Backing list for the adapter; updateData is the only code here that changes it, and
	 * afterwards it posts 234 so the adapter redraws.
	 */
	protected final List<FriendData> dataList = new ArrayList<FriendData>();

	private final Context context = this;

	private LoadingDialog loadingDialog = null;

	private boolean loading = false;

	/**
	 * Holds the activity weakly so a queued message cannot keep a finished activity alive;
	 * onDestroy also drops any pending messages.
	 */
	private final UiHandler uiHandler = new UiHandler(this);

	private static class UiHandler extends Handler {
		WeakReference<BaseAsyncFindMainSrvActivity> activityRef;

		UiHandler(BaseAsyncFindMainSrvActivity activity) {
			activityRef = new WeakReference<BaseAsyncFindMainSrvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAsyncFindMainSrvActivity activity = activityRef.get();
			if (null != activity) {
				switch (msg.what) {
					case 234:
						activity.getAdapter().notifyDataSetChanged();
						break;
					case 235:
						activity.getAdapter().notifyDataSetInvalidated();
						break;
					default:
						break;
				}
			}
		}
	}

	public abstract BaseAdapter getAdapter();

	/**
	 * Empties the list for codes 1, 3 and 6 and always returns 0, so the insertions in updateData
	 * for codes 3 to 5 start at the head of the list.
	 */
	private int clearListForWhat(int what) {
		int n = 0;
		switch (what) {
			case 1:
				dataList.clear();
				break;
			case 3:
				dataList.clear();
				break;
			case 6:
				dataList.clear();
				break;
		}
		return n;
	}

	/**
	 * Codes 0 to 2 and 6 append, with 1 and 6 clearing first. Code 3 clears and then inserts each
	 * item at index 0, so [a, b, c] ends as [c, b, a]. Code 4 does the same without clearing, and
	 * code 5 puts the whole list in front in its own order. A null list changes nothing but is
	 * logged, and the view and adapter are still notified.
	 */
	private void updateData(int what, List<FriendData> list) {

		if (null == list) {
			lava.logError("Qun", getClass().getName() + " obj=" + null);
		}
		else {
			if ((what >= 0 && what <= 2) || what == 6) {
				clearListForWhat(what);
				dataList.addAll(list);
			}
			else if (what >= 3 && what <= 4) {
				int n = clearListForWhat(what);
				for (FriendData obj : list) {
					dataList.add(n, obj);
				}
			}
			else if (what == 5) {
				int n = clearListForWhat(what);
				dataList.addAll(n, list);
			}
		}

		// Tells the pull-down view which action ended: 0 is an initial load, 1, 4 and 5 are a
		// refresh, and 2, 3 and 6 are a load-more.
		switch (what) {
			case 0:
				pullDownView.notifyDidLoad();
				break;
			case 1:
			case 4:
			case 5:
				pullDownView.notifyDidRefresh();
				break;
			case 2:
			case 3:
			case 6:
				pullDownView.notifyDidMore();
				break;
			default:
				lava.logError("Qun", "BaseAsyncSrvActivity::NotifyUI err. what= " + what);
				break;
		}

		uiHandler.sendEmptyMessage(234);
	}


	public class MainSrvTask extends AsyncTask<Integer, Integer, List<FriendData>> {

		protected int status;

		protected String errorMsg;

		int what;

		/**
		 * Runs on the worker thread; the base only records the mode from the first parameter, or 1
		 * when none is given, and returns null. Overrides must set what the same way, since
		 * onResult passes it to updateData.
		 */
		protected List<FriendData> loadData(Integer... params) {
			what = 1;
			if (params.length > 0) {
				what = params[0];
			}

			return null;
		}

		/**
		 * This method will be invoked on ui thread before start task
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			status = 0;
			errorMsg = null;
		}

		/**
		 * This method will be invoked on ui thread when progress is published from
		 * {@link AsyncTask#doInBackground(Object...)}
		 */
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			onProgress(progresses);
		}

		protected void onProgress(Integer... progresses) {
			lava.logInfo("Qun", "onProgressUpdate(Progress... progresses) called");
		}

		@Override
		protected List<FriendData> doInBackground(Integer... params) {
			return loadData(params);
		}

		/**
		 * Called on ui thread when {@link #doInBackground(Object...)} finish
		 * task (normally)
		 */
		@Override
		protected void onPostExecute(List<FriendData> list) {
			onResult(list);
		}

		protected void onResult(List<FriendData> list) {
			super.onPostExecute(list);

			updateData(what, list);

			if (loading) {
				dismissDialog();
			}
			// For what 0 to 2 with a non-null list, enableAutoFetchMore receives whether any rows
			// came back; codes 3 to 6 and null lists leave it untouched.
			if (list != null && what <= 2) {
				pullDownView.enableAutoFetchMore(list.size() > 0 ? true : false, 1);
			}

			Context context = BaseAsyncFindMainSrvActivity.this.context.getApplicationContext();
			// A nonzero status shows a toast: -1 always uses the server-error string, plus the
			// task class name in debug builds; any other value uses errorMsg if a subclass set it,
			// else the connection-failure string.
			if (status != 0 && context != null) {
				if (status == -1) {
					errorMsg = context.getResources().getString(R.string.err_server_return_1);
					if (DebugUtils.isDebug()) {
						errorMsg += " " + getClass().getName();
					}
				}
				if (errorMsg == null) {
					errorMsg = context.getResources().getString(R.string.server_connect_fail);
				}
				lava.showToast(context, errorMsg, true);
			}
		}

		/**
		 * This method will be invoked on ui thread from call :
		 * {@link AsyncTask#cancel(boolean)}. When this method called,
		 * {@link AsyncTask#onPostExecute(Object)} will not be invoked
		 */
		@Override
		protected void onCancelled() {
			lava.logInfo("Qun", "onCancelled() called");
		}
	};

	/**
	 * Returns true only when the network is connected and the session is valid. Otherwise it
	 * completes the action for what with a null list and closes the dialog. It shows a toast only
	 * when fromTask is 1 and context is non-null, and with no network and a logged-in user it also
	 * broadcasts ACTION_REFRESH_FRIENDS.
	 */
	protected boolean checkNetwork(Context context, int fromTask, int what) {
		if (!StringUtils.isNetworkConnected(lava.getInstance())) {
			updateData(what, null);
			if (fromTask == 1 && context != null) {
				if (lava.isLoggedIn(context)) {
					context.sendBroadcast(new Intent(Actions.ACTION_REFRESH_FRIENDS));
					lava.showToast(context,
							getString(R.string.XNW_BaseAsyncFindMainSrvActivity_1), true);
				} else {
					lava.showToast(context,
							getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2), true);
				}
			}
			dismissDialog();
			return false;
		} else if (!AppState.isSessionValid()) {
			updateData(what, null);
			if (fromTask == 1 && context != null) {
				lava.showToast(context,
						getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3), true);
			}
			dismissDialog();
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.refreshSession(this);
		pullDownView.initNetReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		pullDownView.uninitNetReceiver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHandler.removeCallbacksAndMessages(null);
	}

	private void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		loading = false;
	}

	/**
	 * A null activity or view, or a missing input service, raises NullPointerException, which is
	 * caught and printed rather than passed to the caller.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm;
		try {
			imm = (InputMethodManager) activity.getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
}

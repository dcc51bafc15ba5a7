/*
 * Base for screens that page SrvItem results into a PullDownView, with the same load, merge and
 * notify cycle as BaseAsyncFindMainSrvActivity: SrvTask loads on a worker thread, then onResult
 * merges through updateData and posts 234 to the handler that refreshes the adapter. Here list
 * clearing, the what field, updateData and dismissDialog are open to subclasses, so a subclass can
 * change where merged rows land or feed its own list into the view.
 */
package com.drarotix.qun.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.datadefine.SrvItem;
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

public abstract class BaseAsyncFindSrvActivity extends BaseActivity {

	protected PullDownView pullDownView;

	protected final List<SrvItem> dataList = new ArrayList<SrvItem>();

	/**
	 * Protected so subclasses and SrvTask share the activity as context; onResult turns it into
	 * the application context for toasts.
	 */
	protected final Context context = this;

	private LoadingDialog loadingDialog = null;

	private boolean loading = false;

	/**
	 * Because of the weak reference, a message handled after the activity has been collected is
	 * simply dropped.
	 */
	private UiHandler uiHandler = new UiHandler(this);

	private static class UiHandler extends Handler {
		WeakReference<BaseAsyncFindSrvActivity> activityRef;

		UiHandler(BaseAsyncFindSrvActivity activity) {
			activityRef = new WeakReference<BaseAsyncFindSrvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAsyncFindSrvActivity activity = activityRef.get();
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
	 * Protected hook: the base clears for what 1, 3 and 6 and returns 0. updateData inserts rows
	 * for codes 3 to 5 at the returned index, so an override returning k puts them after the first
	 * k rows. A k larger than the list size left after clearing makes ArrayList.add throw
	 * IndexOutOfBoundsException.
	 */
	protected int clearListForWhat(int what) {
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
	 * Public, so code outside a task can push a list through the same merge and notify path. For
	 * example, what 4 with [x, y] over existing [a] gives [y, x, a] and a refresh notification.
	 * What 2 with null logs, leaves the list alone and still ends the load-more.
	 */
	public void updateData(int what, List<SrvItem> list) {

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
				for (SrvItem obj : list) {
					dataList.add(n, obj);
				}
			}
			else if (what == 5) {
				int n = clearListForWhat(what);
				dataList.addAll(n, list);
			}
		}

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

	public class SrvTask extends AsyncTask<Integer, Integer, List<SrvItem>> {

		/**
		 * Set from the first execute argument in loadData, defaulting to 1, and read back in
		 * onResult; protected so subclass tasks can inspect or change it.
		 */
		protected int what;
		protected int status;

		protected String errorMsg;

		protected List<SrvItem> loadData(Integer... params) {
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
		protected List<SrvItem> doInBackground(Integer... params) {
			return loadData(params);
		}

		/**
		 * Called on ui thread when {@link #doInBackground(Object...)} finish
		 * task (normally)
		 */
		@Override
		protected void onPostExecute(List<SrvItem> list) {
			onResult(list);
		}

		protected void onResult(List<SrvItem> list) {
			super.onPostExecute(list);

			updateData(what, list);

			if (loading) {
				dismissDialog();
			}
			// Only codes 0 to 2 with a non-null list reach enableAutoFetchMore, passing whether
			// the page had rows.
			if (list != null && what <= 2) {
				pullDownView.enableAutoFetchMore(list.size() > 0 ? true : false, 1);
			}

			Context context = BaseAsyncFindSrvActivity.this.context.getApplicationContext();
			// Status -1 replaces any subclass message with the server-error text, and debug builds
			// add the task class name; other nonzero values keep errorMsg or fall back to the
			// connection-failure text.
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
	 * Gate for a load: returns false with no connection or an invalid session, after ending the
	 * pull-down action for what with a null list and closing the dialog. Toasts appear only for
	 * fromTask 1 with a non-null context.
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
		// The session refresh and net receiver start on each resume, and onPause removes the
		// receiver, so it stays active only while the screen is in the foreground.
		AppState.refreshSession(this);
		pullDownView.initNetReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		pullDownView.uninitNetReceiver(this);
	}

	protected final void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		loading = false;
	}
}

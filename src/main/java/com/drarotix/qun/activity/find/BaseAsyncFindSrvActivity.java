/*
 * Serves as the base for list screens that load pages of FindSubCollectData into the shared
 * dataList, shown through a subclass adapter and a pull-down view. A load either stops early in
 * checkNetwork or finishes in InfoAsyncTask.onPostExecute. Both paths end in updateListData, which
 * merges the page according to its action code, tells the pull-down view which gesture finished,
 * and posts message 234 so the adapter refreshes on the handler's thread. dismissProgressDialog
 * clears the progress dialog and the loading flag together.
 */
package com.drarotix.qun.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAsyncFindSrvActivity extends BaseActivity {
	/**
	 * Read by the subclass adapter; within this class only updateListData and clearListIfRefresh
	 * change it.
	 */
	protected final List dataList = new ArrayList();
	protected final Context context = this;
	protected PullDownView pullDownView;
	private XnwProgressDialog mProgressDialog;
	private boolean mLoading;
	private final NotifyChangedHandler notifyHandler = new NotifyChangedHandler(this);

	private static class NotifyChangedHandler extends Handler {
		WeakReference activityRef;

		NotifyChangedHandler(BaseAsyncFindSrvActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAsyncFindSrvActivity activity = (BaseAsyncFindSrvActivity) activityRef.get();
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

	public class InfoAsyncTask extends AsyncTask<Integer, Integer, List<FindSubCollectData>> {
		protected int resultCode;
		protected String errorMessage;
		protected int type;

		@Override
		protected List doInBackground(Integer... values) {
			// This is the action code later handed to updateListData; it defaults to 1, a refresh,
			// when execute is called with no argument.
			type = 1;
			if (values.length > 0) {
				type = values[0];
			}
			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			super.onPostExecute(result);
			updateListData(type, result);
			if (mLoading) {
				dismissProgressDialog();
			}
			// Auto fetch-more is adjusted only for the load, refresh and append codes 0 to 2, and
			// is switched off when a page comes back empty; a 0-item page disables further
			// automatic paging.
			if (result != null && type <= 2) {
				pullDownView.enableAutoFetchMore(result.size() > 0, 1);
			}

			Context application = context.getApplicationContext();
			if (resultCode != 0 && null != application) {
				// A code of -1 always uses the generic server-error text, replacing any
				// errorMessage set earlier. Other nonzero codes keep errorMessage if it is set and
				// otherwise fall back to the connection-failure text.
				if (resultCode == -1) {
					errorMessage = application.getResources().getString(R.string.err_server_return_1);
					if (PathUtil.isDebugMode()) {
						errorMessage += " " + getClass().getName();
					}
				}
				if (errorMessage == null) {
					errorMessage = application.getResources().getString(R.string.server_connect_fail);
				}
				AppUtils.showToast(application, errorMessage, true);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			AppUtils.logDebug("Qun", "onProgressUpdate(Progress... progresses) called");
		}

		@Override
		protected void onCancelled() {
			AppUtils.logDebug("Qun", "onCancelled() called");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run starts with no error, so onPostExecute shows a toast only if resultCode is
			// set during the run.
			resultCode = 0;
			errorMessage = null;
		}
	}

	protected boolean checkNetwork(Context context, int isFromPull, int action) {
		// With no passport or no connection, the list is finalized with a null page: dataList
		// stays unchanged, but the pull-down indicator still stops. Toasts appear only when
		// isFromPull is 1, and the method returns true only when both checks pass.
		if (!ValueUtil.isNotEmpty(AppUtils.getPassport())) {
			updateListData(action, null);
			if (isFromPull == 1 && context != null) {
				if (AppUtils.isNetworkAvailable(context)) {
					// With the network up, a missing passport is treated as a lost login, so
					// ACTION_RELOGIN is broadcast.
					context.sendBroadcast(new Intent(Constants.ACTION_RELOGIN));
					AppUtils.showToast(context, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_1), true);
				} else {
					AppUtils.showToast(context, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_2), true);
				}
			}
			dismissProgressDialog();
			return false;
		}
		if (!NetCheck.isConnected()) {
			updateListData(action, null);
			if ((isFromPull == 1) && (context != null)) {
				AppUtils.showToast(context, getString(R.string.XNW_BaseAsyncFindMainSrvActivity_3),
						true);
			}
			dismissProgressDialog();
			return false;
		}
		return true;
	}

	// Clears the list for refreshing actions; returns the insert position
	protected int clearListIfRefresh(int action) {
		if ((action == 1) || (action == 3) || (action == 6)) {
			dataList.clear();
		}
		return 0;
	}

	public void updateListData(int what, List list) {

		// A null page changes nothing in dataList but still reaches the switch and the adapter
		// notification below.
		if (list == null) {
			AppUtils.logError("Qun", getClass().getName() + " obj=null");
		} else if ((what >= 0 && what <= 2) || (what == 6)) {
			clearListIfRefresh(what);
			dataList.addAll(list);
		} else if ((what >= 3 && what <= 4)) {
			int startPos = clearListIfRefresh(what);
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				dataList.add(startPos, (FindSubCollectData) object);
			}
		} else if (what == 5) {
			int startPos = clearListIfRefresh(what);
			dataList.addAll(startPos, list);
		}

		// Each code maps to the gesture that finished: 0 is the first load, 1, 4 and 5 are
		// refreshes, and 2, 3 and 6 are fetch-more. Any other code is only logged.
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
			AppUtils.logError("Qun", "BaseAsyncSrvActivity::NotifyUI err. what= " + what);
		}

		// Sent through the handler instead of calling the adapter directly, so the change is
		// delivered on the handler's looper thread.
		notifyHandler.sendEmptyMessage(234);
	}

	protected final void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		mLoading = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
		pullDownView.uninitNetReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		NetStatus.check(this);
		// The receiver registered here is unregistered in onPause, so the pair stays balanced
		// across each visible period.
		pullDownView.initNetReceiver(this);
	}

	public abstract BaseAdapter getAdapter();
}

/*
 * Keeps a pull-down list of FindSubCollectData in sync with server results: a subclass runs an
 * InfoAsyncTask whose doInBackground returns the new items, and onPostExecute passes them with a
 * mode code to NotifyUI. NotifyUI merges them into jsonList, tells mPullDownView which gesture
 * finished, and posts a message so the subclass adapter redraws on the main looper. PreStart gates
 * a request on a valid passport and network. The activity also owns an optional "auto updating"
 * progress dialog, image-cache recycling tied to pause and resume, and static soft-keyboard
 * helpers.
 */
package com.drarotix.qun.activity;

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
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAsyncFindSrvActivity extends BaseActivity {
	protected PullDownView mPullDownView;
	/**
	 * Filled only by NotifyUI; the adapter returned by GetAdapter is told to redraw after every
	 * call.
	 */
	protected final List<FindSubCollectData> jsonList = new ArrayList<FindSubCollectData>();
	protected final Context mContext = this;

	public static final int NOTIFY_TOAST = 1;
	protected static final int WHAT_DID_LOAD = 0;
	protected static final int WHAT_DID_REFRESH = 1;
	protected static final int WHAT_DID_MORE = 2;
	// 下拉改变顺序：在顶部追加新数据
	protected static final int WHAT_DID_REFRESH_UPSIDEDOWN = 3;
	protected static final int WHAT_DID_MORE_UPSIDEDOWN = 4;
	protected static final int WHAT_DID_MORE_ONREFRESH = 5;
	protected static final int WHAT_DID_REFRESH_ONMORE = 6;

	/**
	 * Same value as WHAT_DID_MORE_ONREFRESH, so NotifyUI treats mode 5 as a block insert at the
	 * index UpdateHeaderData returns.
	 */
	protected static final int WHAT_DID_MORE_AFTERHEADER = WHAT_DID_MORE_ONREFRESH;// 紧跟在HEADER的后面
	protected static final int WHAT_FALIED_REFRESH = -1;
	protected static final int WHAT_FAILED_MORE = -2;

	private static final int HANDLER_NOTIFY_CHANGED = 234;
	private static final int HANDLER_NOTIFY_INVALID = 235;

	/**
	 * Built during construction, so its no-argument Handler binds to the looper of the thread
	 * creating the activity.
	 */
	private NotifyChangedHandler mHandler = new NotifyChangedHandler(this);

	/**
	 * Clears the list for modes 1, 3 and 6 and returns the insertion index that NotifyUI uses for
	 * modes 3 to 5; here it is always 0, so those items go to the top.
	 */
	protected int UpdateHeaderData(int what) {
		switch (what) {
		case WHAT_DID_REFRESH_ONMORE:
		case WHAT_DID_REFRESH_UPSIDEDOWN:
		case WHAT_DID_REFRESH: {
			jsonList.clear();
			break;
		}
		default:
			break;
		}
		return 0;
	}

	/**
	 * Modes 0, 1, 2 and 6 append after any clear, 3 and 4 insert one by one at the index, and 5
	 * inserts the block in order. For example, with the list [a, b] and mode 5 carrying [x, y],
	 * the result is [x, y, a, b].
	 */
	public void NotifyUI(int what, List<FindSubCollectData> obj) {
		// A null result leaves the list untouched, but the switch below still ends the pull-down
		// gesture and the adapter is still notified.
		if (obj == null) {
			lava.Loge("Qun", getClass().getName() + " obj=null");
		} else if (what >= WHAT_DID_LOAD && what <= WHAT_DID_MORE
				|| what == WHAT_DID_REFRESH_ONMORE) {
			this.UpdateHeaderData(what);
			jsonList.addAll(obj);
		} else if (what >= WHAT_DID_REFRESH_UPSIDEDOWN
				&& what <= WHAT_DID_MORE_UPSIDEDOWN) {
			// each item is inserted at the same index, so the new items end up in reverse order
			int index = this.UpdateHeaderData(what);
			for (FindSubCollectData j : obj) {
				jsonList.add(index, j);
			}
		} else if (what == WHAT_DID_MORE_AFTERHEADER) {
			int index = this.UpdateHeaderData(what);
			jsonList.addAll(index, obj);
		}
		// Completion mapping: 0 calls notifyDidLoad, 1, 4 and 5 call notifyDidRefresh, and 2, 3
		// and 6 call notifyDidMore.
		switch (what) {
		case WHAT_DID_LOAD: {
			mPullDownView.notifyDidLoad();
			break;
		}
		case WHAT_DID_REFRESH:
		case WHAT_DID_MORE_UPSIDEDOWN:
		case WHAT_DID_MORE_AFTERHEADER:
		{
			mPullDownView.notifyDidRefresh();
			break;
		}
		case WHAT_DID_MORE:
		case WHAT_DID_REFRESH_UPSIDEDOWN:
		case WHAT_DID_REFRESH_ONMORE: {
			mPullDownView.notifyDidMore();
			break;
		}
		// Negative failure codes and any value above 6 only log here.
		default:
			lava.Loge("Qun", "BaseAsyncSrvActivity::NotifyUI err. what= "
					+ what);
			break;
		}
		// The redraw is posted rather than run inline, so notifyDataSetChanged runs on the next
		// loop pass after the list change.
		mHandler.sendEmptyMessage(HANDLER_NOTIFY_CHANGED);
	}

	/**
	 * Returns true only when a passport is valid and the network is available. Otherwise it closes
	 * the pending gesture through NotifyUI(what, null), shows a hint when notify is NOTIFY_TOAST
	 * and context is non-null, and dismisses the auto-refresh dialog.
	 */
	protected boolean PreStart(Context context, int notify, int what) {
		boolean ret = false;

		// The passport is checked first, so a relogin broadcast goes out only when lava.getNetwork
		// reports a connection.
		if (!T.valid(lava.GetPassport())) {
			NotifyUI(what, null);
			if (notify == NOTIFY_TOAST && context != null) {
				if (lava.getNetwork(context)) {
					context.sendBroadcast(new Intent(Constants.ACTION_RELOGIN));
					lava.hint(context, "您处于离线模式!正在登录，请等待...", true);
				} else {
					lava.hint(context, "您处于离线模式!联网会自动登录。", true);

				}
			}

			dismissAutoRefresh();
		} else if (!NetCheck.isAvailable()) {
			NotifyUI(what, null);
			if (notify == NOTIFY_TOAST && context != null) {
				lava.hint(context, "网络连接不可用!", true);
			}

			dismissAutoRefresh();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns an empty list when jsonData is invalid or the named array is missing, and null when
	 * errcode is non-zero or parsing throws.
	 */
	public static List<JSONObject> json2List(String jsonData, String name,
			int... type) {
		List<JSONObject> json = new ArrayList<JSONObject>();
		try {
			if (T.valid(jsonData)){
				JSONObject jsonObject = new JSONObject(jsonData);
				// getInt throws when errcode is absent, which lands in the catch and returns null.
				if (jsonObject.getInt("errcode")!= 0){
					String msg = jsonObject.optString("msg");
					lava.Loge("Qun", "json2List msg=" + msg);
					lava.Loge("Qun", "json2List " + jsonData);
					json = null;
				} else {
					final JSONArray JsonArray = jsonObject.optJSONArray(name);
					if (T.valid(JsonArray)) {
						for (int i = 0; i < JsonArray.length(); i++) {
							JSONObject object = JsonArray.getJSONObject(i);
							// Only a single type value is applied. For example, json2List(s,
							// "list", 3) writes type 0 into every item. A call with no varargs
							// passes an empty array, and two or more values are ignored.
							if (type != null && type.length == 1) {
								switch (type[0]) {
								case 1:
									object.put("type", 1);
									break;
								case 2:
									object.put("type", 2);
									break;
								case 3:
									object.put("type", 0);
								}

							}
							json.add(object);
						}
					} else {
						lava.Loge("Qun", "err json2List.getJSONArray(" + name + ") "
								+ jsonData);
					}
				}
			} else {
				lava.Loge("Qun", "json2List jsonData=null");
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract BaseAdapter GetAdapter();

	/**
	 * Runs on the main thread except for doInBackground. onPreExecute clears the error state that
	 * getErrInfo fills and onPostExecute reports.
	 */
	public class InfoAsyncTask extends
			AsyncTask<Integer, Integer, List<FindSubCollectData>> {
		protected int mErrCode;
		protected String mErrMsg;
		protected int mType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mErrCode = 0;
			mErrMsg = null;
		}

		@Override
		protected List<FindSubCollectData> doInBackground(Integer... params) {
			// Defaults to a refresh when no mode is passed. The field is only assigned here, so an
			// override that never reaches this code leaves it at 0, the load mode.
			mType = WHAT_DID_REFRESH;
			if (params.length > 0) {
				mType = params[0];
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			lava.Logw("Qun", "onProgressUpdate(Progress... progresses) called");
		}

		@Override
		protected void onPostExecute(List<FindSubCollectData> result) {
			super.onPostExecute(result);
			NotifyUI(mType, result);
			if (mShowAutoRefresh) {
				dismissAutoRefresh();
			}
			// Since mType <= WHAT_DID_MORE also admits the negative failure codes, auto fetch-more
			// stays enabled only while the last page was non-empty.
			if (result != null && mType <= WHAT_DID_MORE) {
				mPullDownView.enableAutoFetchMore(result.size() > 0, 1);
			}

			final Context ctx = mContext.getApplicationContext();
			if (mErrCode != 0 && ctx != null) {
				// -1 is what getErrInfo stores when errcode is missing. It replaces any server
				// message, and development builds append the task class name.
				if (mErrCode == -1) {
					mErrMsg = ctx.getResources().getString(
							R.string.err_server_return_1);
					if (PathUtil.isDevVer()) {
						mErrMsg += " " + getClass().getName();
					}
				}
				// Runs after the -1 branch, so it only fills in when no message or an empty one was set.
				if (!T.valid(mErrMsg)) {
					mErrMsg = ctx.getResources().getString(R.string.server_connect_fail);
				}
				lava.hint(ctx, mErrMsg, true);
			}

		}

		@Override
		protected void onCancelled() {
			lava.Logw("Qun", "onCancelled() called");
		}

		/**
		 * Only records the values; onPostExecute decides later whether a hint is shown.
		 */
		protected void getErrInfo(JSONObject json) {
			mErrCode = json.optInt("errcode", -1);
			mErrMsg = json.optString("msg");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CacheImages.cancelRecycle();
		NetCheck.checkAndReset(this);
		// The receiver registered here is removed in onPause, so mPullDownView must be assigned
		// before the first onResume.
		mPullDownView.initNetReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cached images are recycled while paused, and both onResume and onStop cancel that
		// recycling.
		CacheImages.Recycle();
		dismissAutoRefresh();
		mPullDownView.uninitNetReceiver(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CacheImages.cancelRecycle();
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep a finished activity alive;
	 * after collection the message is dropped.
	 */
	private static class NotifyChangedHandler extends Handler {

		WeakReference<BaseAsyncFindSrvActivity> mActivity;

		NotifyChangedHandler(BaseAsyncFindSrvActivity activity) {
			mActivity = new WeakReference<BaseAsyncFindSrvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAsyncFindSrvActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case HANDLER_NOTIFY_CHANGED: {
					theActivity.GetAdapter().notifyDataSetChanged();
					break;
				}
				case HANDLER_NOTIFY_INVALID: {
					theActivity.GetAdapter().notifyDataSetInvalidated();
					break;
				}
				default:
					break;
				}
			}
		}
	}

	private XnwProgressDialog mXpDlg = null;
	private boolean mShowAutoRefresh = false;

	/**
	 * Acts only when lava.getNetwork reports a connection. It reuses the existing dialog, and sets
	 * mShowAutoRefresh only after show() returns.
	 */
	protected final void showAutoRefresh() {
		boolean netAvailible = lava.getNetwork(this);
		if (netAvailible) {
			if (mXpDlg == null) {
				// An embedded activity shows the dialog through its parent window.
				Activity activitiy = this.getParent();
				if (activitiy == null) {
					activitiy = this;
				}
				mXpDlg = new XnwProgressDialog(activitiy, "自动更新中...");
			}
			// If show() throws, the exception is swallowed and isAutoRefresh stays false.
			try {
				if (mXpDlg != null && !mXpDlg.isShowing()) {
					mXpDlg.show();
					mShowAutoRefresh = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Drops the dialog so the next showAutoRefresh builds a new one.
	 */
	protected final void dismissAutoRefresh() {
		if (mXpDlg != null && mXpDlg.isShowing()) {
			mXpDlg.dismiss();
		}
		mXpDlg = null;
		mShowAutoRefresh = false;
	}

	protected final boolean isAutoRefresh() {
		return mShowAutoRefresh;
	}

	/**
	 * When nothing has focus, getCurrentFocus returns null and the resulting NullPointerException
	 * is silently ignored.
	 */
	public static void hideSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {

		}
	}

	@SuppressWarnings("javadoc")
	public static void hideSoftInput(Activity activity, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("javadoc")
	public static void showSoftInput(Activity activity, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other helpers, this has no NullPointerException guard.
	 */
	@SuppressWarnings("javadoc")
	public static boolean isActiveSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		return isOpen;
	}

	public static void autoSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	protected void hideSoftInput() {
		hideSoftInput(BaseAsyncFindSrvActivity.this);
	}

}

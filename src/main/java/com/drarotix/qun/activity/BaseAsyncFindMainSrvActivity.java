/*
 * Base for pull-down list screens of FindMainPageData. A subclass supplies the adapter and
 * mPullDownView and runs an InfoAsyncTask subclass, whose result reaches NotifyUI in
 * onPostExecute. NotifyUI merges the result into jsonList according to the what code: it replaces,
 * appends or inserts at the index from UpdateHeaderData. It then tells the PullDownView which
 * action finished and posts a message so the handler calls notifyDataSetChanged. PreStart gates a
 * load on a valid passport and network, json2List turns a server reply into JSONObjects, a
 * progress dialog marks auto refreshes, and static helpers show or hide the soft keyboard.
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
import com.drarotix.qun.datadefine.FindMainPageData;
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

public abstract class BaseAsyncFindMainSrvActivity extends BaseActivity {

	/**
	 * Codes passed from InfoAsyncTask to NotifyUI; each one selects both how jsonList is merged
	 * and which PullDownView notification fires.
	 */
	protected static final int WHAT_DID_LOAD = 0;
	protected static final int WHAT_DID_REFRESH = 1;
	protected static final int WHAT_DID_MORE = 2;
	protected static final int WHAT_FALIED_REFRESH = -1;
	protected static final int WHAT_FAILED_MORE = -2;

	protected static final int WHAT_DID_REFRESH_UPSIDEDOWN = 3;
	protected static final int WHAT_DID_MORE_UPSIDEDOWN = 4;
	protected static final int WHAT_DID_MORE_ONREFRESH = 5;
	protected static final int WHAT_DID_MORE_AFTERHEADER = 5; // ===WHAT_DID_MORE_ONREFRESH

	protected static final int WHAT_DID_REFRESH_ONMORE = 6;

	public static final int NOTIFY_TOAST = 1;
	private static final int HANDLER_NOTIFY_CHANGED = 234;
	private static final int HANDLER_NOTIFY_INVALID = 235;
	
	/** JSON对象集 */
	protected final List<FindMainPageData> jsonList = new ArrayList<FindMainPageData>();
	protected final Context mContext = this;
	public abstract BaseAdapter GetAdapter();
	protected PullDownView mPullDownView;
	private XnwProgressDialog mXpDlg = null;
	private boolean mShowAutoRefresh = false;
	
	/**
	 * Clears jsonList for the refresh codes and returns the insertion index used by the
	 * upside-down and more-on-refresh merges, which is 0 here; a subclass can override it to
	 * return another index.
	 */
	protected int UpdateHeaderData(int eType) {
		int ret = 0;

		switch (eType) {
		case WHAT_DID_REFRESH:
		case WHAT_DID_REFRESH_UPSIDEDOWN:
		case WHAT_DID_REFRESH_ONMORE:
			jsonList.clear();
			break;
		}

		return ret;
	}
	
	/**
	 * Built on the thread that constructs the activity; the weak reference lets a queued message
	 * be dropped once the activity is collected.
	 */
	private NotifyChangedHandler mHandler = new  NotifyChangedHandler(BaseAsyncFindMainSrvActivity.this) ;
	
	/**
	 * 当获取数据完成后需通知Activity更新界面
	 */
	public void NotifyUI(final int what, List<FindMainPageData> obj) {
		// A null list still runs the switch below, so a failed load still ends the PullDownView's
		// pending state and refreshes the adapter.
		if (obj == null) {
			lava.Loge("Qun", getClass().getName() + " obj=null");
		} else if (what >= WHAT_DID_LOAD && what <= WHAT_DID_MORE
				|| what == WHAT_DID_REFRESH_ONMORE) {
			UpdateHeaderData(what);
			jsonList.addAll(obj);
		} else if (what >= WHAT_DID_REFRESH_UPSIDEDOWN
				&& what <= WHAT_DID_MORE_UPSIDEDOWN) {
			final int n = UpdateHeaderData(what);
			// Each item goes in at the same index, so the batch ends up reversed: [a, b, c] with n
			// = 0 gives c, b, a ahead of the old rows.
			for (FindMainPageData jo : obj) {
				jsonList.add(n, jo);
			}
		} else if (what == WHAT_DID_MORE_ONREFRESH) {
			final int n = UpdateHeaderData(what);
			// Here the batch keeps its order and is inserted as a block at n.
			jsonList.addAll(n, obj);
		}

		switch (what) {
		case WHAT_DID_LOAD:
			mPullDownView.notifyDidLoad();
			break;

		case WHAT_DID_REFRESH:
		case WHAT_DID_MORE_ONREFRESH:
		case WHAT_DID_MORE_UPSIDEDOWN:
			mPullDownView.notifyDidRefresh();
			break;

		case WHAT_DID_REFRESH_UPSIDEDOWN:
		case WHAT_DID_REFRESH_ONMORE:
		case WHAT_DID_MORE:
			mPullDownView.notifyDidMore();
			break;

		// The failure codes -1 and -2 land here, so they only log and notify no PullDownView
		// state.
		default:
			lava.Loge("Qun", "BaseAsyncSrvActivity::NotifyUI err. what= "
					+ what);
			break;
		}
		// Posted rather than called, so the adapter update runs on the handler's thread after this
		// method returns.
		mHandler.sendEmptyMessage(HANDLER_NOTIFY_CHANGED);
	}
	/**
	 * 获取数据前的检查
	 */
	protected boolean PreStart(Context context, int notify, int what) {
		boolean ok = false;

		// Checks the passport first and the network second; either failure hands NotifyUI a null
		// list and closes any auto-refresh dialog. A relogin broadcast goes out only with
		// NOTIFY_TOAST and a network present.
		if ( ! T.valid(lava.GetPassport()) ) {
			NotifyUI(what, null); // 初始错误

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
			NotifyUI(what, null); // 初始错误

			if (notify == NOTIFY_TOAST && context != null) {
				lava.hint(context, "网络连接不可用!", true);
			}

			dismissAutoRefresh();
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Returns null on a nonzero errcode or any exception, but an empty list when jsonData is
	 * invalid or the named array is missing; only null marks failure.
	 */
	public static List<JSONObject> json2List(final String jsonData, final String name, final int... type) {
		List<JSONObject> json = new ArrayList<JSONObject>();
		try {
			if (T.valid(jsonData)) {
				final JSONObject jsonObject = new JSONObject(jsonData);
				if (jsonObject.getInt("errcode") != 0) {
					final String msg = jsonObject.optString("msg");
					lava.Loge("Qun", "json2List msg=" + msg);
					lava.Loge("Qun", "json2List " + jsonData);
					json = null;
				} else {
					final JSONArray JsonArray = jsonObject.optJSONArray(name);
					if( T.valid(JsonArray)){
						for (int i = 0; i < JsonArray.length(); i++)
						{
							JSONObject object = JsonArray.getJSONObject(i);
								// With exactly one type argument each object's type is
								// overwritten: 1 and 2 stay as they are, 3 becomes 0, and other
								// values leave the object untouched.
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
										break;
									}
								}
							json.add(object);
						}
					}else{
						lava.Loge("Qun", "err json2List.getJSONArray("
								+ name + ") " + jsonData);
					}
				}
			} else {
				lava.Loge("Qun", "json2List jsonData=null");
			}

		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}

		return json;
	}
	@Override
	protected void onResume() {
		super.onResume();
		CacheImages.cancelRecycle();
		NetCheck.checkAndReset(this);
		// mPullDownView must be set by the subclass before this point, since both onResume and
		// onPause dereference it.
		mPullDownView.initNetReceiver(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Recycle is requested on pause and cancelled again by onResume and onStop.
		CacheImages.Recycle();
		dismissAutoRefresh();
		mPullDownView.uninitNetReceiver(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CacheImages.cancelRecycle();
	}

	protected final void showAutoRefresh() {
		if (lava.getNetwork(this)) {
			if (mXpDlg == null) {
				// Inside a parent activity, the dialog is created on the parent.
				Activity parent = getParent();
				if (parent == null) {
					parent = this;
				}
				mXpDlg = new XnwProgressDialog(parent, "自动更新中...");
			}
			// A failure to show is ignored and leaves mShowAutoRefresh false.
			try {
				if (mXpDlg != null && !mXpDlg.isShowing()) {
					mXpDlg.show();
					mShowAutoRefresh = true; // 只和此函数关联
				}
			} catch (Exception e) {
			}
		}
	}

	// 自动刷新执行结束
	protected final void dismissAutoRefresh() {
		if (mXpDlg != null && mXpDlg.isShowing()) {
			mXpDlg.dismiss();
		}

		// The dialog is dropped each time, so the next showAutoRefresh builds a new one.
		mXpDlg = null;
		mShowAutoRefresh = false;
	}

	// 判断是否自动刷新ing
	protected final boolean isAutoRefresh() {
		return mShowAutoRefresh;
	}

	public static void hideSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// getCurrentFocus is null when nothing has focus; the resulting NullPointerException
			// is swallowed.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {

		}
	}

	public static void hideSoftInput(Activity activity, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static void showSoftInput(Activity activity, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(view, 0);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static boolean isActiveSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive(); // 虚拟键盘是否打开
		return isOpen;
	}

	public static void autoSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles: shows the keyboard if it is hidden and hides it if it is shown.
			imm.toggleSoftInput(
					0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	protected void hideSoftInput() {
		hideSoftInput(BaseAsyncFindMainSrvActivity.this);
	}
	private static class NotifyChangedHandler extends Handler {

		WeakReference<BaseAsyncFindMainSrvActivity> mActivity;

		NotifyChangedHandler(BaseAsyncFindMainSrvActivity activity) {
			mActivity = new WeakReference<BaseAsyncFindMainSrvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final BaseAsyncFindMainSrvActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case HANDLER_NOTIFY_CHANGED:
					theActivity.GetAdapter().notifyDataSetChanged();
					break;
				case HANDLER_NOTIFY_INVALID:
					theActivity.GetAdapter().notifyDataSetInvalidated();
					break;
				default:
					break;
				}
			}
		}

	};
	/**
	 * 获取数据线程基类
	 */
	public class InfoAsyncTask extends
			AsyncTask<Integer, Integer, List<FindMainPageData>> {
		protected int mErrCode;
		protected String mErrMsg;
		protected int mType;

		/**
		 * 后台执行body部分开始前回调 , 可以执行UI修改操作.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mErrCode = 0;
			mErrMsg = null;
		}

		/**
		 * 后台执行body部分
		 * 
		 * @return 返回数据列表给{@link #onPostExecute(List)}
		 */
		@Override
		protected List<FindMainPageData> doInBackground(Integer... params) {
			// Defaults to WHAT_DID_REFRESH when execute gets no argument; the base body returns
			// null, which NotifyUI logs as a missing result.
			mType = WHAT_DID_REFRESH;
			if (params.length > 0) {
				mType = params[0];
			}

			return null;
		}

		/**
		 * 后台执行body部分中调用publishProgress执行操作
		 * 
		 * @param progresses
		 *            publishProgress传递过来的值
		 */
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			lava.Logw("Qun", "onProgressUpdate(Progress... progresses) called");
		}

		/**
		 * 后台执行body部分完成，返回结果后，执行此处.
		 * 
		 * @param result
		 *            为{@link #doInBackground(Integer...)}的返回值
		 */
		@Override
		protected void onPostExecute(List<FindMainPageData> result) {
			super.onPostExecute(result);

			NotifyUI(mType, result);

			// 关闭自动刷新
			if (mShowAutoRefresh) {
				dismissAutoRefresh();
			}

			if (result != null) {
				// Auto fetch-more tracks whether the batch was non-empty, for load, refresh and
				// more; the negative failure codes also pass this test.
				if (mType <= WHAT_DID_MORE) {
					mPullDownView.enableAutoFetchMore(result.size() > 0, 1);
				}
			}

			final Context c = mContext.getApplicationContext();
			if (mErrCode != 0 && c != null) {
				// An errcode of -1, also what getErrInfo stores when errcode is absent, gets the
				// generic server error text; dev builds append the task class name.
				if (mErrCode == -1) {
					mErrMsg = c.getResources().getString(
							R.string.err_server_return_1);
					if (PathUtil.isDevVer()) {
						mErrMsg += " " + getClass().getName();
					}
				}
				// An empty msg from optString counts as no message.
				if (!T.valid(mErrMsg)) {
					mErrMsg = c.getResources().getString(
							R.string.server_connect_fail);
				}
				lava.hint(c, mErrMsg, true);
			}
		}

		/**
		 * 此线程被取消时调用此函数
		 * 
		 */
		@Override
		protected void onCancelled() {
			lava.Logw("Qun", "onCancelled() called");
		}

		protected void getErrInfo(final JSONObject json) {
			mErrCode = json.optInt("errcode", -1);
			mErrMsg = json.optString("msg");
		}
	};
}

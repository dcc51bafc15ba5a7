/*
 * Keeps a pull-down list of JSONObject items in sync with server results: a subclass runs an
 * InfoAsyncTask whose doInBackground returns new items, and onPostExecute hands them with a mode
 * code to NotifyUI. NotifyUI merges them into jsonList, ends the matching mPullDownView gesture,
 * and posts an adapter redraw to the main looper. The task shows a blocking progress dialog while
 * the list is empty, and its toList helper parses a server reply and records errcode and msg.
 * PreStart gates requests on passport and network, and the class also manages an "auto updating"
 * dialog, image-cache recycling and soft-keyboard helpers.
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
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAsyncSrvActivity extends BaseActivity {
	protected PullDownView mPullDownView;
	/**
	 * Changed only by NotifyUI; every call ends with an adapter redraw posted through mHandler.
	 */
	protected final List<JSONObject> jsonList = new ArrayList<JSONObject>();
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
	 * Equal to mode 5, which NotifyUI handles as an in-order block insert at UpdateHeaderData's
	 * index.
	 */
	protected static final int WHAT_DID_MORE_AFTERHEADER = WHAT_DID_MORE_ONREFRESH;// 紧跟在HEADER的后面
	protected static final int WHAT_FALIED_REFRESH = -1;
	protected static final int WHAT_FAILED_MORE = -2;

	private static final int HANDLER_NOTIFY_CHANGED = 234;
	private static final int HANDLER_NOTIFY_INVALID = 235;

	/**
	 * Created during construction, so the Handler attaches to the constructing thread's looper.
	 */
	private NotifyChangedHandler mHandler = new NotifyChangedHandler(this);

	/**
	 * Clears the list for modes 1, 3 and 6 and returns the index NotifyUI inserts at for modes 3
	 * to 5; here that index is always 0.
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
	 * Modes 0 to 2 and 6 append after any clear, 3 and 4 insert items singly at the index, and 5
	 * inserts them as a block. For example, the list [a] with mode 5 and [x, y] becomes [x, y, a].
	 */
	public void NotifyUI(int what, List<JSONObject> obj) {
		// A null result skips the merge, yet the gesture is still closed below and the adapter
		// still notified.
		if (obj == null) {
			lava.Loge("Qun", getClass().getName() + " obj=null");
		}else if(what>= WHAT_DID_LOAD && what<= WHAT_DID_MORE || what==WHAT_DID_REFRESH_ONMORE){
			this.UpdateHeaderData(what);
			jsonList.addAll(obj);
		}else if(what>= WHAT_DID_REFRESH_UPSIDEDOWN && what<= WHAT_DID_MORE_UPSIDEDOWN){
			// each item is inserted at the same index, so the new items end up in reverse order
			int index=this.UpdateHeaderData(what);
			for(JSONObject j:obj){
				jsonList.add(index, j);
			}
		}else if(what== WHAT_DID_MORE_AFTERHEADER){
			int index=this.UpdateHeaderData(what);
			jsonList.addAll(index, obj);
		}
		// 0 calls notifyDidLoad, 1, 4 and 5 call notifyDidRefresh, and 2, 3 and 6 call
		// notifyDidMore; anything else, including negative codes, is only logged.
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
		case WHAT_DID_REFRESH_ONMORE: 
		{
			mPullDownView.notifyDidMore();
			break;
		}
		default:
			lava.Loge("Qun", "BaseAsyncSrvActivity::NotifyUI err. what= "
					+ what);
			break;
		}
		// Posting defers notifyDataSetChanged until after the current message finishes.
		mHandler.sendEmptyMessage(HANDLER_NOTIFY_CHANGED);
	}

	/**
	 * True only with a valid passport and an available network. Otherwise it ends the gesture
	 * through NotifyUI(what, null), hints when notify is NOTIFY_TOAST and context is non-null, and
	 * closes the auto-refresh dialog.
	 */
	protected boolean PreStart(Context context, int notify, int what) {
		boolean ret = false;

		// Passport is tested before the network, so the relogin broadcast fires only for a
		// logged-out user while lava.getNetwork reports a connection.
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
	 * An invalid input or a missing array gives an empty list; a non-zero errcode, a missing
	 * errcode (getInt throws) or bad JSON gives null.
	 */
	public static List<JSONObject> json2List(String jsonData, String name, int... type) {
		List<JSONObject> json = new ArrayList<JSONObject>();
		try {
			if (T.valid(jsonData)){
				JSONObject jsonObject = new JSONObject(jsonData);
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
							// A single value marks each item. For example, json2List(s, "data", 2)
							// sets type 2 and 3 maps to 0, while no varargs (an empty array) or
							// several values leave the items unchanged.
							if(type!=null && type.length==1){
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
	 * Only doInBackground runs off the main thread. Error fields are reset in onPreExecute, filled
	 * by getErrInfo or toList, and reported in onPostExecute.
	 */
	public class InfoAsyncTask extends
			AsyncTask<Integer, Integer, List<JSONObject>> {
		private XnwProgressDialog dialog;
		protected int mErrCode;
		protected String mErrMsg;
		protected int mType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mErrCode = 0;
			mErrMsg = null;
			// The blocking dialog appears only for the first fill; later refreshes rely on the
			// pull-down indicator.
			if (jsonList.isEmpty()) {
				dialog = new XnwProgressDialog(BaseAsyncSrvActivity.this, "");
				dialog.show();
			} else {
				dialog = null;
			}
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			// Without a parameter the mode is refresh. mType keeps its int default 0, the load
			// mode, if this code never runs.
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
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// Dismissed before NotifyUI so the dialog is gone before the list redraws.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			NotifyUI(mType, result);
			if (mShowAutoRefresh) {
				dismissAutoRefresh();
			}
			// Negative failure codes also pass mType <= WHAT_DID_MORE; fetch-more stays armed only
			// while the last page returned items.
			if (result != null && mType <= WHAT_DID_MORE) {
				mPullDownView.enableAutoFetchMore(result.size() > 0, 1);
			}

			final Context ctx = mContext.getApplicationContext();
			if (mErrCode != 0 && ctx != null) {
				// -1 marks a missing errcode or a failed toList. It overrides the server message,
				// and development builds add the task class name.
				if (mErrCode == -1) {
					mErrMsg = ctx.getResources().getString(
							R.string.err_server_return_1);
					if (PathUtil.isDevVer()) {
						mErrMsg += " " + getClass().getName();
					}
				}
				// Falls back to the network-status text when no usable message remains.
				if (!T.valid(mErrMsg)) {
					mErrMsg = ctx.getResources().getString(R.string.net_status_tip);
				}
				lava.hint(ctx, mErrMsg, true);
			}

		}

		@Override
		protected void onCancelled() {
			lava.Logw("Qun", "onCancelled() called");
		}

		/**
		 * Missing errcode becomes -1, which onPostExecute turns into the generic server-error
		 * text.
		 */
		protected void getErrInfo(JSONObject json) {
			mErrCode = json.optInt("errcode", -1);
			mErrMsg = json.optString("msg");
		}

		/**
		 * Returns the named array converted by CqObjectUtils only when errcode is 0; otherwise it
		 * returns null with the error fields set.
		 */
		protected List<JSONObject> toList(String jsonData, String name) {
			List<JSONObject> list = null;
			// Preset to -1 so that empty or unparseable input counts as an error in onPostExecute.
			mErrCode = -1;
			mErrMsg = null;
			if (T.valid(jsonData)) {
				try {
					final JSONObject jsonObject = new JSONObject(jsonData);
					getErrInfo(jsonObject);
					if (mErrCode == 0) {
						list = CqObjectUtils.toList(jsonObject.optJSONArray(name));
					}
				} catch (NullPointerException e) {
				} catch (NumberFormatException e) {
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CacheImages.cancelRecycle();
		NetCheck.checkAndReset(this);
		// Paired with uninitNetReceiver in onPause; mPullDownView has to exist before the first
		// onResume.
		mPullDownView.initNetReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cached images are recycled while paused, and onResume and onStop cancel that.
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
	 * The weak reference lets a finished activity be collected while messages are still queued;
	 * such messages are then ignored.
	 */
	private static class NotifyChangedHandler extends Handler {

		WeakReference<BaseAsyncSrvActivity> mActivity;

		NotifyChangedHandler(BaseAsyncSrvActivity activity) {
			mActivity = new WeakReference<BaseAsyncSrvActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAsyncSrvActivity theActivity = mActivity.get();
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
	 * Needs lava.getNetwork to report a connection. mShowAutoRefresh turns true only after show()
	 * succeeds, and exceptions from show() are swallowed.
	 */
	protected final void showAutoRefresh() {
		boolean netAvailible = lava.getNetwork(this);
		if (netAvailible) {
			if (mXpDlg == null) {
				// When the activity is embedded, the dialog attaches to its parent.
				Activity activitiy = this.getParent();
				if (activitiy == null) {
					activitiy = this;
				}
				mXpDlg = new XnwProgressDialog(activitiy, "自动更新中...");
			}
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
	 * Nulling the dialog makes the next showAutoRefresh build a fresh one.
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
	 * With no focused view, the NullPointerException from getCurrentFocus() is ignored.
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
	 * No NullPointerException guard here, unlike the other helpers.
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
		hideSoftInput(BaseAsyncSrvActivity.this);
	}

}

/*
 * A set of AsyncTask bases and two concrete tasks for server requests. AsyncQueryTask's get parses
 * an errcode/msg reply into mErrCode, mErrMsg and mJson during doInBackground, and onPostExecute
 * turns those fields into a toast. Each task hands itself to the hosting BaseActivity in
 * onPreExecute through addTask. QueryTask also records itself, keyed by class name, in the taskMap
 * of a lazily built CC singleton, and removes that entry when it finishes. DelayTask and LastTask
 * let only the newest of several quickly created tasks go on. GetArrayTask and GetListTask do the
 * same dialog and toast handling for tasks that return collections.
 */
package com.drarotix.qun.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class CC {

	/**
	 * Records the task that is running and also avoid submitting duplicate
	 * tasks
	 */
	private final ArrayMap taskMap = new ArrayMap();
	/**
	 * Built lazily on the first getInstance call; only QueryTask registration and removal use it.
	 */
	private static CC instance;

	/**
	 * Pins or unpins a chat on the server and, on success, updates the local top time and reloads
	 * the chat list. Its constructor leaves isShowDialog false, so no progress dialog is shown.
	 */
	public static class MakeChatTopTask extends QueryTask {
		final int type;
		protected final long chatId;
		protected final boolean isTop;

		public MakeChatTopTask(Context context, int type, long chatId, boolean istop) {
			super(context, "", true);
			this.type = type;
			this.chatId = chatId;
			this.isTop = istop;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String str;
			// the chat type selects which request variant is sent
			switch (type) {
			case 0:
				str = WeiBoData.setTopStatus(Long.toString(AppUtils.getLoginUid()),
						"/v1/weibo/set_chat_top_status", "" + chatId, isTop ? 1 : 0);
				break;
			case 1:
			case 3:
			case 4:
			case 7:
                str = WeiBoData.listMessagesByType(Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/set_chat_top_status", "" + chatId, isTop ? "1" : "0");
                break;
			case 2:
                str = WeiBoData.setQunTop(Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/set_chat_top_status", "" + chatId, isTop ? "1" : "0");
                break;
			default:
				// Unknown types return -11 without calling get, so mErrCode keeps its field
				// default of 0. With mErrMsg null, onPostExecute then shows no toast, and result
				// != 0 skips the local update.
				return -11;
			}
			return get(str);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A pinned chat stores the current time as its top time; an unpinned one stores 0.
			if (result == 0) {
				ChatListManager.updateTopTime(mContext, AppUtils.getLoginUid(), type, chatId,
						isTop ? System.currentTimeMillis() : 0);
				ChatListManager.refreshChatList(mContext, AppUtils.getLoginUid());
			}
		}
	}

	/**
	 * Loads a group's info into mJson ({"errcode":0,"qun":{...}} as /v1/weibo/get_qun answers):
	 * from the server when mIsFromServer, else from the group cache (QunsContentProvider), which a
	 * by-name task always reads.
	 */
	public abstract static class GetQunBaseTask extends AsyncQueryTask {
		protected final long mGid;
		protected final long mQun_Id;
		protected final String mQunName;
		protected final boolean mIsFromServer;

		public GetQunBaseTask(Context context, long gid, long qid, boolean isFromServer) {
			super(context);
			mGid = gid;
			mQun_Id = qid;
			mQunName = null;
			mIsFromServer = isFromServer;
		}

		public GetQunBaseTask(Context context, long gid, long qid) {
			this(context, gid, qid, false);
		}

		/**
		 * A task built by name always reads the cache, and its group id stays 0.
		 */
		public GetQunBaseTask(Context context, long gid, String qunName) {
			super(context);
			mGid = gid;
			mQun_Id = 0;
			mQunName = qunName;
			mIsFromServer = false;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// When not forced to the server, the cache is read here to decide and read again
			// below.
			if (mQunName == null && (mIsFromServer || !ValueUtil.isNotEmpty(readCache()))) {
				return get(WeiBoData.getQun(Long.toString(mGid), "/v1/weibo/get_qun", Long.toString(mQun_Id)));
			}
			String qun = readCache();
			if (!ValueUtil.isNotEmpty(qun)) {
				// get(null) leaves mErrCode at -9876 and mErrMsg null, so onPostExecute shows the
				// network tip toast, since mShowText is "" and not null.
				return get(null);
			}
			try {
				// Wraps the cached group in the server's reply shape so subclasses read mJson the
				// same way. For example, cache {"id":5} becomes {"errcode":0,"qun":{"id":5}}, and
				// get returns 0.
				JSONObject json = new JSONObject();
				json.put("errcode", 0);
				json.put("qun", new JSONObject(qun));
				return get(json.toString());
			} catch (JSONException e) {
				return get(null);
			}
		}

		private String readCache() {
			return mQunName != null
					? QunsContentProvider.getData(mContext, mGid, mQunName)
					: QunsContentProvider.getData(mContext, mGid, mQun_Id);
		}
	}

	/**
	 * Each QueryTask records itself under its class name in the singleton taskMap at construction
	 * and removes that entry in onPostExecute.
	 */
	public abstract static class QueryTask extends AsyncQueryTask {
		public QueryTask(Context context, String showText, boolean toastSucc) {
			super(context, showText, toastSucc);
			registerTask();
		}

		public QueryTask(Context context) {
			super(context);
			registerTask();
		}

		public QueryTask(Context context, int resId, boolean toastSucc) {
			super(context, resId, toastSucc);
			registerTask();
		}

		public QueryTask(Context context, String showText) {
			super(context, showText);
			registerTask();
		}

		/**
		 * The lock is this task object, so it does not exclude other tasks. If a live, unfinished
		 * task of the same class is already recorded, the new one is simply not recorded; its
		 * construction still completes.
		 */
		private synchronized void registerTask() {
			String key = getClass().getName();
			CC cc = getInstance();
			ArrayMap map = cc.taskMap;
			if (map.containsKey(key)) {
				WeakReference ref = (WeakReference) map.get(key);
				AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) ref.get();
				// A cleared reference or a FINISHED task is overwritten by this one.
				if (task != null && task.getStatus() != Status.FINISHED) {
					return;
				}
			}
			map.put(key, new WeakReference(this));
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			String key = getClass().getName();
			CC cc = getInstance();
			ArrayMap map = cc.taskMap;
			// This removes the entry for the class whether or not it refers to this very task.
			map.remove(key);
		}
	}

	/**
	 * Each new instance overwrites lastTask.task, so when several share one LastTask, only the
	 * newest returns 0 after the wait. Older ones dismiss their dialog, cancel themselves and
	 * return -1.
	 */
	public abstract static class DelayTask extends AsyncQueryTask {
		private final LastTask lastTask;

		public DelayTask(Context context, String showText, boolean toastSucc,
				LastTask lastTask) {
			super(context, showText, toastSucc);
			this.lastTask = lastTask;

			lastTask.task = new WeakReference(this);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// 300 ms is the window in which a newer task can supersede this one.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// A cleared reference throws NullPointerException, which falls through to the
				// cancel path.
				if (this.lastTask.task.get().equals(this)) {
					return 0;
				}
			} catch (NullPointerException e) {
			}
			if (mDlg != null) {
				mDlg.dismiss();
			}
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so superseded tasks
			// show no error toast.
			this.cancel(true);
			return -1;
		}
	}

	/**
	 * Shared holder whose task field always points at the most recently constructed DelayTask.
	 */
	public static class LastTask{
		public WeakReference task;
	}

	public abstract static class AsyncQueryTask extends AsyncTask<Void, Void, Integer> {
		protected Context mContext;
		final String mShowText;
		protected XnwProgressDialog mDlg;
		protected boolean toastSucc;
		protected int mErrCode;
		protected String mErrMsg;
		protected JSONObject mJson;
        private boolean isShowDialog;

		/**
		 * This is the only constructor that sets isShowDialog; with any other constructor the
		 * dialog branch in onPreExecute is skipped.
		 */
		public AsyncQueryTask(Context context, String showText, boolean toastSucc, boolean isShowDialog) {
			super();
			this.mContext = context;
			this.mShowText = showText;
			this.toastSucc = toastSucc;
			this.isShowDialog = isShowDialog;
		}
		public AsyncQueryTask(Context context) {
			super();
			this.mContext = context;
			this.mShowText = "";
			toastSucc = false;
		}

		/**
		 * The resource id is resolved here, so the context must be non-null at construction.
		 */
		public AsyncQueryTask(Context context, int showText, boolean toastSucc) {
			super();
			this.mContext = context;
			Resources res = context.getResources();
			this.mShowText = res.getString(showText);
			this.toastSucc = toastSucc;
		}

		public AsyncQueryTask(Context context, String showText) {
			super();
			this.mContext = context;
			this.mShowText = showText;
			toastSucc = false;
		}

		public AsyncQueryTask(Context context, String showText, boolean toastSucc) {
			super();
			this.mContext = context;
			this.mShowText = showText;
			this.toastSucc = toastSucc;
		}

		/**
		 * mErrCode is -9876 for an empty reply, an unparsable one, or one with no "errcode".
		 * mErrMsg is null for an empty reply, "" when parsing fails, and the server msg otherwise.
		 * onPostExecute uses these states to choose the toast.
		 */
		protected int get(String result) {
			mErrCode = -9876;
			mErrMsg = null;
			mJson = null;
			try {
				if (ValueUtil.isNotEmpty(result)) {
					mErrMsg = "";
					mJson = new JSONObject(result);
					mErrCode = mJson.optInt("errcode", -9876);
					mErrMsg = CC.getServerMsg(mContext, mJson);
				}
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mErrCode;
		}
		@Override
		protected void onPreExecute() {
			// The task is handed to the hosting activity before any dialog is created.
			CC.addTask(this.mContext, this);
			super.onPreExecute();
			if (isShowDialog) {
				mDlg = null;
				// A dialog needs an Activity context. An application context is skipped here, and
				// any other non-Activity context fails the cast below inside the try.
				if (mShowText != null && mContext != mContext.getApplicationContext()) {
					try {
						if (!((Activity) mContext).isFinishing() && ValueUtil.isMainThread()) {
							mDlg = new XnwProgressDialog(mContext, mShowText);
							mDlg.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				if (mDlg != null && !((Activity) mContext).isFinishing()) {
					mDlg.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A toast appears for any code other than 0, -1 and -9999, or always when toastSucc is
			// set. For example, errcode 5 with msg "x" toasts "x". A nonzero code with msg ""
			// shows the data tip, and with msg null the network tip. Code 0 with an empty msg
			// shows nothing.
			if (((mErrCode != 0 && mErrCode != -1) && mErrCode != -9999) || toastSucc) {
				if (mContext != null) {
					Context context = mContext.getApplicationContext();
					if (context != null && mShowText != null) {
						if (ValueUtil.isNotEmpty(mErrMsg)) {
							AppUtils.showToast(context, mErrMsg, true);
						} else if (mErrCode != 0) {
							if("".equals(mErrMsg)){
								AppUtils.showShortToastRes(context, R.string.err_data_tip);
							}else{
								AppUtils.showShortToastRes(context, R.string.net_status_tip);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Like AsyncQueryTask, but the result is a JSONArray; subclasses call parseArray from
	 * doInBackground.
	 */
	public abstract static class GetArrayTask extends AsyncTask<Void, Void, JSONArray> {
		protected final Context context;
		final String showText;
		protected XnwProgressDialog progressDialog;
		protected int errCode;
		String errMsg;

		public GetArrayTask(Context context, String showText) {
			super();
			this.context = context;
			this.showText = showText;
		}

		/**
		 * An array comes back only for errcode 0 or -1. A missing key throws JSONException and
		 * returns null, with errCode still holding the parsed value.
		 */
		protected JSONArray parseArray(String result, String key) {
			JSONArray array = null;
			errCode = -9876;
			errMsg = null;
			try {
				if (ValueUtil.isNotEmpty(result)) {
					JSONObject json = new JSONObject(result);
					errCode = json.optInt("errcode", -9876);
					errMsg = getServerMsg(context, json);
					if (errCode == 0 || errCode==-1) {
						array = json.getJSONArray(key);
					}
				}
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array;
		}
		@Override
		protected void onPreExecute() {
			CC.addTask(this.context, this);
			super.onPreExecute();
			progressDialog = null;
			// Unlike AsyncQueryTask, any non-null showText shows a dialog, with no Activity or
			// thread check.
			if (showText != null) {
				try {
					progressDialog = new XnwProgressDialog(context, showText);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No toast is shown while the app is in the background or when showText is null. A
			// null errMsg, meaning an empty or missing reply, gives the network tip.
			if (errCode != 0 && errCode != -1) {
				if (context != null) {
					Context appContext = context.getApplicationContext();
					if (appContext != null && !AppUtils.isAppBackground() && showText != null) {
						if (errMsg == null) {
							AppUtils.showShortToastRes(appContext, R.string.net_status_tip);
						} else {
							AppUtils.showToast(appContext, errMsg, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Has no parsing helper, so subclasses must set errCode and errMsg themselves. If they don't,
	 * errCode stays 0 and no toast appears.
	 */
	public abstract static class GetListTask extends AsyncTask<Integer, Void, List<?>> {
		protected final Context context;
		final String showText;
		private XnwProgressDialog progressDialog;
		protected int errCode;
		protected String errMsg;

		public GetListTask(Context context, String showText) {
			super();
			this.context = context;
			this.showText = showText;
		}

		@Override
		protected void onPreExecute() {
			CC.addTask(this.context, this);
			super.onPreExecute();
			progressDialog = null;
			if (showText != null) {
				try {
					progressDialog = new XnwProgressDialog(context, showText);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(List list) {
			super.onPostExecute(list);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (errCode != 0 && errCode != -1) {
				if (context != null) {
					Context appContext = context.getApplicationContext();
					if (appContext != null && !AppUtils.isAppBackground()
							&& showText != null) {
						if (errMsg == null) {
							AppUtils.showShortToastRes(appContext, R.string.net_status_tip);
						} else {
							AppUtils.showToast(appContext, errMsg, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Pins or unpins a group through separate server paths, then updates the home data on success.
	 */
	public static class MakeQunTopTask extends QueryTask {
		final boolean top;
        final long qunId;

		public MakeQunTopTask(Context context, long qunId, boolean top) {
			super(context, "", true);
            this.qunId = qunId;
			this.top = top;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String str;
			// True sends to /v1/weibo/top_qun; false sends to /v1/weibo/cancel_top_qun.
			if (top) {
                str = WeiBoData.queryQunMembers(Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/top_qun", "" + qunId);
            } else {
                str = WeiBoData.queryQunMembers(Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/cancel_top_qun", "" + qunId);
            }
			return get(str);
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// A pinned group stores the current time as its top time and an unpinned one
				// stores 0; the home data is then synced.
				HomeDataManager.setTop(mContext,AppUtils.getLoginUid(), qunId, top ? System.currentTimeMillis() : 0);
				HomeDataManager.syncHomeData(mContext, AppUtils.getLoginUid());
			}
		}
	}

	static String getServerMsg(Context context, JSONObject data) {
		return buildServerMsg(context, data);
	}

	static void addTask(Context context, AsyncTask<?, ?, ?> task) {
		pushTaskToActivity(context, task);
	}

	private static CC getInstance() {
		return ensureInstance();
	}

	private static CC ensureInstance() {
		if (instance == null) {
			instance = new CC();
		}
		return instance;
	}

	/**
	 * A null reply gives a resource message. When PathUtil.isGenymotionOrDevFlag is true, the call
	 * stack is appended, so with a null context the message starts with " CC.getMsg()".
	 */
	private static String buildServerMsg(Context context, JSONObject data) {
		String msg = "";
		if (data == null) {
			if (context != null) {
				Resources res = context.getResources();
				msg = res.getString(R.string.err_server_return_1);
			}
			if (PathUtil.isGenymotionOrDevFlag()) {
				msg += " CC.getMsg() " + getCallStack();
			}
		} else {
			msg = data.optString("msg");
		}
		return msg;
	}

	/**
	 * Frame 0 is this method and is skipped. Each other frame adds a "\r\n" plus "File(line):
	 * method" line.
	 */
	public static String getCallStack() {
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		String msg = "";
		if (stack.length >= 1) {
			for (int i = 1; i < stack.length; i++) {
				msg = msg + "\r\n" + stack[i].getFileName() + "("
						+ stack[i].getLineNumber() + "): "
						+ stack[i].getMethodName();
			}
		}
		return msg;
	}

	/**
	 * Pushes the task to the activity, if the context is a BaseActivity
	 */
	private static void pushTaskToActivity(Context context, AsyncTask<?, ?, ?> task) {
		// A context that is not a BaseActivity throws ClassCastException, and a null context
		// throws NullPointerException at pushTask. Both are swallowed, so the task is simply not
		// pushed.
		try {
			BaseActivity activity = (BaseActivity) context;
			activity.pushTask(task);
		} catch (Exception e) {
		}
	}
}

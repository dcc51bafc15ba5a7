/*
 * Keeps the logged-in user's state (gid, account, password) and runs login along three paths: an
 * AsyncTask for interactive login, the blocking loginSync/reloginSync pair, and a background
 * thread that waits and then re-logs in. Every successful response goes through proLoginSucc,
 * which records the uid and passport, starts the app's data managers and schedules the next
 * relogin 19 minutes later. Error codes 4 or 5 lead to exitOffline, which drops the session and
 * returns the user to LoginActivity. State is persisted in LavaPref by save and read back by load;
 * getGid loads lazily while the -123 sentinel is still in place.
 */
package com.drarotix.qun.datadefine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.drarotix.qun.activity.ActivateActivity;
import com.drarotix.qun.activity.LoginActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.FindChannelManager;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevInfoUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.T;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineData {
	public static final int HANDLER_ONLINE = 3456;

	public static final int STATE_NO_USER 	= 1;
	public static final int STATE_LOGINING	= 2;
	public static final int STATE_LOGINED 	= 3;
	public static final int STATE_OUTLINE 	= 4;

	/**
	 * The waiting relogin thread; monitorPassport keeps at most one live thread, and both it and
	 * the thread's cleanup use this object's lock.
	 */
	private Thread mLoopPassportThread = null;
	/**
	 * Time of the last accepted proLoginSucc, so repeat success handling within one second is
	 * dropped.
	 */
	private long mLastProLoginSuccTimeMills = 0;

	/**
	 * -123 means not yet loaded from preferences; logout sets 0, and tryLogin and onPostExecute
	 * treat only positive values as a known user.
	 */
	private long mGid 		= -123;
	private String mAccount = "";
	private String mPassword= "";
	/**
	 * Throttle for start(): at most one new login task per second.
	 */
	private long mLastStartLoginMillisSecond = 0;
	private long mLastLoginMilli = 0;
	private XnwLoginTask mXnwLoginTask;
	public long getLastLoginMilli() {
		return mLastLoginMilli;
	}

	/**
	 * Sent after every finished login task, failures included; receivers read errcode to tell the
	 * outcome.
	 */
	private void sendBoardcast(Context context, int errcode, String msg) {
		context.sendBroadcast(new Intent(Constants.ACTION_LOGIN_SUCC).putExtra("errcode", errcode)
				.putExtra("msg", msg));
	}

	/**
	 * A null context skips loading, so the sentinel -123 can be returned.
	 */
	public long getGid(Context context) {
		if (-123 == mGid && null != context) {
			load(context);
		}
		return mGid;
	}

	public void setGid(Context context, long gid) {
		mGid = gid;
		log(" setGid " + gid + "\r\n");
	}

	public boolean isLogining() {
		return null != mXnwLoginTask
				&& mXnwLoginTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * gid 0 and null credentials are saved before any running task is cancelled, so a later load
	 * finds no user.
	 */
	public void logout(Context context) {
		mGid = 0;
		mAccount = null;
		mPassword = null;
		save(context);
		log(" logout " + mGid + "\r\n");
		if (isLogining()) {
			mXnwLoginTask.cancel(true);
		}
		mXnwLoginTask = null;
	}

	/**
	 * Synchronized so two callers cannot both create a task; within one second of the last start
	 * it returns null, and if a task is still running its dialog is reused instead of starting
	 * another.
	 */
	private synchronized Dialog start(Context context, String account, String password, lava app) {
		Dialog dlg = null;
		if (mLastStartLoginMillisSecond + 1000 <= System.currentTimeMillis()) {
			if (isLogining()) {
				dlg = mXnwLoginTask.getDialog();
			} else {
				mXnwLoginTask = new XnwLoginTask(context, account, password,
						app);
				mXnwLoginTask.execute();
				mLastStartLoginMillisSecond = System.currentTimeMillis();
				dlg = mXnwLoginTask.getDialog();
			}
		}
		return dlg;
	}

	/**
	 * Credentials are stored before start, so reloginSync can reuse them even when start is
	 * throttled and does nothing.
	 */
	public Dialog login(Context context, String account, String password, lava app) {
		log(" login " + account + "\r\n");
		mAccount = account;
		mPassword = password;
		return start(context, account, password, app);
	}

	/**
	 * Blocking login on the caller's thread; returns -9876 when the response is not valid, 0 after
	 * proLoginSucc, and forces exitOffline on 4 or 5.
	 */
	public int loginSync(String account, String password, lava app) {

		String result = WeiBoData.loginWithAccount("/api/do_login", account, password);

		JSONObject json;
		int errcode = -9876;
		try {
			if (T.valid(result)) {
				mLastLoginMilli = System.currentTimeMillis();
				json = new JSONObject(result);
				errcode = json.getInt("errcode");
				if (errcode == 0) {
					proLoginSucc(account, password, json, app);
				} else if (4 == errcode || 5 == errcode) {
					exitOffline(app);
				}
			}
		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return errcode;
	}

	/**
	 * Example: a network failure gives -9876, so it sleeps 10 s and retries; it stops on success,
	 * on 4 or 5, when the credentials are cleared meanwhile, or on interrupt, and returns -93 if
	 * no credentials were stored.
	 */
	public int reloginSync(final lava app) {
		int errcode = -93;
		if (T.valid(mAccount) && T.valid(mPassword)) {

			while ((errcode = loginSync(mAccount, mPassword, app)) != 0) {

				log("172L reloginSync ");
				if (4 == errcode || 5 == errcode || !T.valid(mAccount) || !T.valid(mPassword)) {
					break;
				}

				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		return errcode;
	}

	/**
	 * The current-thread check lets the relogin thread schedule its successor from inside
	 * proLoginSucc: success there calls monitorPassport(app, 1140), which starts a new thread that
	 * sleeps 1140 s before trying again.
	 */
	private synchronized void monitorPassport(final lava app,final int delaySeconds) {
		if (null == mLoopPassportThread || !mLoopPassportThread.isAlive()
				|| mLoopPassportThread == Thread.currentThread()) {
			log("186L monitorPassport " + delaySeconds + " old-thread is " + (null == mLoopPassportThread ? "null" : "not null"));
			mLoopPassportThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(delaySeconds * 1000);
						reloginSync(app);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Clears the field only if it still points at this thread, so a successor
					// started during reloginSync is not forgotten.
					synchronized (OnlineData.this) {
						if (mLoopPassportThread == Thread.currentThread()) {
							mLoopPassportThread = null;
						}
					}
				}
			});
			mLoopPassportThread.start();
		}
	}

	/**
	 * The next relogin is scheduled before the uid and passport are read, so it stays scheduled
	 * even if parsing throws; the managers start only when setPassport returns true.
	 */
	private synchronized void proLoginSucc(String account, String password, JSONObject json, lava app) {
		if (mLastProLoginSuccTimeMills + 1000 > System.currentTimeMillis()) {
			return;
		}
		mLastProLoginSuccTimeMills = System.currentTimeMillis();
		try {
			monitorPassport(app, 19 * 60);
			
			mAccount = account;
			mPassword = password;
			mGid = json.getLong("uid");
			String passport = json.getString("passport");
			
			DbSending.setGid(mGid);
			
			app.agntLogin(mGid, passport, "", 1);
			if (app.setPassport(passport)) {
				CacheMyAccountInfo.save(app, mGid, "account", json.optString("account"));
				QunTeamManager.updateWhenNull();
				app.mHomeDataManager.start(app, mGid, null, false);
				app.mFriendsManager.start(app, mGid, false);
				app.mChatListManager.start(app, mGid, false);
				AutoSend.restart(mGid);
				GroupData.start(app, mGid);

				FindChannelManager.start();
				
				// 重登录的时候做更新会话列表
				DbComer.notifyChanged(mGid);

				DevInfoUtil.sendDevInfo(app);
			}

		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A gid that differs from the last saved one has its cache timestamps reset and its cached
	 * data cleared.
	 */
	private void doFirst(Context context, long gid) {
		LavaPref lastGid = new LavaPref();
		lastGid.LoadLast(context);
		if (lastGid.getGid() != gid) {
			SdCacheUtils.resetTs(gid);
			CacheData.clearCache(gid);
		}
	}

	/**
	 * Loads saved state and, for a positive gid, schedules a relogin one second later.
	 */
	public void tryLogin(lava app) {
		load(app);
		log(" tryLogin " + mGid + "\r\n");
		if (0 < mGid)
			monitorPassport(app, 1);
	}

	/**
	 * Does nothing when gid is 0; the account is taken before app.logout() and put back before
	 * save, so the stored account survives.
	 */
	public synchronized void exitOffline(Context context) {
		log("exitOffline" + mGid);
		if (0 != mGid) {
			String account = mAccount;
			lava app = lava.getApp();
			app.logout();
			mAccount = account;
			save(context);

			// When the context is the LoginActivity itself it returns without opening a new login
			// screen or finishing activities; a non-Activity context fails the cast, the exception
			// is swallowed and the flow goes on.
			if (app != context) {
				try {
					if ((Activity) context instanceof LoginActivity) {
						return;
					}
				} catch (Exception e) {
				}
			}
			
			if (app.isHasMainActivity()) {
				Context ctx = app.getMainActivity().getBaseContext();
				Intent intent = new Intent(ctx, LoginActivity.class);
				ctx.startActivity(intent);
			}
			app.finishAllActivity();
		}
	}

	public void load(Context context) {
		LavaPref last = new LavaPref();
		last.LoadLast(context);
		mGid = last.getGid();
		mAccount = last.getAccount();
		mPassword = last.getPassword();
	}

	private void save(Context context) {
		LavaPref last = new LavaPref();
		last.setGid(mGid);
		last.setAccount(mAccount);
		// The return value of setPassword becomes the stored md5, and the record is saved under
		// mGid.
		last.setMd5(last.setPassword(mPassword));
		last.Save(context, mGid);
	}

	public static void log(String str) {
		RequestServerUtil.log("/api/login", str + "\r\n");
	}

	/**
	 * Interactive login task; its constructor gives the base class null when started from the
	 * application context and an empty string otherwise, and its dialog is what start hands back.
	 */
	private class XnwLoginTask extends CC.QueryTask {
		String email;

		public XnwLoginTask(Context context, String account, String password, lava app) {
			super(context, context == app ? null : "");
			mApp		= app;
			mAcct		= account;
			mPass		= password;
		}

		lava mApp;
		String mAcct;
		String mPass;

		@Override
		protected Integer doInBackground(Void... params) {
			log(" mXnwLoginTask begin \r\n");
			lava.Loge("login_Task", "account=" + mAcct);
			LavaPref lastMd5 = new LavaPref();
			lastMd5.LoadLast(mContext);

			int errcode;
			String result;

			// The last argument tells the request whether this account equals the last saved one.
			result = WeiBoData.loginAccount("/api/do_login", mAcct, mPass, mAcct.equals(lastMd5.getAccount()));
			errcode = get(result);
			log(" mXnwLoginTask request errcode=" + errcode + "\r\n");
			lava.Loge("login_Task", "errcode=" + errcode);

			// doFirst must run before save(mApp), because it compares against the saved gid that
			// save overwrites; in the other order the cache would never be reset.
			if (0 == errcode) {
				mLastLoginMilli = System.currentTimeMillis();
				long gid = mJson.optLong("uid");
				log(" mXnwLoginTask set gid=" + gid + "\r\n");
				doFirst(mContext, gid);
				setGid(mContext, gid);
				proLoginSucc(mAcct, mPass, mJson, mApp);
				save(mApp);
			}

			// Resolves the site's host for logging on a separate thread, then refreshes user info
			// whatever the login result was.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url = PathUtil._getSite();
						URI uri = URI.create(url);
						InetAddress adds = InetAddress.getByName(uri.getHost());
						lava.Loge("DNS", url + "  " + adds.getHostAddress());
						
					} catch (ClassCastException e) {
						lava.Loge("DNS", "ClassCastException " + PathUtil._getSite());
						
					} catch (UnknownHostException e) {
						lava.Loge("DNS", "UnknownHostException " + PathUtil._getSite());
						e.printStackTrace();
					}
					mApp.updateUserInfo(false);
				}
			}).start();
			
			return errcode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			sendBoardcast(mApp, mErrCode, mErrMsg);

			if (result == 5 || result == 4) {
				OnlineData.this.exitOffline(mContext);

			} else if (result > 0) {
				try {
					email = mJson.optString("email");
					if (T.valid(email)) {
						Intent intent = new Intent(mContext,
								ActivateActivity.class);
						intent.putExtra("account", mAcct);
						intent.putExtra("email", email);
						mContext.startActivity(intent);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if( result == -9876){
				if (0 < mGid)
					monitorPassport(mApp, 1);
			}

			// Clearing the task makes isLogining false, so the next start creates a new task.
			mXnwLoginTask = null;
			log(" mXnwLoginTask end \r\n");
		}
	}
}

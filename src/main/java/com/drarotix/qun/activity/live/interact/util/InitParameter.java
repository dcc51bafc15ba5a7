/*
 * Drives NIM SDK setup and login for live interaction. configure hands NIMClient.config the
 * credentials saved through CacheUtil plus fixed SDK options. login2 and logout2 first run
 * initSdkOnce, then update the shared loginState that getLoginState exposes: 0 after each
 * initSdkOnce call, 1 after a successful login, and -1 after a failed login, a login exception or
 * a logout. A successful login stores the account and token, so a later configure call can pass
 * them back to the SDK.
 */
package com.drarotix.qun.activity.live.interact.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class InitParameter {
	private static boolean sdkInitialized = false;
	private static int loginState = 0;

	private static AbortableFuture<LoginInfo> loginFuture;

	/**
	 * synchronized keeps the flag check and initSDK together, so initSDK runs at most once even if
	 * several threads call this. loginState is reset to 0 on every call, including just before
	 * logout2 sets -1.
	 */
	private static synchronized void initSdkOnce() {
		if (!sdkInitialized) {
			sdkInitialized = true;
			NIMClient.initSDK();
		}
		loginState = 0;
	}

	public static LoginInfo getSavedLoginInfo() {
		String account = CacheUtil.getAccount();
		String token = CacheUtil.getToken();
		// Both values are needed: if either is null or empty, null is returned and the cached
		// account is left unchanged.
		if ((TextUtils.isEmpty(account)) || (TextUtils.isEmpty(token))) {
			return null;
		}
		// The in-memory account is lower-cased, but the LoginInfo keeps the stored case.
		CacheUtil.setCachedAccount(account.toLowerCase());
		return new LoginInfo(account, token);
	}

	public static void logout2() {
		initSdkOnce();
		loginState = -1;
		NIMClient.getService(AuthService.class).logout();
		// Only the account is cleared; the token stays stored, but getSavedLoginInfo still returns
		// null because the account is now empty.
		CacheUtil.setAccount(null);
	}

	private static SDKOptions buildSdkOptions() {
		SDKOptions options = new SDKOptions();
		options.asyncInitSDK = true;
		options.reducedIM = true;
		options.disableAwake = true;
		return options;
	}

	public static int getLoginState() {
		return loginState;
	}

	public static void configure(Application application) {
		NIMClient.config(application, getSavedLoginInfo(), buildSdkOptions());
	}

	public static void login2(final String account, final String token) {
		initSdkOnce();
		Log.d("InitParameter", " ni login " + account);
		loginFuture = NIMClient.getService(AuthService.class).login(
				new LoginInfo(account, token));
		loginFuture.setCallback(new RequestCallback<LoginInfo>() {
			public void onSuccess(LoginInfo loginInfo) {
				Log.d("InitParameter",
						" ni login ok " + loginInfo.getAccount());
				// Each of the three callbacks clears loginFuture, so it is non-null only while a
				// login is pending.
				loginFuture = null;

				// This stores the account exactly as passed, without the lower-casing that
				// getSavedLoginInfo applies.
				CacheUtil.setCachedAccount(account);
				CacheUtil.setAccount(account);
				CacheUtil.setToken(token);

				NIMClient.toggleNotification(UserPreferences
						.getNotificationToggle());
				NIMClient.updateStatusBarNotificationConfig(UserPreferences
						.getStatusConfig());

				loginState = 1;
			}

			public void onException(Throwable exception) {
				Log.d("InitParameter", " ni login exception "
						+ exception.toString());
				loginFuture = null;
				loginState = -1;
			}

			public void onFailed(int code) {
				Log.d("InitParameter", " ni login fail " + code);
				loginFuture = null;
				loginState = -1;
			}
		});
	}

}

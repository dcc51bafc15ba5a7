/*
 * Listens for package-added and package-replaced broadcasts and, when the affected package is this
 * app and Xnw.shouldStartAfterInstall() returns true, opens SplashActivity. Both actions go
 * through the same package check and the same startSplashActivity call.
 */
package com.drarotix.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarotix.qun.activity.startup.SplashActivity;

public class InstallReceiver extends BroadcastReceiver {

	public InstallReceiver() {
	}

	public void startSplashActivity(Context context) {
		if (Xnw.shouldStartAfterInstall()) {
			final Intent intent = new Intent(context, SplashActivity.class);
			// A receiver's Context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK or the call throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			Uri uri = intent.getData();
			// Matches the package name in the data URI exactly, so only this app triggers the
			// splash screen.
			if (context.getApplicationInfo().packageName.equals(uri.getSchemeSpecificPart())) {
				startSplashActivity(context);
			}
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (context.getApplicationInfo().packageName.equals(uri.getSchemeSpecificPart())) {
				startSplashActivity(context);
			}
		}
	}
}

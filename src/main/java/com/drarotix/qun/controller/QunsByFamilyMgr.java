/*
 * Lazily created singleton that holds the current uid's qun system flags from SettingHelper and
 * reports the family section as enabled when bit 2 is set.
 */
package com.drarotix.qun.controller;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

public class QunsByFamilyMgr {
	private static final String[] projection = new String[] {
			"_id", "json", "top_time", "belong", "qunid"
	};

	private static QunsByFamilyMgr instance;
	/**
	 * Holds 3 (bits 1 and 2) until loadSettings runs. getInstance calls it only once, at creation,
	 * so the flags stay those of that uid unless loadSettings is called again.
	 */
	private int flags = 3;

	public static String getOtherName() {
		return T.getString(R.string.str_other);
	}

	public static QunsByFamilyMgr getInstance() {
		if (instance == null) {
			instance = new QunsByFamilyMgr();
			instance.loadSettings();
		}
		return instance;
	}

	public void loadSettings() {
		Context context = Xnw.getApp();
		long uid = OnlineData.getUid();
		flags = SettingHelper.getQunSystemFlags(context, uid);
	}

	public boolean isFamilyEnabled() {
		return (flags & 2) != 0;
	}

}

/*
 * Caches the passport: a value set through setByApi is served for 15 minutes, and after that the
 * agent's passport is read and adopted.
 */
package com.drarotix.qun.datadefine;

import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;

public class PassportData {
	private String mAgent; // 永远用最新的
	private String mApi; // 这个值用途有限 只用来当api有变化时 用来设置agent的
	private long mApiMillSeconds; // 设置 或拿到值的毫秒 用来判断这个值是否还在有效期
	private static final long VALID_TIME = 15 * 60 * 1000; // 15分钟

	private String getByApi() {
		return mApi;
	}

	/**
	 * Returns true only when the value changes, and only a change restarts the 15-minute window.
	 */
	public boolean setByApi(String pspt) {
		boolean bChanged = false;
		if (null == mApi || !mApi.equals(pspt)) {
			mApi = pspt;
			mApiMillSeconds = System.currentTimeMillis();
			bChanged = true;
		}
		return bChanged;
	}

	/**
	 * Example: set at t, a call at t+10 min returns mApi; at t+16 min the agent is asked, and if
	 * it returns the same value the timestamp is not renewed, so each later call asks the agent
	 * again; with mApiMillSeconds still 0 the first call always asks it.
	 */
	public String get() {// 永远用最新的
		String ret = null;
		if ((mApiMillSeconds + VALID_TIME) > System.currentTimeMillis()) {
			ret = getByApi();
		}
		else {
			ret = lava.LavaAgntGetPassport();
			if (T.valid(ret)) {
				mAgent = ret;
				if (!ret.equals(mApi)) {
					this.setByApi(ret);
				}
			}
			else {
				ret = null;
			}
		}
		return ret;
	}
}

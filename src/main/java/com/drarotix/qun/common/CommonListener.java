package com.drarotix.qun.common;

import android.view.View;

public final class CommonListener {
	public static class TooFastException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Prevent quick clicks
	 */
	public static abstract class ClickListener implements View.OnClickListener {
		/**
		 * Time of the last accepted click
		 */
		private long mLastTimeMillis = 0;

		@Override
		public void onClick(View v) {
			long nowTime = System.currentTimeMillis();
			// Clicks within 1000 ms of the last accepted click are dropped, and dropped clicks do
			// not restart the window. Clicks at 0, 900 and 1100 ms run at 0 and 1100.
			if (mLastTimeMillis + 1000 > nowTime) {
				// too fast, discard it
				return;
			}
			mLastTimeMillis = nowTime;

			onNonFastClick(v);
		}

		/**
		 * Implements onNonFastClick instead onClick. doesn't influence by quick
		 * clicks
		 */
		public abstract void onNonFastClick(View v);
	}	
}

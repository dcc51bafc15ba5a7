/*
 * Wraps Android's CountDownTimer so that it ticks once per second and passes each tick, and the
 * finish, to a callback that it holds only weakly. Once that callback has been garbage collected,
 * ticks and the finish are dropped without error.
 */
package com.drarotix.qun.activity.live.test.question.answer;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

class MyCountDownTimer extends CountDownTimer {

	interface ICountDown {

		void onCountdownTick(long millisUntilFinished);

		void onCountdownFinish();

	}

	MyCountDownTimer(long millisInFuture, ICountDown callback) {
		super(millisInFuture, 1000L);
		// Holding the callback weakly keeps a running timer from keeping its owner alive.
		this.callbackRef = new WeakReference<>(callback);
	}

	private final WeakReference<ICountDown> callbackRef;

	@Override
	public void onFinish() {
		ICountDown callback = callbackRef.get();
		if (callback != null) {
			callback.onCountdownFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ICountDown callback = callbackRef.get();
		if (callback != null) {
			callback.onCountdownTick(millisUntilFinished);
		}
	}

}

/*
 * Applies the platform length limit, shows a toast whenever input is cut or rejected, and reports
 * the resulting text length to an optional callback.
 */
package com.drarotix.qun.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.drarotix.qun.utils.ToastUtil;

final class TipsLengthFilter extends InputFilter.LengthFilter {
	private final String tipMessage;
	private final ICallback callback;

	public TipsLengthFilter(final int max, final String msg, final ICallback cb) {
		super(max);
		tipMessage = msg;
		callback = cb;
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start,
			final int end, final Spanned dest, final int dstart, final int dend) {
		final CharSequence right = super.filter(source, start, end, dest,
				dstart, dend);
		// super.filter returns null when the whole input fits, so any non-null result means input
		// was cut or dropped.
		if (right != null) {
			ToastUtil.show(tipMessage);
		}
		// Length after the edit is the old length plus inserted minus replaced; for example, with
		// 10 chars, replacing 2 with 5 accepted chars gives 10 + 5 - 2 = 13.
		if (callback != null) {
			int len = 0;
			if (right == null) {
				// allow full
				len = dest.length() + end - start - (dend - dstart);
			} else {
				len = dest.length() + right.length() - (dend - dstart);
			}
			callback.onLengthChanged(len);
		}
		return right;
	}

	interface ICallback {
		void onLengthChanged(int len);
	}
}

package com.drarotix.qun.activity.qun.inviteletter;

/**
 * Callbacks the invite-letter presenter uses to report progress and results.
 */
public interface IView {
	void hideLoading();
	
	void showResult(Object result);
	
	void showFailure(Object error);
}

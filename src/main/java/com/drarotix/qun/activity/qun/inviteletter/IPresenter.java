package com.drarotix.qun.activity.qun.inviteletter;

/**
 * Presenter side of the invite-letter screen.
 */
public interface IPresenter{

	public void submit(int is_following, long qunId, String qunName, long signUpId);

	public void load(String qunId);
}

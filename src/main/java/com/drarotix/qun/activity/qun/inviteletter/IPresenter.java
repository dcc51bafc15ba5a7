/*
 * Declares a presenter with selection-loading and invitation-display operations.
 */
package com.drarotix.qun.activity.qun.inviteletter;

public interface IPresenter{

	public void loadSelection(String letter);

	public void showInvitation(int position, long targetId, String text, long extraId);
}

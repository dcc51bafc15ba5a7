/*
 * Callback that receives the new boolean when allowing hand-up changes.
 */
package com.drarotix.qun.activity.live.live.interact;

public interface OnAllowHandUpListener {
	public void onAllowHandUpChanged(boolean allow);
}

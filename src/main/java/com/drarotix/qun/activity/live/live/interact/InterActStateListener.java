/*
 * Callback with no arguments for a change in interaction state.
 */
package com.drarotix.qun.activity.live.live.interact;

public interface InterActStateListener {
	public void onInteractStateChanged();
}

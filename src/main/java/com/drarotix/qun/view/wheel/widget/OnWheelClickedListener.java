package com.drarotix.qun.view.wheel.widget;

/**
 * Listener for a tap on a wheel item; itemIndex is the adapter index of the tapped item.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onClicked(WheelView wheel, int itemIndex);
}

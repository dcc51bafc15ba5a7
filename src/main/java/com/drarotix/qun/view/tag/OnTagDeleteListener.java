package com.drarotix.qun.view.tag;

public interface OnTagDeleteListener {

	/**
	 * Called when a tag is deleted.
	 * 
	 * @param tag the Tag which has been deleted
	 */
	void onTagDelete(XNWTag tag);
}

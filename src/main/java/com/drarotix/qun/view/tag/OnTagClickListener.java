package com.drarotix.qun.view.tag;

public interface OnTagClickListener {

	/**
	 * Called when view is clicked.
	 * 
	 * @param tag
	 *            : the Tag of the view which has been clicked
	 * @param position
	 *            : the position of the tag you added
	 */
	void onTagClick(XNWTag tag, int position);
}

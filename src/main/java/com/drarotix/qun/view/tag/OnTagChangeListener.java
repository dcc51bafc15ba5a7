/*
 * Callback for tag additions and removals, each reporting the tag and a size.
 */
package com.drarotix.qun.view.tag;

public interface OnTagChangeListener {
	void onTagAdded(XNWTag tag, int size);

	void onTagRemoved(XNWTag tag, int size);
}

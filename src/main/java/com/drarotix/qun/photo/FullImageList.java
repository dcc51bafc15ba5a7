/*
 * Hands image lists between screens through one static slot. push stores a selected list, and
 * optionally a bucket list, replacing any earlier one; pop takes the selected list back and
 * empties the slot. Every access to the slot is synchronized on the class.
 */
package com.drarotix.qun.photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FullImageList {
	private static ImageSet sImageSet;

	public static synchronized void push(final List<ImageItem> imageList, final List<ImageItem> bucketList) {

		sImageSet = new ImageSet();

		sImageSet.selectedList = imageList;
		sImageSet.bucketList = bucketList;
	}

	public static synchronized void push(final List<ImageItem> imageList) {
		push(imageList, null);
	}

	public static synchronized List<ImageItem> pop() {
		final List<ImageItem> list;

		// If nothing was pushed, or the list was already popped, a new empty list is returned.
		if (sImageSet == null) {
			list = new ArrayList<ImageItem>();
		} else {
			list = sImageSet.selectedList;

			sImageSet = null;
		}

		return list;
	}

	public static List<ImageItem> getSelectedList(final List<ImageItem> bucketList) {
		final List<ImageItem> selectedList = new ArrayList<ImageItem>();

		for (int i = 0; i < bucketList.size(); i++) {
			final ImageItem item = bucketList.get(i);
			final boolean isPicked = item.isSelected();
			if (isPicked) {
				selectedList.add(item);
			}
		}
		// Returns only the selected items, sorted by ImageItemComparator.
		Collections.sort(selectedList, new ImageItemComparator());
		return selectedList;
	}

	public static class ImageSet {

		public List<ImageItem> selectedList;

		public List<ImageItem> bucketList;
	}

}

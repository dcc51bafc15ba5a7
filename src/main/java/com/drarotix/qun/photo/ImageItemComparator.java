/*
 * Orders ImageItems by selection time ascending: unselected ones (time 0) first, then the earliest
 * picked.
 */
package com.drarotix.qun.photo;

import java.util.Comparator;

public class ImageItemComparator implements Comparator<ImageItem> {
	@Override
	public int compare(final ImageItem lhs, final ImageItem rhs) {
		return Long.compare(lhs.getSelectedMilliSeconds(), rhs
				.getSelectedMilliSeconds());
	}
}

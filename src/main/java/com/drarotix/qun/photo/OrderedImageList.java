/*
 * Keeps one process-wide record of selected images, keyed by image id, with each selection's order
 * counted from 0. Removing an item shifts all later orders down by one, so the orders stay 0 to
 * size−1. Every method locks the map.
 */
package com.drarotix.qun.photo;

import java.util.HashMap;
import java.util.Map;

public class OrderedImageList 
{
	private static OrderedImageList mOrderedImageList;
	private HashMap<Object, Integer> mMap = new HashMap<Object, Integer>();
	
	public static synchronized OrderedImageList getInstance() {
		if (mOrderedImageList == null) {
			mOrderedImageList = new OrderedImageList(); 
		}
		
		return mOrderedImageList;
	}
	
	private Object getKey(ImageItem item) {
		return item.getImageId();
	}
	
	public int getIndex(ImageItem item) {
		synchronized (mMap) {
			Integer val = mMap.get(getKey(item));
			return val == null ? -1 : val.intValue();
		}
	}
	
	public boolean isSelected(ImageItem item) {
		synchronized (mMap) {
			Integer val = mMap.get(getKey(item));
			return val == null ? false : true;
		}
	}
	
	public void setSelected(ImageItem item) {
		synchronized (mMap) {
			if (!mMap.containsKey(getKey(item))) {
				// The new item's order is the current count, so with 3 selected it gets 3;
				// selecting an item twice keeps its first order.
				int order = mMap.size();
				mMap.put(getKey(item), order);
			}
		}
	}
	
	public void setNotSelected(ImageItem item) {
		synchronized (mMap) {
			Integer val = mMap.get(getKey(item));
			if (val != null) {
				mMap.remove(getKey(item));
				// 排在被移除项之后的序号依次前移
				for (Map.Entry<Object, Integer> entry : mMap.entrySet()) {
					Integer newVal = entry.getValue();
					if (newVal != null && newVal.intValue() > val.intValue()) {
						newVal--;
						mMap.put(entry.getKey(), newVal);
					}
				}
			}
		}
	}
	
	public void clear() {
		synchronized (mMap) {
			mMap.clear();
		}
	}
	
	public int getSize() {
		synchronized (mMap) {
			return mMap.size();
		}
	}
}

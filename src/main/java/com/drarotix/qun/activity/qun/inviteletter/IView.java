/*
 * Declares view callbacks for data that is loaded, updated or cleared.
 */
package com.drarotix.qun.activity.qun.inviteletter;

public interface IView {
	void onDataLoaded(Object results);
	
	void onDataUpdated(Object results);
	
	void onDataCleared();
}

package com.drarotix.qun.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 *
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
	
	/**
     * Unregister an observer that has previously been registered with this adapter.
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Gets item view
     * @param index the item index
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItemView(int index, View cachedView, ViewGroup parent);
    
    /**
     * Returns the view used for a wheel slot with no adapter item behind it; cachedView may be
     * reused as in getItemView.
     */
    View getEmptyItemView(View cachedView, ViewGroup parent);
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    
    /**
     * Get the maximum length that the items in this adapter can be represented with
     * @return item maximum length (chars length if it is text view)
     */
    int getMaximumLength();
}

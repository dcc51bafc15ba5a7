package com.drarotix.qun.activity.qun.DateWheelUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * The simple Array wheel adapter
 *
 */
public final class WheelAdapter extends AbstractWheelTextAdapter {

	// items
	private final String[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public WheelAdapter(Context context, String[] items) {
		// Each row inflates times_item_holo; the 0 passed here means no text view is picked at
		// construction, so the next call must name R.id.time or rows render without text.
		super(context, R.layout.times_item_holo, 0);

		this.items = items;

		setItemTextResource(R.id.time); // set default
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Index is not range-checked; the wheel must only ask for 0 to getItemsCount() - 1, and items must not
		// be null.
		return items[index];
	}

	@Override
	public int getItemsCount() {
		// This is the wheel's item count, so an empty array gives an empty wheel.
		return items.length;
	}

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index,cachedView,parent);
    }

	@Override
	public int getDefaultItem() {
		return 0;
	}
}

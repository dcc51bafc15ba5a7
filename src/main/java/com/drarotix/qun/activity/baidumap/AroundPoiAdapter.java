/*
 * Feeds a list view with points of interest: each row shows a PoiInfo's name and address, and the
 * selected row shows a tick icon. The setters change selectedIndex and firstItemPending, and
 * getView reads them for each row. All setters except setOffset invalidate the list so the visible
 * rows are redrawn. While firstItemPending is set, the first draw of row 0 clears the flag and
 * usually ticks that row.
 */
package com.drarotix.qun.activity.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.List;

public final class AroundPoiAdapter extends XnwBaseAdapter {

	private final Context context;
	private final List poiList;
	/**
	 * True from construction. Only getView clears it, on the next draw of row 0.
	 */
	private boolean firstItemPending;
	/**
	 * -1 means no row is ticked.
	 */
	private int selectedIndex = -1;
	private int offset;

	public AroundPoiAdapter(Context context, List poiList) {
		this.context = context;
		this.poiList = poiList;
		firstItemPending=true;
	}
	/**
	 * Passing flag true re-arms the row 0 rule. Unless offset is -14, the next draw of row 0 ticks
	 * it and resets selectedIndex to 0, even if index was, say, 3.
	 */
	public void setSelectedIndex(int index,boolean flag) {
		firstItemPending=flag;
		selectedIndex = index;
		notifyDataSetInvalidated();
	}
	public void setSelectedPosition(int position) {
		selectedIndex = position;
		notifyDataSetInvalidated();
	}
	/**
	 * Sets selectedIndex to 1 without invalidating, so the tick moves only on the next redraw.
	 */
	public void setOffset(int offset) {
		selectedIndex = 1;
		this.offset = offset;
	}
	@Override
	public int getCount() {
		return this.poiList.size();
	}

	@Override
	public Object getItem(int position) {
		if (null != this.poiList) {
			return this.poiList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordHolder holder;

		// A new row stores its child views in a holder kept as the view tag; a recycled row reads
		// the holder back instead of searching the layout again.
		if (convertView == null) {
			holder = new RecordHolder();
			convertView = LayoutInflater.from(this.context)
					.inflate(R.layout.map_mapview_location_poi_lv_item, null);
			holder.selectedIcon = ((ImageView) convertView.findViewById(R.id.ivMLISelected));
			holder.nameView = ((TextView) convertView.findViewById(R.id.tvMLIPoiName));
			holder.addressView = ((TextView) convertView
					.findViewById(R.id.tvMLIPoiAddress));
			holder.layout=convertView.findViewById(R.id.rlMLPIItem);
			convertView.setTag(holder);
		} else {
			holder =(RecordHolder) convertView.getTag();
		}
		
		// The list must hold PoiInfo objects, or these casts throw.
		holder.nameView.setText(((PoiInfo)poiList.get(position)).name);
		holder.addressView.setText(((PoiInfo)poiList.get(position)).address);
		
		if (firstItemPending && position==0) {
			firstItemPending = false;
			// With offset -14 row 0 is ticked only when selectedIndex is 0, and
			// selectedIndex is left unchanged.
			if (offset != -14) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
				selectedIndex = 0;
	        } else {
				holder.selectedIcon.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.INVISIBLE);
			}
		} else {
			// Every branch sets visibility explicitly, because a recycled row keeps the icon state
			// of the row it last showed.
			if (selectedIndex < 0) {
				holder.selectedIcon.setVisibility(View.INVISIBLE);
			} else if (selectedIndex == position) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	public final class RecordHolder {
		public TextView addressView;
		public TextView nameView;
		public ImageView selectedIcon;
		public RelativeLayout layout;

	}
}

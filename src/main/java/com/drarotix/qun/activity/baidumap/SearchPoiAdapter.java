/*
 * Feeds a list view with search results, one row per LocationBean showing its name and address. It
 * uses the same row layout as the nearby-POI list, without the selection icon. A null list gives
 * zero rows and a null item.
 */
package com.drarotix.qun.activity.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.baidu.LocationBean;

import java.util.List;

public final class SearchPoiAdapter extends XnwBaseAdapter {

	private final Context context;
	private final List poiList;
	/**
	 * Held as a field but reassigned on every getView call, so it only ever refers to the row
	 * being drawn.
	 */
	private CityPoiHolder holder;

	public SearchPoiAdapter(Context context, List poiList) {
		this.context = context;
		this.poiList = poiList;

	}

	@Override
	public int getCount() {
		if (null != this.poiList) {
			return this.poiList.size();
		} else {
			return 0;
		}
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

		// A new row stores its two text views in a holder kept as the view tag; a recycled row
		// reuses it.
		if (convertView == null) {
			holder = new CityPoiHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.map_mapview_location_poi_lv_item, null);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.tvMLIPoiName));
			holder.addressView = ((TextView) convertView
					.findViewById(R.id.tvMLIPoiAddress));
			convertView.setTag(holder);
		} else {
			holder = (CityPoiHolder) convertView.getTag();
		}

		// The list must hold LocationBean objects, or this cast throws.
		LocationBean poi = (LocationBean)poiList.get(position);
		holder.nameView.setText(poi.getName());
		holder.addressView.setText(poi.getAddress());

		return convertView;
	}

	public final class CityPoiHolder {
		public TextView addressView;
		public TextView nameView;
	}
}

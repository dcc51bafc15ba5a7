/*
 * Shows a list of group JSON objects as icon-and-name cells, followed by one extra trailing cell
 * that opens the group recommendation screen. getCount, getView and onItemClick all treat the last
 * position as that extra cell, so getItem returns null there. The adapter also acts as the item
 * click listener for its own view. A tap on the extra cell starts GroupRecommendActivity, and a
 * tap on any other cell opens that group from its JSON.
 */
package com.drarotix.qun.view.pulldown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.others.GroupRecommendActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BottomQunsAdapter extends XnwBaseAdapter implements
		AdapterView.OnItemClickListener {

	private Context context;
	private List<JSONObject> items;

	public BottomQunsAdapter(Context context, List<JSONObject> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * A null list still yields one cell, the trailing recommendation entry; for example, three
	 * groups give four cells.
	 */
	@Override
	public int getCount() {
		if (items == null) {
			return 1;
		} else {
			return items.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items == null || items.size() <= position) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static class ViewHolder {
		TextView name;
		AsyncImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused cell keeps its ViewHolder in its tag, so the findViewById lookups happen only
		// when a cell is inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunicon_item, null);
			holder = new ViewHolder();
			holder.icon = (AsyncImageView) convertView
					.findViewById(R.id.iv_qunicon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_qunname);
			convertView.setTag(holder);
		}
		// Position getCount() - 1 is the extra cell; with three groups that is position 3, which
		// shows a fixed label and icon instead of group data.
		if (position >= getCount() - 1) {
			holder.name.setText(T.getString(R.string.XNW_BottomQunsAdapter_1));
			holder.icon.setImageResource(R.drawable.btn_more_advice);
		} else {
			JSONObject json = (JSONObject) getItem(position);
			String name = "";
			String icon = null;
			try {
				icon = json.optString("icon");
				name = json.optString("full_name");
			} catch (NullPointerException e) {
			}
			holder.name.setText(name);
			holder.icon.setPicture(icon, R.drawable.icon_lava1_blue);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The same last-position test as getView, so the cell that shows the recommendation label
		// is the one that opens that screen.
		if (position >= getCount() - 1) {
			context.startActivity(new Intent(context, GroupRecommendActivity.class));
		} else {
			JSONObject json = (JSONObject) getItem(position);
			try {
				StartActivityUtils.openQunByJson(context, json);
			} catch (NullPointerException e) {
			}
		}
	}

}

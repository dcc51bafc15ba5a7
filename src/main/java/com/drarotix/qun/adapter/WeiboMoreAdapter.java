/*
 * Lists menu entries of type MoreItenBeen, each shown as an icon and a name in a weibo_more_item
 * row whose views are cached in a small holder on the row's tag.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

public final class WeiboMoreAdapter extends XnwBaseAdapter {
	private final Context	context;
	private List			items	= new ArrayList();

	public WeiboMoreAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MoreItenBeen getItem(int position) {
		// The cast is unchecked, so the list must hold only MoreItenBeen objects, and a bad
		// position throws.
		return (MoreItenBeen) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		MoreItemHoder holder;
		if (result == null) {
			holder = new MoreItemHoder();
			result = BaseActivityUtils.inflateWithFontScale(context, R.layout.weibo_more_item, null);
			holder.setIcon((ImageView) result.findViewById(R.id.iv_more_item_icon));
			holder.setName((TextView) result.findViewById(R.id.tv_more_item_name));
			result.setTag(holder);
		}
		else {
			holder = (MoreItemHoder) result.getTag();
		}
		MoreItenBeen moreItemen = getItem(position);
		// The row view takes the entry's id, so a click handler can tell entries apart by view id.
		result.setId(moreItemen.id);
		holder.getIcon().setImageResource(moreItemen.iconRes);
		holder.getName().setText(moreItemen.name);
		return result;
	}

	/**
	 * Keeps the icon and name views found once at inflation, so recycled rows skip the lookups.
	 */
	private final class MoreItemHoder {
		private ImageView	icon;
		private TextView	name;

		MoreItemHoder() {}

		ImageView getIcon() {
			return icon;
		}

		TextView getName() {
			return name;
		}

		void setIcon(ImageView icon) {
			this.icon = icon;
		}

		void setName(TextView name) {
			this.name = name;
		}

	}

}

/*
 * Supplies a grid of attachment thumbnails, local paths first and remote paths after, with one
 * extra last cell showing a delete image.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class WriteAttachAdapter extends XnwBaseAdapter {

	private List<String> localPaths = new ArrayList<String>();
	private List<String> remotePaths = new ArrayList<String>();
	private Context context;

	@Override
	public int getCount() {
		// Example: two local paths and one remote path give 4 cells. Positions 0 and 1 are local,
		// 2 is remote index 0, and 3 is the delete cell, for which getItem returns null.
		return localPaths.size() + remotePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position < localPaths.size()) {
			return localPaths.get(position);
		}
		position -= localPaths.size();
		if (position < remotePaths.size()) {
			return remotePaths.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AsyncImageView itemView;
		if (convertView != null) {
			itemView = (AsyncImageView) convertView;
		} else {
			// Falls back to the parent's context when none is set; the 90 by 90 layout size is in
			// pixels.
			itemView = new AsyncImageView(context != null ? context : parent.getContext());
			final int size = 90;
			itemView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			itemView.setPadding(1, 1, 1, 1);
		}

		// 最后一项显示删除按钮
		if (position >= getCount() - 1) {
			itemView.setImageResource(R.drawable.chat_delete_bg);
		} else {
			itemView.setPicture((String) getItem(position));
		}
		return itemView;
	}
}

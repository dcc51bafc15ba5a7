/*
 * Shows one picture per blog item. Each row inflates a fixed layout and loads the medium-size URL
 * of the blog's first picture into the image view that is the root's first child.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class PicTopLandAdapter extends XnwBaseAdapter {

	private Context context;
	private List<BlogItem> blogs;

	@Override
	public int getCount() {
		// A null list counts as empty.
		return blogs == null ? 0 : blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any recycled row is reused as it is, since every row has the same layout.
		if (convertView == null) {
			convertView = android.view.View.inflate(context,
					R.layout.qun_home_page_item_pic_top_land01, null);
		}
		// Only the first picture is shown, so each blog needs at least one.
		ImageInfo imageInfo = (ImageInfo) blogs.get(position).getPicList().get(0);

		AsyncImageView aiv = (AsyncImageView) ((ViewGroup) convertView)
				.getChildAt(0);
		aiv.setPicture(imageInfo.getMedium());

		return convertView;
	}
}

/*
 * Grid adapter for one page of photos, where trailing cells act as camera and album entry tiles.
 * Cell squares are sized once, when a view is first inflated, from a dimension resource on tablets
 * or from gridWidth on phones, and the PicViewHolder tag lets recycled views skip that work.
 * getCount and the photo lookup use photoPaths, while the choice of tile compares the page-wide
 * index with the size of photos.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.AddQuickLogActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class AddLogPhotoAdapter extends XnwBaseAdapter {
	private List<String> photoPaths;
	private Context context;
	private List<String> photos;
	private int gridWidth;
	private int pageIndex;
	private int pageSize;

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PicViewHolder();
			convertView = View.inflate(context, R.layout.gridview_item, null);
			viewHolder.image = (AsyncImageView) convertView.findViewById(R.id.iv_add_quick_photo);
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
			int p = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
			int width = 0;
			if(AddQuickLogActivity.isTablet()) {
				width = (int) context.getResources().getDimension(R.dimen.cl_ScrollLayoutTest_pictrues_hight) / 2;
				// Tablet width is half the dimension less 10 pixels; e.g. a 300px dimension gives
				// 140.
				width -= 10;
			} else {
				// Phone width splits gridWidth into four columns after four p gaps and 40 more
				// pixels; e.g. gridWidth 1000 with p 20 gives (1000 - 80 - 40) / 4 = 220.
				width = (gridWidth - p *4 - 20 -20) / 4;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
			params.width = width;
			params.height  = width;
			viewHolder.image.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PicViewHolder) convertView.getTag();
		}
		
		// pageIndex * pageSize + position is the index across all pages; e.g. pageIndex 1,
		// pageSize 8 and 10 photos make position 2 (index 10) the camera tile and position 3
		// (index 11) the album tile, with no delete button on either.
		if (pageIndex * pageSize + position == photos.size()) {
			viewHolder.deleteButton.setVisibility(View.GONE);
			viewHolder.image.setImageResource(R.drawable.selector_photo_from_camera);
		} else if (pageIndex * pageSize + position == photos.size() + 1) {
			viewHolder.deleteButton.setVisibility(View.GONE);
			viewHolder.image.setImageResource(R.drawable.selector_photo_from_album);
		} else {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			// Ordinary cells read photoPaths by in-page position and show the delete button.
			String photoPath = photoPaths.get(position);
			// A null or empty path shows the fallback image instead of going to the loader.
			if (photoPath != null && !"".equals(photoPath)) {
				viewHolder.image.setPicture(photoPath);
			} else {
				viewHolder.image.setImageResource(R.drawable.weibo_no_image);
			}
		}
		return convertView;
	}

	class PicViewHolder {
		AsyncImageView image;
		ImageView deleteButton;
	}
}

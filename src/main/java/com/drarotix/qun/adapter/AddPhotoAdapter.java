/*
 * Grid adapter that shows picked photo paths followed by an add tile, capped at nine cells. Each
 * cell is a bare AsyncImageView sized at a fifth of columnWidth and center-cropped, and its tag
 * remembers the path it last showed so rebinding the same path skips reloading.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

public class AddPhotoAdapter extends XnwBaseAdapter {
	private Context context;
	private ArrayList<String> photoPaths;
	private int columnWidth;
	
	@Override
	public int getCount() {
		// Fewer than nine paths add one cell for the add tile, e.g. 5 paths give 6; nine or more
		// give exactly 9 with no add tile.
		int count = photoPaths.size();
		if(count < 9) {
			count++;
		}
		else{
			return 9;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AsyncImageView addPhotoImageView;
		String taggedPath = null;
		if(convertView == null) {
			Xnw.log("add", position +" convertView is null");
			addPhotoImageView = new AsyncImageView(context);
			// e.g. columnWidth 500 gives 100-pixel squares.
			int width = columnWidth * 2 /10;
			addPhotoImageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			addPhotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			addPhotoImageView = (AsyncImageView)convertView;
			taggedPath = (String) addPhotoImageView.getTag();
		}
		
		String photoPath = "";
		// Positions past the last path are the add tile.
		if(position >= photoPaths.size()) {
			addPhotoImageView.setImageResource(R.drawable.quick_add_bg);
		} else {
			photoPath = photoPaths.get(position);
			if(photoPath != null) {
				if(!photoPath.equals(taggedPath)) {
					addPhotoImageView.setPicture(photoPath);
				}
			} else {
				addPhotoImageView.setImageResource(R.drawable.weibo_no_image);
			}
		}
		// The add tile and a null path both tag "", so a later non-empty path on this view is
		// loaded.
		addPhotoImageView.setTag(photoPath);
		return addPhotoImageView;
	}

}

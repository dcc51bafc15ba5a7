/*
 * Grid adapter for photo thumbnails, showing at most maxCount of photoUrls. Cell size is fixed
 * once when a view is inflated, from tablet status and photoCount, and a single photo switches to
 * wrap-content; the sixth cell carries an overlay with the total photoCount when more than six
 * photos exist.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class GridViewAdapter extends XnwBaseAdapter {
	private List<String> photoUrls;
	private LayoutInflater inflater;
	private Context context;
	private int photoCount,maxCount;
	
	@Override
	public int getCount() {
		// A null list gives no cells; e.g. maxCount 6 and 9 urls give 6.
		if (photoUrls == null) {
			return 0;
		}else if (photoUrls.size()>maxCount) {
			return maxCount;
		}
		return photoUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return photoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null or empty list returns no view; getCount reports 0 in that case.
		if (photoUrls != null && photoUrls.size() >0) {
			String url = photoUrls.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.qun_photo_page, null);
				viewHolder.photo = convertView.findViewById(R.id.iv_qun_photo);
				viewHolder.countText = convertView.findViewById(R.id.tv_count);
				viewHolder.overlayLayout = convertView.findViewById(R.id.rlayout);
				int w = 0;
				if (BaseActivity.isTablet()) {
					w = (int) context.getResources().getDimension(R.dimen.dimen_150dp);
				} else {
					// One, two or four photos take the fixed size; other counts take the
					// screen-third width.
					if (photoCount==2 || photoCount==4 || photoCount==1) {
						w = (int) context.getResources().getDimension(R.dimen.dimen_96dp);
					} else {
						// The cast applies before the division; e.g. a 1080px screen with 10dp as
						// 30px gives (1080 - 60) / 3 = 340.
						w = (int) (BaseActivity.getScreenWidth(context) * 1.0f 
								- context.getResources().getDimension(R.dimen.dimen_10dp) * 2)/3;
					}
				}
				ViewGroup.LayoutParams params = viewHolder.photo.getLayoutParams();
				params.width = w;
				params.height = w;
				viewHolder.photo.setLayoutParams(params);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// With exactly one url the image takes its natural size, replacing the square params
			// on that view, which recycling keeps.
			if (photoUrls.size() == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				viewHolder.photo.setLayoutParams(params);
			}
			// Urls that T.isValid rejects show a flat gray fill.
			if (T.isValid(url)) {
				viewHolder.photo.setPicture(url);
			} else {
				viewHolder.photo.setImageResource(R.color.gray_e8e8e8);
			}
			// The overlay is hidden on every bind because views are recycled; e.g. photoCount 9
			// shows "9" on position 5 only.
			viewHolder.overlayLayout.setVisibility(View.GONE);
			if (position ==5 && photoCount>6) {
				viewHolder.overlayLayout.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(String.valueOf(photoCount));
			}
			return convertView;
		}
		return null;
	}
	
	private class ViewHolder {
		AsyncImageView photo;
		TextView countText;
		RelativeLayout overlayLayout;
	}
}

/*
 * Adapter that lists only the enabled emotions from the shared EmotionShopMgr singleton, each row
 * with a name, an icon and a remove button. Rows are recycled through a ViewHolder stored in the
 * view tag. The remove button carries its row position as a tag. onClick checks that position
 * against the current enabled count, then hands it to a lazily built EmotionsAdapterEventMgr to
 * remove that emotion.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

@SuppressLint("InflateParams")
public final class MyEmotionAdapter extends XnwBaseAdapter implements View.OnClickListener {

	/**
	 * Built on the first valid click from the clicked view's context, which must be a
	 * BaseActivity.
	 */
	private EmotionsAdapterEventMgr eventMgr;
	private final int itemMargin;
	private final Context context;

	public MyEmotionAdapter(Context context) {
		this.context = context;
		this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.size_15);
	}

	@Override
	public int getCount() {
		// Counts enabled items only, so positions here index the enabled list, not the full shop
		// list.
		return EmotionShopMgr.getInstance().getEnabledCount();
	}

	@Override
	public Object getItem(int position) {
		return EmotionShopMgr.getInstance().getEnabledItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem reads the enabled list, so this returns no view when that list has no entry at
		// the position.
		final ItemData itemData = (ItemData) getItem(position);
		if (itemData == null) {
			return null;
		}
		final ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_my_emotion_list, null);
			holder = new ViewHolder();
			holder.nameView = convertView.findViewById(R.id.tv_name);
			holder.lineView = convertView.findViewById(R.id.v_line);
			holder.removeView = convertView.findViewById(R.id.tv_remove);
			// Set once per inflated row. Recycled rows keep the listener and get a fresh position
			// tag below.
			holder.removeView.setOnClickListener(this);
			holder.iconView = convertView.findViewById(R.id.aiv_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(itemData.name);
		holder.removeView.setTag(position);
		// Same icon order as the shop list: remote URL first, then a positive resource id, else
		// the placeholder.
		if (itemData.iconRes != null && ValueUtil.isNotEmpty(itemData.iconRes.iconUrl)) {
			holder.iconView.setPicture(itemData.iconRes.iconUrl);
		} else {
			if (itemData.iconResId > 0) {
				holder.iconView.setImageResource(itemData.iconResId);
			} else {
				holder.iconView.setImageResource(R.drawable.weibo_no_image);
			}
		}

		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
		// The last row gets a full-width divider and the others are inset by itemMargin. Here the
		// last row's params are always set again, even when the margin is already 0.
		if (position >= 0 && position == getCount() - 1) {
			lp.leftMargin = 0;
			holder.lineView.setLayoutParams(lp);
		} else if (lp.leftMargin != itemMargin) {
			lp.leftMargin = itemMargin;
			holder.lineView.setLayoutParams(lp);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView.
		final int tag = (int) v.getTag();
		// Guards against a stale tag. If the enabled list shrank after the row was bound, for
		// example from 3 to 2 items, a click carrying tag 2 is ignored.
		if (tag >= 0 && tag < getCount()) {
			if (eventMgr == null) {
				eventMgr = new EmotionsAdapterEventMgr((BaseActivity) v.getContext());
			}
			eventMgr.removeEmotion(tag);
		}
	}

	private final class ViewHolder {
		TextView nameView;
		TextView removeView;
		AsyncImageView iconView;
		View lineView;
	}
}

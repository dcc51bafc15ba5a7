/*
 * Adapter that shows every item of the shared EmotionShopMgr singleton as a shop row, with name,
 * description, icon and an action area. The action area is either a loaded label, an add button or
 * a star-count button. Count and items are read from the manager on each call, so refresh() after
 * the manager's data changes is enough to redraw. Both clickable views carry their row position as
 * a tag, and one onClick handler turns a click into a call on a lazily built
 * EmotionsAdapterEventMgr.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
public final class EmotionShopAdapter extends XnwBaseAdapter implements View.OnClickListener {

	/**
	 * Created on the first click, not in the constructor, because it needs the clicked view's
	 * context as a BaseActivity.
	 */
	private EmotionsAdapterEventMgr eventMgr;
	/**
	 * Left inset in pixels for every row divider except the last, read once from the size_15
	 * dimension.
	 */
	private final int itemMargin;
	private final Context context;

	public EmotionShopAdapter(Context context) {
		this.context = context;
		this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.size_15);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return EmotionShopMgr.getInstance().getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return EmotionShopMgr.getInstance().getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns no view when the manager has no item at this position.
		final ItemData itemData = EmotionShopMgr.getInstance().getItem(position);
		if (itemData == null) {
			return null;
		}
		final ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_emotion_shop_list, null);
			holder = new ViewHolder();
			holder.lineView = convertView.findViewById(R.id.v_line);
			holder.nameView = convertView.findViewById(R.id.tv_name);
			holder.descView = convertView.findViewById(R.id.tv_desc);
			holder.loadView = convertView.findViewById(R.id.tv_load);
			// The listener is attached only when the row is inflated. A recycled row keeps it, and
			// only its position tag is refreshed below.
			holder.loadView.setOnClickListener(this);
			holder.loadedView = convertView.findViewById(R.id.tv_loaded);
			holder.iconView = convertView.findViewById(R.id.aiv_left);
			holder.starLoadLayout = convertView.findViewById(R.id.fl_star_load);
			holder.starLoadLayout.setOnClickListener(this);
			holder.starLoadView = convertView.findViewById(R.id.tv_star_load);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(itemData.name);
		holder.descView.setText(itemData.desc);
		// The tag is an Integer that onClick unboxes. It must be reset on every bind, or a
		// recycled row would report its old position.
		holder.loadView.setTag(position);
		holder.starLoadLayout.setTag(position);
		// Icon choice: a non-empty remote URL wins, then a positive local resource id, else the
		// placeholder image.
		if (itemData.iconRes != null && ValueUtil.isNotEmpty(itemData.iconRes.iconUrl)) {
			holder.iconView.setPicture(itemData.iconRes.iconUrl);
		} else {
			if (itemData.iconResId > 0) {
				holder.iconView.setImageResource(itemData.iconResId);
			} else {
				holder.iconView.setImageResource(R.drawable.weibo_no_image);
			}
		}
		// Exactly one action state is shown. An added item shows only the loaded label. An item
		// that can be added, is unlocked, or is a teacher-store item for a teacher shows the add
		// button. Any other item shows the star button with its starCount.
		if (itemData.isAdded()) {
			//已添加
			holder.loadView.setVisibility(View.GONE);
			holder.starLoadLayout.setVisibility(View.GONE);
			holder.loadedView.setVisibility(View.VISIBLE);
		} else {
			//显示为可添加或星星+1
			if (itemData.canAdd || itemData.isUnlocked()) {
				//显示添加
				holder.loadView.setVisibility(View.VISIBLE);
				holder.starLoadLayout.setVisibility(View.GONE);
			} else {
				if (itemData.isTeacherStore() && itemData.isTeacher()) {
					// 教师商店
					holder.loadView.setVisibility(View.VISIBLE);
					holder.starLoadLayout.setVisibility(View.GONE);
				} else {
					//显示星星+1
					holder.loadView.setVisibility(View.GONE);
					holder.starLoadLayout.setVisibility(View.VISIBLE);
					holder.starLoadView.setText(String.valueOf(itemData.starCount));
				}
			}
			holder.loadedView.setVisibility(View.GONE);
		}

		// The last row's divider spans the full width and the others are inset. With 5 items,
		// position 4 gets margin 0 and positions 0 to 3 get itemMargin. Layout params are set
		// again only when the margin actually changes, which avoids needless layout passes.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
		if (position >= 0 && position == getCount() - 1) {
			if (lp.leftMargin != 0) {
				lp.leftMargin = 0;
				holder.lineView.setLayoutParams(lp);
			}
		} else if (lp.leftMargin != itemMargin) {
			lp.leftMargin = itemMargin;
			holder.lineView.setLayoutParams(lp);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The view's context must be a BaseActivity, or this cast throws.
		if (eventMgr == null) {
			eventMgr = new EmotionsAdapterEventMgr((BaseActivity) v.getContext());
		}
		// Reads the position set in getView. Both the add button and the star layout route to the
		// same onItemClick.
		final int tag = (int) v.getTag();
		eventMgr.onItemClick(tag);
	}

	private final class ViewHolder {
		TextView nameView;
		TextView descView;
		TextView loadView;
		TextView loadedView;
		FrameLayout starLoadLayout;
		TextView starLoadView;
		AsyncImageView iconView;
		View lineView;
	}
}

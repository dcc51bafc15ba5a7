/*
 * Binds a list of MixItem rows to views and keeps each row's check box in step with a UserSelector
 * shared with the caller. The positions list is an index map: row n shows
 * items.get(positions.get(n)), so filtering or reordering rows only needs a new positions list,
 * and resetPositions restores the identity map. getView picks the layout parts to show from
 * item.type and reads the check state from the selector. The box's click listener writes the new
 * state back to the selector and broadcasts SELECT_MEMBER_CHANGED_ACTION so other parts can
 * refresh.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.selectpeople.MixItem;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;

/**
 * Needed because getView inflates each row with a null parent.
 */
@SuppressLint("InflateParams")
public final class FolderQunAdapter extends BaseAdapter {

	/**
	 * Holds Integer indices into items; getView casts each entry to Integer. It must be mutable
	 * for resetPositions, and an index outside items yields a null row.
	 */
	protected List positions;
	/**
	 * Entries are cast to MixItem in getView, so other element types fail there.
	 */
	protected List items;
	/**
	 * Supplies the check counts and flags that getView reads, and receives every check or uncheck
	 * the rows make.
	 */
	private final UserSelector selector;
	private final Context context;

	public FolderQunAdapter(Context context, List positions, List defaultItems,
			UserSelector selector) {
		super();
		this.context = context;
		this.positions = positions;
		items = defaultItems;
		this.selector = selector;
	}

	/**
	 * Rebuilds positions as 0..items.size()-1, e.g. three items give [0, 1, 2]. It does nothing if
	 * either list is null, and it does not notify the list view itself.
	 */
	public void resetPositions() {
		if (null != positions && null != items) {
			positions.clear();
			for (int i = 0; i < items.size(); i++) {
				positions.add(i);
			}
		}
	}

	@Override
	public int getCount() {
		// A null or empty positions list counts as zero rows, even when items is not empty.
		return T.isNonEmptyList(positions) ? positions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (!T.isNonEmptyList(positions)) {
			return null;
		}
		// A position outside positions maps to -1, which the next line turns into null. Example:
		// with positions [4, 1], position 1 reads items.get(1), and position 2 returns null.
		final int index = position >= 0 && position < positions.size() ? (Integer) positions
				.get(position) : -1;
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates and looks up the views only once per row view and caches them in a ViewHolder
		// tag, so a recycled view skips the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mix_member, null);
			BaseActivityUtils.applyFontScale(convertView, null);
			holder = new ViewHolder();
			holder.firstText = (TextView) convertView
					.findViewById(R.id.tv_qun_first);
			holder.msgBackground = (RelativeLayout) convertView
					.findViewById(R.id.rl_qunmsg_bg);
			holder.selectView = (com.drarotix.qun.view.MultiImageView) convertView
					.findViewById(R.id.cb_qun_select);
			holder.qunIcon = (AsyncImageView) convertView
					.findViewById(R.id.iv_qun_icon);
			holder.identifyIcon = (ImageView) convertView
					.findViewById(R.id.iv_identify);
			holder.memberIcon = (AsyncImageView) convertView
					.findViewById(R.id.iv_member_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_qun_name);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.tv_qun_number);
			// The three images are given in state order 0, 1 and 2, matching the values setState
			// receives below.
			holder.selectView.setStateImages(R.drawable.img_member_not_checked,
					R.drawable.img_member_half_checked,
					R.drawable.img_member_checked);
			TouchUtil.expandTouchArea(holder.selectView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MixItem item = (MixItem) getItem(position);

		// With no item, the row view goes back as inflated or recycled, with nothing bound.
		if (null == item)
			return convertView;
		holder.firstText.setVisibility((item.type == 1
				|| item.type == 3 ? View.VISIBLE : View.GONE));

		// 0: 未选, 1: 半选, 2: 全选
		int select = 0;
		int numberCount = 0;
		// rightSpace becomes the selector's left margin below: 5 for every type except 5, which
		// sets 30.
		int rightSpace = 5;

		switch (item.type) {
		// Cases 1 and 3 have no break. They set their header text and then fall into cases 2 and
		// 4, which lay out the rest of the row.
		case 1:
			holder.firstText
					.setText(T.getStringById(R.string.XNW_FolderQunAdapter_1));
		case 2:
			holder.selectView.setVisibility(View.INVISIBLE);
			holder.qunIcon.setVisibility(View.GONE);
			holder.identifyIcon.setVisibility(View.GONE);
			holder.memberIcon.setVisibility(View.GONE);
			holder.msgBackground
					.setBackgroundResource(R.drawable.qun_set_bg);
			break;
		case 3:
			holder.firstText
			.setText(T.getStringById(R.string.XNW_FolderQunAdapter_2));
		case 4:
			holder.selectView.setVisibility(View.VISIBLE);
			holder.qunIcon.setImageUrl(item.icon, R.drawable.icon_lava1_blue);
			holder.qunIcon.setVisibility(View.VISIBLE);
			holder.memberIcon.setVisibility(View.INVISIBLE);
			QunSrcUtil.setQunIcon(holder.identifyIcon, item.json);
			// Derives the three-way state from the checked and total counts for memberId. Example:
			// 3 of 5 checked gives 1, 5 of 5 gives 2, and 0 checked keeps 0.
			numberCount = selector.getCheckedCount(item.memberId);
			if (numberCount > 0 && numberCount == selector.getMemberCount(item.memberId)) {
				select = 2;
			} else if (numberCount > 0 && numberCount < selector.getMemberCount(item.memberId)) {
				select = 1;
			}
			holder.msgBackground.setBackgroundResource(R.drawable.qun_set_bg);

			break;
		// Member rows have only two states: fully checked when the selector has qid and groupId
		// checked, otherwise 0.
		case 5:
			holder.selectView.setVisibility(View.VISIBLE);
			if (selector.isMemberChecked(item.qid, item.groupId)) {
				select = 2;
			}
			holder.qunIcon.setVisibility(View.INVISIBLE);
			holder.identifyIcon.setVisibility(View.GONE);
			holder.memberIcon.setImageUrl(item.icon,
					R.drawable.user_default);
			holder.memberIcon.setVisibility(View.VISIBLE);
			holder.msgBackground
					.setBackgroundResource(R.color.chat_time_color);
			rightSpace = 30;
			break;
		}
		 ((RelativeLayout.LayoutParams)holder.selectView.getLayoutParams()).leftMargin = rightSpace;

		holder.nameText.setText(item.displayName);
		// numberCount is nonzero only for types 3 and 4, so other rows keep the number hidden.
		holder.numberText.setText("" + numberCount);
		holder.numberText.setVisibility(numberCount > 0 ? View.VISIBLE
				: View.INVISIBLE);
		// The listener is cleared before setState, so whatever setState may report cannot reach a
		// listener bound for the item this recycled view showed before.
		holder.selectView.setOnMultiClickListener(null);
		holder.selectView.setState(select);
		holder.selectView
				.setOnMultiClickListener(new MultiImageView.OnMultiClickListener() {

					@Override
					public int getClickMode() {
						return 0;
					}

					@Override
					public void onStateChanged(com.drarotix.qun.view.MultiImageView v, int pos) {
						switch (item.type) {
						case 3:
						case 4:
							if (pos == 2)
								selector.checkQun(item.memberId);
							else if (pos == 0)
								selector.uncheckQun(item.memberId);
							break;
						case 5:
							if (pos == 2)
								selector.checkMember(item.qid, item.groupId);
							else if (pos == 0)
								selector.uncheckMember(item.qid, item.groupId);
							break;
						}
						context.sendBroadcast(new Intent(Constants.SELECT_MEMBER_CHANGED_ACTION));
					}
				});

		return convertView;
	}

	/**
	 * Caches a row's child views in the row view's tag.
	 */
	public static class ViewHolder {
		TextView firstText;

		RelativeLayout msgBackground;

		com.drarotix.qun.view.MultiImageView selectView;

		AsyncImageView qunIcon;

		ImageView identifyIcon;

		AsyncImageView memberIcon;

		TextView nameText;

		TextView numberText;

	}


}

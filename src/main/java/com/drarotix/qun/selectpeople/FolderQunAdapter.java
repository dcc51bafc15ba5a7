/*
 * Backs a list of broadcast-list and group rows. Each row is a MixItem reached through a filter
 * list of indices into a full list. getView draws each row by item type: header, plain, group or
 * member. It sets a three-state checkbox from the UserSelector's checked counts. Checkbox changes
 * write back to the selector and broadcast ACTION_MEMBERS_SYNCED. Both lists are held by
 * reference, so fillAll and the caller change the same filter list.
 */
package com.drarotix.qun.selectpeople;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;

@SuppressLint("InflateParams") public class FolderQunAdapter extends BaseAdapter {
	private Context mContext;
	protected List<MixItem> mFullList;
	/**
	 * Row n shows mFullList.get(mFilterList.get(n)); the filter list alone decides which items
	 * appear and in what order.
	 */
	protected List<Integer> mFilterList;
	private UserSelector mUserSelector;

	public FolderQunAdapter(Context context, List<Integer> filterList,
			List<MixItem> fullList, UserSelector userSelector) {
		mContext = context;
		mFilterList = filterList;
		mFullList = fullList;
		mUserSelector = userSelector;
	}

	@Override
	public int getCount() {
		return T.valid(mFilterList) ? mFilterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null instead of throwing when either lookup falls out of range. For example,
		// filter [0, 2] over a two-item full list gives null at position 1.
		if (!T.valid(mFilterList))
			return null;

		int fullIdx = -1;
		if (position >= 0 && position < mFilterList.size())
			fullIdx = mFilterList.get(position);

		Object item = null;
		if (fullIdx >= 0 && fullIdx < mFullList.size())
			item = mFullList.get(fullIdx);
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Rebuilds the shared filter list in place to show every item, e.g. a full size of 3 gives [0,
	 * 1, 2]. The adapter is not notified here, so the caller must refresh the list view.
	 */
	public void fillAll() {
		if(mFilterList == null || mFullList == null) {
			return;
		}
		mFilterList.clear();
		for(int i = 0; i < mFullList.size(); i++) {
			mFilterList.add(i);
		}
	}

	public static class ViewHolder {
		TextView tv_qun_name;
		TextView tv_qun_number;
		MultiImageView cb_qun_select;
		AsyncImageView iv_qun_icon;
		AsyncImageView iv_member_icon;
		TextView tv_qun_first;
		RelativeLayout rl_qunmsg_bg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mix_member, null);
			BaseActivity.fitFontSize(convertView, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_qun_first = convertView.findViewById(R.id.tv_qun_first);
			viewHolder.rl_qunmsg_bg = convertView.findViewById(R.id.rl_qunmsg_bg);
			viewHolder.cb_qun_select = convertView.findViewById(R.id.cb_qun_select);
			viewHolder.iv_qun_icon = convertView.findViewById(R.id.iv_qun_icon);
			viewHolder.iv_member_icon = convertView.findViewById(R.id.iv_member_icon);
			viewHolder.tv_qun_name = convertView.findViewById(R.id.tv_qun_name);
			viewHolder.tv_qun_number = convertView.findViewById(R.id.tv_qun_number);
			// Images are given in state order: 0 empty, 1 half, 2 full.
			viewHolder.cb_qun_select.setResources(R.drawable.img_empty_select,
					R.drawable.img_hafl_select, R.drawable.img_full_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// qid stays 0, and the row keeps its recycled contents, when getItem returns null.
		long qid = 0;
		final MixItem item = (MixItem) getItem(position);
		if (item != null) {
			// checkbox states: 0 empty, 1 half, 2 full
			int state = 0;
			int count = 0;
			// The default checkbox indent; member rows use 30 so they sit under their group.
			int leftMargin = 5;
			qid = item.qid;
			viewHolder.tv_qun_first.setVisibility(View.GONE);
			// Headers show only on types 1 and 3; the line above hides them on recycled views of
			// other types.
			if (item.type == 1
					|| item.type == 3)
				viewHolder.tv_qun_first.setVisibility(View.VISIBLE);
			// title rows set their header text, then fall through to the row setup
			switch (item.type) {
			case 1:
				viewHolder.tv_qun_first.setText("群发名单");
			// Types 1 and 2 get no checkbox or icons. count stays 0, so the member number is
			// hidden.
			case 2:
				viewHolder.cb_qun_select.setVisibility(View.INVISIBLE);
				viewHolder.iv_qun_icon.setVisibility(View.GONE);
				viewHolder.iv_member_icon.setVisibility(View.GONE);
				viewHolder.rl_qunmsg_bg.setBackgroundResource(R.drawable.qun_set_bg);
				break;
			case 3:
				viewHolder.tv_qun_first.setText("我的群");
			case 4:
				viewHolder.cb_qun_select.setVisibility(View.VISIBLE);
				viewHolder.iv_qun_icon.setPicture(item.icon, R.drawable.icon_lava1_blue);
				viewHolder.iv_qun_icon.setVisibility(View.VISIBLE);
				viewHolder.iv_member_icon.setVisibility(View.INVISIBLE);
				// A group with 10 members shows full at 10 checked, half at 4 and empty at 0. A
				// count above the member count leaves the state at 0.
				count = mUserSelector.getCheckedCount(qid);
				if (count > 0 && count == mUserSelector.getMemberCount(qid)) {
					state = 2;
				} else if (count > 0 && count < mUserSelector.getMemberCount(qid)) {
					state = 1;
				} else if (count == 0) {
					state = 0;
				}
				viewHolder.rl_qunmsg_bg.setBackgroundResource(R.drawable.qun_set_bg);
				break;
			case 5:
				viewHolder.cb_qun_select.setVisibility(View.VISIBLE);
				leftMargin = 30;
				// Member rows are only full or empty, and their count stays 0.
				if (mUserSelector.isMemberChecked(qid, item.memberId)) {
					state = 2;
				} else {
					state = 0;
				}
				viewHolder.iv_qun_icon.setVisibility(View.INVISIBLE);
				viewHolder.iv_member_icon.setPicture(item.icon, R.drawable.user_default);
				viewHolder.iv_member_icon.setVisibility(View.VISIBLE);
				viewHolder.rl_qunmsg_bg.setBackgroundResource(R.color.chat_time_color);
				break;
			default:
				break;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.cb_qun_select.getLayoutParams();
			lp.leftMargin = leftMargin;
			viewHolder.tv_qun_name.setText(item.displayName);
			viewHolder.tv_qun_number.setText(count + "");
			viewHolder.tv_qun_number.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
			// Detaching first stops setState from reaching the listener left by the item this
			// recycled view showed before.
			viewHolder.cb_qun_select.setOnMultiClickListener(null);
			viewHolder.cb_qun_select.setState(state);
			viewHolder.cb_qun_select.setOnMultiClickListener(new MultiImageView.OnMultiClickListener() {

				@Override
				public void onStateChanged(MultiImageView view, int state) {
					switch (item.type) {
					case 3:
					case 4:
						// A half state makes no change to the selector; only full or empty check
						// or uncheck the whole group.
						if (state == 2) {
							mUserSelector.checkQun(item.qid);
						} else if (state == 0) {
							mUserSelector.uncheckQun(item.qid);
						}
						break;
					case 5:
						if (state == 2) {
							mUserSelector.checkMember(item.qid, item.memberId);
						} else if (state == 0) {
							mUserSelector.uncheckMember(item.qid, item.memberId);
						}
						break;
					}
					// Sent after every checkbox change, whatever the row type, so listeners
					// re-read the selection.
					mContext.sendBroadcast(new Intent(Constants.ACTION_MEMBERS_SYNCED));
				}
			});

		}
		return convertView;
	}

}

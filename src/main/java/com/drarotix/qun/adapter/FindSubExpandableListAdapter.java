/*
 * Backs a two-level expandable channel drawer. Groups are the channel list that FindChannelManager
 * returns when the adapter is built, and each group's children come from its "child_list" array.
 * Group rows show a name, an optional icon, and an opened or closed arrow only when there are
 * children. Child rows show a dot and a background that mark the one (group, child) pair stored by
 * setSelected, and getChildView compares against that pair on every bind.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.controller.FindChannelManager;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.drawer.OnSelectedListener;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindSubExpandableListAdapter extends BaseExpandableListAdapter implements
		OnSelectedListener {

	private Context mContext;
	/**
	 * Holds the selected group and child positions. -1 never matches a position, so no child is
	 * highlighted until setSelected is called.
	 */
	private final int[] mChannelIds = { -1, -1 };

	private List<JSONObject> channels;
	public List<ArrayList<JSONObject>> childDatas;
	public List<JSONObject> groupDatas;

	private List<String> nameList = new ArrayList<String>();

	/**
	 * Only the other constructor fills channels. With this one, getGroupCount returns 0 whatever
	 * gdatas holds.
	 */
	public FindSubExpandableListAdapter(Context ctx, List<JSONObject> gdatas) {
		mContext = ctx;
		groupDatas = gdatas;
	}

	public FindSubExpandableListAdapter(Context ctx) {
		mContext = ctx;
		channels = FindChannelManager.getChannelList();
	}

	@Override
	public int getGroupCount() {
		return null == channels ? 0 : channels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (getGroupCount() == 0)
			return 0;
		else {
			final JSONObject oneGroup = channels.get(groupPosition);
			final JSONArray childJSONArray = oneGroup.optJSONArray("child_list");
			// optJSONArray gives null when "child_list" is absent, and the count is 0 unless
			// T.valid accepts the array.
			return T.valid(childJSONArray) ? childJSONArray.length() : 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null != channels ? (JSONObject) channels.get(groupPosition) : null;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Each step returns null instead of throwing when the channel list, the group or its
		// "child_list" is unusable.
		if (!T.valid(channels))
			return null;

		final JSONObject groupObject = channels.get(groupPosition);

		if (!T.valid(groupObject))
			return null;
		final JSONArray childsJSONArray = groupObject.optJSONArray("child_list");

		return T.valid(childsJSONArray) ? childsJSONArray.optJSONObject(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique within their group; the list combines them with the group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the channel list fetched in the
		// constructor is unchanged.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder viewHolder = null;

		if (null == convertView) {
			// Groups and children share one layout. Each kind of row shows or hides different
			// parts of it.
			convertView = BaseActivity.inflate(mContext, R.layout.drawer_team_item, null);
			viewHolder = new GroupViewHolder();
			viewHolder.aiv_icon = convertView.findViewById(R.id.iv_channel_icon);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_channelname);
			viewHolder.iv_right = convertView.findViewById(R.id.iv_channel_right);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		final JSONObject group = (JSONObject) getGroup(groupPosition);
		final JSONArray optJSONArray = group.optJSONArray("child_list");

		if (T.valid(optJSONArray)) {
			if (isExpanded) {
				// Both branches restore visibility, since a recycled view may have been hidden by a
				// childless group.
				viewHolder.iv_right.setVisibility(View.VISIBLE);
				viewHolder.iv_right.setImageResource(R.drawable.icon_drawer_opened);
			} else {
				viewHolder.iv_right.setVisibility(View.VISIBLE);
				viewHolder.iv_right.setImageResource(R.drawable.icon_drawer_closed);
			}
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned whether or
			// not a group has children.
			viewHolder.iv_right.setVisibility(View.INVISIBLE);
		}

		viewHolder.tv_name.setText(group.optString("name"));

		// 设置频道头像
		final String icon_url = group.optString("icon_url");
		if (T.valid(icon_url)) {
			viewHolder.aiv_icon.setVisibility(View.VISIBLE);
			viewHolder.aiv_icon.setPicture(icon_url);
		} else {
			// Hidden the same way, so an icon-less group keeps its name in line with the others.
			viewHolder.aiv_icon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = BaseActivity.inflate(mContext, R.layout.drawer_team_item, null);
			// The background, text size and visibilities below are set only when the view is
			// inflated. Child rows are recycled only as child rows, so these settings carry over.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_sub_bg2));
			viewHolder = new ChildViewHolder();
			viewHolder.aiv_icon = convertView.findViewById(R.id.iv_channel_icon);
			viewHolder.iv_icon = convertView.findViewById(R.id.iv_channel_icon2);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_channelname);

			// 设置频道名称字号
			viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 15) * FontSizeMgr.getScale());

			viewHolder.iv_right = convertView.findViewById(R.id.iv_channel_right);
			viewHolder.iv_right.setVisibility(View.INVISIBLE);
			viewHolder.aiv_icon.setVisibility(View.GONE);
			viewHolder.iv_icon.setVisibility(View.VISIBLE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		final JSONObject child = (JSONObject) getChild(groupPosition, childPosition);
		final String title = child.optString("name");
		if (T.valid(child)) {
			viewHolder.tv_name.setText(title);
		}

		// 选中效果
		View parentItem = (View) viewHolder.tv_name.getParent();
		// After setSelected(new int[]{2, 0}), only child 0 of group 2 gets the selected dot and
		// background. Every other child is reset to the unselected look, which a recycled view
		// needs.
		if (mChannelIds[0] == groupPosition && mChannelIds[1] == childPosition) {
			viewHolder.iv_icon.setImageResource(R.drawable.dot_find_drawer_selected);
			parentItem.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_select_bg));
		} else {
			viewHolder.iv_icon.setImageResource(R.drawable.dot_find_drawer);
			parentItem.setBackgroundResource(R.drawable.bg_drawer_sub_un_select);
		}

		return convertView;
	}

	/**
	 * The argument must be an int[] holding at least a group and a child position. The highlight
	 * only shows when the child rows are next bound.
	 */
	public void setSelected(Object channelIds) {
		mChannelIds[0] = ((int[]) channelIds)[0];
		mChannelIds[1] = ((int[]) channelIds)[1];
	}

	public class GroupViewHolder {
		private AsyncImageView aiv_icon;
		private TextView tv_name;
		private ImageView iv_right;
	}

	public class ChildViewHolder {
		private AsyncImageView aiv_icon;
		private TextView tv_name;
		private ImageView iv_right;
		private ImageView iv_icon;
	}
}

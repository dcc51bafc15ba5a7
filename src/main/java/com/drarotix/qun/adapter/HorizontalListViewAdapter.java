/*
 * Feeds a horizontal list of channel cells, optionally led by a header cell that has no channel
 * behind it. getCount sizes the list from allChannels, while getItem reads from channels and
 * shifts positions by one when hasHeader is set. getView turns each item into a cell: it picks an
 * icon from the channel type, sets a title, and shows an arrow on the selected channel. A null
 * item, whether the header or a position outside channels, is drawn as the chat cell.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.utils.CheckUtil;

import java.util.ArrayList;

/**
 * Rows are inflated with no parent, so the lint warning about losing the root layout parameters is
 * suppressed.
 */
@SuppressLint("InflateParams")
public class HorizontalListViewAdapter extends XnwBaseAdapter {

	private ArrayList<ChannelData> channels; // 频道数据
	private boolean hasHeader;

	private Context context;
	private ArrayList<ChannelData> allChannels;
	private ChannelData selectedChannel;
	/**
	 * Picks which of the two item layouts and id sets getView uses. It is set only in the
	 * constructor, so every recycled view carries the matching holder.
	 */
	private boolean useLayoutOne;

	public HorizontalListViewAdapter(Context context, ArrayList<ChannelData> allChannels, ArrayList<ChannelData> channels, boolean hasHeader, ChannelData selectedChannel, boolean useLayoutOne) {
		this.context = context;
		this.allChannels = allChannels;
		this.channels = channels;
		this.selectedChannel = selectedChannel;
		this.useLayoutOne = useLayoutOne;
		this.hasHeader = hasHeader;
	}

	@Override
	public int getCount() { // 得到itemcount
		return allChannels.size();
	}

	@Override
	public Object getItem(int position) {
		// Example with hasHeader true: position 0 returns null for the header, and position 3
		// becomes index 2 in channels.
		if (position == 0 && hasHeader)
			return null;
		if (hasHeader) {
			position = position - 1;
		}
		if (!CheckUtil.hasItems(channels))
			return null;
		if (position < 0 || position >= channels.size())
			return null;
		try {
			return channels.get(position);
		} catch (NullPointerException npe) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (useLayoutOne) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontallistview_1, null);
				holder = new ViewHolder();
				holder.titleView = convertView.findViewById(R.id.tv_channelname1);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_channel_right1);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_channel_icon1);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontallistview_2, null);
				holder = new ViewHolder();
				holder.titleView = convertView.findViewById(R.id.tv_channelname2);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_channel_right2);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_channel_icon2);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChannelData mRssNews = (ChannelData) getItem(position);
		if (mRssNews == null) {
			holder.iconView.setImageResource(R.drawable.channel_chat);
		} else {
			if ("weibo".equals(mRssNews.type)) {
				holder.iconView.setImageResource(R.drawable.qun_home_rizhi);
			} else if ("album".equals(mRssNews.type)) {
				holder.iconView.setImageResource(R.drawable.qun_home_photo);
			} else if ("notify".equals(mRssNews.type)) {
				holder.iconView.setImageResource(R.drawable.qun_home_notice);
			} else if ("work".equals(mRssNews.type)) {
				holder.iconView.setImageResource(R.drawable.qun_home_zuoye);
			} else {
				holder.iconView.setImageResource(R.drawable.qun_home_rizhi);
			}
		}
		holder.iconView.setVisibility(mRssNews != null && mRssNews.customIcon != null ? View.GONE : View.VISIBLE);
		// Compares references, not contents; when selectedChannel is null, the null header cell
		// gets the arrow.
		if (mRssNews == selectedChannel) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.INVISIBLE);
		}
		if (mRssNews == null)
			holder.titleView.setText(R.string.qun_talk);
		else
			holder.titleView.setText(mRssNews.name);
		return convertView;
	}

	/** 保存视图 */
	public class ViewHolder {
		TextView titleView; // 列表项中的文本框
		ImageView arrowView, iconView;
	}
}

/*
 * Turns team JSON objects into list rows whose layout depends on the member count, each showing up
 * to nine member avatars, the team name with its size, and either an update time or an edit-mode
 * background. getView reads "member_count" to pick a layout, reuses a recycled row only when its
 * holder was built for that same layout, and then fills the avatars. Avatar URLs come from
 * getIcon, which parses member JSON supplied by the UserSelector. Rows are taken through the
 * FilteredAdapter's getItem, which the constructors back with filterIndices and items.
 */
package com.drarotix.qun.selectpeople;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamListAdapter extends FilteredAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private UserSelector mUserSelector;
	/**
	 * When true, the time view is blanked and given the settings background when the row is
	 * inflated, and no time is written into it.
	 */
	private boolean isEditState=false;
	public TeamListAdapter(Context context, List<Integer> filterList,
			List<JSONObject> fullList,UserSelector userSelector) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.filterIndices = filterList;
		this.items = fullList;
		this.mUserSelector = userSelector;
		this.isEditState=false;
	}
	
	public TeamListAdapter(Context context, List<Integer> filterList,
			List<JSONObject> fullList,UserSelector userSelector,boolean isEditState) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.filterIndices = filterList;
		this.items = fullList;
		this.mUserSelector = userSelector;
		this.isEditState=isEditState;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// If the item is null, no row is built and convertView is returned unchanged.
		JSONObject o = (JSONObject) getItem(position);
		int count=0;
		int resId=R.layout.multi_chat_item_9;
		ViewHolder holder = null;
		if (null != o) {
			count= o.optInt("member_count");
			// Counts 0, 1 and 2 share the two-avatar layout, and any count above 9 or below 0
			// falls to the nine-avatar layout, so a count of 12 uses multi_chat_item_9.
			switch (count) {
			case 2:
			case 1:
			case 0:
				resId = R.layout.multi_chat_item_2;
				break;
			case 3:
				resId = R.layout.multi_chat_item_3;
				break;
			case 4:
				resId = R.layout.multi_chat_item_4;
				break;
			case 5:
				resId = R.layout.multi_chat_item_5;
				break;
			case 6:
				resId = R.layout.multi_chat_item_6;
				break;
			case 7:
				resId = R.layout.multi_chat_item_7;
				break;
			case 8:
				resId = R.layout.multi_chat_item_8;
				break;
			case 9:
				resId = R.layout.multi_chat_item_9;
				break;
			default:
				resId = R.layout.multi_chat_item_9;
				break;
			}

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row built for another layout has a different set of icon views; for
				// example, a row built for count 3 reused at count 5 would lack icons 4 and 5, so
				// it is dropped and inflated again.
				if (holder.res != resId) {
					convertView = null;
				}
			}
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(resId, null);
				holder.rl_qun_chat = convertView.findViewById(R.id.rl_qun_chat);
				holder.qunIcon_1 = convertView.findViewById(R.id.qun_icon_1);
				holder.qunIcon_2 = convertView.findViewById(R.id.qun_icon_2);
				holder.qunIcon_3 = convertView.findViewById(R.id.qun_icon_3);
				holder.qunIcon_4 = convertView.findViewById(R.id.qun_icon_4);
				holder.qunIcon_5 = convertView.findViewById(R.id.qun_icon_5);
				holder.qunIcon_6 = convertView.findViewById(R.id.qun_icon_6);
				holder.qunIcon_7 = convertView.findViewById(R.id.qun_icon_7);
				holder.qunIcon_8 = convertView.findViewById(R.id.qun_icon_8);
				holder.qunIcon_9 = convertView.findViewById(R.id.qun_icon_9);
				holder.qunName = convertView.findViewById(R.id.qun_nick);
				holder.qunDesc = convertView.findViewById(R.id.qun_content);
				holder.tv_friend_time = convertView.findViewById(R.id.tv_friend_time);
				holder.tv_unread_count = convertView.findViewById(R.id.tv_unread_count);
				holder.iv_qun_v = convertView.findViewById(R.id.iv_qun_v);
				holder.res = resId;
				// Edit styling is applied only here, at inflation, because a reused row already
				// carries it from the same adapter.
				if(isEditState){
					holder.tv_friend_time.setText("");
					holder.tv_friend_time.setBackgroundResource(R.drawable.qun_set_right_bg);
				}
				convertView.setTag(holder);
			}
			
			long teamid = o.optLong("id");
			String name = o.optString("name");
			if (!T.valid(name)) {
				name = "组";
			}
			// For example, a team named "Family" with a count of 4 is shown as "Family(4人)".
			name += "(" + count + "人)";

			// Slots 1 and 2 are cleared when unused because counts 0 to 2 share one layout. Slots
			// 3 to 9 need no clearing: each layout from 3 to 8 serves a single count, and the
			// nine-avatar layout serves counts of 9 and above, so every slot that exists is
			// filled.
			if (count > 0)
				holder.qunIcon_1.setPicture(getIcon(teamid, 0), R.drawable.multi_chat_icon_bg);
			else
				holder.qunIcon_1.setPicture("", R.drawable.multi_chat_icon_bg);
			if (count > 1)
				holder.qunIcon_2.setPicture(getIcon(teamid, 1), R.drawable.multi_chat_icon_bg);
			else
				holder.qunIcon_2.setPicture("", R.drawable.multi_chat_icon_bg);
			if (count > 2)
				holder.qunIcon_3.setPicture(getIcon(teamid, 2), R.drawable.multi_chat_icon_bg);
			if (count > 3)
				holder.qunIcon_4.setPicture(getIcon(teamid, 3), R.drawable.multi_chat_icon_bg);
			if (count > 4)
				holder.qunIcon_5.setPicture(getIcon(teamid, 4), R.drawable.multi_chat_icon_bg);
			if (count > 5)
				holder.qunIcon_6.setPicture(getIcon(teamid, 5), R.drawable.multi_chat_icon_bg);
			if (count > 6)
				holder.qunIcon_7.setPicture(getIcon(teamid, 6), R.drawable.multi_chat_icon_bg);
			if (count > 7)
				holder.qunIcon_8.setPicture(getIcon(teamid, 7), R.drawable.multi_chat_icon_bg);
			if (count > 8)
				holder.qunIcon_9.setPicture(getIcon(teamid, 8), R.drawable.multi_chat_icon_bg);
			
			// The description line is always hidden in this list.
			holder.qunDesc.setVisibility(View.INVISIBLE);
			holder.qunName.setText(name);
			if(!isEditState){
				long ctime = o.optLong("member_utime");
				holder.tv_friend_time.setText(TimeUtil.formatQunListTime(ctime));
			}
			
		}
		
		return convertView;
	}
	/**
	 * res stores the layout id the row was inflated from, so getView can tell whether a recycled
	 * row fits.
	 */
	class ViewHolder {
		RelativeLayout rl_qun_chat;
        AsyncImageView qunIcon_1;//9合小头像
        AsyncImageView qunIcon_2;//9合小头像
        AsyncImageView qunIcon_3;//9合小头像
        AsyncImageView qunIcon_4;//9合小头像
        AsyncImageView qunIcon_5;//9合小头像
        AsyncImageView qunIcon_6;//9合小头像
        AsyncImageView qunIcon_7;//9合小头像
        AsyncImageView qunIcon_8;//9合小头像
        AsyncImageView qunIcon_9;//9合小头像
        ImageView iv_qun_v;//群认证
        TextView qunName;
        TextView qunDesc;
        TextView tv_friend_time; // 好友组的时间
        TextView tv_unread_count;
        int res;
    }
	
	/**
	 * Parses the member JSON that the UserSelector returns for this team and slot, and reads its
	 * "icon" field. A NullPointerException or a JSONException leaves the result empty, and
	 * setPicture then shows the default background.
	 */
	private String getIcon(long teamid, int position) {
		String icon = "";
		try {
			String str = mUserSelector.getMemberJson(teamid, position);
			JSONObject ob = new JSONObject(str);
			icon = ob.getString("icon");
		} catch (NullPointerException e) {
		} catch (JSONException e) {
		}
		return icon;
	}
	
}

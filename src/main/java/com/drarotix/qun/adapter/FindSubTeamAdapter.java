/*
 * Lists the find channels held by FindChannelManager, one row per JSONObject with its "name" and
 * an icon loaded from its "icon" URL. The channel list is fetched again on every getCount, getItem
 * and getView call rather than stored here. The row whose name equals the string given to
 * setSelected gets the selected background colour; all others get the normal drawer colour.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.FindChannelManager;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FindSubTeamAdapter extends BaseAdapter {
	
	public static final int MODE_FIND_CHANNEL = 3;
	
	public static final String[] FIND_CHANNELS = {"发现首页","帮助中心","热点话题","校内外访谈","亲子阅读"};
	/**
	 * Placeholder icons for setPicture, picked by row position.
	 */
	public static final int[] FIND_CHANNELS_IDS = {
		R.drawable.team_find_main_page,
		R.drawable.team_find_help_center,
		R.drawable.team_find_hot_topic,
		R.drawable.team_find_interview,
		R.drawable.team_find__arent_child_read
	};
	
	private Context mContext;
	private String mSelected;
	
	
	public FindSubTeamAdapter(Context context) {
		mContext = context;
	}
	

	@Override
	public int getCount() {
		// Read fresh on each call, so the count follows whatever FindChannelManager currently
		// holds; a null list means no rows.
		List<JSONObject> list =FindChannelManager.getChannelList();
		return list==null? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		List<JSONObject> list =FindChannelManager.getChannelList();
		if (list != null && position>= 0 && position < list.size()){
			return list.get(position);
		}else{
			return null;
		}
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.drawer_team_item, null);
			vh = new ViewHolder();
			vh.tv_name=convertView.findViewById(R.id.tv_channelname);
			vh.iv_current=convertView.findViewById(R.id.iv_channel_right);
			vh.iv_icon= convertView.findViewById(R.id.iv_channel_icon);
			convertView.setTag(vh);
			// The marker image is hidden when the row is inflated, and getView does not change it
			// afterwards.
			vh.iv_current.setVisibility(View.INVISIBLE);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		String str="";
		try {
			// getItem returns null for a position with no channel, and the resulting
			// NullPointerException is caught so the row shows an empty name.
			JSONObject jo = (JSONObject)getItem(position);
			 str= jo.optString("name");
			
			((AsyncImageView)vh.iv_icon).setPicture(jo.optString("icon"), FIND_CHANNELS_IDS[position]);
		} catch (NullPointerException e) {
			// 没有对应的频道数据时名称保持为空
		}
		vh.tv_name.setText(str);
		((View) vh.tv_name.getParent()).setBackgroundColor(mContext.getResources().getColor(
				T.valid(str) && str.equals(mSelected)?R.color.drawer_select_bg:R.color.drawer_bg));
		return convertView;
	}
	
	/**
	 * Only rows bound after this call show the new selection; it does not refresh the list itself.
	 */
	public void setSelected(String selectedStr) {
		mSelected = selectedStr;
	}

	 public class ViewHolder{
		  TextView tv_name;
		  ImageView iv_current;
		  ImageView iv_icon ;
	 }
}

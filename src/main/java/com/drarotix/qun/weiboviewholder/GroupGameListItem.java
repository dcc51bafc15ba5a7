/*
 * Binds a list row for a group game. bindViews runs the shared journal view setup and then looks
 * up the game-specific views. bindData fills the shared journal part first, then sets visibility
 * from the item status and fills the title, poster, a running-or-ended label with its color, the
 * time range, the address and the applied text. Times are read in seconds and shown as yyyy.MM.dd
 * HH:mm.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class GroupGameListItem extends WeiboItem {
	/**
	 * Adds the game row's views to the shared journal holder; bindViews assigns every one of them.
	 */
	public static class GroupGameHolder extends Holder {
		RelativeLayout listItem;
		RelativeLayout listContent;
		AsyncImageView icon;
		TextView title;
		TextView deleteText;
		TextView applyStatus;
		TextView time;
		ImageView addressIcon;
		TextView address;
		TextView appliedStatus;
	}

	public static void bindViews(final View v, final GroupGameHolder holder,View.OnClickListener l) {
		initJournalViews(v, holder, 0, l);

		holder.listItem = v.findViewById(R.id.rl_qun_sport_list_item);
		// Font scaling is applied to the whole row container once, at view setup.
		BaseActivityUtils.applyFontScale(holder.listItem, null);
		holder.listContent = v.findViewById(R.id.rl_qun_sport_list_content);
		holder.icon = v.findViewById(R.id.avi_qun_sport_list_icon);
		holder.applyStatus = v.findViewById(R.id.tv_qun_sport_list_apply_status);
		holder.addressIcon = v.findViewById(R.id.iv_qun_sport_address_icon);
		holder.time = v.findViewById(R.id.tv_qun_sport_list_time);
		holder.address = (TextView) v.findViewById(R.id.tv_group_game_list_address);
		holder.appliedStatus = v.findViewById(R.id.tv_qun_sport_list_applied_status);
		holder.deleteText = v.findViewById(R.id.tv_qun_sport_is_delete);
		holder.title = (TextView)v.findViewById(R.id.tv_group_game_title);
	}

	public static void bindData(final Context context, final GroupGameHolder holder,final JSONObject jso) {
		bindJournalItem(context, holder, jso);
				
		// When status is present, any value other than 1 hides the content and shows the status
		// text instead; when status is missing, the content is shown and the status text hidden.
		if(jso.has("status")){
			if(SJ.getInt(jso,"status") == 1){
				holder.listContent.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.GONE);
			}else{
				holder.listContent.setVisibility(View.GONE);
				holder.deleteText.setVisibility(View.VISIBLE);
				// The status text comes from appendStatus with an empty prefix.
				holder.deleteText.setText(appendStatus(jso, "", holder));
			}
		}else{
			holder.listContent.setVisibility(View.VISIBLE);
			holder.deleteText.setVisibility(View.GONE);
		}
		
		String title = jso.optString("title");
		holder.title.setText(title);//标题
		
		String url = SJ.getStringByKeys(jso, "poster", "pic_info");
		holder.icon.setImageUrl(url,R.drawable.img_item_qun_sport);//图片
		
		long currentTime = System.currentTimeMillis() / 1000;
		long startTime = SJ.getLong(jso,"start_time");
		long endTime = SJ.getLong(jso,"end_time");
		long appliedEndtime = SJ.getLong(jso,"apply_deadline");
		
		long activityStatus = SJ.getLong(jso, "activity_status");
		// Same rule as the detail badge: before the start the row counts as running while
		// applications are open, and after the start until activity_status is 3. Example with now
		// 1000: start 2000 and deadline 1500 gives running, deadline 900 gives ended; start 500
		// with status 3 gives ended.
		boolean isStarted = false;
		if (startTime > currentTime) {
			isStarted = (appliedEndtime >= currentTime);
		} else {
			isStarted = (activityStatus != 3);
		}
		
		// Made visible on every bind, since the label applies to every row.
		holder.applyStatus.setVisibility(View.VISIBLE);
		holder.applyStatus.setText(isStarted ? R.string.status_starting : R.string.status_ended);
		holder.applyStatus.setTextColor(ContextCompat.getColor(context,
				isStarted ? R.color.yellow_ffaa33 : R.color.gray_99));
        String sDate = TimeUtil.formatTime(startTime * 1000, "yyyy.MM.dd HH:mm");
        String eDate = TimeUtil.formatTime(endTime * 1000, "yyyy.MM.dd HH:mm");
		holder.time.setText(sDate + "-" + eDate);//时间
		
		String address = SJ.getString(jso, "address");
		holder.address.setText(address);

		// INVISIBLE rather than GONE keeps the icon's space, so the address text stays in place
		// when the address is empty.
		holder.addressIcon.setVisibility(!T.isNotEmpty(address) ?
				View.INVISIBLE : View.VISIBLE);
		holder.appliedStatus.setText(T.getString(SJ.getInt(jso, "applied") == 1 ?
				R.string.XNW_GroupGameListItem_1 : R.string.XNW_GroupGameListItem_2));
	}
}

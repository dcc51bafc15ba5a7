/*
 * Opens a sent notice's detail screen at the tab for the tapped count row. The notice comes from
 * the tapped row's parent tag, set by NoticeSentBarHolder.bindState, and the row id picks tab 1 to
 * 4.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONObject;

class SentBarClickListener implements View.OnClickListener {

	/**
	 * context and position are package-private and there is no constructor, so whoever creates the
	 * listener must set both before a tap.
	 */
	Context context;
	int position;

	@Override
	public void onClick(View v) {
		JSONObject weibo = null;
		try {
			// A tap on a row whose parent has no tag passes null as the notice.
			weibo = (JSONObject) ((View) (v.getParent())).getTag();
			int viewId = v.getId();
			switch (viewId) {
			case R.id.rl_forward_list:
				StartActivityUtils.openWeiboDetailByType(context, weibo, 1, WeiboItem.mapTypeCode(position));
				break;
			case R.id.rl_comment_list:
				StartActivityUtils.openWeiboDetailByType(context, weibo, 2, WeiboItem.mapTypeCode(position));
				break;
			case R.id.rl_be_read_list:
				StartActivityUtils.openWeiboDetailByType(context, weibo, 3, WeiboItem.mapTypeCode(position));
				break;
			case R.id.rl_up_list:
				StartActivityUtils.openWeiboDetailByType(context, weibo, 4, WeiboItem.mapTypeCode(position));
				break;
			}
		} catch (NullPointerException e) {
		}
	}
}

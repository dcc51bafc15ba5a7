/*
 * Lists score JSON objects, one per row, leaving view lookup and filling to ScoreListItem. A new
 * row inflates the score layout, binds its views into a holder and stores that holder as the tag.
 * A recycled row reads its holder back, and every row is then refilled from the JSON at its
 * position.
 */
package com.drarotix.qun.activity.score;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.weiboviewholder.ScoreListItem;

import java.util.List;

import org.json.JSONObject;

public class ScoreWeiboAdapter extends XnwBaseAdapter {

	private List<JSONObject> items;
	private Context context;

	@Override
	public Object getItem(int position) {

		return getItemJson(position);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	public JSONObject getItemJson(int position) {
		return items.get(position);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ScoreListItem.ViewHolder viewHolder;
		// Every row shares one layout, so any recycled view already carries a ScoreListItem
		// holder.
		if (convertView == null) {
			viewHolder = new ScoreListItem.ViewHolder();
			view = android.view.View.inflate(context, R.layout.score_weibo_item,
					null);
			ScoreListItem.bindViews(view, viewHolder);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ScoreListItem.ViewHolder) view.getTag();
		}
		ScoreListItem.bindScore(context, viewHolder, getItemJson(position));

		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

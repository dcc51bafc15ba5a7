/*
 * Lists voters as a grid of avatars followed by one extra trailing cell that shows a text view
 * instead of a picture. notifyDataSetChanged moves the current user's entry to the front before
 * the grid redraws. A tap on any avatar opens that member's profile unless it is the current user.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.utils.AppUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.CheckUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class VoteDetailGridUsersAdapter extends XnwBaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private List<JSONObject> items;

	@Override
	public void notifyDataSetChanged() {
		// Only the first entry whose id matches the current user is moved. Removing and
		// reinserting inside the loop works because the loop breaks right after.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).optInt("id", 0) == AppUtils.getUserId()) {
				JSONObject jo = items.get(i);
				items.remove(jo);
				items.add(0, jo);
				break;
			}
		}
		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() { // 得到itemcount
		int size = items.size();
		// An empty list gives 0 with no trailing cell; three voters give 4, the fourth cell being
		// the text cell.
		return size > 0 ? size + 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// The trailing position and anything out of range return null.
		if (position < 0 || position >= getCount() - 1) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = BaseActivity.inflate(context, R.layout.vote_deatil_member_item, null);
			holder = new ViewHolder();
			holder.pictureView = view.findViewById(R.id.iv_show);
			holder.descView = view.findViewById(R.id.tv_desc);
			BaseActivity.fitFontSize(holder.descView, null);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final int count = getCount();
		// Recycled cells may switch between avatar and text form, so both views are set each time;
		// visibility is changed only where it differs.
		if (count > 0 && position == count - 1) {
			if (holder.pictureView.getVisibility() == View.VISIBLE)
				holder.pictureView.setVisibility(View.GONE);
			if (holder.descView.getVisibility() != View.VISIBLE)
				holder.descView.setVisibility(View.VISIBLE);
		} else {
			JSONObject vote = (JSONObject) getItem(position);
			if (holder.pictureView.getVisibility() != View.VISIBLE)
				holder.pictureView.setVisibility(View.VISIBLE);
			if (holder.descView.getVisibility() == View.VISIBLE)
				holder.descView.setVisibility(View.GONE);
			if (CheckUtil.hasData(vote)) {
				holder.pictureView.setPicture(vote.optString("icon"));
			}
		}
		return view;
	}

	public class ViewHolder {
		public AsyncImageView pictureView;
		public TextView descView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final int count = getCount();
		if (count > 0 && position == count - 1) {
			// 最后一项不做处理
		} else {// 查看成员信息
			// Prefers uid and falls back to id when uid is empty.
			JSONObject item = items.get(position);
			String userId = item.optString("uid");
			if (!CheckUtil.hasText(userId)) {
				userId = item.optString("id");
			}

			// The id is parsed as a long to compare it with the current user, so tapping one's own
			// avatar does nothing.
			if (CheckUtil.hasText(userId) && Long.parseLong(userId) != AppUtils.getUserId()) {// 判断如果点自已则不跳转
				Intent intent = new Intent(context, UserMessageActivity.class);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		}

	}
}

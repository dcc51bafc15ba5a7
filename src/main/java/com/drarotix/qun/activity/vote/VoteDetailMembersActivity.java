/*
 * Lists the members who voted, given as a JSON array string in the "users" intent extra. onCreate
 * parses the array elements that are objects into members, then adds a header showing the count
 * and attaches MembersAdapter. Each row shows the member's avatar, display name and formatted vote
 * time, plus one of two separator lines. Tapping a row opens that user's detail page, after
 * subtracting the header from the click position.
 */
package com.drarotix.qun.activity.vote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoteDetailMembersActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList members;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail_members);
		final String users = getIntent().getStringExtra("users");

		try {
			// With a missing or empty extra, neither the list listener nor the adapter is set and
			// members stays null.
			if (ValueUtil.isNotEmpty(users)) {
				initListView();
				final JSONArray jsAry = new JSONArray(users);

				// Elements that are not objects are skipped, so the list holds only members.
				members = new ArrayList();
				for (int i = 0, len = jsAry.length(); i < len; ++i) {
					JSONObject member = jsAry.optJSONObject(i);
					if (member != null) {
						members.add(member);
					}
				}
				setupList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initListView() {
		listView = findViewById(R.id.lv_members);
		listView.setOnItemClickListener(this);
	}

	private void setupList() {
		// 添加header view
		View v = LayoutInflater.from(this)
				.inflate(R.layout.item_vote_detail_members_header, null);
		TextView tvHeader = v.findViewById(R.id.tv_header);
		// The count sits between two string resources. For example, 4 members gives header1 + "4"
		// + header2.
		String s = getString(R.string.vote_members_item_header1) + members.size()
				+ getString(R.string.vote_members_item_header2);
		tvHeader.setText(s);
		BaseActivityUtils.applyFontScale(v,null);

		v.setOnClickListener(null);
		listView.addHeaderView(v);

		MembersAdapter adapter = new MembersAdapter(members);
		listView.setAdapter(adapter);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Guards against clicks when no members were parsed.
		if (members.size() > 0) {
			// The header takes position 0, so the first member is at position 1. A header tap
			// gives -1 and is ignored.
			position -= 1;// 刨出一个header view
			if (position < 0)
				return;
			JSONObject json = (JSONObject) members.get(position);
			StartActivityUtils.openUserDetailIfNotSelf(this,json.optString("id"));
		}
	}

	private final class MembersAdapter extends BaseAdapter {

		private ArrayList items;

		MembersAdapter(ArrayList items) {
			this.items = items;
			// A null list becomes empty, so getCount returns 0.
			if (null == items)
				this.items = new ArrayList();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			if (ValueUtil.isNonEmptyArrayList(items)) {
				return items.get(position);
			} else
				return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			View view = convertView;
			// The layout is inflated and its holder cached in the tag only for new rows. Recycled
			// rows reuse that holder.
			if (view == null) {

				view = BaseActivityUtils.inflateWithFontScale(VoteDetailMembersActivity.this,
						R.layout.vote_deatil_member_item,null);
				holder = new ViewHolder();

				holder.avatar = (AsyncImageView) view
						.findViewById(R.id.iv_show);
				holder.nameText = view.findViewById(R.id.tv_name);
				holder.timeText = (TextView) view
						.findViewById(R.id.tv_time_stamp);
				holder.linePre = view.findViewById(R.id.v_line_pre);
				holder.lineEnd = view.findViewById(R.id.v_line_end);
				BaseActivityUtils.applyFontScale(holder.avatar,null);
				BaseActivityUtils.applyFontScale(holder.nameText,null);
				BaseActivityUtils.applyFontScale(holder.timeText,null);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			Object e = getItem(position);
			if (null != e) {

				JSONObject json = (JSONObject) e;
				holder.avatar.setPicture(json.optString("icon"));
				String name = DisplayNameUtil.getDisplayName(json);
				holder.nameText.setText(name);
				long time = json.optLong("vote_time");

				// A missing or non-positive vote_time clears the text, so a recycled row does not
				// keep an earlier time.
				if (time > 0) {
					String t = TimeUtil.formatTime(
							time);
					holder.timeText.setText(t);
				} else {
					holder.timeText.setText("");
				}
				// The last row shows lineEnd and the others show linePre. With 3 members,
				// positions 0 and 1 get linePre and position 2 gets lineEnd. The other line is
				// hidden only when the wanted line was not already visible.
				if (position < getCount() - 1) {
					if (holder.linePre.getVisibility() != View.VISIBLE) {
						holder.linePre.setVisibility(View.VISIBLE);
						if (holder.lineEnd.getVisibility() == View.VISIBLE) {
							holder.lineEnd.setVisibility(View.GONE);
						}
					}
				} else {
					if (holder.lineEnd.getVisibility() != View.VISIBLE) {
						holder.lineEnd.setVisibility(View.VISIBLE);
						if (holder.linePre.getVisibility() == View.VISIBLE) {
							holder.linePre.setVisibility(View.GONE);
						}
					}
				}

				return view;
			}
			return null;
		}

		class ViewHolder {
			public AsyncImageView avatar;
			public TextView nameText;
			public TextView timeText;
			public View linePre;
			public View lineEnd;
		}

	}
}

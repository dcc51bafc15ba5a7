/*
 * Shows the current user's child accounts as a list, with a reset-password control and an unbind
 * control on each row. The first list comes from FamilyUtils when the screen is created. Tapping
 * unbind runs UnbindGuardianTask. On a zero result it broadcasts UNBIND_GUARDIAN and starts
 * LoadChildrenTask, which fetches the personal info again, turns each entry of user.child_list
 * into a FamilyItem with Gson and replaces the adapter. Both tasks and the adapter work through
 * the activity's childListView and childrenAdapter fields.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.api.ApiRequest;
import com.drarotix.qun.task.base.BaseAsyncTask;
import com.drarotix.qun.util.BroadcastActions;
import com.drarotix.qun.util.FamilyUtils;
import com.drarotix.qun.util.ImagePicker;
import com.drarotix.qun.util.JsonUtils;
import com.drarotix.qun.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyChildrenInfo extends BaseActivity {
	private TextView titleView;
	private ListView childListView;
	/**
	 * Holds the raw JSON children of the last LoadChildrenTask fetch. handleResult clears and
	 * refills it, then converts it into the FamilyItem list the adapter actually shows.
	 */
	private final List<JSONObject> children = new ArrayList<JSONObject>();
	private ChildrenAdapter childrenAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_children_info);
		this.initViews();
		// initViews must run first, because loadChildren sets an adapter on childListView, which
		// is only found there.
		loadChildren();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.str_children_list);
		childListView = (ListView) findViewById(R.id.lv_children);
	}

	private void loadChildren() {
		// The list comes from FamilyUtils for the current user and is handed to the adapter as is,
		// so the adapter shows exactly what getChildList returns; a reload by LoadChildrenTask
		// shows the children it fetched instead.
		List<FamilyItem> list = FamilyUtils.getChildList(this, Xnw.getCurrentUserId());
		childrenAdapter = new ChildrenAdapter(MyChildrenInfo.this, list);
		childListView.setAdapter(childrenAdapter);
	}

	private class LoadChildrenTask extends BaseAsyncTask {
		public LoadChildrenTask(Context context) {
			super(context, "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String userId = Long.toString(Xnw.getCurrentUserId());
			// parseResult reduces the server reply to an integer code. handleResult treats 0 as
			// success and reads the parsed reply from the base class's response field.
			return this.parseResult(ApiRequest.getPersonalInfo(userId, "/api/get_personal_info", null, userId));
		}

		@Override
		protected void onPostExecute(Integer result) {
			this.handleResult(result);
		}

		@Override
		protected void handleResult(Integer result) {
			super.handleResult(result);
			if (result == 0) {
				String method = "user";
				JSONObject userInfo = response.optJSONObject(method);

				String childs_m = "child_list";
				JSONArray childrenArr = userInfo.optJSONArray(childs_m);

				// Clearing first makes a refetch replace the earlier set rather than append to it.
				// If child_list is absent or empty, the list stays empty and the new adapter shows
				// zero rows.
				children.clear();

				if (childrenArr != null) {
					ArrayList<JSONObject> list = JsonUtils.toList(childrenArr);

					if (StringUtil.hasItems(list)) {
						children.addAll(list);
					}
				}
				List<FamilyItem> items = new ArrayList<FamilyItem>();
				for (JSONObject child : children) {
					items.add(new Gson().fromJson(child.toString(), FamilyItem.class));
				}
				// A fresh adapter is built because each adapter keeps its own list reference, so
				// notifyDataSetChanged on the old one would not see the new items.
				childrenAdapter = new ChildrenAdapter(MyChildrenInfo.this, items);
				childListView.setAdapter(childrenAdapter);
			}
		}
	}

	public class ChildrenAdapter extends BaseAdapter implements View.OnClickListener {

		private List<FamilyItem> items;
		private Context context;

		public ChildrenAdapter(Context context, List<FamilyItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past getCount yield null rather than an IndexOutOfBoundsException.
			if (position >= getCount()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = BaseActivity.inflate(this.context, R.layout.item_my_children_info, null);
				viewHolder = new ChildViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.accountView = (TextView) convertView.findViewById(R.id.tv_user_name);

				viewHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
				viewHolder.resetPwdLayout = (RelativeLayout) convertView.findViewById(R.id.rl_reset_pwd);
				// The adapter itself is the single listener for both controls of every row;
				// onClick tells them apart by view id and finds the row through the tag set in
				// getView.
				viewHolder.resetPwdLayout.setOnClickListener(this);

				viewHolder.unbindButton = (TextView) convertView.findViewById(R.id.tv_unbind);
				viewHolder.unbindButton.setOnClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}

			FamilyItem item = (FamilyItem) getItem(position);
			// Tags are set again on every call because a recycled row view still carries the
			// previous row's FamilyItem.
			viewHolder.unbindButton.setTag(item);
			viewHolder.resetPwdLayout.setTag(item);

			viewHolder.nameView.setText(item.getName());
			viewHolder.accountView.setText(item.getAccout());

			final String mobile = item.getMobile();
			if (StringUtil.hasText(mobile)) {
				viewHolder.mobileView.setText(mobile);
			}
			((View) viewHolder.mobileView.getParent()).setVisibility(StringUtil.hasText(mobile) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_reset_pwd:
				FamilyItem json = (FamilyItem) v.getTag();
				if (json != null) {
					String userId = json.getId();
					ImagePicker.startResetPassword(MyChildrenInfo.this, userId);
				}
				break;
			case R.id.tv_unbind:
				FamilyItem item = (FamilyItem) v.getTag();
				if (item != null) {
					String userId = item.getId();
					// The task gets an empty title, which is passed on to the unbind request along
					// with the child's id.
					new UnbindGuardianTask(this.context, "", userId).execute();
				}
				break;
				default:
					break;
			}
		}
	}

	private class UnbindGuardianTask extends BaseAsyncTask {
		private String title;
		private String userId;

		public UnbindGuardianTask(Context context, String title, String userId) {
			super(context, R.string.server_proc, true);
			this.title = title;
			this.userId = userId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return unbindGuardian(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			this.handleResult(result);
		}

		protected Integer unbindGuardian(Void... params) {
			String method = "/api/unbind_guardian";
			JSONObject json = ApiRequest.unbindGuardian(method, title, userId);
			return parseResult(json);
		}

		@Override
		protected void handleResult(Integer result) {
			super.handleResult(result);

			if (result == 0) {
				// The broadcast goes out first so other listeners learn of the unbind, then the
				// list is refetched from the server instead of being edited locally.
				sendBroadcast(new Intent(BroadcastActions.UNBIND_GUARDIAN));
				(new LoadChildrenTask(MyChildrenInfo.this)).execute();
			}
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip the findViewById lookups.
	 */
	private static class ChildViewHolder {
		public TextView nameView;
		public TextView accountView;
		public TextView mobileView;
		public RelativeLayout resetPwdLayout;
		public TextView unbindButton;

	}
}

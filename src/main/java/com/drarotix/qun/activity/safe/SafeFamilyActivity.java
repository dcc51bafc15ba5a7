/*
 * Lists the user's family members. onCreate attaches an adapter over an empty list, then MyTask
 * requests the family users in the background. On a zero result, the JSON in mJson is parsed into
 * FamilyItems and appended to familyMembers, and the adapter is told to redraw. familyMembers is
 * shared by the adapter and the task and is added to only on success.
 */
package com.drarotix.qun.activity.safe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.FamilyItem;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeFamilyActivity extends BaseActivity {

	private ListView listView;

	/**
	 * Backing list for FamilyAdapter; it starts empty, so the list shows nothing until the request
	 * succeeds.
	 */
	private List<FamilyItem> familyMembers;
	private FamilyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_family);

		listView = findViewById(R.id.list_view);

		familyMembers = new ArrayList<FamilyItem>();
		adapter = new FamilyAdapter();
		listView.setAdapter(adapter);

		new MyTask(this).execute();
	}

	private class FamilyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return familyMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return familyMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position; convertView is not reused.
			View view = inflate(SafeFamilyActivity.this,
					R.layout.safe_item_friend_family, null);

			TextView nameText = view.findViewById(R.id.name);
			AsyncImageView avatar = (AsyncImageView) view
					.findViewById(R.id.avatar);

			FamilyItem familyItem = familyMembers.get(position);

			nameText.setText(familyItem.getName());
			avatar.setPicture(familyItem.getAvatar());

			return view;
		}

	}

	/**
	 * Only nickname and icon are read, each defaulting to "" when absent, and no id is set. Any
	 * exception, such as a missing "user_list" making optJSONArray return null, clears what was
	 * parsed so far, so the caller gets an empty list rather than a partial one.
	 */
	private List<FamilyItem> parseFamily(JSONObject json) {
		List<FamilyItem> familys = new ArrayList<FamilyItem>();

		try {
			JSONArray root = json.optJSONArray("user_list");

			for (int i = 0; i < root.length(); i++) {
				JSONObject obj = root.optJSONObject(i);

				FamilyItem item = new FamilyItem();
				item.setName(obj.optString("nickname", ""));
				item.setAvatar(obj.optString("icon", ""));
				familys.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
			familys.clear();
		}

		return familys;
	}

	class MyTask extends CC.AsyncQueryTask {

		public MyTask(Context context) {
			super(context);
		}

		protected Integer requestFamily(Void... params) {
			// The parameter map is empty; only the uid and the endpoint path go into the URL.
			HashMap<String, String> params2 = new HashMap<String, String>();
			String url = WeiBoData.sendRequestWithParams(String.valueOf(mLava.getUid()),
					"/api/get_family_user", params2);
			return get(url);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestFamily(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Results are appended, not replaced, so a second successful run would list each
			// member twice.
			if (result == 0) {
				familyMembers.addAll(parseFamily(mJson));

				adapter.notifyDataSetChanged();
			}
		}
	}
}

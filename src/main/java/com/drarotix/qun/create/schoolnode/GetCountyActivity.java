/*
 * Lists areas for the "city_id" the city step stored in the bundle. A tap adds "county_name" and
 * "county_code" and opens GetSchoolActivity for result with request code 10. An OK result from
 * that screen is passed straight back as this screen's result, and then it finishes. The nested
 * GetListWorkflow clears and refills the items list shared with the adapter and then asks it to
 * redraw.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.schoolnode.adapter.GetCountyAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetCountyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final ArrayList items = new ArrayList();
	private ListView listView;
	private GetCountyAdapter adapter;
	private Bundle bundle;

	private void initViews() {
		listView = this.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		// The adapter reads the same items instance that the workflow refills, so a
		// notifyDataSetChanged call is enough to show new data.
		adapter = new GetCountyAdapter(this, items);
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		// Must be present: the workflow reads "city_id" from it, and a tap writes into it.
		bundle = intent.getBundleExtra("bundle");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from GetSchoolActivity under request 10 ends this step; a cancel
		// keeps the list visible.
		if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_get_county);
		readIntentExtras();
		initViews();
		bindAdapter();
		new GetListWorkflow(this, items, adapter, bundle).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = (ItemData) adapter.getItem(position);
		if (item != null) {
			bundle.putString("county_name", item.name);
			// countyCode holds the same "id" value as code, so the key reaches the next screen as
			// "county_code".
			bundle.putString("county_code", item.countyCode);

			StartActivityUtils.startActivityForResultWithBundle(GetCountyActivity.this, bundle, GetSchoolActivity.class, 10);
		}
	}

	private static class GetListWorkflow extends ApiWorkflow {

		private final ArrayList items;
		private final GetCountyAdapter adapter;
		private final Bundle bundle;

		public GetListWorkflow(Activity activity, ArrayList items, GetCountyAdapter adapter,
							   Bundle bundle) {
			super("", false, activity);

			this.items = items;
			this.adapter = adapter;
			this.bundle = bundle;
		}

		private void parseList(JSONArray array) {
			items.clear();

			final int len = array.length();
			for (int i = 0; i < len; i++) {
				final JSONObject obj = array.optJSONObject(i);
				// Null or empty objects are dropped, so list positions can differ from array
				// indexes.
				if (ValueUtil.isNonEmptyJsonObject(obj)) {
					ItemData itemData = new ItemData();
					itemData.code = obj.optString("id");
					itemData.name = obj.optString("name");
					// Both code and countyCode copy "id"; a missing id gives "" in each.
					itemData.countyCode=obj.optString("id");
					items.add(itemData);
				}
			}
		}

		@Override
		public void execute() {
			super.execute();
			// The value read here is the "city_id" stored by GetCityActivity; if it is empty,
			// nothing is requested.
			String provinceId = bundle.getString("city_id");
			if (ValueUtil.isNotEmpty(provinceId)) {
				pushCall(ApiEnqueue.getAreaList(mCallback, provinceId));
			}
		}

		@Override
		protected void onFailedInUiThread(JSONObject json, int status, String reason) {
			super.onFailedInUiThread(json, status, reason);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onSuccessInBackground(JSONObject json) {
			super.onSuccessInBackground(json);
		}

		@Override
		protected void onSuccessInUiThread(JSONObject json) {
			super.onSuccessInUiThread(json);
			JSONArray array = json.optJSONArray("data_list");
			// An absent or empty "data_list" keeps the old items and skips the redraw.
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				parseList(array);
				adapter.notifyDataSetChanged();
			}
		}
	}


}

/*
 * Lists cities for the "province_id" in the incoming bundle and is one step in a chained picker. A
 * tap adds the city to the same bundle and opens GetCountyActivity for result with request code
 * 10. When that screen returns OK, this one passes the returned intent on as its own result and
 * finishes, so the chain unwinds back to the first caller. GetListWorkflow fills the items list it
 * shares with the adapter and triggers the redraw.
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
import com.drarotix.qun.create.schoolnode.adapter.GetCityAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static class GetListWorkflow extends ApiWorkflow {

		private final ArrayList items;
		private final GetCityAdapter adapter;
		private final Bundle bundle;

		public GetListWorkflow(Activity activity, ArrayList items, GetCityAdapter adapter, Bundle bundle) {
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
				// Null or empty entries are skipped, so [{"id":"1","name":"X"},{}] yields a single
				// item and positions follow items, not the array.
				if (ValueUtil.isNonEmptyJsonObject(obj)) {
					ItemData itemData = new ItemData();
					// optString gives "" for a missing key, so an item can carry an empty code or
					// name.
					itemData.code = obj.optString("id");
					itemData.name = obj.optString("name");
					items.add(itemData);
				}
			}
		}

		@Override
		public void execute() {
			super.execute();
			String provinceId = bundle.getString("province_id");
			// Without a province id no request is sent and the list stays empty.
			if (ValueUtil.isNotEmpty(provinceId)) {
				pushCall(ApiEnqueue.getCityList(mCallback, provinceId));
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
			// On a missing or empty "data_list" the previous items stay and no redraw happens.
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				parseList(array);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private ListView listView;

	/**
	 * Shared by reference with the adapter and the workflow; only its contents change.
	 */
	private final ArrayList items = new ArrayList();
	private GetCityAdapter adapter;

	private Bundle bundle;

	private void initViews() {
		listView = this.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		adapter = new GetCityAdapter(this, items);
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		// Required: execute and onItemClick both read from and write to this bundle.
		bundle = intent.getBundleExtra("bundle");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10 matches the request code used in onItemClick; on a cancel this screen stays open so
		// another city can be picked.
		if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
			// Forwards the downstream intent unchanged, so its bundle already holds every key
			// added along the chain.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_get_city);
		readIntentExtras();
		initViews();
		bindAdapter();
		new GetListWorkflow(this, items, adapter, bundle).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = (ItemData) adapter.getItem(position);
		if (item != null) {
			// Written into the same bundle that is passed on to the next screen, where "city_id"
			// is the key its request reads.
			bundle.putString("city_id", item.code);
			bundle.putString("city_name", item.name);

			StartActivityUtils.startActivityForResultWithBundle(GetCityActivity.this, bundle, GetCountyActivity.class, 10);
		}
	}


}

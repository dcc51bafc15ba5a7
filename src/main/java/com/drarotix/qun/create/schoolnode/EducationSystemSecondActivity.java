/*
 * Shows a tappable list of school-system names for the value the caller stored under "first_name"
 * in the "bundle" extra. On a tap it hands the same bundle back as the result. The activity, its
 * adapter and the inner GetListWorkflow all hold one shared items list. The workflow refills that
 * list when the request succeeds and then tells the adapter to redraw. onCreate must read the
 * extras and build the adapter before the workflow starts, because the workflow is handed both of
 * them.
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
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EducationSystemSecondActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Filled in place by GetListWorkflow and read by the adapter, so it is never replaced, only
	 * cleared and refilled.
	 */
	private final ArrayList items = new ArrayList();
	private ListView listView;
	private GetCountyAdapter adapter;
	private Bundle bundle;

	private void initViews() {
		listView = this.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		adapter = new GetCountyAdapter(this, items);
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		// The caller must supply this extra: both onItemClick and GetListWorkflow.execute call
		// methods on it.
		bundle = intent.getBundleExtra("bundle");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_education_system_second);
		readIntentExtras();
		initViews();
		bindAdapter();
		// The order above matters: bundle and adapter must exist before the workflow receives
		// them.
		new GetListWorkflow(this, items, adapter, bundle).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = (ItemData) adapter.getItem(position);
		if (item != null) {
			// The caller's own keys, such as "first_name", stay in the bundle, so the result
			// carries the whole selection so far.
			bundle.putString("second_name", item.name);

			Intent intent = new Intent();
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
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
			// Clearing first means a repeated success replaces the list instead of appending to
			// it.
			items.clear();

			final int len = array.length();
			for (int i = 0; i < len; i++) {
				ItemData itemData = new ItemData();
				// Each array element is taken as a plain string, so ["A","B"] gives two items
				// named A and B with no code.
				itemData.name = array.optString(i);
				items.add(itemData);
			}
		}

		@Override
		public void execute() {
			super.execute();
			String targetNature = bundle.getString("first_name");
			// With no "first_name" no request is queued and the list stays empty.
			if (ValueUtil.isNotEmpty(targetNature)) {
				pushCall(ApiEnqueue.getSchoolSystem(mCallback, targetNature));
			}
		}

		@Override
		protected void onFailedInUiThread(JSONObject json, int status, String reason) {
			super.onFailedInUiThread(json, status, reason);
			// Redraws with whatever items already holds; a failure never changes the list.
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onSuccessInBackground(JSONObject json) {
			super.onSuccessInBackground(json);
		}

		@Override
		protected void onSuccessInUiThread(JSONObject json) {
			super.onSuccessInUiThread(json);
			JSONArray array = json.optJSONArray("school_system_list");
			// A missing or empty array leaves the earlier items in place and skips the redraw.
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				parseList(array);
				adapter.notifyDataSetChanged();
			}
		}
	}


}

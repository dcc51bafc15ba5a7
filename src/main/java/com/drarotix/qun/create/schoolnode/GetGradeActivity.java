/*
 * Offers a grade list and returns the chosen grade in the "bundle" extra. If the caller passes a
 * non-empty "gradeList" JSON string, its entries become the items directly. Otherwise
 * GetListWorkflow requests the school-type list and keeps only the grades under the entry whose
 * school_type title equals the bundle's "type". Both paths fill the one items list the adapter
 * reads.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.schoolnode.adapter.GetGradeAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetGradeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final ArrayList items = new ArrayList();
	private ListView listView;
	private GetGradeAdapter adapter;
	private Bundle bundle;
	/**
	 * Stays null when "gradeList" is absent, empty or not valid JSON, and that null selects the
	 * network path in onCreate.
	 */
	private JSONArray gradeArray;

	private void initViews() {
		listView = this.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		adapter = new GetGradeAdapter(this, items);
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		String grade_list = intent.getStringExtra("gradeList");
		if (Macro.isNotEmptyString(grade_list)) {
			try {
				gradeArray = new JSONArray(grade_list);
			} catch (JSONException e) {
				// A parse failure leaves gradeArray null, so onCreate falls back to the request
				// instead of showing nothing.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_get_grade);
		readIntentExtras();
		initViews();
		bindAdapter();
		//if return grade_list is null,then use bundle to execute api.
		if (null == gradeArray) {
			new GetListWorkflow(this, items, adapter, bundle).execute();
		} else {
			// For ["Grade 1","Grade 2"] this adds two items, each with code "", so the "grade_id"
			// returned is then "".
			for (int i = 0; i < gradeArray.length(); i++) {
				ItemData itemData = new ItemData();
				itemData.code = "";
				itemData.name = gradeArray.optString(i);
				items.add(itemData);
			}
			// Needed because the items were added after the adapter was attached.
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemData item = (ItemData) adapter.getItem(position);
		if (item != null) {
			// Written into the caller's bundle, so earlier keys travel back with the grade.
			bundle.putString("grade_id", item.code);
			bundle.putString("grade_name", item.name);

			Intent intent = new Intent();
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private static class GetListWorkflow extends ApiWorkflow {

		private final ArrayList items;
		private final GetGradeAdapter adapter;
		private final Bundle bundle;
		/**
		 * Read once in the constructor, so the bundle must be non-null when the workflow is built.
		 */
		private final String type;

		public GetListWorkflow(Activity activity, ArrayList items, GetGradeAdapter adapter,
							   Bundle bundle) {
			super("", false, activity);

			this.items = items;
			this.adapter = adapter;
			this.bundle = bundle;
			this.type = bundle.getString("type");
		}

		private void parseList(JSONArray array) {
			// Cleared even when no type matches, which then leaves the list empty.
			items.clear();
			try {
				final int len = array.length();
				for (int i = 0; i < len; i++) {
					final JSONObject obj = array.optJSONObject(i);
					JSONObject school_type = obj.optJSONObject("school_type");
					String title = school_type.optString("title");
					// Only the first entry whose title matches is used, and break stops the scan.
					// For example, with type "Primary" and titles ["Middle","Primary"], only the
					// second entry's grades are listed.
					if (type.equals(title)) {
						parseGrades(obj);
						break;
					}
				}
			} catch (NullPointerException exception) {
				exception.printStackTrace();
			}
		}

		private void parseGrades(JSONObject object) {
			JSONArray arrayGrade = object.optJSONArray("school_grade");
			final int len = arrayGrade.length();
			for (int i = 0; i < len; i++) {
				JSONObject gradeObj = arrayGrade.optJSONObject(i);
				ItemData itemData = new ItemData();
				itemData.code = gradeObj.optString("id");
				// The grade's "title" becomes the displayed name, and its "id" becomes the code
				// returned as "grade_id".
				itemData.name = gradeObj.optString("title");
				items.add(itemData);
			}
		}

		@Override
		public void execute() {
			super.execute();
			// Unlike the other steps, this request needs no bundle value and is always sent.
			pushCall(ApiEnqueue.getSchoolGradeList(mCallback));
		}

		@Override
		protected void onFailedInUiThread(JSONObject json, int status, String reason) {
			super.onFailedInUiThread(json, status, reason);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onSuccessInUiThread(JSONObject json) {
			super.onSuccessInUiThread(json);
			JSONArray array = json.optJSONArray("school_type_list");
			// An absent or empty "school_type_list" leaves items untouched and skips the redraw.
			if (ValueUtil.isNonEmptyJsonArray(array)) {
				parseList(array);
				adapter.notifyDataSetChanged();
			}
		}
	}


}
